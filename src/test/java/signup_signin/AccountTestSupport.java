/*
 * Gives account tests a new account server for each test, plus ways to set it up and wait on it.
 * existingAccount puts a user on the server with keys from SecureAccount.Create, and signedIn
 * builds the matching signed-in OnlineAccount. waitFor pumps the main looper until asynchronous
 * replies land. startServer must run before any screen is built, since it points RetrofitClient at
 * the server; stopServer stops the server and clears the account selection.
 */
package signup_signin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valmetec.fl10encryption.encryption.OpenSSL_SHA256Helper;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountCreateResult;
import com.valmetec.fl10encryption.encryption.SecureAccountVerifyResult;
import com.valmetec.fl10encryption.manager.AccountVault;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import app.wallet.OnlineAccount;
import network.RetrofitClient;

/** Account server stand-in per test, and the waits the asynchronous calls need. */
public abstract class AccountTestSupport {

    /**
     * A new server for each test, in which subclasses seed users and devices and read mailed
     * codes.
     */
    protected AccountServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and the client's base URL is pointed at it again for each
        // test.
        server = AccountServer.start(0);
        RetrofitClient.setBaseUrl(server.url());
    }

    /** No account server and no account signed in online, as on a new start, for the tests after this one. */
    @After
    public void stopServer() {
        server.stop();
        AccountVault.selectAccount(null);
    }

    /** Runs the main looper until the condition holds (HTTP replies and AsyncTasks come back there). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 15 s of real time. Each round runs everything queued on the main looper,
        // checks the condition, then sleeps 10 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test as an assertion rather than passing
                // silently.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected AccountServer.User existingAccount(String id, String email, String password) {
        return existingAccount(server, id, email, password);
    }

    /** An account created earlier (on another phone) on the server: its keys as SecureAccount makes them. */
    public static AccountServer.User existingAccount(AccountServer server, String id, String email, String password) {
        // Both iteration counts are 10000, the same values stored in privKeyIter and passIter
        // below.
        SecureAccountCreateResult r = SecureAccount.Create(password.getBytes(), 10000, 10000);
        AccountServer.User u = new AccountServer.User();
        u.id = id;
        u.email = email;
        // The result's fields are copied onto the user in this arrangement, and opens() and
        // signedIn read them back the same way.
        u.pubKey = r.getAccountId();
        u.privKey = r.getEmail();
        u.privKeySalt = r.getUserName();
        u.privKeyIter = 10000;
        u.passSalt = r.getPasswordHash();
        u.passHash = r.getToken();
        u.passIter = 10000;
        server.putUser(u);
        return u;
    }

    /** The state a sign-in leaves: the account selected in AccountVault, its private key unlocked. */
    protected OnlineAccount signedIn(AccountServer.User u, String password) {
        OnlineAccount a = new OnlineAccount();
        a.setId(u.id);
        a.setEmail(u.email);
        a.setPublicKey(u.pubKey);
        a.setPrivateKey(u.privKey);
        a.setPrivateKeySalt(u.privKeySalt);
        a.setPrivateKeyIter(u.privKeyIter);
        a.setPasswordSalt(u.passSalt);
        a.setPasswordIter(u.passIter);
        // Verify is given the stored fields through these getters; the verified key it returns and
        // the password's SHA-256 complete the signed-in state.
        SecureAccountVerifyResult v = SecureAccount.Verify(password.getBytes(), a.getAccountId(),
                a.getSecurityLevel(), a.getAnswer(), a.getChallenge());
        a.setVerifiedKey(v.getVerifiedKey());
        a.setHashedPassword(OpenSSL_SHA256Helper.ComputeSHA256(password.getBytes()));
        // The selection is static and lasts until stopServer clears it.
        AccountVault.selectAccount(a);
        return a;
    }

    /** Clicks the button with this text in the dialog shown last (the rey material confirmations). */
    public static void clickInLatestDialog(String text) {
        // Searches the whole window of the dialog shown last, not just its content view.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button b = find(root, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        b.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals text exactly, or null if
     * there is none. contentEquals compares against a CharSequence, so styled button text still
     * matches.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = find(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

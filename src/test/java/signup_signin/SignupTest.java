/*
 * Runs the sign-up flow under Robolectric: the SignupActivity form first, then
 * VerifySignupActivity, where the mailed code is typed in. The account server in `server` records
 * each mailed code, so lastCode lets a test read the code and type it back. The tests check three
 * outcomes. The account exists only after the right code is entered within the time limit. The new
 * account is "Free" and its uploaded keys verify against the password. Success sends the user to
 * sign-in with a status extra.
 */
package signup_signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import accountserver.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends AccountTestSupport {

    /** Fills the sign-up form with the email and taps Sign up: the code screen that it opens. */
    private VerifySignupActivity signUp(String email) {
        // Fills in the e-mail, the same password twice and the consent box, since sign-up needs
        // all of them. It taps Sign up and waits until an activity start is queued. AppStart.next
        // turns that queued start into the VerifySignupActivity the test works with.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.username)).setText(email);
        ((EditText) signup.findViewById(R.id.password)).setText("Secret#123");
        ((EditText) signup.findViewById(R.id.confirmpassword)).setText("Secret#123");
        ((CheckBox) signup.findViewById(R.id.concentcheckBox)).setChecked(true);
        signup.findViewById(R.id.btn_signup).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        return AppStart.next(signup, VerifySignupActivity.class);
    }

    @Test
    public void signUpVerifiedByTheMailedCodeCreatesTheAccount() {
        VerifySignupActivity verify = signUp("ann@example.com");
        // The code is mailed by an asynchronous request, so the test waits until the server's
        // mailbox holds it.
        waitFor(() -> server.lastCode("ann@example.com") != null);
        ((EditText) verify.findViewById(R.id.et_otp)).setText(server.lastCode("ann@example.com"));
        verify.findViewById(R.id.btn_verify).performClick();
        // An AlertDialog appearing marks that the account was created.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AccountServer.User user = server.user("ann@example.com");
        assertEquals("Free", user.subscription);
        // The test expects status 0 from SecureAccount.Verify when given the password and the key
        // fields the app uploaded. This shows the stored keys match the password typed at sign-up.
        assertEquals(0, SecureAccount.Verify("Secret#123".getBytes(), user.pubKey, user.privKeyIter,
                user.privKey, user.privKeySalt).getStatusCode());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Pressing the dialog's neutral button opens sign-in. The status names no pro code because
        // the form left that field empty.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent signin = shadowOf(verify).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());
        assertEquals("SUCCESSFUL_WITH_NO_PRO_CODE", signin.getStringExtra("SIGNUP_STATUS"));
    }

    @Test
    public void aWrongCodeCreatesNoAccount() {
        VerifySignupActivity verify = signUp("bob@example.com");
        waitFor(() -> server.lastCode("bob@example.com") != null);
        // Chooses a code that surely differs from the mailed one: "111111" if the mailed code
        // happens to be "000000", else "000000".
        String wrong = server.lastCode("bob@example.com").equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.et_otp)).setText(wrong);
        verify.findViewById(R.id.btn_verify).performClick();

        // Checked straight after the tap with no waitFor, so the rejection toast must already be
        // shown when performClick returns.
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("bob@example.com"));
    }

    @Test
    public void theCodeExpiresAfterFifteenMinutes() {
        VerifySignupActivity verify = signUp("eve@example.com");
        waitFor(() -> server.lastCode("eve@example.com") != null);
        // Moves the main looper's clock 16 minutes ahead and runs the tasks due in that time. This
        // is one minute past the 15-minute limit, so even the real mailed code is then refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        ((EditText) verify.findViewById(R.id.et_otp)).setText(server.lastCode("eve@example.com"));
        verify.findViewById(R.id.btn_verify).performClick();

        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("eve@example.com"));
    }
}

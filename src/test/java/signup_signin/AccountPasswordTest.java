/*
 * Robolectric tests for resetting a forgotten password, changing the password and deleting the
 * account, run against the server and helpers from AccountTestSupport. Each flow asks for a mailed
 * code, waits until the server holds one for that email, types it in and clicks on. Whether a
 * password opens an account is checked on the server user's key fields with SecureAccount.Verify.
 * waitFor is used wherever a result only shows up some time after the click.
 */
package signup_signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import accountserver.AccountServer;
import app.AppState;

/** Reset a forgotten password, change the password, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest extends AccountTestSupport {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns Verify's status code for the user's stored key fields; the tests read 0 as "this
     * password opens the account" and any other code as refused.
     */
    private static int opens(AccountServer.User u, String password) {
        return SecureAccount.Verify(password.getBytes(), u.pubKey, u.privKeyIter, u.privKey, u.privKeySalt).getStatusCode();
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheMailedCode() {
        AccountServer.User u = existingAccount("21", "ida@example.com", "OldPass#123");
        ResetAccountActivity reset = Robolectric.buildActivity(ResetAccountActivity.class).setup().get();
        type(reset, R.id.et_email, "ida@example.com");
        reset.findViewById(R.id.btn_sendcode).performClick();
        // The code only exists once the server has handled the send, so the test waits for it
        // before typing.
        waitFor(() -> server.lastCode("ida@example.com") != null);
        type(reset, R.id.et_otp, server.lastCode("ida@example.com"));
        reset.findViewById(R.id.btn_verify).performClick();
        Intent next = shadowOf(reset).getNextStartedActivity();
        // The reset screen hands the user id "21" to the next screen under ResetAccountUserID.
        assertEquals("21", next.getStringExtra("ResetAccountUserID"));

        // Passing the captured intent gives ResetPasswordActivity the user id it needs.
        ResetPasswordActivity password = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(password, R.id.et_password, "NewPass#456");
        type(password, R.id.et_confirmpassword, "NewPass#456");
        type(password, R.id.et_yes, "yes");
        password.findViewById(R.id.btn_resetpassword).performClick();
        // u's key fields are read again on each check, so the wait ends once the new password
        // opens the account.
        waitFor(() -> opens(u, "NewPass#456") == 0);

        // After the reset the old password must be refused.
        assertNotEquals(0, opens(u, "OldPass#123"));
    }

    @Test
    public void thePasswordIsChangedAfterTheMailedCode() {
        AccountServer.User u = existingAccount("22", "jo@example.com", "OldPass#123");
        signedIn(u, "OldPass#123");
        // Captured before the change so the test can check that the public key is still the same
        // afterwards.
        String publicKey = u.pubKey;
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_currentpassword, "OldPass#123");
        type(change, R.id.et_newpassword, "NewPass#456");
        type(change, R.id.et_confirmpassword, "NewPass#456");
        change.findViewById(R.id.btn_changepassword).performClick();
        Intent next = shadowOf(change).getNextStartedActivity();

        VerifyChangePasswordActivity verify = Robolectric.buildActivity(VerifyChangePasswordActivity.class, next).setup().get();
        waitFor(() -> server.lastCode("jo@example.com") != null);
        type(verify, R.id.et_otp, server.lastCode("jo@example.com"));
        verify.findViewById(R.id.btn_verify).performClick();
        // The verify result arrives later; peek leaves the intent in place for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        assertEquals(GeneralSettingActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(publicKey, u.pubKey);
        assertEquals(0, opens(u, "NewPass#456"));
        assertNotEquals(0, opens(u, "OldPass#123"));
    }

    @Test
    public void aWrongCurrentPasswordStopsTheChange() {
        AccountServer.User u = existingAccount("23", "kim@example.com", "OldPass#123");
        signedIn(u, "OldPass#123");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_currentpassword, "Guess#123");
        type(change, R.id.et_newpassword, "NewPass#456");
        type(change, R.id.et_confirmpassword, "NewPass#456");
        // No waitFor is used here: the wrong current password is reported at once, with a toast
        // and no next screen.
        change.findViewById(R.id.btn_changepassword).performClick();

        assertEquals("Current password is not correct", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** Asks for the mailed code and confirms the deletion with this password; the screen then shows its answer. */
    private VerifyDeleteAccountActivity confirmDeletion(String email, String password, String toast) {
        // The deletion screen gets the email from this static field and the password from the
        // "Password" extra.
        AppState.email = email;
        Intent start = new Intent().putExtra("Password", password);
        VerifyDeleteAccountActivity delete = Robolectric.buildActivity(VerifyDeleteAccountActivity.class, start).setup().get();
        delete.findViewById(R.id.btn_sendcode).performClick();
        waitFor(() -> server.lastCode(email) != null);
        type(delete, R.id.et_otp, server.lastCode(email));
        delete.findViewById(R.id.btn_verify_deletion).performClick();
        clickInLatestDialog("Yes");
        waitFor(() -> {
            // Each poll moves the main looper 6 seconds forward so that delayed posts run; it
            // stops at the first started activity or when the latest toast equals the expected
            // text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            return shadowOf(delete).peekNextStartedActivity() != null || toast.equals(ShadowToast.getTextOfLatestToast());
        });
        return delete;
    }

    @Test
    public void theAccountIsDeletedAfterTheMailedCodeAndConfirmation() {
        AccountServer.User u = existingAccount("24", "lee@example.com", "Secret#123");
        signedIn(u, "Secret#123");
        VerifyDeleteAccountActivity delete = confirmDeletion("lee@example.com", "Secret#123", "");

        // Success means the server no longer has the user and the screen moves on to
        // SigninActivity with its message.
        assertNull(server.user("lee@example.com"));
        Intent next = shadowOf(delete).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Account deleted successfully.", next.getStringExtra("AccountDeletionMessage"));
    }

    /** The server refuses a wrong password: the screen says so and stays, signed in. */
    @Test
    public void aRefusedDeletionIsNotReportedAsDone() {
        AccountServer.User u = existingAccount("25", "max@example.com", "Secret#123");
        signedIn(u, "Secret#123");
        VerifyDeleteAccountActivity delete = confirmDeletion("max@example.com", "Guess#123",
                "Invalid password. Try again later or contact support team.");

        // A refused deletion starts no screen, and AppState.email still holds the address, so the
        // user stays signed in.
        assertNull(shadowOf(delete).getNextStartedActivity());
        assertEquals("Invalid password. Try again later or contact support team.", ShadowToast.getTextOfLatestToast());
        assertEquals("max@example.com", AppState.email);
    }
}

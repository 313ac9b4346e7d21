/*
 * Checks a password change on the device before any server call. It needs a selected account from
 * AccountVault, a current password whose SHA-256 digest equals the account's stored hash, a new
 * password of at least 8 characters, and a matching confirmation. The checks run in that order and
 * stop at the first failure with a toast. On success it puts the account e-mail in AppState.email,
 * passes the new password as the "new_password" extra to VerifyChangePasswordActivity, and
 * finishes.
 */
package signup_signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.fl10encryption.encryption.OpenSSL_SHA256Helper;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import java.util.Arrays;

import app.AppState;
import app.wallet.OnlineAccount;
import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

/**
 * Change password of the signed-in account, first step: the current password is checked against
 * the account's password hash, the new one (8 characters at least) against its confirmation;
 * VerifyChangePasswordActivity then mails a code and makes the change.
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account_password);
        EditText currentInput = findViewById(R.id.et_currentpassword);
        EditText newInput = findViewById(R.id.et_newpassword);
        EditText confirmInput = findViewById(R.id.et_confirmpassword);
        Button changeButton = findViewById(R.id.btn_changepassword);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so leading and trailing spaces never become part
                // of a password that is compared or passed on.
                String current = currentInput.getText().toString().trim();
                String newPassword = newInput.getText().toString().trim();
                String confirm = confirmInput.getText().toString().trim();
                OnlineAccount account = AccountVault.getSelectedAccount();
                // The account is checked first, so the hash comparison never reads a null account.
                // An empty current password fails before hashing. Otherwise the digest of its
                // bytes in the platform default charset must equal the stored hash in both length
                // and content under Arrays.equals.
                if (account == null) {
                    showToast("Please sign in first");
                } else if (TextUtils.isEmpty(current) || !Arrays.equals(
                        OpenSSL_SHA256Helper.ComputeSHA256(current.getBytes()), account.getHashedPassword())) {
                    showToast("Current password is not correct");
                } else if (newPassword.length() < 8) {
                    // Length counts chars: a 7-character password like "abcdefg" is refused and an
                    // 8-character one like "abcdefgh" passes.
                    showToast("Password cannot be less then 8 characters");
                } else if (!newPassword.equals(confirm)) {
                    showToast("confirm password does not match");
                } else {
                    // The e-mail travels in the shared AppState field rather than in the intent;
                    // only the new password goes as an extra.
                    AppState.email = account.getEmail();
                    Intent intent = new Intent(ChangePasswordActivity.this, VerifyChangePasswordActivity.class);
                    intent.putExtra("new_password", newPassword);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to GeneralSettingActivity and finishes this screen, whatever opened it.
        startActivity(new Intent(this, GeneralSettingActivity.class));
        finish();
    }
}

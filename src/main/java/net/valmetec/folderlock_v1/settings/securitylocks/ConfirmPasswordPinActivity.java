/*
 * Reads the typed password or PIN and checks it with AccountStore.isMasterPassword. On success it
 * opens the screen that nextScreen picks from the SecurityLockState flags. On failure it raises
 * the attempt count and asks again. Cancel and Back both clear every pending flag and return to
 * settings, so no stale request carries into a later confirmation. The pattern view calls
 * nextScreen for the same choice.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.BackupPasswordActivity;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.AccountStore;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

/**
 * Confirms the current password before a lock setting changes; the pending flags set by the
 * settings screen decide what opens next (decoy PIN, recovery e-mail or the lock type chooser).
 */
public class ConfirmPasswordPinActivity extends BaseActivity {

    EditText inputField;
    TextView promptLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_password_pin_activity);
        inputField = (EditText) findViewById(R.id.txtConfirmPinOrPassword);
        promptLabel = (TextView) findViewById(R.id.lblConfirmPinOrPassword);
        if (isPin()) {
            // A number pad with masked digits; the password variant keeps the input type from the
            // layout.
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            promptLabel.setText("Enter your current PIN:");
        } else {
            promptLabel.setText("Enter your current password:");
        }
    }

    /** The PIN variants of this screen show a number pad. */
    protected boolean isPin() {
        return false;
    }

    public void btnOkPasswordonClick(View v) {
        AccountStore store = new AccountStore(getApplicationContext());
        store.open();
        // The PIN and the password are both checked against the master password.
        boolean correct = store.isMasterPassword(inputField.getText().toString());
        store.close();
        if (correct) {
            // Success resets the failed-attempt count before leaving.
            SecurityLockState.attemptCount = 0;
            startActivity(nextScreen(this));
            finish();
        } else {
            SecurityLockState.attemptCount++;
            // A wrong entry clears the field so the next try starts empty.
            inputField.setText("");
            promptLabel.setText("Try again:");
            Toast.makeText(this, isPin() ? "Pin doesn't match" : "Password doesn't match", Toast.LENGTH_SHORT).show();
        }
    }

    public void btnCancelonClick(View v) {
        clearPending();
        startActivity(new Intent(this, GeneralSettingActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts exactly like Cancel; the view argument is not read, so null is passed.
            btnCancelonClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static void clearPending() {
        // Resets all five pending flags to false.
        SecurityLockState.decoyPending = false;
        SecurityLockState.recoveryPatternPending = false;
        SecurityLockState.recoveryPinPending = false;
        SecurityLockState.recoveryCalcOrPasswordPending = false;
        SecurityLockState.loginPatternPending = false;
    }

    /** The screen that follows a confirmed lock: decoy PIN, recovery e-mail, else the lock type chooser. */
    public static Intent nextScreen(Context context) {
        Intent intent;
        // The checks run in order, so a pending decoy wins: with decoyPending and
        // recoveryPinPending both true, SetPinActivity opens.
        if (SecurityLockState.decoyPending) {
            intent = new Intent(context, SetPinActivity.class);
            intent.putExtra("isSettingDecoy", true);
            // The decoy is always set as a PIN, passed as the LockType name.
            intent.putExtra("LoginOption", SecurityLockState.LockType.Pin.toString());
        } else if (SecurityLockState.recoveryPatternPending || SecurityLockState.recoveryPinPending
                || SecurityLockState.recoveryCalcOrPasswordPending) {
            intent = new Intent(context, BackupPasswordActivity.class);
        } else {
            intent = new Intent(context, SecurityLocksActivity.class);
        }
        // The flags are cleared after the choice is made, so a second call to nextScreen opens
        // SecurityLocksActivity.
        clearPending();
        return intent;
    }
}

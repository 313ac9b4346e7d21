/*
 * Checks a drawn pattern against the stored master password through AccountStore, then updates the
 * shared SecurityLockState count and flags.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.applock.ConfirmLockPatternViewAppLockLogin;
import com.valmetec.folderlock_v1.data.access.AccountStore;

/**
 * Pattern grid of the settings' confirm-pattern screen: the stored pattern opens the next
 * settings step, any other pattern asks to try again.
 */
public class ConfirmLockPatternView extends ConfirmLockPatternViewAppLockLogin {

    public ConfirmLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPatternChecked(String drawnPattern) {
        AccountStore store = new AccountStore(getContext().getApplicationContext());
        // A new store is opened for each check and closed before the result is acted on.
        store.open();
        boolean correct = store.isMasterPassword(drawnPattern);
        store.close();
        if (correct) {
            // A correct pattern resets the failed-attempt count and marks the pattern as verified.
            SecurityLockState.attemptCount = 0;
            SecurityLockState.patternVerified = true;
            SecurityLockState.confirmPending = false;
            Activity activity = (Activity) getContext();
            // nextScreen picks the follow-up screen from the pending flags and then clears them,
            // so those flags must already be set when this check runs.
            activity.startActivity(ConfirmPasswordPinActivity.nextScreen(activity));
            activity.finish();
        } else {
            SecurityLockState.attemptCount++;
            // The static label is null-checked; when it is null, a failure only raises the count.
            if (ConfirmPatternActivity.txtDrawPattern != null) {
                ConfirmPatternActivity.txtDrawPattern.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
            }
        }
    }
}

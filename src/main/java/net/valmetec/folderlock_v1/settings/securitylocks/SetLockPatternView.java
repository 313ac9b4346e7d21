/*
 * Extends the app-lock pattern view so the set-pattern screen can record its two drawings and save
 * the pattern. The drawing handler is steered by SecurityLockState.isConfirming, which must be
 * true for the second drawing to count as the confirmation.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;
import android.util.AttributeSet;

import com.valmetec.folderlock_v1.applock.ConfirmLockPatternViewAppLockLogin;
import com.valmetec.folderlock_v1.data.access.AccountStore;

/**
 * Pattern grid of the set-pattern screen: the first drawing goes to SecurityLockState.pattern,
 * the drawing after Continue to confirmPattern; when both match the pattern is stored as the lock.
 */
public class SetLockPatternView extends ConfirmLockPatternViewAppLockLogin {

    /**
     * Both are set to true on every finished drawing, and nothing here resets them.
     */
    public static boolean patternFinished = false;
    public static boolean patternInputEnabled = false;

    public SetLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPatternChecked(String drawnPattern) {
        patternFinished = true;
        patternInputEnabled = true;
        if (!SecurityLockState.isConfirming) {
            SecurityLockState.pattern.clear();
            SecurityLockState.pattern.add(drawnPattern);
            SecurityLockState.isFirstPatternDrawn = true;
            SecurityLockState.isPatternRedrawing = true;
        } else {
            SecurityLockState.confirmPattern.clear();
            SecurityLockState.confirmPattern.add(drawnPattern);
            SecurityLockState.isFirstPatternDrawn = false;
            // Each list holds just the one drawn string, so this is a string comparison. Drawing X
            // and then X stores X as the password and sets isCompleted. Drawing X and then Y
            // stores nothing and leaves isCompleted as it was.
            if (SecurityLockState.confirmPattern.equals(SecurityLockState.pattern)) {
                AccountStore store = new AccountStore(getContext().getApplicationContext());
                store.open();
                store.setPassword(drawnPattern);
                store.close();
                SecurityLockState.isCompleted = true;
            }
        }
    }
}

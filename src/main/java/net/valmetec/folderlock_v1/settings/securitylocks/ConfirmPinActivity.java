/*
 * Only switches the confirm screen to PIN mode; the check and the choice of the next screen are
 * inherited unchanged.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

/**
 * Confirms the current PIN before a lock setting changes (number pad variant of the password confirm).
 */
public class ConfirmPinActivity extends ConfirmPasswordPinActivity {

    @Override
    protected boolean isPin() {
        return true;
    }
}

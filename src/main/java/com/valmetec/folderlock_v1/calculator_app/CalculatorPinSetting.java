/*
 * Reuses the inherited confirm screen unchanged and only answers true to isPin.
 */
package com.valmetec.folderlock_v1.calculator_app;

import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPasswordPinActivity;

/**
 * Settings step of the calculator lock: confirms the calculator PIN before the lock settings
 * (lock type, recovery) change, like the PIN confirm screen.
 */
public class CalculatorPinSetting extends ConfirmPasswordPinActivity {

    @Override
    protected boolean isPin() {
        return true;
    }
}

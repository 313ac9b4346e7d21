/*
 * Ticks once a second on the login screen's handler and shows the seconds left of the lockout.
 * When the end time has passed, it clears both failure counts, restores the key image, re-enables
 * the password field and stops rescheduling.
 */
package com.valmetec.folderlock_v1;

import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.Calendar;

/**
 * Counts the 30-second lockout down on the login screen, then clears the failure count and
 * enables the password field again.
 */
class LockoutTimerRunnable implements Runnable {

    private final LoginStealthModeActivity activity;

    LockoutTimerRunnable(LoginStealthModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same clock as the lockout end the login screen sets (Calendar).
        long remaining = LoginStealthModeActivity.lockoutEndTime - Calendar.getInstance().getTimeInMillis();
        if (remaining > 0) {
            // Rounds up so the display never shows 0 while still locked: 1,001 ms left shows 2,
            // and 1,000 ms shows 1.
            activity.timerText.setText(String.valueOf((remaining + 999) / 1000));
            // Reposts itself each second; the chain ends only through the else branch.
            activity.handler.postDelayed(this, 1000);
        } else {
            LoginStealthModeActivity.failedLoginCount = 0;
            AppState.loginFailCount = 0;
            activity.timerText.setText("");
            activity.keyImage.setVisibility(View.VISIBLE);
            activity.keyFailImage.setVisibility(View.INVISIBLE);
            activity.passwordField.setEnabled(true);
        }
    }
}

/*
 * Shows the unlock screen over a locked app and checks the entry against the master password in
 * AccountStore. On success it marks the current package as unlocked through AppLockerService and
 * closes, which reveals the app underneath. On failure it clears the field and reports the attempt
 * to HackAttemptManager, whose camera preview is placed in this layout through the
 * SurfaceHolderHandler callback. Back sends the user to the home screen and tells the service the
 * app stays locked.
 */
package com.valmetec.folderlock_v1.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.more.hackattepmts.EasyCameraPreview;
import com.valmetec.folderlock_v1.more.hackattepmts.HackAttemptManager;
import com.valmetec.folderlock_v1.more.hackattepmts.SurfaceHolderHandler;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

/**
 * Lock screen shown over a locked app. With a pattern lock the pattern view checks the stored
 * pattern; otherwise the password/PIN field does. A correct unlock returns to the app, a wrong
 * one is recorded as a hack attempt.
 */
public class AppLockLoginActivity extends Activity implements SurfaceHolderHandler {

    /**
     * Static so the error label can be reached without this activity's instance; it is reassigned
     * each time onCreate runs.
     */
    public static TextView errorText;
    EditText passwordField;
    String loginOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_login_activity);
        errorText = (TextView) findViewById(R.id.txtAppLockError);
        passwordField = (EditText) findViewById(R.id.txtAppLockPassword);
        Button okButton = (Button) findViewById(R.id.btnAppLockUnlock);
        View patternView = findViewById(R.id.pattern_view);

        // Falls back to the password lock when no login option was ever saved.
        loginOption = getSharedPreferences("Login", 0).getString("LoginOption", SecurityLockState.LockType.Password.toString());
        if (SecurityLockState.LockType.Pattern.toString().equals(loginOption)) {
            // Prepares the shared pattern state before the pattern view uses it: not in confirm
            // mode, and compared against the stored pattern.
            SecurityLockState.confirmMode = false;
            SecurityLockState.currentPattern = SecurityLockState.getStoredPattern(this);
            // A pattern lock needs neither the text field nor the OK button.
            passwordField.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else {
            // A password or PIN lock hides the pattern view instead.
            patternView.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(passwordField.getText().toString());
            }
        });

        // Registers this activity before monitoring starts, so the camera preview callback can
        // reach it.
        HackAttemptManager.getInstance().register(this, this);
        HackAttemptManager.getInstance().startMonitoring();
    }

    /**
     * Opens a new AccountStore for each check and closes it before acting on the result.
     */
    void checkPassword(String input) {
        AccountStore store = new AccountStore(this);
        store.open();
        boolean correct = store.isMasterPassword(input);
        store.close();
        if (correct) {
            // Resets the failed-attempt count so later failures start again from zero.
            SecurityLockState.attemptCount = 0;
            // These flags tell the rest of app lock that the lock screen is no longer showing and
            // that it should stand back for now.
            AppLockState.suppressLock = true;
            AppLockState.lockActive = false;
            // When locking is off, the app is not marked unlocked and no count is stored.
            if (AppLockAdvSettingsSharedPreferences.getInstance(this).isLockEnabled()) {
                AppLockDao dao = new AppLockDao(this);
                dao.open();
                // Adds the foreground package to the service's unlocked set and raises its stored
                // count. Nothing happens when findByPackage returns null.
                AppLockerService.updateLockedApp(dao.findByPackage(AppLockerService.currentPackage), false);
                dao.close();
            }
            // Finishing uncovers the app that was locked.
            finish();
        } else {
            // A wrong entry clears the field, shows the retry message, and records both the
            // failure and the entered text.
            passwordField.setText("");
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Tryagain);
            HackAttemptManager.getInstance().registerFailedAttempt();
            HackAttemptManager.getInstance().recordAttempt(input);
        }
    }

    @Override
    public void onCameraPreview(EasyCameraPreview easyCameraPreview) {
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(easyCameraPreview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves to the home screen, not to the locked app.
            if (AppLockAdvSettingsSharedPreferences.getInstance(this).isLeaveActionEnabled()) {
                // Drops the current package from the unlocked set and clears it, so the app asks
                // again the next time it comes to the front.
                AppLockerService.onLockScreenLeft();
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK starts the launcher in its own task rather than inside this one.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();
            // Returning true consumes Back, so the default handling, which would return to the
            // locked app, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops monitoring before teardown, paired with startMonitoring in onCreate.
        HackAttemptManager.getInstance().stopMonitoring();
        super.onDestroy();
    }
}

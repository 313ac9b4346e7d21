/*
 * A two-step state machine over static AppState: firstPatternDone picks the step, patternList
 * holds the first drawing and confirmPatternList the second. On success the lock type is written
 * to preferences and the pattern to AccountStore and the wifi server. All state is then cleared
 * and SettingActivity opens.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;

/**
 * Continue/Confirm on the set-pattern screen: the first press keeps the first drawing and asks for
 * it again; the second saves the pattern as the lock when both drawings match.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final SetPattern activity;
    private final SharedPreferences.Editor loginOptionsEditor;

    ConfirmClickListener(SetPattern activity, SharedPreferences.Editor loginOptionsEditor) {
        this.activity = activity;
        this.loginOptionsEditor = loginOptionsEditor;
    }

    @Override
    public void onClick(View v) {
        if (!AppState.firstPatternDone) {
            // A press before anything is drawn does nothing, so the first step cannot pass with an
            // empty pattern.
            if (AppState.patternList.isEmpty()) {
                return;
            }
            AppState.firstPatternDone = true;
            // The shared static button stays disabled until the confirmation is drawn.
            SetPattern.confirmButton.setEnabled(false);
            SetPattern.instructionText.setText("Draw pattern again to confirm");
            return;
        }
        // Compared with equals: drawing A then A passes, drawing A then B fails.
        if (AppState.confirmPatternList.equals(AppState.patternList)) {
            // Only the first element is saved, cast to String, so the whole pattern must sit at
            // index 0.
            String pattern = (String) AppState.patternList.get(0);
            loginOptionsEditor.putString("LoginOption", LoginOption.Pattern.toString());
            loginOptionsEditor.commit();

            AccountStore store = new AccountStore(activity.getApplicationContext());
            store.open();
            store.setPassword(pattern);
            store.close();
            activity.saveWifiServerPassword(pattern);

            // Everything is reset, and patternSaved is the only flag left true.
            AppState.firstPatternDone = false;
            AppState.patternConfirmed = false;
            AppState.patternReady = false;
            AppState.patternSaved = true;
            AppState.patternList.clear();
            AppState.confirmPatternList.clear();
            AppState.lockActive = false;
            activity.startActivity(new Intent(activity, SettingActivity.class));
            activity.finish();
            Toast.makeText(activity, "Pattern Set Successfully", Toast.LENGTH_SHORT).show();
        } else {
            // Only the confirmation is cleared; the first drawing stays, so the user redraws just
            // the second.
            AppState.confirmPatternList.clear();
            SetPattern.confirmButton.setEnabled(false);
            SetPattern.instructionText.setText("Pattern doesn't match, try again");
            Toast.makeText(activity, "Pattern doesn't match", Toast.LENGTH_SHORT).show();
        }
    }
}

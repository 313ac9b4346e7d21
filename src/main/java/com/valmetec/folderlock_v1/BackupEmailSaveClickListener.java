/*
 * Validates the typed address, stores it in the user record, marks the preference and leaves for
 * FeaturesActivity; an invalid address changes nothing.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.folderlock_v1.db.dal.UserInfoDAL;
import com.valmetec.folderlock_v1.utilities.Utilities;

/**
 * Saves the backup (recovery) e-mail given after the first password was set, then opens the home screen.
 */
class BackupEmailSaveClickListener implements View.OnClickListener {

    private final LoginStealthModeActivity activity;
    private final EditText emailText;
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    BackupEmailSaveClickListener(LoginStealthModeActivity activity, EditText emailText, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.emailText = emailText;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String email = emailText.getText().toString();
        if (!Utilities.isEmailValid(email)) {
            Toast.makeText(activity, "Please enter valid backup email", Toast.LENGTH_SHORT).show();
            // Returning without dismiss keeps the dialog open for another try.
            return;
        }
        UserInfoDAL userInfoDAL = new UserInfoDAL(activity);
        userInfoDAL.OpenRead();
        userInfoDAL.UpdatedEmail(email);
        userInfoDAL.close();
        editor.putBoolean("IsbackupEmailSet", true);
        // commit writes synchronously, and it also saves any other edits pending on this
        // caller-owned editor.
        editor.commit();
        // Dismissed before the activity finishes, so the dialog does not outlive its window.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, FeaturesActivity.class));
        activity.finish();
    }
}

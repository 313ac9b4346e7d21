/*
 * Handles the negative answer of the rating dialog: it stores the same "Rate" flag as the
 * five-star answer, clears the shown flag, closes the dialog and thanks the user.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Rate dialog, "don't like it": remembers the answer so the dialog is not shown again.
 */
class RateDislikeListener implements View.OnClickListener {

    private final FeaturesActivity activity;
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    RateDislikeListener(FeaturesActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        editor.putBoolean("Rate", true);
        // commit writes synchronously, so the flag is saved before the dialog closes.
        editor.commit();
        AppState.rateDialogShown = false;
        dialog.dismiss();
        Toast.makeText(activity, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Cancels the delete and leaves the note as it is.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.view.View;

/**
 * No of EditNoteActivity's delete confirmation: closes the dialog.
 */
class DeleteNoteNoListener implements View.OnClickListener {

    private final EditNoteActivity activity;
    private final Dialog dialog;

    DeleteNoteNoListener(EditNoteActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; the activity stays open on the same note.
        dialog.dismiss();
    }
}

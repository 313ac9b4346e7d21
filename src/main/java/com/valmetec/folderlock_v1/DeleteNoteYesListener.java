/*
 * Holds no dialog, so it dismisses none itself; everything after the choice, the deletion
 * included, is left to deleteNote.
 */
package com.valmetec.folderlock_v1;

import android.view.View;

/**
 * Yes of EditNoteActivity's delete confirmation: deletes the note.
 */
class DeleteNoteYesListener implements View.OnClickListener {

    private final EditNoteActivity activity;

    DeleteNoteYesListener(EditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteNote();
    }
}

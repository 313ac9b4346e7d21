/*
 * Opens the tapped note: its id goes into AppState.selectedNoteId for EditNoteActivity,
 * lockOnPause is cleared, and the notes list finishes.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valmetec.folderlock_v1.model.NoteItem;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * A tap on a note of NotesActivity's list opens it in EditNoteActivity.
 */
class NoteItemClickListener implements AdapterView.OnItemClickListener {

    private final NotesActivity activity;

    NoteItemClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The note's id, not its list position, is handed on, so EditNoteActivity does not depend
        // on the list's order.
        AppState.selectedNoteId = ((NoteItem) parent.getItemAtPosition(position)).getId();
        AppState.lockOnPause = false;
        activity.startActivity(new Intent(activity, EditNoteActivity.class));
        activity.finish();
    }
}

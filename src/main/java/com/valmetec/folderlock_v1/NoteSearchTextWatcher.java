/*
 * Sends every change of the search text to the notes adapter's Filter, which filters in the
 * background and updates the list when done; the before and after callbacks do nothing.
 */
package com.valmetec.folderlock_v1;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters NotesActivity's list by the typed title text.
 */
class NoteSearchTextWatcher implements TextWatcher {

    private final NotesActivity activity;

    NoteSearchTextWatcher(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.notesAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

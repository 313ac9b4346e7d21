/*
 * Empties the search field whenever it gains focus, so each new search starts blank; losing focus
 * leaves the text as it is.
 */
package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.EditText;

/**
 * Clears NotesActivity's search field when it takes the focus.
 */
class NoteSearchFocusListener implements View.OnFocusChangeListener {

    private final NotesActivity activity;

    NoteSearchFocusListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            ((EditText) v).setText("");
    }
}

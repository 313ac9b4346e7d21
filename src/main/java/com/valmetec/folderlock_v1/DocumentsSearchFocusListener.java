/*
 * Resets the search on every focus gain, not only the first.
 */
package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.EditText;

/**
 * Clears DocumentsFolderActivity's search field when it takes the focus.
 */
class DocumentsSearchFocusListener implements View.OnFocusChangeListener {

	private final DocumentsFolderActivity activity;

	DocumentsSearchFocusListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			((EditText) v).setText("");
	}
}

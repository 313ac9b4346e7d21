package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.EditText;

/**
 * Clears DocumentsFolderActivity's search field when it takes the focus.
 */
class SearchFocusListener2 implements View.OnFocusChangeListener {

	private final DocumentsFolderActivity activity;

	SearchFocusListener2(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			((EditText) v).setText("");
	}
}

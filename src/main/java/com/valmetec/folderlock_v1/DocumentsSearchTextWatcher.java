/*
 * Swaps two list views of DocumentsFolderActivity and feeds the typed text to the search list's
 * adapter filter.
 */
package com.valmetec.folderlock_v1;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Typing in DocumentsFolderActivity's search field shows the search list filtered by the text; an empty
 * field shows the folder list again.
 */
class DocumentsSearchTextWatcher implements TextWatcher {

	private final DocumentsFolderActivity activity;

	DocumentsSearchTextWatcher(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any character counts, a single space too.
		boolean searching = s.length() > 0;
		activity.folderList.setVisibility(searching ? View.GONE : View.VISIBLE);
		activity.searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
		// With no adapter yet, only the visibility changes. The ArrayAdapter filter runs in the
		// background and publishes on the main thread: typing "ab" filters by "ab", and deleting
		// back to "" restores every item.
		if (activity.searchList.getAdapter() != null)
			((ArrayAdapter) activity.searchList.getAdapter()).getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

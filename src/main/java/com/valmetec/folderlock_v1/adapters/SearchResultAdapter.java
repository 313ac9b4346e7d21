/*
 * ArrayAdapter renders each row by placing the document object's toString in the TextView with id
 * text1 inside resource, and its filter matches that same text.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of DocumentsFolderActivity's search list: each document's name. The two flags of the callers
 * (edit mode, select all) change nothing in a plain list.
 */
public class SearchResultAdapter extends ArrayAdapter {

	public SearchResultAdapter(Context context, int resource, List documents, boolean editMode, boolean selectAll) {
		super(context, resource, android.R.id.text1, documents);
	}
}

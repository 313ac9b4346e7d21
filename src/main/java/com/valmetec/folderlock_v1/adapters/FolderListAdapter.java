/*
 * The row text is each folder object's toString, which ArrayAdapter places in the TextView with id
 * text1 inside resource.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of DocumentsFolderActivity's folder list: each folder's name.
 */
public class FolderListAdapter extends ArrayAdapter {

	public FolderListAdapter(Context context, int resource, List folders) {
		super(context, resource, android.R.id.text1, folders);
	}
}

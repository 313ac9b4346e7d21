/*
 * Leaves all rendering to ArrayAdapter, which writes each folder object's toString into the
 * TextView with id text1 in resource.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of MiscellaneousFolderActivity's folder list: each folder's name.
 */
public class MiscellaneousFolderNameAdapter extends ArrayAdapter {

	public MiscellaneousFolderNameAdapter(Context context, int resource, List folders) {
		super(context, resource, android.R.id.text1, folders);
	}
}

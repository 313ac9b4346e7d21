/*
 * Shows each folder path in a spinner by its toString.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The folder spinner of AddDocumentActivity: the device folders that hold files to import. The rows are plain
 * spinner items (the layout the caller passes is not a spinner row).
 */
class DocumentFolderAdapter extends ArrayAdapter {

	DocumentFolderAdapter(AddDocumentActivity activity, Context context, int resource, List folderPaths) {
		// The closed spinner and its open list get separate built-in rows: simple_spinner_item for
		// the first and simple_spinner_dropdown_item for the second.
		super(context, android.R.layout.simple_spinner_item, folderPaths);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}

/*
 * Dispatches a tap on the search results by the item's runtime type: a DocumentEntry is opened
 * directly, and anything else goes to a new DocumentFolderItemClickListener with the same
 * arguments.
 */
package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.AdapterView;

import com.valmetec.folderlock_v1.documents.DocumentFolderItemClickListener;
import com.valmetec.folderlock_v1.entities.DocumentEntry;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * A tap on a document of DocumentsFolderActivity's search list opens it; a folder shown there opens its documents.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

	private final DocumentsFolderActivity activity;

	SearchItemClickListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DocumentEntry) {
			// The same hidden path is put in shared state and passed to openDocument.
			AppState.viewedDocumentPath = ((DocumentEntry) item).getHiddenPath();
			activity.openDocument(((DocumentEntry) item).getHiddenPath());
		} else {
			// A new listener is built per tap; it receives the same adapter and position, so it
			// reads the same item.
			new DocumentFolderItemClickListener(activity).onItemClick(parent, view, position, id);
		}
	}
}

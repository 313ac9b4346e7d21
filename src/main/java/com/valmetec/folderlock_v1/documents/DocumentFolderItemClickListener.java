/*
 * Handles a tap on a folder row of DocumentsFolderActivity: stores the tapped folder's id as the
 * open folder, then replaces that screen with DocumentsActivity.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valmetec.folderlock_v1.DocumentsFolderActivity;
import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * A tap on a folder of DocumentsFolderActivity opens its documents.
 */
public class DocumentFolderItemClickListener implements AdapterView.OnItemClickListener {

	private final DocumentsFolderActivity activity;

	public DocumentFolderItemClickListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DocumentFolderInfo folder = (DocumentFolderInfo) parent.getItemAtPosition(position);
		// This is app.AppState, not the imported utilities AppState;
		// DocumentDatabase.saveSortOrder and DocumentsImportActivity read the open folder from
		// this field.
		app.AppState.currentFolderId = folder.getId();
		AppState.isAppActive = false;
		activity.startActivity(new Intent(activity, DocumentsActivity.class));
		// The folder list is finished rather than kept beneath DocumentsActivity.
		activity.finish();
	}
}

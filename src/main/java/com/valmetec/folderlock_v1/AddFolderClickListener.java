package com.valmetec.folderlock_v1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * The add button of DocumentsFolderActivity: asks for a folder name, registers the folder and reloads the list.
 */
class AddFolderClickListener implements View.OnClickListener {

	private final DocumentsFolderActivity activity;

	AddFolderClickListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final EditText nameField = new EditText(activity);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.lbl_Document_please_enter_folder_name)
				.setView(nameField)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.folderPath = nameField.getText().toString();
						activity.registerDocumentFolder();
						activity.loadDocumentFolders();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}

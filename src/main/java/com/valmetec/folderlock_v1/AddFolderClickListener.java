/*
 * Each click builds a fresh name dialog, which acts only on a non-blank name and hands it to the
 * activity through its folderPath field.
 */
package com.valmetec.folderlock_v1;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * The add button of DocumentsFolderActivity: asks for a folder name, registers the folder and reloads the list.
 * An empty name is answered on the field, as the audio playlist dialog does, and the dialog stays open.
 */
class AddFolderClickListener implements View.OnClickListener {

	private final DocumentsFolderActivity activity;

	AddFolderClickListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final EditText nameField = new EditText(activity);
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.lbl_Document_please_enter_folder_name)
				.setView(nameField)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		// The OK listener is set after show() because getButton returns null before then;
		// replacing it this way also stops the automatic dismiss, which is what keeps the dialog
		// open on an empty name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// Whitespace-only text counts as empty, but a name that passes is stored
				// untrimmed: " Work " keeps its spaces.
				if (nameField.getText().toString().trim().isEmpty()) {
					nameField.setError(activity.getString(R.string.lbl_Document_please_enter_folder_name));
					return;
				}
				// folderPath is set first because registerDocumentFolder takes no argument, and
				// the list is reloaded only after registering.
				activity.folderPath = nameField.getText().toString();
				activity.registerDocumentFolder();
				activity.loadDocumentFolders();
				dialog.dismiss();
			}
		});
	}
}

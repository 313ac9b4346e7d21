/*
 * Asks for a new miscellaneous folder's name in a dialog with a plain text field. OK hands the
 * name to the activity's folderName field, saves the folder and reloads the list; Cancel only
 * closes the dialog.
 */
package com.valmetec.folderlock_v1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * The add button of MiscellaneousFolderActivity: asks for a folder name, then saves the folder and reloads the list.
 */
class MiscellaneousAddFolderClickListener implements View.OnClickListener {

	private final MiscellaneousFolderActivity activity;

	MiscellaneousAddFolderClickListener(MiscellaneousFolderActivity activity) {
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
						// The name is stored before saveNewFolder runs and the list is reloaded
						// afterwards, so the new folder shows up; nothing here checks for an empty
						// name.
						activity.folderName = nameField.getText().toString();
						activity.saveNewFolder();
						activity.loadFolders();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}

/*
 * Turns the dialog's check box into the global storage path, saves both the flag and the path,
 * marks storage as chosen and only then starts moving data.
 */
package com.valmetec.folderlock_v1;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

/**
 * Storage dialog, Save: keeps the chosen storage in "StorageOption" and moves the vault there.
 */
class SaveStorageListener implements View.OnClickListener {

	private final FeaturesActivity activity;
	private final CheckBox sdCardCheckBox;
	private final SharedPreferences.Editor editor;

	SaveStorageListener(FeaturesActivity activity, CheckBox sdCardCheckBox, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.sdCardCheckBox = sdCardCheckBox;
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Only the SD card box is read; an unchecked box means phone memory.
		StoragePaths.isSdCardStorage = sdCardCheckBox.isChecked();
		StoragePaths.storagePath = StoragePaths.isSdCardStorage ? StoragePaths.sdCardPath : StoragePaths.defaultStoragePath;
		editor.putBoolean("IsStorageSDCard", StoragePaths.isSdCardStorage);
		editor.putString("STORAGEPATH", StoragePaths.storagePath);
		editor.commit();
		activity.storageChosen = true;
		activity.storageDialog.dismiss();
		// Runs last, after the new path is both set in StoragePaths and committed, and after the
		// dialog is gone.
		activity.startDataTransfer();
	}
}

/*
 * Runs the vault transfer off the UI thread. It saves the default storage path as STORAGEPATH in
 * the StorageOption preferences and in StoragePaths, runs TransferHelper on this thread, then
 * sends message 0 to FeaturesActivity's updateHandler.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.content.SharedPreferences;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import com.valmetec.folderlock_v1.utilities.TransferHelper;

/**
 * The transfer that runs on newer devices, where the vault stays on the phone's memory.
 */
class NoPromptTransferThread extends Thread {

	private final FeaturesActivity activity;

	NoPromptTransferThread(FeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences.Editor editor = activity.getSharedPreferences("StorageOption", Context.MODE_PRIVATE).edit();
		editor.putString("STORAGEPATH", StoragePaths.defaultStoragePath);
		// Committed before the transfer starts; the handler is told only after the transfer's
		// run() has returned.
		editor.commit();
		StoragePaths.storagePath = StoragePaths.defaultStoragePath;
		TransferHelper.create(activity).run();
		activity.updateHandler.sendEmptyMessage(0);
	}
}

/*
 * Handles every message the same way: it clears the global transfer flag, stores
 * IsTransferComplete in the DataTransferStatus preferences, then hides the progress view.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

/**
 * Ends the transfer on the main thread: the progress goes and the flags say it is done.
 */
class TransferUpdateHandler extends Handler {

	private final FeaturesActivity activity;

	TransferUpdateHandler(FeaturesActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		StoragePaths.dataTransferActive = false;
		// The static preferences field is reassigned on each message, so afterwards it is tied to
		// this activity's context.
		FeaturesActivity.transferStatusPrefs = activity.getSharedPreferences("DataTransferStatus", Context.MODE_PRIVATE);
		FeaturesActivity.transferStatusPrefs.edit().putBoolean("IsTransferComplete", true).commit();
		activity.hideTransferProgress();
	}
}

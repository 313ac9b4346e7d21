/*
 * Pairs a blocking transfer with a completion signal sent to FeaturesActivity.
 */
package com.valmetec.folderlock_v1;

import com.valmetec.folderlock_v1.utilities.TransferHelper;

/**
 * Moves the vault's data to the chosen storage, then tells the screen.
 */
class DataTransferThread extends Thread {

	private final FeaturesActivity activity;
	private final TransferHelper transfer;

	DataTransferThread(FeaturesActivity activity, TransferHelper transfer) {
		this.activity = activity;
		this.transfer = transfer;
	}

	@Override
	public void run() {
		// run() is called directly, so it executes on this thread and the message below is sent
		// only after it returns.
		transfer.run();
		// Message code 0, with no data attached.
		activity.updateHandler.sendEmptyMessage(0);
	}
}

/*
 * Runs the activity's renameDuplicateFolders on this background thread rather than on the UI
 * thread.
 */
package com.valmetec.folderlock_v1;

/**
 * Started by DocumentsFolderActivity: names the document folders left as "null" and registers their files.
 */
class StartupTask extends Thread {

	private final DocumentsFolderActivity activity;

	StartupTask(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.renameDuplicateFolders();
	}
}

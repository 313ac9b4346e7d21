/*
 * Handles a tap in the folder list of MiscellaneousFolderActivity: it stores the tapped folder's
 * id in app.AppState.currentFolderId, clears the lock-on-pause flag, opens MiscellaneousActivity
 * and finishes the folder list.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * A tap on a folder of MiscellaneousFolderActivity opens its files.
 */
public class FolderListItemClickListener implements AdapterView.OnItemClickListener {

	private final MiscellaneousFolderActivity activity;

	public FolderListItemClickListener(MiscellaneousFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be MiscellaneousFolderInfo, or this cast throws
		// ClassCastException.
		MiscellaneousFolderInfo album = (MiscellaneousFolderInfo) parent.getItemAtPosition(position);
		app.AppState.currentFolderId = album.getId();
		// Two AppState classes are in use: the folder id goes to app.AppState, the lock flag to
		// the imported utilities AppState.
		AppState.lockOnPause = false;
		activity.startActivity(new Intent(activity, MiscellaneousActivity.class));
		activity.finish();
	}
}

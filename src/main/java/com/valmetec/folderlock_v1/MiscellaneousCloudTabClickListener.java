/*
 * Returns to the home screen with the Cloud tab first. It writes the request into
 * app.AppState.startScreen, which MainActivity reads once in onCreate, clears lockOnPause in the
 * utilities AppState, and closes the folders screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * The cloud icon of MiscellaneousFolderActivity: opens the home screen on its Cloud tab.
 */
class MiscellaneousCloudTabClickListener implements View.OnClickListener {

	private final MiscellaneousFolderActivity activity;

	MiscellaneousCloudTabClickListener(MiscellaneousFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		app.AppState.startScreen = app.AppState.StartScreen.Cloud.toString();
		AppState.lockOnPause = false;
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}

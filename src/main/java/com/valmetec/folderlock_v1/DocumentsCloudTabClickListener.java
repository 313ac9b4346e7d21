/*
 * Hands the target tab to MainActivity through a static field and replaces the documents screen
 * with it.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * The cloud icon of DocumentsFolderActivity: opens the home screen on its Cloud tab.
 */
class DocumentsCloudTabClickListener implements View.OnClickListener {

	private final DocumentsFolderActivity activity;

	DocumentsCloudTabClickListener(DocumentsFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Two AppState classes meet here: the start screen goes into app.AppState as the enum's
		// name string, and the active flag into the utilities one.
		app.AppState.startScreen = app.AppState.StartScreen.Cloud.toString();
		AppState.isAppActive = false;
		activity.startActivity(new Intent(activity, MainActivity.class));
		// finish removes the documents screen, so it is not kept beneath MainActivity.
		activity.finish();
	}
}

/*
 * A tap opens FolderLockProAdActivity over the home screen, which stays on the stack.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * The banner at the top of FeaturesActivity: a tap opens the Pro screen.
 */
class BannerClickListener implements View.OnClickListener {

	private final FeaturesActivity activity;

	BannerClickListener(FeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cleared before the launch, which pauses FeaturesActivity.
		AppState.checkLoginOnPause = false;
		activity.startActivity(new Intent(activity, FolderLockProAdActivity.class));
	}
}

/*
 * Holds any Activity so that both screens can share it; the choice between login and sync is left
 * entirely to StorageUtils.openCloudLogin.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.view.View;

import app.StorageUtils;

/**
 * The cloud button of the older home (and of the photo gallery): opens the Dropbox cloud, its login when no account
 * is connected yet, else its sync.
 */
class CloudClickListener implements View.OnClickListener {

	private final Activity activity;

	CloudClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StorageUtils.openCloudLogin(activity);
	}
}

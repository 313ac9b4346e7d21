/*
 * Mirror of the phone memory row: checks the SD card box, unchecks the other and sets the
 * activity's storageOnSdCard flag without saving anything.
 */
package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.CheckBox;

/**
 * Storage dialog, SD card row: picks the SD card.
 */
class SdCardClickListener implements View.OnClickListener {

	private final FeaturesActivity activity;
	private final CheckBox chosen;
	private final CheckBox other;

	SdCardClickListener(FeaturesActivity activity, CheckBox chosen, CheckBox other) {
		this.activity = activity;
		this.chosen = chosen;
		this.other = other;
	}

	@Override
	public void onClick(View v) {
		chosen.setChecked(true);
		other.setChecked(false);
		activity.storageOnSdCard = true;
	}
}

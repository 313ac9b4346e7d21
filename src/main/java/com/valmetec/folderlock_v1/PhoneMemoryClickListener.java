/*
 * Makes the two storage check boxes behave as a radio pair with phone memory chosen, and sets the
 * activity's storageOnSdCard flag to false; nothing is persisted here.
 */
package com.valmetec.folderlock_v1;

import android.view.View;
import android.widget.CheckBox;

/**
 * Storage dialog, phone memory row: picks the phone's memory.
 */
class PhoneMemoryClickListener implements View.OnClickListener {

	private final FeaturesActivity activity;
	private final CheckBox chosen;
	private final CheckBox other;

	PhoneMemoryClickListener(FeaturesActivity activity, CheckBox chosen, CheckBox other) {
		this.activity = activity;
		this.chosen = chosen;
		this.other = other;
	}

	@Override
	public void onClick(View v) {
		chosen.setChecked(true);
		other.setChecked(false);
		activity.storageOnSdCard = false;
	}
}

/*
 * Hides the banner for this activity instance only; nothing is saved.
 */
package com.valmetec.folderlock_v1;

import android.view.View;

/**
 * The banner's close button hides the banner.
 */
class CloseBannerListener implements View.OnClickListener {

	private final FeaturesActivity activity;

	CloseBannerListener(FeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GONE also frees the banner's space in the layout.
		activity.bannerLayout.setVisibility(View.GONE);
	}
}

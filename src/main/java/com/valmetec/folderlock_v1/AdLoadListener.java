/*
 * Switches FeaturesActivity's banner image by the ad load result, so the image stands in until an
 * ad loads.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.view.View;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner ad of FeaturesActivity: with no ad the banner image stays in its place.
 */
class AdLoadListener extends AdListener {

	private final Context context;
	private final FeaturesActivity activity;

	AdLoadListener(Context context, FeaturesActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		// A failed load brings the image back, so the slot is not left empty.
		activity.bannerImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdLoaded() {
		// GONE rather than INVISIBLE, so the image gives up its space to the loaded ad.
		activity.bannerImage.setVisibility(View.GONE);
	}
}

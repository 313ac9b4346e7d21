/*
 * Stand-in for the Google Mobile Ads listener (see AdView): the banner only ever reports a failure.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdClicked() {
	}

	public void onAdImpression() {
	}
}

/*
 * Keeps one shared tap counter behind a lazily created instance. setCountToShowAd counts a tap and
 * resets to zero on the third, so the counter runs 1, 2, 0, 1, 2, 0.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;

/**
 * The full-screen ad that the album lists show after every few folder taps. Ads are a service that
 * is not had here (see stubs/com/google/android/gms/ads): the taps are counted, and when an ad is
 * due none loads, as with no network.
 */
public class MyInterstitialAd {

	/** An ad is due after this many taps. */
	public static final int TAPS_PER_AD = 3;

	/**
	 * Created on the first getInstance call and kept for the life of the process, so the count
	 * carries across screens.
	 */
	private static MyInterstitialAd instance;

	private int count;

	public static MyInterstitialAd getInstance() {
		if (instance == null) {
			instance = new MyInterstitialAd();
		}
		return instance;
	}

	/** Counts a tap; every TAPS_PER_AD taps an ad is due and the count starts again. */
	public void setCountToShowAd(Context context) {
		count++;
		if (count >= TAPS_PER_AD) {
			count = 0;
		}
	}
}

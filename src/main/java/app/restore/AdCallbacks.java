package app.restore;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * The listener of the banner that StorageUtils.loadBannerAd puts at the bottom of a screen: the
 * banner stays hidden until an ad has loaded.
 */
public class AdCallbacks {

	public static AdListener adListener = new AdListener() {
		@Override
		public void onError(Ad ad, AdError adError) {
		}

		@Override
		public void onAdLoaded(Ad ad) {
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};
}

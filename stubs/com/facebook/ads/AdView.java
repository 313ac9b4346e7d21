/*
 * Stand-in for the Audience Network banner view (ads are a service that is not rebuilt here).
 * It shows no ad: loadAd answers the listener's error path, as the SDK does with no network.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

	private final String placementId;

	/**
	 * adSize is dropped.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
	}

	public String getPlacementId() {
		return placementId;
	}

	public AdViewLoadConfigBuilder buildLoadAdConfig() {
		return new AdViewLoadConfigBuilder();
	}

	public void loadAd(AdViewLoadConfig config) {
		if (config.listener != null) {
			// Always fails with NETWORK_ERROR at once on the calling thread, whereas the SDK loads
			// asynchronously and may call onAdLoaded.
			config.listener.onError(this, AdError.NETWORK_ERROR);
		}
	}

	public void destroy() {
	}

	public static class AdViewLoadConfig {
		AdListener listener;
	}

	public class AdViewLoadConfigBuilder {
		private final AdViewLoadConfig config = new AdViewLoadConfig();

		public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
			config.listener = listener;
			return this;
		}

		public AdViewLoadConfig build() {
			return config;
		}
	}
}

/*
 * Stand-in for the Audience Network ad type (see AdView).
 */
package com.facebook.ads;

public interface Ad {
	/**
	 * Only the placement id; the SDK's Ad also loads and destroys.
	 */
	String getPlacementId();
}

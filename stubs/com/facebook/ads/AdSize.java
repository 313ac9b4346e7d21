/*
 * Stand-in for the Audience Network banner sizes (see AdView).
 */
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50, BANNER_HEIGHT_90, RECTANGLE_HEIGHT_250
}

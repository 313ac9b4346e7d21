/*
 * Adds no behaviour to LinearLayout; only its type sets the ad row apart in layouts.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row at the bottom of a screen that holds the banner ad view.
 */
public class AdLinearLayout extends LinearLayout {

	public AdLinearLayout(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one used when the view is inflated from an XML layout.
	 */
	public AdLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Subclasses the platform TextView without adding behavior; each constructor passes its arguments
 * straight to the matching platform one, so layouts can inflate it.
 */
package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PixlUI text view (a TextView with a custom font, library not on Maven Central): the screens only cast
 * views to it and set their text, so it is a plain TextView.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

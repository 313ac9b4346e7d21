/*
 * Both constructors end in the two-argument one. It takes the theme's selectable background as the
 * foreground and makes the frame clickable.
 */
package com.valmetec.folderlock_v1.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows the platform's touch ripple over its child and takes the clicks for it.
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context) {
		this(context, null);
	}

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
		setForeground(a.getDrawable(0));
		// The styled array must be recycled once the drawable has been taken from it.
		a.recycle();
		// Clickable, so presses reach this frame and the foreground shows its pressed state.
		setClickable(true);
	}
}

/*
 * Adds no behaviour to ViewPager.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the tutorial's guide pages.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one used when the pager is inflated from XML.
     */
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

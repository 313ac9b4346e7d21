/*
 * Sets up a platform horizontal progress bar with a range of 0 to 100 and takes progress as a
 * double percentage.
 */
package com.mackhartley.roundedprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that the loading dialog fills (setProgressPercentage).
 */
public class RoundedProgressBar extends ProgressBar {

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /** Sets the progress in percent (0-100); the animate flag is accepted for the caller. */
    public void setProgressPercentage(double percent, boolean animate) {
        // Clamped, then truncated: 150 becomes 100, -5 becomes 0 and 42.9 becomes 42.
        setProgress((int) Math.max(0, Math.min(100, percent)));
    }
}

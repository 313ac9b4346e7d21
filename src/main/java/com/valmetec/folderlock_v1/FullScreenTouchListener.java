/*
 * Observes nothing and changes nothing.
 */
package com.valmetec.folderlock_v1;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of FullScreenViewActivity's pager; it consumes nothing, so paging stays with the
 * ViewPager itself.
 */
class FullScreenTouchListener implements View.OnTouchListener {

    private final FullScreenViewActivity activity;

    FullScreenTouchListener(FullScreenViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false reports the event as unconsumed, so the view's own touch handling still
        // gets it and swiping keeps working.
        return false;
    }
}

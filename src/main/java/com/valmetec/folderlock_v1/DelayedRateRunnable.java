/*
 * Adds a Buy button as an extra window on the activity's window manager. The button, its params
 * and the manager are stored in FeaturesActivity's fields, where they remain for the button's
 * later removal.
 */
package com.valmetec.folderlock_v1;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Shown a moment after the home screen opens when the rate prompt does not qualify: the floating
 * "Buy" button over the screen, which btnBuyonClick removes again.
 */
class DelayedRateRunnable implements Runnable {

	private final FeaturesActivity activity;

	DelayedRateRunnable(FeaturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A non-null windowManager marks the button as already added, so a second run adds
		// nothing; a finishing activity gets no overlay.
		if (activity.isFinishing() || activity.windowManager != null) {
			return;
		}
		activity.buyButton = new Button(activity);
		activity.buyButton.setText("Buy");
		activity.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.btnBuyonClick(v);
			}
		});
		// TYPE_APPLICATION ties the window to this activity, and FLAG_NOT_FOCUSABLE leaves key
		// input, Back included, with the screen beneath.
		activity.overLayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// The bottom-end corner, which is bottom right in a left-to-right layout.
		activity.overLayParams.gravity = Gravity.BOTTOM | Gravity.END;
		activity.windowManager = activity.getWindowManager();
		activity.windowManager.addView(activity.buyButton, activity.overLayParams);
	}
}

/*
 * Logs one fixed warning, at warn level under the tag TimingGuard, and does nothing else with the
 * context it is given.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;
import android.util.Log;

/**
 * Reports work on the main thread that takes longer than it should.
 */
public class TimingGuard {

	public static void onSlowLayout(Context context) {
		Log.w("TimingGuard", "Laying out the pattern grid took a second or more");
	}
}

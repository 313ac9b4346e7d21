/*
 * Keeps one shared instance but reloads the static preference handle from the Context of every
 * GetObject call. The getter and setter use that handle, so GetObject must run before them.
 */
package net.valmetec.folderlock_v1.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored app settings of the upgrade steps: whether the photo and video sizes have been filled in
 * (AppUpgradeHandler does it once).
 */
public class AppSettingsSharedPreferences {

	private static AppSettingsSharedPreferences appSettingsSharedPreferences = null;

	static Context context;
	static SharedPreferences myPrefs;
	private static String _fileName = "AppSettings";
	private static String _isPhotoAndVideoTimeStampinserted = "isPhotoAndVideoTimeStampinserted";

	private AppSettingsSharedPreferences() {

	}

	public static AppSettingsSharedPreferences GetObject(Context con) {
		if (appSettingsSharedPreferences == null) {
			appSettingsSharedPreferences = new AppSettingsSharedPreferences();
		}
		// The Context and the handle are replaced on every call, even when the instance already
		// exists, so the last caller's Context is the one held.
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return appSettingsSharedPreferences;
	}

	public boolean GetIsPhotoAndVideoTimeStampinserted() {
		// False until the setter stores true.
		return myPrefs.getBoolean(_isPhotoAndVideoTimeStampinserted, false);
	}

	public void SetIsPhotoAndVideoTimeStampinserted(Boolean isInserted) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		// A null Boolean throws here when it is unboxed.
		prefsEditor.putBoolean(_isPhotoAndVideoTimeStampinserted, isInserted);
		// commit writes synchronously before returning.
		prefsEditor.commit();
	}
}

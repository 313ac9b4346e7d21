/*
 * Persists one flag in the "StorageOptionSettings" preferences. GetObject must be called before
 * the getter or setter, because each call binds the static preferences to the given context. The
 * single instance itself carries no state.
 */
package net.valmetec.folderlockadvanced.storageoption;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored state of the storage option: whether the album/playlist/folder directories of the newer
 * folder layout have been created (DataMigration does it once).
 */
public class StorageOptionSharedPreferences {

	private static StorageOptionSharedPreferences storageOptionSharedPreferences = null;

	static Context context;
	static SharedPreferences myPrefs;
	private static String _fileName = "StorageOptionSettings";
	private static String _isFoldersCreatedInNewPath = "isFoldersCreatedInNewPath";

	private StorageOptionSharedPreferences() {

	}

	public static StorageOptionSharedPreferences GetObject(Context con) {
		if (storageOptionSharedPreferences == null) {
			storageOptionSharedPreferences = new StorageOptionSharedPreferences();
		}
		context = con;
		// Rebound on every call, so the context of the last caller is the one in use.
		myPrefs = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
		return storageOptionSharedPreferences;
	}

	public boolean GetIsFoldersCreatedInNewPath() {
		return myPrefs.getBoolean(_isFoldersCreatedInNewPath, false);
	}

	public void SetIsFoldersCreatedInNewPath(Boolean isFoldersCreatedInNewPath) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(_isFoldersCreatedInNewPath, isFoldersCreatedInNewPath);
		// commit writes synchronously, so a read right after this call returns the new value.
		prefsEditor.commit();
	}
}

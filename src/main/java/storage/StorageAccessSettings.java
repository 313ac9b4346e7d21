/*
 * Reads the storage access tree URI saved in the private "StorageAccess" preferences. getInstance
 * builds a new wrapper on every call, and an empty string means none was saved.
 */
package storage;

import android.content.Context;

/**
 * The storage access framework tree (an SD card folder) that the user granted the app, kept in
 * the "StorageAccess" preferences.
 */
public class StorageAccessSettings {

	private final Context context;

	private StorageAccessSettings(Context context) {
		// Keeping the application context stops the wrapper from holding on to an activity.
		this.context = context.getApplicationContext();
	}

	public static StorageAccessSettings getInstance(Context context) {
		return new StorageAccessSettings(context);
	}

	public String getTreeUri() {
		return context.getSharedPreferences("StorageAccess", Context.MODE_PRIVATE).getString("treeUri", "");
	}
}

/*
 * Gives every Robolectric test one external storage folder laid out like a phone's: a temporary
 * directory made once per JVM and removed at shutdown, then emptied and registered with
 * ShadowEnvironment each time the application is created.
 */
package com.valmetec.folderlock_v1;

import android.app.Application;

import org.apache.commons.io.FileUtils;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's storage laid out as a phone has it (src/test/resources/robolectric.properties names this application,
 * so every test and the start command run with it): one external storage, the same folder through the run as a
 * phone's /storage/emulated/0 is, that holds DCIM, Download, Music and the rest, and is the first storage volume.
 * Each test starts on it empty.
 */
public class PhoneApplication extends Application {
	/**
	 * Static, so all tests in the JVM share one path; only its contents are cleared between them.
	 */
	private static final File STORAGE = storage();

	private static File storage() {
		try {
			File storage = Files.createTempDirectory("phone-storage").toFile();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(storage)));
			return storage;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// cleanDirectory empties the folder but keeps it, so the path registered below stays
			// valid.
			FileUtils.cleanDirectory(STORAGE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowEnvironment.addExternalDir(STORAGE.getAbsolutePath());
		ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
	}
}

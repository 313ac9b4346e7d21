/*
 * Collects matching files by a depth-first walk from the external storage folder, in listFiles
 * order; the four public methods all run the same walk.
 */
package com.valmetec.folderlock_v1.utilities;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the device's files with the given extensions, walking the external storage folder and its
 * sub folders (hidden "." folders and the vault's own folder are skipped). The extension " " stands for every file.
 */
public class FileScanner {

	public ArrayList<File> findFiles(String[] extensions) {
		ArrayList<File> found = new ArrayList<File>();
		scan(Environment.getExternalStorageDirectory(), extensions, found);
		return found;
	}

	public ArrayList<File> getFiles(String[] extensions) {
		return findFiles(extensions);
	}

	public ArrayList<File> scanFiles(String[] extensions) {
		return findFiles(extensions);
	}

	public ArrayList<File> getOtherFiles(String[] extensions) {
		return findFiles(extensions);
	}

	private void scan(File dir, String[] extensions, ArrayList<File> found) {
		// A null from listFiles, as for an unreadable folder, just ends that branch.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// The vault folder is matched as the path rootDir + baseFolder, so its contents are
			// never listed.
			if (child.getName().startsWith(".") || child.equals(new File(app.FolderPaths.rootDir, app.FolderPaths.baseFolder))) {
				continue;
			}
			if (child.isDirectory()) {
				scan(child, extensions, found);
			} else if (matches(child.getName(), extensions)) {
				found.add(child);
			}
		}
	}

	private boolean matches(String name, String[] extensions) {
		String lower = name.toLowerCase(Locale.US);
		for (String extension : extensions) {
			// Case doesn't matter: "IMG.JPG" matches "jpg", while " " matches any file, even one
			// with no extension.
			if (extension.equals(" ") || lower.endsWith("." + extension.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}
}

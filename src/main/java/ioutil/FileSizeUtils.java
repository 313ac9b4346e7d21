/*
 * Sums file lengths, going down into subfolders recursively.
 */
package ioutil;

import java.io.File;

/**
 * Sizes of files and folders in bytes.
 */
public class FileSizeUtils {

	public static long getFileLength(File file) {
		return file.length();
	}

	/** The size of everything under the folder; 0 when it does not exist. */
	public static long getFolderLength(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			// listFiles returns null for a missing path or for a plain file; length then gives 0
			// for the missing path and the file's size for the file.
			return folder.length();
		}
		long size = 0;
		for (File file : files) {
			size += file.isDirectory() ? getFolderLength(file) : file.length();
		}
		return size;
	}
}

package com.valmetec.folderlock_v1.utilities;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers of the older modules. A hidden file is kept under its hidden name (see FileUtils) with
 * its first bytes reversed ("NS encryption"), which is undone by reversing them again.
 */
public class Utilities {

	public static String ChangeFileExtention(String name) {
		return FileUtils.encodeFileName(name);
	}

	public static String ChangeFileExtentionToOrignal(String name) {
		return FileUtils.decodeFileName(name);
	}

	public static String FileName(String path) {
		return FileUtils.getFileName(path);
	}

	/** The size of the file at the path for a list row, such as "12.5 KB". */
	public static String FileSize(String path) {
		double size = new File(path).length();
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.1f %s", size, units[unit]);
	}

	/** Reverses the file's first AppState bufferSize bytes in place; doing it twice gives the file back. */
	public static void NSEncryption(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			int len = (int) Math.min(app.AppState.bufferSize, raf.length());
			byte[] header = new byte[len];
			raf.readFully(header);
			for (int i = 0, j = len - 1; i < j; i++, j--) {
				byte b = header[i];
				header[i] = header[j];
				header[j] = b;
			}
			raf.seek(0);
			raf.write(header);
		} finally {
			raf.close();
		}
	}

	public static void NSDecryption(File file) throws IOException {
		NSEncryption(file);
	}

	/** Moves the file into the folder under its hidden name, encrypts it, and returns the new path. */
	public static String HideFile(Context context, File file, File folder) throws IOException {
		String path = FileUtils.importFile(context, file, folder);
		NSEncryption(new File(path));
		return path;
	}

	/** Moves a file that is already hidden into the folder as it is, and returns the new path. */
	public static String RecoveryHideFileSDCard(Context context, File file, File folder) throws IOException {
		return FileUtils.moveToFolder(context, file, folder);
	}

	public static String RecoveryHideFileSDCard(Context context, File file, String folder) throws IOException {
		return RecoveryHideFileSDCard(context, file, new File(folder));
	}

	/** Moves a recovered vault file to the given place, keeping it encrypted, and returns the new path. */
	public static String RecoveryEntryFile(Context context, File file, File location) throws IOException {
		File folder = location.getParentFile();
		if (folder != null) {
			folder.mkdirs();
		}
		if (!file.renameTo(location)) {
			throw new IOException("Cannot move " + file + " to " + location);
		}
		return location.getAbsolutePath();
	}

	/** Decrypts a hidden file and puts it back under its original name; false when it fails. */
	public static boolean UnHideFile(Context context, String hiddenPath, String originalPath) throws IOException {
		NSDecryption(new File(hiddenPath));
		return FileUtils.unhideFile(context, hiddenPath, originalPath);
	}

	/** Moves a hidden video thumbnail to its new hidden place, as it is. */
	public static void UnHideThumbnail(Context context, String thumbnailPath, String hiddenPath) throws IOException {
		File target = new File(hiddenPath);
		target.getParentFile().mkdirs();
		if (!new File(thumbnailPath).renameTo(target)) {
			throw new IOException("Cannot move " + thumbnailPath);
		}
	}

	public static void DeleteFile(String path) {
		new File(path).delete();
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String getFileLastModifiedDate(File file) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
	}

	public static String getStringFromFile(File file) {
		try {
			return FileUtils.readFileText(file);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static void writeStringToFile(String text, File file) throws IOException {
		FileUtils.writeFileText(text, file);
	}

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}

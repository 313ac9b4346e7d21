/*
 * Gathers file moves, copies, hiding and unhiding, plain byte and text I/O, and a few app checks
 * for the older screens. Hiding moves or encrypts a file into a vault folder under its '#' name,
 * and unhiding decodes the name and moves it back. Both go through uniqueFile, so nothing is
 * overwritten, and through the private move, which tries a rename and falls back to copy and
 * delete. initStorage must run before the path holders it fills are read.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;

import app.restore.CipherUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * File helpers of the older screens. A hidden file keeps its name with the extension's '.' turned
 * into '#' ("photo.jpg" is kept as "photo#jpg"), so that no gallery or file browser opens it.
 */
public class FileUtils {

	/** The folder that unhidden files go to when their original folder can't be made again. */
	public static final String UNHIDE_FOLDER = "FolderLock Unhide Files/";

	public static String getFileName(String path) {
		// Everything after the last '/'; with no '/' the index is -1 + 1 = 0 and the whole string
		// comes back.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The hidden form of a file name: the extension's '.' becomes '#'. */
	public static String encodeFileName(String name) {
		int dot = name.lastIndexOf('.');
		// Only the last '.' changes; for example, "a.b.jpg" becomes "a.b#jpg", and a name without
		// '.' stays as it is.
		return dot < 0 ? name : name.substring(0, dot) + "#" + name.substring(dot + 1);
	}

	/** The original form of a hidden file name: the last '#' becomes '.' again. */
	public static String decodeFileName(String name) {
		int hash = name.lastIndexOf('#');
		// Only the last '#' changes; for example, "a#b#jpg" becomes "a#b.jpg".
		return hash < 0 ? name : name.substring(0, hash) + "." + name.substring(hash + 1);
	}

	public static String toHiddenName(String name) {
		return encodeFileName(name);
	}

	public static String hideExtension(String name) {
		return encodeFileName(name);
	}

	public static String encryptFileName(String name) {
		return encodeFileName(name);
	}

	public static String toOriginalName(String name) {
		return decodeFileName(name);
	}

	public static String restoreExtension(String name) {
		return decodeFileName(name);
	}

	public static String decryptFileName(String name) {
		return decodeFileName(name);
	}

	public static String sanitizeFileName(String name) {
		return decodeFileName(name);
	}

	/** A file in the folder for the given name that does not exist yet ("a.jpg", "a(1).jpg", ...). */
	public static File uniqueFile(File folder, String name) {
		File file = new File(folder, name);
		// The '.' is used when it comes after the first character, else the '#', so hidden names
		// keep their extension too: "photo#jpg" becomes "photo(1)#jpg", then "photo(2)#jpg".
		int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.lastIndexOf('#');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		// The file is not created; only the first free name is returned.
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, base + "(" + i + ")" + ext);
		}
		return file;
	}

	/** Where a file hidden into the folder goes: its hidden name there, made unique. */
	public static File resolveDestination(Context context, File source, File folder) {
		// The folder is made first, so uniqueFile's exists checks run against the real folder.
		folder.mkdirs();
		return uniqueFile(folder, encodeFileName(source.getName()));
	}

	/** Moves a file into the folder under its hidden name and returns the new path. */
	public static String importFile(Context context, File source, File folder) throws IOException {
		File destination = resolveDestination(context, source, folder);
		move(source, destination);
		return destination.getAbsolutePath();
	}

	public static String hideFile(Context context, File source, File folder) throws IOException {
		return importFile(context, source, folder);
	}

	/** Moves a file into the folder, keeping its name, and returns the new path. */
	public static String moveToFolder(Context context, File source, File folder) throws IOException {
		folder.mkdirs();
		File destination = uniqueFile(folder, source.getName());
		move(source, destination);
		return destination.getAbsolutePath();
	}

	/**
	 * Puts a copy of a track into the folder as the vault keeps tracks (and the player and the cloud backup read
	 * them): encrypted with CipherUtil's AES-128, under its hidden name. Returns the new path.
	 */
	public static String copyFile(Context context, File source, File folder) throws IOException {
		File destination = resolveDestination(context, source, folder);
		// The source stays where it is; only an encrypted copy is written, and a false result from
		// CipherUtil becomes an IOException.
		if (!CipherUtil.encryptUsingCipherStream_AES128(source, destination)) {
			throw new IOException("not stored: " + source);
		}
		return destination.getAbsolutePath();
	}

	/** Copies the file at source into the folder at destination (or to that file); false when it fails. */
	public static boolean copyFile(String source, String destination) {
		File from = new File(source);
		File to = new File(destination);
		try {
			// The destination counts as a folder when it already is one or ends in '/'. For
			// example, ("/a/x.jpg", "/b/") writes "/b/x.jpg", or "/b/x(1).jpg" when that name
			// exists; otherwise the destination is the target file itself.
			if (to.isDirectory() || destination.endsWith("/")) {
				to.mkdirs();
				to = uniqueFile(to, from.getName());
			}
			copy(from, to);
			return true;
		} catch (IOException e) {
			// Only an IOException turns into false; other exceptions pass up.
			return false;
		}
	}

	/** Copies a file to the given file. */
	public static void copyFile(File source, File destination) throws IOException {
		copy(source, destination);
	}

	public static boolean moveFile(String source, String destination) {
		try {
			move(new File(source), new File(destination));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Puts a hidden file back under its original name: at the original path, or in the unhide
	 * folder when that folder can't be made. False when it fails.
	 */
	public static boolean unhideFile(Context context, String hiddenPath, String originalPath) {
		File target = new File(originalPath);
		// decodeFileName also accepts a name without '#', so a plain original name passes through
		// unchanged.
		String name = decodeFileName(target.getName());
		File folder = target.getParentFile();
		// Falls back when the original folder is missing and can't be made. For example, an
		// original "/x/DCIM/a.jpg" whose folder can't be remade ends as "a.jpg" in the unhide
		// folder on external storage.
		if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
			folder = new File(Environment.getExternalStorageDirectory(), UNHIDE_FOLDER);
			folder.mkdirs();
		}
		try {
			// uniqueFile keeps an existing file at the original place, so a second "a.jpg" comes
			// back as "a(1).jpg".
			move(new File(hiddenPath), uniqueFile(folder, name));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Puts a hidden track (kept encrypted, see copyFile) back decrypted, as unhideFile puts a file back. */
	public static boolean restoreFile(Context context, String hiddenPath, String originalPath) {
		File hidden = new File(hiddenPath);
		File plain = new File(hiddenPath + ".flplain");
		// The steps short-circuit, so a failed decryption stops before anything is deleted. The
		// plain copy's ".flplain" suffix never reaches the result, since unhideFile takes the name
		// from originalPath.
		return CipherUtil.decryptUsingCipherStream_AES128(hidden, plain) && hidden.delete() && unhideFile(context, plain.getPath(), originalPath);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static void deleteFolder(File folder, Context context) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Contents go first, since a folder is only deleted once it is empty.
				if (file.isDirectory()) {
					deleteFolder(file, context);
				} else {
					file.delete();
				}
			}
		}
		folder.delete();
	}

	public static byte[] readBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return streams.StreamUtils.toByteArray(in);
		} finally {
			// The stream is closed in finally, whether or not reading throws.
			in.close();
		}
	}

	public static byte[] readFile(File file) throws IOException {
		return readBytes(file);
	}

	public static void writeBytes(byte[] data, File file) throws IOException {
		// Missing parent folders are made; an existing file is overwritten from the start.
		File folder = file.getParentFile();
		if (folder != null) {
			folder.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static void writeFile(byte[] data, File file) throws IOException {
		writeBytes(data, file);
	}

	public static String readFileText(File file) throws IOException {
		// Text is always UTF-8, both ways.
		return new String(readBytes(file), StandardCharsets.UTF_8);
	}

	public static String readFileToString(File file) throws IOException {
		return readFileText(file);
	}

	public static String readTextFile(File file) throws IOException {
		return readFileText(file);
	}

	public static void writeFileText(String text, File file) throws IOException {
		writeBytes(text.getBytes(StandardCharsets.UTF_8), file);
	}

	public static void writeTextFile(String text, File file) throws IOException {
		writeFileText(text, file);
	}

	public static void writeStringToFile(String text, File file) throws IOException {
		writeFileText(text, file);
	}

	public static void writeStringToFile(String text, String path) throws IOException {
		writeFileText(text, new File(path));
	}

	/** A small copy of the picture for a folder cover or a grid cell. */
	public static Bitmap decodeThumbnail(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Each side is cut to a quarter; for example, 4000x3000 decodes as 1000x750, one sixteenth
		// of the pixels. decodeFile returns null for a file it can't decode.
		options.inSampleSize = 4;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** The pattern as the digits of the cells in draw order, numbered 1 to 9 row by row. */
	public static String patternToString(List<Point> pattern) {
		StringBuilder digits = new StringBuilder();
		for (Point p : pattern) {
			// With x and y from 0 to 2, (0,0) is 1, (1,1) is 5 and (2,2) is 9. An L down the left
			// column and over to the middle, (0,0),(0,1),(0,2),(1,2), gives "1478".
			digits.append(p.y * 3 + p.x + 1);
		}
		return digits.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when the service is missing or there is no active network.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** Ads are shown to users without pro. */
	public static boolean isAdAllowed(Context context) {
		return !SecurityLockManager.getInstance(context).isProUser();
	}

	/** Hides the row that holds the banner ad. */
	public static void hideAdContainer(Context context, ViewGroup container) {
		container.setVisibility(View.GONE);
	}

	/** The rate prompt is offered while the app has not been rated ("RateThisApp"/"Rated"). */
	public static boolean canShowRate(Context context) {
		return !context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).getBoolean("Rated", false);
	}

	/**
	 * The older layout's paths: the vault folder lies under the chosen storage path, and so do the
	 * contact files (Config) and the notes and wallet files that FolderPaths.storageRoot starts.
	 */
	public static void initStorage(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("StorageOption", Context.MODE_PRIVATE);
		// Each holder below is overwritten from the saved choice, so all of them agree until
		// initStorage runs again.
		StoragePaths.isSdCardStorage = prefs.getBoolean("IsStorageSDCard", false);
		StoragePaths.storagePath = prefs.getString("STORAGEPATH", StoragePaths.defaultStoragePath);
		HiddenFileNames.STORAGEPATH = StoragePaths.storagePath;
		Config.ROOT_PATH = StoragePaths.storagePath;
		Config.CONTACT_GROUP_LOCATION = HiddenFileNames.CONTACTS;
		app.FolderPaths.storageRoot = StoragePaths.storagePath;
	}

	/** The vault folder exists on the chosen storage, so no data transfer is needed. */
	public static boolean isStorageReady(Context context) {
		// Paths are reloaded first, so the check uses the current storage choice.
		initStorage(context);
		return new File(StoragePaths.storagePath + HiddenFileNames.STORAGE + HiddenFileNames.FOLDERLOCK).isDirectory();
	}

	/** Drops the vault's database, as a "deletedb.fl" marker asks. */
	public static void deleteLegacyDatabase(Context context) {
		context.deleteDatabase(com.valmetec.folderlock_v1.db.helper.DatabaseHelper.DATABASE_NAME);
	}

	/** Clears the session state that an unlock starts fresh. */
	public static void onUnlocked(Context context) {
		AppState.isUnlocked = true;
		AppState.wrongAttempts = 0;
		// commit writes at once, so the flag is stored before the call returns.
		context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
	}

	private static void move(File source, File destination) throws IOException {
		File folder = destination.getParentFile();
		if (folder != null) {
			folder.mkdirs();
		}
		// renameTo is quick but can fail, for example across storage volumes; then the bytes are
		// copied and the source deleted. If copying throws, the source stays and the exception
		// passes up.
		if (!source.renameTo(destination)) {
			copy(source, destination);
			source.delete();
		}
	}

	private static void copy(File source, File destination) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				// Reads 8 KB at a time; read gives -1 at the end, which stops the loop.
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				// The output closes before the input in the nested finally blocks, each even when
				// the other step throws.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}

/*
 * Global, mutable path settings held as public static fields. They are computed once, when the
 * class loads, from the external storage root, app.FolderPaths and HiddenFileNames. Many fields
 * hold the same value under different names. Assigning one of them later leaves the others
 * unchanged, so code that reads a different alias keeps seeing the load-time value.
 */
package com.valmetec.folderlock_v1.utilities;

public class StoragePaths {

	/** The older layout: the storage root, then the vault's folders as HiddenFileNames names them. */
	public static String defaultStoragePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/";
	/**
	 * Starts equal to defaultStoragePath. Reassigning it does not update baseDir, storagePath,
	 * scopedRootPath or the other copies.
	 */
	public static String storageRoot = defaultStoragePath;
	public static String rootPath = app.FolderPaths.rootDir;
	/**
	 * Drops the last character of contactsDir, so when that name ends in '/' the result has no
	 * trailing slash; an empty contactsDir would make substring throw during class initialization.
	 */
	public static String rootDir = app.FolderPaths.rootDir + app.FolderPaths.contactsDir.substring(0, app.FolderPaths.contactsDir.length() - 1);
	/**
	 * Same trimming as rootDir, here applied to audiosDir.
	 */
	public static String rootDirectory = app.FolderPaths.rootDir + app.FolderPaths.audiosDir.substring(0, app.FolderPaths.audiosDir.length() - 1);
	public static String baseDir = defaultStoragePath;
	public static String baseDirectory = defaultStoragePath;
	/**
	 * TransferHelper.run builds the vault folder path from this field.
	 */
	public static String storagePath = defaultStoragePath;
	public static String basePath = app.FolderPaths.rootDir + app.FolderPaths.baseFolder;
	public static String folderName = HiddenFileNames.FOLDERLOCK;
	public static String folderSeparator = "/";
	public static String separator = "/";
	public static String fileSeparator = "/";
	public static String pathSeparator = "/";
	public static String documentsFolder = HiddenFileNames.DOCUMENTS;
	public static String photosFolder = HiddenFileNames.PHOTOS;
	public static String scopedRootPath = defaultStoragePath;
	/**
	 * Empty at load, unlike the other roots, which start at the storage root.
	 */
	public static String secondaryStorageRoot = "";
	public static String miscellaneousFolder = HiddenFileNames.MISCELLANEOUS;
	public static String miscFolderPrefix = HiddenFileNames.MISCELLANEOUS;
	public static String notesPath = HiddenFileNames.NOTES;
	public static String audioSubDirectory = HiddenFileNames.AUDIOS;
	public static String voiceMemoFolder = app.FolderPaths.userFolder + "VoiceMemos/";
	public static String subFolder = app.FolderPaths.contactsDir;
	public static String walletFolder = HiddenFileNames.WALLETS;
	public static String walletPath = HiddenFileNames.WALLETS;
	public static String walletDir = HiddenFileNames.WALLETS;
	public static String walletsDir = HiddenFileNames.WALLETS;
	public static String walletsFolder = HiddenFileNames.WALLETS;
	public static String walletsPath = HiddenFileNames.WALLETS;
	public static String walletsSubdirectory = HiddenFileNames.WALLETS;
	public static String passportsFolder = HiddenFileNames.WALLETS;
	public static String passportsDirectory = HiddenFileNames.WALLETS;
	/**
	 * The storage root joined with the audio folder name; baseFolder and secondaryFolder start out
	 * identical.
	 */
	public static String baseFolder = defaultStoragePath + HiddenFileNames.AUDIOS;
	public static String secondaryFolder = defaultStoragePath + HiddenFileNames.AUDIOS;


	public static String alternateStoragePath = "";
	public static String alternateStorageRoot = "";
	/**
	 * These flags start false, and the SD-card path starts empty until something assigns them.
	 */
	public static boolean dataTransferActive;
	public static boolean hasSdCard;
	public static boolean isSdCardStorage;
	public static String sdCardPath = "";
	public static boolean transferPending;
}

package storage;

/**
 * Constants of the vault's file moves.
 */
public class StorageConstants {

	/** Files under this root are on the same volume as the vault, so they are moved by renaming. */
	public static String storageMarker = android.os.Environment.getExternalStorageDirectory().getPath();

	/** From this SDK level a moved file is announced to the media scanner. */
	public static int scanSdkVersion = 19;

	/** The suffix of a note's file in the vault. */
	public static String notesExtension = ".dat";
}

/*
 * Runs every step in a fixed order on the calling thread. Storage is set up first, then MoveData's
 * four steps run on one shared instance, then DataMigration runs, and finally the vault folder is
 * created under StoragePaths.storagePath. Only the application context is kept, so the helper
 * never holds on to the caller's activity.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;

/**
 * The data transfer of the first start of a version: moves the vault's files, notes, contacts and
 * wallets to the chosen storage, writing the files of those that are only rows (MoveData), and
 * converts what is still in the older folder layout (DataMigration).
 */
public class TransferHelper {

	private final Context context;

	private TransferHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static TransferHelper create(Context context) {
		return new TransferHelper(context);
	}

	/**
	 * An exception thrown by any step skips all the steps after it, including the final mkdirs.
	 */
	public void run() {
		initStorage();
		MoveData.getInstance(context).GetDataFromDataBase();
		MoveData.getInstance(context).MoveDataToORFromCard();
		MoveData.getInstance(context).ReadNotesContactsWalletsAndWriteInXml();
		MoveData.getInstance(context).NotesContactsWalletsMove();
		new DataMigration(context).startDataMigration();
		// mkdirs creates any missing parent folders; its false result (when the folder exists or
		// cannot be made) is ignored.
		new java.io.File(StoragePaths.storagePath + HiddenFileNames.STORAGE + HiddenFileNames.FOLDERLOCK).mkdirs();
	}

	private void initStorage() {
		FileUtils.initStorage(context);
	}
}

/*
 * Wraps MiscellaneousDatabase for one import. Call openWritable, add each file, then call
 * closeDatabase.
 */
package com.valmetec.folderlock_v1.data.access;

import android.content.Context;

import com.valmetec.folderlock_v1.entities.ImportFileItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase;

/**
 * The older miscellaneous import screen's session: each imported file becomes a tbl_miscellaneous row.
 */
public class ImportSession {
	private final MiscellaneousDatabase database;

	public ImportSession(Context context) {
		database = new MiscellaneousDatabase(context);
	}

	public void openWritable() {
		database.openWritable();
	}

	/** Stores the file imported from item's path to storedPath, in item's folder. */
	public void addFile(ImportFileItem item, String storedPath) {
		// The item's name, source path and folder go into the row. The stored path goes to
		// addMiscellaneous separately, so the source path is kept as the original location.
		MiscItem miscItem = new MiscItem();
		miscItem.setName(item.getName());
		miscItem.setOriginalLocation(item.getPath());
		miscItem.setFolderId(item.getFolderId());
		database.addMiscellaneous(miscItem, storedPath);
	}

	public void closeDatabase() {
		database.close();
	}
}

/*
 * Binds the generic FolderTable to tbl_miscellaneous_folders and supplies the mapping from a
 * cursor row to MiscellaneousFolderInfo. The queries and the insert come from the base class.
 */
package com.valmetec.folderlock_v1.data.access;

import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.db.dal.FolderTable;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;

import java.util.List;

/**
 * The older miscellaneous screens' access to tbl_miscellaneous_folders (the same table MiscellaneousFolderDatabase uses).
 */
public class MiscellaneousFolderTable extends FolderTable<MiscellaneousFolderInfo> {

	public MiscellaneousFolderTable(Context context) {
		super(context, "tbl_miscellaneous_folders");
	}

	public void addFolder(MiscellaneousFolderInfo album) {
		// Only the name and path are passed on; the album's id is not used.
		insertFolder(album.getName(), album.getPath());
	}

	@Override
	protected MiscellaneousFolderInfo read(Cursor cursor) {
		MiscellaneousFolderInfo album = new MiscellaneousFolderInfo();
		album.setId(cursor.getInt(0));
		album.setName(cursor.getString(1));
		album.setPath(cursor.getString(2));
		return album;
	}

	/** Folders of the current account mode, by id. */
	public List<MiscellaneousFolderInfo> getFolders() {
		return readFolders();
	}

	/** Returns an empty folder when no row has this id. */
	public MiscellaneousFolderInfo getFolder(int folderId) {
		return readFolder(folderId, new MiscellaneousFolderInfo());
	}
}

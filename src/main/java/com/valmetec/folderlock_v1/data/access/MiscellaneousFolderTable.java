package com.valmetec.folderlock_v1.data.access;

import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.db.dal.FolderTable;
import com.valmetec.folderlock_v1.entities.AlbumInfo;

import java.util.List;

/**
 * The older miscellaneous screens' access to tbl_miscellaneous_folders (the same table MiscellaneousFolderDatabase uses).
 */
public class MiscellaneousFolderTable extends FolderTable<AlbumInfo> {

	public MiscellaneousFolderTable(Context context) {
		super(context, "tbl_miscellaneous_folders");
	}

	public void addFolder(AlbumInfo album) {
		insertFolder(album.getName(), album.getPath());
	}

	@Override
	protected AlbumInfo read(Cursor cursor) {
		AlbumInfo album = new AlbumInfo();
		album.setId(cursor.getInt(0));
		album.setName(cursor.getString(1));
		album.setPath(cursor.getString(2));
		return album;
	}

	/** Folders of the current account mode, by id. */
	public List<AlbumInfo> getFolders() {
		return readFolders();
	}

	/** Returns an empty folder when no row has this id. */
	public AlbumInfo getFolder(int folderId) {
		return readFolder(folderId, new AlbumInfo());
	}
}

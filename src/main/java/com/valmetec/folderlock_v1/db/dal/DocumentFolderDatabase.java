/*
 * Gives access to document folders in tbl_document_folders on top of FolderTable. The base class
 * owns the handle and the insert and query SQL, and this class only maps a cursor row to a
 * DocumentFolderInfo. The base handle must be opened before any query, and closeDatabase closes
 * it.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;

import java.util.List;

/**
 * The older document screens' access to tbl_document_folders (the table documents.DocumentDatabase uses).
 */
public class DocumentFolderDatabase extends FolderTable<DocumentFolderInfo> {

	public DocumentFolderDatabase(Context context) {
		super(context, "tbl_document_folders");
	}

	public void closeDatabase() {
		close();
	}

	public void addFolder(DocumentFolderInfo folder) {
		insertFolder(folder.getFolderName(), folder.getFolderLocation());
	}

	@Override
	protected DocumentFolderInfo read(Cursor cursor) {
		DocumentFolderInfo folder = new DocumentFolderInfo();
		folder.setId(cursor.getInt(0));
		folder.setFolderName(cursor.getString(1));
		folder.setFolderLocation(cursor.getString(2));
		return folder;
	}

	/** Folders of the current account mode, by id. */
	public List<DocumentFolderInfo> getFolders() {
		return readFolders();
	}

	/** Returns null when no row has this id. */
	public DocumentFolderInfo getFolder(int folderId) {
		return readFolder(folderId, null);
	}

	public int getLastFolderId() {
		// MAX returns one row even on an empty table. Unlike readFolders, this maximum covers
		// folders of both account modes.
		Cursor cursor = database.rawQuery("SELECT MAX(_id) FROM tbl_document_folders", null);
		int id = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}
}

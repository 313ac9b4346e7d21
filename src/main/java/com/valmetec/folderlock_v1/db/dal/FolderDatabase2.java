package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.StorageUtils;

/**
 * The older document screens' access to tbl_document_folders (the table documents.DocumentDatabase uses).
 */
public class FolderDatabase2 {
	private final DatabaseHelper helper;
	private SQLiteDatabase database;

	public FolderDatabase2(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void openWrite() {
		database = helper.getWritableDatabase();
	}

	public void openRead() {
		database = helper.getReadableDatabase();
	}

	public void openReadable() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		if (database != null)
			database.close();
	}

	public void closeDatabase() {
		close();
	}

	public void addFolder(DocumentFolderInfo folder) {
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getFolderName());
		values.put("fl_folder_location", folder.getFolderLocation());
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		values.put("SortBy", 0);
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		values.put("fl_email", AppState.userEmail);
		database.insert("tbl_document_folders", null, values);
	}

	private static DocumentFolderInfo read(Cursor cursor) {
		DocumentFolderInfo folder = new DocumentFolderInfo();
		folder.setId(cursor.getInt(0));
		folder.setFolderName(cursor.getString(1));
		folder.setFolderLocation(cursor.getString(2));
		return folder;
	}

	/** Folders of the current account mode, by id. */
	public List<DocumentFolderInfo> getFolders() {
		List<DocumentFolderInfo> folders = new ArrayList<DocumentFolderInfo>();
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** Returns null when no row has this id. */
	public DocumentFolderInfo getFolder(int folderId) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE _id = ?",
				new String[] {String.valueOf(folderId)});
		DocumentFolderInfo folder = cursor.moveToNext() ? read(cursor) : null;
		cursor.close();
		return folder;
	}

	public int getLastFolderId() {
		Cursor cursor = database.rawQuery("SELECT MAX(_id) FROM tbl_document_folders", null);
		int id = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}
}

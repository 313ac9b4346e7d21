package com.valmetec.folderlock_v1.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

import app.StorageUtils;

/**
 * tbl_document_folders access in the names of the older document screens and the cloud code.
 * Lists are of the current account mode.
 */
public class DocumentFolderDAL {

	SQLiteDatabase database;
	DatabaseHelper helper;
	Context con;

	public DocumentFolderDAL(Context context) {
		helper = new DatabaseHelper(context);
		con = context;
	}

	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	public void close() {
		database.close();
	}

	public void AddDocumentFolder(DocumentFolder folder) {
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getFolderName());
		values.put("fl_folder_location", folder.getFolderLocation());
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		values.put("SortBy", 0);
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		database.insert("tbl_document_folders", null, values);
	}

	/** Renames a folder and moves its location. */
	public void UpdateFolderName(DocumentFolder folder) {
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getFolderName());
		values.put("fl_folder_location", folder.getFolderLocation());
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folder.getId())});
	}

	public void UpdateFolderLocationOnly(DocumentFolder folder) {
		ContentValues values = new ContentValues();
		values.put("fl_folder_location", folder.getFolderLocation());
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folder.getId())});
	}

	private static DocumentFolder read(Cursor cursor) {
		DocumentFolder folder = new DocumentFolder();
		folder.setId(cursor.getInt(0));
		folder.setFolderName(cursor.getString(1));
		folder.setFolderLocation(cursor.getString(2));
		folder.set_modifiedDateTime(cursor.getString(6));
		return folder;
	}

	public List<DocumentFolder> GetFolders() {
		List<DocumentFolder> folders = new ArrayList<DocumentFolder>();
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** Returns an empty folder when no row has this id. */
	public DocumentFolder GetFolder(int folderId) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE _id = ?", new String[] {String.valueOf(folderId)});
		DocumentFolder folder = cursor.moveToNext() ? read(cursor) : new DocumentFolder();
		cursor.close();
		return folder;
	}

	public String GetFolderName(int folderId) {
		return GetFolder(folderId).getFolderName();
	}

	public String GetFolderName(String folderId) {
		return GetFolderName(Integer.parseInt(folderId));
	}

	public int GetLastFolderId() {
		Cursor cursor = database.rawQuery("SELECT MAX(_id) FROM tbl_document_folders", null);
		int id = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}

	/** The id of this account's folder of that name, 0 when none. */
	public int IfFolderNameExistReturnId(String folderName) {
		Cursor cursor = database.rawQuery("SELECT _id FROM tbl_document_folders WHERE folder_name = ? AND IsFakeAccount = ?",
				new String[] {folderName, String.valueOf(SecurityLockState.isFakeAccount)});
		int id = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}

	// Names the data-migration code calls.
	public DocumentFolder GetFolderById(int folderId) {
		return GetFolder(folderId);
	}

	public List<DocumentFolder> GetAllDocumentFolders() {
		return GetFolders();
	}

	public void UpdateFolderLocation(int folderId, String newLocation) {
		ContentValues values = new ContentValues();
		values.put("fl_folder_location", newLocation);
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folderId)});
	}
}

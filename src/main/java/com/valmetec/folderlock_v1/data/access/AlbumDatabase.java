package com.valmetec.folderlock_v1.data.access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.AlbumInfo;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.StorageUtils;

/**
 * The older miscellaneous screens' access to tbl_miscellaneous_folders (the same table MiscellaneousFolderDatabase uses).
 */
public class AlbumDatabase {
	private final DatabaseHelper helper;
	private SQLiteDatabase database;

	public AlbumDatabase(Context context) {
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

	public void addFolder(AlbumInfo album) {
		ContentValues values = new ContentValues();
		values.put("folder_name", album.getName());
		values.put("fl_folder_location", album.getPath());
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		values.put("SortBy", 0);
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		values.put("fl_email", AppState.userEmail);
		database.insert("tbl_miscellaneous_folders", null, values);
	}

	private static AlbumInfo read(Cursor cursor) {
		AlbumInfo album = new AlbumInfo();
		album.setId(cursor.getInt(0));
		album.setName(cursor.getString(1));
		album.setPath(cursor.getString(2));
		return album;
	}

	/** Folders of the current account mode, by id. */
	public List<AlbumInfo> getFolders() {
		List<AlbumInfo> folders = new ArrayList<AlbumInfo>();
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_miscellaneous_folders WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** Returns an empty folder when no row has this id. */
	public AlbumInfo getFolder(int folderId) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_miscellaneous_folders WHERE _id = ?",
				new String[] {String.valueOf(folderId)});
		AlbumInfo album = cursor.moveToNext() ? read(cursor) : new AlbumInfo();
		cursor.close();
		return album;
	}
}

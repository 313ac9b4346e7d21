/*
 * Gives shared access to a folder table whose name the subclass passes in. The subclass supplies
 * read() to map one row, and this class owns the helper, the open handle and the insert and query
 * SQL. A caller opens with openWrite or openRead, runs the queries and then calls close; database
 * stays null until an open method runs. New folders are stamped with the current
 * SecurityLockState.isFakeAccount value, and readFolders filters on it, so each account mode lists
 * only its own folders.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.StorageUtils;

/**
 * A folder table (tbl_document_folders, tbl_miscellaneous_folders) as the older screens use it; shared by
 * DocumentFolderDatabase and data.access.MiscellaneousFolderTable. Each subclass reads its folder type from a row.
 */
public abstract class FolderTable<T> {
	private final DatabaseHelper helper;
	/**
	 * This name is joined into the SQL text of both queries, so it must be a plain table name.
	 */
	private final String table;
	protected SQLiteDatabase database;

	protected FolderTable(Context context, String table) {
		helper = new DatabaseHelper(context);
		this.table = table;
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

	/**
	 * Does nothing when no open method has run yet.
	 */
	public void close() {
		if (database != null)
			database.close();
	}

	/** A new folder row of the current account mode: SortBy 0, modified now. */
	public static ContentValues newFolderValues(String name, String location) {
		// Static and needs no handle. fl_email is not set here; insertFolder adds it.
		ContentValues values = new ContentValues();
		values.put("folder_name", name);
		values.put("fl_folder_location", location);
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		values.put("SortBy", 0);
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		return values;
	}

	/** Stores a new folder with the current email. */
	protected void insertFolder(String name, String location) {
		ContentValues values = newFolderValues(name, location);
		values.put("fl_email", AppState.userEmail);
		database.insert(table, null, values);
	}

	protected abstract T read(Cursor cursor);

	/** Folders of the current account mode, by id. */
	protected List<T> readFolders() {
		List<T> folders = new ArrayList<T>();
		// The account flag is bound as a string argument. SELECT * hands read() the table's own
		// column order.
		Cursor cursor = database.rawQuery("SELECT * FROM " + table + " WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** The folder with this id; none when no row has it. */
	protected T readFolder(int folderId, T none) {
		Cursor cursor = database.rawQuery("SELECT * FROM " + table + " WHERE _id = ?",
				new String[] {String.valueOf(folderId)});
		// Unlike readFolders, this lookup does not filter by account mode. The caller's none
		// value, which may be null, is returned when no row matches.
		T folder = cursor.moveToNext() ? read(cursor) : none;
		cursor.close();
		return folder;
	}
}

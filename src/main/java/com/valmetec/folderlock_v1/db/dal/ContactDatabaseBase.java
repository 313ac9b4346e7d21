/*
 * Each subclass owns its own DatabaseHelper and keeps the open handle in database. Every subclass
 * query needs open, openWrite, openForWrite or openRead to have run first.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * The handle of the contact tables shared by the contact data access classes: open (write or read) and close.
 */
public abstract class ContactDatabaseBase {
	protected SQLiteDatabase database;
	protected DatabaseHelper helper;

	protected ContactDatabaseBase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void openWrite() {
		open();
	}

	public void openForWrite() {
		open();
	}

	public void openRead() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		// Calling close before any open does nothing.
		if (database != null) {
			database.close();
		}
	}

	protected int lastId(String table) {
		int id = 0;
		// Takes the maximum of the id column. The table name goes into the SQL text, and the
		// callers shown pass fixed names. The result stays 0 when no row comes back.
		Cursor cursor = database.rawQuery("SELECT MAX(id) FROM " + table, null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
}

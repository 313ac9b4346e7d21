/*
 * Holds the context, helper and the one SQLiteDatabase connection that DocumentDao,
 * DocumentDatabase and DocumentFolderDAL work through. Every open method replaces the connection
 * field, and the subclasses' queries assume one of them ran first.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * The open/close boilerplate shared by the documents data classes (DocumentDao, DocumentDatabase,
 * DocumentFolderDAL); the callers open the database first and close it after.
 */
public abstract class DocumentStore
{
	/**
	 * Package-private so the subclasses can reach these fields directly, as
	 * DocumentDatabase.addDocument does when it hands its connection to a DocumentDao.
	 */
	Context context;
	SQLiteDatabase database;
	DatabaseHelper helper;

	DocumentStore(Context context)
	{
		helper = new DatabaseHelper(context);
		this.context = context;
	}

	public void open()
	{
		// open and openWritable do the same; neither closes a connection already held.
		database = helper.getWritableDatabase();
	}

	public void openWritable()
	{
		database = helper.getWritableDatabase();
	}

	public void openReadable()
	{
		database = helper.getReadableDatabase();
	}

	public void close()
	{
		// Does nothing when no open method has run.
		if (database != null)
			database.close();
	}

	// Names the cloud and restore code call.
	public void openRead()
	{
		openReadable();
	}

	public void openReadableDatabase()
	{
		openReadable();
	}

	public void openWritableDatabase()
	{
		openWritable();
	}

	/** The first column of the first row of the query as a number, 0 when there is no row. */
	int firstInt(String query, String[] args)
	{
		Cursor cursor = database.rawQuery(query, args);
		// 0 is also what a stored 0 gives, so callers cannot tell "no row" from that value.
		int value = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return value;
	}
}

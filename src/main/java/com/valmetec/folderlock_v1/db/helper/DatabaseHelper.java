/*
 * Creates and opens the app's single database, FolderLock.db, at version 1. On first creation,
 * onCreate runs every SQL statement found in the asset files under schema. After that the tables
 * exist and onCreate is not called again.
 */
package com.valmetec.folderlock_v1.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The vault's database. Its tables are the statements of the schema files in assets/schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "FolderLock.db";
	public static final int DATABASE_VERSION = 1;

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Keeps the application context, which outlives any activity passed in.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			for (String file : context.getAssets().list("schema")) {
				// Files run in the order AssetManager.list returns them. Each file is split at
				// every semicolon, so a schema statement must not contain one inside a literal or
				// trigger body.
				for (String statement : readAsset("schema/" + file).split(";")) {
					// Skips blank pieces, such as the text after a file's last semicolon.
					if (statement.trim().length() > 0) {
						db.execSQL(statement);
					}
				}
			}
		} catch (IOException e) {
			// onCreate cannot throw checked exceptions, so an unreadable asset is rethrown
			// unchecked and creation fails.
			throw new IllegalStateException("schema", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String readAsset(String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// The whole file is read into memory and decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

/*
 * Shares the DatabaseHelper, the open handle and close among the audio data classes, which must
 * open a handle before any query. It provides the small query helpers and the row builders for new
 * track and playlist rows. Every row built here gets the same modified-date format.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the audio data classes (tbl_audios, tbl_audio_playlists, tbl_GarviBex) share: the helper, the
 * open handle, close, and the rows and small queries several of them use.
 */
public abstract class AudioDatabaseBase {
	/**
	 * Null until openWritable or openReadable runs; subclasses use it directly.
	 */
	protected SQLiteDatabase database;
	protected DatabaseHelper helper;

	protected AudioDatabaseBase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void openWritable() {
		// The subclass open methods call this or openReadable.
		database = helper.getWritableDatabase();
	}

	public void openReadable() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		// Closing with no handle ever opened does nothing; the helper itself is left open.
		if (database != null) {
			database.close();
		}
	}

	/** The first column of the first row as an int; 0 when there is no row. */
	protected int queryInt(String sql, String[] args) {
		int value = 0;
		Cursor cursor = database.rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			// The aggregate queries always yield a row, so a NULL result, as on an empty table, is
			// read through getInt.
			value = cursor.getInt(0);
		}
		cursor.close();
		return value;
	}

	protected boolean hasRow(String sql, String[] args) {
		Cursor cursor = database.rawQuery(sql, args);
		// True when the query returns at least one row; the row's values are never read.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	protected int lastPlaylistId() {
		// Used as the newest playlist id after an insert.
		return queryInt("SELECT MAX(_id) FROM tbl_audio_playlists", null);
	}

	/** A new tbl_audios row; isFakeAccount is the account flag the caller's screens use. */
	protected static ContentValues audioRow(String name, String location, String originalLocation, int playlistId, int isFakeAccount) {
		ContentValues values = new ContentValues();
		values.put("audio_name", name);
		values.put("fl_audio_location", location);
		values.put("original_audio_location", originalLocation);
		values.put("playlist_id", playlistId);
		// The caller passes the flag because the track classes read it from different places.
		values.put("IsFakeAccount", isFakeAccount);
		// The modified date is set when the row is built, so the insert time is what gets stored.
		values.put("ModifiedDateTime", displayDate());
		return values;
	}

	/** A new tbl_audio_playlists row; isFakeAccount is the account flag the caller's screens use. */
	protected static ContentValues playlistRow(String name, String location, int isFakeAccount) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", name);
		values.put("fl_playlist_location", location);
		values.put("IsFakeAccount", isFakeAccount);
		// Playlists get the same date stamp as tracks.
		values.put("ModifiedDateTime", displayDate());
		return values;
	}

	/** The date as the playlist rows show it: "EEE d MMM yyyy, HH:mm:ss" (date, comma, time). */
	protected static String displayDate() {
		// SimpleDateFormat uses the device's default locale, so day and month names follow the
		// device language.
		return new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss").format(new Date());
	}
}

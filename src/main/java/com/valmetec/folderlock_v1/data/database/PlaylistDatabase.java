package com.valmetec.folderlock_v1.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data access for the audio playlists of tbl_audio_playlists, as the older audio screens use
 * them. Open a handle first.
 */
public class PlaylistDatabase {
	SQLiteDatabase database;
	DatabaseHelper helper;

	public PlaylistDatabase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void openForRead() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	public void insertPlaylist(PlaylistInfo playlist) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", playlist.getName());
		values.put("fl_playlist_location", playlist.getPath());
		values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
		values.put("ModifiedDateTime", new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss").format(new Date()));
		database.insert("tbl_audio_playlists", null, values);
	}

	public int getLastPlaylistId() {
		int id = 0;
		Cursor cursor = database.rawQuery("SELECT MAX(_id) FROM tbl_audio_playlists", null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * Returns an empty playlist (id 0) when no row matches.
	 */
	public PlaylistInfo getPlaylist(int playlistId) {
		return query("_id = ?", String.valueOf(playlistId));
	}

	public PlaylistInfo getPlaylistInfo(int playlistId) {
		return getPlaylist(playlistId);
	}

	public PlaylistInfo getPlaylist(String name) {
		return query("playlist_name = ?", name);
	}

	private PlaylistInfo query(String where, String arg) {
		PlaylistInfo playlist = new PlaylistInfo();
		Cursor cursor = database.rawQuery("SELECT _id, playlist_name, fl_playlist_location FROM tbl_audio_playlists WHERE " + where,
				new String[]{arg});
		if (cursor.moveToFirst()) {
			playlist.setId(cursor.getInt(0));
			playlist.setName(cursor.getString(1));
			playlist.setPath(cursor.getString(2));
		}
		cursor.close();
		return playlist;
	}

	public void openWrite() {
		open();
	}

	public void openRead() {
		openForRead();
	}

	public void addPlaylist(PlaylistInfo playlist) {
		insertPlaylist(playlist);
	}

	public java.util.List<PlaylistInfo> getPlaylists() {
		java.util.List<PlaylistInfo> list = new java.util.ArrayList<PlaylistInfo>();
		Cursor cursor = database.rawQuery("SELECT _id, playlist_name, fl_playlist_location FROM tbl_audio_playlists ORDER BY _id", null);
		while (cursor.moveToNext()) {
			PlaylistInfo playlist = new PlaylistInfo();
			playlist.setId(cursor.getInt(0));
			playlist.setName(cursor.getString(1));
			playlist.setPath(cursor.getString(2));
			list.add(playlist);
		}
		cursor.close();
		return list;
	}
}

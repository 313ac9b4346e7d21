/*
 * Gives the data tools access to audio playlists through AudioPlayListEnt on the base-class
 * handle. New rows and name lookups use the SecurityLocksCommon account flag, while
 * GetAllPlayLists and GetPlayListById ignore it. Reads go through one query helper that adds a
 * live track count and sorts by _id.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_audio_playlists as the data tools (recovery, move, migration) use it. Call
 * OpenRead or OpenWrite first.
 */
public class AudioPlayListDAL extends AudioDatabaseBase {

	public AudioPlayListDAL(Context context) {
		super(context);
	}

	public void OpenRead() throws SQLException {
		openReadable();
	}

	public void OpenWrite() throws SQLException {
		openWritable();
	}

	public void AddAudioPlayList(AudioPlayListEnt ent) {
		// Gives the row the current account flag and the modified date from playlistRow.
		database.insert("tbl_audio_playlists", null, playlistRow(ent.getPlayListName(), ent.getPlayListLocation(),
				SecurityLocksCommon.IsFakeAccount));
	}

	/**
	 * Returns 0 when no playlist has this name.
	 */
	public int IfPlayListExistReturnId(String name) {
		// When several playlists share the name, the first row SQLite returns wins.
		return queryInt("SELECT _id FROM tbl_audio_playlists WHERE playlist_name = ? AND IsFakeAccount = ?",
				new String[]{name, String.valueOf(SecurityLocksCommon.IsFakeAccount)});
	}

	public int GetLastPlayListId() {
		// The highest id, normally the playlist just added; 0 when the table is empty.
		return lastPlaylistId();
	}

	public List<AudioPlayListEnt> GetAllPlayLists() {
		// Playlists of both accounts.
		return query(null, null);
	}

	/** The playlists of the current account. */
	public List<AudioPlayListEnt> GetPlayLists() {
		return query("WHERE p.IsFakeAccount = ?", new String[]{String.valueOf(SecurityLocksCommon.IsFakeAccount)});
	}

	/** Returns an empty playlist (id 0) when no row matches. */
	public AudioPlayListEnt GetPlayListById(int id) {
		List<AudioPlayListEnt> list = query("WHERE p._id = ?", new String[]{String.valueOf(id)});
		// Returns an empty playlist rather than null for an unknown id.
		return list.isEmpty() ? new AudioPlayListEnt() : list.get(0);
	}

	/**
	 * Only the playlist row changes; its tracks' locations must be updated separately, for example
	 * with AudioDAL.UpdateAudiosLocation.
	 */
	public void UpdatePlayListLocation(int id, String location) {
		ContentValues values = new ContentValues();
		values.put("fl_playlist_location", location);
		database.update("tbl_audio_playlists", values, "_id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Updates the name and location but not ModifiedDateTime.
	 */
	public void UpdatePlayList(AudioPlayListEnt ent) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", ent.getPlayListName());
		values.put("fl_playlist_location", ent.getPlayListLocation());
		database.update("tbl_audio_playlists", values, "_id = ?", new String[]{String.valueOf(ent.getId())});
	}

	private List<AudioPlayListEnt> query(String where, String[] args) {
		List<AudioPlayListEnt> list = new ArrayList<AudioPlayListEnt>();
		// A correlated subquery counts each playlist's tracks; a null where selects every row.
		Cursor cursor = database.rawQuery("SELECT p._id, p.playlist_name, p.fl_playlist_location, p.ModifiedDateTime,"
				+ " (SELECT COUNT(*) FROM tbl_audios a WHERE a.playlist_id = p._id) FROM tbl_audio_playlists p "
				+ (where == null ? "" : where) + " ORDER BY p._id", args);
		while (cursor.moveToNext()) {
			AudioPlayListEnt ent = new AudioPlayListEnt();
			// The indexes follow the SELECT list; change them together.
			ent.setId(cursor.getInt(0));
			ent.setPlayListName(cursor.getString(1));
			ent.setPlayListLocation(cursor.getString(2));
			ent.set_modifiedDateTime(cursor.getString(3));
			ent.set_fileCount(cursor.getInt(4));
			list.add(ent);
		}
		cursor.close();
		return list;
	}
}

/*
 * Inserts and looks up rows of tbl_audio_playlists on the inherited handle. open and openWrite
 * reach the writable handle; openForRead and openRead reach the readable one. Single-row lookups
 * go through query, which falls back to an empty PlaylistInfo. Every list goes through
 * readPlaylists, which AudioImporter also uses.
 */
package com.valmetec.folderlock_v1.data.database;

import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.audio.AudioDatabaseBase;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

/**
 * Data access for the audio playlists of tbl_audio_playlists, as the older audio screens use
 * them. Open a handle first.
 */
public class PlaylistDatabase extends AudioDatabaseBase {

	public PlaylistDatabase(Context context) {
		super(context);
	}

	public void open() {
		openWritable();
	}

	public void openForRead() {
		openReadable();
	}

	public void insertPlaylist(PlaylistInfo playlist) {
		// The row is tagged with the current account mode, although getPlaylists lists every row
		// whatever its mode.
		database.insert("tbl_audio_playlists", null, playlistRow(playlist.getName(), playlist.getPath(),
				SecurityLocksCommon.IsFakeAccount));
	}

	public int getLastPlaylistId() {
		return lastPlaylistId();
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
		// When several playlists share a name, it returns the first row the query yields, since
		// the query has no ORDER BY.
		return query("playlist_name = ?", name);
	}

	private PlaylistInfo query(String where, String arg) {
		java.util.List<PlaylistInfo> list = readPlaylists(database.rawQuery(
				"SELECT _id, playlist_name, fl_playlist_location FROM tbl_audio_playlists WHERE " + where, new String[]{arg}));
		// An empty result gives a new PlaylistInfo instead of null, so callers always get an
		// object back.
		return list.isEmpty() ? new PlaylistInfo() : list.get(0);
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
		return readPlaylists(database.rawQuery("SELECT _id, playlist_name, fl_playlist_location FROM tbl_audio_playlists ORDER BY _id", null));
	}

	/** The rows of a query of _id, playlist_name, fl_playlist_location; closes the cursor. */
	static java.util.List<PlaylistInfo> readPlaylists(Cursor cursor) {
		java.util.List<PlaylistInfo> list = new java.util.ArrayList<PlaylistInfo>();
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

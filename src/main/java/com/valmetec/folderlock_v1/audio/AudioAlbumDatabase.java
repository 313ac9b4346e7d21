/*
 * Reads and writes audio playlist rows on the handle opened through the base class. Lists and name
 * lookups are limited to the current SecurityLockState.isFakeAccount value, while getAllAlbums and
 * getAlbumById ignore it. Several names are plain aliases. Path changes rewrite the playlist row
 * and its tracks in tbl_audios, and removeAlbum deletes the tracks first.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.cloud.AppConstants.CloudProvider;
import audiolist.AudioPlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_audio_playlists (the audio playlists, "albums"). Open a handle first; the
 * lists are limited to the current account flag.
 */
public class AudioAlbumDatabase extends AudioDatabaseBase {

	public AudioAlbumDatabase(Context context) {
		super(context);
	}

	/**
	 * open, openWritableDatabase and beginTransaction all end in a writable handle.
	 */
	public void open() {
		openWritable();
	}

	public void openWritableDatabase() {
		openWritable();
	}

	public void openReadableDatabase() {
		openReadable();
	}

	public void ensureOpen() {
		// Opens a writable handle only when none exists or the current one was closed.
		if (database == null || !database.isOpen()) {
			openWritable();
		}
	}

	public void beginTransaction() {
		// Only makes sure a handle is open; no SQLite transaction is begun here.
		ensureOpen();
	}

	public void addAlbum(AudioPlaylist album) {
		// Stamps the row with the current account flag and the modified date, then adds the
		// account email.
		ContentValues values = playlistRow(album.getName(), album.getPath(), SecurityLockState.isFakeAccount);
		values.put("fl_email", AppState.email);
		database.insert("tbl_audio_playlists", null, values);
	}

	public void addAudioRecord(AudioPlaylist album) {
		// Same as addAlbum, under the name some callers use.
		addAlbum(album);
	}

	public void updateAlbum(AudioPlaylist album) {
		ContentValues values = new ContentValues();
		values.put("playlist_name", album.getName());
		values.put("fl_playlist_location", album.getPath());
		// An update also refreshes the modified date that lists show.
		values.put("ModifiedDateTime", displayDate());
		database.update("tbl_audio_playlists", values, "_id = ?", new String[]{String.valueOf(album.getId())});
	}

	/**
	 * Rewrites the playlist's path and the paths of its tracks from oldPath to newPath. Called with a cloud
	 * provider's name and the playlist's cloud folder id (StorageUtils.updateItemInCategory), it stores that id.
	 */
	public void updateAlbumPath(int albumId, String oldPath, String newPath) {
		// Checks whether oldPath names a cloud provider; if so, newPath is that provider's folder
		// id and goes into the matching id column.
		String cloudIdColumn = CloudProvider.GoogleDrive.toString().equals(oldPath) ? "googleDrive_FileId"
				: CloudProvider.OneDrive.toString().equals(oldPath) ? "oneDrive_FileId"
				: CloudProvider.DropBox.toString().equals(oldPath) ? "dropbox_FileId" : null;
		if (cloudIdColumn != null) {
			// Only the cloud id changes; the playlist location and track paths stay as they are.
			database.execSQL("UPDATE tbl_audio_playlists SET " + cloudIdColumn + " = ? WHERE _id = ?", new Object[]{newPath, albumId});
			return;
		}
		// SQL REPLACE swaps every occurrence of oldPath inside the location. For example, oldPath
		// "/a" and newPath "/b" turn "/a/x" into "/b/x".
		database.execSQL("UPDATE tbl_audio_playlists SET fl_playlist_location = REPLACE(fl_playlist_location, ?, ?) WHERE _id = ?",
				new Object[]{oldPath, newPath, albumId});
		// The same rewrite applies to every track of the playlist, so their paths keep pointing
		// inside its folder.
		database.execSQL("UPDATE tbl_audios SET fl_audio_location = REPLACE(fl_audio_location, ?, ?) WHERE playlist_id = ?",
				new Object[]{oldPath, newPath, albumId});
	}

	/**
	 * Deletes the playlist row and the rows of its tracks.
	 */
	public void removeAlbum(int albumId) {
		// The tracks are deleted before the playlist, so no track is left pointing at a missing
		// playlist id.
		database.delete("tbl_audios", "playlist_id = ?", new String[]{String.valueOf(albumId)});
		database.delete("tbl_audio_playlists", "_id = ?", new String[]{String.valueOf(albumId)});
	}

	/**
	 * orderBy is the ordinal of the playlist screen's sort order: 0 by name, otherwise newest
	 * first.
	 */
	public List<AudioPlaylist> getAlbums(int orderBy) {
		// Name order ignores case, so "beta" sorts next to "Beta".
		String order = orderBy == 0 ? "p.playlist_name COLLATE NOCASE" : "p._id DESC";
		// The flag goes in as a bound argument; only the fixed ordering text is joined into the
		// SQL.
		return queryAlbums("WHERE p.IsFakeAccount = ? ORDER BY " + order,
				new String[]{String.valueOf(SecurityLockState.isFakeAccount)});
	}

	public List<AudioPlaylist> getAllAlbums() {
		// Every playlist of both accounts, oldest id first.
		return queryAlbums("ORDER BY p._id", null);
	}

	public AudioPlaylist getAlbumById(int albumId) {
		List<AudioPlaylist> list = queryAlbums("WHERE p._id = ?", new String[]{String.valueOf(albumId)});
		// Returns an empty AudioPlaylist rather than null when the id does not exist.
		return list.isEmpty() ? new AudioPlaylist() : list.get(0);
	}

	public AudioPlaylist getAlbumByName(String name) {
		List<AudioPlaylist> list = queryAlbums("WHERE p.playlist_name = ? AND p.IsFakeAccount = ?",
				new String[]{name, String.valueOf(SecurityLockState.isFakeAccount)});
		// The name must match exactly within the current account; when nothing matches, an empty
		// AudioPlaylist is returned.
		return list.isEmpty() ? new AudioPlaylist() : list.get(0);
	}

	public AudioPlaylist getFolderByName(String name) {
		return getAlbumByName(name);
	}

	/**
	 * Returns 0 when no playlist has this name.
	 */
	public int getAlbumIdByName(String name) {
		return getAlbumByName(name).getId();
	}

	public int getAlbumId(String name) {
		return getAlbumIdByName(name);
	}

	public int getFolderIdByName(String name) {
		return getAlbumIdByName(name);
	}

	public int getLastAlbumId() {
		// The highest playlist id, normally the one just inserted, or 0 for an empty table.
		return lastPlaylistId();
	}

	public int getLastFolderId() {
		return getLastAlbumId();
	}

	/**
	 * Builds one query for every list. The where text is joined into the SQL as written, so
	 * callers must pass fixed SQL and put values in args.
	 */
	private List<AudioPlaylist> queryAlbums(String where, String[] args) {
		List<AudioPlaylist> list = new ArrayList<AudioPlaylist>();
		Cursor cursor = database.rawQuery("SELECT p._id, p.playlist_name, p.fl_playlist_location, p.ModifiedDateTime,"
				+ " (SELECT COUNT(*) FROM tbl_audios a WHERE a.playlist_id = p._id),"
				+ " p.googleDrive_FileId, p.oneDrive_FileId, p.dropbox_FileId FROM tbl_audio_playlists p " + where, args);
		while (cursor.moveToNext()) {
			AudioPlaylist album = new AudioPlaylist();
			// The indexes follow the SELECT list; change them together.
			album.setId(cursor.getInt(0));
			album.setName(cursor.getString(1));
			album.setPath(cursor.getString(2));
			album.setDateTime(cursor.getString(3));
			album.setFileCount(cursor.getInt(4));
			// The three cloud ids, in the order Google Drive, OneDrive, Dropbox.
			album.setCloudIds(cursor.getString(5), cursor.getString(6), cursor.getString(7));
			list.add(album);
		}
		cursor.close();
		return list;
	}
}

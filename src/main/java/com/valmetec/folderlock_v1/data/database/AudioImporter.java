/*
 * Adds, moves, deletes and lists tracks in tbl_audios, using the handle opened through the
 * inherited openWritable or openReadable. open, openForWrite and openWrite all reach the writable
 * handle; openForRead and openRead reach the readable one. Rows are built by the base class's
 * audioRow and tagged with the current SecurityLocksCommon.IsFakeAccount value. Every track list
 * goes through queryTracks, which maps the same five columns in _id order. Playlist lists reuse
 * PlaylistDatabase.readPlaylists.
 */
package com.valmetec.folderlock_v1.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.audio.AudioDatabaseBase;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the audio tracks of tbl_audios, as the older audio screens use them. Open a
 * handle first.
 */
public class AudioImporter extends AudioDatabaseBase {

	public AudioImporter(Context context) {
		super(context);
	}

	public void open() {
		openWritable();
	}

	public void openForWrite() {
		open();
	}

	public void openForRead() {
		openReadable();
	}

	public void openRead() {
		openForRead();
	}

	/**
	 * Stores a track hidden at dest, under its original name (as the cloud backup names it); its path before the
	 * import is kept as the original location that unhide restores to.
	 */
	public void importTrack(AudioTrack track, String dest) {
		// The stored name is decoded from the last part of dest, not taken from the track. The
		// track's getPath value becomes the original location.
		database.insert("tbl_audios", null, audioRow(FileUtils.decodeFileName(new File(dest).getName()), dest, track.getPath(), track.getPlaylistId(),
				SecurityLocksCommon.IsFakeAccount));
	}

	public void importTrack(AudioTrack track, File dest) {
		importTrack(track, dest.getAbsolutePath());
	}

	/**
	 * Only the location and the playlist change; the name and original location stay, so a move
	 * rewrites just these two columns.
	 */
	public void updateTrack(AudioTrack track) {
		ContentValues values = new ContentValues();
		values.put("fl_audio_location", track.getFilePath());
		values.put("playlist_id", track.getPlaylistId());
		database.update("tbl_audios", values, "_id = ?", new String[]{String.valueOf(track.getId())});
	}

	public void deleteTrack(AudioTrack track) {
		database.delete("tbl_audios", "_id = ?", new String[]{String.valueOf(track.getId())});
	}

	public List<AudioTrack> getTracks(int playlistId) {
		return queryTracks("WHERE playlist_id = ?", new String[]{String.valueOf(playlistId)});
	}

	public List<AudioTrack> getAudiosByPlaylist(String playlistName) {
		// Matches the playlist by name through a subquery, so it returns the tracks of every
		// playlist that has that name.
		return queryTracks("WHERE playlist_id IN (SELECT _id FROM tbl_audio_playlists WHERE playlist_name = ?)",
				new String[]{playlistName});
	}

	/**
	 * The names of every playlist except playlistId, the targets of a move.
	 */
	public String[] getPlaylistNames(int playlistId) {
		// The names follow the _id order of getPlaylists. An id that has no row excludes nothing.
		List<PlaylistInfo> playlists = getPlaylists(playlistId);
		String[] names = new String[playlists.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = playlists.get(i).getName();
		}
		return names;
	}

	public List<PlaylistInfo> getPlaylists(int playlistId) {
		return PlaylistDatabase.readPlaylists(database.rawQuery("SELECT _id, playlist_name, fl_playlist_location FROM tbl_audio_playlists WHERE _id <> ? ORDER BY _id",
				new String[]{String.valueOf(playlistId)}));
	}

	private List<AudioTrack> queryTracks(String where, String[] args) {
		List<AudioTrack> list = new ArrayList<AudioTrack>();
		// The where text goes in front of ORDER BY, so it must start with WHERE or be empty. args
		// must match its placeholders, or be null when there are none.
		Cursor cursor = database.rawQuery("SELECT _id, audio_name, fl_audio_location, original_audio_location, playlist_id FROM tbl_audios "
				+ where + " ORDER BY _id", args);
		while (cursor.moveToNext()) {
			AudioTrack track = new AudioTrack();
			track.setId(cursor.getInt(0));
			track.setName(cursor.getString(1));
			track.setFilePath(cursor.getString(2));
			track.setOriginalPath(cursor.getString(3));
			track.setPlaylistId(cursor.getInt(4));
			list.add(track);
		}
		cursor.close();
		return list;
	}

	public void openWrite() {
		open();
	}

	/** Stores a track kept at location; its unhide path is the track's original path. */
	public void addAudio(AudioTrack track, String location) {
		// Unlike importTrack, this takes the name and the original path from the track as given.
		database.insert("tbl_audios", null, audioRow(track.getName(), location, track.getOriginalPath(), track.getPlaylistId(),
				SecurityLocksCommon.IsFakeAccount));
	}

	public List<AudioTrack> getAllAudios() {
		return queryTracks("", null);
	}
}

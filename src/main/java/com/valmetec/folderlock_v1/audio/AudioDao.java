/*
 * Gives the audio screens access to the tracks in tbl_audios, using AudioEntry, on the base-class
 * handle. Inserts stamp the current account flag and email, while the read methods ignore the
 * flag. Both read methods go through getAudios, which leaves every returned item unselected.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import audiolist.AudioEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_audios (the hidden audio tracks). Open a handle first.
 */
public class AudioDao extends AudioDatabaseBase {

	public AudioDao(Context context) {
		super(context);
	}

	public void openWritableDatabase() {
		openWritable();
	}

	public void openReadableDatabase() {
		openReadable();
	}

	/**
	 * location is the stored (hidden) path of the track.
	 */
	public void addAudioEntry(AudioEntry audio, String location) {
		// The unhide path becomes original_audio_location, the place the track returns to when
		// unhidden.
		ContentValues values = audioRow(audio.getFileName(), location, audio.getUnhidePath(), audio.getAlbumId(),
				SecurityLockState.isFakeAccount);
		// The account email is added on top of the shared row fields.
		values.put("fl_email", AppState.email);
		database.insert("tbl_audios", null, values);
	}

	/**
	 * The update leaves ModifiedDateTime and original_audio_location unchanged.
	 */
	public void updateAudio(AudioEntry audio) {
		ContentValues values = new ContentValues();
		values.put("audio_name", audio.getFileName());
		values.put("fl_audio_location", audio.getPath());
		values.put("playlist_id", audio.getAlbumId());
		database.update("tbl_audios", values, "_id = ?", new String[]{String.valueOf(audio.getId())});
	}

	public boolean audioExists(String location) {
		// Any row in either account using this location counts as a match.
		return hasRow("SELECT _id FROM tbl_audios WHERE fl_audio_location = ?", new String[]{location});
	}

	public List<AudioEntry> getAllAudio() {
		// An empty where gives all tracks of both accounts.
		return getAudios("", null);
	}

	/** The tracks of one playlist. */
	public List<AudioEntry> getAudiosByFolderId(int folderId) {
		// The trailing space is required because getAudios puts "ORDER BY" straight after the
		// where text.
		return getAudios("WHERE playlist_id = ? ", new String[]{String.valueOf(folderId)});
	}

	private List<AudioEntry> getAudios(String where, String[] args) {
		List<AudioEntry> list = new ArrayList<AudioEntry>();
		// The where text is joined into the SQL as written, so values must go through args.
		Cursor cursor = database.rawQuery("SELECT _id, audio_name, fl_audio_location, original_audio_location, playlist_id, ModifiedDateTime FROM tbl_audios " + where + "ORDER BY _id", args);
		while (cursor.moveToNext()) {
			AudioEntry audio = new AudioEntry();
			audio.setId(cursor.getInt(0));
			audio.setName(cursor.getString(1));
			audio.setPath(cursor.getString(2));
			audio.setUnhidePath(cursor.getString(3));
			audio.setAlbumId(cursor.getInt(4));
			audio.setDateTime(cursor.getString(5));
			// Items start unselected for the list screens.
			audio.setSelected(false);
			list.add(audio);
		}
		cursor.close();
		return list;
	}
}

/*
 * Gives the data tools row-level access to tbl_audios through the base-class handle, using
 * AudioEnt. New rows take the account flag from SecurityLocksCommon rather than SecurityLockState,
 * and no email is stored. Reads go through one query helper that always sorts by _id.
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
 * Data access for tbl_audios as the data tools (recovery, move, migration) use it. Call OpenRead
 * or OpenWrite first.
 */
public class AudioDAL extends AudioDatabaseBase {

	public AudioDAL(Context context) {
		super(context);
	}

	public void OpenRead() throws SQLException {
		openReadable();
	}

	public void OpenWrite() throws SQLException {
		openWritable();
	}

	public void AddAudio(AudioEnt ent, String location) {
		// Stores the given location as the track's location, together with the modified date from
		// audioRow.
		database.insert("tbl_audios", null, audioRow(ent.getAudioName(), location, ent.getOriginalAudioLocation(),
				ent.getPlayListId(), SecurityLocksCommon.IsFakeAccount));
	}

	public boolean IsFileAlreadyExist(String location) {
		// True when any row, in either account, already uses this location.
		return hasRow("SELECT _id FROM tbl_audios WHERE fl_audio_location = ?", new String[]{location});
	}

	public void DeleteAllAudios() {
		// Empties the whole table for every account and every playlist.
		database.delete("tbl_audios", null, null);
	}

	public List<AudioEnt> GetAllAudios() {
		return query(null, null);
	}

	public List<AudioEnt> GetAudiosByPlayListId(int playListId) {
		return query("WHERE playlist_id = ?", new String[]{String.valueOf(playListId)});
	}

	/** Returns an empty entry (id 0) when no row matches. */
	public AudioEnt GetAudio(String id) {
		// The id is bound as text, so "7" and 7 match the same row.
		List<AudioEnt> list = query("WHERE _id = ?", new String[]{id});
		return list.isEmpty() ? new AudioEnt() : list.get(0);
	}

	public void DeleteAudioById(int id) {
		database.delete("tbl_audios", "_id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Only the location changes; the name, playlist and date stay as they are.
	 */
	public void UpdateAudiosLocation(int id, String location) {
		ContentValues values = new ContentValues();
		values.put("fl_audio_location", location);
		database.update("tbl_audios", values, "_id = ?", new String[]{String.valueOf(id)});
	}

	public void UpdateAudiosLocationById(AudioEnt ent) {
		// Writes the entry's stored location back to its row by id.
		UpdateAudiosLocation(ent.getId(), ent.getFolderLockAudioLocation());
	}

	private List<AudioEnt> query(String where, String[] args) {
		List<AudioEnt> list = new ArrayList<AudioEnt>();
		// A null where selects every row, and the result is always ordered by _id.
		Cursor cursor = database.rawQuery("SELECT _id, audio_name, fl_audio_location, original_audio_location, playlist_id FROM tbl_audios "
				+ (where == null ? "" : where) + " ORDER BY _id", args);
		while (cursor.moveToNext()) {
			AudioEnt ent = new AudioEnt();
			// The indexes follow the SELECT list; change them together.
			ent.setId(cursor.getInt(0));
			ent.setAudioName(cursor.getString(1));
			ent.setFolderLockAudioLocation(cursor.getString(2));
			ent.setOriginalAudioLocation(cursor.getString(3));
			ent.setPlayListId(cursor.getInt(4));
			list.add(ent);
		}
		cursor.close();
		return list;
	}
}

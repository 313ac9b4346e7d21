/*
 * Adds, deletes and lists the voice memos in tbl_GarviBex for the account mode held in
 * SecurityLocksCommon.IsFakeAccount, and picks the next free default name number. Call open first;
 * closeDatabase (or close) releases the handle.
 */
package com.valmetec.folderlock_v1.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.audio.AudioDatabaseBase;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the voice memos of tbl_GarviBex, as the older voice memo screens use them. Open a
 * handle first.
 */
public class AudioLoader extends AudioDatabaseBase {

	public AudioLoader(Context context) {
		super(context);
	}

	public void open() {
		openWritable();
	}

	public void closeDatabase() {
		close();
	}

	/**
	 * Stores a memo kept at location; the item's path (the device file it came from, if any) is
	 * kept as its original location.
	 */
	public void addVoiceMemo(VoiceMemoItem item, String location) {
		ContentValues values = new ContentValues();
		values.put("GarviBexName", item.getName());
		values.put("FlGarviBexLocation", location);
		values.put("OriginalGarviBexLocation", item.getPath());
		// Tags the row with the current account mode, so getVoiceMemos and getNextId only see
		// memos of that mode.
		values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
		database.insert("tbl_GarviBex", null, values);
	}

	public void deleteVoiceMemo(VoiceMemoItem item) {
		database.delete("tbl_GarviBex", "Id = ?", new String[]{String.valueOf(item.getId())});
	}

	/**
	 * The first N for which no memo of the current account is named "garvibexN".
	 */
	public int getNextId() {
		int i;
		// Example: with garvibex1 and garvibex2 taken and garvibex3 free, the loop breaks at 3. If
		// every name up to garvibex9998 is taken, the loop runs out and returns 9999 without
		// checking it.
		for (i = 1; i < 9999; i++) {
			if (!hasRow("SELECT Id FROM tbl_GarviBex WHERE GarviBexName = ? AND IsFakeAccount = ?",
					new String[]{"garvibex" + i, String.valueOf(SecurityLocksCommon.IsFakeAccount)})) {
				break;
			}
		}
		return i;
	}

	/**
	 * The memos of the current account, in the order they were added.
	 */
	public List<VoiceMemoItem> getVoiceMemos() {
		List<VoiceMemoItem> list = new ArrayList<VoiceMemoItem>();
		Cursor cursor = database.rawQuery("SELECT Id, GarviBexName, FlGarviBexLocation, OriginalGarviBexLocation FROM tbl_GarviBex WHERE IsFakeAccount = ? ORDER BY Id",
				new String[]{String.valueOf(SecurityLocksCommon.IsFakeAccount)});
		while (cursor.moveToNext()) {
			VoiceMemoItem item = new VoiceMemoItem();
			item.setId(cursor.getInt(0));
			item.setName(cursor.getString(1));
			item.setFilePath(cursor.getString(2));
			// Both the file path and the path get the stored location; the original location goes
			// only into the original path.
			item.setPath(cursor.getString(2));
			item.setOriginalPath(cursor.getString(3));
			// Every memo starts unselected in a new list.
			item.setSelected(false);
			list.add(item);
		}
		cursor.close();
		return list;
	}

	public List<VoiceMemoItem> loadTracks() {
		return getVoiceMemos();
	}
}

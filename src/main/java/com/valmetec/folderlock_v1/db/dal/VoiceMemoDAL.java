/*
 * Stores hidden voice memos in tbl_GarviBex through its own DatabaseHelper. Callers open with
 * OpenRead or OpenWrite before most methods. DeleteVoiceMemo opens and closes on its own, and both
 * update methods close the handle after writing, so another open is needed before further calls.
 * Some queries join the account flag and ids into the SQL text, while the name and location checks
 * bind their arguments. SELECT * rows are read by position as id, name, stored path and original
 * path.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.VoiceMemoEnt;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

/**
 * Data access for tbl_GarviBex. Reads and updates are limited to the current IsFakeAccount value,
 * so each account mode sees only its own memos. Callers must open the database before most
 * methods.
 */
public class VoiceMemoDAL {
	DatabaseHelper helper;
	/**
	 * Set by OpenRead or OpenWrite and null until one of them runs.
	 */
	SQLiteDatabase database;

	public VoiceMemoDAL(Context con) {
		helper = new DatabaseHelper(con);
	}

	public void AddVoiceMemo(VoiceMemoEnt ent, String storageFolder) {
		ContentValues values = new ContentValues();
		values.put("GarviBexName", ent.GetFileName());
		// storageFolder becomes the stored path, and the entity's original path is kept in its own
		// column. IsSDCard is not set, so it takes the column default.
		values.put("FlGarviBexLocation", storageFolder);
		values.put("OriginalGarviBexLocation", ent.GetFileOriginalPath());
		// Stores the current account mode with each memo so that the filtered queries can find it
		// later.
		values.put("IsFakeAccount", Integer.valueOf(SecurityLocksCommon.IsFakeAccount));
		database.insert("tbl_GarviBex", null, values);
	}

	/**
	 * Returns true when no memo has IsSDCard set to 1, and so also returns true for an empty
	 * table.
	 */
	public boolean CheckAllFilesIsInPhone() {
		boolean isAll = true;
		// No account filter applies here, so memos of both modes count. In SQLite, == is the same
		// equality test as =.
		String selectQuery = "SELECT * FROM tbl_GarviBex where IsSDCard == 1";

		Cursor cursor = database.rawQuery(selectQuery, null);

		// The loop stops at the first row, so any match makes the answer false.
		while (cursor.moveToNext()) {

			isAll = false;
			break;
		}
		cursor.close();

		return isAll;
	}

	/**
	 * Returns true when no memo has IsSDCard set to 0, and so also returns true for an empty
	 * table.
	 */
	public boolean CheckAllFilesIsInSDCard() {
		boolean isAll = true;
		String selectQuery = "SELECT * FROM tbl_GarviBex where IsSDCard == 0";

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {

			isAll = false;
			break;
		}
		cursor.close();

		return isAll;
	}

	public void DeleteVoiceMemo(VoiceMemoEnt ent) {
		// Reassigns the shared database field and closes it afterwards, so the caller must reopen
		// before further calls.
		OpenWrite();
		database.delete("tbl_GarviBex", "id = ?",
				new String[] { String.valueOf(ent.GetId()) });
		close();
		}

	/**
	 * Returns the next id to use: MAX(Id) + 1, or 1 when the table is empty.
	 */
	public int GetLastMemoId() {
		int id = 0;
		// The subquery finds the largest Id across both account modes. For example, ids 3 and 7
		// give 8. On an empty table MAX is NULL, no row matches, id stays 0 and 1 is returned.
		String selectQuery = "SELECT Id FROM tbl_GarviBex WHERE Id = (SELECT MAX(Id)  FROM tbl_GarviBex)";
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}

		cursor.close();
		return id + 1;
	}

	// returns the first number N for which no "garvibexN" exists in the current account
	public int GetLastVoiceMemoId() {
		// The search stops at 9999. If every name up to garvibex9998 is taken, the loop ends and
		// 9999 is returned without being checked.
		int i = 1;
		for (i = 1; i < 9999; i++) {
			// Runs one query per candidate. For example, if garvibex1 and garvibex2 exist in this
			// account but garvibex3 does not, the third query finds no row and 3 is returned.
			// Names used only in the other account mode do not block a number.
			String selectQuery = "SELECT * FROM tbl_GarviBex WHERE GarviBexName ='garvibex"
					+ i +"' AND IsFakeAccount = "+SecurityLocksCommon.IsFakeAccount;
			Cursor cursor = database.rawQuery(selectQuery, null);
			boolean isAvaialbe = true;
			while (cursor.moveToNext()) {
				isAvaialbe = false;
			}
			cursor.close();
			if (isAvaialbe) {
				// Leaving the loop here keeps i at the first free number.
				break;
			}

		}

		// The post-increment has no effect on the returned value; i is returned as it was.
		return i++;
	}

	/**
	 * sId is joined into the SQL, so it must be numeric. A memo from the other account mode is not
	 * found, and an empty entity is returned instead.
	 */
	public VoiceMemoEnt GetVoiceMemo(String sId) {

		String selectQuery = "SELECT * FROM tbl_GarviBex Where Id = "
				+ sId +" AND IsFakeAccount = "+SecurityLocksCommon.IsFakeAccount;
		// If several rows matched, the last row read would fill the entity.
		Cursor cursor = database.rawQuery(selectQuery, null);
		VoiceMemoEnt ent = new VoiceMemoEnt();
		while (cursor.moveToNext()) {

			// Positions 0 to 3 follow the table's column order because of SELECT *.
			ent.SetId(cursor.getInt(0));
			ent.SetFileName(cursor.getString(1));
			ent.SetFileLocalPath(cursor.getString(2));
			ent.SetFileOriginalPath(cursor.getString(3));
			ent.SetFileCheck(false);
		}
		cursor.close();

		return ent;
	}

	public List<VoiceMemoEnt> GetVoiceMemos() {
		List<VoiceMemoEnt> MemoList = new ArrayList<VoiceMemoEnt>();

		// Ordering by Id keeps insertion order. An account with no memos gets an empty list.
		String selectQuery = "SELECT * FROM tbl_GarviBex Where IsFakeAccount = "+SecurityLocksCommon.IsFakeAccount 
				+ " ORDER BY Id";

		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			VoiceMemoEnt ent = new VoiceMemoEnt();
			ent.SetId(cursor.getInt(0));
			ent.SetFileName(cursor.getString(1));
			ent.SetFileLocalPath(cursor.getString(2));
			ent.SetFileOriginalPath(cursor.getString(3));
			ent.SetFileCheck(false);
			MemoList.add(ent);
		}
		cursor.close();

		return MemoList;
	}

	public boolean IsFileAlreadyExist( String flCardLocation){
		boolean isFileExist = false;
		// Select Query
		String selectQuery = "SELECT * FROM tbl_GarviBex where FlGarviBexLocation = ?";
		
		// Matches the stored path in either account mode. String.valueOf turns a null argument
		// into the text "null".
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(flCardLocation) });

		while (cursor.moveToNext()) { 
			
			isFileExist = true; 
		}
		cursor.close();
		  
		// returns boolean true or false
		return isFileExist;
	}
	/**
	 * This check is not filtered by IsFakeAccount, so a name used in either account mode counts as
	 * taken.
	 */
	public boolean IsVoiceMemoNameAlreadyExist(String FilePath) {

		boolean isExist = false;
		String selectQuery = "SELECT * FROM tbl_GarviBex where GarviBexName = ?";

		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(FilePath) });

		while (cursor.moveToNext()) {
			isExist = true;
			break;
		}
		cursor.close();

		return isExist;
	}

	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	public void OpenWrite() throws SQLException {
		// Both open methods only reassign the shared field; nothing records whether a handle is
		// already open.
		database = helper.getWritableDatabase();
	}

	/**
	 * The update matches only rows of the current account mode, so it does nothing for a memo that
	 * belongs to the other mode.
	 */
	public void UpdateVoiceMemo(String strname, int id, String flLocation) {

		ContentValues values = new ContentValues();
		values.put("GarviBexName", strname);
		values.put("FlGarviBexLocation", flLocation);
		// Writes the same IsFakeAccount value that the where clause already requires, so the row's
		// mode never changes here.
		values.put("IsFakeAccount", Integer.valueOf(SecurityLocksCommon.IsFakeAccount));
		database.update("tbl_GarviBex", values, "Id = ? AND IsFakeAccount = ?",
				new String[] { String.valueOf(id), String.valueOf(SecurityLocksCommon.IsFakeAccount) });
		// Closes after the write, so callers must reopen before using this object again.
		close();

	}

	/**
	 * No account filter is applied here; the row is updated by id alone.
	 */
	public void UpdateVoicememosLocation(int memo_id, String flLocation) {

		ContentValues values = new ContentValues();
		values.put("FlGarviBexLocation", flLocation);
		database.update("tbl_GarviBex", values, "Id = ?", new String[] { String.valueOf(memo_id)});
		// Also closes after the write.
		close();

	}

	public void close() {
		// Throws NullPointerException if neither open method has run.
		database.close();
	}

}

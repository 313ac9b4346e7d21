/*
 * Stores and looks up records of locked miscellaneous files in tbl_miscellaneous, and reads folder
 * names and ids from tbl_miscellaneous_folders. Every method works through the shared database
 * field, so OpenRead or OpenWrite must set it before a query. Only GetTotalCount,
 * DeleteAllMiscellaneous, DeleteMiscellaneous and DeleteMiscellaneousById open it themselves.
 * Those methods, the update methods and DeleteMiscellaneousFiles call close() when done, so a
 * caller must reopen before the next query. Row readers map columns by position, so they depend on
 * each table's column order.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class MiscellaneousDAL {

	/**
	 * Set by OpenRead or OpenWrite and released by close(); it is null until an open method runs,
	 * so any query before that throws NullPointerException.
	 */
	SQLiteDatabase database;
	/**
	 * Built once per DAL; each open call asks it for a database handle.
	 */
	DatabaseHelper helper;
	Context con;
	public MiscellaneousDAL(Context con)
	{
		helper = new DatabaseHelper(con);		
		this.con=con;
	}
	/**
	 * Inserts one row for a file already placed at filePath; the caller must have opened the
	 * database writable, since this method neither opens nor closes it.
	 */
	public void AddMiscellaneous(MiscellaneousEnt misplEnt,String filePath)
	{
		File f = new File(filePath);

		ContentValues values = new ContentValues();

		values.put("miscellaneous_name", misplEnt.getMiscellaneousName());

		values.put("fl_miscellaneous_location", filePath);	

		values.put("original_miscellaneous_location", misplEnt.getOriginalMiscellaneousLocation());

		values.put("folder_id", misplEnt.getFolderId());

		// Tags the row with the current account mode, read from a static field at insert time.
		values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);

		// File.length() gives 0 when filePath names no existing file, so the size column then
		// stores 0.
		values.put("FileSize", f.length());

		values.put("ModifiedDateTime", Utilities.getCurrentDateTime());
		// Inserting Row

		database.insert("tbl_miscellaneous", null, values);		



	}
	public boolean CheckAllFilesIsInPhone()
	{
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where IsSDCard == 1";

		Cursor cursor = database.rawQuery(selectQuery, null);

		// Returns true when no row has IsSDCard 1, which includes an empty table.
		boolean found = cursor.moveToNext();
		cursor.close();
		return !found;
	}
	/**
	 * Mirror of CheckAllFilesIsInPhone: true when no row has IsSDCard 0, which also covers an
	 * empty table.
	 */
	public boolean CheckAllFilesIsInSDCard()
	{
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where IsSDCard == 0";

		Cursor cursor = database.rawQuery(selectQuery, null);

		boolean found = cursor.moveToNext();
		cursor.close();
		return !found;
	}
	public void DeleteAllMiscellaneous()
	{
		OpenWrite();

		// Removes every row regardless of folder or account mode; files on disk are left
		// untouched.
		database.execSQL("delete from tbl_miscellaneous");
		close();

	}
	public void DeleteMiscellaneous(MiscellaneousEnt misplEnt)
	{
		OpenWrite();
		database.delete("tbl_miscellaneous", "_id = ?",
				new String[] { String.valueOf(misplEnt.getId()) });

		this.close();
	}
	public void DeleteMiscellaneousById(int mis_Id)
	{
		OpenWrite();
		database.delete("tbl_miscellaneous", "_id = ?",
				new String[] { String.valueOf(mis_Id) });

		this.close();
	}
	/**
	 * Deletes each row of folder ph_id and then its stored file if present; needs a writable
	 * database opened beforehand, and closes it afterwards.
	 */
	public void DeleteMiscellaneousFiles(int ph_id)
	{
		// The rows are read first, so each id and file path is known before the row is removed.
		List<MiscellaneousEnt> misplEntList = this.GetMiscellaneous(ph_id);

		for (MiscellaneousEnt misplEnt : misplEntList) 
		{			
			database.delete("tbl_miscellaneous", "_id = ?",

					new String[] { String.valueOf(misplEnt.getId()) });

			File fileloc = new File(misplEnt.getFolderLockMiscellaneousLocation());
			if (fileloc.exists()) { 

				fileloc.delete();

			}


		}
		this.close();
	}
	// Getting all miscellaneous items.
	public List<MiscellaneousEnt> GetAllMiscellaneous() 
	{
		List<MiscellaneousEnt> misplEntList = new ArrayList<MiscellaneousEnt>(); 
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous ORDER BY _id";

		Cursor cursor = database.rawQuery(selectQuery, null);



		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			MiscellaneousEnt misplEnt = new MiscellaneousEnt();
			// Columns are read by position: 0 id, 1 name, 2 locked path, 3 original path, 4 folder
			// id, 8 modified time; columns 5 to 7 are not mapped. The other item readers use the
			// same mapping.
			misplEnt.setId(cursor.getInt(0));
			misplEnt.setMiscellaneousName(cursor.getString(1));
			misplEnt.setFolderLockMiscellaneousLocation(cursor.getString(2));
			misplEnt.setOriginalMiscellaneousLocation(cursor.getString(3));
			misplEnt.setFolderId(cursor.getInt(4));
			misplEnt.set_modifiedDateTime(cursor.getString(8));
			// List readers reset the check flag, so GetFileCheck on these entities returns false
			// instead of unboxing null.
			misplEnt.SetFileCheck(false);
			misplEntList.add(misplEnt);
		}
		cursor.close();
		return misplEntList;
	}
	/**
	 * Returns the names of the current account's folders other than folderId, in query order;
	 * column 1 is the folder name.
	 */
	public String[] GetFolderNames(int folderId)
	{
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id != "+ folderId +
				" AND IsFakeAccount ="+SecurityLocksCommon.IsFakeAccount ;

		Cursor cursor = database.rawQuery(selectQuery, null);
		// Sized from getCount before iterating, so the array holds exactly the matching rows and
		// is empty when none match.
		String[] result= new String[cursor.getCount()];
		int i=0;
		while (cursor.moveToNext()) 
		{ 

			result[i]=cursor.getString(1);
			i++;

		}
		cursor.close();
		return result;
	}
	/**
	 * Looks up a folder by exact name within the current account; if several rows match, the last
	 * one read wins, and if none match, a new folder object with unset fields is returned.
	 */
	public MiscellaneousFolder GetFolders(String folderName) 
	{

		MiscellaneousFolder mspEnt = new MiscellaneousFolder();
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where folder_name = ? AND IsFakeAccount = "
				+SecurityLocksCommon.IsFakeAccount;

		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(folderName) });



		while (cursor.moveToNext()) {


			mspEnt.setId(cursor.getInt(0));
			mspEnt.setFolderName(cursor.getString(1));
			mspEnt.setFolderLocation(cursor.getString(2));
			mspEnt.set_modifiedDateTime(cursor.getString(8));

		}
		cursor.close();
		return mspEnt;
	}
	public int GetLastFolderId()
	{
		int lastId=0;
		// The subquery picks the highest id; on an empty table MAX gives NULL, no row matches, and
		// 0 is returned.
		Cursor cursor = database.rawQuery("SELECT _id FROM tbl_miscellaneous_folders WHERE _id = (SELECT MAX(_id)  FROM tbl_miscellaneous_folders)", null);
		while (cursor.moveToNext()) 
		{
			lastId=cursor.getInt(0);
		}	    
		cursor.close();

		return lastId;
	}
	/**
	 * Items of folder ph_id ordered by _id; DeleteMiscellaneousFiles and
	 * UpdateFolderMiscellaneousFilesLocation act on each row this returns.
	 */
	public List<MiscellaneousEnt> GetMiscellaneous(int ph_id) 
	{

		List<MiscellaneousEnt> misplEntList = new ArrayList<MiscellaneousEnt>(); 
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id + " ORDER BY _id";

		Cursor cursor = database.rawQuery(selectQuery, null);



		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			MiscellaneousEnt misplEnt = new MiscellaneousEnt();
			misplEnt.setId(cursor.getInt(0));
			misplEnt.setMiscellaneousName(cursor.getString(1));
			misplEnt.setFolderLockMiscellaneousLocation(cursor.getString(2));
			misplEnt.setOriginalMiscellaneousLocation(cursor.getString(3));
			misplEnt.setFolderId(cursor.getInt(4));
			misplEnt.set_modifiedDateTime(cursor.getString(8));
			misplEnt.SetFileCheck(false);
			misplEntList.add(misplEnt);
		}
		cursor.close();

		return misplEntList;
	}
	public List<MiscellaneousEnt> GetMiscellaneous(int ph_id, int sortById) 
	{

		List<MiscellaneousEnt> misplEntList = new ArrayList<MiscellaneousEnt>(); 
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id ;

		// sortById is compared against SortBy ordinals; a value matching none keeps the query
		// without ORDER BY, so row order is then whatever SQLite returns.
		if (MiscellaneousActivity.SortBy.Time.ordinal()==sortById) 
		{
			selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id + " ORDER BY ModifiedDateTime DESC";
		}
		else if (MiscellaneousActivity.SortBy.Name.ordinal()== sortById) {
			// COLLATE NOCASE makes the name sort ignore ASCII case, so "apple" comes before
			// "Banana".
			selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id + " ORDER BY miscellaneous_name COLLATE NOCASE ASC";
		}
		else if (MiscellaneousActivity.SortBy.Size.ordinal() == sortById ) {
			selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id + " ORDER BY FileSize ASC";
		}

		Cursor cursor = database.rawQuery(selectQuery, null);



		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			MiscellaneousEnt misplEnt = new MiscellaneousEnt();
			misplEnt.setId(cursor.getInt(0));
			misplEnt.setMiscellaneousName(cursor.getString(1));
			misplEnt.setFolderLockMiscellaneousLocation(cursor.getString(2));
			misplEnt.setOriginalMiscellaneousLocation(cursor.getString(3));
			misplEnt.setFolderId(cursor.getInt(4));
			misplEnt.set_modifiedDateTime(cursor.getString(8));
			misplEnt.SetFileCheck(false);
			misplEntList.add(misplEnt);
		}
		cursor.close();

		return misplEntList;
	}
	/**
	 * The id string is placed directly into the SQL text; when no row matches, an entity with
	 * default fields is returned. The check flag is not set here.
	 */
	public MiscellaneousEnt GetMiscellaneousById(String _id) 
	{

		MiscellaneousEnt misplEnt = new MiscellaneousEnt();
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where _id =" + _id;

		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {


			misplEnt.setId(cursor.getInt(0));
			misplEnt.setMiscellaneousName(cursor.getString(1));
			misplEnt.setFolderLockMiscellaneousLocation(cursor.getString(2));
			misplEnt.setOriginalMiscellaneousLocation(cursor.getString(3));
			misplEnt.setFolderId(cursor.getInt(4));
			misplEnt.set_modifiedDateTime(cursor.getString(8));

		}
		cursor.close();
		return misplEnt;

	}
	/**
	 * Counts by stepping through every matching row; a folder with no items gives 0.
	 */
	public int GetMiscellaneousCountByFolderId(int ph_id) 
	{

		int count = 0;		
		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = "+ ph_id;

		Cursor cursor = database.rawQuery(selectQuery, null);


		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		return count;
	}
	/**
	 * Matches by exact name across all folders and account modes; with duplicate names the last
	 * row read is returned.
	 */
	public MiscellaneousEnt GetMiscellaneousToUnhide(String fileName) 
	{

		MiscellaneousEnt spLocation = new MiscellaneousEnt();
		// Select All Query

		String selectQuery = "SELECT * FROM tbl_miscellaneous where miscellaneous_name = ?";

		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(fileName) });
		while (cursor.moveToNext()) {


			spLocation.setId(cursor.getInt(0));
			spLocation.setMiscellaneousName(cursor.getString(1));
			spLocation.setFolderLockMiscellaneousLocation(cursor.getString(2));
			spLocation.setOriginalMiscellaneousLocation(cursor.getString(3));
			spLocation.setFolderId(cursor.getInt(4));
			spLocation.set_modifiedDateTime(cursor.getString(8));

		}
		cursor.close();
		return spLocation;

	}
	public MiscellaneousEnt GetMiscellaneousWithOldLocation(String fileLocation) 
	{

		MiscellaneousEnt spLocation = new MiscellaneousEnt();

		// LIKE lets % and _ in fileLocation act as wildcards and, by SQLite default, ignores ASCII
		// case, unlike the exact match in IsFileAlreadyExist.
		String selectQuery = "SELECT * FROM tbl_miscellaneous where fl_miscellaneous_location LIKE ?";


		Cursor cursor = database.rawQuery(selectQuery, new String[] { fileLocation });
		while (cursor.moveToNext()) {


			spLocation.setId(cursor.getInt(0));
			spLocation.setMiscellaneousName(cursor.getString(1));
			spLocation.setFolderLockMiscellaneousLocation(cursor.getString(2));
			spLocation.setOriginalMiscellaneousLocation(cursor.getString(3));
			spLocation.setFolderId(cursor.getInt(4));
			spLocation.set_modifiedDateTime(cursor.getString(8));
			spLocation.SetFileCheck(false);	

		}
		cursor.close();
		return spLocation;

	}
	/**
	 * Same query as GetFolderNames, but the names come back as a List instead of an array.
	 */
	public List<String> GetMoveFolderNames(int folderId)
	{
		List<String> folderNames = new ArrayList<String>(); 
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id != "+ folderId +
				" AND IsFakeAccount ="+SecurityLocksCommon.IsFakeAccount ;

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) 
		{ 
			folderNames.add(cursor.getString(1));
		}
		cursor.close();
		return folderNames;
	}
	public int GetTotalCount() 
	{
		// Opens and closes its own read handle, so no prior open is needed, but database is left
		// closed afterwards. Counts rows of both account modes.
		this.OpenRead();
		int total = 0;
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_miscellaneous", null);
		while (cursor.moveToNext()) 
		{  
			total ++;
		}
		cursor.close();
		this.close();
		return total;		

	}
	public boolean IsFileAlreadyExist(String filePath) 
	{

		boolean isExist = false;
		// Exact string comparison on the locked path; true if at least one row matches.
		String selectQuery = "SELECT * FROM tbl_miscellaneous where fl_miscellaneous_location = ?";

		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(filePath) });
		while (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}
	public void OpenRead() throws SQLException 
	{
		database = helper.getReadableDatabase();
	}
	public void OpenWrite() throws SQLException 
	{
		database = helper.getWritableDatabase();
	}
	/**
	 * Repoints every item of folder_id to a new directory; only the stored paths change, no files
	 * are moved here. Needs a writable database opened beforehand, and closes it at the end.
	 */
	public void UpdateFolderMiscellaneousFilesLocation(int folder_id, String filePath)
	{
		List<MiscellaneousEnt> misplEntList = this.GetMiscellaneous(folder_id);

		for (MiscellaneousEnt misplEnt : misplEntList) 
		{
			ContentValues values = new ContentValues();

			// Names containing # are kept as is; others go through Utilities.ChangeFileExtention.
			// For filePath "/d" and name "a#1", the new path is "/d/a#1".
			values.put("fl_miscellaneous_location", filePath + "/" + (misplEnt.getMiscellaneousName().contains("#") ? misplEnt.getMiscellaneousName() : Utilities.ChangeFileExtention(misplEnt.getMiscellaneousName()) ));

			database.update("tbl_miscellaneous", values, "_id = ?",

					new String[] { String.valueOf(misplEnt.getId()) });

		}		
		this.close();
	}
	/**
	 * Sets the path of row _id only; needs a writable database opened beforehand, and closes it.
	 */
	public void UpdateMiscellaneousFilesLocation(int _id, String filePath) 
	{

		ContentValues values = new ContentValues();

		values.put("fl_miscellaneous_location", filePath);

		database.update("tbl_miscellaneous", values, "_id = ?",

				new String[] { String.valueOf(_id) });

		this.close();
	}
	/**
	 * Writes the entity's path and folder id to its row, as when an item moves folder; needs a
	 * writable database opened beforehand, and closes it.
	 */
	public void UpdateMiscellaneousFilesLocation(MiscellaneousEnt mspEnt)
	{
		ContentValues values = new ContentValues();

		values.put("fl_miscellaneous_location",
				mspEnt.getFolderLockMiscellaneousLocation());
		values.put("folder_id", mspEnt.getFolderId());
		values.put("ModifiedDateTime", Utilities.getCurrentDateTime());
		// Matched by id, so only the item's own row gets the new location, folder and time.
		database.update("tbl_miscellaneous", values, "_id = ?",

				new String[] { String.valueOf(mspEnt.getId()) });

		this.close();
	}
	/**
	 * Like UpdateMiscellaneousFilesLocation(int, String), but takes the id and path from the
	 * entity; folder id and modified time are left unchanged.
	 */
	public void UpdateMiscellaneousLocationById(MiscellaneousEnt mspEnt) 
	{
		ContentValues values = new ContentValues();
		values.put("fl_miscellaneous_location", mspEnt.getFolderLockMiscellaneousLocation());
		database.update("tbl_miscellaneous", values, "_id = ?",
				new String[] { String.valueOf(mspEnt.getId()) });
		this.close();
	}
	/**
	 * Closes the handle from the last open call; after it, any method that does not open for
	 * itself needs another OpenRead or OpenWrite first.
	 */
	public void close() 
	{
		database.close();
	}
}

/*
 * Reads and writes the tbl_miscellaneous_folders SQLite table through DatabaseHelper. OpenWrite or
 * OpenRead must run first, since every query uses the database field they set.
 * AddSortByInMiscellaneousFolder, both delete methods and the three update methods close it
 * themselves, so any further call needs another Open. GetFolder, GetFolderById and both GetFolders
 * keep only rows whose IsFakeAccount equals the current SecurityLocksCommon.IsFakeAccount, while
 * the other lookups search every row. Deleting by id, renaming, or UpdateFolderLocationOnly also
 * updates the folder's files through MiscellaneousDAL.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class MiscellaneousFolderDAL {

	SQLiteDatabase database;
	DatabaseHelper helper;
	Context con;
	public MiscellaneousFolderDAL(Context context) {
		 helper = new DatabaseHelper(context);
		 con=context;
	}

	public void OpenWrite() throws SQLException {
        database = helper.getWritableDatabase();
    }
     
	public void OpenRead() throws SQLException {
       	database = helper.getReadableDatabase();
    }
     
    public void close() {
        database.close();
    }
	
	/**
	 * Inserts a row with SortBy 0 and the current time, tagged with the current account flag. The
	 * database is left open, and the row id returned by insert is discarded.
	 */
	public void AddMiscellaneousFolder(final MiscellaneousFolder objMiscellaneousFolder) {
		ContentValues values = new ContentValues();
		values.put("folder_name", objMiscellaneousFolder.getFolderName());
		values.put("fl_folder_location", objMiscellaneousFolder.getFolderLocation());
		values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
		values.put("SortBy", 0);
		values.put("ModifiedDateTime", Utilities.getCurrentDateTime());
		database.insert("tbl_miscellaneous_folders", null, values);
	}
	
	/**
	 * Targets the row whose _id equals the static Common.FolderId, not a parameter, so
	 * Common.FolderId must name the folder before this call.
	 */
	public void AddSortByInMiscellaneousFolder(final int SortBy) {
		ContentValues values = new ContentValues();
		values.put("SortBy", SortBy);
		database.update("tbl_miscellaneous_folders", values, "_id = ?",
				new String[] { String.valueOf(Common.FolderId) });
		close();
	}
	
    public void DeleteFolder(MiscellaneousFolder objMiscellaneousFolder) {       
        database.delete("tbl_miscellaneous_folders", "_id = ?",
                new String[] { String.valueOf(objMiscellaneousFolder.getId()) });
        close();
    }
    
    /**
     * This DAL closes its database before a separate MiscellaneousDAL opens to delete the files
     * stored under the same folder id.
     */
    public void DeleteFolderById(int id) {       
        database.delete("tbl_miscellaneous_folders", "_id = ?",
                new String[] { String.valueOf(id) });
        close();
        MiscellaneousDAL objMiscellaneousDAL=new MiscellaneousDAL(con);
        objMiscellaneousDAL.OpenWrite();
        objMiscellaneousDAL.DeleteMiscellaneousFiles(id);
        objMiscellaneousDAL.close();
    } 
     
     
    /**
     * Columns are read by position, assuming the table order 0 _id, 1 folder_name, 2
     * fl_folder_location; every reader below relies on the same order. No account filter applies
     * here.
     */
    public List<MiscellaneousFolder> GetAllMiscellaneousFolders() {
    	List<MiscellaneousFolder> listMiscellaneousFolder = new ArrayList<MiscellaneousFolder>();
        String selectQuery = "SELECT * FROM tbl_miscellaneous_folders";
         
        Cursor cursor = database.rawQuery(selectQuery, null);
         
        while (cursor.moveToNext()) {
        	MiscellaneousFolder objMiscellaneousFolder = new MiscellaneousFolder();
        	objMiscellaneousFolder.setId(cursor.getInt(0));
        	objMiscellaneousFolder.setFolderName(cursor.getString(1));
        	objMiscellaneousFolder.setFolderLocation(cursor.getString(2));
         // Adding folder to list
        	listMiscellaneousFolder.add(objMiscellaneousFolder);
        }
        cursor.close();
        return listMiscellaneousFolder;
    }
  
	// Getting single folder by name
	public MiscellaneousFolder GetFolder(String miscellaneousName) {
		// With no match, the returned object is blank, with id 0 and a null name and location;
		// with several matches, the last row read wins.
		MiscellaneousFolder objMiscellaneousFolder = new MiscellaneousFolder();
	
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where folder_name = ? AND IsFakeAccount = "
				+ SecurityLocksCommon.IsFakeAccount;

		Cursor cursor = database.rawQuery(selectQuery, new String[] { miscellaneousName });

		while (cursor.moveToNext()) {
			objMiscellaneousFolder.setId(cursor.getInt(0));
			objMiscellaneousFolder.setFolderName(cursor.getString(1));
			objMiscellaneousFolder.setFolderLocation(cursor.getString(2));
		}
		cursor.close();
		return objMiscellaneousFolder;
	}
	
	/**
	 * Like GetFolder, returns a blank object with id 0 when no row for the current account has
	 * this id.
	 */
	public MiscellaneousFolder GetFolderById(int Id) {
		MiscellaneousFolder objMiscellaneousFolder = new MiscellaneousFolder();
	
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id = " + Id + " AND IsFakeAccount = "
				+ SecurityLocksCommon.IsFakeAccount;

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			objMiscellaneousFolder.setId(cursor.getInt(0));
			objMiscellaneousFolder.setFolderName(cursor.getString(1));
			objMiscellaneousFolder.setFolderLocation(cursor.getString(2));
		}
		cursor.close();
		return objMiscellaneousFolder;
	}
	
	/**
	 * Searches both accounts and returns an empty string when no row has the id.
	 */
	public String GetFolderName(String FolderId) {
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(FolderId) });
		String FolderName = "";
		while (cursor.moveToNext()) {
			FolderName = cursor.getString(1);
		}
		cursor.close();
		return FolderName;
	}
	
	 public List<MiscellaneousFolder> GetFolders() {
	    	List<MiscellaneousFolder> listMiscellaneousFolder = new ArrayList<MiscellaneousFolder>();
	        String selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where IsFakeAccount = "
					+ SecurityLocksCommon.IsFakeAccount + " ORDER BY _id";
	         
	        Cursor cursor = database.rawQuery(selectQuery, null);
	         
	        while (cursor.moveToNext()) {
	        	MiscellaneousFolder objMiscellaneousFolder = new MiscellaneousFolder();
	        	objMiscellaneousFolder.setId(cursor.getInt(0));
	        	objMiscellaneousFolder.setFolderName(cursor.getString(1));
	        	objMiscellaneousFolder.setFolderLocation(cursor.getString(2));
	         // Adding folder to list
	        	listMiscellaneousFolder.add(objMiscellaneousFolder);
	        }
	        cursor.close();
	        return listMiscellaneousFolder;
	    }
	
	 /**
	  * sortType is matched against MiscellaneousFolderActivity.SortBy ordinals. Time lists the
	  * newest ModifiedDateTime first, Name gives a case-insensitive A-to-Z order, and any other
	  * value keeps _id order. For example, Name.ordinal() lists "alpha" before "Beta".
	  */
	 public List<MiscellaneousFolder> GetFolders(int sortType) {
		 List<MiscellaneousFolder> listMiscellaneousFolder = new ArrayList<MiscellaneousFolder>();
		 
		 // A second DAL is opened to count each folder's files while the cursor is read, and it is
		 // closed once the cursor has been read.
		 MiscellaneousDAL objFolderAlbumDAL=new MiscellaneousDAL(con);
		 objFolderAlbumDAL.OpenRead();
	        String selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where IsFakeAccount = "
					+ SecurityLocksCommon.IsFakeAccount + " ORDER BY _id";
	         
	      if(MiscellaneousFolderActivity.SortBy.Time.ordinal()==sortType)
	       {
	    	  selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where IsFakeAccount = "
	  				+ SecurityLocksCommon.IsFakeAccount + " ORDER BY ModifiedDateTime DESC";
	       }
	        
	       else if(MiscellaneousFolderActivity.SortBy.Name.ordinal()==sortType)
	       {
	    	   selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where IsFakeAccount = "
		  				+ SecurityLocksCommon.IsFakeAccount + " ORDER BY folder_name COLLATE NOCASE ASC";   
	       }
	       
	        Cursor cursor = database.rawQuery(selectQuery, null);
	         
	        while (cursor.moveToNext()) {
	        	MiscellaneousFolder objMiscellaneousFolder = new MiscellaneousFolder();
	        	objMiscellaneousFolder.setId(cursor.getInt(0));
	        	objMiscellaneousFolder.setFolderName(cursor.getString(1));
	        	objMiscellaneousFolder.setFolderLocation(cursor.getString(2));
	        	// Column 6 is read as ModifiedDateTime, so the table must keep that column in that
	        	// place.
	        	objMiscellaneousFolder.set_modifiedDateTime(cursor.getString(6));
	         
	        	// One count query runs per folder, on the second DAL opened above.
	        	int fileCount=objFolderAlbumDAL.GetMiscellaneousCountByFolderId(cursor.getInt(0));
	        	objMiscellaneousFolder.set_fileCount(fileCount);
	        	
	         // Adding folder to list
	        	listMiscellaneousFolder.add(objMiscellaneousFolder);
	        }
	        cursor.close();
	        objFolderAlbumDAL.close();
	        return listMiscellaneousFolder;
	    }
	 
	 /**
	  * Returns the highest _id across both accounts. An empty table gives 0, because MAX returns
	  * NULL and then no row matches.
	  */
	 public int GetLastFolderId() {
			String selectQuery = "SELECT _id FROM tbl_miscellaneous_folders WHERE _id = (SELECT MAX(_id) FROM tbl_miscellaneous_folders)";
			Cursor cursor = database.rawQuery(selectQuery, null);
			int result = 0;
			while(cursor.moveToNext()){
				result = cursor.getInt(0);
			}
			cursor.close();
			return result;
		}
	 
	 /**
	  * Returns 0 when no row has the id, which is also the SortBy stored at insert.
	  */
	 public int GetSortByFolderId(int FolderId) {
			int sortType = 0;
			String selectQuery = "SELECT SortBy FROM tbl_miscellaneous_folders where _id = " + FolderId;
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				sortType=cursor.getInt(0);
			}
			cursor.close();
			return sortType;
		}
	 
	 /**
	  * Matches the name across both accounts; returns 0 when the name is absent, and the last
	  * matching id when it repeats.
	  */
	 public int IfFolderNameExistReturnId(String string) {
			int FolderId = 0;
			String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where folder_name = ?";

			Cursor cursor = database.rawQuery(selectQuery, new String[] { string });

			while (cursor.moveToNext()) {
				FolderId = cursor.getInt(0);
			}
			cursor.close();
			return FolderId;
		}

		/**
		 * True when any row in either account has exactly this name.
		 */
		public boolean IsFolderNameExist(String string) {
			boolean IsFolderNameExist = false;

			String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where folder_name = ?";
			Cursor cursor = database.rawQuery(selectQuery, new String[] { string });
			while (cursor.moveToNext()) {
				IsFolderNameExist = true;
			}
			cursor.close();
			return IsFolderNameExist;
		}

		/**
		 * Changes only the folder row's path; unlike UpdateFolderLocationOnly, it leaves the file
		 * rows' locations as they were.
		 */
		public void UpdateFolderLocation(int Id, String newLocation) {
			ContentValues values = new ContentValues();
			values.put("fl_folder_location", newLocation);  
			database.update("tbl_miscellaneous_folders", values, "_id = ?",
					new String[] { String.valueOf(Id) });
			close();
		}

		/**
		 * This DAL closes before a separate MiscellaneousDAL opens to move the folder's file rows
		 * to the new location.
		 */
		public void UpdateFolderLocationOnly(MiscellaneousFolder folder) {
			ContentValues values = new ContentValues();
			values.put("fl_folder_location", folder.getFolderLocation());
			database.update("tbl_miscellaneous_folders", values, "_id = ?",
					new String[] { String.valueOf(folder.getId()) });

			close();
			MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(con);
			miscellaneousDAL.OpenWrite();
			miscellaneousDAL.UpdateFolderMiscellaneousFilesLocation(folder.getId(), folder.getFolderLocation());
			miscellaneousDAL.close();
		}
		
		/**
		 * Rewrites the name and location, and also resets IsFakeAccount to the current account
		 * flag. It then moves the file locations the same way as UpdateFolderLocationOnly.
		 */
		public void UpdateFolderName(MiscellaneousFolder objMiscellaneousFolder) {
			ContentValues values = new ContentValues();
			values.put("folder_name", objMiscellaneousFolder.getFolderName());  
			values.put("fl_folder_location", objMiscellaneousFolder.getFolderLocation());
			values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
			database.update("tbl_miscellaneous_folders", values, "_id = ?",
					new String[] { String.valueOf(objMiscellaneousFolder.getId()) });
			close();
			MiscellaneousDAL miscellaneousDAL =new MiscellaneousDAL(con);
	    	miscellaneousDAL.OpenWrite();
	    	miscellaneousDAL.UpdateFolderMiscellaneousFilesLocation(objMiscellaneousFolder.getId(), objMiscellaneousFolder.getFolderLocation());
			miscellaneousDAL.close();
		}
	    
}

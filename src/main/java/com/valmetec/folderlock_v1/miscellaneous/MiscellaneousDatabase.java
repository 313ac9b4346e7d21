/*
 * Stores one tbl_miscellaneous row per stored item (name, stored path, original path, folder id,
 * size, date and cloud ids) and reads the rows back as MiscItem objects. A caller opens the shared
 * SQLiteDatabase handle with an open method, runs calls, then closes it. Most reads and inserts
 * expect the handle to be open already. Several updates and deletes close it themselves, so any
 * later call needs a new open. Folder-name lookups read tbl_miscellaneous_folders filtered by the
 * current SecurityLockState.isFakeAccount flag.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.StorageUtils;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiscellaneousDatabase 
{
	Context context;
	/**
	 * Null until openReadableDatabase or openWritableDatabase assigns it from helper; each open
	 * replaces it, and close() closes whatever it holds.
	 */
	SQLiteDatabase database;
	DatabaseHelper helper;
	
	public MiscellaneousDatabase(Context context)
	{
		helper = new DatabaseHelper(context);
		this.context = context;
	}
	
	/**
	 * Inserts with the already open writable handle and neither opens nor closes it.
	 */
	public void addMiscellaneous(MiscItem item, String flFilePath)
	{
		File file = new File(flFilePath);
		ContentValues contentValues = new ContentValues();	
		contentValues.put("miscellaneous_name", item.getName());
		contentValues.put("fl_miscellaneous_location", flFilePath);
		contentValues.put("original_miscellaneous_location", item.getOriginalLocation());
		contentValues.put("folder_id", item.getFolderId());
		// Tags the row with the current fake-account flag, the same flag the folder-name queries
		// filter on.
		contentValues.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		// FileSize is the on-disk length at flFilePath, so a path with no file there yet stores 0.
		contentValues.put("FileSize", file.length());
		contentValues.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		database.insert("tbl_miscellaneous", null, contentValues);
	}
	

	/**
	 * Opens and closes its own writable handle, so no prior open is needed; only the row goes, not
	 * the file at its location.
	 */
	public void deleteMiscellaneous(int miscellaneousId)
	{
		openWritableDatabase();
		database.delete("tbl_miscellaneous", "_id = ?",
				new String[] {String.valueOf(miscellaneousId)});
				
		close();
	}
	
	/**
	 * Expects a writable handle already open: it lists the folder's rows on that same handle, then
	 * deletes each row and the file at its stored path, closing the handle at the end.
	 */
	public void deleteMiscellaneousInFolder(int folderId)
	{   
		List<MiscItem> miscItems = getMiscellaneousByFolder(folderId);
		
		for (MiscItem miscItem : miscItems) 
		{
			database.delete("tbl_miscellaneous", "_id = ?",
					new String[] {String.valueOf(miscItem.getId())});
			File file = new File(miscItem.getLocation());
			if(file.exists())
				file.delete();
		}
		close();
				
	}
	
	/**
	 * Returns every row in id order with no folder or fake-account filter; the column positions
	 * read here (0 id, 1 name, 2 stored path, 3 original path, 4 folder id, 8 modified date) are
	 * shared by the other readers.
	 */
	public List getAllMiscellaneous()
	{
		List<MiscItem> miscItems = new ArrayList<MiscItem>();
		
		Cursor cursor = database.rawQuery(
				"SELECT * FROM tbl_miscellaneous" + " ORDER BY _id", null);
		
		while ( cursor.moveToNext() )
		{
			MiscItem miscItem = new MiscItem();
			 miscItem.setId( cursor.getInt(0));
			 miscItem.setName(cursor.getString(1));
			 miscItem.setLocation(cursor.getString(2));
			 miscItem.setOriginalLocation(cursor.getString(3));		 
			 miscItem.setFolderId(cursor.getInt(4));
			 miscItem.setModifiedDate(cursor.getString(8));
			 miscItem.setSelected(false);
			
			miscItems.add(miscItem);
		}
		
		cursor.close();
		
		
		return miscItems;
	}
	
	/**
	 * Names from column 1 of every other folder under the current fake-account flag; the array is
	 * sized from the cursor count, so no match gives a zero-length array.
	 */
	public String[] getOtherFolderNamesArray(int folderId)
	{
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id != "+folderId+ " AND IsFakeAccount ="+SecurityLockState.isFakeAccount;
	    Cursor c = database.rawQuery(selectQuery, null);
	    
	    String[] folderNames = new String[c.getCount()];
	    int i = 0;
	    
	    while ( c.moveToNext() )
	    {
	    	folderNames[i] = c.getString(1);
	    	i++;
	    }
	    c.close();
	    return  folderNames;
	}
	
	
	/**
	 * Rows of one folder in id order; cloud ids are not filled here, unlike
	 * getSortedMiscellaneous.
	 */
	public List  getMiscellaneousByFolder(int folderId)
	{
		  
		List<MiscItem> MiscellaneousItems = new ArrayList<MiscItem>();
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId
						+ " ORDER BY _id";
		
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		while ( cursor.moveToNext() )
		{
			MiscItem miscItem = new MiscItem();
			 miscItem.setId( cursor.getInt(0));
			 miscItem.setName(cursor.getString(1));
			 miscItem.setLocation(cursor.getString(2));
			 miscItem.setOriginalLocation(cursor.getString(3));		 
			 miscItem.setFolderId(cursor.getInt(4));
			 miscItem.setModifiedDate(cursor.getString(8));
			 miscItem.setSelected(false);
			
			MiscellaneousItems.add(miscItem);
		}
		
	    cursor.close();
		return MiscellaneousItems;
	}
	
	public List getSortedMiscellaneous(int folderId, int sortBy)
	{
		List<MiscItem> miscByFolderList = new ArrayList<MiscItem>();
		
			
		// Kept when sortBy matches no SortBy ordinal, so rows then come back without an ORDER BY.
		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId;
		 // Time puts the newest ModifiedDateTime first, Name sorts case-insensitively A to Z, Size
		 // puts the smallest FileSize first.
		 if ( MiscellaneousActivity.SortBy.Time.ordinal()== sortBy  )
		{
		    selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId
		    					 +" ORDER BY ModifiedDateTime DESC";
		    
		}
		else if ( MiscellaneousActivity.SortBy.Name.ordinal()== sortBy )
		{
		    selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId
		    					 +" ORDER BY miscellaneous_name COLLATE NOCASE ASC";
		}
		 else if ( MiscellaneousActivity.SortBy.Size.ordinal()== sortBy )
			{
			    selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId
			    					 +" ORDER BY FileSize ASC";
			    
			}
	    
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		
		while ( cursor.moveToNext() )
		{
			MiscItem miscItem = new MiscItem();
			 miscItem.setId( cursor.getInt(0));
			 miscItem.setName(cursor.getString(1));
			 miscItem.setLocation(cursor.getString(2));
			 miscItem.setOriginalLocation(cursor.getString(3));		 
			 miscItem.setFolderId(cursor.getInt(4));
			 miscItem.setModifiedDate(cursor.getString(8));
			 miscItem.setSelected(false);
			 // Only this reader fills the three cloud ids, from columns 9 to 11.
			 miscItem.setGoogleDriveFileId(cursor.getString(9));	    
		     miscItem.setOneDriveFileId(cursor.getString(10));
		     miscItem.setDropboxFileId(cursor.getString(11));
		
		     miscByFolderList.add(miscItem);
		 }
		cursor.close();
		return miscByFolderList;
	}
	
	public MiscItem  getMiscellaneousById(String miscellaneousId)
	{
		
		MiscItem miscellaneousItem = new MiscItem();
		
		// The id text goes straight into the SQL; with no matching row the new MiscItem is
		// returned unfilled, and with several the last row's values remain.
		String selectQuery = "SELECT * FROM tbl_miscellaneous where _id =" + miscellaneousId;
		
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		
		while ( cursor.moveToNext() )
		{
			
			 miscellaneousItem.setId( cursor.getInt(0));
			 miscellaneousItem.setName(cursor.getString(1));
			 miscellaneousItem.setLocation(cursor.getString(2));
			 miscellaneousItem.setOriginalLocation(cursor.getString(3));		 
			 miscellaneousItem.setFolderId(cursor.getInt(4));
			 miscellaneousItem.setModifiedDate(cursor.getString(8));
			
		}
		cursor.close();
		return miscellaneousItem;
	}
	
	/**
	 * Counts by stepping through the folder's rows; MiscellaneousFolderDatabase.getSortedFolders
	 * calls it once per folder.
	 */
	public int countMiscellaneous(int folderId)
	{
		int sum=0;
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous where folder_id = " + folderId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		
		while ( cursor.moveToNext() )
		{
			 sum++;
		}
		cursor.close();
		return sum;
	}
	
	public List getOtherFolderNameList(int folderId)
	{
		  
		List<String> folderNamesList = new ArrayList<String>();
				
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where _id != "+folderId+ " AND IsFakeAccount ="+SecurityLockState.isFakeAccount;
		Cursor cursor = database.rawQuery(selectQuery, null);
		
		while ( cursor.moveToNext() )
		{
			folderNamesList.add(cursor.getString(1));
		}
		
		cursor.close();
		
		return folderNamesList;
	}
	
	/**
	 * Opens a readable handle and closes it itself, so the shared handle is left closed after this
	 * call.
	 */
	public int countAllMiscellaneous()
	{
		int sum = 0;
		
		openReadableDatabase();
		
		Cursor cursor = database.rawQuery(
				"SELECT * FROM tbl_miscellaneous" , null);
		
		while ( cursor.moveToNext() )
		{
			 sum++;
		}
		cursor.close();
			
		close();
		
		
		return sum;
	}
	/**
	 * No where clause, so every row gets the current AppState.userEmail.
	 */
	public void updateEmail()
	{
		 ContentValues values = new ContentValues();
		 values.put("fl_email", AppState.userEmail);
		 
		 database.update("tbl_miscellaneous", values, null, null);
	}
	/**
	 * The path is bound as a parameter; true when at least one row stores exactly this location.
	 */
	public boolean existsAtLocation(String flFilePath)
	{
		 boolean status = false;
		 
		String selectQuery = "SELECT * FROM tbl_miscellaneous where fl_miscellaneous_location = ?";
	    Cursor cursor= database.rawQuery( selectQuery, new String[] {String.valueOf(flFilePath)} );
	    
	    while ( cursor.moveToNext() )
	    {
	        status = true;
	    }
	    
	    cursor.close();
	    
	    return status;
	}
	
	 //opens db in read mode
    public void openReadableDatabase()
    {
    	database = helper.getReadableDatabase();
    }

    //opens db in write mode
    public void openWritableDatabase()
    {
    	database = helper.getWritableDatabase();
    }

	/**
	 * Rebuilds each item's stored path under newFolderLocation: a name already containing "#" is
	 * kept, any other goes through StorageUtils.toHashedName, so folder "/a/b" and name "x#y" give
	 * "/a/b/x#y". Only rows change, no file is moved; needs an open writable handle and closes it.
	 */
	public void updateFolderLocation(int folderId, String newFolderLocation) 
	{
		List<MiscItem> miscellaneousItems =  getMiscellaneousByFolder(folderId);
		
		for (MiscItem miscItem : miscellaneousItems) 
		{
			 String flMiscFilePath = newFolderLocation + "/"+ (miscItem.getName().contains("#") ? miscItem.getName() : StorageUtils.toHashedName(miscItem.getName()));
			 
			 ContentValues values = new ContentValues();
			 values.put("fl_miscellaneous_location", flMiscFilePath);
			 
			 database.update("tbl_miscellaneous", values, "_id = ?",
					 new String[] {String.valueOf(miscItem.getId())});
			 
		}
		close();
		
	}
	
	/**
	 * Needs an open writable handle and closes it afterwards.
	 */
	public void updateLocation(int miscellaneousId, String flFilePath)
	{
		 ContentValues values = new ContentValues();
		 values.put("fl_miscellaneous_location", flFilePath);
		 
		 database.update("tbl_miscellaneous", values, "_id = ?",
				 new String[] {String.valueOf(miscellaneousId)});
		 close();
	}
	
	/**
	 * Matches by id, so only the item's own row is updated.
	 */
	public void updateMiscellaneous(MiscItem miscItem)
	{
		// Also refreshes the modified date; the handle must be open and writable and is closed at
		// the end, unlike updateFile.
		ContentValues values = new ContentValues();
		values.put("fl_miscellaneous_location", miscItem.getLocation());
		values.put("folder_id", miscItem.getFolderId());
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		
		database.update("tbl_miscellaneous", values, "_id = ?",
				new String[] {String.valueOf(miscItem.getId())});
		close();
		
	}
	
	/**
	 * Writes only the stored path, leaving folder and date as they were, then closes the handle.
	 */
	public void updateFileLocation(MiscItem miscItem)
	{
		ContentValues values = new ContentValues();
		values.put("fl_miscellaneous_location", miscItem.getLocation());
		
		database.update("tbl_miscellaneous", values, "_id = ?",
				new String[] {String.valueOf(miscItem.getId())});
		close();
		
	}
	
	/**
	 * Closes the handle the last open call assigned, so it must follow an open.
	 */
	public void close()
	{
		database.close();
	}

	// Names the Gen C screens and StorageUtils call for the members above.
	public void open()
	{
		// open, openWritable write; openReadable and openRead give read mode.
		openWritableDatabase();
	}

	public void openWritable()
	{
		openWritableDatabase();
	}

	public void openReadable()
	{
		openReadableDatabase();
	}

	/**
	 * sortBy takes SortBy ordinals, as in getSortedMiscellaneous.
	 */
	public List getFiles(int folderId, int sortBy)
	{
		return getSortedMiscellaneous(folderId, sortBy);
	}

	public int getFileCount(int folderId)
	{
		return countMiscellaneous(folderId);
	}

	public MiscItem getFileById(String miscellaneousId)
	{
		return getMiscellaneousById(miscellaneousId);
	}

	public List getOtherFolderNames(int folderId)
	{
		return getOtherFolderNameList(folderId);
	}

	public String[] getOtherFolderNameArray(int folderId)
	{
		return getOtherFolderNamesArray(folderId);
	}

	/**
	 * Requires an open writable database.
	 */
	public void deleteFile(int miscellaneousId)
	{
		// Removes only the row, leaving the file and the handle open, unlike deleteMiscellaneous.
		database.delete("tbl_miscellaneous", "_id = ?",
				new String[] {String.valueOf(miscellaneousId)});
	}

	/**
	 * Stores the item's location and folder id; requires an open writable database.
	 */
	public void updateFile(MiscItem miscItem)
	{
		// Same columns as updateMiscellaneous, including a fresh modified date, but the handle
		// stays open for further calls.
		ContentValues values = new ContentValues();
		values.put("fl_miscellaneous_location", miscItem.getLocation());
		values.put("folder_id", miscItem.getFolderId());
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());

		database.update("tbl_miscellaneous", values, "_id = ?",
				new String[] {String.valueOf(miscItem.getId())});
	}

	public void openRead()
	{
		openReadableDatabase();
	}

	public List getFilesByFolderId(int folderId)
	{
		return getMiscellaneousByFolder(folderId);
	}
}

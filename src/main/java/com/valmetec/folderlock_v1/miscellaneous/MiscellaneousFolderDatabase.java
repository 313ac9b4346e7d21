/*
 * Stores one tbl_miscellaneous_folders row per folder of items, scoped to AppState.userEmail and,
 * in most queries, to SecurityLockState.isFakeAccount, and returns the rows as MiscellaneousFolder
 * objects. Like MiscellaneousDatabase, it shares one SQLiteDatabase handle that a caller opens
 * first, and most write methods close that handle when done. Deleting a folder or changing its
 * location also drives a MiscellaneousDatabase so the item rows follow. For a delete, the item
 * rows and their files are removed; for a location change, their stored paths are rebuilt under
 * the new folder location. The short-named methods at the end forward to the longer ones.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.StorageUtils;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;

import app.cloud.AppConstants.CloudProvider;

import java.util.ArrayList;
import java.util.List;

public class MiscellaneousFolderDatabase 
{
	Context context;
	/**
	 * Null until an open method assigns it; every query and update here goes through it.
	 */
	SQLiteDatabase database;
	DatabaseHelper helper;
	
	public MiscellaneousFolderDatabase(Context context)
	{
		helper = new DatabaseHelper(context);
		this.context = context;
	}
	
	/**
	 * Inserts with the open writable handle and does not close it. A new folder starts with SortBy
	 * 0 and carries the current email and fake-account flag, which the lookups below filter on.
	 */
	public void addFolder( MiscellaneousFolder miscellaneousFolder)
	{
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("folder_name", miscellaneousFolder.getName());
		contentValues.put("fl_folder_location", miscellaneousFolder.getLocation());
		contentValues.put("IsFakeAccount", SecurityLockState.isFakeAccount );
		contentValues.put("SortBy", 0);
		contentValues.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		contentValues.put("fl_email", AppState.userEmail);
		database.insert("tbl_miscellaneous_folders", null, contentValues);	
		
	}
	
	/**
	 * Updates the row of AppState.currentFolderId rather than a parameter, so that id must be set
	 * first; closes the handle afterwards.
	 */
	public void updateSortOrder(int sortOrder)
	{
		ContentValues values = new ContentValues();
		 values.put("SortBy", sortOrder);
		 
		 database.update("tbl_miscellaneous_folders", values, "_id = ?",
				 new String[] {String.valueOf(AppState.currentFolderId)});
		 close();
		
	}
	
	/**
	 * Deletes the folder row and closes this handle first. A separate MiscellaneousDatabase then
	 * opens for writing and removes the folder's item rows and their files, so the caller only
	 * needs this handle open at the start.
	 */
	public void deleteFolder( int folderId)
	{
		database.delete("tbl_miscellaneous_folders", "_id = ?",
				new String[] {String.valueOf(folderId)});
		close();
		
		MiscellaneousDatabase miscDatabase = new MiscellaneousDatabase(context);
		miscDatabase.openWritableDatabase();
		miscDatabase.deleteMiscellaneousInFolder(folderId);
		miscDatabase.close();
		 
	}
	
	/**
	 * Matches email, name and fake-account flag; with no match the empty new MiscellaneousFolder
	 * is returned, with several the last row's values remain.
	 */
	public MiscellaneousFolder getFolderByName( String folderName)	
	{
		MiscellaneousFolder miscFolder = new MiscellaneousFolder();
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where fl_email = ?"+
				" AND folder_name = ? AND IsFakeAccount = "+SecurityLockState.isFakeAccount;
		
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] {String.valueOf(AppState.userEmail), String.valueOf(folderName)});
		
		while ( cursor.moveToNext() )
		{
			 miscFolder.setId(cursor.getInt(0));
			 miscFolder.setName(cursor.getString(1));
			 miscFolder.setLocation(cursor.getString(2));
		}
		
		cursor.close();
		return miscFolder;
	}
	
	/**
	 * Fills the same fields as getFolderByName, looked up by id within the current email and
	 * fake-account flag.
	 */
	public MiscellaneousFolder getFolderById(int folderId)	
	{
		MiscellaneousFolder miscFolder = new MiscellaneousFolder();
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where fl_email = ?"+
				" AND _id = "+folderId+" AND IsFakeAccount = "+SecurityLockState.isFakeAccount ;
		
		Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(AppState.userEmail)});
		
		while ( cursor.moveToNext() )
		{
			miscFolder.setId(cursor.getInt(0));
			miscFolder.setName(cursor.getString(1));
			miscFolder.setLocation(cursor.getString(2));
			
		}
		
		cursor.close();
		return miscFolder;
	}
	
	/**
	 * Like getFolderById, but also fills the modified date from column 6.
	 */
	public MiscellaneousFolder getFolderDetailsById( int folderId)
	{
		MiscellaneousFolder folder= new MiscellaneousFolder();
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where fl_email = ? AND _id =" + folderId +" AND IsFakeAccount = "+SecurityLockState.isFakeAccount;
		
		
		Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(AppState.userEmail)});

		while (cursor.moveToNext()) 
		{
			folder.setId(cursor.getInt(0));
			folder.setName(cursor.getString(1));
			folder.setLocation(cursor.getString(2));
			folder.setModifiedDate(cursor.getString(6));			
		}
		
		cursor.close();
		
		return folder;
	}
	
	/**
	 * All folders of the current email and fake-account flag in id order, with only id, name and
	 * location filled.
	 */
	public List getAllFolders()
	{
		List<MiscellaneousFolder> miscFolders = new ArrayList<MiscellaneousFolder>();
		
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where fl_email = ? AND IsFakeAccount = "+ SecurityLockState.isFakeAccount
				 +" ORDER BY _id";
				
		Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(AppState.userEmail)});
		
		while ( cursor.moveToNext() )
		{
			MiscellaneousFolder miscellaneousFolder = new MiscellaneousFolder();
			miscellaneousFolder.setId(cursor.getInt(0));
			miscellaneousFolder.setName(cursor.getString(1));
			miscellaneousFolder.setLocation(cursor.getString(2));
			
			miscFolders.add(miscellaneousFolder);
		}
		
		cursor.close();
		return miscFolders;
	}
	
	public List getSortedFolders(int sortOrder)
	{
		List<MiscellaneousFolder> miscellaneousFolders = new ArrayList<MiscellaneousFolder>();
		
		// A second, read-only handle through MiscellaneousDatabase serves the per-folder item
		// counts. The folder query itself runs on this class's handle, which the caller must
		// already have opened.
		MiscellaneousDatabase miscellaneousDb = new MiscellaneousDatabase(context);
		miscellaneousDb.openReadableDatabase();
				
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where fl_email = ? AND IsFakeAccount = "+SecurityLockState.isFakeAccount
									 +" ORDER BY _id";
		
		// sortOrder is compared with AlbumSortOrder ordinals: Time puts the newest
		// ModifiedDateTime first, Name sorts case-insensitively, and any other value keeps id
		// order.
		if ( MiscellaneousFolderActivity.AlbumSortOrder.Time.ordinal()== sortOrder  )  // sort by latest date
		{
		    selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where fl_email = ? AND IsFakeAccount = "+SecurityLockState.isFakeAccount
		    					 +" ORDER BY ModifiedDateTime DESC";
		    
		}
		else if ( MiscellaneousFolderActivity.AlbumSortOrder.Name.ordinal() == sortOrder  )  //sort by name
		{
		    selectQuery = "SELECT * FROM tbl_miscellaneous_folders Where fl_email = ? AND IsFakeAccount = "+SecurityLockState.isFakeAccount
		    					 +" ORDER BY folder_name COLLATE NOCASE ASC";
		}
		
		
		Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(AppState.userEmail)});
	    
		 while ( cursor.moveToNext() )
		{			 
			MiscellaneousFolder folder= new MiscellaneousFolder();
			folder.setId(cursor.getInt(0));
			folder.setName(cursor.getString(1));
			folder.setLocation(cursor.getString(2));
			folder.setModifiedDate(cursor.getString(6));
			
			// Runs one extra count query per folder row, so a list of n folders costs n + 1
			// queries.
			folder.setItemCount(miscellaneousDb.countMiscellaneous(cursor.getInt(0)));
			
			// Columns 8 to 10 hold the Google Drive, OneDrive and Dropbox ids, in that order.
			folder.setGoogleDriveFileId(cursor.getString(8));
			folder.setOneDriveFileId(cursor.getString(9));
			folder.setDropboxFileId(cursor.getString(10));
					
			miscellaneousFolders.add(folder);		
			
		}

		cursor.close();
		
		return miscellaneousFolders;
	}
	
	public int getLastFolderId()
	{
		int folderId = 0;
		
		// The subquery takes the highest _id across all emails, and the outer filter keeps it only
		// if that row is the current email's. For example, if the newest row, id 7, belongs to
		// another email, the result is 0 and not this user's highest id.
		String selectQuery = "SELECT _id FROM tbl_miscellaneous_folders WHERE fl_email = ?"+
										" AND _id = (SELECT MAX(_id) FROM tbl_miscellaneous_folders)";
		Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(AppState.userEmail)});
	    
	    while ( cursor.moveToNext() )
	    {
	      	folderId = cursor.getInt(0);
	    }
	    
	    cursor.close();
		
		return folderId;
	}
	/**
	 * Returns the folder's stored SortBy for the current email, or 0 when no row matches, which is
	 * also what addFolder stores.
	 */
	public int getSortOrder(int folderId)
	{
		int sortOrder = 0;
		
		String selectQuery = "SELECT SortBy FROM tbl_miscellaneous_folders where fl_email = ? AND _id = " + folderId;
	    Cursor cursor= database.rawQuery( selectQuery, new String[] {String.valueOf(AppState.userEmail)} );
	    
	    while ( cursor.moveToNext() )
	    {
	    	sortOrder = cursor.getInt(0);
	    }
	    
	    cursor.close();
		
		return sortOrder;
	}
	
	/**
	 * Matches email and name but not the fake-account flag; returns 0 when absent, and the last
	 * match if names repeat.
	 */
	public int getFolderIdByName(String miscellaneousFolderName)
	{
	    int folderId =0;
		 
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where fl_email = ?"+" AND folder_name = ?";
	    Cursor cursor= database.rawQuery( selectQuery,
	    		new String[] {String.valueOf(AppState.userEmail), String.valueOf(miscellaneousFolderName)} );
	    
	    while ( cursor.moveToNext() )
	    {
	    	folderId =cursor.getInt(0) ;
	    }
	    
	    cursor.close();
	    
	    return folderId;
	}
	
	/**
	 * No where clause, so every folder row gets the current AppState.userEmail.
	 */
	public void updateEmail()
	{
		 ContentValues values = new ContentValues();
		 values.put("fl_email", AppState.userEmail);
		 
		 database.update("tbl_miscellaneous_folders", values, null, null);
	}
	
	/**
	 * Only the column of the provider whose name equals cloudProvider is set; the handle is closed
	 * afterwards.
	 */
	public void updateCloudFileId(int folderId, String cloudProvider, String fileId)
	{
		 ContentValues values = new ContentValues();
		 if(cloudProvider.equals( CloudProvider.GoogleDrive.toString()))
		 {
			 values.put("googleDrive_FileId", fileId);
		 }
		 else if(cloudProvider.equals( CloudProvider.OneDrive.toString()))
		 {
			 values.put("oneDrive_FileId", fileId);
		 }
		 else if(cloudProvider.equals( CloudProvider.DropBox.toString()))
		 {
			 values.put("dropbox_FileId", fileId);
		 }
		
		 
		 database.update("tbl_miscellaneous_folders", values, "_id = ?",
				 new String[] {String.valueOf(folderId)});
		 close();
	}

	
	/**
	 * True when any folder of the current email has this name in either fake-account state, since
	 * that flag is not part of the query.
	 */
	public boolean folderNameExists(String miscellaneousFolderName)
	{
		boolean status = false;
		 
		String selectQuery = "SELECT * FROM tbl_miscellaneous_folders where fl_email = ?"+" AND folder_name = ?";
	    Cursor cursor= database.rawQuery( selectQuery,
	    		new String[] {String.valueOf(AppState.userEmail), String.valueOf(miscellaneousFolderName)} );
	    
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
	 * Changes only the folder's own path, leaving item paths as they are, unlike updateFolder;
	 * closes the handle.
	 */
	public void updateFolderLocationById(int folderId, String newFolderPath) 
	{
		 ContentValues values = new ContentValues();
		 values.put("fl_folder_location", newFolderPath);
		 
		 database.update("tbl_miscellaneous_folders", values, "_id = ?",
				 new String[] {String.valueOf(folderId)});
		 
		 close();
	}

	public void updateFolder(MiscellaneousFolder folder) 
	{
		
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getName());
		values.put("fl_folder_location", folder.getLocation());
		// The folder is also re-tagged with the current fake-account flag.
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		
		database.update("tbl_miscellaneous_folders", values, "_id = ?",
				new String[] {String.valueOf(folder.getId())});
		 close();
		
		// After this handle is closed, a separate MiscellaneousDatabase rewrites each item's
		// stored path under the folder's new location.
		MiscellaneousDatabase miscellaneousDb = new MiscellaneousDatabase(context);
		miscellaneousDb.openWritableDatabase();
		miscellaneousDb.updateFolderLocation(folder.getId(), folder.getLocation());
		miscellaneousDb.close();			
	}
	
	/**
	 * Writes the path only, by id, and closes the handle.
	 */
	public void updateFolderLocation(MiscellaneousFolder folder) 
	{
		ContentValues values = new ContentValues();
		values.put("fl_folder_location", folder.getLocation());
		
		
		database.update("tbl_miscellaneous_folders", values, "_id = ?",
				new String[] {String.valueOf(folder.getId())});
		 close();
	}

	
	/**
	 * Closes whatever handle the last open call assigned.
	 */
	public void close()
	{
		database.close();
	}

	

	// Names the Gen C screens and StorageUtils call for the members above.
	public void open()
	{
		// open, openWritable and openWrite all give a writable handle; openReadable and openRead
		// give a readable one.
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

	public int getSortType(int folderId)
	{
		return getSortOrder(folderId);
	}

	/**
	 * Goes through updateSortOrder, so the row written is AppState.currentFolderId's.
	 */
	public void saveSortType(int sortOrder)
	{
		updateSortOrder(sortOrder);
	}

	/**
	 * Stores a cloud file id of the folder (StorageUtils.updateItemInCategory passes the provider and the id).
	 */
	public void updateFolderPath(int folderId, String cloudProvider, String fileId)
	{
		updateCloudFileId(folderId, cloudProvider, fileId);
	}

	public int getFolderId(String folderName)
	{
		return getFolderIdByName(folderName);
	}

	public void openRead()
	{
		openReadableDatabase();
	}

	public void openWrite()
	{
		openWritableDatabase();
	}
}

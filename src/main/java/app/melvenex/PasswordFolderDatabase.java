/*
 * Reads and writes password folder rows for the account in AppState.email, mapping each row to a
 * PasswordFolder by column position. A caller opens a connection into the shared database field,
 * makes its calls and then closes it. deleteFolder, updateFileId, updateFolder and
 * updateFolderLocation close the connection themselves, so each must be the last call in a
 * sequence. Reads filter by fl_email, while deletes and updates match on id alone. The short
 * methods at the end are alternate names that forward to the main ones.
 */
package app.melvenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import app.StorageUtils;
import app.cloud.AppConstants;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_password_folders. Callers must call openReadableDatabase or
 * openWritableDatabase before any query, since database is null until then.
 */
public class PasswordFolderDatabase {

    /**
     * Kept for updateFolder, which opens a PasswordCardDao with it.
     */
    Context context;

	DatabaseHelper dbHelper;
	/**
	 * Replaced by each open call; every query and update goes through it.
	 */
	SQLiteDatabase database;

	public PasswordFolderDatabase(Context context) {

		dbHelper = new DatabaseHelper(context);
		this.context = context;

	}

	
	/**
	 * Stamps CreateDate with the current display date and tags the row with the current account
	 * email. Needs a writable connection and leaves it open.
	 */
	public void insertFolder(PasswordFolder folder) {

		// The cloud id columns are not set here; updateFileId fills them later, one provider per
		// call.
		ContentValues values = new ContentValues();

		values.put("folder_name",				folder.getFolderName());
		values.put("fl_melvenex_location",folder.getFolderLocation());
		values.put("CreateDate",				StorageUtils.getDisplayDate());
		// The row can be found later only by reads run with the same AppState.email.
		values.put("fl_email",AppState.email);

		database.insert("tbl_password_folders", null, values);
	}
		

	/**
	 * Deletes by id only, not filtered by email, and closes the connection afterwards, so this
	 * object must be reopened before further use.
	 */
	public void deleteFolder(PasswordFolder folder) {

		String where = "id = ?";
		int folderId  = folder.getId();
		String paramFolderId = String.valueOf(folderId);
		String[] whereArgs = {	paramFolderId };

		database.delete("tbl_password_folders", where, whereArgs);
		
		close();
	}
	
	
	/**
	 * Column order assumed: 0 id, 1 folder_name, 2 CreateDate, 3 fl_melvenex_location. With
	 * no match this returns an empty PasswordFolder; with duplicates the last row wins.
	 */
	public PasswordFolder getFolderByName(String folderName) {
	/*Gets the folder with specified folder name as PasswordFolder object*/

		PasswordFolder folder = new PasswordFolder();
		
		String strSelect =  "SELECT * FROM tbl_password_folders Where fl_email = ? AND folder_name = ?";

		// String.valueOf turns a null email or name into the text "null", which is then matched
		// literally.
		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email), String.valueOf(folderName) });

		while (cursor.moveToNext()) {
			folder.setId(cursor.getInt(0));
			folder.setFolderName(cursor.getString(1));
			folder.setFolderLocation(cursor.getString(3));
			folder.setCreateDate(cursor.getString(2));
			new StringBuilder().append("column 2: ").append(cursor.getString(2));
		}
		
		cursor.close();		
		
		// The returned object is never null; a missing folder shows up as id 0 and a null name.
		return folder;
	}

	/**
	 * Returns only the current account's folders, oldest id first. An empty table gives an empty
	 * list.
	 */
	public List getAllFolders() {
	/*Gets all folders as List of PasswordFolder*/

		List folders = new ArrayList();

		String strSelect = "SELECT * FROM tbl_password_folders Where fl_email = ? ORDER BY id";
		
		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email) });

		while (cursor.moveToNext()) {
			
			PasswordFolder folder = new PasswordFolder();
			
			// Only columns 0 to 3 are read, so the cloud ids stay null on these objects and only
			// getFolder's result can drive a cloud delete.
			folder.setId(cursor.getInt(0));
			folder.setFolderName(cursor.getString(1));
			folder.setFolderLocation(cursor.getString(3));
			folder.setCreateDate(cursor.getString(2));
			new StringBuilder().append("column 2: ").append(cursor.getString(2));

			folders.add(folder);
		}

		cursor.close();

		return folders;
	}

	/**
	 * The MAX(id) subquery spans all accounts, so when the newest row belongs to another email
	 * this returns 0.
	 */
	public int getLastFolderId(){
	/*Gets ID of last inserted folder from db.*/

		int lastId = 0;
		
		// For example, if the highest id is 12 and belongs to this email, the result is 12. On an
		// empty table the subquery gives null, no row matches and the result is 0.
		String strSelect = "SELECT id FROM tbl_password_folders Where fl_email = ? AND id = " + "(SELECT MAX(id)  FROM tbl_password_folders)";
		
		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email) });
		
		while (cursor.moveToNext()) {

			lastId = cursor.getInt(0);
		}
			
		cursor.close();
		
		return lastId;
	}

	/**
	 * Also reads cloud file ids from columns 5 to 7. Returns an empty PasswordFolder when the id
	 * is absent or belongs to another email.
	 */
	public PasswordFolder getFolder(int folderId) {
	/*Get the folder with specified folder ID as PasswordFolder object*/

		PasswordFolder folder = new PasswordFolder();
	
		
		String strSelect = "SELECT * FROM tbl_password_folders Where fl_email = ? AND id = '" + folderId + "'" ;
		
		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email) });
		
		while (cursor.moveToNext()) {
			
			folder.setId(cursor.getInt(0));
			folder.setFolderName(cursor.getString(1));			
			folder.setFolderLocation(cursor.getString(3));
			folder.setCreateDate(cursor.getString(2));
			
			// Assumes columns 5, 6 and 7 hold googleDrive_FileId, oneDrive_FileId and
			// dropbox_FileId in that order; column 4 is not read.
			folder.setGoogleDriveFileId(cursor.getString(5));
			folder.setOneDriveFileId(cursor.getString(6));
			folder.setDropboxFileId(cursor.getString(7));
		}
		
		cursor.close();		
		
		return folder;
	}
		
	
	/**
	 * Returns 0 when no folder matches; with duplicates the last row's id wins.
	 */
	public int getFolderIdByName(String p_name) {
	/*Get folder id from db with specified folder name*/

		int id=0;
		
		// Selects every column but reads only column 0.
		String strSelect = "SELECT * FROM tbl_password_folders Where fl_email = ? AND folder_name = ?" ;
		
		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email), String.valueOf(p_name) });
		
		while (cursor.moveToNext()) {
			
			id = cursor.getInt(0);
		}
		
		cursor.close();		
		
		return id;
	}

	/**
	 * No where clause: every row in the table is reassigned to the current email.
	 */
	public void updateEmail() {

		String emailId = AppState.email;

		ContentValues values = new ContentValues();

		values.put("fl_email",emailId);

		database.update("tbl_password_folders", values, null, null);
	}

	/**
	 * Writes the file id on the folder's row. An unknown provider leaves values empty. Closes the
	 * connection.
	 */
	public void updateFileId(int folderId, String provider, String fileId){

		// Writes at most one column per call, so storing ids for several providers takes one call
		// for each.
		ContentValues values = new ContentValues();

		// provider must equal the toString of a CloudProvider constant exactly; a null provider
		// throws here, before any update.
		if (provider.equals(AppConstants.CloudProvider.GoogleDrive.toString())) {
			values.put("googleDrive_FileId", fileId);

		}

		else if (provider.equals(AppConstants.CloudProvider.OneDrive.toString())) {
			values.put("oneDrive_FileId", fileId);
		}

		else if (provider.equals(AppConstants.CloudProvider.DropBox.toString())) {
			values.put("dropbox_FileId", fileId);
		}

		database.update("tbl_password_folders", values, "id = ?",
				new String[]{ String.valueOf(folderId)});

		close();
	}

	/**
	 * True when at least one row for the current email has this name.
	 */
	public boolean folderExists(String p_folderName) {
	/*Check whether specified folder already exist*/

		boolean nameAlreadyExist = false;

		String strSelect = "SELECT * FROM tbl_password_folders Where fl_email = ? AND folder_name = ?" ;

		Cursor cursor = database.rawQuery(strSelect, new String[] { String.valueOf(AppState.email), String.valueOf(p_folderName) });

		// One row is enough: any row sets the flag, and further rows change nothing.
		while (cursor.moveToNext()) {

			nameAlreadyExist = true;
		}

		cursor.close();

		return nameAlreadyExist;
	}

	public void openReadableDatabase() {

		// Either open call replaces the field without closing any earlier connection it held.
		database = dbHelper.getReadableDatabase();
	}

	public void openWritableDatabase() {

		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Resets CreateDate to now, so a rename also changes the shown date. Closes this connection
	 * before touching cards, then opens a separate card connection.
	 */
	public void updateFolder(PasswordFolder p_folder) {

		ContentValues values = new ContentValues();

		values.put("folder_name",				p_folder.getFolderName());
		values.put("fl_melvenex_location",p_folder.getFolderLocation());
		values.put("CreateDate",				StorageUtils.getDisplayDate());

		String where = "id = ?";
		int folderId  = p_folder.getId();
		String paramFolderId = String.valueOf(folderId);
		String[] whereArgs = {	paramFolderId };

		// Matches on id only, like deleteFolder, so the id must come from a folder of this
		// account.
		database.update("tbl_password_folders", values, where, whereArgs);
		
		// Closed before the card work below, so this object must be reopened if the caller keeps
		// using it.
		close();
		
		PasswordCardDao cardDao = new PasswordCardDao(context);
		
		cardDao.openReadableDatabase();
		
		// The returned cards are discarded.
		cardDao.getCardsByFolderId(Integer.toString(p_folder.getId()));
		
		// Closes the card connection, which is separate from this object's connection closed
		// above.
		cardDao.close();
	}

	/**
	 * Closes the connection afterwards.
	 */
	public void updateFolderLocation(PasswordFolder p_folder) {

		ContentValues values = new ContentValues();

		// Only the location column changes; the name and CreateDate stay as they were, unlike in
		// updateFolder.
		values.put("fl_melvenex_location", p_folder.getFolderLocation() );

		String where = "id = ?";
		int folderId  = p_folder.getId();
		String paramFolderId = String.valueOf(folderId);
		String[] whereArgs = {	paramFolderId };

		database.update("tbl_password_folders", values, where, whereArgs);
		
		close();
	}
				
	public void close() {
		// Closes whichever connection was opened last; calling it before any open throws on the
		// null field.
		database.close();
	}

	// Names the callers use for the methods above.
	public void addFolder(PasswordFolder folder) { insertFolder(folder); }

	public boolean containsFolder(String folderName) { return folderExists(folderName); }

	public int getFolderId(String folderName) { return getFolderIdByName(folderName); }

	public List getFolders() { return getAllFolders(); }

	/**
	 * open, openWrite and openWritable all give a writable connection, while openRead and
	 * openReadable give a readable one.
	 */
	public void open() { openWritableDatabase(); }

	public void openWrite() { openWritableDatabase(); }

	public void openWritable() { openWritableDatabase(); }

	public void openRead() { openReadableDatabase(); }

	public void openReadable() { openReadableDatabase(); }

	public void closeDatabase() { close(); }
}

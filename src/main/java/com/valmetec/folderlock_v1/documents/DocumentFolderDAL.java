/*
 * Offers the same folder table as DocumentDatabase under the method names the older screens, cloud
 * and migration code call, returning DocumentFolder objects. OpenWrite or OpenRead must run before
 * any query and close after, since every method uses the inherited database field. Updates here
 * change only the folder row: no modified time, email or document paths are written.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.valmetec.folderlock_v1.db.dal.FolderTable;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

/**
 * tbl_document_folders access in the names of the older document screens and the cloud code.
 * Lists are of the current account mode.
 */
public class DocumentFolderDAL extends DocumentStore {

	public DocumentFolderDAL(Context context) {
		super(context);
	}

	public void OpenWrite() throws SQLException {
		openWritable();
	}

	public void OpenRead() throws SQLException {
		openReadable();
	}

	@Override
	public void close() {
		// Unlike DocumentStore.close this has no null check, so it must follow OpenWrite or
		// OpenRead; called before either it throws NullPointerException.
		database.close();
	}

	public void AddDocumentFolder(DocumentFolder folder) {
		// Only the FolderTable values are inserted, without the fl_email that
		// DocumentDatabase.addFolder adds.
		database.insert("tbl_document_folders", null,
				FolderTable.newFolderValues(folder.getFolderName(), folder.getFolderLocation()));
	}

	/** Renames a folder and moves its location. */
	public void UpdateFolderName(DocumentFolder folder) {
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getFolderName());
		values.put("fl_folder_location", folder.getFolderLocation());
		// The folder's documents keep their stored paths; DocumentDatabase.updateFolder is the
		// variant that also rewrites them.
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folder.getId())});
	}

	public void UpdateFolderLocationOnly(DocumentFolder folder) {
		ContentValues values = new ContentValues();
		values.put("fl_folder_location", folder.getFolderLocation());
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folder.getId())});
	}

	private static DocumentFolder read(Cursor cursor) {
		// Only columns 0, 1, 2 and 6 are mapped, so the file count stays 0.
		DocumentFolder folder = new DocumentFolder();
		folder.setId(cursor.getInt(0));
		folder.setFolderName(cursor.getString(1));
		folder.setFolderLocation(cursor.getString(2));
		folder.set_modifiedDateTime(cursor.getString(6));
		return folder;
	}

	public List<DocumentFolder> GetFolders() {
		List<DocumentFolder> folders = new ArrayList<DocumentFolder>();
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** Returns an empty folder when no row has this id. */
	public DocumentFolder GetFolder(int folderId) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE _id = ?", new String[] {String.valueOf(folderId)});
		// No match returns an empty DocumentFolder with id 0 and a null name instead of null, so
		// GetFolderName gives null for an unknown id rather than throwing.
		DocumentFolder folder = cursor.moveToNext() ? read(cursor) : new DocumentFolder();
		cursor.close();
		return folder;
	}

	public String GetFolderName(int folderId) {
		return GetFolder(folderId).getFolderName();
	}

	public String GetFolderName(String folderId) {
		// A non-numeric id throws NumberFormatException from Integer.parseInt.
		return GetFolderName(Integer.parseInt(folderId));
	}

	public int GetLastFolderId() {
		return firstInt("SELECT MAX(_id) FROM tbl_document_folders", null);
	}

	/** The id of this account's folder of that name, 0 when none. */
	public int IfFolderNameExistReturnId(String folderName) {
		// With duplicate names the first row returned gives the id; no match gives 0 through
		// firstInt.
		return firstInt("SELECT _id FROM tbl_document_folders WHERE folder_name = ? AND IsFakeAccount = ?",
				new String[] {folderName, String.valueOf(SecurityLockState.isFakeAccount)});
	}

	// Names the data-migration code calls.
	public DocumentFolder GetFolderById(int folderId) {
		return GetFolder(folderId);
	}

	public List<DocumentFolder> GetAllDocumentFolders() {
		return GetFolders();
	}

	public void UpdateFolderLocation(int folderId, String newLocation) {
		ContentValues values = new ContentValues();
		values.put("fl_folder_location", newLocation);
		// Same update as UpdateFolderLocationOnly, taking the id and location directly.
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folderId)});
	}
}

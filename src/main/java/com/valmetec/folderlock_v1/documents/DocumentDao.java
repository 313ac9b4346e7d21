/*
 * Gives data access for hidden documents in tbl_documents on top of DocumentStore, which supplies
 * the handle, the open methods and firstInt. readItem turns rows into FileItem objects by column
 * position, and readItems drains and closes each cursor. Folder-level operations chain the
 * single-row ones: updateFolderLocation rewrites each document's path through updateFile.
 * deleteDocumentsInFolder deletes the files first and then all of the folder's rows in one
 * statement. Document queries do not filter by account mode, but listFolders does.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.StorageUtils;
import app.documents.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_documents rows (the hidden documents); the callers open the database first and close it after.
 * Columns by position: 0 _id, 1 document_name, 2 fl_document_location, 3 original_document_location, 4 folder_id,
 * 8 ModifiedDateTime, 9..11 Google Drive, OneDrive and Dropbox file ids.
 */
public class DocumentDao extends DocumentStore
{
	/**
	 * listDocuments compares sortOrder with these values. -1 or any other value falls back to
	 * insertion order.
	 */
	static final int SORT_TIME = 0, SORT_NAME = 1, SORT_SIZE = 2;

	public DocumentDao(Context context)
	{
		super(context);
	}

	public void openReadOnly()
	{
		openReadable();
	}

	/**
	 * Stores a hidden document; FileSize is read from the stored copy at flFilePath.
	 */
	public void addDocument(FileItem item, String flFilePath)
	{
		// Like DocumentDAL.AddDocuments, but also stores the signed-in e-mail in fl_email.
		// File.length gives 0 when nothing is at flFilePath yet.
		ContentValues values = new ContentValues();
		values.put("document_name", item.getFileName());
		values.put("fl_document_location", flFilePath);
		values.put("original_document_location", item.getOriginalPath());
		values.put("folder_id", item.getFolderId());
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		values.put("FileSize", new File(flFilePath).length());
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		values.put("fl_email", AppState.userEmail);
		database.insert("tbl_documents", null, values);
	}

	private FileItem readItem(Cursor cursor)
	{
		FileItem item = new FileItem();
		item.setId(cursor.getInt(0));
		item.setFileName(cursor.getString(1));
		item.setFilePath(cursor.getString(2));
		item.setOriginalPath(cursor.getString(3));
		item.setFolderId(cursor.getInt(4));
		item.setSize(cursor.getInt(7));
		item.setDateTime(cursor.getString(8));
		item.setGoogleDriveFileId(cursor.getString(9));
		item.setOneDriveFileId(cursor.getString(10));
		item.setDropboxFileId(cursor.getString(11));
		// Every item starts unselected.
		item.setSelected(false);
		return item;
	}

	private List<FileItem> readItems(Cursor cursor)
	{
		List<FileItem> items = new ArrayList<FileItem>();
		while (cursor.moveToNext())
		{
			items.add(readItem(cursor));
		}
		cursor.close();
		return items;
	}

	public List<FileItem> getAllFiles()
	{
		return readItems(database.rawQuery("SELECT * FROM tbl_documents ORDER BY _id", null));
	}

	/**
	 * Sorted by the ordinal of the documents screen's sort order (Time, Name, Size): newest first, name or size;
	 * any other value keeps the insertion order.
	 */
	public List listDocuments(int folderId, int sortOrder)
	{
		String order = " ORDER BY _id";
		// Time order is _id descending, which reverses insertion order rather than reading
		// ModifiedDateTime. For example, sortOrder 1 sorts by name ignoring case, so "b.pdf" and
		// "A.pdf" come out as A.pdf, b.pdf.
		if (sortOrder == SORT_TIME)
			order = " ORDER BY _id DESC";
		else if (sortOrder == SORT_NAME)
			order = " ORDER BY document_name COLLATE NOCASE ASC";
		else if (sortOrder == SORT_SIZE)
			order = " ORDER BY FileSize ASC";
		// Only the fixed order text is joined into the SQL; the folder id is bound.
		return readItems(database.rawQuery("SELECT * FROM tbl_documents WHERE folder_id = ?" + order,
				new String[] {String.valueOf(folderId)}));
	}

	public List listDocumentsByFolder(int folderId)
	{
		// -1 matches no sort constant, so rows come back by _id.
		return listDocuments(folderId, -1);
	}

	/**
	 * Returns an empty item when no row matches.
	 */
	public FileItem getDocument(String documentId)
	{
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_documents WHERE _id = ?", new String[] {documentId});
		FileItem item = new FileItem();
		if (cursor.moveToNext())
			item = readItem(cursor);
		cursor.close();
		return item;
	}

	public int countDocuments(int folderId)
	{
		// The count covers documents of both account modes.
		return firstInt("SELECT COUNT(*) FROM tbl_documents WHERE folder_id = ?",
				new String[] {String.valueOf(folderId)});
	}

	public void deleteRecord(int documentId)
	{
		// Removes only the row; the file at its path stays on disk.
		database.delete("tbl_documents", "_id = ?", new String[] {String.valueOf(documentId)});
	}

	/**
	 * Stores the item's path and folder.
	 */
	public void updateDocument(FileItem item)
	{
		ContentValues values = new ContentValues();
		values.put("fl_document_location", item.getFilePath());
		values.put("folder_id", item.getFolderId());
		// ModifiedDateTime is reset to now, unlike updateFile, which changes only the path.
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		database.update("tbl_documents", values, "_id = ?", new String[] {String.valueOf(item.getId())});
	}

	public void updateFile(FileItem item)
	{
		ContentValues values = new ContentValues();
		values.put("fl_document_location", item.getFilePath());
		database.update("tbl_documents", values, "_id = ?", new String[] {String.valueOf(item.getId())});
	}

	/**
	 * Names of this account's folders other than the given one (move targets).
	 */
	public List listFolders(int folderId)
	{
		List<String> names = new ArrayList<String>();
		// The current folder is excluded, and with no ORDER BY the names come back in the
		// database's order.
		Cursor cursor = database.rawQuery("SELECT folder_name FROM tbl_document_folders WHERE _id != ? AND IsFakeAccount = ?",
				new String[] {String.valueOf(folderId), String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			names.add(cursor.getString(0));
		cursor.close();
		return names;
	}

	public String[] listFolderNames(int folderId)
	{
		List names = listFolders(folderId);
		// Copies the names into a String array sized to the list.
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Rewrites the stored path of every document of a folder moved to newFolderLocation.
	 */
	public void updateFolderLocation(int folderId, String newFolderLocation)
	{
		// Only the stored paths change here, with one update per document; the files themselves
		// are not moved by this method.
		for (Object o : listDocumentsByFolder(folderId))
		{
			FileItem item = (FileItem) o;
			// A name that already contains '#' is kept as it is. Any other name goes through
			// StorageUtils.toHashedName, so a folder moved to "/x" gets paths of the form "/x/"
			// plus the hashed name.
			String name = item.getFileName().contains("#") ? item.getFileName() : StorageUtils.toHashedName(item.getFileName());
			item.setFilePath(newFolderLocation + "/" + name);
			updateFile(item);
		}
	}

	public void deleteDocumentsInFolder(int folderId)
	{
		for (Object o : listDocumentsByFolder(folderId))
		{
			File file = new File(((FileItem) o).getFilePath());
			// A file that no longer exists is skipped. The folder's rows are removed below in
			// either case.
			if (file.exists())
				file.delete();
		}
		// One delete removes every row of the folder after its files have been handled.
		database.delete("tbl_documents", "folder_id = ?", new String[] {String.valueOf(folderId)});
	}

	public List getDocumentsByFolderId(int folderId)
	{
		return listDocumentsByFolder(folderId);
	}

	/** True when a document is stored at this path. */
	public boolean documentExists(String flFilePath)
	{
		// Same check as DocumentDAL.IsFileAlreadyExist, covering both account modes.
		Cursor cursor = database.rawQuery("SELECT _id FROM tbl_documents WHERE fl_document_location = ?", new String[] {flFilePath});
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}
}

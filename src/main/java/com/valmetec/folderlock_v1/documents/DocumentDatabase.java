/*
 * Reads and writes document folder rows for the documents screens and the cloud sync code, mapping
 * each row into a FolderItem by column position. Every method works through the inherited database
 * field, so the caller opens it (ensureOpen, openWrite or an inherited open method) before a call
 * and closes it afterwards. The folder list and lookups by name are limited to the current account
 * mode through SecurityLockState.isFakeAccount, while lookups by id or path are not. Updating and
 * deleting a folder also reach tbl_documents through a separately opened DocumentDao.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.db.dal.FolderTable;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.StorageUtils;
import app.cloud.AppConstants.CloudProvider;
import app.documents.FileItem;
import app.documents.FolderItem;
import com.valmetec.folderlock_v1.entities.DocumentEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_document_folders rows (the document folders); the callers open the database first and close it after.
 * Columns by position: 0 _id, 1 folder_name, 2 fl_folder_location, 4 SortBy, 6 ModifiedDateTime,
 * 8..10 Google Drive, OneDrive and Dropbox file ids.
 */
public class DocumentDatabase extends DocumentStore
{
	public DocumentDatabase(Context context)
	{
		super(context);
	}

	public void ensureOpen()
	{
		// Reopens only when there is no connection or it was closed, so repeated calls reuse one
		// connection; openWrite below instead replaces the field every time.
		if (database == null || !database.isOpen())
			database = helper.getWritableDatabase();
	}

	/**
	 * New folders start with SortBy 0 and the current email and account flag.
	 */
	public void addFolder(FolderItem folder)
	{
		ContentValues values = FolderTable.newFolderValues(folder.getName(), folder.getPath());
		// The email is added on top of the values FolderTable builds, so the row records the
		// account signed in at insert time.
		values.put("fl_email", AppState.userEmail);
		database.insert("tbl_document_folders", null, values);
	}

	private FolderItem readFolder(Cursor cursor)
	{
		// Relies on SELECT * returning the table's columns in their declared order; positions 3, 5
		// and 7 are not read. Name and title both come from folder_name.
		FolderItem folder = new FolderItem();
		folder.setId(cursor.getInt(0));
		folder.setName(cursor.getString(1));
		folder.setTitle(cursor.getString(1));
		folder.setPath(cursor.getString(2));
		folder.setSortOrder(cursor.getInt(4));
		folder.setDateTime(cursor.getString(6));
		folder.setGoogleDriveFileId(cursor.getString(8));
		folder.setOneDriveFileId(cursor.getString(9));
		folder.setDropboxFileId(cursor.getString(10));
		return folder;
	}

	private FolderItem readOne(String where, String[] args)
	{
		// Only the condition text is concatenated, and the values always go through bound
		// arguments. Only the first matching row is read, so with duplicate names or paths the row
		// SQLite returns first wins; no match gives null.
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE " + where, args);
		FolderItem folder = null;
		if (cursor.moveToNext())
			folder = readFolder(cursor);
		cursor.close();
		return folder;
	}

	/**
	 * Folders of the current account mode, counted and ordered by id.
	 */
	public List<FolderItem> getAllFolders()
	{
		List<FolderItem> folders = new ArrayList<FolderItem>();
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
			folders.add(readFolder(cursor));
		// The folder cursor is closed before the per-folder count queries run, so only one cursor
		// is open at a time. With three folders this makes one list query plus three count
		// queries.
		cursor.close();
		for (FolderItem folder : folders)
		{
			// The count covers every tbl_documents row with this folder id, without the
			// account-mode filter applied to the folder list.
			Cursor count = database.rawQuery("SELECT COUNT(*) FROM tbl_documents WHERE folder_id = ?",
					new String[] {String.valueOf(folder.getId())});
			if (count.moveToNext())
				folder.setFileCount(count.getInt(0));
			count.close();
		}
		return folders;
	}

	/** Returns null when no folder has this id. */
	public FolderItem getFolderById(String folderId)
	{
		return readOne("_id = ?", new String[] {folderId});
	}

	public FolderItem getFolderById(int folderId)
	{
		return getFolderById(String.valueOf(folderId));
	}

	/** Returns null when no folder of this account mode has this name. */
	public FolderItem getFolderByName(String folderName)
	{
		return readOne("folder_name = ? AND IsFakeAccount = ?",
				new String[] {folderName, String.valueOf(SecurityLockState.isFakeAccount)});
	}

	/** Returns null when no folder is stored at this path. */
	public FolderItem getFolderByPath(String folderPath)
	{
		return readOne("fl_folder_location = ?", new String[] {folderPath});
	}

	public boolean folderNameExists(String folderName)
	{
		return getFolderByName(folderName) != null;
	}

	public int getSortOrder(int folderId)
	{
		FolderItem folder = getFolderById(folderId);
		// A missing folder reads as sort order 0.
		return folder == null ? 0 : folder.getSortOrder();
	}

	/**
	 * Stores the sort order of the folder held in AppState.currentFolderId.
	 */
	public void saveSortOrder(int sortOrder)
	{
		ContentValues values = new ContentValues();
		values.put("SortBy", sortOrder);
		// The row updated is the one in AppState.currentFolderId, not a parameter, so that field
		// must hold the target folder before the call; an id with no row updates nothing.
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(AppState.currentFolderId)});
	}

	/**
	 * Renames or moves a folder and rewrites the stored paths of its documents.
	 */
	public void updateFolder(FolderItem folder)
	{
		ContentValues values = new ContentValues();
		values.put("folder_name", folder.getName());
		values.put("fl_folder_location", folder.getPath());
		// The modified time is stamped with StorageUtils.getDisplayDate on every update, even when
		// only the path changed.
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folder.getId())});

		// The documents are rewritten through a second connection opened and closed here, after
		// the folder row is already updated; the two changes are not in one transaction.
		DocumentDao documentDao = new DocumentDao(context);
		documentDao.openWritable();
		documentDao.updateFolderLocation(folder.getId(), folder.getPath());
		documentDao.close();
	}

	/**
	 * Deletes the folder row, its document rows and their files.
	 */
	public void deleteFolder(int folderId)
	{
		// The folder row is removed first and the document rows after, through a DocumentDao
		// connection of its own.
		database.delete("tbl_document_folders", "_id = ?", new String[] {String.valueOf(folderId)});
		DocumentDao documentDao = new DocumentDao(context);
		documentDao.openWritable();
		documentDao.deleteDocumentsInFolder(folderId);
		documentDao.close();
	}

	/**
	 * Stores a cloud file id of the folder (StorageUtils.updateItemInCategory passes the provider and the id).
	 */
	public void updateFolderPath(int folderId, String cloudProvider, String fileId)
	{
		ContentValues values = new ContentValues();
		// The provider string is compared with the enum names; a provider outside the three
		// returns before any update, and a null provider throws NullPointerException at equals.
		if (cloudProvider.equals(CloudProvider.GoogleDrive.toString()))
			values.put("googleDrive_FileId", fileId);
		else if (cloudProvider.equals(CloudProvider.OneDrive.toString()))
			values.put("oneDrive_FileId", fileId);
		else if (cloudProvider.equals(CloudProvider.DropBox.toString()))
			values.put("dropbox_FileId", fileId);
		else
			return;
		database.update("tbl_document_folders", values, "_id = ?", new String[] {String.valueOf(folderId)});
	}

	/** 0 when no folder of this account mode has this name. */
	public int getFolderIdByName(String folderName)
	{
		FolderItem folder = getFolderByName(folderName);
		// 0 is the value returned for "not found".
		return folder == null ? 0 : folder.getId();
	}

	public int getFolderId(String folderName)
	{
		return getFolderIdByName(folderName);
	}

	public int getLastFolderId()
	{
		// Highest folder id in the table, across both account modes.
		return firstInt("SELECT MAX(_id) FROM tbl_document_folders", null);
	}

	// Names of the older document screens (DocumentsFolderActivity, AddDocumentActivity) for the document rows.
	public void openWrite()
	{
		// Always replaces the connection field, without checking or closing one already held.
		database = helper.getWritableDatabase();
	}

	public void closeDatabase()
	{
		close();
	}

	/** Every document of this account mode, each with its name, hidden path and original path. */
	public List<DocumentEntry> getDocuments()
	{
		List<DocumentEntry> documents = new ArrayList<DocumentEntry>();
		// Reads tbl_documents, not the folders: column 1 name, 2 stored location, 3 original
		// location, 4 folder id; the row id is not read.
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_documents WHERE IsFakeAccount = ? ORDER BY _id",
				new String[] {String.valueOf(SecurityLockState.isFakeAccount)});
		while (cursor.moveToNext())
		{
			DocumentEntry document = new DocumentEntry();
			document.setDocumentName(cursor.getString(1));
			document.setHiddenPath(cursor.getString(2));
			// The stored location fills both hiddenPath and path.
			document.setPath(cursor.getString(2));
			document.setOriginalPath(cursor.getString(3));
			document.setFolderId(cursor.getInt(4));
			documents.add(document);
		}
		cursor.close();
		return documents;
	}

	/** Stores a hidden document found at hiddenPath. */
	public void addDocument(DocumentEntry document, String hiddenPath)
	{
		FileItem item = new FileItem();
		item.setFileName(document.getDocumentName());
		// When no original path was recorded, the entry's path is used instead.
		item.setOriginalPath(document.getOriginalPath() != null ? document.getOriginalPath() : document.getPath());
		item.setFolderId(document.getFolderId());
		DocumentDao documentDao = new DocumentDao(context);
		// The DocumentDao borrows this object's open connection through the package-private field
		// instead of opening its own, so nothing is opened or closed here and this object still
		// owns the connection.
		documentDao.database = database;
		documentDao.addDocument(item, hiddenPath);
	}

	public int getLastInsertedId()
	{
		return getLastFolderId();
	}

	public int getLastDocumentId()
	{
		return getLastFolderId();
	}

	public int getDocumentIdByName(String folderName)
	{
		return getFolderIdByName(folderName);
	}
}

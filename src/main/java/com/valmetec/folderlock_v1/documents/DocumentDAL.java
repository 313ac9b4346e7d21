/*
 * Reads and writes hidden-document rows of tbl_documents with its own DatabaseHelper. A caller
 * opens with OpenWrite or OpenRead, calls the methods and then closes. Every row is mapped by
 * read() using SELECT * column positions, and each single-row lookup returns an empty DocumentsEnt
 * instead of null when nothing matches. Inserts stamp the current account mode, but none of the
 * queries here filter on it, so results include documents of both modes.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.StorageUtils;

/**
 * tbl_documents access in the names of the older document screens and the cloud code.
 */
public class DocumentDAL {

	SQLiteDatabase database;
	DatabaseHelper helper;

	public DocumentDAL(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	public void close() {
		// Throws NullPointerException when no open method has run.
		database.close();
	}

	/** Stores a hidden document; FileSize is read from the stored copy. */
	public void AddDocuments(DocumentsEnt document, String flDocumentLocation) {
		ContentValues values = new ContentValues();
		values.put("document_name", document.getDocumentName());
		values.put("fl_document_location", flDocumentLocation);
		values.put("original_document_location", document.getOriginalDocumentLocation());
		values.put("folder_id", document.getFolderId());
		values.put("IsFakeAccount", SecurityLockState.isFakeAccount);
		// The size is taken when the row is written, so the file must already be at
		// flDocumentLocation; File.length gives 0 for a missing file. Unlike
		// DocumentDao.addDocument, fl_email is not set.
		values.put("FileSize", new File(flDocumentLocation).length());
		values.put("ModifiedDateTime", StorageUtils.getDisplayDate());
		database.insert("tbl_documents", null, values);
	}

	private static DocumentsEnt read(Cursor cursor) {
		// Reads positions 0 to 4 and 8: id, name, stored path, original path, folder id and
		// ModifiedDateTime. FileSize and the cloud ids are not read.
		DocumentsEnt document = new DocumentsEnt();
		document.setId(cursor.getInt(0));
		document.setDocumentName(cursor.getString(1));
		document.setFolderLockDocumentLocation(cursor.getString(2));
		document.setOriginalDocumentLocation(cursor.getString(3));
		document.setFolderId(cursor.getInt(4));
		document.set_modifiedDateTime(cursor.getString(8));
		return document;
	}

	private static List<DocumentsEnt> readAll(Cursor cursor) {
		// Closes the cursor after the last row, so each call needs a fresh cursor.
		List<DocumentsEnt> documents = new ArrayList<DocumentsEnt>();
		while (cursor.moveToNext())
			documents.add(read(cursor));
		cursor.close();
		return documents;
	}

	public List<DocumentsEnt> GetDocuments(int folderId) {
		// Ordering by _id returns a folder's documents in insertion order.
		return readAll(database.rawQuery("SELECT * FROM tbl_documents WHERE folder_id = ? ORDER BY _id",
				new String[] {String.valueOf(folderId)}));
	}

	public List<DocumentsEnt> GetAllDocuments() {
		// Returns every document of every folder and both account modes.
		return readAll(database.rawQuery("SELECT * FROM tbl_documents ORDER BY _id", null));
	}

	/** Returns an empty document when no row has this id. */
	public DocumentsEnt GetDocumentById(String documentId) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_documents WHERE _id = ?", new String[] {documentId});
		DocumentsEnt document = cursor.moveToNext() ? read(cursor) : new DocumentsEnt();
		cursor.close();
		return document;
	}

	public void DeleteDocumentById(int documentId) {
		// Only the row is removed; the stored file stays on disk.
		database.delete("tbl_documents", "_id = ?", new String[] {String.valueOf(documentId)});
	}

	public void UpdateDocumentLocationOnly(int documentId, String flDocumentLocation) {
		ContentValues values = new ContentValues();
		// Changes only the stored path; name, folder and ModifiedDateTime keep their values.
		values.put("fl_document_location", flDocumentLocation);
		database.update("tbl_documents", values, "_id = ?", new String[] {String.valueOf(documentId)});
	}

	/** Records the document's new place, the path of its file (the storage move's call). */
	public void UpdateDocumentsLocation(int documentId, String flDocumentLocation) {
		UpdateDocumentLocationOnly(documentId, flDocumentLocation);
	}

	/** Deletes every document row (the files are the caller's). */
	public void DeleteAllDocument() {
		database.delete("tbl_documents", null, null);
	}

	/** True when a document is stored at this path. */
	public boolean IsFileAlreadyExist(String flDocumentLocation) {
		// moveToFirst is true when at least one row matched, and paths are compared exactly.
		Cursor cursor = database.rawQuery("SELECT _id FROM tbl_documents WHERE fl_document_location = ?", new String[] {flDocumentLocation});
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/** The document stored at this path; an empty document when none. */
	public DocumentsEnt GetDocumentWithOldLocation(String flDocumentLocation) {
		Cursor cursor = database.rawQuery("SELECT * FROM tbl_documents WHERE fl_document_location = ?", new String[] {flDocumentLocation});
		// If several rows share the path, the first row returned is used.
		DocumentsEnt document = cursor.moveToNext() ? read(cursor) : new DocumentsEnt();
		cursor.close();
		return document;
	}
}

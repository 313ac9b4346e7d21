/*
 * Maps NotesFileDB_Pojo to and from TableNotesFile rows on top of NotesStore, which supplies the
 * database handle and the open, existence and update helpers. Callers pass complete SQL. Reading
 * assumes the query returns the table's columns in the same order as the POJO's fields.
 */
package net.valmetec.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.notes.NotesStore;

import java.util.ArrayList;
import java.util.List;

/**
 * TableNotesFile access for the notes recovery and migration code. The queries are the callers' SELECT *
 * statements; a method opens the database itself when the caller has not.
 */
public class NotesFilesDAL extends NotesStore {

	public NotesFilesDAL(Context context) {
		super(context);
	}

	public void OpenRead() {
		openRead();
	}

	public void OpenWrite() {
		openWrite();
	}

	public void addNotesFilesInfoInDatabase(NotesFileDB_Pojo file) {
		// NotesFileId is left out, so the table assigns it.
		ContentValues values = new ContentValues();
		values.put("NotesFolderId", file.getNotesFileFolderId());
		values.put("NotesFileName", file.getNotesFileName());
		values.put("NotesFileLocation", file.getNotesFileLocation());
		values.put("NotesFileCreatedDate", file.getNotesFileCreatedDate());
		values.put("NotesFileModifiedDate", file.getNotesFileModifiedDate());
		values.put("NotesFileSize", file.getNotesFileSize());
		values.put("NotesFileText", file.getNotesFileText());
		values.put("NotesFileIsDecoy", file.getNotesFileIsDecoy());
		values.put("NotesFileFromCloud", file.getNotesFileFromCloud());
		values.put("NotesFileColor", file.getNotesfileColor());
		db().insert("TableNotesFile", null, values);
	}

	public boolean IsFileAlreadyExist(String query) {
		return hasRow(db(), query);
	}

	public List<NotesFileDB_Pojo> getAllNotesFileInfoFromDatabase(String query) {
		List<NotesFileDB_Pojo> files = new ArrayList<NotesFileDB_Pojo>();
		// Columns are read by position, so a query that selects a different column list or order
		// fills the wrong fields. An empty result gives an empty list.
		Cursor cursor = db().rawQuery(query, null);
		while (cursor.moveToNext()) {
			NotesFileDB_Pojo file = new NotesFileDB_Pojo();
			file.setNotesFileId(cursor.getInt(0));
			file.setNotesFileFolderId(cursor.getInt(1));
			file.setNotesFileName(cursor.getString(2));
			file.setNotesFileLocation(cursor.getString(3));
			file.setNotesFileCreatedDate(cursor.getString(4));
			file.setNotesFileModifiedDate(cursor.getString(5));
			file.setNotesFileSize(cursor.getDouble(6));
			file.setNotesFileText(cursor.getString(7));
			file.setNotesFileIsDecoy(cursor.getInt(8));
			file.setNotesFileFromCloud(cursor.getInt(9));
			file.setNotesfileColor(cursor.getString(10));
			files.add(file);
		}
		cursor.close();
		return files;
	}

	/** Stores the file's location in the rows where column equals value. */
	public void updateNotesFileLocationWithNewPath(NotesFileDB_Pojo file, String column, String value) {
		// Sets NotesFileLocation to the file's location in every row where column equals value;
		// the file's other fields are not written.
		updateWhere("TableNotesFile", "NotesFileLocation", file.getNotesFileLocation(), column, value);
	}
}

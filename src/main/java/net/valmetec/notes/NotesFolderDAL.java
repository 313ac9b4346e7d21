/*
 * Maps NotesFolderDB_Pojo to and from TableNotesFolder rows on top of NotesStore. All reads go
 * through getAllNotesFolderInfoFromDatabase and read. The single-folder and id lookups therefore
 * run the full query and use only the first row.
 */
package net.valmetec.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.notes.NotesStore;

import java.util.ArrayList;
import java.util.List;

/**
 * TableNotesFolder access for the notes upgrade, recovery and migration code. The queries are the callers'
 * SELECT * statements; a method opens the database itself when the caller has not.
 */
public class NotesFolderDAL extends NotesStore {

	public NotesFolderDAL(Context context) {
		super(context);
	}

	public void OpenRead() {
		openRead();
	}

	public void OpenWrite() {
		openWrite();
	}

	public void addNotesFolderInfoInDatabase(NotesFolderDB_Pojo folder) {
		// NotesFolderId is not put, so the table assigns it.
		ContentValues values = new ContentValues();
		values.put("NotesFolderName", folder.getNotesFolderName());
		values.put("NotesFolderLocation", folder.getNotesFolderLocation());
		values.put("NotesFolderCreatedDate", folder.getNotesFolderCreatedDate());
		values.put("NotesFolderModifiedDate", folder.getNotesFolderModifiedDate());
		values.put("NotesFolderFilesSortBy", folder.getNotesFolderFilesSortBy());
		values.put("NotesFolderColor", folder.getNotesFolderColor());
		values.put("NotesFolderIsDecoy", folder.getNotesFolderIsDecoy());
		db().insert("TableNotesFolder", null, values);
	}

	public boolean IsFolderAlreadyExist(String query) {
		return hasRow(db(), query);
	}

	/**
	 * Reads columns 0 to 7 by position, in the POJO's field order; a query with another column
	 * order fills the wrong fields.
	 */
	private static NotesFolderDB_Pojo read(Cursor cursor) {
		NotesFolderDB_Pojo folder = new NotesFolderDB_Pojo();
		folder.setNotesFolderId(cursor.getInt(0));
		folder.setNotesFolderName(cursor.getString(1));
		folder.setNotesFolderLocation(cursor.getString(2));
		folder.setNotesFolderCreatedDate(cursor.getString(3));
		folder.setNotesFolderModifiedDate(cursor.getString(4));
		folder.setNotesFolderFilesSortBy(cursor.getInt(5));
		folder.setNotesFolderColor(cursor.getString(6));
		folder.setNotesFolderIsDecoy(cursor.getInt(7));
		return folder;
	}

	public List<NotesFolderDB_Pojo> getAllNotesFolderInfoFromDatabase(String query) {
		List<NotesFolderDB_Pojo> folders = new ArrayList<NotesFolderDB_Pojo>();
		Cursor cursor = db().rawQuery(query, null);
		while (cursor.moveToNext())
			folders.add(read(cursor));
		cursor.close();
		return folders;
	}

	/** The first folder of the query; an empty folder when none. */
	public NotesFolderDB_Pojo getNotesFolderInfoFromDatabase(String query) {
		List<NotesFolderDB_Pojo> folders = getAllNotesFolderInfoFromDatabase(query);
		// The empty folder has id 0, null strings and zero ints, so callers never receive null
		// here.
		return folders.isEmpty() ? new NotesFolderDB_Pojo() : folders.get(0);
	}

	/** The id of the first folder of the query, -1 when none. */
	public int GetNotesFolderIntegerEntity(String query) {
		List<NotesFolderDB_Pojo> folders = getAllNotesFolderInfoFromDatabase(query);
		// A query that matches no folder returns -1. One that returns folders with ids 4 and 9, in
		// that order, returns 4.
		return folders.isEmpty() ? -1 : folders.get(0).getNotesFolderId();
	}

	/** Stores the folder's location in the rows where column equals value. */
	public void updateNotesFolderLocationInDatabase(NotesFolderDB_Pojo folder, String column, String value) {
		// Writes only NotesFolderLocation, in every row where column equals value.
		updateWhere("TableNotesFolder", "NotesFolderLocation", folder.getNotesFolderLocation(), column, value);
	}
}

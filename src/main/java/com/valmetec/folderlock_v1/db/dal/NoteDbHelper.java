/*
 * Adapts NoteDAL's tblNote methods, which work with NotesEnt, to the NoteItem model the note
 * screens use. Every open method forwards to NoteDAL's OpenWrite or OpenRead, and the data methods
 * use whichever handle was opened last. Rows are converted to items through toItem. In the other
 * direction, the code builds partial NotesEnt objects that carry only the fields each call needs.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;

import com.valmetec.folderlock_v1.entities.NotesEnt;
import com.valmetec.folderlock_v1.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The note screens' (NotesActivity, AddNoteActivity, EditNoteActivity) names for NoteDAL's tblNote access.
 */
public class NoteDbHelper extends NoteDAL {

	public NoteDbHelper(Context context) {
		super(context);
	}

	public void open() {
		OpenWrite();
	}

	public void openWritable() {
		OpenWrite();
	}

	public void openReadable() {
		OpenRead();
	}

	/** Opens the database; the table itself comes with the schema. */
	public void ensureTable() {
		OpenWrite();
	}

	public void closeDatabase() {
		close();
	}

	private static NoteItem toItem(NotesEnt ent) {
		// Copies id, title, content and file location. Any other NotesEnt fields are dropped.
		NoteItem item = new NoteItem();
		item.setId(ent.GetId());
		item.setTitle(ent.GetTitle());
		item.setContent(ent.GetContent());
		item.setPath(ent.getFLNoteLocation());
		return item;
	}

	public List<NoteItem> getAllNotes() {
		List<NoteItem> notes = new ArrayList<NoteItem>();
		for (NotesEnt ent : GetNotes())
			notes.add(toItem(ent));
		return notes;
	}

	public NoteItem getNoteById(int id) {
		return toItem(GetNote(id));
	}

	public int getNextNoteId() {
		return GetLastNoteId();
	}

	public boolean noteExists(String title) {
		return IsNoteTitleExist(title);
	}

	public boolean titleExists(String title, int id) {
		return IsNoteTitleExistOnUpdate(title, id);
	}

	/**
	 * Only title and path are copied, so the entity reaches NoteDAL without content or id. The
	 * parameter type picks NoteDAL's NotesEnt overload, so the call below does not recurse.
	 */
	public void AddNote(NoteItem note) {
		NotesEnt ent = new NotesEnt();
		ent.SetTitle(note.getTitle());
		ent.setFLNoteLocation(note.getPath());
		AddNote(ent);
	}

	/** Stores the note's title and file path. */
	public void updateNote(NoteItem note) {
		ContentValues values = new ContentValues();
		values.put("Title", note.getTitle());
		values.put("fl_note_location", note.getPath());
		// Writes tblNote directly through the inherited database field, matching on Id. Content is
		// not changed here.
		database.update("tblNote", values, "Id = ?", new String[]{String.valueOf(note.getId())});
	}

	public void deleteNote(NoteItem note) {
		// Only the id is copied into the entity handed to DeleteNote.
		NotesEnt ent = new NotesEnt();
		ent.SetId(note.getId());
		DeleteNote(ent);
	}
}

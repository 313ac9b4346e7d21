/*
 * Adapts a recovery map to NotesCommon.createNote.
 */
package net.valmetec.notes;

import android.content.Context;

import java.util.HashMap;

/**
 * Saves a note read from an older note file (keys Title, Text, NoteColor, note_datetime_c,
 * note_datetime_m) into the current notes folder (NotesCommon).
 */
public class SaveNoteInXML {

	public void SaveNote(Context context, HashMap<String, String> note, String title, boolean isLine) {
		// oldTitle is empty, so the note is saved as new. audioData is null for maps from
		// ReadNoteFromXML, which does not set that key.
		new NotesCommon().createNote(context, note.get("NoteColor"), note.get("Text"), title, "",
				note.get("audioData"), note.get("note_datetime_c"), note.get("note_datetime_m"), isLine);
	}
}

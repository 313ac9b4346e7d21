/*
 * Renames the keys of a parsed note file to the names the recovery code uses.
 */
package net.valmetec.notes;

import java.util.HashMap;

import app.notes.NotesParser;

/**
 * Reads a note file of the notes store into the keys the recovery uses: Title, Text, NoteColor,
 * note_datetime_c and note_datetime_m. A file that cannot be read gives an empty map.
 */
public class ReadNoteFromXML {

	public HashMap<String, String> ReadNote(String path) {
		HashMap<String, String> note = new HashMap<String, String>();
		HashMap parsed = new NotesParser().parseNotesDecoded(path);
		if (parsed == null || parsed.isEmpty()) {
			return note;
		}
		// A key missing from the parsed file is put with a null value, so a successful parse
		// always yields all five keys. Audio and IsLine are not carried over.
		note.put("Title", (String) parsed.get("Title"));
		note.put("Text", (String) parsed.get("Text"));
		note.put("NoteColor", (String) parsed.get("BgColor"));
		note.put("note_datetime_c", (String) parsed.get("CreatedDate"));
		note.put("note_datetime_m", (String) parsed.get("ModifiedDate"));
		return note;
	}
}

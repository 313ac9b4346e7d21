/*
 * Reads and writes note rows on the connection held by NotesStore. Callers open it with
 * openWritable or openReadable, run the methods, then close it, as NoteState.saveNote does; these
 * methods use the database field directly and do not open it themselves.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for TableNotesFile (the note files). Columns by position: 0 NotesFileId, 1 NotesFolderId,
 * 2 NotesFileName, 3 NotesFileLocation, 4 NotesFileCreatedDate, 5 NotesFileModifiedDate, 6 NotesFileSize,
 * 7 NotesFileText, 8 NotesFileIsDecoy.
 */
public class NotesDatabase extends NotesStore {

    public NotesDatabase(Context context) {
        super(context);
    }

    public void openWritable() {
        openWrite();
    }

    public void openReadable() {
        openRead();
    }

    /**
     * NotesFileId is left out so an insert gets a new id; colour and ruling are not columns here
     * and live only in the note file.
     */
    private static ContentValues values(NoteEntry note) {
        ContentValues values = new ContentValues();
        values.put("NotesFolderId", note.getFolderId());
        values.put("NotesFileName", note.getTitle());
        values.put("NotesFileLocation", note.getFilePath());
        values.put("NotesFileCreatedDate", note.getCreatedDate());
        values.put("NotesFileModifiedDate", note.getModifiedDate());
        values.put("NotesFileSize", note.getFileSize());
        values.put("NotesFileText", note.getText());
        values.put("NotesFileIsDecoy", note.getIsDecoy());
        return values;
    }

    public long insertNote(NoteEntry note) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.insert("TableNotesFile", null, values(note));
    }

    public void updateNote(NoteEntry note) {
        database.update("TableNotesFile", values(note), "NotesFileId = ?", new String[]{String.valueOf(note.getNoteId())});
    }

    /** Stores the note in the rows where column equals value. */
    public void updateByColumn(NoteEntry note, String column, String value) {
        // The column name is placed into the where clause as given; only value is bound as an
        // argument.
        database.update("TableNotesFile", values(note), column + " = ?", new String[]{value});
    }

    public void deleteNote(int noteId) {
        database.delete("TableNotesFile", "NotesFileId = ?", new String[]{String.valueOf(noteId)});
    }

    /**
     * Runs a SELECT * on TableNotesFile given by the caller and reads its rows.
     */
    public List<NoteEntry> queryNotes(String query) {
        List<NoteEntry> notes = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            NoteEntry note = new NoteEntry();
            // Fields are read by position, so the query must return columns in the table order
            // given above.
            note.setNoteId(cursor.getInt(0));
            note.setFolderId(cursor.getInt(1));
            note.setTitle(cursor.getString(2));
            note.setFilePath(cursor.getString(3));
            note.setCreatedDate(cursor.getString(4));
            note.setModifiedDate(cursor.getString(5));
            note.setFileSize(cursor.getDouble(6));
            note.setText(cursor.getString(7));
            note.setIsDecoy(cursor.getInt(8));
            notes.add(note);
        }
        cursor.close();
        return notes;
    }

    public List<NoteEntry> getNotesByFolder(int folderId, int isDecoy) {
        List<NoteEntry> notes = new ArrayList<>();
        // Reads every row ordered by id and filters in Java, so results come out lowest id first
        // and only exact folder and decoy matches are kept.
        for (NoteEntry note : queryNotes("SELECT * FROM TableNotesFile ORDER BY NotesFileId"))
            if (note.getFolderId() == folderId && note.getIsDecoy() == isDecoy)
                notes.add(note);
        return notes;
    }

    public List<NoteEntry> getFilesByQuery(String query) {
        return queryNotes(query);
    }

    /** True when the query returns a row. */
    public boolean exists(String query) {
        // Uses the field directly, so the database must already be open.
        return hasRow(database, query);
    }
}

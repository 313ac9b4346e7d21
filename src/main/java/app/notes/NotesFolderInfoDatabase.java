/*
 * Stores and reads notes folder rows and answers single-value queries over the shared connection
 * from NotesStore. Every method goes through db(), so a caller need not open anything first, but
 * the connection stays open until close is called. Queries arrive from callers as full SQL strings
 * and are run as given.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for TableNotesFolder rows as NotesFolderInfo (some notes-folder callers use its slot accessors:
 * title the name, time the location, date the created date, file size the sort order, content the colour,
 * color the decoy flag). Each method opens its own connection when none is open.
 */
public class NotesFolderInfoDatabase extends NotesStore {

    public NotesFolderInfoDatabase(Context context) {
        super(context);
    }

    /**
     * NotesFolderId is not set, so the database assigns it; a colour that was never set is stored
     * as "" from the constructor default.
     */
    public void addNotesFolder(NotesFolderInfo folder) {
        ContentValues values = new ContentValues();
        values.put("NotesFolderName", folder.getTitle());
        values.put("NotesFolderLocation", folder.getTime());
        values.put("NotesFolderCreatedDate", folder.getCreatedDate());
        values.put("NotesFolderModifiedDate", folder.getModifiedDate());
        values.put("NotesFolderFilesSortBy", folder.getSortBy());
        values.put("NotesFolderColor", folder.getBgColor());
        values.put("NotesFolderIsDecoy", folder.getIsDecoy());
        db().insert("TableNotesFolder", null, values);
    }

    /**
     * True when the given query returns a row.
     */
    public boolean recordExists(String query) {
        return hasRow(db(), query);
    }

    /**
     * The first column of the first row of a TableNotesFolder query, -1 when none.
     */
    public int getFolderId(String query) {
        // Returns -1 when there is no row, unlike queryInt, which returns 0, so callers must test
        // for the matching value.
        return firstInt(db(), query, -1);
    }

    public void insertFolder(NotesFolderInfo folder) {
        addNotesFolder(folder);
    }

    public void addFolder(NotesFolderInfo folder) {
        addNotesFolder(folder);
    }

    /**
     * The first column of the first row of the query as a number, 0 when there is no row.
     */
    public int queryInt(String query) {
        return firstInt(db(), query, 0);
    }

    /**
     * Same as queryInt, so an empty result gives 0.
     */
    public int getMaxId(String query) {
        return queryInt(query);
    }

    public Value queryValue(String query) {
        return new Value(queryInt(query));
    }

    /** A value read by queryValue. */
    public static class Value {
        /**
         * Immutable; set once by queryValue.
         */
        private final int value;

        Value(int value) {
            this.value = value;
        }

        public int asInt() {
            return value;
        }
    }

    /**
     * The first folder of a TableNotesFolder query in NotesFolderInfo's folder slots, null when none.
     */
    public NotesFolderInfo getFolderByQuery(String query) {
        List<NotesFolderInfo> folders = getFoldersByQuery(query);
        // Reads all matching rows and keeps the first, so the query's own order decides which
        // folder is returned.
        return folders.isEmpty() ? null : folders.get(0);
    }

    public List<NotesFolderInfo> getFoldersByQuery(String query) {
        List<NotesFolderInfo> folders = new ArrayList<>();
        Cursor cursor = db().rawQuery(query, null);
        while (cursor.moveToNext()) {
            NotesFolderInfo folder = new NotesFolderInfo();
            // Columns are read by position: id, name, location, created date, modified date, sort
            // order, colour, decoy flag, so the query must return them in that order.
            folder.setFolderId(cursor.getInt(0));
            folder.setTitle(cursor.getString(1));
            folder.setTime(cursor.getString(2));
            folder.setDate(cursor.getString(3));
            folder.setModifiedDate(cursor.getString(4));
            folder.setFileSize(cursor.getInt(5));
            folder.setContent(cursor.getString(6));
            folder.setColor(cursor.getInt(7));
            folders.add(folder);
        }
        // Only the cursor is closed; the connection stays open for the next call.
        cursor.close();
        return folders;
    }

    public boolean exists(String query) {
        return recordExists(query);
    }

    public int getFolderIdByQuery(String query) {
        return getFolderId(query);
    }
}

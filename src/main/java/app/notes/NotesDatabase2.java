package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Data access for TableNotesFolder rows as NoteFileInfo (the notes-folder callers use its slots: title the name,
 * time the location, date the created date, path the modified date, file size the sort order, content the
 * colour, color the decoy flag). Each method opens its own connection when none is open.
 */
public class NotesDatabase2 {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public NotesDatabase2(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        if (database != null)
            database.close();
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        return database;
    }

    public void addNotesFolder(NoteFileInfo folder) {
        ContentValues values = new ContentValues();
        values.put("NotesFolderName", folder.getTitle());
        values.put("NotesFolderLocation", folder.getTime());
        values.put("NotesFolderCreatedDate", folder.getDate());
        values.put("NotesFolderModifiedDate", folder.getPath());
        values.put("NotesFolderFilesSortBy", folder.getFileSize());
        values.put("NotesFolderColor", folder.getContent());
        values.put("NotesFolderIsDecoy", folder.getcolor());
        db().insert("TableNotesFolder", null, values);
    }

    /**
     * True when the given query returns a row.
     */
    public boolean recordExists(String query) {
        Cursor cursor = db().rawQuery(query, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * The first column of the first row of a TableNotesFolder query, -1 when none.
     */
    public int getFolderId(String query) {
        Cursor cursor = db().rawQuery(query, null);
        int id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return id;
    }
}

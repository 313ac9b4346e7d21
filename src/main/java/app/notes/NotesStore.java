/*
 * Holds one DatabaseHelper and the connection its subclasses share. Subclasses either open
 * explicitly with open, openRead or openWrite, or go through db(), which opens a writable
 * connection on demand; close ends it.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * The open/close boilerplate shared by the notes data classes (NotesDatabase, NotesFolderInfoDatabase and
 * net.valmetec.notes NotesFilesDAL, NotesFolderDAL) over the app database.
 */
public abstract class NotesStore {
    private final DatabaseHelper helper;
    protected SQLiteDatabase database;

    protected NotesStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * open and openWrite both ask for a writable connection and replace any connection already
     * held.
     */
    public void open() {
        database = helper.getWritableDatabase();
    }

    public void openRead() {
        database = helper.getReadableDatabase();
    }

    public void openWrite() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        // The field keeps the closed connection; db() sees that it is not open and reopens it.
        if (database != null)
            database.close();
    }

    /** The open database; opens it for writing when the caller has not. */
    protected SQLiteDatabase db() {
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        return database;
    }

    /** True when the query returns a row. */
    protected static boolean hasRow(SQLiteDatabase db, String query) {
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst is false for an empty result, so no row gives false.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /** The first column of the first row of the query as a number, none when there is no row. */
    protected static int firstInt(SQLiteDatabase db, String query, int none) {
        Cursor cursor = db.rawQuery(query, null);
        int value = cursor.moveToFirst() ? cursor.getInt(0) : none;
        cursor.close();
        return value;
    }

    /** Stores newValue in field of the table's rows where column equals value. */
    protected void updateWhere(String table, String field, String newValue, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(field, newValue);
        // The column name is placed into the where clause as given; value is bound, and every
        // matching row is changed.
        db().update(table, values, column + " = ?", new String[] {value});
    }
}

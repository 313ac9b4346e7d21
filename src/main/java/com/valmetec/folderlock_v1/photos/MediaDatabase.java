/*
 * Holds one DatabaseHelper and the SQLiteDatabase taken from it, with the row helpers the photo
 * and video table classes build on. The database field stays null until one of the open methods
 * runs. Code that does not call ensureOpen itself relies on its caller to open first. close shuts
 * the helper, and a later ensureOpen opens a new handle.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Open/close of the DatabaseHelper and the row helpers that the photo and video table classes
 * (album databases, daos and the older screens' DALs) share.
 */
public class MediaDatabase {
    private final DatabaseHelper helper;
    /**
     * Subclasses use this field directly; it is null before the first open.
     */
    protected SQLiteDatabase database;

    public MediaDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    /** The created_date of new rows. */
    public static String now() {
        // Day/month/year and a 12-hour clock with an AM/PM marker; Locale.US keeps the marker in
        // English. Because of this format, sorting the text does not give chronological order.
        return new SimpleDateFormat("dd/MM/yyyy, hh:mm a", Locale.US).format(new Date());
    }

    public void open() {
        // open and openWritable do the same thing; both take the writable handle.
        database = helper.getWritableDatabase();
    }

    public void openWritable() {
        database = helper.getWritableDatabase();
    }

    public void openReadable() {
        database = helper.getReadableDatabase();
    }

    public void openRead() {
        openReadable();
    }

    public void ensureOpen() {
        // After close the old handle reports not open, so the next call takes a fresh writable
        // handle.
        if (database == null || !database.isOpen()) {
            open();
        }
    }

    public void close() {
        // Closing the helper closes the handle stored in database too, but the field keeps the
        // closed object.
        helper.close();
    }

    /* Names the cloud restore (DataRestorer) uses. */
    public void openReadableDatabase() {
        openReadable();
    }

    public void openWritableDatabase() {
        openWritable();
    }

    /* Names the older screens use. */
    public void OpenRead() {
        openReadable();
    }

    public void OpenWrite() {
        openWritable();
    }

    /** Whether the cursor has rows; closes it. */
    protected static boolean any(Cursor c) {
        // The cursor is closed even when getCount throws.
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Whether a row of table holds value in column. */
    protected boolean hasRow(String table, String column, String value) {
        // Only the id column is fetched, since the rows are just counted.
        return any(database.query(table, new String[]{"id"}, column + " = ?", new String[]{value}, null, null, null));
    }

    /** The first row's first column as an int, 0 when there is no row; closes the cursor. */
    protected static int firstInt(Cursor c) {
        try {
            // On an empty table MAX(id) still returns one row holding NULL, so the 0 comes from
            // getInt on that NULL rather than from the no-row branch.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The largest id of table, 0 when it is empty. */
    protected int maxId(String table) {
        return firstInt(database.rawQuery("SELECT MAX(id) FROM " + table, null));
    }

    protected int updateRow(String table, ContentValues values, int id) {
        // Returns the number of rows changed, 0 when no row has that id.
        return database.update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Gives every row of table this fl_email. */
    protected void setEmail(String table, String email) {
        // Opens the database itself, unlike updateRow and deleteRow, which need the caller to have
        // opened it.
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("fl_email", email);
        database.update(table, values, null, null);
    }

    protected void deleteRow(String table, int id) {
        database.delete(table, "id = ?", new String[]{String.valueOf(id)});
    }
}

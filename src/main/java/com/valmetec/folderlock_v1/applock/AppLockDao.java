/*
 * Reads and writes the locked-app rows through a DatabaseHelper handle that one of the open
 * methods must set before any query. Rows are looked up by package name (the path column), and the
 * use count is written back by row id. The lock service and the lock screen each create a
 * short-lived instance, open it, make one call and close it.
 */
package com.valmetec.folderlock_v1.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Locked apps in table tbl_applock (name = app label, path = package name, count).
 */
public class AppLockDao {

    private final DatabaseHelper helper;
    /**
     * Stays null until open, openWritable or openReadable is called, so every query method needs
     * one of them first.
     */
    private SQLiteDatabase database;

    public AppLockDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        // Does the same as openWritable and is kept as a separate name for callers.
        database = helper.getWritableDatabase();
    }

    public void openWritable() {
        database = helper.getWritableDatabase();
    }

    public void openReadable() {
        database = helper.getReadableDatabase();
    }

    public void close() {
        // Closes the helper, which also closes the handle it gave out; reopen before using this
        // object again.
        helper.close();
    }

    public long addEntry(LockEntry entry) {
        ContentValues values = new ContentValues();
        values.put("name", entry.getName());
        values.put("path", entry.getPackageName());
        values.put("count", entry.getCount());
        // Returns the new row id, or -1 when the insert fails.
        return database.insert("tbl_applock", null, values);
    }

    public int getLastId() {
        int id = 0;
        // The aggregate always yields one row, so moveToFirst succeeds even on an empty table. The
        // 0 default only covers a missing row.
        Cursor cursor = database.rawQuery("SELECT MAX(id) FROM tbl_applock", null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public LockEntry findByPackage(String packageName) {
        LockEntry entry = null;
        // Only the first matching row is read. The method returns null when the package is not
        // locked, and callers treat null as "not locked".
        Cursor cursor = database.rawQuery("SELECT id, name, path, count FROM tbl_applock WHERE path = ?", new String[]{packageName});
        if (cursor.moveToFirst()) {
            entry = read(cursor);
        }
        cursor.close();
        return entry;
    }

    public java.util.List<LockEntry> getAll() {
        java.util.List<LockEntry> list = new java.util.ArrayList<LockEntry>();
        // Sorted by app label for display.
        Cursor cursor = database.rawQuery("SELECT id, name, path, count FROM tbl_applock ORDER BY name", null);
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public void updateCount(LockEntry entry) {
        ContentValues values = new ContentValues();
        values.put("count", entry.getCount());
        // Matches on id, so the entry must have come from read; an entry built by hand has id 0
        // and updates nothing.
        database.update("tbl_applock", values, "id = ?", new String[]{String.valueOf(entry.getId())});
    }

    public void deleteByPackage(String packageName) {
        // Removes every row for that package, in case it was added more than once.
        database.delete("tbl_applock", "path = ?", new String[]{packageName});
    }

    /**
     * The column indexes follow the SELECT list id, name, path, count used by both queries; change
     * them together.
     */
    private LockEntry read(Cursor cursor) {
        LockEntry entry = new LockEntry();
        // The id is set directly because no setter is used for it.
        entry.id = cursor.getInt(0);
        entry.setName(cursor.getString(1));
        entry.setPackageName(cursor.getString(2));
        entry.setCount(cursor.getInt(3));
        return entry;
    }
}

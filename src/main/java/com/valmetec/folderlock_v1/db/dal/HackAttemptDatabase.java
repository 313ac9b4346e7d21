/*
 * Records and lists failed unlock attempts in tbl_hackattempts through its own DatabaseHelper.
 * open() must run before any insert or query, because database is set only there. Both queries use
 * the same select list, so one read method maps every row to a HackAttempt, and listing puts the
 * newest id first.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.HackAttempt;

import java.util.ArrayList;
import java.util.List;

/**
 * Hack attempts in table tbl_hackattempts (wrong_password, note = photo path, date_time).
 */
public class HackAttemptDatabase {

    DatabaseHelper helper;
    SQLiteDatabase database;

    public HackAttemptDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closes through the helper, which closes the database it handed out.
        helper.close();
    }

    public long addAttempt(HackAttempt attempt) {
        ContentValues values = new ContentValues();
        values.put("wrong_password", attempt.getWrongPassword());
        values.put("note", attempt.getImagePath());
        values.put("date_time", attempt.getAttemptTime());
        // Returns the new row id, or -1 when the platform's insert fails.
        return database.insert("tbl_hackattempts", null, values);
    }

    public List<HackAttempt> getHackAttempts() {
        List<HackAttempt> list = new ArrayList<HackAttempt>();
        // DESC puts the latest attempt first.
        Cursor cursor = database.rawQuery("SELECT id, wrong_password, note, date_time FROM tbl_hackattempts ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public HackAttempt getHackAttempt(String id) {
        HackAttempt attempt = null;
        // The id is bound as a string argument. null is returned when no row matches.
        Cursor cursor = database.rawQuery("SELECT id, wrong_password, note, date_time FROM tbl_hackattempts WHERE id = ?", new String[]{id});
        if (cursor.moveToFirst()) {
            attempt = read(cursor);
        }
        cursor.close();
        return attempt;
    }

    public void deleteAll() {
        // The null where clause removes every attempt. Any photo files stored at the note paths
        // are not deleted here.
        database.delete("tbl_hackattempts", null, null);
    }

    private HackAttempt read(Cursor cursor) {
        // Positions 0 to 3 match id, wrong_password, note and date_time in both select lists, so a
        // change to either query must keep that order.
        HackAttempt attempt = new HackAttempt();
        attempt.setId(cursor.getInt(0));
        attempt.setPassword(cursor.getString(1));
        attempt.setImagePath(cursor.getString(2));
        attempt.setDate(cursor.getString(3));
        return attempt;
    }
}

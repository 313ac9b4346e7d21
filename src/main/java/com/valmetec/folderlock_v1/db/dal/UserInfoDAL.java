/*
 * Keeps a single backup e-mail in tbl_userinfo. OpenRead sets the handle the other methods need.
 * GetUserInformation reads the lowest-id row, and UpdatedEmail writes the e-mail into every row or
 * inserts the first one.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.UserInfoEnt;

/**
 * The backup e-mail in table tbl_userinfo (one row).
 */
public class UserInfoDAL {

    DatabaseHelper helper;
    SQLiteDatabase database;

    public UserInfoDAL(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void OpenRead() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public UserInfoEnt GetUserInformation() {
        UserInfoEnt ent = new UserInfoEnt();
        // LIMIT 1 after ORDER BY id picks the lowest id. With no row, the returned entity keeps
        // its default e-mail.
        Cursor cursor = database.rawQuery("SELECT email FROM tbl_userinfo ORDER BY id LIMIT 1", null);
        if (cursor.moveToFirst()) {
            ent.SetEmail(cursor.getString(0));
        }
        cursor.close();
        return ent;
    }

    public void UpdatedEmail(String email) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        // update returns the number of rows changed, and its null where clause targets every row.
        // A result of 0 therefore means the table is empty, and a first row is inserted.
        if (database.update("tbl_userinfo", values, null, null) == 0) {
            database.insert("tbl_userinfo", null, values);
        }
    }
}

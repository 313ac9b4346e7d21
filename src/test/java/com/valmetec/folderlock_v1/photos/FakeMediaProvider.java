/*
 * Serves MediaStore queries and deletes from two static lists. Tests add paths to rows, a query
 * reads them back with ids, and a delete records the path it was asked to remove. The lists
 * outlive any provider instance, so the test base clears them before each test.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the device's MediaStore ("media" authority): one table of files (_data, _id)
 * that query lists newest first and delete removes by _data.
 */
public class FakeMediaProvider extends ContentProvider {
    public static final List<String> rows = new ArrayList<String>();
    public static final List<String> deleted = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{"_data", "_id"});
        // Walks backwards, so the path added last comes first. Ids are position plus 1; for
        // example, rows [a, b] yield (b, 2) then (a, 1).
        for (int i = rows.size() - 1; i >= 0; i--) {
            c.addRow(new Object[]{rows.get(i), i + 1});
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only the first selection argument is read, as a path. It is logged in deleted even when
        // no row matches, and the result is 1 or 0.
        deleted.add(args[0]);
        return rows.remove(args[0]) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

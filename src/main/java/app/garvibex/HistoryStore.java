package app.garvibex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure browser's history (tbl_browser_history), newest first. Method names are the ones the callers use
 * (by use): g() opens for writing, f() opens for reading, d() lists the urls, b() deletes all, i() closes;
 * a(url) adds one.
 */
public class HistoryStore {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public HistoryStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void g() {
        database = helper.getWritableDatabase();
    }

    public void f() {
        database = helper.getReadableDatabase();
    }

    public List<String> d() {
        List<String> urls = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT Url FROM tbl_browser_history ORDER BY Id DESC", null);
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(0));
        }
        cursor.close();
        return urls;
    }

    public void a(String url) {
        ContentValues values = new ContentValues();
        values.put("Url", url);
        database.insert("tbl_browser_history", null, values);
    }

    public void b() {
        database.delete("tbl_browser_history", null, null);
    }

    public void i() {
        database.close();
    }
}

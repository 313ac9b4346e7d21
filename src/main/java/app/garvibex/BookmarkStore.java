package app.garvibex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure browser's bookmarks (tbl_browser_bookmarks). Method names are the ones the callers use
 * (by use): e() opens, c() lists the urls, b() deletes all, h() closes; a(url) adds one.
 */
public class BookmarkStore {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public BookmarkStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void e() {
        database = helper.getWritableDatabase();
    }

    public List<String> c() {
        List<String> urls = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT Url FROM tbl_browser_bookmarks ORDER BY Id", null);
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(0));
        }
        cursor.close();
        return urls;
    }

    public void a(String url) {
        ContentValues values = new ContentValues();
        values.put("Url", url);
        database.insert("tbl_browser_bookmarks", null, values);
    }

    public void b() {
        database.delete("tbl_browser_bookmarks", null, null);
    }

    public void h() {
        database.close();
    }
}

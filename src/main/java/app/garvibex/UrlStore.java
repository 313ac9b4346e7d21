/*
 * Shared base for the browser url tables. A subclass passes its table name and opens a connection
 * through openWritable() or openReadable(), which store it in the package-visible database field.
 * add, clear and urls then all act on that field until the subclass closes it.
 */
package app.garvibex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A secure browser table of urls (column Url), shared by BookmarkStore and HistoryStore:
 * add(url) adds one, clear() deletes all.
 */
public abstract class UrlStore {
    private final DatabaseHelper helper;
    private final String table;
    SQLiteDatabase database;

    UrlStore(Context context, String table) {
        helper = new DatabaseHelper(context);
        this.table = table;
    }

    void openWritable() {
        database = helper.getWritableDatabase();
    }

    void openReadable() {
        database = helper.getReadableDatabase();
    }

    /**
     * Runs the subclass's query and collects column 0 of every row, so the query must select Url
     * first; a query with no rows gives an empty list.
     */
    List<String> urls(String query) {
        List<String> urls = new ArrayList<String>();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(0));
        }
        cursor.close();
        return urls;
    }

    public void add(String url) {
        ContentValues values = new ContentValues();
        values.put("Url", url);
        database.insert(table, null, values);
    }

    public void clear() {
        database.delete(table, null, null);
    }
}

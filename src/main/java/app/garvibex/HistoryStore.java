package app.garvibex;

import android.content.Context;

import java.util.List;

/**
 * The secure browser's history (tbl_browser_history), newest first. Method names are the ones the callers use
 * (by use): g() opens for writing, f() opens for reading, d() lists the urls, i() closes;
 * add(url) adds one and clear() deletes all (UrlStore).
 */
public class HistoryStore extends UrlStore {

    public HistoryStore(Context context) {
        super(context, "tbl_browser_history");
    }

    public void g() {
        openWritable();
    }

    public void f() {
        openReadable();
    }

    public List<String> d() {
        return urls("SELECT Url FROM tbl_browser_history ORDER BY Id DESC");
    }

    public void i() {
        database.close();
    }
}

/*
 * History of the secure browser in tbl_browser_history, built on UrlStore. openForWriting() is
 * needed before add(url) or clear(), openForReading() is enough for getUrls(), and close() ends
 * whichever connection was opened.
 */
package app.garvibex;

import android.content.Context;

import java.util.List;

/**
 * The secure browser's history (tbl_browser_history), newest first: openForWriting() and openForReading() open it,
 * getUrls() lists the urls, close() closes; add(url) adds one and clear() deletes all (UrlStore).
 */
public class HistoryStore extends UrlStore {

    public HistoryStore(Context context) {
        super(context, "tbl_browser_history");
    }

    public void openForWriting() {
        openWritable();
    }

    public void openForReading() {
        openReadable();
    }

    public List<String> getUrls() {
        return urls("SELECT Url FROM tbl_browser_history ORDER BY Id DESC");
    }

    public void close() {
        database.close();
    }
}

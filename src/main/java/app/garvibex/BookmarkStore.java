/*
 * Bookmarks of the secure browser, kept in tbl_browser_bookmarks on top of UrlStore: open() gets a
 * writable connection, getUrls(), add(url) or clear() then use it, and close() ends it.
 */
package app.garvibex;

import android.content.Context;

import java.util.List;

/**
 * The secure browser's bookmarks (tbl_browser_bookmarks): open() opens for writing, getUrls() lists the urls,
 * close() closes; add(url) adds one and clear() deletes all (UrlStore).
 */
public class BookmarkStore extends UrlStore {

    public BookmarkStore(Context context) {
        super(context, "tbl_browser_bookmarks");
    }

    public void open() {
        openWritable();
    }

    public List<String> getUrls() {
        return urls("SELECT Url FROM tbl_browser_bookmarks ORDER BY Id");
    }

    public void close() {
        database.close();
    }
}

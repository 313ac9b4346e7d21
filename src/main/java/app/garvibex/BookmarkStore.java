package app.garvibex;

import android.content.Context;

import java.util.List;

/**
 * The secure browser's bookmarks (tbl_browser_bookmarks). Method names are the ones the callers use
 * (by use): e() opens, c() lists the urls, h() closes; add(url) adds one and clear() deletes all (UrlStore).
 */
public class BookmarkStore extends UrlStore {

    public BookmarkStore(Context context) {
        super(context, "tbl_browser_bookmarks");
    }

    public void e() {
        openWritable();
    }

    public List<String> c() {
        return urls("SELECT Url FROM tbl_browser_bookmarks ORDER BY Id");
    }

    public void h() {
        database.close();
    }
}

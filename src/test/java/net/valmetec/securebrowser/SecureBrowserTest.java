/*
 * Tests the secure browser across its screens: the start grid of sites, bookmarks listed and
 * reopened through BrowserDataActivity, and a download that ends up in the vault. The screens pass
 * state through static AppState fields (the list mode and the chosen URL), so setUp resets them
 * before each test. The download test serves a file from a local HTTP server and lets the
 * activity's download listener queue a DownloadManager request. It then acts as the manager by
 * writing the file and broadcasting completion, and checks the vault's database rows.
 */
package net.valmetec.securebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.AppState;

@RunWith(RobolectricTestRunner.class)
public class SecureBrowserTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These statics are read by both the browser and BrowserDataActivity, and the bookmark
        // test leaves bookmarkMode set to true.
        AppState.bookmarkMode = false;
        AppState.historyMode = false;
        AppState.downloadMode = false;
        AppState.selectedUrl = "";
    }

    /**
     * Builds a browser through create, start and resume, so its views and listeners are in place.
     */
    private SecureBrowserActivity browser() {
        return Robolectric.buildActivity(SecureBrowserActivity.class).setup().get();
    }

    /** The start page lists the social media sites; a tap opens the site, and the loaded page goes into the history. */
    @Test
    public void socialMediaSiteOpensInTheBrowser() {
        SecureBrowserActivity activity = browser();
        GridView grid = activity.findViewById(R.id.gv_social_media);
        // 54 is the number of site entries on the start grid; changing that list means changing
        // this count.
        assertEquals(54, grid.getAdapter().getCount());

        // Tapping position 2 should load that site's address and swap the grid out for the
        // WebView.
        grid.performItemClick(null, 2, 0);
        WebView web = activity.findViewById(R.id.wv_browser);
        assertEquals("https://www.facebook.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // onPageFinished is called by hand because no page really loads. The finished URL, with
        // its trailing slash, is what history records, not the requested one.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.facebook.com/");
        app.garvibex.HistoryStore history = new app.garvibex.HistoryStore(ctx);
        history.openForReading();
        assertEquals("https://www.facebook.com/", history.getUrls().get(0));
        history.close();
    }

    /** A bookmark is listed by BrowserDataActivity; its row reopens it in the browser, and delete clears the list. */
    @Test
    public void bookmarksAreListedOpenedAndCleared() {
        SecureBrowserActivity activity = browser();
        WebView web = activity.findViewById(R.id.wv_browser);
        activity.openUrl("example.org");
        assertEquals("http://example.org", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.btn_browser_add_bookmark).performClick();

        activity.findViewById(R.id.btn_browser_bookmarks).performClick();
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserDataActivity.class.getName(), listIntent.getComponent().getClassName());
        // The bookmarks button starts BrowserDataActivity with bookmarkMode set, and that flag
        // selects which list the screen shows.
        assertTrue(AppState.bookmarkMode);

        BrowserDataActivity list = Robolectric.buildActivity(BrowserDataActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_browser_data);
        // RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Tapping the row stores its URL in AppState.selectedUrl and starts the browser, which
        // loads that URL when created.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://example.org", AppState.selectedUrl);
        Intent reopen = shadowOf(list).getNextStartedActivity();
        SecureBrowserActivity again = Robolectric.buildActivity(SecureBrowserActivity.class, reopen).setup().get();
        assertEquals("http://example.org", shadowOf((WebView) again.findViewById(R.id.wv_browser)).getLastLoadedUrl());

        // The second list screen is built with no intent, and bookmarkMode is still true from the
        // first.
        BrowserDataActivity list2 = Robolectric.buildActivity(BrowserDataActivity.class).setup().get();
        list2.findViewById(R.id.btn_Delete_Data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) ReflectionHelpers.getField(dialog, "mPositiveAction")).performClick();
        assertEquals(0, ((RecyclerView) list2.findViewById(R.id.rv_browser_data)).getAdapter().getItemCount());
    }

    /** A download runs through DownloadThread and DownloadManager; when it completes the file goes into the vault. */
    @Test
    public void downloadIsSavedIntoTheVault() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // Sends status 200 with a declared length of 5, which matches the "hello" body.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt";
        // the vault's storage root, as the storage set-up at login gives it
        com.valmetec.folderlock_v1.utilities.FileUtils.initStorage(ctx);
        SecureBrowserActivity activity = browser();
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        try {
            shadowOf((WebView) activity.findViewById(R.id.wv_browser)).getDownloadListener()
                    .onDownloadStart(url, "test-agent", null, "text/plain", 5);
            // The request is queued off the main thread, so the test polls every 50 ms, up to 100
            // times (5 s), until one request appears.
            for (int i = 0; i < 100 && shadowManager.getRequestCount() == 0; i++) {
                Thread.sleep(50);
            }
        } finally {
            // The server is stopped in finally, so a failed wait does not leave it running.
            server.stop(0);
        }
        assertEquals(1, shadowManager.getRequestCount());

        // DownloadManager finishes: the file is at the request's destination
        long id;
        // An unfiltered query returns the manager's single request, and its id is taken from the
        // first row.
        try (Cursor c = manager.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowManager.getRequest(id);
        File downloaded = new File(shadowOf(request).getDestination().getPath());
        // Writes the file to the request's destination, where a real DownloadManager would put it.
        FileUtils.writeStringToFile(downloaded, "hello", StandardCharsets.UTF_8);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the download id; idling the main looper then runs the
        // receiver.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("moved out of the public Downloads folder", downloaded.exists());
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // A tbl_documents row for the file name must point to an existing file under the vault's
        // documents folder.
        try (Cursor c = db.rawQuery("SELECT fl_document_location FROM tbl_documents WHERE document_name = ?", new String[] {"report.txt"})) {
            assertTrue(c.moveToFirst());
            File stored = new File(c.getString(0));
            assertTrue(stored.exists());
            assertTrue(stored.getPath().startsWith(HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS));
        }
        try (Cursor c = db.rawQuery("SELECT Status FROM tbl_DownloadFile WHERE FileName = ?", new String[] {"report.txt"})) {
            assertTrue(c.moveToFirst());
            // The download row's status is compared by enum ordinal, the form in which it is
            // stored.
            assertEquals(Common.DownloadStatus.Completed.ordinal(), c.getInt(0));
        }
        db.close();
    }
}

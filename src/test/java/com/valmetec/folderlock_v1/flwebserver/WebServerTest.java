/*
 * Runs the Wi-Fi transfer server under Robolectric and talks to it over real loopback sockets, the
 * way a browser on the network would. setUp picks a free port and stores it in the preferences,
 * sets the password to "1234" and logs out. It also copies the login pages into place, creates the
 * "My Documents" folder and starts HTTPService. Each test then logs in with postForm, checks
 * pages, stored files and tbl_documents rows, and tearDown destroys the service. send retries
 * while the server is not yet accepting connections, so tests need no fixed startup wait.
 */
package com.valmetec.folderlock_v1.flwebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.WebServerServiceActivity;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.utilities.Common;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.documents.DocumentFolderCreator;

/** The Wi-Fi transfer server over loopback, through HTTPService as WebServerServiceActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    /**
     * Application context behind the preferences, assets, files directory and database that both
     * the tests and the service use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Left null by destroyingTheServiceClosesThePort after it destroys the service itself, so
     * tearDown skips it.
     */
    private ServiceController<HTTPService> service;
    private int port;
    /**
     * Id and on-disk location of "My Documents", used to build folder URLs and to find uploaded
     * files on disk.
     */
    private int folderId;
    private String folderPath;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the system choose an unused port; the socket closes at the end of
        // the block so that port is free again when the service starts.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Every request below goes to this port, so the server must listen on the value stored
        // here.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("prefServerPort", String.valueOf(port)).commit();
        // Each test starts logged out, with "1234" as the password to type.
        ctx.getSharedPreferences("LoginPerfer", 0).edit().putString("WifiServerPassword", "1234").putBoolean("isLogin", false).commit();
        // the login pages, where the login screens copy them from the assets
        for (String page : new String[] {"login.html", "loginfailed.html"}) {
            try (InputStream in = ctx.getAssets().open(page)) {
                FileUtils.copyInputStreamToFile(in, new File(ctx.getFilesDir(), "web/" + page));
            }
        }
        new DocumentFolderCreator().addDocumentsFolder(ctx, "My Documents");
        DocumentFolderDAL folders = new DocumentFolderDAL(ctx);
        folders.OpenRead();
        folderId = folders.IfFolderNameExistReturnId("My Documents");
        folderPath = folders.GetFolder(folderId).getFolderLocation();
        folders.close();
        // Common's page flags and open folder id are static and outlive a test, so they are reset
        // here to keep one test's browsing from leaking into the next.
        Common.SetPage(false, false, false, false, false);
        Common.webServerFolderId = "";
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // on startService.
        service = Robolectric.buildService(HTTPService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Uses a fresh client for each attempt. A ConnectException means nothing is listening yet, so
     * it waits 100 ms and retries; attempts 0 to 50 give 51 tries, about 5 s in all. Any status
     * other than 200 fails the test, and the body comes back decoded as UTF-8.
     */
    private String send(HttpUriRequest request) throws Exception {
        for (int attempt = 0; ; attempt++) {
            DefaultHttpClient client = new DefaultHttpClient();
            // A 10 s read timeout makes a hung server fail the test instead of blocking it.
            HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
            HttpProtocolParams.setUseExpectContinue(client.getParams(), false); // as a browser posts
            try {
                HttpResponse response = client.execute(request);
                assertEquals(200, response.getStatusLine().getStatusCode());
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (ConnectException notYetListening) {
                if (attempt == 50) throw notYetListening;
                Thread.sleep(100);
            } finally {
                // Runs on every attempt, failed ones included, so no connection stays open between
                // retries.
                client.getConnectionManager().shutdown();
            }
        }
    }

    /** The request line as written, with no client in between that would resolve the ".." segments. */
    private String rawGet(String path) throws Exception {
        // Reads until the server closes the connection, so a server that keeps the connection open
        // makes this fail after the 10 s timeout.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return IOUtils.toString(socket.getInputStream(), StandardCharsets.UTF_8);
        }
    }

    private String get(String path) throws Exception {
        return send(new HttpGet("http://127.0.0.1:" + port + path));
    }

    private String postForm(String path, String body) throws Exception {
        HttpPost post = new HttpPost("http://127.0.0.1:" + port + path);
        StringEntity entity = new StringEntity(body);
        entity.setContentType("application/x-www-form-urlencoded");
        post.setEntity(entity);
        return send(post);
    }

    private String upload(String fileName, String content) throws Exception {
        String boundary = "----FolderLockTest";
        // Builds one multipart part named "file" with the file name inserted unescaped, so a name
        // such as "../../evil.txt" reaches the server exactly as written.
        String body = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n"
                + content + "\r\n--" + boundary + "--\r\n";
        HttpPost post = new HttpPost("http://127.0.0.1:" + port + "/upload");
        ByteArrayEntity entity = new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8));
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        post.setEntity(entity);
        return send(post);
    }

    private int documentCount(String name) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check; 0 means no row
        // has that name.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM tbl_documents WHERE document_name = ?", new String[] {name})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The screen starts and stops HTTPService and shows the address to type. */
    @Test
    public void serviceScreenStartsAndStopsTheServer() {
        WebServerServiceActivity activity = Robolectric.buildActivity(WebServerServiceActivity.class).setup().get();
        // The address label is expected to end in :8080, whatever port setUp stored.
        assertTrue(((TextView) activity.findViewById(R.id.lblIp)).getText().toString().endsWith(":8080"));
        ToggleButton toggle = activity.findViewById(R.id.togglebtnservice);

        // The first click must start HTTPService and set IsServerStart.
        toggle.performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(HTTPService.class.getName(), started.getComponent().getClassName());
        assertTrue(ctx.getSharedPreferences("LoginPerfer", 0).getBoolean("IsServerStart", false));

        // isLogin is set to true first so that the second click visibly clears it while stopping
        // the service.
        ctx.getSharedPreferences("LoginPerfer", 0).edit().putBoolean("isLogin", true).commit();
        toggle.performClick();
        assertEquals(HTTPService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(ctx.getSharedPreferences("LoginPerfer", 0).getBoolean("isLogin", true));
    }

    /** Without the password nothing but the login page is served; a wrong one gets the failed page, the right one the folders. */
    @Test
    public void loginIsRequired() throws Exception {
        // The password input marks the login page; the folder page requested without logging in
        // gets that page too.
        assertTrue(get("/").contains("name=\"password\""));
        String page = get("/documents.html-fid" + folderId);
        assertTrue(page.contains("name=\"password\""));
        assertFalse(page.contains("My Documents"));

        assertTrue(postForm("/", "password=4321").contains("Wrong password"));
        assertFalse(ctx.getSharedPreferences("LoginPerfer", 0).getBoolean("isLogin", false));

        // A correct password returns a quoted link to the folder page, e.g. documents.html-fid1'
        // when the folder id is 1.
        assertTrue(postForm("/", "password=1234").contains("documents.html-fid" + folderId + "'"));
        assertTrue(get("/documentfolders.html").contains("My Documents"));

        // Logging out ends the session, so the folder list afterwards is the login page again.
        assertTrue(get("/logout").contains("name=\"password\""));
        assertFalse(get("/documentfolders.html").contains("My Documents"));
    }

    /** The browser that logged in is served; another device on the network gets the login page, not the folders. */
    @Test
    public void anotherDeviceIsNotLoggedIn() throws Exception {
        postForm("/", "password=1234");
        try (Socket other = new Socket(InetAddress.getByName("127.0.0.1"), port, InetAddress.getByName("127.0.0.2"), 0)) {
            other.setSoTimeout(10000);
            other.getOutputStream().write("GET /documentfolders.html HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String page = IOUtils.toString(other.getInputStream(), StandardCharsets.UTF_8);
            assertTrue(page.contains("name=\"password\""));
            assertFalse(page.contains("My Documents"));
        }
        // The client that logged in is still served afterwards.
        assertTrue(get("/documentfolders.html").contains("My Documents"));
    }

    /** A password with a space, as the password screen takes it, logs in through the form that a browser encodes. */
    @Test
    public void aPasswordWithASpaceLogsIn() throws Exception {
        ctx.getSharedPreferences("LoginPerfer", 0).edit().putString("WifiServerPassword", "open sesame").commit();
        // The form encoding turns the space into '+', which the server must decode to match "open
        // sesame".
        assertTrue(postForm("/", "password=open+sesame").contains("documents.html-fid" + folderId + "'"));
    }

    /** A file uploaded into the open folder is listed, viewed, downloaded and deleted (row and file). */
    @Test
    public void uploadListViewDownloadDelete() throws Exception {
        // Logging in and then opening the folder page makes "My Documents" the open folder that
        // the upload lands in.
        postForm("/", "password=1234");
        get("/documents.html-fid" + folderId);

        assertTrue(upload("notes.txt", "hello vault").contains("uploadsucess"));
        // The stored name replaces '.' with '#', so notes.txt becomes notes#txt.
        File stored = new File(folderPath, "notes#txt"); // in the folder, under its hidden name
        assertEquals("hello vault", FileUtils.readFileToString(stored, StandardCharsets.UTF_8));
        assertEquals(1, documentCount("notes.txt"));

        String list = get("/documents.html-fid" + folderId);
        // The list's link holds a raw space, while the requests below send it encoded as %20.
        assertTrue(list.contains("/document/My Documents/notes.txt-view"));
        assertEquals("hello vault", get("/document/My%20Documents/notes.txt-view"));
        assertEquals("hello vault", get("/document/My%20Documents/notes.txt-download"));

        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        int id;
        // The row's _id is needed for the delete URL, e.g. /-delete~5 for id 5.
        try (Cursor c = db.rawQuery("SELECT _id FROM tbl_documents WHERE document_name = ?", new String[] {"notes.txt"})) {
            c.moveToFirst();
            id = c.getInt(0);
        }
        db.close();
        // Delete must remove both the row and the file on disk, and the page it returns no longer
        // lists the file.
        assertFalse(get("/-delete~" + id).contains("notes.txt"));
        assertEquals(0, documentCount("notes.txt"));
        assertFalse(stored.exists());
    }

    /** Paths stay inside the vault folder: ".." in a view path or in an upload's file name leads nowhere else. */
    @Test
    public void pathsStayInsideTheVault() throws Exception {
        // The parent of the files directory is the app's data directory, outside every vault
        // folder.
        File secret = new File(ctx.getFilesDir().getParentFile(), "secret.txt");
        FileUtils.writeStringToFile(secret, "not for the web", StandardCharsets.UTF_8);
        postForm("/", "password=1234");
        get("/documents.html-fid" + folderId);

        // rawGet is used because HttpGet would resolve the ".." segments before they reached the
        // server.
        assertFalse(rawGet("/document/../../secret.txt-download").contains("not for the web"));

        // The traversal name must not escape the folder; only its last part is kept, and the file
        // is stored as evil#txt inside the folder.
        upload("../../evil.txt", "x");
        assertFalse(new File(ctx.getFilesDir(), "evil.txt").exists());
        assertTrue(new File(folderPath, "evil#txt").exists());
    }

    /** Stopping the service (onDestroy: stopServer and the shutdown steps) closes the port and logs the browser out. */
    @Test
    public void destroyingTheServiceClosesThePort() throws Exception {
        postForm("/", "password=1234");
        // Destroyed here so the port can be checked afterwards; service is then nulled so tearDown
        // does not destroy it a second time.
        service.destroy();
        service = null;
        assertFalse(ctx.getSharedPreferences("LoginPerfer", 0).getBoolean("isLogin", true));
        // Only a refused connection passes; if the connection is accepted, the server is still
        // listening and the test fails.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            fail("the server still answers");
        } catch (ConnectException expected) {
            // closed
        }
    }
}

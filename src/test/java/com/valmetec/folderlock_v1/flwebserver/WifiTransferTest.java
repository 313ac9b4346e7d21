/*
 * Drives the whole app through its screens with AppStart. Files are first imported into the vault,
 * and then the server is switched on from the Wi-Fi screen. A browser is imitated with HttpClient:
 * it posts the password "secret1", follows the links in the server's pages and compares the
 * downloaded bytes with the originals. The tests share state through fields: the port, the status
 * and Content-Type of the last response, the home and Wi-Fi screens, and the stored path of the
 * last document opened. vaultOnWifi must run before login, the server switch alternates between on
 * and off, and openInApp is meant for use after the server is stopped.
 */
package com.valmetec.folderlock_v1.flwebserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.DocumentsFolderActivity;
import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.WebServerServiceActivity;
import com.valmetec.folderlock_v1.documents.DocumentsActivity;
import com.valmetec.folderlock_v1.documents.DocumentsImportActivity;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousActivity;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousImportActivity;
import com.valmetec.folderlock_v1.photos.FakeMediaProvider;
import com.valmetec.folderlock_v1.photos.ImportAlbumsGalleryPhotoActivity;
import com.valmetec.folderlock_v1.photos.PhotoDao;
import com.valmetec.folderlock_v1.photos.PhotosAlbumActivty;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.AppState;
import app.albums.ImportItem;
import app.albums.VaultImageDownloader;
import app.documents.FileItem;

/**
 * Wi-Fi transfer from the start: files put in the vault through the app are downloaded and viewed by a browser
 * over loopback, logged in with the vault password.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    /**
     * Each file has its own contents, so a download served from the wrong file fails the
     * byte-for-byte comparison.
     */
    private static final byte[] LETTER = "Dear vault, keep this letter safe.".getBytes(StandardCharsets.UTF_8);
    private static final byte[] REPORT = "%PDF-1.4 quarterly report, page 1".getBytes(StandardCharsets.UTF_8);
    /**
     * Contains zero bytes and bytes above 0x7F, so only a byte-exact path returns it unchanged.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 2, 3, 4, 5};
    private static final byte[] SONG = "ID3 a song kept as another file".getBytes(StandardCharsets.UTF_8);
    private static final byte[] NOTES = "notes plain and simple, to keep".getBytes(StandardCharsets.UTF_8);
    private static final byte[] MEMO = "memo from the office computer".getBytes(StandardCharsets.UTF_8);

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Built from the intent that the Wi-Fi screen starts, and null while the server is switched
     * off.
     */
    private ServiceController<HTTPService> service;
    private int port;
    /**
     * Recorded by send without any assertion, so a test can check a 404 afterwards.
     */
    private int status;
    /**
     * Null when the response has no Content-Type header.
     */
    private String contentType;
    private MainActivity home;
    private WebServerServiceActivity wifi;
    /**
     * Set by openInApp to the path in the document's row.
     */
    private String stored;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Creates missing parent directories and returns the file, so the call can feed
     * FakeMediaProvider.rows directly.
     */
    private static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Works like WebServerTest's helper: a new client for each attempt, and up to 51 tries 100 ms
     * apart while the port refuses connections. The difference is that it accepts any status and
     * returns the raw bytes.
     */
    private byte[] send(HttpUriRequest request) throws Exception {
        for (int attempt = 0; ; attempt++) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
            try {
                HttpResponse response = client.execute(request);
                status = response.getStatusLine().getStatusCode();
                // Looks up the header once for the null check and again for its value.
                contentType = response.getFirstHeader("Content-Type") == null ? null : response.getFirstHeader("Content-Type").getValue();
                return EntityUtils.toByteArray(response.getEntity());
            } catch (ConnectException notYetListening) {
                if (attempt == 50) throw notYetListening;
                Thread.sleep(100);
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
    }

    private byte[] get(String path) throws Exception {
        // Only spaces are encoded; the links this test follows need nothing more.
        return send(new HttpGet("http://127.0.0.1:" + port + path.replace(" ", "%20")));
    }

    private String page(String path) throws Exception {
        return new String(get(path), StandardCharsets.UTF_8);
    }

    /** The first link of the page that the pattern (or its group) matches. */
    private static String link(String page, String pattern) {
        // Uses the last group, or the whole match when the pattern has no groups (groupCount 0
        // gives group(0)). For "(photos\\.html-fid\\d+)'><div..." this returns just
        // "photos.html-fid3".
        Matcher m = Pattern.compile(pattern).matcher(page);
        // The message includes the whole page, so a failure shows what the server actually sent.
        assertTrue(pattern + " in " + page, m.find());
        return m.group(m.groupCount());
    }

    @Test
    public void vaultFilesAreDownloadedOverWifi() throws Exception {
        File device = Environment.getExternalStorageDirectory();
        write(new File(device, "Download/letter.txt"), LETTER);
        write(new File(device, "Download/report.pdf"), REPORT);
        write(new File(device, "Download/song.xyz"), SONG);
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.rows.add(write(new File(device, "DCIM/Camera/IMG_1.jpg"), PHOTO).getPath());
        // Registers the fake media provider under "media", so the photo import finds the camera
        // picture listed in rows.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");

        // Documents, from the start: an empty folder name makes no folder; the documents go into "My Documents"
        DocumentsFolderActivity folders = AppStart.tile(AppStart.home(), 4, DocumentsFolderActivity.class);
        ListView folderList = folders.findViewById(R.id.documentfolderListView);
        // At the start only "My Documents" is listed.
        assertEquals(1, folderList.getAdapter().getCount());
        folders.findViewById(R.id.btnAddDocumentfolder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        // A name that is only a space must be rejected: the field shows an error, the dialog stays
        // open and no folder is added.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Document please enter folder name", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        assertEquals(1, folderList.getAdapter().getCount());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        FeaturesActivity features = AppStart.back(folders, FeaturesActivity.class);
        // Waits until the home's first data transfer has ended before opening documents.
        AppStart.waitFor(() -> !StoragePaths.dataTransferActive);
        features.findViewById(R.id.btnDocuments).performClick();
        folders = AppStart.next(features, DocumentsFolderActivity.class);
        shadowOf((ListView) folders.findViewById(R.id.documentfolderListView)).performItemClick(0);
        DocumentsActivity documents = AppStart.next(folders, DocumentsActivity.class);
        documents.findViewById(R.id.btn_impGallery).performClick();
        DocumentsImportActivity documentImport = AppStart.next(documents, DocumentsImportActivity.class);
        ListView deviceDocuments = documentImport.findViewById(R.id.lvDocumentsImport);
        // Without a layout pass the ListView creates no children, and getChildAt would return
        // null.
        AppStart.layout(documentImport.getWindow().getDecorView());
        // Of the files written to Download, only letter.txt and report.pdf are listed here.
        assertEquals(2, deviceDocuments.getChildCount());
        // A tap on a row's thumbnail area selects that row.
        deviceDocuments.getChildAt(0).findViewById(R.id.rl_thumimage).performClick();
        deviceDocuments.getChildAt(1).findViewById(R.id.rl_thumimage).performClick();
        documentImport.findViewById(R.id.btnDocumentsImport).performClick();
        documents = AppStart.next(documentImport, DocumentsActivity.class);
        // Back twice returns through the folder list to the features screen.
        features = AppStart.back(AppStart.back(documents, DocumentsFolderActivity.class), FeaturesActivity.class);

        // a photo, imported with its camera folder
        features.findViewById(R.id.btnPhotos).performClick();
        PhotosAlbumActivty albums = AppStart.next(features, PhotosAlbumActivty.class);
        importCameraFolder(albums);

        // another file, into "My Miscellaneous", from the older home that Back on the albums shows again
        albums.onBackPressed();
        features.findViewById(R.id.btnMiscellaneous).performClick();
        MiscellaneousFolderActivity miscFolders = AppStart.next(features, MiscellaneousFolderActivity.class);
        shadowOf((ListView) miscFolders.findViewById(R.id.miscellaneousfolderListView)).performItemClick(0);
        MiscellaneousActivity misc = AppStart.next(miscFolders, MiscellaneousActivity.class);
        misc.findViewById(R.id.btn_impGallery).performClick();
        MiscellaneousImportActivity miscImport = AppStart.next(misc, MiscellaneousImportActivity.class);
        shadowOf((ListView) miscImport.findViewById(R.id.album_import_ListView)).performItemClick(0);
        GridView deviceFiles = miscImport.findViewById(R.id.customGalleryGrid);
        // Checks song.xyz only and unchecks every other item, so exactly one file is imported.
        for (int i = 0; i < deviceFiles.getAdapter().getCount(); i++) {
            MiscItem item = (MiscItem) deviceFiles.getAdapter().getItem(i);
            item.setChecked(item.getFilePath().endsWith("song.xyz"));
        }
        // Calls the import directly rather than through a button.
        miscImport.runImport();

        // PC/Mac on a phone connected to Wi-Fi, then the server is switched on
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected, the state the PC/Mac screen expects.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        features.findViewById(R.id.btnPcMac).performClick();
        WebServerServiceActivity wifi = AppStart.next(features, WebServerServiceActivity.class);
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort(); // in the server's port setting: other runs on this machine may hold 8080
        }
        // Must be written before the switch is tapped, because the service reads its port when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("prefServerPort", String.valueOf(port)).commit();
        ((ToggleButton) wifi.findViewById(R.id.togglebtnservice)).performClick();
        Intent started = shadowOf(wifi).getNextStartedService();
        // Robolectric only records the started intent; the service is built from that intent so it
        // sees exactly what the screen sent.
        service = Robolectric.buildService(HTTPService.class, started).create().startCommand(0, 1);

        // the browser logs in with the vault password and follows the folder pages' links
        StringEntity form = new StringEntity("password=secret1");
        form.setContentType("application/x-www-form-urlencoded");
        HttpPost post = new HttpPost("http://127.0.0.1:" + port + "/");
        post.setEntity(form);
        // The response is ignored. Since every send uses a new client with no cookies, the login
        // has to be held by the server.
        send(post);
        // Opens the first documents folder linked from the folder list.
        String documentPage = page("/" + link(page("/documentfolders.html"), "documents\\.html-fid\\d+"));
        // Download links already start with "/" and are requested as they are.
        assertArrayEquals(REPORT, get(link(documentPage, "/document/[^']*/report\\.pdf-download")));
        assertArrayEquals(LETTER, get(link(documentPage, "/document/[^']*/letter\\.txt-download")));
        assertArrayEquals(LETTER, get(link(documentPage, "/document/[^']*/letter\\.txt-view")));
        // Set by the view request just before, for letter.txt.
        assertEquals("text/plain", contentType);
        String albumPage = page("/photofolders.html");
        // The cover photo link is relative, so a "/" is added in front.
        assertArrayEquals(PHOTO, get("/" + link(albumPage, "Camera/IMG_1\\.jpg-flcoverphoto")));
        // Anchors on the album whose thumbnail lies under Camera/; the group keeps only the page
        // name.
        String photoPage = page("/" + link(albumPage, "(photos\\.html-fid\\d+)'><div class=\"doc_folder\"><div class=\"photo_thumb\"><img src='Camera/"));
        assertArrayEquals(PHOTO, get(link(photoPage, "/gallery/[^']*/IMG_1\\.jpg-download")));
        String miscPage = page("/" + link(page("/miscfolder.html"), "misc\\.html-fid\\d+"));
        assertArrayEquals(SONG, get(link(miscPage, "/miscellaneous/[^']*/song\\.xyz-download")));

        // A file that does not exist gets the body "File not found" with status 404.
        assertEquals("File not found", new String(get("/document/My Documents/gone.pdf-download"), StandardCharsets.UTF_8));
        assertEquals(404, status);
    }

    /**
     * Posts the vault password from a cookie-free client, as vaultFilesAreDownloadedOverWifi does.
     */
    private void login() throws Exception {
        StringEntity form = new StringEntity("password=secret1");
        form.setContentType("application/x-www-form-urlencoded");
        HttpPost post = new HttpPost("http://127.0.0.1:" + port + "/");
        post.setEntity(form);
        send(post);
    }

    /** Taps the Wi-Fi screen's server switch: on starts HTTPService as Android would, off stops it. */
    private void switchServer() {
        ((ToggleButton) wifi.findViewById(R.id.togglebtnservice)).performClick();
        // A recorded start intent means the tap switched the server on; otherwise the tap must
        // have stopped HTTPService, and the service is destroyed as Android would do.
        Intent started = shadowOf(wifi).getNextStartedService();
        if (started != null) {
            service = Robolectric.buildService(HTTPService.class, started).create().startCommand(0, 1);
        } else {
            assertEquals(HTTPService.class.getName(), shadowOf(wifi).getNextStoppedService().getComponent().getClassName());
            service.destroy();
            service = null;
        }
    }

    /** Imports the device's first photo folder (the camera's) from the albums screen's import, until it ends. */
    private static void importCameraFolder(PhotosAlbumActivty albums) throws Exception {
        // A throwaway View that carries the id the album action checks, which stands for "import
        // from gallery" on album 0.
        View importFromGallery = new View(albums);
        importFromGallery.setId(R.id.tv_ImportFromGallery);
        albums.onAlbumAction(importFromGallery, 0);
        ImportAlbumsGalleryPhotoActivity photoImport = AppStart.next(albums, ImportAlbumsGalleryPhotoActivity.class);
        final ListView photoFolders = photoImport.findViewById(R.id.album_import_ListView);
        // Waits until the device folder list has at least one entry.
        AppStart.waitFor(() -> photoFolders.getAdapter() != null && photoFolders.getAdapter().getCount() > 0);
        ((ImportItem) photoFolders.getAdapter().getItem(0)).setSelected(true);
        photoImport.findViewById(R.id.btn_Lock_Album).performClick();
        // Returns only after the import has finished, so the vault file exists when the caller
        // goes on.
        AppStart.waitFor(() -> !AppState.importRunning);
    }

    /**
     * From the start: the older home is reached (its first start's data transfer ends), tile 0 imports the camera's
     * cam.jpg, tile 4 makes the folder "Work" and imports report.pdf and notes.txt into it; the older home's
     * "Wi-Fi PC/Mac" opens the Wi-Fi screen, whose switch starts the server.
     */
    private void vaultOnWifi() throws Exception {
        File device = Environment.getExternalStorageDirectory();
        write(new File(device, "Download/report.pdf"), REPORT);
        write(new File(device, "Download/notes.txt"), NOTES);
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.rows.add(write(new File(device, "DCIM/Camera/cam.jpg"), PHOTO).getPath());
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");

        home = AppStart.home();
        // The older home supplies the "Wi-Fi PC/Mac" button used at the end.
        FeaturesActivity features = AppStart.olderHome(home);
        PhotosAlbumActivty albums = AppStart.tile(home, 0, PhotosAlbumActivty.class);
        importCameraFolder(albums);

        DocumentsFolderActivity folders = AppStart.tile(home, 4, DocumentsFolderActivity.class);
        folders.findViewById(R.id.btnAddDocumentfolder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf((ListView) folders.findViewById(R.id.documentfolderListView)).performItemClick(1);
        DocumentsActivity work = AppStart.next(folders, DocumentsActivity.class);
        work.findViewById(R.id.btn_impGallery).performClick();
        DocumentsImportActivity documentImport = AppStart.next(work, DocumentsImportActivity.class);
        ListView deviceDocuments = documentImport.findViewById(R.id.lvDocumentsImport);
        AppStart.layout(documentImport.getWindow().getDecorView());
        // Selects both listed documents, report.pdf and notes.txt.
        deviceDocuments.getChildAt(0).findViewById(R.id.rl_thumimage).performClick();
        deviceDocuments.getChildAt(1).findViewById(R.id.rl_thumimage).performClick();
        documentImport.findViewById(R.id.btnDocumentsImport).performClick();
        AppStart.next(documentImport, DocumentsActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        features.findViewById(R.id.btnPcMac).performClick();
        wifi = AppStart.next(features, WebServerServiceActivity.class);
        // A free port, chosen as in vaultFilesAreDownloadedOverWifi.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("prefServerPort", String.valueOf(port)).commit();
        // The first call switches the server on.
        switchServer();
    }

    /** The Work folder's page of the server. */
    private String workPage() throws Exception {
        // Anchors on the folder title "Work", so the page of "My Documents" is never chosen.
        return page("/" + link(page("/documentfolders.html"), "(documents\\.html-fid\\d+)'><div class=\"doc_folder\"><div class=\"folder_title\">Work<"));
    }

    /** Opens Work from tile 4 and taps the document: the bytes the app hands the viewer (stored: the row's path). */
    private byte[] openInApp(String name) throws Exception {
        DocumentsFolderActivity folders = AppStart.tile(home, 4, DocumentsFolderActivity.class);
        // Work is the second folder, index 1.
        shadowOf((ListView) folders.findViewById(R.id.documentfolderListView)).performItemClick(1);
        DocumentsActivity work = AppStart.next(folders, DocumentsActivity.class);
        GridView grid = work.findViewById(R.id.customGalleryGrid);
        // Builds the grid's items so they can be looked up and clicked.
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            FileItem item = (FileItem) grid.getAdapter().getItem(i);
            if (item.getFileName().equals(name)) {
                // The row's stored path, which later assertions read through the field.
                stored = item.getFilePath();
                shadowOf(grid).performItemClick(i);
                // The tap must start a view intent. The bytes are then read from a file with the
                // plain name next to the stored one, which the tap is expected to produce.
                assertEquals(Intent.ACTION_VIEW, shadowOf(work).getNextStartedActivity().getAction());
                return Files.readAllBytes(new File(new File(stored).getParent(), name).toPath());
            }
        }
        // Reached only when no item in Work has this name.
        throw new AssertionError(name + " is not in Work");
    }

    /** After the session stops, the files are hidden again: the app opens the photo and both documents as they were. */
    @Test
    public void stoppingTheServerHidesTheVaultAgain() throws Exception {
        vaultOnWifi();
        login();
        assertArrayEquals(REPORT, get(link(workPage(), "/document/Work/report\\.pdf-download")));
        // Switches the server off, ending the session.
        switchServer();

        PhotoDao photos = new PhotoDao(ctx);
        String photo = photos.getAllPhotos().get(0).getPath();
        photos.close();
        // The photo row points to a file named with "#" in place of the dot.
        assertTrue(photo, photo.endsWith("/cam#jpg"));
        assertArrayEquals("as the full-screen view reads it", PHOTO, VaultImageDownloader.readPlain(photo));
        assertArrayEquals(REPORT, openInApp("report.pdf"));
        assertArrayEquals(NOTES, openInApp("notes.txt"));
    }

    /** A second session serves the files as they were, as the first did. */
    @Test
    public void aSecondSessionDownloadsTheOriginals() throws Exception {
        vaultOnWifi();
        // Off and on again, so the login and downloads below belong to a second session.
        switchServer();
        switchServer();
        login();
        String work = workPage();
        assertArrayEquals(REPORT, get(link(work, "/document/Work/report\\.pdf-download")));
        assertArrayEquals(NOTES, get(link(work, "/document/Work/notes\\.txt-download")));
        // Finds the Camera album page, then the cam.jpg download link inside it.
        assertArrayEquals(PHOTO, get(link(page("/" + link(page("/photofolders.html"), "(photos\\.html-fid\\d+)'><div class=\"doc_folder\"><div class=\"photo_thumb\"><img src='Camera/")), "/gallery/[^']*/cam\\.jpg-download")));
    }

    /** A file uploaded into Work is kept as the app keeps Work's files, and the app opens it as it was sent. */
    @Test
    public void anUploadIntoAFolderOpensInTheApp() throws Exception {
        vaultOnWifi();
        login();
        workPage();
        String boundary = "----FolderLockTest";
        // A one-part multipart body sent into Work, which workPage just opened and so made the
        // upload target.
        ByteArrayEntity body = new ByteArrayEntity(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"memo.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + new String(MEMO, StandardCharsets.UTF_8) + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        body.setContentType("multipart/form-data; boundary=" + boundary);
        HttpPost upload = new HttpPost("http://127.0.0.1:" + port + "/upload");
        upload.setEntity(body);
        send(upload);
        // Stops the server before the app opens the files.
        switchServer();

        assertArrayEquals(REPORT, openInApp("report.pdf"));
        // The directory of report.pdf's stored path, which is Work's directory.
        String work = new File(stored).getParent();
        assertArrayEquals(MEMO, openInApp("memo.txt"));
        // The upload is kept like the imported files, as memo#txt in the same directory.
        assertEquals(new File(work, "memo#txt").getPath(), stored);
    }
}

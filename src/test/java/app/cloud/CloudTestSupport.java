/*
 * Drives the app's real screens under Robolectric to bring a test to a known state: on a tab,
 * signed in, with photos and tracks imported into the vault, or looking like a second phone on the
 * same account. Helpers click views and then idle the main looper or wait with AppStart.waitFor,
 * because sign-in, imports and deletes finish after the click. The static server links signIn to
 * signOut. AppState values set here last into later tests unless signOut or the helpers reset
 * them. Vault builds its fixture in its constructor and records the stored bytes that
 * deleteLocalCopies, intact and assertRestored compare against.
 */
package app.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.google.android.material.tabs.TabLayout;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.AudioActivity;
import com.valmetec.folderlock_v1.AudioPlayerActivity;
import com.valmetec.folderlock_v1.AudiosImportActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.photos.AlbumDatabase;
import com.valmetec.folderlock_v1.photos.FakeMediaProvider;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.photos.ImportAlbumsGalleryPhotoActivity;
import com.valmetec.folderlock_v1.photos.PhotoDao;
import com.valmetec.folderlock_v1.photos.Photos_Gallery_Actitvity;
import com.valmetec.folderlock_v1.photos.PhotosAlbumActivty;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import accountserver.AccountServer;
import app.AppState;
import app.albums.MediaItem;
import app.wallet.WalletFile;
import network.RetrofitClient;
import signup_signin.AccountTestSupport;
import signup_signin.SigninActivity;

/** What the cloud tests share: the Cloud tab, a screen that counts refreshes, a folder key, a sign-in, a vault. */
public final class CloudTestSupport {

    /**
     * Holds only static helpers and nested classes, so it is never instantiated.
     */
    private CloudTestSupport() {
    }

    /** From the start, the home screen with its Cloud tab tapped. */
    public static ActivityController<MainActivity> cloudTab() {
        return tab(AppState.StartScreen.Cloud);
    }

    /** From the start, the home screen with the tab of the screen given tapped. */
    public static ActivityController<MainActivity> tab(AppState.StartScreen screen) {
        // The home is built from the intent that AppStart.newUser() started, so it opens as it
        // would after a new user's first start.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppStart.newUser()).getNextStartedActivity()).setup();
        select(home.get(), screen);
        return home;
    }

    /** Taps the home's tab of the screen given. */
    public static void select(MainActivity home, AppState.StartScreen screen) {
        ((TabLayout) home.findViewById(R.id.tl_home_tabs)).getTabAt(screen.ordinal()).select();
        // Runs the work that selecting the tab queued on the main thread, so the tab's screen is
        // shown when select returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An IUpdateScreen that counts refresh() calls and ignores menu refreshes, so a test can
     * assert how often a job refreshed the screen.
     */
    public static class Screen implements IUpdateScreen {
        public int refreshes;

        @Override
        public void refreshMenu() {
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    }

    /** Registers a key for the folder as the app does when it writes the folder's key file. */
    public static void registerFolderKey(File folder, byte[] key) {
        // Names the key file folder_key.fl10 inside the folder and puts the key straight into its
        // plain data before registering it with FolderRegistry.
        WalletFile folderKey = new WalletFile(new File(folder, "folder_key.fl10").getAbsolutePath());
        folderKey.data.plainData = key;
        FolderRegistry.addFolder(folderKey);
    }

    /**
     * Set by signIn and stopped and cleared by signOut; null while no server runs.
     */
    private static AccountServer server;

    /**
     * Signs in online as a user does on the sign-in screen, with an account made earlier on the account server
     * stand-in (which signOut stops).
     */
    public static void signIn() throws Exception {
        signIn(false);
    }

    /** Signs in as signIn does; with pro, the account's record on the stand-in is a Pro subscription for a year more. */
    public static void signIn(boolean pro) throws Exception {
        server = AccountServer.start(0);
        // The client's base URL must point at the server before the sign-in screen makes its first
        // call.
        RetrofitClient.setBaseUrl(server.url());
        // The account's e-mail and password must match the text signInAgain types into the sign-in
        // screen.
        AccountServer.User user = AccountTestSupport.existingAccount(server, "21", "ann@example.com", "Secret#123");
        if (pro) {
            user.subscription = "Pro";
            // The expiry is written as dd/MM/yyyy in the US locale, one year ahead. 365L keeps the
            // product in long arithmetic: 365·24·3600·1000 = 31,536,000,000, more than an int
            // holds.
            user.expiryDate = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        }
        signInAgain();
    }

    /** Signs in again on the sign-in screen with the account signIn made, as the user does after the app restarts. */
    public static void signInAgain() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled.
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.username)).setText("ann@example.com");
        ((EditText) signin.findViewById(R.id.password)).setText("Secret#123");
        signin.findViewById(R.id.btn_signin).performClick();
        // The sign-in completes after the click, so this waits until the vault has a selected
        // account.
        AppStart.waitFor(() -> AccountVault.getSelectedAccount() != null);
    }

    /** No account signed in online (nor its pro) and no account server, as on a new start, for the tests after this one. */
    public static void signOut() {
        // Clears the selected account, the pro flag and the e-mail, then stops the server if one
        // runs, so the next test starts signed out.
        AccountVault.selectAccount(null);
        AppState.isPro = false;
        AppState.email = "";
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Sets a lock, the local password a user sets on the first start. */
    public static void setLock(Context ctx) {
        // Writes only the chosen lock type, "Password", under "LoginOption" in the "Login"
        // preferences.
        ctx.getSharedPreferences("Login", 0).edit().putString("LoginOption", "Password").commit();
    }

    /** The sync state ends: no photo or track sync pending, and the audio screen's menu shows no syncing view. */
    public static void waitForSyncEnd(com.valmetec.folderlock_v1.audio.AudioPlayListActivity audioScreen) throws Exception {
        // Waits until both pending flags are false and the first toolbar item no longer has an
        // action view.
        AppStart.waitFor(() -> !AppConstants.photosPending && !AppConstants.musicPending
                && ((Toolbar) audioScreen.findViewById(R.id.toolbar)).getMenu().getItem(0).getActionView() == null);
    }

    /**
     * From the home: two tracks on the device (song.mp3, tune.mp3), the Audio tile, a new playlist "Road Trip" and both
     * tracks imported into it through the playlist's track list; returns the playlists' screen.
     */
    public static com.valmetec.folderlock_v1.audio.AudioPlayListActivity roadTripPlaylist(MainActivity home) throws Exception {
        // Each track holds its own name in its bytes, so restored contents can be matched to the
        // right file.
        for (String name : new String[]{"song.mp3", "tune.mp3"}) {
            File track = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
            track.getParentFile().mkdirs();
            Files.write(track.toPath(), (name + " bytes 0123456789abcdef").getBytes(StandardCharsets.US_ASCII));
        }
        // The tile lives on the Home tab, so that tab is selected before tile 3 is opened.
        select(home, AppState.StartScreen.Home);
        com.valmetec.folderlock_v1.audio.AudioPlayListActivity playlists =
                AppStart.tile(home, 3, com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class);
        // Advances the main looper 400 ms so delayed work the screen posted has run before the add
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        playlists.findViewById(R.id.btn_Add_Album).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText("Road Trip");
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
        RecyclerView rows = playlists.findViewById(R.id.rv_albums);
        // Lays the list out so getChildAt returns rows. Row 1 is the new playlist, as
        // deleteRoadTrip also assumes.
        AppStart.layout(rows);
        rows.getChildAt(1).findViewById(R.id.fl_ripple).performClick();
        AudioActivity tracks = AppStart.next(playlists, AudioActivity.class);
        com.valmetec.folderlock_v1.actionmenu.ActionMenuItem importTracks = new com.valmetec.folderlock_v1.actionmenu.ActionMenuItem();
        importTracks.setId(1);
        // An action menu item with id 1 opens the track import screen that the next line expects.
        tracks.onEditOptionSelected(importTracks);
        AudiosImportActivity trackImport = AppStart.next(tracks, AudiosImportActivity.class);
        ((GridView) trackImport.findViewById(R.id.AlbumsGalleryGrid)).performItemClick(null, 0, 0);
        trackImport.findViewById(R.id.btnSelectAll).performClick();
        trackImport.findViewById(R.id.btnImport).performClick();
        // The import screen finishes once the import is done; only then is its next started
        // activity read.
        AppStart.waitFor(trackImport::isFinishing);
        // The track list started after the import is backed out of, returning the playlists'
        // screen.
        return AppStart.back(AppStart.next(trackImport, AudioActivity.class), com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class);
    }

    /** The playlist "Road Trip" as the app stores it (id 0 when there is none). */
    public static audiolist.AudioPlaylist roadTrip(Context ctx) {
        com.valmetec.folderlock_v1.audio.AudioAlbumDatabase db = new com.valmetec.folderlock_v1.audio.AudioAlbumDatabase(ctx);
        // Opened for reading and closed in finally, even when the lookup throws.
        db.openReadable();
        try {
            return db.getAlbumByName("Road Trip");
        } finally {
            db.close();
        }
    }

    /** The playlist's tracks as the app stores them. */
    public static List<AudioTrack> tracks(Context ctx, int playlistId) {
        AudioImporter db = new AudioImporter(ctx);
        // Same open-read-close pattern as roadTrip.
        db.openForRead();
        try {
            return db.getTracks(playlistId);
        } finally {
            db.close();
        }
    }

    /** Deletes "Road Trip" (the second row) on the playlists' screen: its options, Delete, and Yes. */
    public static void deleteRoadTrip(com.valmetec.folderlock_v1.audio.AudioPlayListActivity playlists) {
        RecyclerView rows = playlists.findViewById(R.id.rv_albums);
        AppStart.layout(rows);
        // The options icon of row 1 opens a popup, whose Delete entry opens a confirmation dialog
        // that is then accepted.
        rows.getChildAt(1).findViewById(R.id.iv_EditOptions).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_AlbumDelete).performClick();
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
    }

    /** The rows of the cloud delete queue that still hold an id of the provider that id reads. */
    public static int queuedDeletes(Context ctx, java.util.function.Function<app.garvibex.DeleteTaskHolder, String> id) {
        // Counts rows whose id, as the function reads it, is neither null nor empty. For ids "a",
        // "" and null the count is 1.
        app.garvibex.CloudDeleter queue = new app.garvibex.CloudDeleter(ctx);
        queue.openReadable();
        int count = 0;
        for (Object row : queue.getAllDeletedFiles()) {
            String fileId = id.apply((app.garvibex.DeleteTaskHolder) row);
            if (fileId != null && !fileId.isEmpty()) {
                count++;
            }
        }
        queue.close();
        return count;
    }

    /** The playlist's track files in its folder on the phone (its key file left out), by name, with their bytes. */
    public static Map<String, byte[]> trackFiles(File folder) throws Exception {
        // A TreeMap keeps names sorted, so comparing key sets does not depend on listFiles order.
        Map<String, byte[]> files = new TreeMap<>();
        for (File track : folder.listFiles()) {
            // The folder's key file is skipped, so only the tracks are compared.
            if (!track.getName().equals(com.valmetec.fl10encryption.encryption.EncKeyLib.FOLDER_KEY_FILE)) {
                files.put(track.getName(), Files.readAllBytes(track.toPath()));
            }
        }
        return files;
    }

    /**
     * Makes this phone another one signed in to the same account, for the playlist: no key in memory, none of its
     * files nor its key file, and its row kept empty (rowKept) or no row and no folder.
     */
    public static void newDevice(Context ctx, audiolist.AudioPlaylist playlist, boolean rowKept) throws Exception {
        AccountVault.selectAccount(null);
        FolderRegistry.loadFolders(ctx);
        // With rowKept the playlist row stays and only its track rows are deleted; otherwise the
        // whole playlist row is removed.
        if (rowKept) {
            AudioImporter rows = new AudioImporter(ctx);
            rows.openForWrite();
            for (AudioTrack track : rows.getTracks(playlist.getId())) {
                rows.deleteTrack(track);
            }
            rows.close();
        } else {
            com.valmetec.folderlock_v1.audio.AudioAlbumDatabase db = new com.valmetec.folderlock_v1.audio.AudioAlbumDatabase(ctx);
            db.open();
            db.removeAlbum(playlist.getId());
            db.close();
        }
        File folder = new File(playlist.getPath());
        // Every file goes, the key file included, and the test fails at once if one cannot be
        // deleted.
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        // The folder itself is deleted only when the row is not kept; with rowKept the
        // short-circuit leaves it in place, empty.
        assertTrue(rowKept || folder.delete());
        // Signing in again completes the switch to the second phone for this account.
        signInAgain();
    }

    /** The tracks are back with the bytes they had, and the folder's key file beside them. */
    public static void assertTracksRestored(Map<String, byte[]> stored, List<AudioTrack> tracks, File folder) throws Exception {
        Map<String, byte[]> restored = new TreeMap<>();
        for (AudioTrack track : tracks) {
            // Restored tracks are keyed by file name, so they match trackFiles' keys only if the
            // names come back unchanged.
            restored.put(new File(track.getFilePath()).getName(), Files.readAllBytes(new File(track.getFilePath()).toPath()));
        }
        assertEquals(stored.keySet(), restored.keySet());
        for (String name : stored.keySet()) {
            // The name is the assertion message, so a failure shows which track differs.
            assertArrayEquals(name, stored.get(name), restored.get(name));
        }
        // Besides the tracks, the restore must have brought back the folder's key file.
        assertTrue(new File(folder, com.valmetec.fl10encryption.encryption.EncKeyLib.FOLDER_KEY_FILE).isFile());
    }

    /**
     * Two photos (a new album "Trip") and two tracks (the first start's playlist "My Playlist") as they were on the
     * device, put in the vault through the photo and track import screens.
     */
    public static class Vault {
        /**
         * ALBUM is made by the constructor; PLAYLIST is expected to exist already from the first
         * start.
         */
        public static final String ALBUM = "Trip", PLAYLIST = "My Playlist";
        public final Context ctx;
        /** The device files, by name: the photos, then the tracks, and their bytes. */
        public final List<File> originals = new ArrayList<>();
        public final List<byte[]> originalBytes = new ArrayList<>();
        /** The vault's files after the import (as originals), and their bytes by file name. */
        public final List<File> stored = new ArrayList<>();
        public final Map<String, byte[]> storedBytes = new TreeMap<>();

        /**
         * Writes four device files: the photos under DCIM/Camera and the tracks under Music.
         * originals keeps the order beach, sunset, song, tune, so indexes 2 and 3 are the tracks
         * that assertPlays uses.
         */
        public Vault(Context ctx) throws Exception {
            this.ctx = ctx;
            File device = Environment.getExternalStorageDirectory();
            // Registers the media provider under "media" and clears rows left by earlier tests.
            // Only the two photo paths are then added.
            Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
            FakeMediaProvider.rows.clear();
            for (String name : new String[]{"beach.jpg", "sunset.jpg", "song.mp3", "tune.mp3"}) {
                File original = new File(device, (name.endsWith(".jpg") ? "DCIM/Camera/" : "Music/") + name);
                original.getParentFile().mkdirs();
                originalBytes.add((name + " bytes 0123456789abcdef").getBytes(StandardCharsets.US_ASCII));
                Files.write(original.toPath(), originalBytes.get(originalBytes.size() - 1));
                originals.add(original);
            }
            FakeMediaProvider.rows.add(originals.get(0).getPath());
            FakeMediaProvider.rows.add(originals.get(1).getPath());

            PhotosAlbumActivty albums = Robolectric.buildActivity(PhotosAlbumActivty.class).setup().get();
            albums.createAlbum(ALBUM);
            // Set before the import screen is built, so the photos land in the new album.
            AppState.currentAlbumId = albumId();
            ImportAlbumsGalleryPhotoActivity photoImport = Robolectric.buildActivity(ImportAlbumsGalleryPhotoActivity.class).setup().get();
            ListView folders = photoImport.findViewById(R.id.album_import_ListView);
            // The folder list loads after setup, so the first folder is clicked only once the
            // adapter has rows.
            AppStart.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
            folders.performItemClick(null, 0, 0);
            // Waits until the grid shows exactly the two photos before selecting all and
            // importing.
            AppStart.waitFor(() -> ((GridView) photoImport.findViewById(R.id.customGalleryGrid)).getAdapter() != null
                    && ((GridView) photoImport.findViewById(R.id.customGalleryGrid)).getAdapter().getCount() == 2);
            shadowOf(photoImport).clickMenuItem(R.id.action_select_all);
            photoImport.fabOnImportClick(null);
            // Done once both photos are stored and AppState.importRunning is false again.
            AppStart.waitFor(() -> photos().size() == 2 && !AppState.importRunning);

            com.valmetec.folderlock_v1.audio.AudioPlayListActivity playlists =
                    Robolectric.buildActivity(com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class).setup().get();
            // Runs one second of main-looper work so the playlist rows are loaded before layout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            RecyclerView rows = playlists.findViewById(R.id.rv_albums);
            // An exact 1000×1000 measure and layout make the RecyclerView create its children, so
            // row 0 can be clicked.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 1000);
            rows.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
            // Clicking row 0 must have made "My Playlist" the current playlist before its import
            // screen opens.
            assertEquals(playlistId(), com.valmetec.folderlock_v1.utilities.AppState.currentPlaylistId);
            AudiosImportActivity trackImport = Robolectric.buildActivity(AudiosImportActivity.class).setup().get();
            ((GridView) trackImport.findViewById(R.id.AlbumsGalleryGrid)).performItemClick(null, 0, 0);
            trackImport.findViewById(R.id.btnSelectAll).performClick();
            trackImport.findViewById(R.id.btnImport).performClick();
            // Done once the playlist holds both tracks.
            AppStart.waitFor(() -> tracks().size() == 2);

            // Captures the vault paths and bytes right after import; these are the reference for
            // intact and the restore checks.
            for (String path : paths()) {
                stored.add(new File(path));
                storedBytes.put(new File(path).getName(), Files.readAllBytes(new File(path).toPath()));
            }
        }

        public int albumId() {
            AlbumDatabase db = new AlbumDatabase(ctx);
            try {
                // Throws if the album no longer exists, since getAlbumByName's result is
                // dereferenced directly.
                return db.getAlbumByName(ALBUM).getId();
            } finally {
                db.close();
            }
        }

        public int playlistId() {
            PlaylistDatabase db = new PlaylistDatabase(ctx);
            db.openForRead();
            try {
                // Read-only open, and the close in finally runs even when the playlist is missing
                // and this line throws.
                return db.getPlaylist(PLAYLIST).getId();
            } finally {
                db.close();
            }
        }

        public List<MediaItem> photos() {
            PhotoDao db = new PhotoDao(ctx);
            try {
                // Opened inside the try, so close still runs if opening throws.
                db.openReadable();
                return db.getAlbumPhotos(albumId());
            } finally {
                db.close();
            }
        }

        public List<AudioTrack> tracks() {
            AudioImporter db = new AudioImporter(ctx);
            db.openForRead();
            try {
                return db.getTracks(playlistId());
            } finally {
                db.close();
            }
        }

        /** The vault files of the photos, then of the tracks, each by name (as originals). */
        public List<String> paths() {
            List<String> photos = new ArrayList<>(), tracks = new ArrayList<>();
            for (MediaItem photo : photos()) photos.add(photo.getPath());
            for (AudioTrack track : tracks()) tracks.add(track.getFilePath());
            // Natural string order, so each group sorts by full path before the tracks are
            // appended after the photos.
            photos.sort(null);
            tracks.sort(null);
            photos.addAll(tracks);
            return photos;
        }

        /** Whether the vault's files are as the import left them (an upload turns a photo's header and back). */
        public boolean intact() throws Exception {
            for (File file : stored) {
                // False as soon as one stored file is missing or differs from the bytes saved
                // under its name.
                if (!file.isFile() || !java.util.Arrays.equals(storedBytes.get(file.getName()), Files.readAllBytes(file.toPath()))) {
                    return false;
                }
            }
            return true;
        }

        /** Deletes the photos and the tracks in the vault, from the photo grid and the playlist's track list. */
        public void deleteLocalCopies() throws Exception {
            // Photos go from the album's grid by select-all and delete. Tracks go from the
            // playlist's list in edit mode: rows 0 and 1 are picked, deleted and confirmed with
            // Yes. The stored files must then be gone.
            AppState.currentAlbumId = albumId();
            Photos_Gallery_Actitvity grid = Robolectric.buildActivity(Photos_Gallery_Actitvity.class).setup().get();
            grid.toggleSelectAll();
            grid.deleteSelected();
            AudioActivity tracks = openPlaylist();
            ListView list = tracks.findViewById(R.id.musicListView);
            tracks.findViewById(R.id.buttonEditAudio).performClick();
            list.performItemClick(null, 0, 0);
            list.performItemClick(null, 1, 0);
            tracks.onAudioDeleteClick(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.bmessageDialogYes).performClick();
            // Deletion finishes after the dialog closes, so this waits for the playlist to be
            // empty before checking the files.
            AppStart.waitFor(() -> tracks().isEmpty());
            for (File file : stored) {
                assertFalse(file.getName(), file.exists());
            }
        }

        /** The restored vault holds the same files, byte for byte; the photos show and the tracks play. */
        public void assertRestored() throws Exception {
            // Compares by file name with the bytes recorded after import, then checks that the
            // grid shows two photos and that a track plays.
            Map<String, byte[]> restored = new TreeMap<>();
            for (String path : paths()) {
                restored.put(new File(path).getName(), Files.readAllBytes(new File(path).toPath()));
            }
            assertEquals(storedBytes.keySet(), restored.keySet());
            for (String name : storedBytes.keySet()) {
                assertArrayEquals(name, storedBytes.get(name), restored.get(name));
            }
            AppState.currentAlbumId = albumId();
            Photos_Gallery_Actitvity grid = Robolectric.buildActivity(Photos_Gallery_Actitvity.class).setup().get();
            assertEquals(2, ((GridView) grid.findViewById(R.id.customGalleryGrid)).getAdapter().getCount());
            assertPlays();
        }

        /** The playlist's track list, once it shows the playlist's tracks. */
        AudioActivity openPlaylist() throws Exception {
            // Must be set before the track list is built, since it is what the list opens.
            com.valmetec.folderlock_v1.utilities.AppState.currentPlaylist = playlistId();
            AudioActivity list = Robolectric.buildActivity(AudioActivity.class).setup().get();
            // Read once before waiting, so the list must reach the stored track count exactly.
            int count = tracks().size();
            AppStart.waitFor(() -> ((ListView) list.findViewById(R.id.musicListView)).getAdapter() != null
                    && ((ListView) list.findViewById(R.id.musicListView)).getAdapter().getCount() == count);
            return list;
        }

        /** Opens the playlist and taps its first track: the player plays the bytes the track had on the device. */
        void assertPlays() throws Exception {
            // Turns a file-descriptor source into the text of its bytes, one ISO-8859-1 character
            // per byte. The player's source can then be compared with a track's content.
            DataSource.setFileDescriptorTransform((fd, offset) -> {
                try {
                    return new String(new FileInputStream(fd).readAllBytes(), StandardCharsets.ISO_8859_1);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
            // Every source reports a length of 60000 ms and no preparation delay, so the player
            // can start at once.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            // no track plays yet, as on a new start
            com.valmetec.folderlock_v1.utilities.AppState.mediaPlayer.reset();
            AudioActivity list = openPlaylist();
            ((ListView) list.findViewById(R.id.musicListView)).performItemClick(null, 0, 0);
            // Builds the player screen from the intent that the click on the first track started.
            Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
            MediaPlayer player = com.valmetec.folderlock_v1.utilities.AppState.mediaPlayer;
            assertTrue(player.isPlaying());
            // If the first track's title is song.mp3 (originals index 2), its bytes are expected;
            // otherwise those of tune.mp3 at index 3.
            byte[] original = originalBytes.get(tracks().get(0).getTitle().equals(originals.get(2).getName()) ? 2 : 3);
            assertEquals(DataSource.toDataSource(new String(original, StandardCharsets.ISO_8859_1)), shadowOf(player).getDataSource());
            // Removes the descriptor transform, so later tests see normal data sources.
            DataSource.reset();
        }
    }
}

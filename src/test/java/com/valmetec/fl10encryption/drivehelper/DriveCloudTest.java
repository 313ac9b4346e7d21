package com.valmetec.fl10encryption.drivehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioPlayListActivity;
import com.valmetec.folderlock_v1.wallet.ActivityAddPassport;
import com.valmetec.folderlock_v1.wallet.WalletActivity;
import com.valmetec.folderlock_v1.wallet.WalletTypeActivity;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;
import audiolist.AudioPlaylist;

import app.cloud.CloudTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.Set;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.drive.DriveServer;
import app.wallet.WalletFile;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.nio.charset.StandardCharsets;

/** Google Drive: connect from the Cloud tab, back up, list and restore, against the local Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriveCloudTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DriveServer.root = tmp.newFolder("drive");
        DriveSyncService.rootUrl = DriveServer.rootUrl();
        AppState.context = ctx;
        AppState.appContext = ctx;
        // the vault on the device's storage (FolderPaths.rootDir's own value) with the app's own folders
        StorageUtils.initFolderPaths();
        photos = new File(FolderPaths.rootDir + FolderPaths.photosDir);
        photos.mkdirs();
    }

    /** The Drive calls that the test started are over; no pro and no account signed in online, as on a new start. */
    @After
    public void tearDown() throws Exception {
        drained();
        DriveServer.unavailable.clear();
        CloudTestSupport.signOut();
        // an upload the test started without a sync marks its category pending, as none is on a new start
        app.cloud.AppConstants.photosPending = false;
    }

    private File photos;
    private int refreshes;
    private final IUpdateScreen screen = new IUpdateScreen() {
        @Override
        public void refreshMenu() {
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    };

    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    /** Creates a folder (content null) or a file on the Drive stand-in through the Drive API; returns its id. */
    private static String put(String name, String parent, byte[] content) throws Exception {
        com.google.api.services.drive.model.File meta = new com.google.api.services.drive.model.File().setName(name)
                .setParents(java.util.Collections.singletonList(parent))
                .setMimeType(content == null ? "application/vnd.google-apps.folder" : "application/octet-stream");
        com.google.api.services.drive.Drive.Files files = DriveSyncService.driveService.files();
        return (content == null ? files.create(meta)
                : files.create(meta, new com.google.api.client.http.ByteArrayContent("application/octet-stream", content))).execute().getId();
    }

    /** The content as the app uploads it: encrypted with the folder key. */
    private byte[] sealed(byte[] plain) throws Exception {
        File folder = tmp.newFolder();
        CloudTestSupport.registerFolderKey(folder, KEY);
        File src = new File(folder, "src"), dst = new File(folder, "dst");
        Files.write(src.toPath(), plain);
        assertTrue(new EncKeyLib().encryptFile(src, dst, null));
        return Files.readAllBytes(dst.toPath());
    }

    /** A vault file's content with its header turned back. */
    private static byte[] opened(File file) throws Exception {
        StorageUtils.reverseFileHeader(file);
        return Files.readAllBytes(file.toPath());
    }

    private DriveSyncService signedIn() {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));
        return GoogleDriveSyncActivity.createDriveService(ctx);
    }

    private void syncPhotos(DriveSyncService drive, String photosId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GoogleDriveSyncActivity(activity, screen).syncFolderContents(activity, "Photos", photosId, photos, drive);
        long end = System.currentTimeMillis() + 10000;
        Task<Object> queued = null;
        while ((queued == null || !queued.isComplete()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (refreshes > 0 && queued == null) {
                // what the sync queued before the download's report runs too
                queued = Tasks.call(DriveSyncService.taskExecutor, () -> null);
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> remoteNames() throws Exception {
        Set<String> names = new HashSet<>();
        File[] metas = DriveServer.root.listFiles((dir, name) -> name.endsWith(".json"));
        for (File meta : metas == null ? new File[0] : metas) {
            try {
                names.add(new JSONObject(new String(Files.readAllBytes(meta.toPath()), "UTF-8")).optString("name"));
            } catch (org.json.JSONException stillBeingWritten) {
                // the server is writing this one now; the next look reads it
            }
        }
        return names;
    }

    /**
     * A user signed in online with a Pro account taps Drive on the Cloud tab: the home, paused under the Google
     * sign-in, stays open and unlocked and takes the sign-in's result.
     */
    @Test
    public void aProUsersDriveSignInFromTheCloudTabRegistersDriveAndCreatesTheRemoteFolders() throws Exception {
        CloudTestSupport.signIn(true);
        ActivityController<MainActivity> controller = CloudTestSupport.cloudTab();
        MainActivity home = controller.get();
        home.findViewById(R.id.rlGoogleDrive).performClick();
        controller.pause();
        assertFalse(home.isFinishing());
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SignInStandInActivity.class.getName(), signIn.intent.getComponent().getClassName());

        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));
        controller.resume();

        AppStart.waitFor(() -> remoteNames().containsAll(java.util.Arrays.asList("Google Drive Locker", "Mobile Locker", "Photos")));
        assertTrue(ctx.getSharedPreferences("Cloud", 0).getBoolean("isGoogleRegistered", false));
        assertEquals(ctx.getString(R.string.lblgooglecloudSignedOut),
                ((android.widget.TextView) home.findViewById(R.id.tvGoogleDriveSigned)).getText().toString());
    }

    /**
     * A user signed in online, with pro, connects Drive from the Cloud tab: the photos and tracks go up encrypted with
     * their folder's key under their encoded names, and after the local copies are deleted the next sync brings
     * them back as they were.
     */
    @Test
    public void aSignedInUsersPhotosAndTracksBackUpEncryptedAndComeBackAfterARestore() throws Exception {
        MainActivity home = driveConnected();
        CloudTestSupport.Vault vault = new CloudTestSupport.Vault(ctx);

        syncPhotos(home, () -> remoteNames().containsAll(encodedNames(vault, 0, 2)));
        AudioPlayListActivity audioScreen = syncTracks(() -> remoteNames().containsAll(encodedNames(vault, 2, 4)));
        CloudTestSupport.waitForSyncEnd(audioScreen);
        for (int i = 0; i < 4; i++) {
            File opened = new File(vault.stored.get(i).getParentFile(), "opened");
            assertTrue(new EncKeyLib().decryptFile(remoteFile(encodedNames(vault, i, i + 1).get(0)), opened, new WalletFile(opened.getPath())));
            assertArrayEquals(vault.originalBytes.get(i), Files.readAllBytes(opened.toPath()));
            opened.delete();
        }

        vault.deleteLocalCopies();
        syncPhotos(home, () -> vault.photos().size() == 2);
        audioScreen = syncTracks(() -> vault.tracks().size() == 2);
        CloudTestSupport.waitForSyncEnd(audioScreen);
        vault.assertRestored();
    }

    /**
     * "Road Trip" backed up to Drive from the audio screen is restored on another phone signed in to the same account:
     * there the playlist has no row, no tracks and no key file, and no key is in memory; one sync of the audio screen
     * brings both tracks back byte for byte, decrypted with the key file it fetches from the playlist's Drive folder.
     */
    @Test
    public void roadTripComesBackWithItsTracksOnANewDevice() throws Exception {
        restoredOnANewDevice(false);
    }

    /** As above on a phone that has the playlist, empty and without its key file (as the first start's playlist is). */
    @Test
    public void anEmptyPlaylistGetsItsTracksOnANewDevice() throws Exception {
        restoredOnANewDevice(true);
    }

    private void restoredOnANewDevice(boolean rowKept) throws Exception {
        AudioPlayListActivity playlists = roadTripBackedUp();
        AudioPlaylist roadTrip = CloudTestSupport.roadTrip(ctx);
        File local = new File(roadTrip.getPath());
        Map<String, byte[]> stored = CloudTestSupport.trackFiles(local);
        assertEquals(2, stored.size());
        CloudTestSupport.newDevice(ctx, roadTrip, rowKept);

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> CloudTestSupport.roadTrip(ctx).getId() > 0 && CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()).size() == 2);
        drained();
        CloudTestSupport.waitForSyncEnd(playlists);
        CloudTestSupport.assertTracksRestored(stored, CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()), local);
    }

    /**
     * "Road Trip" backed up to Drive is deleted on the playlist screen: the next sync deletes it from Drive before it
     * lists, clears the Drive id in its queue row, and nothing brings it back.
     */
    @Test
    public void aDeletedBackedUpPlaylistGoesFromDriveAndDoesNotComeBack() throws Exception {
        AudioPlayListActivity playlists = roadTripBackedUp();
        File local = new File(CloudTestSupport.roadTrip(ctx).getPath());

        CloudTestSupport.deleteRoadTrip(playlists);
        assertFalse(local.exists());
        assertEquals(1, CloudTestSupport.queuedDeletes(ctx, app.garvibex.DeleteTaskHolder::getGoogleDriveFileId));

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> !remoteNames().contains("Road Trip") && CloudTestSupport.queuedDeletes(ctx, app.garvibex.DeleteTaskHolder::getGoogleDriveFileId) == 0);
        drained();
        CloudTestSupport.waitForSyncEnd(playlists);
        assertEquals(0, CloudTestSupport.roadTrip(ctx).getId());
        assertFalse(local.exists());
    }

    /**
     * "Road Trip" backed up to Drive from the audio screen, then the Drive out of service for the listing of the
     * playlists' folders: the next sync from the audio screen still ends, its menu showing no syncing view.
     */
    @Test
    public void aSyncWhosePlaylistListingsFailEnds() throws Exception {
        AudioPlayListActivity playlists = roadTripBackedUp();
        DriveServer.unavailable.addAll(foldersIn("Audios"));

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        drained();
        CloudTestSupport.waitForSyncEnd(playlists);
    }

    /**
     * Drive connected from the Cloud tab, then the account's folder removed from the Drive and the Drive out of service
     * for a new folder in "Google Drive Locker": a sync from the audio screen says so and ends, its menu showing no
     * syncing view.
     */
    @Test
    public void aSyncWhoseAccountFolderCannotBeMadeEnds() throws Exception {
        MainActivity home = driveConnected();
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        AudioPlayListActivity playlists = AppStart.tile(home, 3, AudioPlayListActivity.class);
        DriveSyncService.driveService.files().delete(GoogleDriveSyncActivity.emailFolderId).execute();
        DriveServer.unavailable.add(GoogleDriveSyncActivity.parentFolderId);

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        drained();
        CloudTestSupport.waitForSyncEnd(playlists);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Can't create folder: "));
    }

    /** The ids of the folders that the Drive holds in its folders of this name. */
    private static Set<String> foldersIn(String name) throws Exception {
        Set<String> ids = new HashSet<>();
        com.google.api.services.drive.Drive.Files files = DriveSyncService.driveService.files();
        for (com.google.api.services.drive.model.File parent : files.list().setQ("name = '" + name + "'").execute().getFiles()) {
            for (com.google.api.services.drive.model.File child : files.list()
                    .setQ("mimeType = 'application/vnd.google-apps.folder' and parents = '" + parent.getId() + "'").execute().getFiles()) {
                ids.add(child.getId());
            }
        }
        assertFalse(ids.isEmpty());
        return ids;
    }

    /** From the start, signed in online with pro: connects Drive on the Cloud tab and waits for its folders; returns the home. */
    private MainActivity driveConnected() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlGoogleDrive).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));
        AppStart.waitFor(() -> remoteNames().contains("Audios"));
        return home;
    }

    /**
     * Connects Drive on the Cloud tab, opens the Audio tile, makes the playlist "Road Trip", imports two tracks into it
     * and backs it up with the audio screen's cloud button, which leaves the tracks on the phone as they were.
     */
    private AudioPlayListActivity roadTripBackedUp() throws Exception {
        MainActivity home = driveConnected();
        AudioPlayListActivity playlists = CloudTestSupport.roadTripPlaylist(home);
        Map<String, byte[]> stored = CloudTestSupport.trackFiles(new File(CloudTestSupport.roadTrip(ctx).getPath()));
        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> remoteNames().contains("Road Trip") && remoteNames().contains(EncKeyLib.FOLDER_KEY_FILE)
                && remoteNames().containsAll(java.util.Arrays.asList(MyBase64.encodeFileName("song.mp3"), MyBase64.encodeFileName("tune.mp3"))));
        drained();
        CloudTestSupport.waitForSyncEnd(playlists);
        // the tracks on the phone are as they were before the backup
        CloudTestSupport.assertTracksRestored(stored, CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()), new File(CloudTestSupport.roadTrip(ctx).getPath()));
        return playlists;
    }

    private static List<String> encodedNames(CloudTestSupport.Vault vault, int from, int to) {
        List<String> names = new ArrayList<>();
        for (File original : vault.originals.subList(from, to)) names.add(MyBase64.encodeFileName(original.getName()));
        return names;
    }

    /** Syncs the photos (no screen offers it: the sync the code runs per category) until done holds and the Drive calls are over. */
    private void syncPhotos(Activity home, Callable<Boolean> done) throws Exception {
        new GoogleDriveSyncActivity(home, new CloudTestSupport.Screen())
                .createSyncFolders(GoogleDriveSyncActivity.createDriveService(ctx), home, "Photos");
        AppStart.waitFor(done);
        drained();
    }

    /** Syncs the tracks from the audio screen's cloud button until done holds and the Drive calls are over. */
    private AudioPlayListActivity syncTracks(Callable<Boolean> done) throws Exception {
        AudioPlayListActivity audioScreen = Robolectric.buildActivity(AudioPlayListActivity.class).setup().get();
        shadowOf(audioScreen).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(done);
        drained();
        return audioScreen;
    }

    /** Waits until the Drive thread has run what was queued, and the main thread what that reported, in turn. */
    private static void drained() throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.CountDownLatch queued = new java.util.concurrent.CountDownLatch(1);
            DriveSyncService.taskExecutor.execute(queued::countDown);
            assertTrue(queued.await(10, java.util.concurrent.TimeUnit.SECONDS));
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The content of the remote file with this name. */
    private static File remoteFile(String name) throws Exception {
        for (File meta : DriveServer.root.listFiles((dir, n) -> n.endsWith(".json"))) {
            if (name.equals(new JSONObject(new String(Files.readAllBytes(meta.toPath()), "UTF-8")).optString("name"))) {
                return new File(DriveServer.root, meta.getName().replace(".json", ""));
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void backupSendsThePhotoEncryptedUnderItsEncodedName() throws Exception {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));
        DriveSyncService drive = GoogleDriveSyncActivity.createDriveService(ctx);
        File trip = tmp.newFolder("Trip");
        CloudTestSupport.registerFolderKey(trip, KEY);
        byte[] plain = "JPEG-DATA-0123456789".getBytes(StandardCharsets.US_ASCII);
        File photo = new File(trip, "beach#jpg");
        Files.write(photo.toPath(), plain);
        StorageUtils.reverseFileHeader(photo);
        FolderRegistry.addFolder(new WalletFile(photo.getAbsolutePath()));
        IUpdateScreen screen = () -> { };

        Task<com.google.api.services.drive.model.File> upload =
                drive.uploadFileAsync(ctx, "root", photo.getAbsolutePath(), "Photos", false, "", screen);

        AppStart.waitFor(upload::isComplete);
        com.google.api.services.drive.model.File sent = upload.getResult();
        assertEquals(MyBase64.encodeFileName("beach.jpg"), sent.getName());
        File remote = new File(trip, "remote");
        Files.copy(new File(DriveServer.root, sent.getId()).toPath(), remote.toPath());
        File opened = new File(trip, "opened");
        assertTrue(new EncKeyLib().decryptFile(remote, opened, new WalletFile(opened.getAbsolutePath())));
        assertTrue(java.util.Arrays.equals(plain, Files.readAllBytes(opened.toPath())));
    }

    @Test
    public void listingAnAlbumOnBothSidesFetchesOnlyTheFileMissingLocally() throws Exception {
        DriveSyncService drive = signedIn();
        File trip = new File(photos, "Trip");
        trip.mkdirs();
        CloudTestSupport.registerFolderKey(trip, KEY);
        File beach = new File(trip, "beach#jpg");
        Files.write(beach.toPath(), new byte[]{7, 7});
        String photosId = put("Photos", "root", null);
        String tripId = put("Trip", photosId, null);
        put(MyBase64.encodeFileName("beach.jpg"), tripId, new byte[]{1});
        byte[] plain = "JPEG-WAVE-0123456789".getBytes(StandardCharsets.US_ASCII);
        put(MyBase64.encodeFileName("wave.jpg"), tripId, sealed(plain));

        syncPhotos(drive, photosId);

        assertArrayEquals(plain, opened(new File(trip, "wave#jpg")));
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(beach.toPath()));
        assertEquals(2, DriveSyncService.driveService.files().list().setQ("parents = '" + tripId + "'").execute().getFiles().size());
    }

    @Test
    public void restoreBringsAnAlbumThatIsOnlyInTheCloudIntoTheVault() throws Exception {
        DriveSyncService drive = signedIn();
        File sea = new File(photos, "Sea");
        CloudTestSupport.registerFolderKey(sea, KEY);
        String photosId = put("Photos", "root", null);
        String seaId = put("Sea", photosId, null);
        byte[] plain = "JPEG-SHELL-0123456789".getBytes(StandardCharsets.US_ASCII);
        put(MyBase64.encodeFileName("shell.jpg"), seaId, sealed(plain));

        syncPhotos(drive, photosId);

        assertArrayEquals(plain, opened(new File(sea, "shell#jpg")));
        assertTrue(new com.valmetec.folderlock_v1.photos.AlbumDatabase(ctx).getAlbumByName("Sea").getId() > 0);
    }

    /**
     * A wallet folder backed up from the wallets screen, then one of its cards edited and a card added: the next sync
     * sends the edit into that card's Drive file and the new card as a Drive file of its own.
     */
    @Test
    public void aWalletSyncSendsAnEditedCardToItsOwnFileAndANewCardToANewFile() throws Exception {
        MainActivity home = driveConnected();
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        WalletsFolderActivity folders = AppStart.tile(home, 9, WalletsFolderActivity.class);
        folders = AppStart.back(passport(folderTile(walletFolder(folders, "Travel"), 0), "Trip"), WalletsFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        File travel = new File(FolderPaths.rootDir + FolderPaths.walletsDir, "Travel");
        AppStart.waitFor(() -> remoteNames().containsAll(cardNames(travel)));
        drained();

        Thread.sleep(1100); // the edit comes a second after the backup, as the sync compares times to the second
        WalletActivity list = folderTile(folders, 0);
        ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, 0, 0);
        ActivityAddPassport edit = AppStart.next(list, ActivityAddPassport.class);
        ((EditText) edit.findViewById(R.id.txtNotes)).setText("renew in May");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        folders = AppStart.back(passport(AppStart.next(edit, WalletActivity.class), "Away"), WalletsFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        drained();

        assertEquals(3, cardNames(travel).size());
        assertTrue(remoteNames().containsAll(cardNames(travel)));
        File trip = travel.listFiles((dir, name) -> name.startsWith("Trip"))[0], opened = new File(travel, "opened");
        assertTrue(new EncKeyLib().decryptFile(remoteFile(MyBase64.encodeFileName(StorageUtils.fromHashedName(trip.getName()) + ".xml")),
                opened, new WalletFile(opened.getPath())));
        assertTrue(new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).contains("renew in May"));
        opened.delete();
    }

    /**
     * A wallet folder backed up from the wallets screen, one of its cards then changed on another phone, and a new
     * folder made here with a card: the next sync brings the changed card down and backs up the new folder's files.
     */
    @Test
    public void aWalletSyncThatFetchesAChangedCardBacksUpANewFolder() throws Exception {
        MainActivity home = driveConnected();
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        WalletsFolderActivity folders = walletFolder(AppStart.tile(home, 9, WalletsFolderActivity.class), "Travel");
        folders = AppStart.back(passport(folderTile(folders, 0), "Trip"), WalletsFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        File travel = new File(FolderPaths.rootDir + FolderPaths.walletsDir, "Travel");
        AppStart.waitFor(() -> remoteNames().containsAll(cardNames(travel)));
        drained();

        Thread.sleep(1100); // the other phone's change comes a second after the backup, as the sync compares times to the second
        File trip = remoteFile(MyBase64.encodeFileName(StorageUtils.fromHashedName(travel.list((dir, name) -> name.startsWith("Trip"))[0]) + ".xml"));
        DriveSyncService.driveService.files().update(trip.getName(), null,
                new com.google.api.client.http.ByteArrayContent("application/octet-stream", Files.readAllBytes(trip.toPath()))).execute();
        folders = AppStart.back(passport(folderTile(walletFolder(folders, "Work"), 1), "Desk"), WalletsFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        drained();

        File work = new File(FolderPaths.rootDir + FolderPaths.walletsDir, "Work");
        assertEquals(2, cardNames(work).size());
        assertTrue(remoteNames().containsAll(cardNames(work)));
    }

    /**
     * A passport "Trip" in the wallet folder "Travel", backed up from the wallets screen and then changed on another
     * phone: the next sync brings it down with Drive's time, as the sync after compares the two times.
     */
    @Test
    public void aCardChangedOnAnotherPhoneComesDownWithDrivesTime() throws Exception {
        WalletsFolderActivity folders = travelBackedUp();
        Thread.sleep(1100); // the other phone's change comes a second after the backup, as the sync compares times to the second
        File trip = travel().listFiles((dir, name) -> name.startsWith("Trip"))[0];
        File remote = remoteFile(MyBase64.encodeFileName(StorageUtils.fromHashedName(trip.getName()) + ".xml"));
        long changed = DriveSyncService.driveService.files().update(remote.getName(), null,
                new com.google.api.client.http.ByteArrayContent("application/octet-stream", Files.readAllBytes(remote.toPath()))).execute().getModifiedTime().getValue();
        shadowOf(folders).clickMenuItem(R.id.action_cloud);

        AppStart.waitFor(() -> trip.lastModified() == changed);
    }

    /**
     * The wallet folder "Travel" with its passport "Trip", backed up from the wallets screen, is gone from the phone's
     * storage (Drive still has it): the next sync brings the card back with Drive's time.
     */
    @Test
    public void aWalletFolderOnlyOnDriveComesBackWithDrivesTime() throws Exception {
        WalletsFolderActivity folders = travelBackedUp();
        File trip = travel().listFiles((dir, name) -> name.startsWith("Trip"))[0];
        long backedUp = DriveSyncService.driveService.files().get(remoteFile(MyBase64.encodeFileName(StorageUtils.fromHashedName(trip.getName()) + ".xml")).getName())
                .execute().getModifiedTime().getValue();
        for (File file : travel().listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(travel().delete());
        shadowOf(folders).clickMenuItem(R.id.action_cloud);

        AppStart.waitFor(() -> trip.lastModified() == backedUp);
    }

    /** The wallet folder "Travel" on the phone. */
    private static File travel() {
        return new File(FolderPaths.rootDir + FolderPaths.walletsDir, "Travel");
    }

    /** Connects Drive, makes the wallet folder "Travel" with a passport "Trip" and backs it up from the wallets screen. */
    private WalletsFolderActivity travelBackedUp() throws Exception {
        MainActivity home = driveConnected();
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        WalletsFolderActivity folders = walletFolder(AppStart.tile(home, 9, WalletsFolderActivity.class), "Travel");
        folders = AppStart.back(passport(folderTile(folders, 0), "Trip"), WalletsFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> remoteNames().containsAll(cardNames(travel())));
        drained();
        return folders;
    }

    /** Makes a wallet folder with the wallets screen's add button; returns the screen it opens again. */
    private static WalletsFolderActivity walletFolder(WalletsFolderActivity folders, String name) {
        folders.findViewById(R.id.fab).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText(name);
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
        return AppStart.next(folders, WalletsFolderActivity.class);
    }

    /** The Drive names of the folder's files: its key file, and each card file as the sync names it. */
    private static Set<String> cardNames(File folder) {
        Set<String> names = new HashSet<>();
        for (File file : folder.listFiles()) {
            if (file.getName().equals(EncKeyLib.FOLDER_KEY_FILE)) names.add(file.getName());
            else if (file.getName().contains("#")) names.add(MyBase64.encodeFileName(StorageUtils.fromHashedName(file.getName()) + ".xml"));
        }
        return names;
    }

    /** Opens the card list of the folder at this position from the wallets screen. */
    private static WalletActivity folderTile(WalletsFolderActivity folders, int position) {
        ListAdapter tiles = ((GridView) folders.findViewById(R.id.walletfolderListView)).getAdapter();
        tiles.getView(position, null, new FrameLayout(folders)).findViewById(R.id.fl_ripple).performClick();
        return AppStart.next(folders, WalletActivity.class);
    }

    /** Adds a passport with this title from the card list; returns the card list. */
    private static WalletActivity passport(WalletActivity list, String title) {
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_passport).performClick();
        ActivityAddPassport add = AppStart.next(types, ActivityAddPassport.class);
        ((EditText) add.findViewById(R.id.txtCardNamepassport)).setText(title);
        shadowOf(add).clickMenuItem(R.id.action_save);
        return AppStart.next(add, WalletActivity.class);
    }
}

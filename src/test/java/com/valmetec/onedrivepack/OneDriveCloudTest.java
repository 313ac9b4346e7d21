package com.valmetec.onedrivepack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.onedrive.sdk.extensions.OneDriveClient;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.audio.AudioPlayListActivity;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.wallet.ActivityAddPassport;
import com.valmetec.folderlock_v1.wallet.WalletActivity;
import com.valmetec.folderlock_v1.wallet.WalletTypeActivity;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import app.AppState;
import app.FolderPaths;
import app.cloud.AppConstants;
import app.cloud.CloudTestSupport;
import app.StorageUtils;
import app.garvibex.DeleteTaskHolder;
import app.wallet.WalletFile;
import audiolist.AudioPlaylist;
import signup_signin.AppUpgradeActivity;

/** OneDrive: connect from the Cloud tab (pro only), back up, list, restore and delete, against the local OneDrive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneDriveCloudTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private File trip;

    @Before
    public void setUp() throws Exception {
        OneDriveClient.storageRoot = tmp.newFolder("onedrive");
        BaseApplication.clientRef.set(null);
        AppState.context = ctx;
        AppState.appContext = ctx;
        CloudTestSupport.setLock(ctx);
        trip = tmp.newFolder("vault", "Photos", "Trip");
        registerKey(trip);
        // the vault on the device's storage (FolderPaths.rootDir's own value) with the app's own folders
        StorageUtils.initFolderPaths();
        photos = new File(FolderPaths.rootDir + FolderPaths.photosDir);
        photos.mkdirs();
    }

    /** No pro and no account signed in online, as on a new start, for the tests after this one. */
    @After
    public void tearDown() {
        CloudTestSupport.signOut();
    }

    private File photos;

    private static void registerKey(File folder) {
        CloudTestSupport.registerFolderKey(folder, "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII));
    }

    /** Writes a photo into the remote album as the app uploads it: encrypted with the album's key, under its encoded name. */
    private void putRemote(String album, String name, byte[] plain) throws Exception {
        File remote = new File(OneDriveClient.storageRoot, "Photos/" + album + "/" + MyBase64.encodeFileName(name));
        remote.getParentFile().mkdirs();
        File src = new File(trip, "src");
        Files.write(src.toPath(), plain);
        assertTrue(new EncKeyLib().encryptFile(src, remote, null));
        src.delete();
    }

    /** The restored vault file as the app keeps it: content with its header turned. */
    private byte[] hidden(byte[] plain) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), plain);
        StorageUtils.reverseFileHeader(f);
        return Files.readAllBytes(f.toPath());
    }

    private static void waitForContent(File file, byte[] content) throws Exception {
        AppStart.waitFor(() -> file.isFile() && java.util.Arrays.equals(content, Files.readAllBytes(file.toPath())));
    }

    private void syncPhotos(IUpdateScreen screen) throws Exception {
        new BaseApplication().createClient(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                new callbacks.ItemCallback<Void>(ctx));
        AppStart.waitFor(() -> BaseApplication.clientRef.get() != null);
        OneDriveSyncActivity.listChildren(ctx, "Photos", "Photos", screen);
    }

    @Test
    public void aFreeUserIsSentToTheUpgradeScreen() {
        AppState.isPro = false;
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();
        assertEquals(AppUpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectingSignsInAndCreatesTheFolderTree() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();

        File photos = new File(OneDriveClient.storageRoot, "OneDrive Locker/ann@example.com/Mobile Locker/Photos");
        AppStart.waitFor(photos::isDirectory);
        assertTrue(ctx.getSharedPreferences("Cloud", 0).getBoolean("isOneDriveRegistered", false));
        assertEquals("OneDrive Locker", preferences.SyncPreferences.getInstance(ctx).getCloudRootId());
        assertEquals("Dropbox's own folder, after OneDrive's folders are made", "/Mobile Locker/Photos", AppConstants.photosFolder);
        assertEquals(ctx.getString(R.string.lblonedrivecloudSignedOut),
                ((android.widget.TextView) home.findViewById(R.id.tvOneDriveSigned)).getText().toString());
    }

    /**
     * A user signed in online, with pro, connects OneDrive from the Cloud tab: the photos and tracks go up encrypted
     * with their folder's key under their encoded names, and after the local copies are deleted the next sync brings
     * them back as they were.
     */
    @Test
    public void aSignedInUsersPhotosAndTracksBackUpEncryptedAndComeBackAfterARestore() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();
        File locker = new File(OneDriveClient.storageRoot, "OneDrive Locker/ann@example.com/Mobile Locker");
        AppStart.waitFor(() -> new File(locker, "Audios").isDirectory());
        CloudTestSupport.Vault vault = new CloudTestSupport.Vault(ctx);

        AudioPlayListActivity audioScreen = sync(home, vault, locker, true);
        // the album's key file goes up as it is and stays on the phone as it was
        File albumKey = new File(vault.stored.get(0).getParentFile(), "folder_key.fl10");
        assertArrayEquals(Files.readAllBytes(new File(locker, "Photos/" + CloudTestSupport.Vault.ALBUM + "/folder_key.fl10").toPath()), Files.readAllBytes(albumKey.toPath()));
        for (int i = 0; i < 4; i++) {
            File opened = new File(vault.stored.get(i).getParentFile(), "opened");
            assertTrue(new EncKeyLib().decryptFile(remote(vault, locker, i), opened, new WalletFile(opened.getPath())));
            assertArrayEquals(vault.originalBytes.get(i), Files.readAllBytes(opened.toPath()));
            opened.delete();
        }

        vault.deleteLocalCopies();
        sync(home, vault, locker, false);
        vault.assertRestored();
    }

    /**
     * A pro user's playlist "Road Trip" with two tracks, backed up to OneDrive from the audio screen, is deleted on the
     * playlist screen: the next sync deletes it from OneDrive before it lists, clears its queue row, and nothing
     * brings it back.
     */
    @Test
    public void aDeletedBackedUpPlaylistGoesFromOneDriveAndDoesNotComeBack() throws Exception {
        AudioPlayListActivity playlists = roadTripBackedUp();
        File local = new File(CloudTestSupport.roadTrip(ctx).getPath());

        CloudTestSupport.deleteRoadTrip(playlists);
        assertFalse(local.exists());
        assertEquals(1, CloudTestSupport.queuedDeletes(ctx, DeleteTaskHolder::getOneDriveFileId));

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> !remoteRoadTrip.exists() && CloudTestSupport.queuedDeletes(ctx, DeleteTaskHolder::getOneDriveFileId) == 0);
        CloudTestSupport.waitForSyncEnd(playlists);
        assertEquals(0, CloudTestSupport.roadTrip(ctx).getId());
        assertFalse(local.exists());
    }

    /**
     * The backed-up playlist "Road Trip" is gone from the phone's storage and its row (OneDrive still has it): the
     * next sync of the audio screen brings it back with its two tracks as they were.
     */
    @Test
    public void aPlaylistOnlyOnOneDriveComesBackWithItsTracks() throws Exception {
        AudioPlayListActivity playlists = roadTripBackedUp();
        AudioPlaylist roadTrip = CloudTestSupport.roadTrip(ctx);
        File local = new File(roadTrip.getPath());
        Map<String, byte[]> stored = new TreeMap<>();
        for (File track : local.listFiles()) {
            if (!track.getName().equals("folder_key.fl10")) {
                stored.put(track.getName(), Files.readAllBytes(track.toPath()));
            }
        }
        assertEquals(2, stored.size());
        AudioAlbumDatabase db = new AudioAlbumDatabase(ctx);
        db.openReadable();
        db.removeAlbum(roadTrip.getId());
        db.close();
        for (File file : local.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(local.delete());

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> CloudTestSupport.roadTrip(ctx).getId() > 0 && CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()).size() == 2);
        CloudTestSupport.waitForSyncEnd(playlists);
        Map<String, byte[]> restored = new TreeMap<>();
        for (AudioTrack track : CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId())) {
            restored.put(new File(track.getFilePath()).getName(), Files.readAllBytes(new File(track.getFilePath()).toPath()));
        }
        assertEquals(stored.keySet(), restored.keySet());
        for (String name : stored.keySet()) {
            assertArrayEquals(name, stored.get(name), restored.get(name));
        }
        assertEquals(3, remoteRoadTrip.list().length);
    }

    /**
     * "Road Trip" backed up to OneDrive is restored on another phone signed in to the same account: there the playlist
     * has no row, no tracks and no key file, and no key is in memory; one sync of the audio screen brings both tracks
     * back byte for byte, decrypted with the key file it fetches from the playlist's OneDrive folder.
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
        CloudTestSupport.waitForSyncEnd(playlists);
        CloudTestSupport.assertTracksRestored(stored, CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()), local);
    }

    /** Road Trip's folder on OneDrive. */
    private File remoteRoadTrip;

    /**
     * From the start, signed in online with pro: connects OneDrive on the Cloud tab, opens the Audio tile, makes the
     * playlist "Road Trip", imports two tracks into it and backs it up with the audio screen's cloud button.
     */
    private AudioPlayListActivity roadTripBackedUp() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();
        File locker = new File(OneDriveClient.storageRoot, "OneDrive Locker/ann@example.com/Mobile Locker");
        AppStart.waitFor(() -> new File(locker, "Audios").isDirectory());
        remoteRoadTrip = new File(locker, "Audios/Road Trip");
        AudioPlayListActivity playlists = CloudTestSupport.roadTripPlaylist(home);
        assertEquals(2, CloudTestSupport.tracks(ctx, CloudTestSupport.roadTrip(ctx).getId()).size());

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> remoteRoadTrip.isDirectory() && remoteRoadTrip.list().length == 3);
        CloudTestSupport.waitForSyncEnd(playlists);
        assertTrue(new File(remoteRoadTrip, "folder_key.fl10").isFile());
        return playlists;
    }


    /** Recording an album's cloud folder, as each sync does, leaves the album's path alone, even one holding the cloud's name. */
    @Test
    public void anAlbumNamedAfterTheCloudKeepsItsPathWhenItsCloudFolderIsRecorded() {
        Robolectric.buildActivity(com.valmetec.folderlock_v1.photos.PhotosAlbumActivty.class).setup().get().createAlbum("OneDrive pics");
        com.valmetec.folderlock_v1.photos.AlbumDatabase albums = new com.valmetec.folderlock_v1.photos.AlbumDatabase(ctx);
        String path = albums.getAlbumByName("OneDrive pics").getPath();

        StorageUtils.updateItemInCategory(ctx, "OneDrive pics", "Photos", AppConstants.CloudProvider.OneDrive.toString(), "Photos/OneDrive pics");

        assertEquals(path, albums.getAlbumByName("OneDrive pics").getPath());
    }

    /** The remote file of the vault's i-th original: in the album's folder, under its encoded name. */
    private static File remote(CloudTestSupport.Vault vault, File locker, int i) {
        return new File(locker, (i < 2 ? "Photos/" + CloudTestSupport.Vault.ALBUM : "Audios/" + CloudTestSupport.Vault.PLAYLIST)
                + "/" + MyBase64.encodeFileName(vault.originals.get(i).getName()));
    }

    /**
     * Syncs the photos (no screen offers it: the sync the code runs per category), then the tracks (the audio
     * screen's cloud button), each until it is backed up (or restored), and waits for the sync state to end.
     */
    private AudioPlayListActivity sync(Activity home, CloudTestSupport.Vault vault, File locker, boolean backup) throws Exception {
        StorageUtils.startOneDriveSync(home, "Photos", new CloudTestSupport.Screen());
        AppStart.waitFor(() -> backup ? remote(vault, locker, 0).length() > 0 && remote(vault, locker, 1).length() > 0 && vault.intact()
                : vault.photos().size() == 2);
        AudioPlayListActivity audioScreen = Robolectric.buildActivity(AudioPlayListActivity.class).setup().get();
        shadowOf(audioScreen).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> backup ? remote(vault, locker, 2).length() > 0 && remote(vault, locker, 3).length() > 0 : vault.tracks().size() == 2);
        CloudTestSupport.waitForSyncEnd(audioScreen);
        return audioScreen;
    }

    @Test
    public void backupSendsThePhotoEncryptedUnderItsEncodedName() throws Exception {
        new BaseApplication().createClient(CloudTestSupport.cloudTab().get(), new callbacks.ItemCallback<Void>(ctx));
        AppStart.waitFor(() -> BaseApplication.clientRef.get() != null);
        new File(OneDriveClient.storageRoot, "Photos").mkdirs();
        byte[] plain = "JPEG-DATA-0123456789".getBytes(StandardCharsets.US_ASCII);
        File photo = new File(trip, "beach#jpg");
        Files.write(photo.toPath(), plain);
        StorageUtils.reverseFileHeader(photo);
        byte[] hidden = Files.readAllBytes(photo.toPath());
        FolderRegistry.addFolder(new WalletFile(photo.getAbsolutePath()));
        final int[] refreshed = {0};
        IUpdateScreen screen = new IUpdateScreen() {
            @Override
            public void refreshMenu() {
            }

            @Override
            public void refresh() {
                refreshed[0]++;
            }
        };

        OneDriveSyncActivity.uploadFile(ctx, "Photos", photo.getAbsolutePath(), "Photos", false, screen);

        File remote = new File(OneDriveClient.storageRoot, "Photos/" + MyBase64.encodeFileName("beach.jpg"));
        AppStart.waitFor(() -> remote.length() > 0 && !AppConstants.photosPending);
        File opened = new File(trip, "opened");
        assertTrue(new EncKeyLib().decryptFile(remote, opened, new WalletFile(opened.getAbsolutePath())));
        assertArrayEquals(plain, Files.readAllBytes(opened.toPath()));
        assertArrayEquals(hidden, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void eachDeleteRemovesItsRemoteItem() throws Exception {
        new BaseApplication().createClient(CloudTestSupport.cloudTab().get(), new callbacks.ItemCallback<Void>(ctx));
        AppStart.waitFor(() -> BaseApplication.clientRef.get() != null);
        for (String name : new String[]{"old.jpg", "older.jpg"}) {
            File remote = new File(OneDriveClient.storageRoot, "Photos/" + MyBase64.encodeFileName(name));
            remote.getParentFile().mkdirs();
            Files.write(remote.toPath(), new byte[]{1});
            MainActivity.isItemDeleted = false;

            OneDriveSyncActivity.deleteOneDriveItem(ctx, BaseApplication.clientRef.get(),
                    "Photos/" + remote.getName(), "OneDrive", 1);

            AppStart.waitFor(() -> MainActivity.isItemDeleted);
            assertFalse(remote.exists());
        }
    }

    @Test
    public void listingAnAlbumOnBothSidesFetchesOnlyTheFileMissingLocally() throws Exception {
        File local = new File(photos, "Trip");
        local.mkdirs();
        File beach = new File(local, "beach#jpg");
        Files.write(beach.toPath(), new byte[]{7, 7});
        putRemote("Trip", "beach.jpg", new byte[]{1});
        byte[] plain = "JPEG-WAVE-0123456789".getBytes(StandardCharsets.US_ASCII);
        putRemote("Trip", "wave.jpg", plain);
        registerKey(local);

        syncPhotos(() -> { });

        waitForContent(new File(local, "wave#jpg"), hidden(plain));
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(beach.toPath()));
        assertEquals(2, new File(OneDriveClient.storageRoot, "Photos/Trip").list().length);
    }

    /**
     * "beach.jpg" and "beach.png" of the album are on both sides, and OneDrive refuses the upload of the one the sync
     * takes for missing there, as its name is taken: the refusal is shown, no upload is, and the photo is back in the
     * vault as it was.
     */
    @Test
    public void aPhotoOneDriveRefusesIsNotReportedAsUploaded() throws Exception {
        File local = new File(photos, "Trip");
        local.mkdirs();
        Map<String, byte[]> stored = new TreeMap<>();
        for (String name : new String[]{"beach.jpg", "beach.png"}) {
            byte[] plain = (name + " 0123456789").getBytes(StandardCharsets.US_ASCII);
            putRemote("Trip", name, plain);
            stored.put(name, hidden(plain));
            Files.write(new File(local, name.replace('.', '#')).toPath(), hidden(plain));
        }
        CloudTestSupport.signIn(true);

        syncPhotos(() -> { });

        AppStart.waitFor(() -> {
            for (String name : stored.keySet()) {
                if (!java.util.Arrays.equals(stored.get(name), Files.readAllBytes(new File(local, name.replace('.', '#')).toPath()))) {
                    return false;
                }
            }
            return ShadowToast.showedToast(ctx.getString(R.string.upload_failed_name_conflict));
        });
        for (String name : stored.keySet()) {
            assertFalse(ShadowToast.showedToast("File: " + name + ".flenc uploaded"));
        }
    }

    /**
     * The album "Lake" holds a photo and a key file another account wrote, so the photo cannot be encrypted for
     * OneDrive: after the sync the photo is in the vault as it was.
     */
    @Test
    public void aPhotoThatCannotBeEncryptedStaysAsItWas() throws Exception {
        File lake = new File(photos, "Lake");
        lake.mkdirs();
        WalletFile otherAccount = new WalletFile(new File(lake, "folder_key.fl10").getAbsolutePath());
        otherAccount.data.id = "99";
        otherAccount.data.key = "a2V5";
        otherAccount.data.shared = "no";
        Files.write(new File(lake, "folder_key.fl10").toPath(), otherAccount.toBytes());
        byte[] stored = hidden("JPEG-PIER-0123456789".getBytes(StandardCharsets.US_ASCII));
        File pier = new File(lake, "pier#jpg");
        Files.write(pier.toPath(), stored);
        new File(OneDriveClient.storageRoot, "Photos/Lake").mkdirs();
        CloudTestSupport.signIn(true);

        syncPhotos(() -> { });

        // the key file goes up in the same pass as the photo
        AppStart.waitFor(() -> new File(OneDriveClient.storageRoot, "Photos/Lake/folder_key.fl10").isFile());
        assertArrayEquals(stored, Files.readAllBytes(pier.toPath()));
    }

    /**
     * OneDrive's Mobile Locker is left empty (its folders gone): the audio screen's next sync makes the folders in
     * it, and starts no new app folder from the top.
     */
    @Test
    public void anEmptyMobileLockerGetsItsFoldersWithoutANewAppFolder() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();
        File locker = new File(OneDriveClient.storageRoot, "OneDrive Locker/ann@example.com/Mobile Locker");
        AppStart.waitFor(() -> new File(locker, "Audios").isDirectory());
        for (File folder : locker.listFiles()) {
            assertTrue(folder.delete());
        }
        ShadowToast.reset();
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        AudioPlayListActivity playlists = AppStart.tile(home, 3, AudioPlayListActivity.class);

        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> new File(locker, "Audios").isDirectory());
        CloudTestSupport.waitForSyncEnd(playlists);
        assertFalse(ShadowToast.showedToast("Folder created is: OneDrive Locker"));
    }

    /** Two photos stored loose in the cloud's Photos folder, outside any album, come down into "My Photos". */
    @Test
    public void loosePhotosInTheCloudComeDownIntoMyPhotos() throws Exception {
        File myPhotos = new File(photos, "My Photos");
        myPhotos.mkdirs();
        registerKey(myPhotos);
        byte[] shell = "JPEG-SHELL-0123456789".getBytes(StandardCharsets.US_ASCII), wave = "JPEG-WAVE-0123456789".getBytes(StandardCharsets.US_ASCII);
        putRemote("", "shell.jpg", shell);
        putRemote("", "wave.jpg", wave);

        syncPhotos(() -> { });

        waitForContent(new File(myPhotos, "shell#jpg"), hidden(shell));
        waitForContent(new File(myPhotos, "wave#jpg"), hidden(wave));
    }

    @Test
    public void restoreBringsAnAlbumThatIsOnlyInTheCloudIntoTheVault() throws Exception {
        byte[] plain = "JPEG-SHELL-0123456789".getBytes(StandardCharsets.US_ASCII);
        putRemote("Sea", "shell.jpg", plain);
        File sea = new File(photos, "Sea");
        registerKey(sea);
        final int[] refreshed = {0};

        syncPhotos(new IUpdateScreen() {
            @Override
            public void refreshMenu() {
            }

            @Override
            public void refresh() {
                refreshed[0]++;
            }
        });

        waitForContent(new File(sea, "shell#jpg"), hidden(plain));
        AppStart.waitFor(() -> refreshed[0] > 0);
        assertTrue(new com.valmetec.folderlock_v1.photos.AlbumDatabase(ctx).getAlbumByName("Sea").getId() > 0);
    }

    /**
     * A passport "Trip" in the wallet folder "Travel", backed up to OneDrive from the wallets screen and then changed on
     * another phone: the next sync brings it down with OneDrive's time, as the sync after compares the two times.
     */
    @Test
    public void aCardChangedOnAnotherPhoneComesDownWithOneDrivesTime() throws Exception {
        CloudTestSupport.signIn(true);
        MainActivity home = CloudTestSupport.cloudTab().get();
        home.findViewById(R.id.rlOneDrive).performClick();
        File wallets = new File(OneDriveClient.storageRoot, "OneDrive Locker/ann@example.com/Mobile Locker/Wallets");
        AppStart.waitFor(wallets::isDirectory);
        CloudTestSupport.select(home, AppState.StartScreen.Home);
        WalletsFolderActivity folders = AppStart.tile(home, 9, WalletsFolderActivity.class);
        folders.findViewById(R.id.fab).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText("Travel");
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
        folders = AppStart.next(folders, WalletsFolderActivity.class);
        ((GridView) folders.findViewById(R.id.walletfolderListView)).getAdapter().getView(0, null, new FrameLayout(folders)).findViewById(R.id.fl_ripple).performClick();
        WalletActivity list = AppStart.next(folders, WalletActivity.class);
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_passport).performClick();
        ActivityAddPassport add = AppStart.next(types, ActivityAddPassport.class);
        ((EditText) add.findViewById(R.id.txtCardNamepassport)).setText("Trip");
        shadowOf(add).clickMenuItem(R.id.action_save);
        folders = AppStart.back(AppStart.next(add, WalletActivity.class), WalletsFolderActivity.class);
        File trip = new File(FolderPaths.rootDir + FolderPaths.walletsDir, "Travel").listFiles((dir, name) -> name.startsWith("Trip"))[0];
        File remote = new File(wallets, "Travel/" + MyBase64.encodeFileName(StorageUtils.fromHashedName(trip.getName()) + ".xml"));
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(() -> remote.length() > 0 && !AppConstants.walletPending);

        Thread.sleep(1100); // the other phone's change comes a second after the backup, as the sync compares times to the second
        Files.write(remote.toPath(), Files.readAllBytes(remote.toPath()));
        shadowOf(folders).clickMenuItem(R.id.action_cloud);

        AppStart.waitFor(() -> trip.lastModified() == remote.lastModified());
    }
}

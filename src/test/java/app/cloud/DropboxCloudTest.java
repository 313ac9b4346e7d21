/*
 * Drives the app's Dropbox backup end to end under Robolectric, against DropboxServer, a local
 * server whose remote tree is a folder on disk. setUp points the session manager and DropboxServer
 * at a fresh temporary root and registers a folder key for a vault album. Most tests then connect
 * from the home's Cloud tab, build vault content through the real screens, and start syncs from
 * cloud buttons. Because syncs run on background threads, the tests poll with AppStart.waitFor
 * until the expected remote or local state appears and the sync threads have ended. They then
 * check files on both sides and the app's database rows. tearDown clears the static sign-in state
 * the tests leave behind.
 */
package app.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.Password.MyPasswordActivity;
import com.valmetec.folderlock_v1.Password.PasswordFieldsActivity;
import com.valmetec.folderlock_v1.Password.PasswordsFolderActivity;
import com.valmetec.folderlock_v1.Password.PasswordsTypeActivity;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.audio.AudioPlayListActivity;
import com.valmetec.folderlock_v1.wallet.ActivityAddCreditCard;
import com.valmetec.folderlock_v1.wallet.WalletActivity;
import com.valmetec.folderlock_v1.wallet.WalletTypeActivity;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;
import com.valmetec.dropbox.CloudService;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import app.AppState;
import app.StorageUtils;
import app.dropbox.DropboxAuth;
import app.dropbox.DropboxServer;
import app.wallet.WalletFile;
import app.wallet2.WalletFolderDao;

/** Dropbox: connect from the Cloud tab, back up, list, restore and delete, against the local Dropbox stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DropboxCloudTest {

    /**
     * Dropbox API path of the free user's photo category, with a leading slash; tests strip it
     * with substring(1) to get the same place as a path under DropboxServer.root.
     */
    private static final String PHOTOS = "/Dropbox Locker/FolderLockFree/Mobile Locker/Photos";
    /**
     * 32 ASCII bytes registered as the Trip album's folder key in setUp, and again after a sign-in
     * replaces the loaded folder keys.
     */
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    /**
     * Gives every test an empty remote root and vault, so files one test uploads never show up in
     * another test's listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application, also handed to AppState so app code reading its static contexts
     * sees the same instance.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The vault album folder vault/Photos/Trip, keyed with KEY; upload and restore tests read and
     * write photos here.
     */
    private File trip;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own remote root; the static config and host make every
        // DropboxSessionManager built later talk to DropboxServer.
        DropboxServer.root = tmp.newFolder("dropbox");
        DropboxSessionManager.config = DropboxServer.requestConfig("folderlock", "en_US");
        DropboxSessionManager.host = DropboxServer.HOST;
        AppState.context = ctx;
        AppState.appContext = ctx;
        // newFolder with several names creates the nested path vault/Photos/Trip in one call.
        trip = tmp.newFolder("vault", "Photos", "Trip");
        CloudTestSupport.registerFolderKey(trip, KEY);
        // Sets the app's local password, so screens that check for a lock open without prompting.
        CloudTestSupport.setLock(ctx);
    }

    /** Signed out of Dropbox, OneDrive and online, as on a new start, for the tests after this one. */
    @After
    public void tearDown() {
        // accessToken is a static field that outlives a test inside one JVM, so it is reset by
        // reflection; otherwise the next test would start already connected.
        ReflectionHelpers.setStaticField(DropboxAuth.class, "accessToken", null);
        // Clears the OneDrive client held statically after the Cloud-tab test connects OneDrive.
        com.valmetec.onedrivepack.BaseApplication.clientRef.set(null);
        CloudTestSupport.signOut();
    }

    /**
     * Connects without any UI: the token goes into the same preference the Cloud-tab flow writes,
     * and commit() finishes the write synchronously before the manager is constructed on the next
     * line.
     */
    private DropboxSessionManager connected() {
        ctx.getSharedPreferences("DropboxPerf", 0).edit().putString("access-token", DropboxAuth.LOCAL_TOKEN).commit();
        return new DropboxSessionManager(ctx);
    }

    /** From the start, taps Dropbox on the Cloud tab and comes back from the Dropbox login. */
    private static ActivityController<MainActivity> connectFromTheCloudTab() {
        // Returns the home already switched to its Cloud tab.
        ActivityController<MainActivity> home = CloudTestSupport.cloudTab();
        // Tapping the Dropbox row starts the login; pause then resume plays leaving for the login
        // and coming back from it.
        home.get().findViewById(R.id.rlDropbox).performClick();
        home.pause();
        // The home must stay open while the login runs, or resume would bring back a finishing
        // activity.
        assertFalse(home.get().isFinishing());
        return home.resume();
    }

    @Test
    public void connectingFromTheCloudTabRegistersDropboxAndCreatesTheRemoteFolders() throws Exception {
        // Connecting must leave three traces: the registration flag, the stored token, and the
        // row's status text.
        ActivityController<MainActivity> home = connectFromTheCloudTab();

        assertTrue(ctx.getSharedPreferences("Cloud", 0).getBoolean("isAppRegisterd", false));
        assertEquals(DropboxAuth.LOCAL_TOKEN, ctx.getSharedPreferences("DropboxPerf", 0).getString("access-token", null));
        // The row's text is compared with the string resource lbldropboxcloudSignedOut, the same
        // value the folder-screen test expects after connecting.
        assertEquals(ctx.getString(R.string.lbldropboxcloudSignedOut),
                ((TextView) home.get().findViewById(R.id.tvDropboxSigned)).getText().toString());
        // The eight category folders are created asynchronously after connecting, so each one is
        // polled rather than checked once.
        for (String folder : new String[]{"Photos", "Videos", "Audios", "Documents", "Miscellaneous", "Notes", "Passwords", "Wallets"}) {
            File remote = new File(DropboxServer.root, "Dropbox Locker/FolderLockFree/Mobile Locker/" + folder);
            AppStart.waitFor(remote::isDirectory);
        }
    }

    /**
     * Signed in online with Dropbox connected, the cloud icons of the documents and the other-files folder screens
     * (home tiles 4 and 5) open the home on its Cloud tab, which shows Dropbox signed in.
     */
    @Test
    public void theFolderScreensCloudIconsOpenTheHomeOnItsCloudTab() throws Exception {
        // A signed-in user is required for the folder screens' cloud icons to lead to the home.
        CloudTestSupport.signIn();
        MainActivity home = connectFromTheCloudTab().get();
        java.util.List<Class<? extends android.app.Activity>> folders = java.util.Arrays.asList(
                com.valmetec.folderlock_v1.DocumentsFolderActivity.class, com.valmetec.folderlock_v1.MiscellaneousFolderActivity.class);
        // i = 0 opens home tile 4 (documents), i = 1 opens tile 5 (other files); each pass ends on
        // the Cloud tab, so the Home tab is selected again first.
        for (int i = 0; i < folders.size(); i++) {
            CloudTestSupport.select(home, AppState.StartScreen.Home);
            android.app.Activity screen = AppStart.tile(home, 4 + i, folders.get(i));
            screen.findViewById(R.id.ivcloud).performClick();
            // The cloud icon replaces the folder screen with a new home, which the next pass
            // starts from.
            home = AppStart.next(screen, MainActivity.class);
            // Runs the main-looper tasks the new home posts, so the status text is set before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ctx.getString(R.string.lbldropboxcloudSignedOut),
                    ((TextView) home.findViewById(R.id.tvDropboxSigned)).getText().toString());
        }
    }

    /**
     * Each row of the Cloud tab reads its own cloud's state: not signed in, then signed in once that cloud is connected
     * (the others signed out), also when the tab is opened again. Drive and OneDrive are for a pro account.
     */
    @Test
    public void eachCloudRowReadsItsOwnCloudsState() throws Exception {
        // Pro sign-in, since only a pro account may connect Google Drive and OneDrive.
        CloudTestSupport.signIn(true);
        // Google Drive's sync service and the OneDrive client get their own empty roots in the
        // temporary folder, like the Dropbox one in setUp.
        app.drive.DriveServer.root = tmp.newFolder("drive");
        com.valmetec.fl10encryption.drivehelper.DriveSyncService.rootUrl = app.drive.DriveServer.rootUrl();
        com.onedrive.sdk.extensions.OneDriveClient.storageRoot = tmp.newFolder("onedrive");
        ActivityController<MainActivity> home = CloudTestSupport.cloudTab();
        assertEquals("Dropbox: not signed in|Google Drive: not signed in|OneDrive: not signed in", rows(home, false));

        // pause().resume() plays the return from the Dropbox login, as in connectFromTheCloudTab.
        home.get().findViewById(R.id.rlDropbox).performClick();
        home.pause().resume();
        assertEquals("Dropbox: signed in|Google Drive: not signed in|OneDrive: not signed in", rows(home, false));

        // Google Drive signs in through an activity started for a result; the test hands RESULT_OK
        // with the local account's email straight back to the home.
        home.get().findViewById(R.id.rlGoogleDrive).performClick();
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(com.google.android.gms.auth.api.signin.GoogleSignIn.EXTRA_EMAIL,
                        com.google.android.gms.auth.api.signin.SignInStandInActivity.LOCAL_ACCOUNT));
        // Connecting Google Drive shows Dropbox as not signed in again, so only one cloud reads as
        // signed in at a time; the second check confirms this survives a tab switch.
        assertEquals("Dropbox: not signed in|Google Drive: signed in|OneDrive: not signed in", rows(home, false));
        assertEquals("Dropbox: not signed in|Google Drive: signed in|OneDrive: not signed in", rows(home, true));

        home.get().findViewById(R.id.rlOneDrive).performClick();
        // OneDrive connects asynchronously, so the row text is polled until all three rows change.
        AppStart.waitFor(() -> rows(home, false).equals("Dropbox: not signed in|Google Drive: not signed in|OneDrive: signed in"));
        assertEquals("Dropbox: not signed in|Google Drive: not signed in|OneDrive: signed in", rows(home, true));
    }

    /** The status lines of the Cloud tab's rows, after the tab is opened again (from the Home tab) when reopen. */
    private static String rows(ActivityController<MainActivity> home, boolean reopen) {
        // When reopen is true, selecting the Home tab and then the Cloud tab makes the Cloud tab
        // rebuild its rows; the tab indexes follow the StartScreen enum order.
        if (reopen) {
            com.google.android.material.tabs.TabLayout tabs = home.get().findViewById(R.id.tl_home_tabs);
            tabs.getTabAt(AppState.StartScreen.Home.ordinal()).select();
            tabs.getTabAt(AppState.StartScreen.Cloud.ordinal()).select();
        }
        // Lets posted row updates run before the three texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Joined with "|" so one string compare covers all three rows, e.g. "Dropbox: signed
        // in|Google Drive: not signed in|OneDrive: not signed in".
        return ((TextView) home.get().findViewById(R.id.tvDropboxSigned)).getText() + "|"
                + ((TextView) home.get().findViewById(R.id.tvGoogleDriveSigned)).getText() + "|"
                + ((TextView) home.get().findViewById(R.id.tvOneDriveSigned)).getText();
    }

    /**
     * A free user with only the local password connects from the Cloud tab: the photos and tracks go up plain under
     * their encoded names, and after the local copies are deleted the next sync brings them back as they were.
     */
    @Test
    public void aFreeUsersPhotosAndTracksBackUpAndComeBackAfterARestore() throws Exception {
        // No signIn call, so this is a free user and files land under the FolderLockFree path.
        ActivityController<MainActivity> home = connectFromTheCloudTab();
        CloudTestSupport.Vault vault = new CloudTestSupport.Vault(ctx);

        // Vault indexes 0 and 1 are the photos and 2 and 3 are the tracks; the photo sync waits
        // for both photos before the tracks' sync starts.
        AudioPlayListActivity audioScreen = sync(home.get(), () -> remote(vault, 0).isFile() && remote(vault, 1).isFile());
        // Free-user files go up unencrypted, so all four remote files must equal the original
        // bytes.
        for (int i = 0; i < 4; i++) {
            AppStart.waitFor(remote(vault, i)::isFile);
            assertArrayEquals(vault.originalBytes.get(i), Files.readAllBytes(remote(vault, i).toPath()));
        }
        // The first sync has to end before local copies are deleted, or its downloads could race
        // the restore.
        CloudTestSupport.waitForSyncEnd(audioScreen);

        vault.deleteLocalCopies();
        // The restoring sync is done once the album lists both photos again and the vault has all
        // four paths back.
        audioScreen = sync(home.get(), () -> vault.photos().size() == 2);
        AppStart.waitFor(() -> vault.paths().size() == 4);
        CloudTestSupport.waitForSyncEnd(audioScreen);
        vault.assertRestored();
    }

    /**
     * A free user's playlist "Road Trip" with two tracks, backed up to Dropbox, is deleted on the playlist screen: its
     * tracks go from the vault, and the next sync deletes it from Dropbox before it lists, so nothing brings it back.
     */
    @Test
    public void aDeletedSyncedPlaylistGoesFromDropboxAndDoesNotComeBack() throws Exception {
        // A playlist named Road Trip with two tracks, reached from the connected home.
        AudioPlayListActivity playlists = CloudTestSupport.roadTripPlaylist(connectFromTheCloudTab().get());
        File local = new File(CloudTestSupport.roadTrip(ctx).getPath());
        File remote = new File(DropboxServer.root, "Dropbox Locker/FolderLockFree/Mobile Locker/Audios/Road Trip");
        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        // The free user's playlist folder holds just its two tracks, no key file, so two entries
        // means the backup is complete.
        AppStart.waitFor(() -> remote.isDirectory() && remote.list().length == 2);
        CloudTestSupport.waitForSyncEnd(playlists);

        CloudTestSupport.deleteRoadTrip(playlists);
        assertFalse(local.exists());
        // cloudItems only grows, so items added by the next sync are those from index listed
        // onward.
        int listed = CloudService.cloudItems.size();
        shadowOf(playlists).clickMenuItem(R.id.action_cloud);
        // The remote folder disappears first, because the delete is sent before the listing.
        AppStart.waitFor(() -> !remote.exists());
        // the sync thread ends once it has listed the folders and started their up- and downloads
        AppStart.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(com.valmetec.dropbox.DropBoxDownloadActivity.class.getName())));
        // None of the items the second sync listed may be the deleted playlist, or the sync would
        // recreate it.
        for (Object item : CloudService.cloudItems.subList(listed, CloudService.cloudItems.size())) {
            assertNotEquals("Road Trip", ((CloudItem) item).getFolderName());
        }
        // Id 0 means the playlist has no database row, so the sync did not restore it.
        assertEquals(0, CloudTestSupport.roadTrip(ctx).getId());
        assertFalse(local.exists());
    }

    /**
     * A signed-in user's wallet folders "Trips" (two credit cards) and "Bank" (one), backed up to Dropbox, then synced
     * again: the cards of "Trips" and the folder are deleted in the app, and the next sync deletes it from Dropbox
     * before it lists, so it does not come back; "Bank", not deleted, stays on Dropbox under its own path.
     */
    @Test
    public void aDeletedSyncedWalletFolderGoesFromDropboxAndDoesNotComeBack() throws Exception {
        CloudTestSupport.signIn();
        ActivityController<MainActivity> home = connectFromTheCloudTab();
        CloudTestSupport.select(home.get(), AppState.StartScreen.Home);
        // Home tile 9 opens the wallet folders screen.
        WalletsFolderActivity folders = AppStart.tile(home.get(), 9, WalletsFolderActivity.class);
        // Each folder is made through the add dialog; its positive action is a private field
        // reached by reflection, and confirming reopens the folder screen, which AppStart.next
        // returns.
        for (String name : new String[]{"Trips", "Bank"}) {
            folders.findViewById(R.id.fab).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText(name);
            ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
            folders = AppStart.next(folders, WalletsFolderActivity.class);
        }
        // Trips gets two credit cards and Bank one, each saved through the type picker and the
        // credit card form, then back to the folder screen.
        for (String[] card : new String[][]{{"Trips", "Visa"}, {"Trips", "Amex"}, {"Bank", "Savings"}}) {
            walletTile(folders, card[0], R.id.fl_ripple);
            WalletActivity cards = AppStart.next(folders, WalletActivity.class);
            cards.findViewById(R.id.fab).performClick();
            WalletTypeActivity types = AppStart.next(cards, WalletTypeActivity.class);
            types.findViewById(R.id.rl_credit_card).performClick();
            ActivityAddCreditCard form = AppStart.next(types, ActivityAddCreditCard.class);
            ((EditText) form.findViewById(R.id.txtCardTitle)).setText(card[1]);
            ((EditText) form.findViewById(R.id.txtCardName)).setText("Ann Lee");
            shadowOf(form).clickMenuItem(R.id.action_save);
            folders = AppStart.back(AppStart.next(form, WalletActivity.class), WalletsFolderActivity.class);
        }
        // A signed-in user's files go under a path named by the account instead of FolderLockFree.
        String wallets = "Dropbox Locker/ann@example.com/Mobile Locker/Wallets/";
        File trips = new File(DropboxServer.root, wallets + "Trips"), bank = new File(DropboxServer.root, wallets + "Bank");
        // Each remote folder holds its cards plus the folder key file: Trips 2 + 1 = 3 entries,
        // Bank 1 + 1 = 2.
        syncFolders(folders, () -> trips.isDirectory() && trips.list().length == 3 && bank.isDirectory() && bank.list().length == 2);
        assertTrue(new File(trips, EncKeyLib.FOLDER_KEY_FILE).isFile());
        int listed = CloudService.cloudItems.size();
        // A second sync lists one item per folder, so listed + 2 means both folders were listed;
        // the listing records each folder's Dropbox path, checked below.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 2);
        for (String name : new String[]{"Trips", "Bank"}) {
            assertEquals("/" + wallets + name, walletFolder(name).getDropboxFileId());
        }

        walletTile(folders, "Trips", R.id.fl_ripple);
        WalletActivity cards = AppStart.next(folders, WalletActivity.class);
        android.widget.AbsListView list = cards.findViewById(R.id.walletListView);
        // Checks both of Trips' cards and confirms the delete, emptying the folder before the
        // folder itself is deleted.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        cards.showDeleteAlertDialog(new com.valmetec.folderlock_v1.wallet.WalletTestBase.NoActionMode());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        folders = AppStart.back(cards, WalletsFolderActivity.class);
        // The tile's edit-options icon opens a popup whose delete entry asks for confirmation
        // through the same reflective positive action.
        walletTile(folders, "Trips", R.id.iv_EditOptions);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_AlbumDelete).performClick();
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
        folders = AppStart.next(folders, WalletsFolderActivity.class);
        assertEquals(0, walletFolder("Trips").getId());

        // The third sync must delete Trips on Dropbox before listing; it stays gone locally (id
        // 0), and Bank keeps its card and key file.
        syncFolders(folders, () -> !trips.exists());
        assertEquals(0, walletFolder("Trips").getId());
        assertEquals(2, bank.list().length);
    }

    /**
     * A signed-in user's password folders "Work" and "Bank" (a password each), backed up to Dropbox, then synced
     * again: "Work" is deleted in the app, and the next sync deletes it from Dropbox before it lists, so it does not
     * come back; "Bank", not deleted, stays on Dropbox under its own path.
     */
    @Test
    public void aDeletedSyncedPasswordFolderGoesFromDropboxAndDoesNotComeBack() throws Exception {
        // Two folders holding one Wi-Fi password each.
        PasswordsFolderActivity folders = passwordFolders("Work", "Bank");
        String passwords = "Dropbox Locker/ann@example.com/Mobile Locker/Passwords/";
        File work = new File(DropboxServer.root, passwords + "Work"), bank = new File(DropboxServer.root, passwords + "Bank");
        // One password file plus the folder key file per folder gives 2 entries in each.
        syncFolders(folders, () -> work.isDirectory() && work.list().length == 2 && bank.isDirectory() && bank.list().length == 2);
        assertTrue(new File(work, EncKeyLib.FOLDER_KEY_FILE).isFile());
        int listed = CloudService.cloudItems.size();
        // The second sync lists one item per folder, so the wait ends at listed + 2.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 2);
        for (String name : new String[]{"Work", "Bank"}) {
            assertEquals("/" + passwords + name, passwordFolder(name).getDropboxFileId());
        }

        // Deletes Work through its edit-options popup and the confirm dialog's positive button.
        folderTile(folders, R.id.passwordFolderListView, "Work", R.id.iv_EditOptions);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_AlbumDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        folders = AppStart.next(folders, PasswordsFolderActivity.class);
        assertEquals(0, passwordFolder("Work").getId());

        // Work must be gone from Dropbox and not return locally, while Bank keeps both its entries
        // and its recorded Dropbox path.
        syncFolders(folders, () -> !work.exists());
        assertEquals(0, passwordFolder("Work").getId());
        assertEquals(2, bank.list().length);
        assertEquals("/" + passwords + "Bank", passwordFolder("Bank").getDropboxFileId());
    }

    /**
     * A signed-in user's password folder "Bank" with a Wi-Fi password, backed up to Dropbox, then synced again with
     * nothing changed: the second sync finds the password on Dropbox under its own name, so nothing is downloaded or
     * uploaded; the phone's folder and Dropbox hold the same files as before, and the folder one password.
     */
    @Test
    public void aPasswordFolderSyncedAgainWithNothingChangedMovesNothing() throws Exception {
        PasswordsFolderActivity folders = passwordFolders("Bank");
        File bank = new File(DropboxServer.root, "Dropbox Locker/ann@example.com/Mobile Locker/Passwords/Bank");
        // The phone's copy of the folder, under the app's passwords directory.
        File phone = new File(app.FolderPaths.rootDir + app.FolderPaths.passwordsDir, "Bank");
        syncFolders(folders, () -> bank.isDirectory() && bank.list().length == 2);
        // File lists taken after the first sync, to compare with those after the second.
        java.util.List<String> onPhone = java.util.Arrays.asList(phone.list()), onDropbox = java.util.Arrays.asList(bank.list());
        int listed = CloudService.cloudItems.size();

        // One folder, so listed + 1 means the second sync has listed it.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // File.list() has no set order, so both lists are compared as sorted sets.
        assertEquals(new java.util.TreeSet<>(onPhone), new java.util.TreeSet<>(java.util.Arrays.asList(phone.list())));
        assertEquals(new java.util.TreeSet<>(onDropbox), new java.util.TreeSet<>(java.util.Arrays.asList(bank.list())));
        // Still exactly one password row, so nothing was added as a duplicate.
        assertEquals(1, new app.melvenex.PasswordCardDao(ctx).countCardsInFolder(String.valueOf(passwordFolder("Bank").getId())));
    }

    /**
     * A signed-in user's Wi-Fi password in the folder "Bank", backed up to Dropbox on 20 January, is changed on the
     * phone on 5 February: the next sync sends the phone's copy up and brings no older copy down.
     */
    @Test
    public void aPasswordChangedOnThePhoneInALaterMonthGoesUp() throws Exception {
        PasswordsFolderActivity folders = passwordFolders("Bank");
        File bank = new File(DropboxServer.root, "Dropbox Locker/ann@example.com/Mobile Locker/Passwords/Bank");
        syncFolders(folders, () -> bank.isDirectory() && bank.list().length == 2);
        String folderId = String.valueOf(passwordFolder("Bank").getId());
        app.melvenex.PasswordCardDao cards = new app.melvenex.PasswordCardDao(ctx);
        cards.openReadableDatabase();
        // The password's file on the phone, read from its database row.
        File phone = new File(((app.melvenex.PasswordCard) cards.getCardsByFolderId(folderId).get(0)).getLocation());
        cards.close();
        File cloud = null;
        // Of the folder's two remote entries, the one that is not the key file is the password.
        for (File f : bank.listFiles()) {
            if (!f.getName().equals(EncKeyLib.FOLDER_KEY_FILE)) cloud = f;
        }
        // The remote copy gets an earlier-month time and the phone copy a later-month one, so the
        // phone's copy is the newer.
        java.util.Calendar when = java.util.Calendar.getInstance();
        when.set(2026, java.util.Calendar.JANUARY, 20, 12, 0, 0);
        assertTrue(cloud.setLastModified(when.getTimeInMillis()));
        when.set(2026, java.util.Calendar.FEBRUARY, 5, 12, 0, 0);
        assertTrue(phone.setLastModified(when.getTimeInMillis()));
        int listed = CloudService.cloudItems.size();
        // An effectively final copy of cloud for the lambda below; when still holds the phone's
        // later time.
        File sent = cloud;

        // The wait ends only once the remote file is newer than the phone's time, which means it
        // was uploaded again.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 1 && sent.lastModified() > when.getTimeInMillis());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cloud.lastModified() > when.getTimeInMillis());
        // No older copy came down as a second password.
        assertEquals(1, cards.countCardsInFolder(folderId));
    }

    /**
     * A signed-in user's Wi-Fi password in the folder "Bank", backed up to Dropbox, is lost on the phone (its file and
     * row, not deleted in the app): the next sync brings it back once, with its content and type as they were, and the sync after
     * that finds it on Dropbox under its own name and adds no second copy.
     */
    @Test
    public void aPasswordLostOnThePhoneComesBackOnceFromDropbox() throws Exception {
        PasswordsFolderActivity folders = passwordFolders("Bank");
        File bank = new File(DropboxServer.root, "Dropbox Locker/ann@example.com/Mobile Locker/Passwords/Bank");
        syncFolders(folders, () -> bank.isDirectory() && bank.list().length == 2);
        String folderId = String.valueOf(passwordFolder("Bank").getId());
        app.melvenex.PasswordCardDao cards = new app.melvenex.PasswordCardDao(ctx);
        cards.openReadableDatabase();
        app.melvenex.PasswordCard lost = (app.melvenex.PasswordCard) cards.getCardsByFolderId(folderId).get(0);
        cards.close();
        // The decrypted content is kept to compare with the restored copy.
        String content = crypto.CryptoUtils.readDecryptedFile(lost.getLocation());
        assertTrue(new File(lost.getLocation()).delete());
        // Removing both the file and its row reproduces a loss on the phone, not a delete made in
        // the app.
        cards.deleteCard(lost.getId());

        // The restoring sync is done when the folder has one password row again.
        syncFolders(folders, () -> cards.countCardsInFolder(folderId) == 1);
        cards.openReadableDatabase();
        app.melvenex.PasswordCard restored = (app.melvenex.PasswordCard) cards.getCardsByFolderId(folderId).get(0);
        cards.close();
        // Content and type must match the lost card; the restored file may lie at another
        // location.
        assertEquals(content, crypto.CryptoUtils.readDecryptedFile(restored.getLocation()));
        assertEquals(lost.getType(), restored.getType());
        int listed = CloudService.cloudItems.size();
        // A further sync must find the password on Dropbox and add no second row or remote file.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cards.countCardsInFolder(folderId));
        assertEquals(2, bank.list().length);
    }

    /**
     * A signed-in user's credit card in the wallet folder "Bank", backed up to Dropbox, is lost on the phone (its file
     * and row, not deleted in the app): the next sync brings it back once, with its content and type as they were, and the sync
     * after that adds no second copy.
     */
    @Test
    public void aWalletCardLostOnThePhoneComesBackOnceFromDropbox() throws Exception {
        CloudTestSupport.signIn();
        ActivityController<MainActivity> home = connectFromTheCloudTab();
        CloudTestSupport.select(home.get(), AppState.StartScreen.Home);
        // Home tile 9 is the wallet folders screen; one folder, Bank, with one credit card.
        WalletsFolderActivity folders = AppStart.tile(home.get(), 9, WalletsFolderActivity.class);
        folders.findViewById(R.id.fab).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText("Bank");
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
        folders = AppStart.next(folders, WalletsFolderActivity.class);
        walletTile(folders, "Bank", R.id.fl_ripple);
        WalletActivity wallet = AppStart.next(folders, WalletActivity.class);
        wallet.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(wallet, WalletTypeActivity.class);
        types.findViewById(R.id.rl_credit_card).performClick();
        ActivityAddCreditCard form = AppStart.next(types, ActivityAddCreditCard.class);
        ((EditText) form.findViewById(R.id.txtCardTitle)).setText("Savings");
        ((EditText) form.findViewById(R.id.txtCardName)).setText("Ann Lee");
        shadowOf(form).clickMenuItem(R.id.action_save);
        folders = AppStart.back(AppStart.next(form, WalletActivity.class), WalletsFolderActivity.class);
        File bank = new File(DropboxServer.root, "Dropbox Locker/ann@example.com/Mobile Locker/Wallets/Bank");
        // One card plus the folder key file.
        syncFolders(folders, () -> bank.isDirectory() && bank.list().length == 2);
        String folderId = String.valueOf(walletFolder("Bank").getId());
        app.wallet2.WalletCardDao cards = new app.wallet2.WalletCardDao(ctx);
        cards.openReadable();
        app.wallet2.WalletCard lost = (app.wallet2.WalletCard) cards.getCardsByFolder(folderId).get(0);
        cards.close();
        String content = crypto.CryptoUtils.readDecryptedFile(lost.getWalletCardLocation());
        assertTrue(new File(lost.getWalletCardLocation()).delete());
        // As with the password, the file and the row go, but the folder stays.
        cards.deleteCard(lost.getId());

        // Restoring is done when Bank has one card row again.
        syncFolders(folders, () -> cards.countByFolder(folderId) == 1);
        cards.openReadable();
        app.wallet2.WalletCard restored = (app.wallet2.WalletCard) cards.getCardsByFolder(folderId).get(0);
        cards.close();
        assertEquals(content, crypto.CryptoUtils.readDecryptedFile(restored.getWalletCardLocation()));
        // Type and type id are compared as one string, so a mismatch in either shows both values.
        assertEquals(lost.getType() + "/" + lost.getTypeId(), restored.getType() + "/" + restored.getTypeId());
        int listed = CloudService.cloudItems.size();
        // One folder, so listed + 1 marks the next sync's listing; after it there is still one
        // card and two remote entries.
        syncFolders(folders, () -> CloudService.cloudItems.size() == listed + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cards.countByFolder(folderId));
        assertEquals(2, bank.list().length);
    }

    /**
     * The passwords' folder screen, reached from the home after Dropbox is connected, with each folder made there
     * holding a Wi-Fi password "<name> Wi-Fi".
     */
    private PasswordsFolderActivity passwordFolders(String... names) throws Exception {
        CloudTestSupport.signIn();
        ActivityController<MainActivity> home = connectFromTheCloudTab();
        CloudTestSupport.select(home.get(), AppState.StartScreen.Home);
        // Home tile 10 opens the password folders screen.
        PasswordsFolderActivity folders = AppStart.tile(home.get(), 10, PasswordsFolderActivity.class);
        // Every folder is created first, and then each gets its password.
        for (String name : names) {
            folders.findViewById(R.id.fab).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_AlbumName)).setText(name);
            ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveAction")).performClick();
            folders = AppStart.next(folders, PasswordsFolderActivity.class);
        }
        for (String name : names) {
            folderTile(folders, R.id.passwordFolderListView, name, R.id.fl_ripple);
            MyPasswordActivity passwords = AppStart.next(folders, MyPasswordActivity.class);
            passwords.findViewById(R.id.fab).performClick();
            PasswordsTypeActivity types = AppStart.next(passwords, PasswordsTypeActivity.class);
            types.findViewById(R.id.cardWifi).performClick();
            PasswordFieldsActivity form = AppStart.next(types, PasswordFieldsActivity.class);
            RecyclerView fields = form.findViewById(R.id.rv_PasswordFields);
            // Lays out the field list so its rows exist as children before getChildAt reads them.
            AppStart.layout(fields);
            ((EditText) fields.getChildAt(0).findViewById(R.id.etTxtName)).setText(name + " Wi-Fi");
            ((EditText) fields.getChildAt(2).findViewById(R.id.etTxtName)).setText("s3cret");
            shadowOf(form).clickMenuItem(R.id.action_save);
            // Saving returns to the folder's password list; going back returns to the folder
            // screen the next pass uses.
            folders = AppStart.back(AppStart.next(form, MyPasswordActivity.class), PasswordsFolderActivity.class);
        }
        return folders;
    }

    /** The password folder of that name as the app stores it (id 0 when there is none). */
    private app.melvenex.PasswordFolder passwordFolder(String name) {
        // The database is opened for the lookup and always closed, even when getFolder throws.
        app.melvenex.PasswordFolderDatabase db = new app.melvenex.PasswordFolderDatabase(ctx);
        db.openReadableDatabase();
        try {
            return db.getFolder(db.getFolderIdByName(name));
        } finally {
            db.close();
        }
    }

    /** Taps the view given of the wallet folder's tile. */
    private static void walletTile(WalletsFolderActivity folders, String name, int view) {
        folderTile(folders, R.id.walletfolderListView, name, view);
    }

    /** Taps the view given of the tile of the folder of that name in the folder screen's grid. */
    private static void folderTile(android.app.Activity folders, int grid, String name, int view) {
        // Each tile is built from the grid's adapter, so finding it does not depend on the grid
        // having laid out its children.
        android.widget.ListAdapter tiles = ((GridView) folders.findViewById(grid)).getAdapter();
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, new android.widget.FrameLayout(folders));
            // Names are matched exactly; the first matching tile gets the click on the given view.
            if (name.equals(((TextView) tile.findViewById(R.id.textFolderName)).getText().toString())) {
                tile.findViewById(view).performClick();
                return;
            }
        }
        // No tile with that name fails the test with the name as the message.
        throw new AssertionError(name);
    }

    /** The wallet folder of that name as the app stores it (id 0 when there is none). */
    private app.wallet2.CardFolder walletFolder(String name) {
        // The dao is opened for the lookup and always closed in finally.
        WalletFolderDao dao = new WalletFolderDao(ctx);
        dao.openReadable();
        try {
            return dao.getFolderById(dao.getFolderIdByName(name));
        } finally {
            dao.close();
        }
    }

    /** Syncs the wallets or passwords from the folder screen's cloud button, until done and the sync thread and its up- and downloads have ended. */
    private static void syncFolders(android.app.Activity folders, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Only the clicking activity is shadowed; the sync it starts runs on other threads, hence
        // the polling.
        shadowOf(folders).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(done);
        // Done alone can come true while transfers still run, so it also waits until no thread's
        // stack has a frame from the sync or either transfer task; startsWith also matches their
        // inner and anonymous classes.
        AppStart.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(com.valmetec.dropbox.DropBoxDownloadActivity.class.getName())
                        || frame.getClassName().startsWith(DropboxUploadTask.class.getName())
                        || frame.getClassName().startsWith(CloudDownloadTask.class.getName())));
    }

    @Test
    public void listingRecordsAPlaylistsDropboxPathForItsDelete() throws Exception {
        String audios = "/Dropbox Locker/FolderLockFree/Mobile Locker/Audios";
        // Only a remote folder for the playlist exists, plus the local playlist row with the same
        // name.
        connected().client.files().createFolder(audios + "/Road Trip");
        new audiolist.AlbumFileHelper().createAlbum(ctx, "Road Trip");

        // Listing the Audios category must write the remote path into the playlist's row, which a
        // later delete of the playlist uses.
        new DropboxCloudBackup(ctx, AppConstants.FileCategory.Music.ordinal())
                .listFolders(audios, new CloudTestSupport.Screen(), AppConstants.FileCategory.Music.ordinal());

        assertEquals(audios + "/Road Trip", CloudTestSupport.roadTrip(ctx).getFilePath());
    }

    /**
     * A user signed in online backs up the playlist's two tracks encrypted, with the playlist's key file beside them;
     * after the tracks are deleted locally the next sync brings them back byte for byte.
     */
    @Test
    public void aSignedInUsersTracksComeBackAfterARestore() throws Exception {
        // Signed in, so the tracks went up encrypted, next to the playlist's key file.
        CloudTestSupport.Vault vault = signedInTracksBackedUp();

        vault.deleteLocalCopies();
        assertTracksComeBack(vault);
    }

    /**
     * The folder key file written in one session is read back in the next: after the app restarts (no key in memory,
     * no one signed in) the user signs in again, and the deleted tracks come back byte for byte.
     */
    @Test
    public void aSignedInUsersTracksComeBackAfterARestart() throws Exception {
        CloudTestSupport.Vault vault = signedInTracksBackedUp();
        // Clearing the selected account and reloading the folder registry drops every key held in
        // memory, as a fresh start does.
        AccountVault.selectAccount(null);
        FolderRegistry.loadFolders(ctx);
        // Signing in again must load the folder keys back, so the restored tracks can be
        // decrypted.
        CloudTestSupport.signInAgain();

        vault.deleteLocalCopies();
        assertTracksComeBack(vault);
    }

    /**
     * A Pro user's playlist backed up to Dropbox is restored on another phone signed in to the same account: there the
     * playlist has no row, no tracks and no key file, and no key is in memory; the sync brings the tracks back byte for
     * byte, decrypted with the key file it fetches from the playlist's Dropbox folder.
     */
    @Test
    public void aProUsersTracksComeBackOnANewDevice() throws Exception {
        CloudTestSupport.Vault vault = signedInTracksBackedUp(true);
        // The playlist's local folder is the parent of its first track (vault index 2).
        File playlist = vault.stored.get(2).getParentFile();
        AccountVault.selectAccount(null);
        FolderRegistry.loadFolders(ctx);
        // The playlist's row, tracks, key file and folder all go, leaving a phone that has never
        // held it.
        AudioAlbumDatabase db = new AudioAlbumDatabase(ctx);
        db.open();
        db.removeAlbum(vault.playlistId());
        db.close();
        for (File file : playlist.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(playlist.delete());
        CloudTestSupport.signInAgain();

        assertTracksComeBack(vault);
        // The restore also fetched the key file from the playlist's Dropbox folder.
        assertTrue(new File(playlist, EncKeyLib.FOLDER_KEY_FILE).isFile());
    }

    /** Signed in online and connected from the Cloud tab, the vault's tracks backed up encrypted beside their folder's key file. */
    private CloudTestSupport.Vault signedInTracksBackedUp() throws Exception {
        return signedInTracksBackedUp(false);
    }

    /** As signedInTracksBackedUp, signed in as a Pro user or not. */
    private CloudTestSupport.Vault signedInTracksBackedUp(boolean pro) throws Exception {
        CloudTestSupport.signIn(pro);
        connectFromTheCloudTab();
        CloudTestSupport.Vault vault = new CloudTestSupport.Vault(ctx);
        // Remote playlist folder under the signed-in account's path.
        File playlist = new File(DropboxServer.root, "Dropbox Locker/ann@example.com/Mobile Locker/Audios/" + CloudTestSupport.Vault.PLAYLIST);

        // Maps a vault index to its remote file: the original's name, encoded by MyBase64.
        java.util.function.IntFunction<File> remote = i -> new File(playlist, MyBase64.encodeFileName(vault.originals.get(i).getName()));
        // The tracks are indexes 2 and 3; waiting for a non-zero length, not just existence, means
        // the upload has written data.
        syncTracks(() -> remote.apply(2).length() > 0 && remote.apply(3).length() > 0);
        for (int i = 2; i < 4; i++) {
            // Encrypted tracks must differ from the originals byte for byte.
            assertFalse(java.util.Arrays.equals(vault.originalBytes.get(i), Files.readAllBytes(remote.apply(i).toPath())));
        }
        assertTrue(new File(playlist, EncKeyLib.FOLDER_KEY_FILE).isFile());
        return vault;
    }

    /** The next sync brings the deleted tracks back as they were stored. */
    private static void assertTracksComeBack(CloudTestSupport.Vault vault) throws Exception {
        // The deleted tracks are back when the playlist lists two again.
        syncTracks(() -> vault.tracks().size() == 2);
        for (File track : vault.stored.subList(2, 4)) {
            // The restored files must equal the bytes the vault stored, looked up by file name,
            // not the plain originals.
            assertArrayEquals(vault.storedBytes.get(track.getName()), Files.readAllBytes(track.toPath()));
        }
    }

    /** Syncs the tracks from the audio screen's cloud button, until done and the sync has ended. */
    private static void syncTracks(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // A fresh audio screen for each sync, so its menu click starts a new sync.
        AudioPlayListActivity audioScreen = Robolectric.buildActivity(AudioPlayListActivity.class).setup().get();
        shadowOf(audioScreen).clickMenuItem(R.id.action_cloud);
        AppStart.waitFor(done);
        // Blocks until the sync has ended, so the next step does not overlap it.
        CloudTestSupport.waitForSyncEnd(audioScreen);
    }

    /** Where the stand-in keeps the vault file i (the photos, then the tracks) under its encoded name. */
    private static File remote(CloudTestSupport.Vault vault, int i) {
        // e.g. i = 3 gives Audios/PLAYLIST/ plus the encoded name of the fourth original; i = 0
        // gives the album under Photos.
        String folder = i < 2 ? "Photos/" + CloudTestSupport.Vault.ALBUM : "Audios/" + CloudTestSupport.Vault.PLAYLIST;
        return new File(DropboxServer.root, "Dropbox Locker/FolderLockFree/Mobile Locker/" + folder + "/"
                + MyBase64.encodeFileName(vault.originals.get(i).getName()));
    }

    /** Syncs the photos (no screen offers it: the sync the code runs per category) and the tracks (the audio screen's cloud button). */
    private AudioPlayListActivity sync(android.app.Activity home, java.util.concurrent.Callable<Boolean> photosDone) throws Exception {
        // startSync syncs the category set here, so it must be set before the call.
        AppConstants.syncCategory = AppConstants.FileCategory.Photos.ordinal();
        com.valmetec.dropbox.DropBoxDownloadActivity.startSync(home, new CloudTestSupport.Screen());
        // photosPending must also clear, or the photo sync could still be running when the tracks'
        // sync starts.
        AppStart.waitFor(() -> photosDone.call() && !AppConstants.photosPending);
        AudioPlayListActivity audioScreen = Robolectric.buildActivity(AudioPlayListActivity.class).setup().get();
        shadowOf(audioScreen).clickMenuItem(R.id.action_cloud);
        return audioScreen;
    }

    @Test
    public void theOlderHomesCloudButtonOpensTheDropboxLoginThenTheSync() throws Exception {
        // The older home is the features screen opened from the start screen.
        com.valmetec.folderlock_v1.FeaturesActivity features = AppStart.olderHome(AppStart.home());
        features.findViewById(R.id.btnCloud).performClick();

        // The cloud button first starts the Dropbox login screen.
        android.content.Intent login = shadowOf(features).getNextStartedActivity();
        assertEquals(com.valmetec.dropbox.DropboxLoginActivity.class.getName(), login.getComponent().getClassName());
        // Building the login from the started intent runs its setup, which registers the app and
        // then starts the sync screen.
        ActivityController<com.valmetec.dropbox.DropboxLoginActivity> loginScreen =
                Robolectric.buildActivity(com.valmetec.dropbox.DropboxLoginActivity.class, login).setup();

        assertTrue(ctx.getSharedPreferences("Cloud", 0).getBoolean("isAppRegisterd", false));
        assertEquals(com.valmetec.dropbox.DropBoxDownloadActivity.class.getName(),
                shadowOf(loginScreen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersBackupSendsThePhotoEncryptedUnderItsEncodedNameAndKeepsItHiddenLocally() throws Exception {
        CloudTestSupport.signIn();
        // Signed in and connected, so uploads are encrypted.
        DropboxSessionManager session = connected();
        byte[] plain = "JPEG-DATA-0123456789".getBytes(StandardCharsets.US_ASCII);
        // The vault keeps the file as beach#jpg; the upload goes under the encoded name of
        // beach.jpg, as the remote path below shows.
        File photo = new File(trip, "beach#jpg");
        Files.write(photo.toPath(), plain);
        // Reverses the file's header in place, the form the vault holds it in; hidden is kept to
        // check the upload leaves it untouched.
        StorageUtils.reverseFileHeader(photo);
        byte[] hidden = Files.readAllBytes(photo.toPath());
        CloudItem item = new CloudItem();
        // The upload table maps the local path to done; false before the upload, true after.
        Hashtable uploads = new Hashtable();
        uploads.put(photo.getAbsolutePath(), false);
        item.setUploadTable(uploads);
        CloudService.cloudItems.add(item);
        CloudTestSupport.Screen screen = new CloudTestSupport.Screen();

        new DropboxUploadTask(ctx, session.client, PHOTOS + "/Trip", photo.getAbsolutePath(),
                AppConstants.FileCategory.Photos.ordinal(), item, false, screen).execute();

        // The remote file lies under the album folder Trip with the encoded plain name.
        File remote = new File(DropboxServer.root, PHOTOS.substring(1) + "/Trip/" + MyBase64.encodeFileName("beach.jpg"));
        // Waits for the upload's done mark and at least one screen refresh.
        AppStart.waitFor(() -> Boolean.TRUE.equals(uploads.get(photo.getAbsolutePath())) && screen.refreshes > 0);
        File opened = new File(trip, "opened");
        // Decrypting the remote file with the album's key must give back the plain bytes.
        assertTrue(new EncKeyLib().decryptFile(remote, opened, new WalletFile(opened.getAbsolutePath())));
        assertArrayEquals(plain, Files.readAllBytes(opened.toPath()));
        // The local copy stays in its hidden form after the upload.
        assertArrayEquals(hidden, Files.readAllBytes(photo.toPath()));
        assertFalse(AppConstants.photosPending);
    }

    @Test
    public void listingShowsTheRemoteAlbumWithTheFilesToRestoreAndNotItsKeyFile() throws Exception {
        DropboxSessionManager session = connected();
        // An album Sea with one photo under its encoded name and a folder key file.
        session.client.files().createFolder(PHOTOS + "/Sea");
        session.client.files().upload(PHOTOS + "/Sea/" + MyBase64.encodeFileName("wave.jpg"))
                .uploadAndFinish(new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        session.client.files().upload(PHOTOS + "/Sea/" + EncKeyLib.FOLDER_KEY_FILE).uploadAndFinish(new java.io.ByteArrayInputStream(new byte[]{4}));

        java.util.ArrayList items = new DropboxCloudBackup(ctx, AppConstants.FileCategory.Photos.ordinal())
                .listFolders(PHOTOS, new CloudTestSupport.Screen(), AppConstants.FileCategory.Photos.ordinal());

        CloudItem sea = null;
        for (Object o : items) {
            if ("Sea".equals(((CloudItem) o).getFolderName())) sea = (CloudItem) o;
        }
        // Two remote files but one download: the key file is not offered for restore.
        assertEquals(1, sea.getDownloadCount());
        // The download table's key is the remote file's metadata string, which contains the
        // encoded name.
        assertTrue(sea.getDownloadTable().keys().nextElement().toString().contains(MyBase64.encodeFileName("wave.jpg")));
    }

    @Test
    public void aSignedInUsersRestoreDecryptsTheRemotePhotoIntoTheVault() throws Exception {
        CloudTestSupport.signIn();
        // the album's key in this session: the sign-in loaded the account's folder keys in place of setUp's
        CloudTestSupport.registerFolderKey(trip, KEY);
        DropboxSessionManager session = connected();
        byte[] plain = "JPEG-RESTORED-0123456789".getBytes(StandardCharsets.US_ASCII);
        File source = tmp.newFile("sea.jpg");
        Files.write(source.toPath(), plain);
        File sealed = tmp.newFile("sealed");
        // Registers KEY for the temporary root that holds source, so encryptFile seals it with the
        // same key the Trip album has.
        CloudTestSupport.registerFolderKey(source.getParentFile(), KEY);
        assertTrue(new EncKeyLib().encryptFile(source, sealed, null));
        String path = PHOTOS + "/Trip/" + MyBase64.encodeFileName("sea.jpg");
        session.client.files().upload(path).uploadAndFinish(new java.io.FileInputStream(sealed));
        // The download task and its table are keyed by the metadata's string form.
        String metadata = session.client.files().getMetadata(path).toString();
        Hashtable downloads = new Hashtable();
        downloads.put(metadata, false);
        CloudItem item = new CloudItem();
        item.setDownloadTable(downloads);
        CloudService.cloudItems.add(item);

        new CloudDownloadTask(ctx, session.client, metadata, trip.getAbsolutePath(),
                AppConstants.FileCategory.Photos.ordinal(), item, false, new CloudTestSupport.Screen()).execute();

        AppStart.waitFor(() -> Boolean.TRUE.equals(downloads.get(metadata)));
        // The restore writes the file as sea#jpg in the album, in hidden form; reversing the
        // header again gives the plain bytes to compare.
        File restored = new File(trip, "sea#jpg");
        StorageUtils.reverseFileHeader(restored);
        assertArrayEquals(plain, Files.readAllBytes(restored.toPath()));
    }

    /**
     * A free user's restore of a photo that was deleted from Dropbox (on another device) after the listing: the
     * transfer fails, so nothing is recorded in the vault and the entry is not marked downloaded.
     */
    @Test
    public void aRestoreWhoseTransferFailsRecordsNothing() throws Exception {
        DropboxSessionManager session = connected();
        String path = PHOTOS + "/Trip/" + MyBase64.encodeFileName("sea.jpg");
        session.client.files().upload(path).uploadAndFinish(new java.io.ByteArrayInputStream("JPEG-SEA".getBytes(StandardCharsets.US_ASCII)));
        // Metadata is read while the file exists; the delete after it makes the later transfer
        // fail.
        String metadata = session.client.files().getMetadata(path).toString();
        Hashtable downloads = new Hashtable();
        downloads.put(metadata, false);
        CloudItem item = new CloudItem();
        item.setDownloadTable(downloads);
        CloudService.cloudItems.add(item);
        session.client.files().delete(path);

        CloudDownloadTask task = new CloudDownloadTask(ctx, session.client, metadata, trip.getAbsolutePath(),
                AppConstants.FileCategory.Photos.ordinal(), item, false, new CloudTestSupport.Screen());
        task.execute();

        // The task gives no done mark on failure, so the test waits on the AsyncTask status
        // instead.
        AppStart.waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The entry stays FALSE and no Trip album row exists (id 0), so the failure left no
        // record.
        assertEquals(Boolean.FALSE, downloads.get(metadata));
        assertEquals(0, new com.valmetec.folderlock_v1.photos.AlbumDatabase(ctx).getAlbumByName("Trip").getId());
    }

    @Test
    public void deletingRemovesTheRemoteFile() throws Exception {
        DropboxSessionManager session = connected();
        String path = PHOTOS + "/Trip/" + MyBase64.encodeFileName("old.jpg");
        session.client.files().upload(path).uploadAndFinish(new java.io.ByteArrayInputStream(new byte[]{9}));

        // An empty string back from deleteDropboxFile is taken as success, and the remote file
        // must be gone.
        assertEquals("", DropboxCloudBackup.deleteDropboxFile(session, path));

        assertFalse(new File(DropboxServer.root, path.substring(1)).exists());
    }
}

/*
 * Wallet-folder screen: loads folder records through WalletFolderDao into a GridView via
 * WalletFolderAdapter, shown as tiles or a list according to a mode saved in PreferenceStore. A
 * floating button opens a dialog that creates a folder on disk, inserts its record and relaunches
 * the screen. Tapping a folder stores its id in AppState and opens WalletActivity. The cloud menu
 * item starts a sync for whichever provider is signed in. SecurityLockState.active is set true in
 * onCreate and cleared before each deliberate navigation, and onPause exits the process while it
 * is still true. The sync code calls refreshMenu and reloadWallets through IUpdateScreen.
 */
package com.valmetec.folderlock_v1.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.dropbox.CloudService;
import com.valmetec.dropbox.DropBoxDownloadActivity;
import com.valmetec.fl10encryption.drivehelper.DriveSyncService;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.Password.PasswordsFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.onedrivepack.OneDriveSyncActivity;
import com.rey.material.app.Dialog;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.cloud.AppConstants;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderAdapter;
import app.wallet2.WalletFolderDao;
import app.wallet2.PreferenceStore;

import app.adapters.AlbumExpandableAdapter;
import preferences.SyncPreferences;
import account.AccountProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletsFolderActivity extends BaseActivity implements IUpdateScreen {

    /**
     * A new DAO is created for each operation, and each use opens and then closes it, so no
     * connection stays open between calls.
     */
    private WalletFolderDao walletStore;
    private WalletFolderAdapter walletAdapter;
    private FloatingActionButton addFab;
    private GridView gridView;
    final Context context = this;
    /**
     * Replaced on every refreshWalletList and passed to the adapter, so a grid position indexes
     * the same CardFolder in the click handler.
     */
    private ArrayList wallets;
    /**
     * Result of the last name check in the create dialog, read right after it is set.
     */
    private boolean duplicateFound = false;
    int pendingViewMode = 0;
    /**
     * Holds a ViewMode ordinal; onCreate overwrites it with the saved preference before the first
     * load.
     */
    int viewMode = ViewMode.Tile.ordinal();
    LinearLayout anchorLayout;
    /**
     * Toggled by showViewOptions to decide between showing and dismissing the popup.
     */
    boolean popupShowing = false;
    PopupWindow popupWindow;
    boolean appRegistered = false;
    /**
     * Set by the dialog's save action before insertWallet reads it, so insertWallet must not be
     * called before a name is entered.
     */
    String walletName;
    MenuItem syncMenuItem;
    GoogleDriveSyncActivity driveSync;
    /**
     * Static, so the Drive session created in one onCreate survives into later instances; the
     * Drive sync branch does nothing while it is null.
     */
    static SharedPreferences cloudPrefs;
    static DriveSyncService driveSession;

    /**
     * Ordinals are what get saved (Tile 0, List 1), so reordering the constants would change the
     * meaning of stored preferences.
     */
    public enum ViewMode {
        Tile,
        List
    }

    /**
     * Builds a CardFolder whose location is the plain concatenation rootDir + walletsDir +
     * walletName and adds it to the store; any exception is printed and swallowed, and the DAO is
     * closed in finally either way.
     */
    public void insertWallet() {
        CardFolder walletItem = new CardFolder();
        walletItem.setName(walletName);
        walletItem.setLocation(FolderPaths.rootDir + FolderPaths.walletsDir + walletName);
        walletStore = new WalletFolderDao(context);
        try {
            walletStore.openWritable();
            walletStore.addFolder(walletItem);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            if (walletStore != null) {
                walletStore.close();
            }
        }
    }

    /**
     * Reloads every folder from the store and builds a fresh adapter in the current view mode. It
     * is called at startup, after a view-mode change and from reloadWallets. On an exception the
     * message is printed and the grid keeps its previous adapter and list.
     */
    public void refreshWalletList() {
        walletStore = new WalletFolderDao(context);
        try {
            walletStore.openReadable();
            wallets = (ArrayList) walletStore.getFolders();
            walletAdapter = new WalletFolderAdapter(context, android.R.layout.simple_list_item_1, wallets);
            walletAdapter.setViewMode(viewMode);
            // Column count comes from StorageUtils using the current orientation; the boolean is
            // true for tile mode and false for list mode.
            if (viewMode == ViewMode.Tile.ordinal()) {
                gridView.setNumColumns(StorageUtils.getOrientationCode(WalletsFolderActivity.this, StorageUtils.getScreenOrientation(WalletsFolderActivity.this), true));
            } else {
                gridView.setNumColumns(StorageUtils.getOrientationCode(WalletsFolderActivity.this, StorageUtils.getScreenOrientation(WalletsFolderActivity.this), false));
            }
            gridView.setAdapter(walletAdapter);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            if (walletStore != null) {
                walletStore.close();
            }
        }
    }

    /**
     * Inflates a popup holding an expandable list with a single "view by" group and two children,
     * tile and list; choosing one saves the mode and redraws the grid.
     */
    public void showViewOptions() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View some_view = layoutInflater.inflate(R.layout.popup_window_expandable, null);

        popupWindow = new PopupWindow(some_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background is set together with outside-touchable so a touch outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        List<String> groupList = new ArrayList<String>();
        final HashMap<String, List<String>> childMap = new HashMap<String, List<String>>();
        List<String> childList = new ArrayList<String>();
        ArrayList<Integer> overflowList = new ArrayList<Integer>();
        final ExpandableListView expList = (ExpandableListView) some_view.findViewById(R.id.expListview);

        groupList.add(getResources().getString(R.string.view_by));
        childList.add(getResources().getString(R.string.tile));
        childList.add(getResources().getString(R.string.list));

        childMap.put(groupList.get(0), childList);
        AlbumExpandableAdapter ExpAdapter = new AlbumExpandableAdapter(this, groupList, childMap);
        expList.setAdapter(ExpAdapter);
        // The only group is expanded at once, so both choices show without an extra tap.
        expList.expandGroup(0);
        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String selected = childMap.get(groupList.get(groupPosition)).get(childPosition).toString();
                // These comparisons use R.string.list and R.string.tile, the same resources the
                // entries come from, so they match in every locale.
                if (selected.equals(getResources().getString(R.string.list))) {
                    viewMode = ViewMode.List.ordinal();
                    PreferenceStore.getInstance(WalletsFolderActivity.this).setViewByFolder(viewMode);
                }
                if (selected.equals(getResources().getString(R.string.tile))) {
                    viewMode = ViewMode.Tile.ordinal();
                    PreferenceStore.getInstance(WalletsFolderActivity.this).setViewByFolder(viewMode);
                }
                // Runs after either branch; if the text matched neither string, the grid is
                // rebuilt with the unchanged mode.
                refreshWalletList();
                popupWindow.dismiss();
                return false;
            }

        });


        // onOptionsItemSelected sets popupShowing to false before calling here, so opening from
        // the menu always takes the show branch.
        if (!popupShowing) {
            popupWindow.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);
            popupShowing = true;
        } else {
            popupWindow.dismiss();
            popupShowing = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewMode == ViewMode.Tile.ordinal()) {
            gridView.setNumColumns(StorageUtils.getOrientationCode(WalletsFolderActivity.this, StorageUtils.getScreenOrientation(WalletsFolderActivity.this), true));
        } else {
            gridView.setNumColumns(StorageUtils.getOrientationCode(WalletsFolderActivity.this, StorageUtils.getScreenOrientation(WalletsFolderActivity.this), false));
        }

        walletAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_wallets);

        AppState.init(this);
        UiHelper.setStatusBarStyle(this);
        AppState.email = AccountProvider.getInstance(this).getEmail();
        addFab = findViewById(R.id.fab);
        addFab.setColorNormal(getResources().getColor(R.color.ColorWhite));
        addFab.setIcon(R.drawable.ic_fab_create_folder);
        anchorLayout = findViewById(R.id.ll_anchor);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.walletsFolders);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        // Read before the first refreshWalletList, so the initial render already uses the saved
        // mode.
        viewMode = PreferenceStore.getInstance(this).getViewByFolder();

        if (addFab != null) {
            addFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(WalletsFolderActivity.this);
                    dialog.setContentView(R.layout.dialog_add_album_or_folder);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
                    dialog.cornerRadius(20f);
                    dialog.setTitle(getResources().getString(R.string.lbl_Create_Folder));
                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    // The dialog takes 80% of the screen width, e.g. 1080 px wide gives
                    // (int)(864.0) = 864 px.
                    int dialogWidth = (int) (displaymetrics.widthPixels * 0.80);
                    int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.layoutParams(dialogWidth, dialogHeight);
                    final EditText albumName = (EditText) dialog.findViewById(R.id.et_AlbumName);
                    dialog.positiveAction(R.string.save).negativeAction(R.string.cancel);
                    dialog.positiveActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trimmed, so a name of only spaces becomes empty and falls through to
                            // the "enter wallet name" branch.
                            WalletsFolderActivity.this.walletName = albumName.getEditableText().toString().trim();
                            // Built before the length check, but it is only used once the name is
                            // known to be non-empty.
                            File folder = new File(FolderPaths.rootDir + FolderPaths.walletsDir + walletName);
                            walletStore = new WalletFolderDao(context);
                            walletStore.openReadable();
                            duplicateFound = walletStore.hasFolderName(walletName);
                            walletStore.close();

                            if (walletName.length() > 0) {
                                if (!folder.exists() && !duplicateFound) {
                                    // The record is inserted only when mkdirs succeeds; if it
                                    // returns false, no record is added, no message is shown and
                                    // the dialog stays open.
                                    if (folder.mkdirs()) {
                                        insertWallet();
                                        // Cleared before relaunching so this instance's onPause
                                        // does not exit the process.
                                        SecurityLockState.active = false;
                                        Toast.makeText(WalletsFolderActivity.this, "Wallet created successfully", Toast.LENGTH_SHORT).show();
                                        // Starts a new instance of this screen and finishes the
                                        // current one, so the list is rebuilt with the new folder
                                        // in it.
                                        Intent intent = new Intent(WalletsFolderActivity.this, WalletsFolderActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // Names longer than 8 characters are cut to their first 9 for
                                    // the message, e.g. "TravelCards" (11) shows "TravelCar
                                    // already exist"; since length is at least 9 here,
                                    // substring(0, 9) is in range.
                                    if (walletName.length() > 8) {
                                        Toast.makeText(WalletsFolderActivity.this.context, walletName.substring(0, 9) + " already exist", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(WalletsFolderActivity.this.context, walletName + " already exist", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(WalletsFolderActivity.this, "Please enter wallet name .", Toast.LENGTH_SHORT).show();
                                albumName.setFocusable(true);
                            }
                        }
                    });

                    dialog.negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
        // From here on, any pause not preceded by clearing this flag ends the process in onPause.
        SecurityLockState.active = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gridView = (GridView) findViewById(R.id.walletfolderListView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
                // pos indexes the same list handed to the adapter in refreshWalletList.
                AppState.currentFolderId = ((CardFolder) wallets.get(pos)).getId();
                SecurityLockState.active = false;
                Intent intent = new Intent(WalletsFolderActivity.this, WalletActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Needs gridView and viewMode set above, since it configures columns and the adapter on
        // them.
        refreshWalletList();

        try {
            // Inside try so a failure here is printed and onCreate continues; the toast shows only
            // when some provider name is stored.
            if (!PreferenceStore.getInstance(this).getSignedInCloud().isEmpty()) {
                StringBuilder str = new StringBuilder();
                str.append("onCreate: getSignedInCloud");
                str.append(PreferenceStore.getInstance(this).getSignedInCloud());

                Toast.makeText(WalletsFolderActivity.this, "Selected Cloud: " + PreferenceStore.getInstance(this).getSignedInCloud(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }




        // The Drive session is created once at startup and kept in the static field for the sync
        // menu action.
        if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())) {

            /***
             * create Drive session
             */
            driveSession = GoogleDriveSyncActivity.createDriveService(this);

        }

        // For OneDrive, base setup is delegated to PasswordsFolderActivity.initBaseApplication
        // before any sync.
        if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())) {
            PasswordsFolderActivity.initBaseApplication(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_more_cloud, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MainActivity with the Home start screen and CLEAR_TOP, clearing the lock
        // flag first; super still runs after finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                SecurityLockState.active = false;
                AppState.startScreen = AppState.StartScreen.Home.toString();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            SecurityLockState.active = false;
            AppState.startScreen = AppState.StartScreen.Home.toString();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (item.getItemId() == R.id.action_more) {
            // Reset so showViewOptions always opens the popup from this menu item.
            popupShowing = false;
            showViewOptions();
        } else if (item.getItemId() == R.id.action_cloud) {

            /**
             * Check for network availability
             */
            if (StorageUtils.isNetworkConnected(this)) {
                // Setting the flag and then invalidating makes onPrepareOptionsMenu swap in the
                // syncing menu, which clears the flag again.
                AppConstants.walletPending = true;
                invalidateOptionsMenu();

                StringBuilder str = new StringBuilder();
                str.append("onOptionsItemSelected: SignInCloud: ");
                str.append(PreferenceStore.getInstance(this).getSignedInCloud());

                // The syncCategory field is set to the Wallet category ordinal to select what gets
                // synced.
                AppConstants.syncCategory = AppConstants.FileCategory.Wallet.ordinal();

                /**
                 * Check signed in cloud is dropbox
                 */
                if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.DropBox.toString())) {

                    // CloudService is started only while syncEnabled is false.
                    if (!AppConstants.syncEnabled) {
                        Intent serviceIntent = new Intent(WalletsFolderActivity.this, CloudService.class);
                        startService(serviceIntent);
                    }
                    cloudPrefs = this.getSharedPreferences("Cloud", Context.MODE_PRIVATE);
                    appRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);

                    str = new StringBuilder();
                    str.append("onOptionsItemSelected isAppRegisterd: ");
                    str.append(appRegistered);

                    // Sync starts only for a registered app; otherwise nothing more happens here
                    // and the syncing item stays until the menu is invalidated again.
                    if (appRegistered) {
                        Toast.makeText(WalletsFolderActivity.this, "Sync Start", Toast.LENGTH_SHORT).show();

                        DropBoxDownloadActivity.startSync(WalletsFolderActivity.this, WalletsFolderActivity.this);
                    }

                } else if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())) {
                    /**
                     * create drive sync activity
                     */
                    if (driveSession != null) {
                        // Only built when a Drive session exists; it first checks that the
                        // "Wallets" folders are present on Drive.
                        driveSync = new GoogleDriveSyncActivity(this, this);
                        Toast.makeText(this, "Checking Folders Presence", Toast.LENGTH_SHORT).show();
                        driveSync.createSyncFolders(WalletsFolderActivity.driveSession, WalletsFolderActivity.this, "Wallets");
                    }

                } else if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())) {
                    Toast.makeText(this, "One Drive Sync Start", Toast.LENGTH_SHORT).show();
                    // OneDrive sync lists the "Wallets" children using the token stored in
                    // SyncPreferences, with this activity as the callback target.
                    OneDriveSyncActivity.listChildren(this, "Wallets", SyncPreferences.getInstance(this).getToken(), this);
                } else {
                    // With no provider signed in, the syncing state is undone and the user is sent
                    // to MainActivity on the Cloud start screen.
                    AppConstants.walletPending = false;
                    invalidateOptionsMenu();
                    Toast.makeText(WalletsFolderActivity.this, "No Cloud Selected", Toast.LENGTH_SHORT).show();
                    SecurityLockState.active = false;
                    AppState.startScreen = AppState.StartScreen.Cloud.toString();
                    Intent intent = new Intent(WalletsFolderActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Offline: the pending flag is reset and the normal menu restored without trying
                // any provider.
                AppConstants.walletPending = false;
                invalidateOptionsMenu();
                Toast.makeText(WalletsFolderActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving by any route that did not clear the flag, such as the home button or another
        // app, finishes this screen and terminates the process.
        if (SecurityLockState.active == true) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The flag is consumed on use, so the next prepare after another invalidate restores the
        // normal cloud menu.
        if (AppConstants.walletPending) {
            if (menu != null) {
                menu.clear();
            }
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_more_cloudsyncing, menu);
            AppConstants.walletPending = false;
            try {
                // The first item of the syncing menu gets the spinner layout; a failure is printed
                // and the menu still shows.
                syncMenuItem = menu.getItem(0);
                syncMenuItem.setActionView(R.layout.cloud_syncing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (menu != null) {
                menu.clear();

            }
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_more_cloud, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void reloadWallets() {
        refreshWalletList();
    }

}

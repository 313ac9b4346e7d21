/*
 * Shows the password folders recorded in a local folder database as a grid, and lets the user
 * create a folder, switch between tile and list layouts, and start a sync with whichever cloud the
 * preferences name as signed in. onCreate wires the create dialog and the grid click, then calls
 * loadPasswordFolders to fill the grid. Creating a folder makes a directory on disk, adds a
 * database row and restarts this screen; choosing a layout in the popup saves it and reloads the
 * grid. The shared flag SecurityLockState.exitOnPause decides whether onPause ends the process, so
 * each path here that opens another screen clears it first. AppConstants.walletPending is set
 * before a sync and read by onPrepareOptionsMenu to show a syncing menu; sync code can call
 * refreshMenu and reloadWallets to redraw the menu and grid.
 */
package com.valmetec.folderlock_v1.Password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.dropbox.CloudService;
import com.valmetec.dropbox.DropBoxDownloadActivity;
import com.valmetec.fl10encryption.drivehelper.DriveSyncService;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;
import com.valmetec.onedrivepack.BaseApplication;
import com.valmetec.onedrivepack.OneDriveSyncActivity;
import com.rey.material.app.Dialog;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;
import app.cloud.AppConstants;
import app.onedrive.OneDriveException;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderAdapter;
import app.melvenex.PasswordFolderDatabase;
import app.wallet2.PreferenceStore;

import callbacks.ItemCallback;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import preferences.SyncPreferences;
import account.AccountProvider;
import app.adapters.AlbumExpandableAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IUpdateScreen, and passes itself as that screen to the Dropbox, Drive and OneDrive
 * sync helpers, so they can ask it to redraw the menu or reload the folder grid.
 */
public class PasswordsFolderActivity extends BaseActivity implements IUpdateScreen
{
    final Context context = this;
    String folderName;
    /**
     * Each method that uses this field assigns a fresh PasswordFolderDatabase to it and opens and
     * closes it around one read or write.
     */
    private PasswordFolderDatabase database;
    /**
     * Raw list of PasswordFolder objects from the database; the grid click handler indexes it by
     * position, so it must be the same list the current adapter was built from.
     */
    private ArrayList passwordFolders;
    private PasswordFolderAdapter folderAdapter;
    private GridView folderGrid;
    /**
     * Set by the create dialog from the database lookup; true means a row with the typed name
     * already exists.
     */
    private boolean folderExists = false;
    GoogleDriveSyncActivity driveSync;
    PopupWindow viewPopup;
    LinearLayout anchorLayout;
    int selectedIndex = 0;
    /**
     * 0 means tile and 1 means list, matching the PasswordViewMode ordinals; read from
     * PreferenceStore in onCreate and written back when the popup changes it.
     */
    int viewMode = 0;
    MenuItem syncMenuItem;
    boolean isAppRegistered = false;
    static SharedPreferences cloudPreferences;
    /**
     * Only assigned in onCreate when Google Drive is the signed-in cloud; the cloud menu action
     * checks it for null before starting a Drive sync.
     */
    static DriveSyncService driveSession;

    /**
     * True while the view popup is open; the toggle at the end of showViewPopup flips it.
     */
    boolean popupShowing = false;
    public static BaseApplication baseApplication;

    /**
     * Replaces the static BaseApplication with a new one and initializes it with a callback whose
     * error path falls back to ItemCallback's own handling; onCreate calls this only when OneDrive
     * is the signed-in cloud.
     */
    public static void initBaseApplication(Activity activity)
    {
        baseApplication = new BaseApplication();
        ItemCallback<Void> placeHolderFolderCreationCallback =
                new ItemCallback<Void>(activity)
                {
                    @Override
                    public void onError(OneDriveException error)
                    {
                        super.onError(error);
                    }

                    @Override
                    public void onSuccess(Void result)
                    {
                        new StringBuilder().append("PlaceHolderFrag success result: ").append(result);
                    }
                };
        baseApplication.initialize(activity, placeHolderFolderCreationCallback);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_passwords);
        AppState.initAppState(this);
        UiHelper.setStatusBarStyle(this);


        FloatingActionButton createFolderfab = (FloatingActionButton) findViewById(R.id.fab);
        createFolderfab.setColorNormal(getResources().getColor(R.color.ColorWhite));
        createFolderfab.setIcon(R.drawable.ic_fab_create_folder);

        // Stores the current account's email in shared AppState for other screens.
        AppState.email = AccountProvider.getInstance(this).getEmail();

        anchorLayout = (LinearLayout) findViewById(R.id.ll_anchor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.passwordsFolders);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        // Read before loadPasswordFolders runs at the end of onCreate, because that method picks
        // the adapter mode and column count from it.
        viewMode = PreferenceStore.getInstance(this).getViewByPasswordFolder();

        // Any exception while reading or showing the signed-in cloud name is printed, and setup
        // continues.
        try {
            if(!PreferenceStore.getInstance(this).getSignedInCloud().isEmpty()){
                Toast.makeText(this, "Selected Cloud: " + PreferenceStore.getInstance(this).getSignedInCloud(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // At most one branch runs: Google Drive gets a Drive service in driveSession, OneDrive
        // gets its application object; any other cloud needs no setup here.
        if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())) {
            driveSession =GoogleDriveSyncActivity.createDriveService(this);
        }
        if (PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())) {
            initBaseApplication(this);
        }

        createFolderfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                final Dialog dialogAlbum = new Dialog(PasswordsFolderActivity.this);
                dialogAlbum.setContentView(R.layout.dialog_add_album_or_folder);
                dialogAlbum.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialogAlbum.titleColor(getResources().getColor(R.color.photo_album_title_color));
                dialogAlbum.cornerRadius(20);
                // Dialog width is 80% of the screen width, truncated to int; for example 1080 px
                // becomes 864 px.
                final int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
                dialogAlbum.layoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogAlbum.setTitle("Create Folder");
                final TextInputLayout textInputLayoutAlbum = (TextInputLayout) dialogAlbum.findViewById(R.id.text_input_layout);
                final EditText albumName = (EditText) dialogAlbum.findViewById(R.id.et_AlbumName);
                textInputLayoutAlbum.setHint("Enter folder name");

                dialogAlbum.positiveAction(R.string.save).negativeAction(R.string.cancel);

                dialogAlbum.positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed, so " Bank " becomes "Bank" and a name of only spaces becomes
                        // empty and reaches the "Please enter" branch.
                        folderName = albumName.getEditableText().toString().trim();

                        File folder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);

                        // The lookup connection is closed before the create branch, because
                        // saveFolderToDatabase opens its own.
                        database = new PasswordFolderDatabase(context);
                        database.openReadable();
                        folderExists = database.containsFolder(folderName);
                        database.closeDatabase();

                        if (folderName.length() > 0) {
                            // A folder is created only when neither the directory nor a database
                            // row with that name exists; the row is saved only after mkdirs
                            // reports success.
                            if (!folder.exists() && !folderExists) {
                                if (folder.mkdirs()) {
                                    saveFolderToDatabase();
                                    // Cleared before restarting this activity so that onPause on
                                    // the way out does not end the process; the new instance loads
                                    // the grid with the added folder.
                                    SecurityLockState.exitOnPause = false;
                                    Toast.makeText(PasswordsFolderActivity.this, "Password created successfully", Toast.LENGTH_SHORT).show();
                                    Intent pFolderIntent = new Intent(PasswordsFolderActivity.this, PasswordsFolderActivity.class);
                                    startActivity(pFolderIntent);
                                    finish();
                                }

                            } //close if to check folder existence
                            else
                                {
                                // Names longer than 8 characters are cut to their first 9 in the
                                // message; for example "BankAccounts" is shown as "BankAccou
                                // already exist".
                                if (folderName.length() > 8) {
                                    Toast.makeText(context, folderName.substring(0, 9)
                                            + " already exist", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(context, folderName + " already exist", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    // close if to check folder length
                    else
                        {
                            Toast.makeText(PasswordsFolderActivity.this, "Please enter password name ." , Toast.LENGTH_SHORT).show();
                            albumName.setFocusable(true);
                        }
                    }
                });
                dialogAlbum.negativeActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAlbum.dismiss();
                    }
                });
                dialogAlbum.show();
            }
        });

        // Set once setup is done, so leaving this screen by any route that does not clear it first
        // makes onPause end the process.
        SecurityLockState.exitOnPause=true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        folderGrid = (GridView) findViewById(R.id.passwordFolderListView);
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saves the tapped folder's id in shared AppState before opening
                // MyPasswordActivity; position indexes passwordFolders, the list the adapter was
                // built from.
                AppState.passwordFolderId = ((PasswordFolder) passwordFolders.get(position)).getFolderId();
                // Cleared so that finishing this screen to open the folder contents does not end
                // the process in onPause.
                SecurityLockState.exitOnPause=false;
                Intent foldeContentdIntent = new Intent( PasswordsFolderActivity.this, MyPasswordActivity.class);
                startActivity(foldeContentdIntent);
                finish();
            }
        });

        loadPasswordFolders();

    }

    /**
     * Adds a database row for the current folderName and its disk path, so folderName must already
     * be set by the create dialog. An exception is printed and the database is closed either way.
     */
    public void saveFolderToDatabase() {

        // Built from the same parts as the directory made in the create dialog, so the stored
        // location matches that folder.
        String locationPath = FolderPaths.rootDir + FolderPaths.passwordsDir + folderName;

        PasswordFolder saveFolder = new PasswordFolder();
        saveFolder.setFolderName(folderName);
        saveFolder.setFolderLocation(locationPath);

        database = new PasswordFolderDatabase(context);
        try {
            database.openWritable();
            database.addFolder(saveFolder);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            if (database != null) {
                database.closeDatabase();
            }
        }
    }


    /**
     * Rebuilds the adapter from a fresh database read on every call, sets its view mode, picks the
     * grid column count from the mode and screen orientation, and attaches it. If the read throws,
     * the message is dropped and the grid keeps whatever adapter it had.
     */
    public void loadPasswordFolders() {

        database = new PasswordFolderDatabase(context);
        try {
            database.openReadable();
            passwordFolders = (ArrayList) database.getFolders();

            // On an empty folder list, the first-folder values stay null and the adapter is
            // still set, so onConfigurationChanged always has an adapter to notify.
            String pfName = passwordFolders.isEmpty() ? null : ((PasswordFolder) (passwordFolders.get(0))).getFolderName();
            new StringBuilder().append("GetFoldersFromDatabase: passwordFoldersName: ").append(pfName);
            String pfLocation = passwordFolders.isEmpty() ? null : ((PasswordFolder) (passwordFolders.get(0))).getFolderLocation();
            new StringBuilder().append("GetFoldersFromDatabase: passwordFoldersLocation: ").append(pfLocation);

            folderAdapter = new PasswordFolderAdapter(context, android.R.layout.simple_list_item_1, passwordFolders);
            folderAdapter.setViewMode(viewMode);

            // Tile and list pass different flags to getOrientationCode along with the current
            // orientation; the returned value is used as the grid column count.
            if (viewMode == PasswordViewMode.Tile.ordinal()) {
                folderGrid.setNumColumns(StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), true));
            } else {
                folderGrid.setNumColumns(StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), false));
            }
            folderGrid.setAdapter(folderAdapter);
        } catch (Exception ex) {
            new StringBuilder().append("GetFoldersFromDatabase: ").append(ex.getMessage());
        } finally {
            if (database != null) {
                database.closeDatabase();
            }
        }
    }

    /**
     * Builds a new popup on every call with one expanded group, "view by", holding tile and list;
     * picking a child saves the mode and reloads the grid.
     */
    public void showViewPopup() {
        //Getting system service LAYOUT_INFLATER_SERVICE
        final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);



        //Inflating the popup layout and save in View
        final View androidPopupView = layoutInflater.inflate(R.layout.popup_window_expandable, null);

        //Creating the PopupWindow
        viewPopup = new PopupWindow( androidPopupView , LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Outside-touchable together with a background drawable lets a touch outside the popup
        // close it.
        viewPopup.setOutsideTouchable(true);
        viewPopup.setBackgroundDrawable(new BitmapDrawable());

        final List groupList = new ArrayList();
        final HashMap<String, List> childMap = new HashMap<>();

        final List<String> mode = new ArrayList<String>();

        final List<String> sortBy = new ArrayList<String>();

        ExpandableListView expList=(ExpandableListView)androidPopupView.findViewById(R.id.expListview);

        groupList.add(getResources().getString(R.string.view_by) );

        mode.add(getResources().getString(R.string.tile));
        mode.add(getResources().getString(R.string.list));

        // Children are keyed by the group title string, which the click handler looks up again
        // through groupList.
        childMap.put((String) groupList.get(0),mode);


        final AlbumExpandableAdapter adapter = new AlbumExpandableAdapter(this, groupList, childMap);

        expList.setAdapter(adapter);

        //expand the "view by" group
        expList.expandGroup(0);



        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // The choice is matched against R.string.list and R.string.tile, the same
                // resources the menu entries come from, so it matches in every locale.
                String selectedMode = ((String) childMap.get(groupList.get(groupPosition)).get(childPosition)).toString();

                if (selectedMode.equals(getResources().getString(R.string.list))) {
                    // List is stored as 1 and tile as 0, the PasswordViewMode ordinals that
                    // loadPasswordFolders compares against.
                    viewMode = 1;
                    PreferenceStore.getInstance(PasswordsFolderActivity.this).setViewByPasswordFolder(viewMode);
                }
                if (selectedMode.equals(getResources().getString(R.string.tile))) {
                    viewMode = 0;
                    PreferenceStore.getInstance(PasswordsFolderActivity.this).setViewByPasswordFolder(viewMode);
                }

                // Reloading rebuilds the adapter, so the new mode and column count show at once;
                // returning false leaves the click unconsumed.
                loadPasswordFolders();
                viewPopup.dismiss();
                return false;
            }
        });

        // Toggle the popup window
        if (!popupShowing)
        {
            // Drops down below the anchor layout, shifted right by the anchor's width.
            viewPopup.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);
            popupShowing = true;
        }
        else
        {
            viewPopup.dismiss();
            popupShowing = false;
        }


    }

    /**
     * Recomputes the column count after rotation, comparing viewMode with the Tile ordinal of
     * WalletsFolderActivity.ViewMode, and relies on folderAdapter having been set by
     * loadPasswordFolders.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if(viewMode == WalletsFolderActivity.ViewMode.Tile.ordinal()) {
            folderGrid.setNumColumns(StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), true));
        }
        else {
            folderGrid.setNumColumns(StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), false));
        }
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the same menu_more_cloud that onPrepareOptionsMenu inflates again when no sync is
     * pending.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_more_cloud, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes to the home start screen of MainActivity; FLAG_ACTIVITY_CLEAR_TOP brings
            // back an existing MainActivity in the task rather than stacking a new one, and
            // exitOnPause is cleared so finishing here does not end the process.
            case KeyEvent.KEYCODE_BACK:
                SecurityLockState.exitOnPause=false;
                AppState.startScreen=AppState.StartScreen.Home.toString();
                Intent intentHome = new Intent(getApplicationContext(), MainActivity.class);
                intentHome.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(intentHome);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            // Reset so that opening the popup from the menu always shows it rather than toggling
            // it closed.
            popupShowing = false;
            showViewPopup();
        }
        else if (item.getItemId() == android.R.id.home) {
            SecurityLockState.exitOnPause=false;
            AppState.startScreen=AppState.StartScreen.Home.toString();
            Intent intentHome = new Intent(getApplicationContext(), MainActivity.class);
            intentHome.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity(intentHome);
            finish();
        }
        else if (item.getItemId() == R.id.action_cloud)
        {
            // Without a network connection the pending flag is cleared, the menu is redrawn and
            // only an error toast is shown.
            if(StorageUtils.isNetworkConnected(this))
            {
                // Setting walletPending and then invalidating makes onPrepareOptionsMenu show the
                // syncing menu.
                AppConstants.walletPending=true;
                invalidateOptionsMenu();
                new StringBuilder().append("onOptionsItemSelected: SignInCloud: ").append(PreferenceStore.getInstance(this).getSignedInCloud());
                // syncCategory is set to the ordinal of the Passwords category.
                AppConstants.syncCategory=AppConstants.FileCategory.Passwords.ordinal();

                // The signed-in cloud is compared with each CloudProvider name; the first match
                // picks the sync path.
                if(PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.DropBox.toString())){

                    // The Dropbox cloud service is started only while sync is not already enabled.
                    if (!AppConstants.syncEnabled) {
                        startService(new Intent(this, CloudService.class));
                    }

                    // Mode 0 is Context.MODE_PRIVATE; the sync starts only if the stored
                    // registration flag is true, otherwise this branch does nothing more.
                    cloudPreferences = getSharedPreferences("Cloud", 0);
                    isAppRegistered = cloudPreferences.getBoolean("isAppRegisterd", false);
                    new StringBuilder().append("onOptionsItemSelected isAppRegisterd: ").append(isAppRegistered);

                    if(isAppRegistered ){
                        Toast.makeText(this, "Sync Start", Toast.LENGTH_SHORT).show();
                        DropBoxDownloadActivity.startSync(this, this);
                    }
                }
                else if(PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())){
                    // driveSession is non-null only if onCreate found Google Drive signed in.
                    if(driveSession!=null){
                        driveSync =new GoogleDriveSyncActivity(this,this);
                        Toast.makeText(this, "Checking Folders Presence", Toast.LENGTH_SHORT).show();
                        driveSync.createSyncFolders(driveSession,this,"Passwords");
                    }
                }
                else if(PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())){
                    try
                    {
                        // If listing the OneDrive root throws, the pending flag is cleared and the
                        // menu redrawn so the syncing indicator goes away.
                        OneDriveSyncActivity.listChildren(this,"Passwords", SyncPreferences.getInstance(this).getRootFolder(),this);
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("onOptionsItemSelected: Exception: ").append(e.getMessage());
                        AppConstants.walletPending=false;
                        invalidateOptionsMenu();
                    }
                }
                else {
                    // With no cloud signed in, the user is sent to MainActivity's Cloud start
                    // screen, with exitOnPause cleared first.
                    AppConstants.walletPending=false;
                    invalidateOptionsMenu();
                    Toast.makeText(this, "No Cloud Selected", Toast.LENGTH_SHORT).show();

                    SecurityLockState.exitOnPause = false;
                    AppState.startScreen = AppState.StartScreen.Cloud.toString();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();

                }
            }
            else
            {
                AppConstants.walletPending=false;
                invalidateOptionsMenu();
                Toast.makeText(this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * When exitOnPause is still true, pausing finishes this screen and ends the process; this is
     * why every navigation path here clears the flag beforehand.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(SecurityLockState.exitOnPause)
        {
            finish();
            System.exit(0);
        }
    }

    /**
     * Consumes walletPending: the syncing menu is inflated once and the flag reset, so the next
     * invalidate brings back the normal cloud menu. The first item gets the syncing layout as its
     * action view, and any failure there is printed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        if(AppConstants.walletPending ){
            if (menu != null) {
                menu.clear();
            }
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_more_cloudsyncing, menu);
            AppConstants.walletPending=false;
            try {
                syncMenuItem =menu.getItem(0);
                syncMenuItem.setActionView(R.layout.cloud_syncing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            if (menu != null) {
                menu.clear();
            }
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_more_cloud, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void refreshMenu()
    {
        // Lets sync code redraw the options menu through IUpdateScreen.
        invalidateOptionsMenu();
    }

    @Override
    public void reloadWallets()
    {
        // Reloads the password folder grid when sync code calls this through IUpdateScreen.
        loadPasswordFolders();
    }

    /**
     * Ordinals Tile = 0 and List = 1 are the values stored in viewMode and in PreferenceStore.
     */
    public enum PasswordViewMode {
        Tile, List
    }
}

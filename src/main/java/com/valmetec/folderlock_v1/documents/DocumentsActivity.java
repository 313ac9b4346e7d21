/*
 * Shows the documents of one locked folder, chosen by AppState.currentFolderId, in a grid and runs
 * the actions on them: open, select, delete, restore to the original location, move to another
 * folder, share, and change view or sort order. Folder data and document records come from the two
 * database classes, and the grid is rebuilt by creating a new DocumentsAdapter over documentItems
 * whenever selection or view changes. Delete, restore, move and share run on worker threads that
 * post a message to messageHandler, which closes the progress dialog, shows a toast and restarts
 * the screen. SecurityLockState.skipLock is set in onCreate, and each navigation started here
 * clears it first, because onPause exits the process while it is still set.
 */
package com.valmetec.folderlock_v1.documents;

import com.valmetec.folderlock_v1.DocumentsFolderActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;
import app.documents.DocumentsAdapter;
import app.documents.FileItem;
import app.documents.FolderItem;
import app.restore.ActivityTracker;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.adapters.AlbumExpandableAdapter;
import app.adapters.FolderListAdapter;

import ads.AdConfig;

import prefs.SettingsPrefs;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valmetec.securebrowser.SecureBrowserActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class DocumentsActivity extends BaseActivity {

    GridView gridView; // custom gallery grid
    /**
     * Raw list of FileItem objects, replaced by reloadDocumentGrid and handed to each new
     * DocumentsAdapter; the selection marks on these items are what hasSelection,
     * collectSelectedPaths and the action methods read.
     */
    List documentItems = new ArrayList(); // gallery grid arraylist
    private DocumentsAdapter galleryAdapter; // gallery grid adapter
    LinearLayout.LayoutParams fullWidthParams; // match_parent, wrap_content layout params
    LinearLayout.LayoutParams wrapParams; // wrap_content width
    CoordinatorLayout coordinatorLayout; // root coordinator layout
    LinearLayout gridLayout; // parent layout for gridView
    LinearLayout emptyLayout; // empty layout child of grid layout; contains empty label and image
    ImageView emptyIcon;
    TextView emptyLabel;
    LinearLayout backgroundLayout; // background layout; touching it resets the popup flag
    LinearLayout anchorLayout; // invisible anchor used by popupwindow, popupwindow will be displayed at this layout's location
    FloatingActionButton importGalleryButton; // import documents floating action button
    FloatingActionButton importBrowserButton; // import from secure browser floating action button
    FloatingActionsMenu fabMenu; // floating action button menu
    AdLinearLayout adContainer; // ad linearlayout container
    int selectedCount; // count of selected documents
    String folderTitle; // documents folder title displayed in the ActionBar
    String selectionTitle; // ActionBar title in selection mode (selected count)
    private Toolbar toolbar; // current activity toolbar
    protected String rootPath; // documents folder path
    private String destinationPath; // move destination path
    private String[] destinationFolders; // list of destination folders used by startMove
    private ArrayList selectedPaths = new ArrayList(); // paths of the selected documents
    private FolderItem folderInfo; // destination folder info
    private int documentCount = 0; // number of documents in the folder
    boolean selectionMode = false; // documents activity selection mode flag
    DeleteTaskHolder deletedFile;
    CloudDeleter deletedFiles; // deleted files' cloud ids
    private DocumentDao documentDb; // database class
    private DocumentDatabase folderDb; // database class
    private List folderList = null; // list of destination folders used by the move dialog
    boolean popupShowing = false; // popupwindow visibility state
    boolean restartOnResume = false; // an operation ended while paused; onResume restarts the screen
    /**
     * Holds a SortOrder ordinal, for example 1 for Name, and this int is what the database calls
     * receive.
     */
    int sortOrder = SortOrder.Name.ordinal(); // sortorder variable

    /**
     * Static, so the chosen view mode carries over to later instances; it holds a ViewMode
     * ordinal, 0 for List and 1 for Detail.
     */
    public static int viewMode = ViewMode.List.ordinal();

    public enum ViewMode {
        List, Detail
    }

    /**
     * Static, so a dialog shown by a recreated instance is the same one that dismissProgress
     * closes when a worker's message reaches the instance that started the worker.
     */
    public static ProgressDialog progressDialog;
    private SensorManager sensorManager;
    private boolean allSelected = false; // used to toggle selectall and unselectall buttons

    public enum SortOrder {
        Time, Name, Size
    }

    private String defaultTitle = "Documents Folder";

    SettingsPrefs themeManager;

    // handler to dismiss progress dialog and report the finished operation
    Handler messageHandler = new Handler()
    {
        // Message codes: 2 means a worker failed (only share sends it), 3 means a delete, restore
        // or move finished, and 4 means the share chooser was launched. Which operation a 2 or 3
        // belongs to is read from the AppState flags the worker set, not from the message.
        @Override
        public void handleMessage(Message msg)
        {
            // On failure the dialog is closed and the first set flag among unhiding, moving and
            // deleting is cleared; a failed share sets none of them, so it only closes the dialog.
            if (msg.what == 2) {

                dismissProgress(); // dialog dismiss

                if (AppState.unhiding) {
                    AppState.unhiding = false;
                    Toast.makeText(DocumentsActivity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show();
                } else if (AppState.moving) {
                    AppState.moving = false;
                } else if (AppState.deleting) {
                    AppState.deleting = false;
                }

            } else if (msg.what == 4) {

                // Message 4 is posted after the share chooser has started and only shows a toast.
                Toast.makeText(DocumentsActivity.this, R.string.toast_share, Toast.LENGTH_LONG).show();

            } else if (msg.what == 3) { // operation finished

                // Each branch clears its own flag first, so an onCreate that runs later does not
                // reopen a progress dialog for an operation that has already finished.
                if (AppState.unhiding) {

                    AppState.unhiding = false;

                    Toast.makeText(DocumentsActivity.this, R.string.toast_unhide, Toast.LENGTH_LONG).show();

                    dismissProgress(); // dialog dismiss

                    // operationInProgress is set in onPause and cleared in onResume, so only a shown
                    // screen restarts here; a paused one restarts when it resumes.
                    if (!AppState.operationInProgress) {

                        // restartRequired is set for the new instance, and skipLock is cleared so
                        // the onPause caused by the restart finishes normally instead of exiting
                        // the process.
                        AppState.restartRequired = true;

                        SecurityLockState.skipLock = false;

                        // restart the activity
                        Intent i = new Intent(DocumentsActivity.this, DocumentsActivity.class);
                        // CLEAR_TOP plus finish() replaces this screen with a fresh instance,
                        // whose onCreate reloads the grid from the database without the documents
                        // just removed.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        restartOnResume = true;
                    }

                    ActivityTracker.getInstance().release(DocumentsActivity.this);

                } else if (AppState.deleting) {

                    AppState.deleting = false;

                    Toast.makeText(DocumentsActivity.this, R.string.toast_delete, Toast.LENGTH_SHORT).show();

                    dismissProgress(); // dialog dismiss

                    if (!AppState.operationInProgress) {

                        AppState.restartRequired = true;

                        SecurityLockState.skipLock = false;

                        // restart the activity once delete is done
                        Intent i = new Intent(DocumentsActivity.this, DocumentsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        restartOnResume = true;
                    }
                } else if (AppState.moving) {

                    // If any file moved, moveDocuments has already pointed currentFolderId at the
                    // destination folder, so the restarted screen opens that folder.
                    AppState.moving = false;

                    Toast.makeText(DocumentsActivity.this, R.string.toast_move, Toast.LENGTH_SHORT).show();

                    dismissProgress(); // dialog dismiss

                    if (!AppState.operationInProgress) {

                        AppState.restartRequired = true;

                        SecurityLockState.skipLock = false;

                        // restart the activity once move is done
                        Intent i = new Intent(DocumentsActivity.this, DocumentsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        restartOnResume = true;
                    }
                }
            }

            super.handleMessage(msg);
        }
    };

    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // AppState.initialize runs right after the layout is set, before any AppState value below
        // is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_activity);

        AppState.initialize(this);

        UiHelper.setStatusBarStyle(this);

        ActivityTracker.getInstance().register(this);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        adContainer = findViewById(R.id.rootViewGroup);

        /** Set initial ads flag **/
        if ((!AdConfig.hidden && !AppState.adsHidden)) {

            // The banner is built only when ads are hidden neither by AdConfig nor by AppState; a
            // failed load hands the container to StorageUtils.loadBannerAd instead.
            AdView adView = new AdView(this);
            adView.setAdUnitId(AppState.adUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad (LoadAdError errorCode) {
                    // Code to be executed when an ad request fails.
                    StorageUtils.loadBannerAd(DocumentsActivity.this, adContainer);
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }
            });

            // Check for internet connection
            if(StorageUtils.isNetworkConnected(this)) {
                // Without a network connection the AdView is never added or requested, so the
                // container stays empty.
                adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

        }

        // From here on, a pause not preceded by clearing this flag makes onPause finish the screen
        // and exit the process.
        SecurityLockState.skipLock = true;

        // keep the screen on while this activity is visible
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // setup action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        // The anchor view for the popup window
        anchorLayout = findViewById(R.id.ll_anchor);
        backgroundLayout = findViewById(R.id.ll_background);

        fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);

        gridView = (GridView) findViewById(R.id.customGalleryGrid);
        fabMenu = findViewById(R.id.fabMenu);
        importGalleryButton = findViewById(R.id.btn_impGallery);
        importBrowserButton = findViewById(R.id.btn_impBrowser);
        emptyLayout = findViewById(R.id.ll_photo_video_empty);
        gridLayout = findViewById(R.id.ll_photo_video_grid);
        emptyIcon = findViewById(R.id.photo_video_empty_icon);
        emptyLabel = findViewById(R.id.lbl_photo_video_empty);

        // The grid starts visible and the empty panel hidden; reloadDocumentGrid swaps them when
        // the folder has no documents.
        gridLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);

        // read the folder info and its sort order from the db
        DocumentDatabase dbHelper = new DocumentDatabase(DocumentsActivity.this);
        // The folder row and its sort order are looked up by AppState.currentFolderId, so a caller
        // must set that id before starting this screen; the folder name becomes the toolbar title
        // and its path becomes rootPath.
        dbHelper.openReadable();
        FolderItem fi = dbHelper.getFolderById(Integer.toString(AppState.currentFolderId));
        sortOrder =  dbHelper.getSortOrder(AppState.currentFolderId);
        dbHelper.close(); // db class
        folderTitle = fi.getFolderName();
        getSupportActionBar().setTitle(folderTitle);
        rootPath = fi.getFolderPath();

        themeManager = SettingsPrefs.from(this);
        // The saved view mode is a ViewMode ordinal read back through getThemeId; the popup stores
        // it with setThemeId.
        viewMode = themeManager.getThemeId();

        // To handle hiding popup By clicking anywhere else
        backgroundLayout.setOnTouchListener(new View.OnTouchListener() {

            // A touch on the background clears popupShowing so the next request opens the popup
            // again; returning false lets the touch pass on to other handlers.
            public boolean onTouch(View v, MotionEvent event) {

                if (popupShowing) {
                    popupShowing = false;
                }

                if (popupShowing) {
                    popupShowing = false;
                }

                return false;
            }

        });

        importGalleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // keep onPause from closing the app
                SecurityLockState.skipLock = false;

                // The import screen is started and this one finished, so this screen is no longer
                // on the back stack afterwards.
                AppState.fromGalleryImport = false;
                Intent i = new Intent(DocumentsActivity.this, DocumentsImportActivity.class);
                DocumentsActivity.this.startActivity(i);
                finish();
            }
        });

        importBrowserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // keep onPause from closing the app
                SecurityLockState.skipLock = false;

                AppState.returnActivity = DocumentsActivity.this;
                AppState.browserSource = "Documents";

                Intent j = new Intent(DocumentsActivity.this, SecureBrowserActivity.class);
                startActivity(j);
                finish();

            }
        });

        /**
         On gridview item click event
         **/
        // outside selection mode, restores the real file name and opens the document
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view,
                                    int position, long id) {

                // In selection mode a plain tap is ignored by this listener.
                if (selectionMode == false) {

                    // The record is read again by id, so the path used is the one stored in the
                    // database rather than the one cached in the item.
                    int id1 = ((FileItem) documentItems.get(position)).getId();

                    // read filePath from db

                    String filePath;
                    DocumentDao dbHelper = new DocumentDao(DocumentsActivity.this);
                    dbHelper.openReadOnly();

                    filePath = dbHelper.getDocument(Integer.toString(id1)).getFilePath();

                    dbHelper.close(); // db class

                    String hashName = StorageUtils.getFileName(filePath);
                    String fileName;
                    // Names containing '#' are hashed names that fromHashedName turns back into
                    // the real name; other names are used as they are. The file is then renamed in
                    // its own folder to that name before it is opened.
                    if (hashName.contains("#")) {
                        fileName = StorageUtils.fromHashedName(hashName);
                    } else {
                        fileName = hashName;
                    }

                    File sourceFile = new File(filePath);

                    File destFile = new File(sourceFile.getParent() + "/" + fileName);

                    sourceFile.renameTo(destFile);

                    String restoredFullPath = destFile.getAbsolutePath();

                    // The restored path is passed on, so openRenamedFile guesses the MIME type
                    // from the real extension instead of the hashed name.
                    openRenamedFileFor(DocumentsActivity.this, restoredFullPath);


                }
            }
        });

        /**callback to user long touch
         * LONG TOUCH **/
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView arg0, View v, int pos,
                                           long id) {

                // The scroll position is saved before the adapter is replaced, because setAdapter
                // brings the grid back to the top.
                AppState.savedScrollPosition = gridView.getFirstVisiblePosition();

                // Entering selection mode marks the pressed item and rebuilds the adapter with its
                // selection flag true; invalidateOptionsMenu makes onPrepareOptionsMenu show the
                // selection actions.
                selectionMode = true;  // set the selectionmode to true

                ((FileItem) documentItems.get(pos)).setSelected(true);

                invalidateOptionsMenu();

                galleryAdapter = new DocumentsAdapter(DocumentsActivity.this, DocumentsActivity.this, 1, documentItems, true, viewMode);
                gridView.setAdapter(galleryAdapter);
                galleryAdapter.notifyDataSetChanged();

                // Position 0 is skipped, since a new adapter already starts at the top.
                int index = AppState.savedScrollPosition;
                if (index != 0) {
                    gridView.setSelection(index);
                }

                // Returning true consumes the long press, so no item click is delivered after it.
                return true;
            }
        });

        // When an operation flag is still set, a worker started earlier is still running, so only
        // its progress dialog is shown and the grid is not loaded; the restart from message 3
        // loads it later. An import still running shows the same dialog.
        if (AppState.importRunning) {
            try {
                showImportProgress();
            } catch (Exception e) {
                // ignore: the progress dialog could not be shown
            }
        } else if (AppState.unhiding) {
            try {
                showRestoreProgress();
            } catch (Exception e) {
                // ignore: the progress dialog could not be shown
            }
        } else if (AppState.deleting) {
            try {
                showDeleteProgress();
            } catch (Exception e) {
                // ignore: the progress dialog could not be shown
            }
        } else if (AppState.moving){
            try {
                showMoveProgress();
            } catch (Exception e) {
                // ignore: the progress dialog could not be shown
            }
        } else { // load documents from db
            reloadDocumentGrid(sortOrder);
        }

        // The saved position is applied once and reset to 0 so a later rebuild does not jump back
        // to it.
        int index = AppState.savedScrollPosition;
        if (index != 0) {
            gridView.setSelection(index);
            AppState.savedScrollPosition = 0;
        }

        // Both callbacks call the same transition helper; they differ only in the
        // AppState.fabExpanded value set just before the call.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuCollapsed () {
                // Called when the menu collapses.
                AppState.fabExpanded = false;
                StorageUtils.showViewWithTransition(DocumentsActivity.this, backgroundLayout, adContainer, coordinatorLayout);
            }

            @Override
            public void onMenuExpanded () {
                // Called when the menu expands.
                AppState.fabExpanded = true;
                StorageUtils.showViewWithTransition(DocumentsActivity.this, backgroundLayout, adContainer, coordinatorLayout);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Only menu_more is inflated here; the selection actions are added in onPrepareOptionsMenu
        // while selectionMode is true.
        inflater.inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // restore file names in background
        new Thread()
        {
            public void run()
            {

                try
                {

                    // The cleanup runs on its own thread after super.onDestroy, and any exception
                    // is swallowed, so a failure there never reaches the lifecycle.
                    StorageUtils.clearFolderLockFolders(FolderPaths.documentsDir);

                } catch (Exception e)
                {
                    // process error
                }
            }
        }.start();

        // Pending completion messages are dropped only now; a result posted around a pause is
        // still handled, so its operation flag is cleared.
        messageHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // selectedTotal is reset for every key press, not only for back.
        AppState.selectedTotal = 0;

        // Back first leaves selection mode and consumes the key; only outside selection mode does
        // it return to DocumentsFolderActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AppState.backPressed = false;

            if (selectionMode == true) {

                refreshGallery();
                popupShowing = false;
                selectionMode = false;
                allSelected = false;
                AppState.selectAllMode = false;  // clear select all mode

                invalidateOptionsMenu();
                return true;
            }
            else {

                // keep onPause from closing the app
                SecurityLockState.skipLock = false;

                // currentFolderId is reset to 0 so no folder is open once the folder list shows
                // again.
                AppState.currentFolderId = 0;

                // start again documentsfolderactivity
                Intent iDocFolder = new Intent(this, DocumentsFolderActivity.class);
                startActivity(iDocFolder);
                finish();

                return super.onKeyDown(keyCode, event);
            }


        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // popupShowing is forced false first, so showViewSortPopup takes its show branch each time
        // this item is tapped.
        if (item.getItemId() == R.id.action_more) {
            popupShowing = false; // set popupshown flag to false if true as we need a toggle event
            showViewSortPopup();
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow uses handleBackNavigation, which, unlike the back key, also
            // collapses an expanded action menu.
            handleBackNavigation();
        } else if (item.getItemId() == R.id.action_delete) {
            confirmDelete();
        } else if (item.getItemId() == R.id.action_unlock) {
            confirmUnhide();
        } else if (item.getItemId() == R.id.action_move) {
            startMove();
        } else if (item.getItemId() == R.id.action_share) {
            // Sharing needs at least one selected document; with none only a toast appears.
            if (!hasSelection()) {
                Toast.makeText(this, R.string.toast_unselectdocumentmsg_share, Toast.LENGTH_SHORT).show();
            } else {
                shareSelected();
            }
        } else if (item.getItemId() == R.id.action_select_unselectall) {
            toggleSelectAll();
        }

        // Every item, handled or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Set on every pause and cleared in onResume; message 3 handled meanwhile leaves its
        // restart to onResume.
        AppState.operationInProgress = true;

        // to avoid activity leaked window; it's important that we dismiss the alertdialog before we show same again
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // close the app if the lock flag is still set
        if (SecurityLockState.skipLock) {
            // skipLock still being true means no navigation of this class is under way, so the
            // pause is treated as leaving the app: the screen finishes and the process exits.
            finish();
            System.exit(0);
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // In selection mode the more item is hidden and the selection menu is inflated into the
        // same menu; the title switches to the count set by setSelectionCount, or back to the
        // folder name.
        if (selectionMode) {
            menu.findItem(R.id.action_more).setVisible(false);
            getMenuInflater().inflate(R.menu.menu_del_unlock_mov_share_select_all, menu);
            getSupportActionBar().setTitle(selectionTitle);
        } else {
            menu.findItem(R.id.action_more).setVisible(true);
            getSupportActionBar().setTitle(folderTitle);
        }

        // The select-all icon follows allSelected and is only touched in selection mode, the only
        // mode in which that item has been inflated.
        if (allSelected && selectionMode) {
            menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_select_all_btn);
        } else if (!allSelected && selectionMode) {
            menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_unselect_all_btn);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {

        // restore file names in background
        new Thread()
        {
            public void run()
            {

                try
                {

                    StorageUtils.clearFolderLockFolders(FolderPaths.documentsDir);

                } catch (Exception e)
                {
                    // process error
                }
            }
        }.start();

        // Cleared before the restart check below, matching the set in onPause, so a message 3
        // handled while the screen is shown restarts it directly.
        AppState.operationInProgress = false;

        // the same restart as message 3, for an operation that ended while paused
        if (restartOnResume) {
            AppState.restartRequired = true;
            SecurityLockState.skipLock = false;
            Intent i = new Intent(DocumentsActivity.this, DocumentsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        // Each resume drops any selection and rebuilds the grid in normal mode, so selection mode
        // does not survive a pause.
        refreshGallery();

        popupShowing = false;
        selectionMode = false;
        allSelected = false;

        invalidateOptionsMenu();
        // super.onResume runs last, after the grid, flags and menu have been reset.
        super.onResume();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Only the title string changes here; onPrepareOptionsMenu puts it on the toolbar when the
     * menu is rebuilt, so a count of 3 shows "3".
     */
    public void setSelectionCount (int count) {

        // update the main activity toolbar
        selectionTitle =  Integer.toString(count);
        invalidateOptionsMenu();

    }

    /**
     * Three levels, first match wins: leave selection mode, else collapse the expanded action
     * menu, else go back to DocumentsFolderActivity with no folder open.
     */
    public void handleBackNavigation() {

        // reset selectedtotal
        AppState.selectedTotal = 0;

        if (selectionMode == true) {

            refreshGallery();
            selectionMode = false;
            popupShowing = false;
            allSelected = false;
            AppState.selectAllMode = false;  // clear select all mode

            invalidateOptionsMenu();

        } else if(fabMenu.isExpanded()) {
            fabMenu.collapse();
            popupShowing = false;

        } else {

            // keep onPause from closing the app
            SecurityLockState.skipLock = false;

            AppState.currentFolderId = 0;

            // start again documentsfolderactivity
            Intent iDocFolder = new Intent(DocumentsActivity.this, DocumentsFolderActivity.class);
            startActivity(iDocFolder);
            finish();  // finish current activity
        }

    }

    /**
     * Clears popupShowing before the call so the popup opens on this click rather than toggling
     * shut.
     */
    public void btnSortonClick(View v)
    {
        popupShowing = false;
        showViewSortPopup();
    }

    public void btnBackonClick(View v)
    {
    }

    /**
     * Stops at the first selected item; an empty list gives false, which the delete, restore, move
     * and share actions report with a toast.
     */
    private boolean hasSelection () {

        boolean selected = false;

        for (int i = 0; i < documentItems.size(); i++) {
            if (((FileItem) documentItems.get(i)).isSelected() == true) {
                selected = true;
                break;
            }
        }

        return selected;

    }

    /**
     * Toggles between marking and clearing every item: with 7 documents, selecting all sets
     * AppState.selectedTotal to 7, and unselecting sets it and the title count to 0. The adapter
     * is rebuilt in selection mode either way so the items redraw with their new marks.
     */
    private void toggleSelectAll() {

        if (allSelected) {

            for (int i = 0; i < documentItems.size(); i++) {
                ((FileItem) documentItems.get(i)).setSelected(false);
            }

            allSelected = false;
            AppState.selectAllMode = false;  // clear select all mode

            setSelectionCount(0);

            AppState.selectedTotal = 0;

            invalidateOptionsMenu();

        } else {

            for (int i = 0; i < documentItems.size(); i++) {
                ((FileItem) documentItems.get(i)).setSelected(true);
            }

            AppState.selectedTotal = documentItems.size();

            allSelected = true;
            AppState.selectAllMode = true;
        }

        galleryAdapter = new DocumentsAdapter(this, DocumentsActivity.this, 1, documentItems, true, viewMode);
        gridView.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * Refills selectedPaths and selectedCount from the current marks; both are reset first, so
     * repeated calls do not add up. The confirm dialogs show selectedCount, and confirmUnhide sums
     * the sizes of selectedPaths.
     */
    private void collectSelectedPaths () {

        selectedPaths.clear();
        selectedCount = 0;

        for (int k = 0; k <  documentItems.size(); k++) {
            if (((FileItem) documentItems.get(k)).isSelected() == true) {

                selectedPaths.add(((FileItem) documentItems.get(k)).getFilePath());

                selectedCount++; // increase the selected items count
            }

        }

    }

    /**
     * Clears every selection mark, rebuilds the adapter in normal mode and applies any saved
     * scroll position once.
     */
    private void refreshGallery () {

        for (int i = 0; i < documentItems.size(); i++) {
            ((FileItem) documentItems.get(i)).setSelected(false);
        }

        galleryAdapter = new DocumentsAdapter(this, DocumentsActivity.this, 1, documentItems, false, viewMode);
        gridView.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();

        int index = AppState.savedScrollPosition;
        if (index != 0) {
            gridView.setSelection(index);
            AppState.savedScrollPosition = 0;
        }
    }

    /**
     * The import, delete, move, restore and share dialogs are identical; each assigns the static
     * progressDialog so dismissProgress closes whichever one is showing.
     */
    private void showImportProgress ()  {

        progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    private void showDeleteProgress ()  {

        progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    private void showMoveProgress ()  {

        progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    private void showRestoreProgress ()  {

        progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    private void showShareProgress ()  {

        progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    /**
     * The check makes this a no-op when onPause has already dismissed the dialog or none has been
     * shown yet.
     */
    private void dismissProgress () {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss(); // dialog dismiss
        }
    }

    /**
     * Builds a new popup on each call with two groups, "View by" (List, Detail) and "Sort by"
     * (Name, Date, Size). A child tap applies the choice, saves it and dismisses the popup; the
     * last block shows or dismisses it according to popupShowing.
     */
    public void showViewSortPopup() {

        // Inflate the popup_layout.xml
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_window_expandable, null);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with setOutsideTouchable so a touch outside the
        // popup closes it.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        List<String> groups = new ArrayList<String>();

        HashMap<String, List<String>> Children = new HashMap<String, List<String>>();
        List<String> viewByItems = new ArrayList<String>();
        List<String> sortByItems = new ArrayList<String>();

        ExpandableListView listView = (ExpandableListView) layout.findViewById(R.id.expListview);

        // Adding Group Data
        groups.add("View by"); // Adding group Names
        // Adding child data
        viewByItems.add("List");
        viewByItems.add("Detail");
        Children.put(groups.get(0), viewByItems); // Header,Child data

        groups.add("Sort by"); // Adding group Names
        // Adding child data
        sortByItems.add("Name");
        sortByItems.add("Date");
        sortByItems.add("Size");
        Children.put(groups.get(1), sortByItems); // Header and Child 2


        // Creating Expandable Adapter
        AlbumExpandableAdapter myExpandableAdapter = new AlbumExpandableAdapter(this,groups,Children);

        //Setting adpater over expandablelistview
        listView.setAdapter(myExpandableAdapter);

        // Listview group expand listener
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            @Override
            public void onGroupExpand(int groupPosition)
            {
            }

        });

        // Listview child click listener
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id)
            {
                // Group 0 changes the view mode and group 1 the sort order; children are matched
                // by position, so the order of the strings added above must stay the same.
                if (groupPosition == 0) {
                    if (childPosition == 0) {

                        // list view
                        viewMode = ViewMode.List.ordinal();
                        refreshAdapter();

                        popup.dismiss();
                        popupShowing = false;

                        // The view mode is saved through SettingsPrefs, so onCreate restores it
                        // the next time the screen opens.
                        themeManager.setThemeId(viewMode);

                    } else if (childPosition == 1) {

                        // detail view
                        viewMode = ViewMode.Detail.ordinal();
                        refreshAdapter();

                        popup.dismiss();
                        popupShowing = false;

                        themeManager.setThemeId(viewMode);

                    }

                } else if (groupPosition == 1) {

                    if (childPosition == 0) { //sort by name

                        // Child positions do not follow enum order: Name is child 0 but ordinal 1,
                        // Date maps to Time with ordinal 0, and Size is child 2 and ordinal 2. The
                        // ordinal is what reloadDocumentGrid and saveSortOrder receive.
                        sortOrder = SortOrder.Name.ordinal();
                        reloadDocumentGrid(sortOrder);
                        // The order is saved only after the grid has been reloaded with it.
                        sortFoldersFor(DocumentsActivity.this);

                        popup.dismiss();
                        popupShowing = false;

                    } else if (childPosition == 1) { //sort by date

                        sortOrder = SortOrder.Time.ordinal();
                        reloadDocumentGrid(sortOrder);
                        sortFoldersFor(DocumentsActivity.this);

                        popup.dismiss();
                        popupShowing = false;

                    } else if (childPosition == 2) { //sort by size

                        sortOrder = SortOrder.Size.ordinal();
                        reloadDocumentGrid(sortOrder);
                        sortFoldersFor(DocumentsActivity.this);

                        popup.dismiss();
                        popupShowing = false;

                    }

                }

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }

        });

        if (!popupShowing) {

            // Show below the anchor view, offset by its width
            popup.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);

            popupShowing = true;

        } else {

            popup.dismiss();
            popupShowing = false;

        }

    }

    // helper methods

    void reloadDocumentGrid (int sortOrder)
    {
        // fetch documents from db and display result in grid

        documentItems = new ArrayList();

        // open a readable db
        DocumentDao dbHelper = new DocumentDao(DocumentsActivity.this);
        // The count and the sorted list for AppState.currentFolderId are read over one read-only
        // connection, closed before the adapter is built.
        dbHelper.openReadOnly();

        // get the documents folder item count from the db
        documentCount = dbHelper.countDocuments(AppState.currentFolderId);

        // get the documents to be displayed in grid into a List
        documentItems = dbHelper.listDocuments(AppState.currentFolderId, sortOrder);

        // close the readable db
        dbHelper.close(); // db class


        // The adapter is built in normal mode, so a reload also ends any selection shown in the
        // grid.
        galleryAdapter = new DocumentsAdapter(DocumentsActivity.this, DocumentsActivity.this, 1, documentItems, false, viewMode);
        gridView.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();

        // manage the display of gridview and empty panel
        if (documentItems.size() < 1) {

            // With no documents the grid is hidden and the empty panel is shown with the documents
            // label; otherwise the grid shows and the panel is hidden.
            gridLayout.setVisibility(GridView.INVISIBLE);
            emptyLayout.setVisibility(LinearLayout.VISIBLE);

            emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);

            emptyLabel.setText(R.string.lbl_No_Documents);
        } else {
            gridLayout.setVisibility(GridView.VISIBLE);
            emptyLayout.setVisibility(LinearLayout.INVISIBLE);
        }

    }

    /**
     * Undoes the header change with reverseFileHeader, then asks another app to view the file
     * through a FileProvider content URI; any failure is only logged, and nothing opens.
     */
    private void openRenamedFile(String filePath) {

        File sourceFile = new File(filePath);

        try
        {

            // Reverse the file header
            StorageUtils.reverseFileHeader(sourceFile);

            // keep onPause from closing the app
            SecurityLockState.skipLock = false;

            //assign mimetype
            String mimeType = URLConnection.guessContentTypeFromName(sourceFile.getAbsolutePath());

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Use the FileProvider to get a content URI
            Uri uri = FileProvider.getUriForFile(DocumentsActivity.this, "com.valmetec.folderlock_v1", sourceFile);
            // The MIME type is guessed from the file name's extension and can be null for an
            // unknown one; the view intent is still sent.
            intent.setDataAndType(uri, mimeType);
            // The grants let the receiving app open the content URI, which apps outside this one
            // cannot read otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // skipLock was cleared above, so the pause caused by the viewer app does not exit the
            // process.
            startActivity(intent);
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.e("exception", e.toString());

        }
    }

    /**
     * Opens a writable DocumentDao for a single delete and closes it in finally; a failure is
     * printed and the caller carries on.
     */
    public void deleteDocumentRecord(int id) {

        // remove the document from db
        documentDb = new DocumentDao(DocumentsActivity.this);
        try {
            documentDb.open();

            // delete document sql record
            documentDb.deleteRecord(id);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (documentDb != null) {
                documentDb.close(); // db class
            }
        }

    }

    /**
     * Runs on the delete worker thread. For each selected item the file is deleted, its three
     * cloud file ids are queued and its database record removed; begin and commit bracket the
     * queued cloud deletes.
     */
    void deleteSelected () {

        deletedFile = new DeleteTaskHolder();
        deletedFiles = new CloudDeleter(this);
        deletedFiles.begin();

        // start delete
        for(int i = 0; i < documentItems.size(); i++) {

            if(((FileItem) documentItems.get(i)).isSelected() == true) {

                // delete file
                File f = new File(((FileItem) documentItems.get(i)).getFilePath());
                f.delete();

                // queue the cloud delete and remove the db record
                deletedFiles.queueDelete((((FileItem) documentItems.get(i)).getGoogleDriveFileId()), (((FileItem) documentItems.get(i)).getOneDriveFileId()), ((FileItem)documentItems.get(i)).getDropboxFileId());

                deleteDocumentRecord(((FileItem) documentItems.get(i)).getId());

            }

        }

        deletedFiles.commit();

    }

    /**
     * With nothing selected only a toast appears. Otherwise the count is collected first, so with
     * three items selected the dialog asks to delete (3) document(s).
     */
    public void confirmDelete () {

        if (hasSelection() == false) {
            Toast.makeText(DocumentsActivity.this, R.string.toast_unselectphotomsg_delete, Toast.LENGTH_SHORT).show();
        } else {

            // collect the selected paths and count
            collectSelectedPaths();

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.confirmation_dialog_material);
            dialog.setCancelable(true);
            dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
            TextView tvConfirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
            tvConfirmation.setText("Are you sure you want to delete (" + selectedCount + ") document(s)?");
            dialog.positiveAction("OK");
            dialog.negativeAction("CANCEL");
            dialog.negativeActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // OK shows the progress dialog on the main thread and runs the delete on a worker
            // thread; the success and exception paths both post message 3, so the dialog closes
            // and the screen restarts either way.
            dialog.positiveActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // delete
                    showDeleteProgress();

                    // start the task in background
                    new Thread () {
                        public void run () {
                            try {
                                // The flag is set before the delete so the handler, and any
                                // onCreate that runs meanwhile, know a delete is in progress.
                                AppState.deleting = true;
                                dialog.dismiss();
                                deleteSelected();
                                boolean wasInProgress = AppState.operationInProgress;
                                AppState.operationInProgress = true;
                                Message message= new Message();
                                message.what= 3;

                                messageHandler.sendMessage(message);
                                AppState.operationInProgress = wasInProgress;

                            } catch (Exception e) {
                                Message message= new Message();
                                message.what= 3;

                                // dismissProgress and finish the operation
                                messageHandler.sendMessage(message);
                            }
                        }

                    }.start();
                    // Dismissing here as well closes the confirmation at once, before the worker
                    // gets to run.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Looks the folder up by the name it is given and returns it through the folderInfo field; if
     * the lookup throws, whatever folderInfo held before is returned.
     */
    public FolderItem getFolderInfo (String rootPath) {

        folderDb = new DocumentDatabase(DocumentsActivity.this);

        try {

            folderDb.openReadable();

            // get the folder info from db
            folderInfo = folderDb.getFolderByName(rootPath);


        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (folderDb != null) {
                folderDb.close(); // db class
            }
        }

        return folderInfo;
    }


    /**
     * Moves each selected document into destPath, keeping names that already contain '#' and
     * hashing the others with toHashedName. Each successful move updates the record's path and
     * folder id and sets currentFolderId to the destination, so the restart after message 3 opens
     * that folder; a failed move leaves its record unchanged.
     */
    void moveDocuments(String sourcePath,String destPath, String destFolderTitle)
    {

        // The destination folder's id comes from the database by its title, the name shown in the
        // move list.
        FolderItem fi = getFolderInfo(destFolderTitle);

        String newFileName = null;

        for (int i = 0; i < documentItems.size(); i++) {
            if (((FileItem) documentItems.get(i)).isSelected() == true) { // move only the selected documents

                // keep names that already contain '#', hash the others
                String fName = ((FileItem) documentItems.get(i)).getFileName();

                int h = fName.indexOf("#");

                if (h >= 0) {
                    newFileName = destPath + "/" + ((FileItem) documentItems.get(i)).getFileName();
                } else {
                    String hashedName = StorageUtils.toHashedName(((FileItem) documentItems.get(i)).getFileName());
                    newFileName = destPath + "/" + hashedName;
                }

                // The database is touched only after moveFileTo reports success, so a record is
                // not pointed at a file that did not move.
                if(StorageUtils.moveFileTo(((FileItem) documentItems.get(i)).getFilePath(), newFileName)) {
                    updateDocumentRecord((FileItem) documentItems.get(i), newFileName, fi.getFolderId());
                    AppState.currentFolderId = fi.getFolderId();
                }
            }
        }

    }

    /**
     * The in-memory item is changed first, then the whole item is written back with
     * updateDocument.
     */
    public void updateDocumentRecord(FileItem item, String fileName, int folderId) {

        item.setFilePath(fileName);
        item.setFolderId(folderId);

        try {

            DocumentDao dbHelper = new DocumentDao(this);
            dbHelper.open();

            dbHelper.updateDocument(item);

        } catch (Exception e) {

            e.printStackTrace();
        }
        finally {
            if (documentDb != null) {
                documentDb.close(); // db class
            }
        }

    }

    /**
     * Reads the folder list for the move dialog and opens the dialog while the connection is still
     * open; on failure the error is printed and no dialog appears.
     */
    private void loadMoveFolders () {

        documentDb = new DocumentDao(this);
        try
        {

            documentDb.open();

            // listfolders finds only the folders

            folderList = documentDb.listFolders(AppState.currentFolderId);

            showMoveDestinationDialog();

        } catch (Exception e)
        {
            System.out.println(e.getMessage());
        } finally
        {
            if (documentDb != null)
            {
                documentDb.close(); // db class
            }
        }
    }


    /**
     * Lists folderList as folder names; a tap moves the selected documents into the tapped folder
     * on a worker thread, which posts message 3 on both the success and the exception path.
     */
    void showMoveDestinationDialog() {

        final Dialog dialog = new Dialog(DocumentsActivity.this);
        dialog.setContentView(R.layout.move_customlistview);
        dialog.setTitle(R.string.lbl_Moveto);

        ListView lv= (ListView) dialog.findViewById(R.id.ListViewfolderslist);

        FolderListAdapter mAdapter = new FolderListAdapter(this, android.R.layout.simple_list_item_1, folderList, R.drawable.documentsfolder_list_icon);

        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView adapterView, View view, final int position,
                                    long id) {

                // The tapped position indexes folderList, whose entries are cast to String and
                // used as folder names below.
                if (getFolderList(DocumentsActivity.this) != null) {

                    // Extract the selected paths from the grid to initiate move dialog
                    collectSelectedFor(DocumentsActivity.this);

                    showMoveProgressFor(DocumentsActivity.this);
                    new Thread() {
                        public void run() {
                            try {
                                AppState.moving = true;
                                dialog.dismiss();

                                // For a tapped entry "Work" the destination is FolderPaths.rootDir
                                // + FolderPaths.documentsDir + "Work", with no separator added
                                // here.
                                setDestinationPath(DocumentsActivity.this, FolderPaths.rootDir + FolderPaths.documentsDir + getFolderList(DocumentsActivity.this).get(position));

                                moveDocuments(rootPath, getDestinationPath(DocumentsActivity.this), (String) getFolderList(DocumentsActivity.this).get(position));

                                boolean wasInProgress = AppState.operationInProgress;
                                AppState.operationInProgress = true;
                                Message message = new Message();
                                message.what = 3;
                                messageHandler.sendMessage(message);
                                AppState.operationInProgress = wasInProgress;
                            } catch (Exception e) {

                                Message message = new Message();
                                message.what = 3;
                                messageHandler.sendMessage(message);
                            }
                        }

                    }.start();

                }

            }
        });

        dialog.show();

    }


    /**
     * The folder names are read before the selection is checked; the move dialog opens only with a
     * selection and at least one name, otherwise a toast tells which is missing.
     */
    public void startMove () {

        documentDb = new DocumentDao(DocumentsActivity.this);
        documentDb.open();
        destinationFolders = documentDb.listFolderNames(AppState.currentFolderId);

        if (!hasSelection()) { // nothing selected to move
            Toast.makeText(DocumentsActivity.this, R.string.toast_unselectdocumentmsg_move, Toast.LENGTH_SHORT).show();
        } else if (destinationFolders.length > 0) { // there is a folder to move to
            loadMoveFolders();
        } else { // if not, show toast and return
            Toast.makeText(DocumentsActivity.this, R.string.toast_OneFolder, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Exports the selected files and opens a chooser of the apps that accept several files of any type.
     */
    public void shareSelected () {

        // The progress dialog is shown on the main thread; the worker below builds one
        // send-multiple intent per accepting app and launches a chooser, posting message 4 after
        // the launch or 2 on any failure.
        showShareProgress();

        // start the task in background
        new Thread () {

            public void run () {

                try
                {
                    // keep onPause from closing the app
                    SecurityLockState.skipLock = false;

                    // find all apps that accept multiple files, except the excluded packages
                    List<Intent> cameraIntents = new ArrayList<Intent>();
                    // This intent serves only the package query; a separate intent limited to one
                    // package is built for each result.
                    Intent captureIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    captureIntent.setType("*/*");
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

                    for(ResolveInfo res : listCam) {
                        String packageName = res.activityInfo.packageName;
                        if (!packageName.equals("com.valmetec.folderlock_v1") && !packageName.equals("com.dropbox.android") && !packageName.equals("com.facebook.katana")) {
                            final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("*/*");
                            intent.setPackage(packageName);
                            cameraIntents.add(intent);


                            // The selected files are exported again for each matching app, so each
                            // intent carries its own freshly exported URIs; two apps and three
                            // selected files make six exports.
                            String exportPath = FolderPaths.rootDir + FolderPaths.documentsDir;

                            // Create an ArrayList of Uris:
                            ArrayList<String> exportedPaths = new ArrayList<String>();
                            ArrayList<Uri> imageUris = new ArrayList<Uri>();

                            for(int i =0; i< documentItems.size(); i++) { // export only the selected documents

                                if (((FileItem) documentItems.get(i)).isSelected() == true) {
                                    try {

                                        // exportFile returns the exported file's path; exportPath
                                        // stays the folder, and a file whose export fails is left out.
                                        String exported = StorageUtils.exportFile(DocumentsActivity.this, ((FileItem) documentItems.get(i)).getFilePath(), exportPath);

                                        exportedPaths.add(exported);
                                        // Uses the same FileProvider authority as openRenamedFile;
                                        // the chooser flags below pass the read and write grants
                                        // on.
                                        Uri tempUri = FileProvider.getUriForFile(DocumentsActivity.this, "com.valmetec.folderlock_v1", new File(exported));
                                        imageUris.add(tempUri);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Put the uris list in the intent:
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        }
                    }

                    // The first intent is the chooser's main target and the rest become extra
                    // choices; with no matching app remove(0) throws and message 2 closes the dialog.
                    Intent chooserIntent = Intent.createChooser(cameraIntents.remove(0), "Share Via");
                    // The remaining intents become extra entries in the chooser.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // The chooser is started from the worker thread, while the toast for message 4
                    // is shown by the handler on the main thread.
                    startActivity(chooserIntent);

                    Message message= new Message();
                    message.what= 4;
                    messageHandler.sendMessage(message);

                } catch (Exception e) {
                    Message message= new Message();
                    message.what= 2;
                    messageHandler.sendMessage(message);
                }

            }

        }.start();

    }

    /**
     * Runs on the restore worker. unhideFile restores each selected file to its original path;
     * only on success is its record deleted and its cloud ids queued, so a file that fails stays
     * in the folder and in the list. begin and commit bracket the queued deletes.
     */
    void unhideSelected () throws IOException {

        deletedFile = new DeleteTaskHolder();
        deletedFiles = new CloudDeleter(this);
        deletedFiles.begin();

        boolean decrypted = false;

        for(int i = 0; i < documentItems.size(); i++) {

            if(((FileItem) documentItems.get(i)).isSelected() == true) {

                // restore the file to its original location
                decrypted = StorageUtils.unhideFile (DocumentsActivity.this, ((FileItem) documentItems.get(i)).getFilePath(), ((FileItem) documentItems.get(i)).getOriginalPath());

                if (decrypted) {

                    // queue the cloud delete and remove the db record
                    deletedFiles.queueDelete((((FileItem) documentItems.get(i)).getGoogleDriveFileId()), (((FileItem) documentItems.get(i)).getOneDriveFileId()), ((FileItem)documentItems.get(i)).getDropboxFileId());
                    deleteDocumentRecord(((FileItem) documentItems.get(i)).getId());

                } else {
                    // Called from a worker thread, so the toast is shown on the main thread.
                    runOnUiThread(() -> Toast.makeText(DocumentsActivity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show());
                }

            }
        }

        deletedFiles.commit();

    }

    /**
     * Collects the selection, then shows the confirmation only when free storage exceeds the total
     * size of the selected files; with 500 MB free and 600 MB selected no dialog opens.
     */
    public void confirmUnhide () {

        if (hasSelection() == false) {
            Toast.makeText(DocumentsActivity.this, R.string.toast_unselectphotomsg_unhide, Toast.LENGTH_SHORT).show();
        } else {

            // collect the selected paths and count
            collectSelectedPaths();

            // get the sum of free external storage space
            long freeSpace = AppState.getFreeStorage();

            // get the sum of file size of selected files
            long unHideFileSize = AppState.sizeOf(selectedPaths);

            if (freeSpace > unHideFileSize) { // show the confirmation dialog

                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.confirmation_dialog_material);
                dialog.setCancelable(true);
                dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
                TextView tvConfirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
                tvConfirmation.setText("Are you sure you want to restore (" + selectedCount + ") document(s)?");
                dialog.positiveAction("OK");
                dialog.negativeAction("CANCEL");
                dialog.negativeActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The activity is released from ActivityTracker before the restore starts.
                        ActivityTracker.getInstance().release(DocumentsActivity.this);

                        // show unhide progress
                        showRestoreProgressFor(DocumentsActivity.this);

                        // start operation
                        new Thread () {
                            public void run () {
                                try
                                {
                                    dialog.dismiss();

                                    // unhiding is set before any file is touched so the handler
                                    // treats the next message as a restore.
                                    AppState.unhiding = true;

                                    unhideSelected(); // call unhide method

                                    boolean wasInProgress = AppState.operationInProgress;
                                    AppState.operationInProgress = true;
                                    Message message = new Message();
                                    message.what = 3;
                                    messageHandler.sendMessage(message);
                                    AppState.operationInProgress = wasInProgress;

                                }
                                catch (Exception e)
                                {
                                    Message message = new Message();
                                    message.what = 3;

                                    // dismissProgress and finish the operation
                                    messageHandler.sendMessage(message);
                                }

                            }
                        }.start();
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

        }
    }

    /**
     * Rebuilds the adapter in normal mode with the current viewMode after a view change; the item
     * list itself is not reloaded.
     */
    public void refreshAdapter() {

        galleryAdapter = new DocumentsAdapter(this, DocumentsActivity.this, 1, documentItems, false, viewMode);
        gridView.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();

    }

    // Methods for handling call from inner classes

    static List getFolderList(DocumentsActivity DocumentsFolderActivity) {
        // Each static helper below forwards to a private field or method of the instance it is
        // given.
        return DocumentsFolderActivity.folderList;
    }

    static DocumentsAdapter getGalleryAdapter(DocumentsActivity DocumentsActivity) {
        return DocumentsActivity.galleryAdapter;
    }

    static String getDestinationPath(DocumentsActivity DocumentsFolderActivity) {
        return DocumentsFolderActivity.destinationPath;
    }

    static void setGalleryAdapter(DocumentsActivity DocumentsActivity, DocumentsAdapter galleryAdapter) {
        DocumentsActivity.galleryAdapter = galleryAdapter;
    }

    static void setDestinationPath(DocumentsActivity DocumentsFolderActivity, String path) {

        DocumentsFolderActivity.destinationPath = path;
    }

    static void sortFoldersFor(DocumentsActivity DocumentsFolderActivity) {

        DocumentsFolderActivity.reloadSortedFolders();
    }

    /**
     * Writes the current sortOrder through saveSortOrder on a writable connection; onCreate reads
     * the order back through getSortOrder.
     */
    private void reloadSortedFolders () {

        // open a writable db
        DocumentDatabase dbHelper = new DocumentDatabase(DocumentsActivity.this);
        dbHelper.openWritable();

        // update sqldb for this folder and set the sortorder
        dbHelper.saveSortOrder(sortOrder);

        // close the db
        dbHelper.close(); // db class

    }


    static void openRenamedFileFor(DocumentsActivity DocumentsFolderActivity, String filePath) {

        DocumentsFolderActivity.openRenamedFile(filePath);
    }

    static void collectSelectedFor(DocumentsActivity DocumentsFolderActivity) {

        DocumentsFolderActivity.collectSelectedPaths();
    }

    static void dismissProgressFor(DocumentsActivity DocumentsActivity) {

        DocumentsActivity.dismissProgress();
    }

    static void showDeleteProgressFor(DocumentsActivity DocumentsActivity) {

        DocumentsActivity.showDeleteProgress();
    }

    static void showMoveProgressFor(DocumentsActivity DocumentsActivity) {

        DocumentsActivity.showMoveProgress();
    }

    static void showRestoreProgressFor(DocumentsActivity DocumentsActivity) {

        DocumentsActivity.showRestoreProgress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change delivered here clears the shared selected total, while
        // documentItems and their selection marks are kept.
        AppState.selectedTotal = 0;

    }


    // The older adapters' (AppDocumentsAdapter) name for setSelectionCount.
    public void SelectedItemsCount(int count) {
        setSelectionCount(count);
    }
}

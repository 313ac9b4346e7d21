/*
 * Lists the device's images from the media store, grouped by parent folder, and imports the ones
 * the user picks into the app's vault album folders. onCreate starts LoadAlbumsTask, which fills
 * allPhotos, folders and folderPaths, and then shows the folder list. Tapping a folder switches to
 * a photo grid through loadPhotosForFolder and message 1 on updateHandler. The import button runs
 * onImportClicked, then collectSelectedFolders, a size check and startImport. startImport copies
 * files on a worker thread and posts message 3 to importHandler, which rescans media, shows a
 * toast and leaves the screen. The screens share inAlbumView, albumPhotos and the destination
 * fields albumFolderName and albumId, along with static flags in AppState and SecurityLockState.
 */
package com.valmetec.folderlock_v1.photos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.gallery.GalleryActivity;
import com.rey.material.app.Dialog;

import account.AccountProvider;
import ads.AdConfig;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;
import app.albums.AlbumInfo;
import app.albums.ImportAlbumAdapter;
import app.albums.ImportGalleryAdapter;
import app.albums.ImportItem;
import app.albums.MediaItem;
import app.albums.PhotoItem;
import app.gallery.MoveItemAdapter;
import app.restore.ActivityTracker;

import flags.AppFlags;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One screen with two states: the folder list and the photo grid of one folder. Lists are filled
 * or replaced on worker threads and read on the UI thread, so the order of calls below decides
 * which list a step sees.
 */
public class ImportAlbumsGalleryPhotoActivity extends BaseActivity {
    private Toolbar toolbar;
    private FloatingActionButton importFab;
    public ProgressBar progressBar;
    /**
     * Row count of the last media store query, including rows whose file no longer exists and is
     * skipped.
     */
    private int imageCount;
    /**
     * False shows the folder list and true shows the photo grid. It also picks the import path,
     * the back behaviour, the menu contents and where the screen goes after import.
     */
    boolean inAlbumView;
    /**
     * Set on the worker thread when a copy throws IOException. It is read and reset while message
     * 3 is handled, and a failed import shows no toast.
     */
    private boolean importFailed = false;

    LinearLayout backgroundLayout;
    LinearLayout emptyLayout;
    ListView folderListView;
    GridView photoGrid;
    AdLinearLayout adLayout;

    /**
     * Runs parallel to folderPaths: entry j is the ImportItem for the directory folderPaths[j].
     * loadPhotoList appends to both together.
     */
    ArrayList folders = new ArrayList();
    /**
     * One photo list per selected folder, in folder order, built by collectSelectedFolders.
     * importAlbumPhotos(m) reads entry m.
     */
    List albumPhotoLists = new ArrayList();
    /**
     * Parent directory strings. A folder's index here is its index in folders, and photos are
     * matched to a folder by exact string equality with its entry.
     */
    ArrayList folderPaths = new ArrayList();
    /**
     * Every media store image whose file exists, newest first by date_added.
     */
    private ArrayList allPhotos = new ArrayList();
    /**
     * Photos of the folder on screen. updateHandler replaces it, and collectSelectedFolders leaves
     * it pointing at the last selected folder's list.
     */
    private ArrayList albumPhotos = new ArrayList();
    /**
     * Paths of the photos about to be imported. onImportClicked passes it to
     * AppState.getSelectionSize for the limit check.
     */
    private ArrayList selectedPaths = new ArrayList();

    private ImportAlbumAdapter folderAdapter;
    private ImportGalleryAdapter photoAdapter;

    /**
     * Selected photos in albumPhotos, counted just before import starts. The success toast reports
     * this number.
     */
    int selectedCount;
    /**
     * Photos copied into the vault whose media store row could not be deleted. startImport resets
     * it, and the success toast reports it.
     */
    int originalsKept;

    /**
     * Text form of the last count given to setSelectedCount. The title shows it once
     * AppState.selectedItemCount is at least 1.
     */
    String selectedLabel;
    /**
     * Destination folder name under rootDir + photosDir. It starts as the current album's name,
     * and the album dialog or importFolder overwrite it before files are copied.
     */
    String albumFolderName;
    /**
     * Album id written into each photo record by savePhotoRecord, so it has to match
     * albumFolderName when a copy is saved.
     */
    int albumId;
    int idColumnIndex;

    /**
     * Cursor from managedQuery; the activity manages its lifecycle, so loadPhotoList does not
     * close it.
     */
    Cursor cursor;

    /**
     * Shown while an import runs; dismissProgressDialog checks for null before closing it.
     */
    ProgressDialog progressDialog = null;
    Context context = this;

    /**
     * Set when a file does not fit in the remaining free-tier space. The message 3 handler turns
     * it into a toast and resets it.
     */
    private boolean limitExceeded = false;

    /**
     * Built on the UI thread with the no-argument constructor, so messages from the photo loading
     * thread are handled on the main thread, where views can be touched.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message importMsgHandler) {
            // Only message 1 is handled; its obj is the list built by loadPhotosForFolder.
            if (importMsgHandler.what == 1) {
                progressBar.setVisibility(View.GONE);
                albumPhotos = (ArrayList) importMsgHandler.obj;
                // A new adapter is made over the new list because albumPhotos now refers to a
                // different ArrayList.
                photoAdapter = new ImportGalleryAdapter(ImportAlbumsGalleryPhotoActivity.this, context, 1, albumPhotos);
                photoGrid.setAdapter(photoAdapter);
                photoAdapter.notifyDataSetChanged();
                // An empty folder hides both list and grid and shows the empty layout.
                if (albumPhotos.size() <= 0) {
                    folderListView.setVisibility(View.INVISIBLE);
                    photoGrid.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(importMsgHandler);
        }
    };
    /**
     * Tracks the select-all toggle, chooses the menu icon and is cleared whenever the grid is
     * left.
     */
    private boolean allSelected = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Select-all appears only in the photo grid. The title there changes from the prompt to a
        // count such as "3 Selected" once a photo is selected.
        MenuItem selectItem = menu.findItem(R.id.action_select_all);
        if (inAlbumView) {
            selectItem.setVisible(true);
            if (AppState.selectedItemCount < 1)
                getSupportActionBar().setTitle(R.string.lbl_import_photo_album_select_photo_topbaar);
            else
                getSupportActionBar().setTitle(selectedLabel + " Selected");
        } else {
            selectItem.setVisible(false);
            getSupportActionBar().setTitle(R.string.lbl_import_photo_album_select_album_topbaar);
        }

        // The icon reflects allSelected, which only toggleSelectAll sets to true.
        if (allSelected) {
            selectItem.setIcon(R.drawable.edit_select_all_btn);
        } else {
            selectItem.setIcon(R.drawable.edit_unselect_all_btn);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_select_all) {
            toggleSelectAll();
        }
        // goBack changes view visibility but does not redraw the menu itself, so
        // invalidateOptionsMenu follows it here.
        if (id == android.R.id.home) {
            goBack();
            invalidateOptionsMenu();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared selection count is cleared on every key press, not only on back.
        AppState.selectedItemCount = 0;
        Intent i;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from the photo grid returns to the folder list, clears every photo selection
            // and consumes the key by returning true.
            if (inAlbumView) {
                inAlbumView = false;
                folderListView.setVisibility(View.VISIBLE);
                photoGrid.setVisibility(View.INVISIBLE);
                for (int i2 = 0; i2 < albumPhotos.size(); i2++) {
                    ((PhotoItem) albumPhotos.get(i2)).setSelected(false);
                }
                allSelected = false;
                AppState.allItemsSelected = false;
                invalidateOptionsMenu();
                return true;
            } else {
                // Clearing lockOnPause keeps onPause from finishing and exiting the process while
                // the next screen opens.
                SecurityLockState.lockOnPause = false;
                // The return screen depends on where the user came from. The matching static flag
                // is cleared so it is not used again.
                if (AppState.fromPhotoAlbums) {
                    AppState.fromPhotoAlbums = false;
                    i = new Intent(this, PhotosAlbumActivty.class);
                } else if (AppState.fromGallery) {
                    AppState.fromGallery = false;
                    i = new Intent(this, GalleryActivity.class);
                } else
                    i = new Intent(this, Photos_Gallery_Actitvity.class);
                startActivity(i);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid gets 4/3/2 columns in portrait and 5/4/3 in landscape for extra large, large
        // and other screens. onCreate applies the same table.
        AppState.selectedItemCount = 0;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (AppState.isXLargeScreen(getApplicationContext())) {
                    photoGrid.setNumColumns(4);
                } else if (AppState.isLargeScreen(getApplicationContext())) {
                    photoGrid.setNumColumns(3);
                } else {
                    photoGrid.setNumColumns(2);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (AppState.isXLargeScreen(getApplicationContext())) {
                    photoGrid.setNumColumns(5);
                } else if (AppState.isLargeScreen(getApplicationContext())) {
                    photoGrid.setNumColumns(4);
                } else {
                    photoGrid.setNumColumns(3);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_album_list_activity);
        AppState.setupActivity(this);

        ActivityTracker.getInstance().addActivity(this);

        UiHelper.setStatusBarStyle(this);

        // While lockOnPause is true, leaving this screen by any route that does not clear it makes
        // onPause end the process.
        SecurityLockState.lockOnPause = true;
        // Reset so the message 3 handler starts from a known state for this screen.
        AppState.importRunning = false;
        AppFlags.navigatingInternally = false;

        importFab = (FloatingActionButton) findViewById(R.id.btn_Lock_Album);
        importFab.setColorNormal(getResources().getColor(R.color.ColorWhite));
        importFab.setIcon(R.drawable.ic_fab_import_files);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Banner container. It is hidden for premium users or when ads are removed.
        adLayout = findViewById(R.id.rootViewGroup);
        AdView adView;
        // Banner ad only for users without premium
        if (AdConfig.adsRemoved || AppState.isPremium) {
            adLayout.setVisibility(View.GONE);

        } else {
            adView = new AdView(this);
            adView.setAdUnitId(AppState.bannerAdUnitId);
            adView.setAdSize(AdSize.BANNER);


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    // When the banner fails to load, StorageUtils.loadBannerAd fills the same
                    // layout instead.
                    StorageUtils.loadBannerAd(ImportAlbumsGalleryPhotoActivity.this, adLayout);
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }

            });
            // The ad view is added and requested only when a network is connected; otherwise the
            // container stays empty.
            if (StorageUtils.isNetworkConnected(this)) {
                adLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.lbl_import_photo_album_select_album_topbaar);

        progressBar = (ProgressBar) findViewById(R.id.prbLoading);
        backgroundLayout = (LinearLayout)findViewById(R.id.ll_background);

        folderListView = (ListView) findViewById(R.id.album_import_ListView);
        photoGrid = (GridView) findViewById(R.id.customGalleryGrid);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_photo_video_empty);


        // Reads the current album's name from the album database. It is the default destination
        // folder for imported photos.
        albumId = AppState.currentAlbumId;
        albumFolderName = null;
        albumId = AppState.currentAlbumId;
        AlbumDatabase db = new AlbumDatabase(context);
        db.openReadable();
        AlbumInfo ai = db.getAlbum(Integer.toString(AppState.currentAlbumId));
        db.close();
        albumFolderName = ai.getName();

        // The grid uses the same column table as onConfigurationChanged for values 1 and 2. Any
        // other value leaves the layout's own column count.
        if(StorageUtils.getScreenOrientation(this) ==1){
            if (AppState.isXLargeScreen(getApplicationContext())) {
                photoGrid.setNumColumns(4);
            } else if (AppState.isLargeScreen(getApplicationContext())) {
                photoGrid.setNumColumns(3);
            } else {
                photoGrid.setNumColumns(2);
            }
        }else if(StorageUtils.getScreenOrientation(this) == 2){
            if (AppState.isXLargeScreen(getApplicationContext())) {
                photoGrid.setNumColumns(5);
            } else if (AppState.isLargeScreen(getApplicationContext())) {
                photoGrid.setNumColumns(4);
            } else {
                photoGrid.setNumColumns(3);
            }
        }

        // Runs on the thread pool executor instead of the default serial executor, so it is not
        // queued behind other AsyncTasks.
        LoadAlbumsTask albumsTask = new LoadAlbumsTask();
        albumsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Opening a folder shows the progress bar and switches to the grid at once. The photos
        // appear later, when message 1 arrives from loadPhotosForFolder.
        folderListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView arg0, View v, int position, long id) {
                progressBar.setVisibility(View.VISIBLE);
                inAlbumView = true;
                folderAdapter = new ImportAlbumAdapter(context, android.R.layout.simple_list_item_1, folders, false, false);
                folderListView.setAdapter(folderAdapter);
                loadPhotosForFolder(position);
                photoGrid.setVisibility(View.VISIBLE);
                folderListView.setVisibility(View.INVISIBLE);
                invalidateOptionsMenu();
            }
        });
    }


    /**
     * Rebuilds the folder adapter over folders. It is called after loading, on message 4, and when
     * a multi-folder import is declined.
     */
    public void refreshFolderList() {
        folderAdapter = new ImportAlbumAdapter(context, android.R.layout.simple_list_item_1, folders, false, false);
        folderListView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
        // No folders at all means the media store had no readable images, so the empty layout
        // replaces both views.
        if (folders.size() <= 0) {
            folderListView.setVisibility(View.INVISIBLE);
            photoGrid.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds albumPhotos on a worker thread from allPhotos, keeping photos whose parent
     * directory equals folderPaths[folderIndex]. folderIndex is a position in folders, which runs
     * parallel to folderPaths. The new list is built off the UI thread and replaces albumPhotos
     * on the UI thread when message 1 is handled.
     */
    void loadPhotosForFolder(final int folderIndex) {
        Thread loadPhotosThread = new Thread() {
            public void run() {
                // Filled by this thread only, then handed to the UI thread as the message payload.
                final ArrayList found = new ArrayList();
                try {
                    Iterator i = allPhotos.iterator();
                    while (i.hasNext()) {
                        PhotoItem pi = (PhotoItem) (i.next());
                        File file = new File(pi.getUri());
                        // Exact parent match: in folder /sdcard/DCIM/Camera,
                        // /sdcard/DCIM/Camera/a.jpg is included but /sdcard/DCIM/Camera/x/b.jpg is
                        // not.
                        if (((String) folderPaths.get(folderIndex)).equals(file.getParent()))
                            if (pi.isSelected()) {
                                found.add(pi);
                            } else {
                                found.add(pi);
                            }
                    }
                    Message importMsgHandler = new Message();
                    importMsgHandler.what = 1;
                    importMsgHandler.obj = found;
                    updateHandler.sendMessage(importMsgHandler);
                } catch (Exception ex) {
                    Message importMsgHandler = new Message();
                    importMsgHandler.what = 1;
                    importMsgHandler.obj = found;
                    updateHandler.sendMessage(importMsgHandler);
                }
            }
        };
        loadPhotosThread.start();
    }

    /**
     * Builds the photo and folder lists off the UI thread. The progress bar is shown before the
     * work and hidden after it, and then the folder list is shown.
     */
    private class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            refreshFolderList();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Fills allPhotos, folders and folderPaths before the loop reads them.
            loadPhotoList();
            Iterator i = allPhotos.iterator();
            while (i.hasNext()) {
                PhotoItem pi = (PhotoItem) (i.next());
                File file = new File(pi.getUri());
                // Pre-fills albumPhotos with photos of the first folder, matched by path. If no
                // image was found, folderPaths is empty and get(0) throws.
                if (((String) folderPaths.get(0)).equals(file.getParent())) {
                    if (pi.isSelected()) {
                        albumPhotos.add(pi);
                    } else {
                        albumPhotos.add(pi);
                    }
                }
            }
            return null;
        }

    }

    /**
     * Queries file paths and ids of external images, newest first. It keeps only rows whose file
     * exists and records each new parent directory once.
     */
    public void loadPhotoList() {
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");

            idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            imageCount = cursor.getCount();
            // Rows are read by position, and every row re-reads the DATA column index.
            for (int i = 0; i < imageCount; i++) {
                cursor.moveToPosition(i);
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                File file = new File(cursor.getString(dataColumnIndex));
                if (file.exists()) {
                    final PhotoItem galleryItem = new PhotoItem();

                    // Set the Data field from the Media Store
                    galleryItem.setUri(cursor.getString(dataColumnIndex));
                    galleryItem.setSelected(false);
                    galleryItem.setBitmap(null);
                    allPhotos.add(galleryItem);
                    ImportItem folderItem = new ImportItem();
                    File imageFile = new File(galleryItem.getUri());
                    // A folder is added the first time its directory is seen. With newest-first
                    // order, folders are ordered by their newest photo, and each folder's Uri is
                    // that photo's path.
                    if ((folderPaths.size() <= 0) || !(folderPaths.contains(imageFile.getParent()))) {
                        folderItem.setFilePath(imageFile.getParent());
                        folderItem.setUri(cursor.getString(dataColumnIndex));
                        folders.add(folderItem);
                        folderPaths.add(imageFile.getParent());
                    }
                }
            }
        } catch (Exception e) {
        }
        int totalImageCount = allPhotos.size();
    }

    /**
     * Click handler taking the View. It does the same as the toolbar home button.
     */
    public void btnBackonClick(View v) {
        goBack();
    }

    public void fabOnImportClick(View v){
        onImportClicked();
    }
    /**
     * Same steps as the back key in onKeyDown: leave the grid and clear selections, or go to the
     * screen the user came from.
     */
    public void goBack() {
        AppState.selectedItemCount = 0;
        if (inAlbumView) {
            inAlbumView = false;
            folderListView.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.INVISIBLE);
            for (int i = 0; i < albumPhotos.size(); i++) {
                ((PhotoItem) albumPhotos.get(i)).setSelected(false);
            }
            allSelected = false;
            AppState.allItemsSelected = false;

        } else {
            SecurityLockState.lockOnPause = false;
            Intent i;
            if (AppState.fromPhotoAlbums) {
                AppState.fromPhotoAlbums = false;
                i = new Intent(this, PhotosAlbumActivty.class);
            } else if (AppState.fromGallery) {
                AppState.fromGallery = false;
                i = new Intent(this, GalleryActivity.class);
            } else
                i = new Intent(this, Photos_Gallery_Actitvity.class);

            startActivity(i);
            finish();
        }
    }

    /**
     * Flips the selected flag on every photo in albumPhotos and updates the shared count and
     * flags. Rebinding a new adapter redraws the check marks.
     */
    private void toggleSelectAll() {

        if (allSelected) {
            for (int i = 0; i < albumPhotos.size(); i++) {
                ((PhotoItem) albumPhotos.get(i)).setSelected(false);

            }
            allSelected = false;
            AppState.allItemsSelected = false;
            // Only the clearing path resets the title label to 0 and redraws the menu.
            setSelectedCount(0);
            AppState.selectedItemCount = 0;
            invalidateOptionsMenu();
        } else {
            for (int i = 0; i < albumPhotos.size(); i++) {
                ((PhotoItem) albumPhotos.get(i)).setSelected(true);
            }
            // Selecting all sets the count to the grid size, for example 12 photos gives 12.
            AppState.selectedItemCount = albumPhotos.size();
            allSelected = true;
            AppState.allItemsSelected = true;
        }
        photoAdapter = new ImportGalleryAdapter(this, context, 1, albumPhotos);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the count as text for the title and redraws the menu so onPrepareOptionsMenu shows
     * it.
     */
    public void setSelectedCount(int co) {

        selectedLabel = Integer.toString(co);
        invalidateOptionsMenu();
    }

    /**
     * For each selected folder, gathers its photos from allPhotos, marks them all selected and
     * keeps the list in albumPhotoLists. Folder selections therefore import whole folders.
     */
    private boolean collectSelectedFolders() {
        albumPhotoLists.clear();
        for (int j = 0; j < folders.size(); j++) {
            if (((ImportItem) folders.get(j)).isSelected()) {

                // A fresh list per folder, so each entry in albumPhotoLists is separate.
                // albumPhotos ends as the last selected folder's list.
                albumPhotos = new ArrayList();
                Iterator i = allPhotos.iterator();
                while (i.hasNext()) {
                    PhotoItem pi = (PhotoItem) (i.next());
                    File file = new File(pi.getUri());
                    if (((String) folderPaths.get(j)).equals(file.getParent()))
                        albumPhotos.add(pi);
                    // Re-marks the whole list after each add, so every photo matched to the folder
                    // ends up selected.
                    for (int k = 0; k < albumPhotos.size(); k++) {
                        ((PhotoItem) albumPhotos.get(k)).setSelected(true);
                    }

                }
                albumPhotoLists.add(albumPhotos);
            }
        }
        // selectedPaths takes every selected photo of all selected folders' lists, so the space
        // check in onImportClicked measures the whole import. The result is true when the last
        // list has a selected photo. With no folder selected, albumPhotos is still the current
        // album list, so photo-level selections count.
        selectedPaths.clear();
        for (Object list : albumPhotoLists) {
            // The last list is skipped here because the next loop adds it. For example, with
            // folders A (3 photos) and B (2) selected, A adds 3 here and B adds 2 below, giving 5
            // paths and true.
            if (list == albumPhotos)
                continue;
            for (Object pi : (List) list) {
                if (((PhotoItem) pi).isSelected())
                    selectedPaths.add(((PhotoItem) pi).getUri());
            }
        }
        boolean photoExists = false;
        for (int m = 0; m < albumPhotos.size(); m++) {
            if (((PhotoItem) albumPhotos.get(m)).isSelected()) {
                selectedPaths.add(((PhotoItem) albumPhotos.get(m)).getUri());
                photoExists = true;
            }
        }

        return photoExists;
    }

    /**
     * Adds an album record whose path is rootDir + photosDir + the name. Database errors are
     * printed, and the database is always closed.
     */
    public void saveAlbumToVault(String AlbName) {
        AlbumDatabase db = new AlbumDatabase(ImportAlbumsGalleryPhotoActivity.this);
        AlbumInfo ai = new AlbumInfo();
        ai.setName(AlbName);
        ai.setPath(FolderPaths.rootDir + FolderPaths.photosDir + AlbName);
        try {
            db.openWritable();
            db.addAlbum(ai);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }

    }

    /**
     * Chooses the destination and starts copying on a worker thread. Every path ends by posting
     * message 3 to importHandler.
     */
    void startImport() {
        // Reset per import so the toast counts only this run's undeleted originals.
        originalsKept = 0;
        // From the gallery while the photo grid is shown, the user first picks a destination album
        // in a dialog; otherwise the current destination is used.
        if (AppState.fromGallery && inAlbumView) {
            AlbumDatabase db = new AlbumDatabase(context);
            db.openReadable();
            final List albums = db.getAlbums(0);
            db.close();

            final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
            dialog.setContentView(R.layout.move_customlistview);
            dialog.setTitle(R.string.lblSelectAlbumToImportPhotos);
            dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
            dialog.cornerRadius(20f);

            ListView listViewSelectAlbum1 = (ListView) dialog.findViewById(R.id.ListViewfolderslist);
            BaseAdapter adapter = new MoveItemAdapter(this, 1, albums);
            listViewSelectAlbum1.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listViewSelectAlbum1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The chosen album replaces both destination fields before any copy, so
                    // savePhotoRecord writes its id.
                    albumId = ((AlbumInfo) albums.get(position)).getId();
                    albumFolderName = ((AlbumInfo) albums.get(position)).getName();
                    dialog.dismiss();
                    // Counted on the UI thread before the copy thread starts, for the success
                    // toast.
                    countSelectedPhotos();
                    showProgressDialog();
                    AppState.importRunning = true;
                    new Thread() {
                        public void run() {
                            try {
                                // This path calls importSelectedPhotos directly, which writes into
                                // albumFolderName, set above to the chosen album's folder.
                                importSelectedPhotos();
                                Message msgWhatDoBeforeClosing = new Message();
                                msgWhatDoBeforeClosing.what = 3;
                                importHandler.sendMessage(msgWhatDoBeforeClosing);
                                // importRunning is cleared only when the import returns normally.
                                // After an exception it stays true, and the message 3 handler then
                                // skips navigation.
                                AppState.importRunning = false;
                            } catch (Exception e) {
                                Message msgWhatDoBeforeClosing = new Message();
                                msgWhatDoBeforeClosing.what = 3;
                                importHandler.sendMessage(msgWhatDoBeforeClosing);
                            }
                        }

                    }.start();

                }
            });
            dialog.show();

        } else {
            countSelectedPhotos();
            showProgressDialog();
            AppState.importRunning = true;

            new Thread() {
                public void run() {
                    try {

                        importSelectedItems();
                        Message msgWhatDoBeforeClosing = new Message();
                        msgWhatDoBeforeClosing.what = 3;
                        importHandler.sendMessage(msgWhatDoBeforeClosing);
                        AppState.importRunning = false;
                    } catch (Exception e) {
                        Message msgWhatDoBeforeClosing = new Message();
                        msgWhatDoBeforeClosing.what = 3;
                        importHandler.sendMessage(msgWhatDoBeforeClosing);
                    }
                }

            }.start();
        }
        (ActivityTracker.getInstance()).removeActivity(this);
    }

    /**
     * Handles import status on the UI thread: 1 rebinds the grid, 2 closes the progress dialog, 3
     * finishes the import and 4 reloads the folder list.
     */
    Handler importHandler = new Handler() {

        public void handleMessage(Message importMsgHandler) {
            if (importMsgHandler.what == 1) {
                dismissProgressDialog();
                if (albumPhotos.size() > 0) {
                    photoAdapter = new ImportGalleryAdapter(ImportAlbumsGalleryPhotoActivity.this, context, 1, albumPhotos);
                    photoGrid.setAdapter(photoAdapter);
                }
            } else if (importMsgHandler.what == 4) {
                progressBar.setVisibility(View.GONE);
                refreshFolderList();

            } else if (importMsgHandler.what == 3) {
                // Import finished: refresh the media store, report the result and leave the screen
                if (AppState.importStarted) {
                    // Below AppState.mediaScanSdkLevel a media-mounted broadcast for the external
                    // storage root triggers a rescan; from that level on the root is scanned
                    // through MediaScannerConnection.
                    if (Build.VERSION.SDK_INT < AppState.mediaScanSdkLevel) {
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } else {
                        scanExternalStorage();
                    }
                    AppState.importStarted = false;
                    // One toast at most: none after a copy failure, else the limit message, else
                    // the count. For example, selectedCount 5 and originalsKept 2 gives "5
                    // photo(s) imported, but 2 original(s) could not be removed from the device".
                    if (importFailed) {
                        importFailed = false;
                    } else if (limitExceeded) {
                        Toast.makeText(ImportAlbumsGalleryPhotoActivity.this, "Free user limit exceeded", Toast.LENGTH_SHORT).show();
                        limitExceeded = false;
                    } else {
                        Toast.makeText(ImportAlbumsGalleryPhotoActivity.this, selectedCount + " photo(s) imported" + (originalsKept > 0 ? ", but " + originalsKept + " original(s) could not be removed from the device" : " successfully"), Toast.LENGTH_SHORT).show();
                    }
                    dismissProgressDialog();
					// Leaves the screen only when the worker thread cleared importRunning.
					if(!AppState.importRunning){
						AppState.importCompleted=true;
						// Cleared so the onPause that follows startActivity does not end the
						// process.
						SecurityLockState.lockOnPause = false;
						AppFlags.navigatingInternally=true;
                        Intent i;
                        // Destination: from the photo albums, the grid view goes to
                        // Photos_Gallery_Actitvity and the list view to PhotosAlbumActivty. From
                        // the gallery it goes to GalleryActivity. Otherwise it follows the same
                        // grid or list rule.
                        if (AppState.fromPhotoAlbums) {
                            if (inAlbumView)
                                i = new Intent(ImportAlbumsGalleryPhotoActivity.this, Photos_Gallery_Actitvity.class);
                            else
                                i = new Intent(ImportAlbumsGalleryPhotoActivity.this, PhotosAlbumActivty.class);
                        } else if (AppState.fromGallery) {
                            AppState.fromGallery = false;
                            i = new Intent(ImportAlbumsGalleryPhotoActivity.this, GalleryActivity.class);
                        } else if (inAlbumView)
                            i = new Intent(ImportAlbumsGalleryPhotoActivity.this, Photos_Gallery_Actitvity.class);
                        else
                            i = new Intent(ImportAlbumsGalleryPhotoActivity.this, PhotosAlbumActivty.class);

                        // CLEAR_TOP brings back an existing instance of the target and removes the
                        // activities above it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }
                (ActivityTracker.getInstance()).removeActivity(ImportAlbumsGalleryPhotoActivity.this);
            } else if (importMsgHandler.what == 2) {

                dismissProgressDialog();
            }

            super.

                    handleMessage(importMsgHandler);

        }

    };

    /**
     * Copies the selected photos of albumPhotoLists[m] into the vault folder named by
     * albumFolderName. It records each copy and removes its media store row.
     */
    void importAlbumPhotos(int m) {
        AppState.importStarted = true;
        SecurityLockState.lockOnPause = true;
        List selectedPhotosList = (List) albumPhotoLists.get(m);
        for (int k = 0; k < selectedPhotosList.size(); k++) {
            if (((PhotoItem) selectedPhotosList.get(k)).isSelected()) {
                File source = new File(((PhotoItem) selectedPhotosList.get(k)).getUri());
                // Built from albumFolderName, which importFolder sets just before calling this
                // method.
                File dir = new File(FolderPaths.rootDir + FolderPaths.photosDir + albumFolderName + "/");
                try {
                    // copyFileAppend returns the destination path. reverseFileHeaderCopy is then
                    // applied to that copied file.
                    String dest = StorageUtils.copyFileAppend(ImportAlbumsGalleryPhotoActivity.this, source, dir);
                    File destFile = new File(dest);
                    StorageUtils.reverseFileHeaderCopy(destFile);
                    // A record is written only when a destination path came back.
                    if (dest.length() > 0) {
                        savePhotoRecord(getFileName((((PhotoItem) selectedPhotosList.get(k)).getUri())),
                                ((PhotoItem) selectedPhotosList.get(k)).getUri(), dest);
                    }
                    // A failure to remove the MediaStore row does not count as an import failure: the
                    // photo stays hidden in the vault and the toast names the originals left visible.
                    try {
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{source.getPath()});
                    } catch (Exception e) {
                        originalsKept++;
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    // The failure is noted for the toast logic, and the loop moves on to the next
                    // photo.
                    importFailed = true;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the text after the last '/'; the charAt expression yields '/'. For example,
     * "/sdcard/DCIM/a.jpg" gives "a.jpg". The scan stops before index 0, so "/a.jpg" or a name
     * without '/' gives "".
     */
    public String getFileName(String name) {
        for (int k = name.length() - 1; k > 0; k--) {
            if (name.charAt(k) == (" " + "/").charAt(1)) {
                return name.substring(k + 1, name.length());
            }
        }
        return "";
    }

    /**
     * Stores one photo record with its display name, new vault path, original path and the current
     * albumId, so callers set albumId first. Errors are printed, and the database is always
     * closed.
     */
    void savePhotoRecord(String photoName, String photoOldPath, String photoNewPath) {

        MediaItem pi = new MediaItem();
        pi.setName(photoName);
        pi.setPath(photoNewPath);
        pi.setOriginalPath(photoOldPath);
        pi.setAlbumId(albumId);

        PhotoDao db = new PhotoDao(context);
        try {
            db.openWritable();
            db.addPhoto(pi);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }

    }

    /**
     * Imports the selected folder k as a new vault album, using photo list m. k indexes folders
     * and m indexes albumPhotoLists, which holds only selected folders.
     */
    void importFolder(int k, int m) {

        File folder = new File(((ImportItem) folders.get(k)).getFilePath());
        File albumFolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + folder.getName());
        albumFolderName = folder.getName();
        // A name clash tries name(1) up to name(99). For example, if Camera and Camera(1) exist,
        // Camera(2) is used. If all are taken, the last name tried is kept.
        if (albumFolder.exists()) {
            for (int x = 1; x < 100; x++) {
                albumFolderName = folder.getName() + "(" + x + ")";
                albumFolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + albumFolderName);
                if (!albumFolder.exists()) {
                    break;
                }
            }
        }
        // The album record is added before the directory exists, and both use the same final name.
        saveAlbumToVault(albumFolderName);

        if (!albumFolder.exists()) {
            albumFolder.mkdirs();
        }

        AlbumDatabase db = new AlbumDatabase(ImportAlbumsGalleryPhotoActivity.this);
        db.openReadable();
        // The album just added is read back as the last album id. That id goes into every photo
        // record of this folder and becomes the current album.
        albumId = db.getLastAlbumId();
        AppState.currentAlbumId = albumId;
        db.close();

        importAlbumPhotos(m);

    }

    /**
     * Imports albumPhotos[m] into albumFolderName. When a SAF tree is set, it also deletes the
     * source through StorageUtils.deleteSafFile.
     */
    void importPhoto(int m) {

        File source = new File(((PhotoItem) albumPhotos.get(m)).getUri());
        File dir = new File(FolderPaths.rootDir + FolderPaths.photosDir + albumFolderName + "/");
        try {
            String dest = StorageUtils.copyFileAppend(ImportAlbumsGalleryPhotoActivity.this, source, dir);
            File destFile = new File(dest);
            StorageUtils.reverseFileHeaderCopy(destFile);
            if (AccountProvider.getInstance(ImportAlbumsGalleryPhotoActivity.this).getSafUri().length() > 0) {
                StorageUtils.deleteSafFile(this, source.getAbsolutePath());
            }
            try {
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{source.getPath()});
            } catch (Exception e) {
                // The photo stays hidden in the vault; the toast names the originals left visible.
                originalsKept++;
                e.printStackTrace();
            }

            if (dest.length() > 0) {
                // The record's name is decoded with StorageUtils.fromHashedName from the last
                // segment of the destination path, not taken from the source name.
                savePhotoRecord(StorageUtils.fromHashedName(dest.split("/")[dest.split("/").length - 1]), ((PhotoItem) albumPhotos.get(m)).getUri(), dest);
            }

        } catch (IOException e) {
            // The media store row and the record are skipped for this photo, and the import goes
            // on with the next selected photo.
            importFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * The grid imports single photos into albumFolderName. The folder list imports whole folders
     * as new albums.
     */
    public void importSelectedItems() {
        if (inAlbumView)
            importSelectedPhotos();
        else
            importSelectedFolders();
    }

    /**
     * Counts folders marked selected. Two or more trigger the confirmation dialog.
     */
    int countSelectedFolders() {
        int foldersCount = 0;
        for (int k = 0; k < folders.size(); k++) {

            if (((ImportItem) folders.get(k)).isSelected()) {
                foldersCount++;
            }
        }
        return foldersCount;
    }

    /**
     * Imports each selected folder as its own album. Without premium or ad removal, a folder is
     * imported only when the size of its Uri path is below the remaining free space.
     */
    void importSelectedFolders() {
        AppState.importStarted = true;
        if (folders.size() > 0) {
            int m = 0;
            for (int k = 0; k < folders.size(); k++) {
                if (((ImportItem) folders.get(k)).isSelected()) {
                    if (!AppState.isPremium) {
                        if(!AdConfig.adsRemoved) {
                            // Remaining space is recomputed for each folder. For example, a limit
                            // of 100 with 90 used leaves 10, so a size of 12 is skipped and
                            // limitExceeded is set.
                            long remSpace = (AppState.freeStorageLimit - StorageUtils.getStorageSize());
                            if (StorageUtils.getFileSize(((ImportItem) folders.get(k)).getUri()) < remSpace) {
                                importFolder(k, m);
                            } else {
                                limitExceeded = true;
                            }
                        } else {
                            importFolder(k, m);
                        }
                    } else {
                        importFolder(k, m);
                    }
                    // One photo list per selected folder, skipped folders included
                    m++;
                }
            }
        }
    }

    /**
     * Imports every selected photo in the grid, with the same free-tier check as
     * importSelectedFolders, recomputed before each photo. It then clears the shared selection
     * state.
     */
    void importSelectedPhotos() {
        AppState.importStarted = true;
        SecurityLockState.lockOnPause = true;
        // Read once; importPhoto does not change the list size.
        int picturesCount = albumPhotos.size();
        for (int k = 0; k < picturesCount; k++) {
            if (((PhotoItem) albumPhotos.get(k)).isSelected()) {
                if (!AppState.isPremium) {
                    if(!AdConfig.adsRemoved) {
                        long remSpace = (AppState.freeStorageLimit - StorageUtils.getStorageSize());
                        if (StorageUtils.getFileSize(((PhotoItem) albumPhotos.get(k)).getUri()) < remSpace) {
                            importPhoto(k);
                        } else {
                            limitExceeded = true;
                        }
                    } else {
                        importPhoto(k);
                    }
                } else {
                    importPhoto(k);
                }
            }
        }
        AppState.selectedItemCount = 0;
        AppState.allItemsSelected = false;

    }

    /**
     * Asks the media scanner to scan the external storage root, with no MIME types and an empty
     * completion callback.
     */
    private void scanExternalStorage() {
        MediaScannerConnection.scanFile(context,
                new String[]{Environment.getExternalStorageDirectory().toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    private SensorManager sensorManager;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With lockOnPause set, pausing the screen finishes it and ends the whole process. Navigation
     * in this class clears the flag first so it is not caught by this.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (SecurityLockState.lockOnPause) {
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void onStop() {
        // Selection count is cleared whenever the screen stops.
        AppState.selectedItemCount = 0;
        super.onStop();
    }

    /**
     * Validates the selection and starts the import. It shows a toast when nothing is selected and
     * asks for confirmation when two or more folders are selected.
     */
    public void onImportClicked() {

        AccountProvider ap = AccountProvider.getInstance(this);
        boolean anyItemsSelected = collectSelectedFolders();
        if (anyItemsSelected) {
            // When the selection size reaches AppState.getSelectionLimit, the method returns with
            // no import and no message.
            if (!(AppState.getSelectionSize(selectedPaths) >= AppState.getSelectionLimit())) {
                int folderCount = countSelectedFolders();
                if (folderCount >= 2) {

                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.confirmation_dialog_material);
                    dialog.titleColor(R.color.black_color);
                    dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
                    dialog.layoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView tv = (TextView) dialog.findViewById(R.id.tv_confirmation);

                    tv.setText(R.string.lbl_Create_Album_confirm_delete);
                    tv.setText("Are you sure you want to import " + folderCount + " folders? Importing may take time according to the size of your data.");

                    dialog.positiveAction("Yes");
                    dialog.negativeAction("No");
                    // Declining clears every folder selection and redraws the list, so the next
                    // import starts from nothing selected.
                    dialog.negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < folders.size(); i++) {
                                ((ImportItem) folders.get(i)).setSelected(false);
                            }
                            refreshFolderList();

                            dialog.dismiss();
                        }

                    });

                    dialog.positiveActionClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startImport();
                        }
                    });

                    dialog.show();

                } else {
                    startImport();
                }
            }
        } else {
            Toast.makeText(this, R.string.toast_unselectphotomsg_import, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts selected photos in albumPhotos, which after collectSelectedFolders is the last
     * selected folder's list.
     */
    private void countSelectedPhotos() {
        selectedCount = 0;
        for (int k = 0; k < albumPhotos.size(); k++) {
            if (((PhotoItem) albumPhotos.get(k)).isSelected()) {
                selectedCount++;
            }
        }
    }

    /**
     * Indeterminate dialog covering the screen while the copy thread runs. Message 3 closes it.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(
                this, null, "Your data is being encrypted... this may take a few moments... ",
                true);

    }

    /**
     * Safe to call from several message paths: it does nothing when no dialog was created or it is
     * already closed.
     */
    private void dismissProgressDialog() {

        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

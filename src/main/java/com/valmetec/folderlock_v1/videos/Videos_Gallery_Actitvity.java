/*
 * Shows the videos of one hidden album as a grid or list and lets the user play, capture, import,
 * share, restore, delete or move them. onCreate reads the current album from AppState and the
 * album database, sizes the grid from orientation, device class and the stored view mode, then
 * loads GalleryVideo records through loadVideos. A long press enters selection mode, and the menu
 * then routes to confirm and worker methods. Unhide, move and share run on background threads and
 * report through messageHandler with codes 2, 3 and 4, while delete runs on the main thread and
 * posts code 3. After code 3 the activity restarts itself, or leaves that to onResume through
 * restartOnResume when it is paused. Static flags in AppState and SecurityLockState are shared
 * with other screens, and lockOnPause must be cleared before any deliberate navigation, because
 * otherwise onPause finishes the activity and exits the process.
 */
package com.valmetec.folderlock_v1.videos;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.VideoPlayerActivity;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

import albums.VideoGalleryAdapter;
import albums.GalleryVideo;
import albums.AlbumInfo;
import albums.VideoDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import app.restore.ActivityTracker;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.securebrowser.SecureBrowserActivity;

import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import prefs.SettingsPrefs;
import flags.AppFlags;
import ads.AdConfig;
import app.adapters.AlbumExpandableAdapter;
import app.adapters.FolderListAdapter;

/**
 * Most state lives in instance fields that are rebuilt on each start. viewMode and waitDialog are
 * static, so every instance shares them, including the one created when the screen restarts
 * itself.
 */
public class Videos_Gallery_Actitvity extends BaseActivity {


    /**
     * Used only by applyListLayout, which sets it with zero margins as the grid container's layout
     * params for the single-column list.
     */
    FrameLayout.LayoutParams fillParams;
    LinearLayout.LayoutParams matchWrapParams;
    LinearLayout.LayoutParams wrapZeroParams;

    LinearLayout emptyLayout;
    LinearLayout gridLayout;
    CoordinatorLayout coordinatorLayout;
    LinearLayout backgroundLayout;

    FloatingActionButton cameraButton;
    FloatingActionButton galleryButton;
    FloatingActionButton browserButton;
    FloatingActionsMenu fabMenu;

    LinearLayout anchorLayout;
    AdLinearLayout adContainer;


    TextView emptyLabel;

    private String galleryTitle = "Videos Gallery";

    GridView gridView;
    /**
     * Backs the grid adapter and holds the selection state on each GalleryVideo. Every bulk
     * operation finds its targets by scanning this list by index. loadVideos replaces it
     * wholesale.
     */
    private List videoItems = new ArrayList();
    /**
     * Folder names of the other albums, filled by loadMoveTargets for the move dialog. It stays
     * null until then, and the dialog's click handler checks for that.
     */
    private List albumFolders = null;

    ImageView emptyIcon;

    private VideoGalleryAdapter gridAdapter;
    private AlbumDatabase albumDb;
    private AlbumInfo albumInfo;
    private String[] albumNames;
    private VideoDatabase videoDb;

    private Toolbar toolbar;
    private SensorManager sensorManager;

    private String albumPath;
    /**
     * Holds the album's location from AlbumInfo.getLocation(), not its display name. Its only use
     * here is as the first argument of moveSelectedVideos.
     */
    protected String albumName;

    /**
     * Holds a ViewMode ordinal. It is loaded from SettingsPrefs in onCreate, saved back when the
     * view popup changes it, and compared against ViewMode ordinals in every column table.
     */
    public static int viewMode = ViewMode.Tiles.ordinal();
    /**
     * Static, so dismissWaitDialog and onPause can close a dialog opened by any showWaitDialog
     * variant, including one opened by an earlier call on another instance.
     */
    public static ProgressDialog waitDialog;

    /**
     * Tells showViewMenu whether the next call should show the popup or dismiss it. Most other
     * paths only reset it to false.
     */
    boolean menuOpen = false;

    /**
     * collectSelectedPaths fills these two fields together, so selectedCount always equals
     * selectedPaths.size() after that call.
     */
    private ArrayList selectedPaths = new ArrayList();
    int selectedCount;
    boolean selectionMode = false;
    /**
     * The selection-mode action bar title: the decimal count string written by setSelectionCount
     * and shown by onPrepareOptionsMenu.
     */
    String selectionTitle;
    /**
     * The album's name. It is the action bar title outside selection mode and also the folder
     * segment in every video and thumbnail path built under FolderPaths.videosDir.
     */
    String albumFolder;

    private Uri captureUri;

    private boolean pending = false;
    SettingsPrefs themePrefs;
    DeleteTaskHolder deletedFile;
    CloudDeleter deletedFiles;
    /**
     * Set only on the capture path for newer SDKs, so it is null after a capture on older ones.
     * deleteMediaRecord's outer catch absorbs that null.
     */
    File captureFile;
    /**
     * The default 1 is SortMode.Name's ordinal. onCreate overwrites it with the album's stored
     * sort order.
     */
    int sortMode = 1;
    int albumId;
    // Set when an unhide or move ends while paused; onResume then restarts the screen.
    boolean restartOnResume = false;


    final Context selfContext = this;
    private boolean allSelected = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_videos_gallery_activity);

        albumId = AppState.currentAlbumId;
        AppState.init(this);

        AppFlags.isGalleryOpen = true;

        adContainer = (AdLinearLayout) findViewById(R.id.rootViewGroup);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        adContainer = (AdLinearLayout) findViewById(R.id.rootViewGroup);

        // A banner is built only when ads are not removed and the user is not premium. It is added
        // to adContainer and requested only while a network is connected.
        if (!AdConfig.adsRemoved) {
            if (!AppState.isPremium) {
                AdView adView = new AdView(Videos_Gallery_Actitvity.this);

                adView.setAdUnitId(AppState.adUnitId);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load hides the whole ad container, so no empty banner space
                        // stays on screen.
                        adContainer.setVisibility(View.GONE);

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

                if (StorageUtils.isNetworkConnected(Videos_Gallery_Actitvity.this)) {
                    adContainer.addView(adView);
                    AdRequest.Builder adRequestBuilder;
                    adRequestBuilder = new AdRequest.Builder();
                    adView.loadAd(adRequestBuilder.build());

                }
            }
        }
        // Armed on every start. Each deliberate navigation below clears it first, so that onPause
        // does not treat leaving the screen as the app going to the background.
        SecurityLockState.lockOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        anchorLayout = (LinearLayout) findViewById(R.id.ll_anchor);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        matchWrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapZeroParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        fillParams = new FrameLayout. LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gridView = (GridView) findViewById(R.id.customGalleryGrid);
        fabMenu = (FloatingActionsMenu) findViewById(R.id.fabMenu);
        cameraButton = (FloatingActionButton) findViewById(R.id.btn_impCam);
         galleryButton = (FloatingActionButton) findViewById(R.id.btn_impGallery);
         browserButton = (FloatingActionButton) findViewById(R.id.btn_impBrowser);
         emptyLayout = (LinearLayout) findViewById(R.id.ll_photo_video_empty);
         gridLayout = (LinearLayout) findViewById(R.id.ll_photo_video_grid);
         emptyIcon = (ImageView) findViewById(R.id.photo_video_empty_icon);
         emptyLabel = (TextView) findViewById(R.id.lbl_photo_video_empty);
        gridLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
        // Reads the current album's record and its per-album sort order, then closes the database
        // before using the values. This albumInfo is a local variable that shadows the field of
        // the same name.
        AlbumDatabase adb = new AlbumDatabase(this);
        adb.openReadable();
        AlbumInfo albumInfo = adb.getAlbumById(Integer.toString(AppState.currentAlbumId));
        sortMode = adb.getSortOrder(AppState.currentAlbumId);
        adb.close();
        // The album name becomes the title and the folder segment used by every path built from
        // albumFolder.
        albumFolder = albumInfo.getName();
        getSupportActionBar().setTitle(albumFolder);

        albumName = albumInfo.getLocation();

        themePrefs = SettingsPrefs.getInstance(this);
        viewMode = themePrefs.getViewMode();
        // Column table, repeated in onConfigurationChanged and applyGridLayout. In orientation 1,
        // tablets and large tablets get 3 columns for large tiles and 5 for tiles with 5dp
        // spacing, and other devices get 2 and 4. In orientation 2 they get 5 and 7, and other
        // devices 3 and 7. The list mode falls through to applyListLayout in every branch.
        // Changing one copy without the others makes the column count jump on rotation or on a
        // view change.
        if (StorageUtils.getScreenOrientation(this) == 1) {

            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));

                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));

                } else
                    applyListLayout();
            } else if (AppState.isLargeTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));

                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));

                } else
                    applyListLayout();

            } else {

                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(2);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(4);
                else
                    applyListLayout();
            }
        } else if (StorageUtils.getScreenOrientation(this) == 2) {

            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(5);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();


            } else if (AppState.isLargeTablet(getApplicationContext())) {

                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(5);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();
            } else {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(3);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();
            }
        }

        // Returning false lets the touch carry on to other views. The listener only clears
        // menuOpen.
        backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (menuOpen) {
                    menuOpen = false;
                }

                if (menuOpen) {
                    menuOpen = false;
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

                // Outside selection mode a tap opens the player. lockOnPause is cleared so the
                // player covering this screen does not make onPause exit the process. The first
                // visible row is stored so the next onCreate can scroll back to it. In selection
                // mode only the menu is refreshed.
                if (! selectionMode) {
                    SecurityLockState.lockOnPause = false;
                    AppState.gridScrollPosition = gridView.getFirstVisiblePosition();
                    // getFilePath() holds the playable file path; delete, share and move rely on it
                    // the same way.
                    String path = ((GalleryVideo) videoItems.get(position)).getFilePath();
                    new StringBuilder().append("onItemClick: pathWithExtention: ").append(path);

                    // The player receives the path under the VIDEO_URL key, and this screen
                    // finishes.
                    Intent intent = new Intent(Videos_Gallery_Actitvity.this, VideoPlayerActivity.class);
                    intent.putExtra("VIDEO_URL",path);
                    startActivity(intent);
                    finish();
                } else
                    invalidateOptionsMenu();
            }


        });
        // A long press enters selection mode with the pressed item selected. It then rebuilds the
        // adapter with its fifth argument true, the same form toggleSelectAll uses, while
        // loadVideos, resetSelection and applyGridLayout pass false. A new adapter puts the grid
        // back at the top, so the saved first visible row is reapplied afterwards.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                AppState.gridScrollPosition = gridView.getFirstVisiblePosition();
                selectionMode = true;
                ((GalleryVideo) videoItems.get(position)).setSelected(true);
                if (position == 0){
                    AppState.selectionCount = -1;
                }

                Videos_Gallery_Actitvity.this.invalidateOptionsMenu();
                gridAdapter = new VideoGalleryAdapter(Videos_Gallery_Actitvity.this, Videos_Gallery_Actitvity.this,1, videoItems, true, viewMode);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
                int last = AppState.gridScrollPosition;
                if (last != 0) {
                    gridView.setSelection(last);
                }

                return true;
            }
        });
        // Leaves for the import screen with "from" set to "video". The import-finished flag and
        // the selection count are reset first, and lockOnPause is cleared so the hand-off does not
        // exit the process.
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SecurityLockState.lockOnPause = false;
                AppState.isImportFinished = false;
                AppState.selectionCount = 0;
                Intent intent = new Intent(Videos_Gallery_Actitvity.this, ImportAlbumsGalleryVideoActivity.class);
                intent.putExtra("from", "video");
                startActivity(intent);
                finish();
            }
        });
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Videos_Gallery_Actitvity.this.launchVideoCapture();
            }
        });
        // Leaves the media type and a reference to this activity in AppState, then opens the
        // secure browser and finishes this screen.
        this.browserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SecurityLockState.lockOnPause = false;
                AppState.browserMediaType = "Video";
                AppState.browserCaller = Videos_Gallery_Actitvity.this;
                Intent intent = new Intent(Videos_Gallery_Actitvity.this, SecureBrowserActivity.class);
                Videos_Gallery_Actitvity.this.startActivity(intent);
                finish();
            }
        });
        // If a long operation was still marked busy when this instance was created, the wait
        // dialog for it is shown instead of loading videos, and the grid stays unbound until
        // messageHandler restarts the screen. Flags are checked in the order import, unhide,
        // delete, move, and a failure to show the dialog is ignored.
        if (AppState.isImporting) {
            try {
                showWaitDialogThree();
            } catch (Exception e) {
            }
        } else if (AppState.isUnhiding) {
            try {
                showWaitDialogFive();
            } catch (Exception e2) {
            }
        } else if (AppState.isDeleting) {
            try {
                showWaitDialogOne();
            } catch (Exception e22) {
            }
        } else if (AppState.isMoving) {
            try {
                showWaitDialogFour();
            } catch (Exception e222) {
            }
        } else {
            loadVideos(this.sortMode);
        }
        // Restores the row saved before opening the player or entering selection, then clears it
        // so a later start begins at the top.
        int last = AppState.gridScrollPosition;
        if (last != 0) {
            gridView.setSelection(last);
            AppState.gridScrollPosition = 0;
        }
        // Both expanding and collapsing record the state in AppState and call the same
        // toggleOverlay, so the overlay tracks the FAB menu in both directions.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            public void onMenuCollapsed() {
                AppState.fabMenuState = false;
                StorageUtils.toggleOverlay(Videos_Gallery_Actitvity.this, backgroundLayout, adContainer, coordinatorLayout);
            }

            public void onMenuExpanded() {
                AppState.fabMenuState = true;
                StorageUtils.toggleOverlay(Videos_Gallery_Actitvity.this, backgroundLayout, adContainer, coordinatorLayout);
            }
        });
    }


    /**
     * Starts the system video camera with request code 2, which onActivityResult handles.
     * setAppActive(TRUE) and isCapturing mark the capture, and lockOnPause is cleared so the
     * camera covering this screen does not make onPause exit the process.
     */
    private void launchVideoCapture() {
        SecurityLockManager.getInstance(this).setAppActive(Boolean.TRUE);

        Intent video_intent;
        AppState.isCapturing = true;
        SecurityLockState.lockOnPause = false;


        video_intent = new Intent("android.media.action.VIDEO_CAPTURE");

        // Below scopedStorageVersion the intent carries no output target, so the camera app
        // decides where the clip goes.
        if (Build.VERSION.SDK_INT < AppState.scopedStorageVersion) {
            startActivityForResult(video_intent, 2);

        } else {
            // Newer versions record into a MediaStore entry backed by a file on external storage
            String timeStamp = new SimpleDateFormat("yyyymmddhhmmss").format(new Date());
            String b_name = "Video_" + timeStamp + ".mp4";
            File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + b_name);
            captureFile = imgFile;
            // The new MediaStore row's URI is passed under "output", the key of
            // MediaStore.EXTRA_OUTPUT. captureFile is kept so onActivityResult can delete that row
            // after importing.
            ContentValues values = new ContentValues();
            values.put("title", "VideoTitle");
            values.put("mime_type", "video/mp4");
            values.put("_data", captureFile.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            video_intent.putExtra("output", uri);
            startActivityForResult(video_intent, 2);
        }


    }

    /**
     * Every showWaitDialog variant shows the same indeterminate, non-cancelable ProgressDialog,
     * and the number only marks which flow opens it. The result goes into the static waitDialog.
     */
    private void showWaitDialogThree() {
        waitDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
    }

    public void btnBackonClick(View v) {

    }

    /**
     * Replaces videoItems with the current album's records in the given SortMode ordinal order and
     * binds a fresh adapter in non-selection form. With no records it shows the empty panel and
     * returns before the grid is made visible. Otherwise it shows the grid and hides the panel.
     */
    void loadVideos(int sortby) {


        videoItems = new ArrayList();
        videoDb = new VideoDatabase(this);
        videoDb.openReadable();
        videoItems = videoDb.getVideos(AppState.currentAlbumId, sortby);
        videoDb.close();
        gridAdapter = new VideoGalleryAdapter(Videos_Gallery_Actitvity.this, this,1, videoItems, false, viewMode);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        if (videoItems.size() < 1) {
            gridLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);
            emptyLabel.setText(R.string.lbl_No_Vodeos);
            return;
        }
        gridLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    private void showWaitDialogOne() {

        waitDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);

    }

    private void showWaitDialogTwo() {
        waitDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);

    }

    private void showWaitDialogFive() {
        waitDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);

    }

    private void showWaitDialogFour() {
        waitDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);

    }

    /**
     * Does nothing when no dialog has been shown or it is already closed, so the handler can call
     * it after any operation.
     */
    private void dismissWaitDialog() {

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }



    /**
     * Clears every item's selected flag and rebinds a non-selection adapter, then restores the
     * saved row and clears it. onResume calls this each time, so a selection never survives a
     * pause.
     */
    private void resetSelection() {
        int i = 0;
        while (i < videoItems.size()) {
            ((GalleryVideo) videoItems.get(i)).setSelected(false);
            i++;
        }
        gridAdapter = new VideoGalleryAdapter(Videos_Gallery_Actitvity.this, this,1, videoItems, false, viewMode);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        int last = AppState.gridScrollPosition;
        if (last != 0) {
            gridView.setSelection(last);
            AppState.gridScrollPosition = 0;
        }
    }

    /**
     * Returns at the first selected item. An empty list gives false, so the menu actions show a
     * toast instead of acting.
     */
    private boolean hasSelectedItems() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the media scanner to scan the external storage root with no MIME type. The completion
     * callback does nothing.
     */
    private void scanExternalStorage() {
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }



    /**
     * Flips between all selected and none, and allSelected and AppState.isAllSelected mirror the
     * result. Select-all sets AppState.selectionCount to the list size, for example 12 for 12
     * items. Unselect-all sets it to 0 and the title to "0". The adapter is rebuilt in selection
     * form either way, so selection mode stays on.
     */
    private void toggleSelectAll() {
        int i;
        if (this.allSelected) {
            for (i = 0; i < videoItems.size(); i++) {
                ((GalleryVideo) videoItems.get(i)).setSelected(false);
            }
            this.allSelected = false;
            AppState.isAllSelected = false;
            setSelectionCount( 0);
            AppState.selectionCount = 0;
            invalidateOptionsMenu();
        } else {
            for (i = 0; i < videoItems.size(); i++) {
                ((GalleryVideo) videoItems.get(i)).setSelected(true);
            }
            AppState.selectionCount = videoItems.size();
            this.allSelected = true;
            AppState.isAllSelected = true;
            invalidateOptionsMenu();
        }
        gridAdapter = new VideoGalleryAdapter(Videos_Gallery_Actitvity.this, this,1, videoItems, true, viewMode);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the count as the selection-mode title. The menu refresh makes onPrepareOptionsMenu
     * put it in the action bar.
     */
    public void setSelectionCount(int total) {
        selectionTitle = Integer.toString(total);
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds both fields from the items' selected flags in list order. confirmUnhide and
     * confirmDeleteSelected read selectedCount for their dialog text, and the storage check reads
     * selectedPaths.
     */
    private void collectSelectedPaths() {
        selectedPaths.clear();
        selectedCount = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                selectedPaths.add(((GalleryVideo) videoItems.get(i)).getFilePath());
                selectedCount++;
            }
        }
    }

    /**
     * The export copies are made on a background thread. The wait dialog opened here is closed by
     * onPause once the chooser covers this screen, because the message 4 branch only shows a
     * toast.
     */
    public void shareSelectedVideos() {

        showWaitDialogTwo();
        new Thread() {
            public void run() {
                try {

                    // Cleared so the chooser taking the foreground pauses this screen without
                    // ending the process.
                    SecurityLockState.lockOnPause = false;

                    List targetedShareIntents = new ArrayList();
                    Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                    share.setType("video/*");
                    // Only apps that accept multiple videos are offered. The app itself and two
                    // named packages are excluded, and each remaining app gets its own intent with
                    // copies of the selected files.
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);


                        // Copies repeat for each app. With 3 eligible apps and 2 selected videos,
                        // exportFile runs 6 times into the same photos folder, and each targeted
                        // intent gets its own URI list.
                        for (ResolveInfo resolveInfo : resInfo) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            if (!packageName.equals("com.valmetec.folderlock_v1") && !packageName.equals("com.dropbox.android") && !packageName.equals("com.facebook.katana")) {
                                Intent targetedShare = new Intent("android.intent.action.SEND_MULTIPLE");
                                targetedShare.setType("video/*");
                                targetedShare.setPackage(packageName);
                                targetedShareIntents.add(targetedShare);
                                String StorageDir = FolderPaths.rootDir + FolderPaths.photosDir;
                                String tempStorage = StorageDir;
                                ArrayList<String> files = new ArrayList();
                                ArrayList<Uri> filesUri = new ArrayList();
                                for (int j = 0; j < videoItems.size(); j++) {
                                    if (((GalleryVideo) videoItems.get(j)).isSelected()) {
                                        try {
                                            // tempStorage stays the folder for every file; a file
                                            // whose copy fails is left out.
                                            String copy = StorageUtils.exportFile(Videos_Gallery_Actitvity.this, ((GalleryVideo) videoItems.get(j)).getFilePath(), tempStorage);
                                            files.add(copy);
                                            // The authority must match a FileProvider the app
                                            // declares. getUriForFile throws no IOException, so
                                            // any failure here skips the inner catch, reaches the
                                            // outer one and sends message 2.
                                            Uri uri = FileProvider.getUriForFile(Videos_Gallery_Actitvity.this, "com.valmetec.folderlock_v1", new File(copy));
                                            filesUri.add(uri);
                                        } catch (IOException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                                targetedShare.putParcelableArrayListExtra("android.intent.extra.STREAM", filesUri);
                            }
                        }
                        // The first targeted intent becomes the chooser's main intent. With no
                        // eligible apps, remove(0) throws and the failure message 2 is sent.
                        Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Share Via");
                        // The remaining targeted intents are added as extra chooser entries. The
                        // grant flags let the chosen app read the FileProvider URIs.
                        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        chooserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(chooserIntent);
                        Message msg = new Message();
                        msg.what = 4;
                        messageHandler.sendMessage(msg);
                } catch (Exception e3) {
                    Message msg1 = new Message();
                    msg1.what = 2;
                    messageHandler.sendMessage(msg1);
                }
            }
        }.start();
    }

    /**
     * Shows albumFolders in a list dialog. Picking one runs the move on a background thread: files
     * first, then thumbnails, then verifyThumbnailMove, then message 3. isMoving is set inside the
     * thread before the message is sent, so the handler takes its move branch, and a screen
     * recreated meanwhile shows the move wait dialog in onCreate.
     */
    void showMoveDialog() {
        final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(this);
        dialog.setContentView(R.layout.move_customlistview);
        dialog.setTitle(R.string.lbl_Moveto);
        ListView lv = (ListView) dialog.findViewById(R.id.ListViewfolderslist);
        lv.setAdapter(new FolderListAdapter(this, android.R.layout.simple_list_item_1, this.albumFolders));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterview, View view, final int position, long arg3) {
                if (albumFolders != null) {
                    collectSelectedPaths();
                    showWaitDialogFour();
                    new Thread() {
                        public void run() {
                            try {
                                AppState.isMoving = true;
                                dialog.dismiss();

                                // position is final so the thread can read it. The same folder
                                // name is used for the destination file path, the album lookup and
                                // the thumbnail folder.
                                albumPath = FolderPaths.rootDir + FolderPaths.videosDir + ((String) albumFolders.get(position));
                                // The arguments are the album's location, the destination folder
                                // path and the destination name that loadAlbumInfo uses as its
                                // key.
                                moveSelectedVideos(albumName, albumPath, (String) albumFolders.get(position));
                                copyVideoThumbnails((String) albumFolders.get(position));

                                verifyThumbnailMove(albumName, albumPath, (String) albumFolders.get(position));


                                // suppressReload is true only while the message is being posted,
                                // then back to what onPause and onResume set.
                                boolean wasSuppressed = AppState.suppressReload;
                                AppState.suppressReload = true;
                                Message msg = new Message();
                                msg.what = 3;
                                messageHandler.sendMessage(msg);
                                AppState.suppressReload = wasSuppressed;
                            } catch (Exception e) {
                                Message msg1 = new Message();
                                msg1.what = 3;
                                messageHandler.sendMessage(msg1);
                            }
                        }
                    }.start();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs on the confirm thread. Items are visited by index, and videoItems is not changed during
     * the loop, so removing records does not shift positions. The on-screen list stays as it was
     * until the restart after message 3. The CloudDeleter table is opened once for the whole loop
     * and gets each restored item's three stored file IDs.
     */
    void unhideSelectedVideos() throws IOException {
        deletedFile = new DeleteTaskHolder();
        deletedFiles = new CloudDeleter(this);
        deletedFiles.openWritable();
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                // The hidden copy is deleted and its record dropped only when the restore
                // succeeds. A failed item shows a toast on the main thread and is left in
                // place.
                if (StorageUtils.unhideFile(this, ((GalleryVideo) videoItems.get(i)).getFilePath(), ((GalleryVideo) videoItems.get(i)).getOriginalPath())) {
                    new File(((GalleryVideo) videoItems.get(i)).getThumbnailPath()).delete();
                    deletedFiles.insertDeletedFile(((GalleryVideo) videoItems.get(i)).getGoogleDriveFileId(), ((GalleryVideo) videoItems.get(i)).getOneDriveFileId(), ((GalleryVideo) videoItems.get(i)).getDropboxFileId());
                    deleteVideoRecord(((GalleryVideo) videoItems.get(i)).getId());
                } else {
                    // The toast is posted to the UI thread because this loop runs on a worker
                    // thread.
                    runOnUiThread(() -> Toast.makeText(this, R.string.Unhide_error, Toast.LENGTH_SHORT).show());
                }
            }
        }
        deletedFiles.close();
    }

    /**
     * Runs on the main thread from the delete confirmation. Nothing is restored first, so every
     * selected item has its file deleted, its three file IDs written to the CloudDeleter table and
     * its record removed, whatever File.delete returns.
     */
    void deleteSelectedVideos() {
        deletedFile = new DeleteTaskHolder();
        deletedFiles = new CloudDeleter(this);
        deletedFiles.openWritable();
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                // Deletion removes the file at the path returned by getFilePath(), the same value
                // used as the playback path elsewhere, and not the path returned by getThumbnailPath().
                new File(((GalleryVideo) videoItems.get(i)).getFilePath()).delete();
                deletedFiles.insertDeletedFile(((GalleryVideo) videoItems.get(i)).getGoogleDriveFileId(), ((GalleryVideo) videoItems.get(i)).getOneDriveFileId(), ((GalleryVideo) videoItems.get(i)).getDropboxFileId());
                deleteVideoRecord(((GalleryVideo) videoItems.get(i)).getId());
            }
        }
        deletedFiles.close();
    }

    void verifyThumbnailMove(String srcAlbum, String dstAlbum, String dstAlbumPath) {
        albumInfo = loadAlbumInfo(dstAlbumPath);
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                if (StorageUtils.copyFolder(FolderPaths.rootDir + FolderPaths.videosDir + albumFolder + "/VideoThumnails/", FolderPaths.rootDir + FolderPaths.videosDir + dstAlbum + "/VideoThumnails/")) {
                    Toast.makeText(selfContext, "True", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    /**
     * Applies the new path and album id to the in-memory object first, then writes it with
     * updateVideo. If the update fails the error is only printed: the object stays changed while
     * the stored record does not.
     */
    public void moveVideoToAlbum(GalleryVideo video, String path, int albumId) {
        video.setFilePath(path);
        video.setAlbumId(albumId);
        VideoDatabase db = null;
        try {
            db = new VideoDatabase(this);
            db.openWritable();
            db.updateVideo(video);
            if (db != null) {

                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {

                db.close();
            }
        } catch (Throwable th) {
            if (db != null) {

                db.close();
            }
            throw th;
        }
    }

    /**
     * Looks up an album by name through a new AlbumDatabase and returns the albumInfo field. If
     * the lookup throws, the message is printed and whatever albumInfo held from an earlier call
     * is returned.
     */
    public AlbumInfo loadAlbumInfo(String key) {
        this.albumDb = new AlbumDatabase(this);
        try {
            this.albumDb.openReadable();
            this.albumInfo = this.albumDb.getAlbumByName(key);
            if (this.albumDb != null) {
                this.albumDb.close();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (this.albumDb != null) {
                this.albumDb.close();
            }

        } catch (Throwable th) {
            if (this.albumDb != null) {
                this.albumDb.close();
            }
            throw th;
        }
        return this.albumInfo;
    }

    /**
     * Needs a selection, then passes a strict storage check: available storage must exceed the
     * total size of selectedPaths, so equal values fail with the memory-full toast. Only after
     * both checks does the confirmation dialog open.
     */
    public void confirmUnhide() {
        if (!hasSelectedItems()) {
            Toast.makeText(this, R.string.toast_unselectvideomsg_unhide, Toast.LENGTH_SHORT).show();
        } else {
            collectSelectedPaths();
            if (AppState.getAvailableStorage() > AppState.getSelectedFilesSize(selectedPaths)) {
                final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(this);
                dialog.setContentView(R.layout.confirmation_dialog_material);
                dialog.titleColor(R.color.black_color);
                dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
                dialog.layoutParams(-2, -2);
                TextView tv_confirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
                tv_confirmation.setText(R.string.lbl_Create_Album_confirm_delete);
                tv_confirmation.setText("Are you sure you want to restore (" + selectedCount + ") video(s)?");
                dialog.positiveAction("Yes");
                dialog.negativeAction("No");
                dialog.negativeActionClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.positiveActionClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // isUnhiding is set inside the thread before the work starts. A screen
                        // recreated meanwhile then shows the unhide wait dialog in onCreate, and
                        // the handler takes its unhide branch.
                        ActivityTracker.getInstance().refresh(Videos_Gallery_Actitvity.this);
                        showWaitDialogFive();
                        new Thread() {
                            public void run() {
                                try {
                                    dialog.dismiss();
                                    AppState.isUnhiding = true;
                                    long s_tm = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
                                    new StringBuilder().append("").append(s_tm);

                                    unhideSelectedVideos();
                                    long e_tm = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
                                    new StringBuilder().append("").append(e_tm);
                                    new StringBuilder().append("").append(e_tm - s_tm);
                                    boolean wasSuppressed = AppState.suppressReload;
                                    AppState.suppressReload = true;
                                    Message msg = new Message();
                                    msg.what = 3;
                                    messageHandler.sendMessage(msg);
                                    AppState.suppressReload = wasSuppressed;
                                } catch (Exception e) {
                                    Message msg1 = new Message();
                                    msg1.what = 3;
                                    messageHandler.sendMessage(msg1);
                                }
                            }
                        }.start();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            Toast.makeText(this, R.string.Phonememoryfull_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a selection. Yes runs the deletion on the main thread, so no wait dialog is opened for
     * it.
     */
    public void confirmDeleteSelected() {
        if (hasSelectedItems()) {
            collectSelectedPaths();
            final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(Videos_Gallery_Actitvity.this);
            dialog.setContentView(R.layout.confirmation_dialog_material);
            dialog.titleColor(R.color.black_color);
            dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
            dialog.layoutParams(-2, -2);
            TextView tv_confirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
            tv_confirmation.setText(R.string.lbl_Create_Album_confirm_delete);
            tv_confirmation.setText("Are you sure you want to delete (" + selectedCount + ") video(s)?");
            dialog.positiveAction("Yes");
            dialog.negativeAction("No");
            dialog.negativeActionClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.positiveActionClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Set before deleting and posting so the handler takes its delete branch, and
                    // so a screen recreated before the message is handled shows the delete wait
                    // dialog.
                    AppState.isDeleting = true;
                    dialog.dismiss();
                    deleteSelectedVideos();
                    // Both assignments and the post happen on the main thread before the queued
                    // message can be handled. The handler therefore reads suppressReload as false
                    // and restarts the screen, unless onPause has set it in between.
                    AppState.suppressReload = true;
                    Message msg = new Message();
                    msg.what = 3;
                    messageHandler.sendMessage(msg);
                    AppState.suppressReload = false;
                }
            });
            dialog.show();
            return;
        }
        Toast.makeText(this, R.string.toast_unselectvideomsg_delete, Toast.LENGTH_SHORT).show();
    }



    /**
     * Copies, and does not move, each selected item's thumbnail from this album's VideoThumnails
     * folder into the destination album's, keeping the file name. The source thumbnail stays where
     * it was.
     */
    public void copyVideoThumbnails(String dstPath) throws IOException {
        String tempPath;
        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                tempPath = ((GalleryVideo) videoItems.get(i)).getThumbnailPath();
                ((GalleryVideo) videoItems.get(i)).getTitle();
                Log.e("video_thumbnail", ((GalleryVideo) videoItems.get(i)).getThumbnailPath());

                // The ninth path segment is the thumbnail file name
                StringTokenizer st = new StringTokenizer(tempPath, "/");
                // For /a/b/c/d/e/f/g/VideoThumnails/x#jpg the ninth token is x#jpg. A path with
                // fewer segments throws NoSuchElementException, which ends the move thread in its
                // catch. A deeper path yields a folder name instead of the file name.
                String one = st.nextToken();
                String two = st.nextToken();
                String three = st.nextToken();
                String four = st.nextToken();
                String five = st.nextToken();
                String six = st.nextToken();
                String seveb = st.nextToken();
                String eight = st.nextToken();
                String nine = st.nextToken();

                Log.e("eight", eight);
                Log.e("nine", nine);
                File destinationX = new File(FolderPaths.rootDir + FolderPaths.videosDir + dstPath + "/VideoThumnails/");
                if (Build.VERSION.SDK_INT >= AppState.scopedStorageVersion) {
                    destinationX = new File(FolderPaths.extraValueV + FolderPaths.videosDir + dstPath + "/VideoThumnails/");
                }
                destinationX.mkdirs();
                File sourceLocation = new File(FolderPaths.rootDir + FolderPaths.videosDir + albumFolder + "/VideoThumnails/" + nine);

                File targetLocation = new File(FolderPaths.rootDir + FolderPaths.videosDir + dstPath + "/VideoThumnails/" + nine);

                if (Build.VERSION.SDK_INT >= AppState.scopedStorageVersion) {
                    targetLocation = new File(FolderPaths.rootDir + FolderPaths.videosDir + dstPath + "/VideoThumnails/" + nine);
                }

                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(targetLocation);

                // Copy the bits from input stream to output stream
                int b;
                while ((b = in.read()) != -1) {
                    System.out.print((char) b);
                    out.write(b);
                }
                in.close();
                out.close();
            }
        }
    }

    /**
     * Looks up the destination album by name, then moves each selected file into dstPath. Only a
     * successful moveFile updates the item's record and switches AppState.currentAlbumId to the
     * destination, so the restarted screen opens the album the videos went to.
     */
    void moveSelectedVideos(String srcPath, String dstPath, String dstNmae) {
        this.albumInfo = loadAlbumInfo(dstNmae);

        for (int i = 0; i < videoItems.size(); i++) {
            if (((GalleryVideo) videoItems.get(i)).isSelected()) {
                // A title that already contains '#' is kept as the file name, for example
                // clip#mp4. Any other title, such as clip.mp4, is passed through
                // StorageUtils.toHashedName first.
                String destinationFile = dstPath + "/" + (((GalleryVideo) videoItems.get(i)).getTitle().contains("#") ? ((GalleryVideo) videoItems.get(i)).getTitle() : StorageUtils.toHashedName(((GalleryVideo) videoItems.get(i)).getTitle()));
                if (StorageUtils.moveFile(((GalleryVideo) videoItems.get(i)).getFilePath(), destinationFile)) {
                    moveVideoToAlbum(((GalleryVideo) videoItems.get(i)), destinationFile, this.albumInfo.getId());
                    AppState.currentAlbumId = this.albumInfo.getId();

                }
            }
        }
    }

    /**
     * Moving needs both a selection and at least one other album. Without other albums the user
     * gets the one-album toast, and without a selection the move toast.
     */
    public void startMoveFlow() {
        this.videoDb = new VideoDatabase(this);
        this.videoDb.openWritable();
        this.albumNames = this.videoDb.getOtherAlbumNames(AppState.currentAlbumId);
        if (hasSelectedItems()) {
            if (this.albumNames.length > 0) {
                loadMoveTargets();
            } else {
                Toast.makeText(this, R.string.toast_OneAlbum, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.toast_unselectvideomsg_move, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills albumFolders with the other albums' folders and opens the move dialog. If this throws,
     * the message is printed and no dialog appears.
     */
    private void loadMoveTargets() {
        this.videoDb = new VideoDatabase(this);
        try {
            this.videoDb.openWritable();
            this.albumFolders = this.videoDb.getOtherAlbumFolders(AppState.currentAlbumId);
            showMoveDialog();
            if (this.videoDb != null) {
                this.videoDb.close();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (this.videoDb != null) {
                this.videoDb.close();
            }

        } catch (Throwable th) {
            if (this.videoDb != null) {
                this.videoDb.close();
            }
            throw th;
        }
    }

    /**
     * Opens a new connection for each id, so bulk loops pay one open and close per deleted record.
     * A failure is printed and the loop continues.
     */
    public void deleteVideoRecord(int id) {
        this.videoDb = new VideoDatabase(this);
        try {
            this.videoDb.openWritable();
            this.videoDb.deleteVideo(id);
            if (this.videoDb != null) {
                this.videoDb.close();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (this.videoDb != null) {
                this.videoDb.close();
            }

        } catch (Throwable th) {
            if (this.videoDb != null) {
                this.videoDb.close();
            }
            throw th;
        }
    }

    /**
     * Deletes the plain files lying directly in the videos root folder. The album subfolders and
     * their contents are not touched.
     */
    public void clearTempDirectory() {
        File dir = new File(FolderPaths.rootDir + FolderPaths.videosDir + "/");
        if (dir.exists()) {
            for (File tempFile : dir.listFiles()) {
                if (tempFile.isFile()) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Deletes the MediaStore files-table row whose _data equals the canonical path, falling back
     * to the absolute path when canonicalisation throws. If no row matches and the absolute path
     * differs, for example through a symbolic link, it retries with the absolute path. A null file
     * throws inside the inner try, is caught by the outer catch and is only printed.
     */
    public void deleteMediaRecord(ContentResolver resolver, File fileToDelete) {
        try {
            String filePath;
            String absolutePath;
            try {
                filePath = fileToDelete.getCanonicalPath();
            } catch (IOException e) {
                filePath = fileToDelete.getAbsolutePath();
            }
            Uri filesUri = MediaStore.Files.getContentUri("external");
            if (resolver.delete(filesUri, "_data=?", new String[]{filePath}) == 0) {
                absolutePath = fileToDelete.getAbsolutePath();
                if (!absolutePath.equals(filePath)) {
                    resolver.delete(filesUri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resets the selection count and reapplies the column table for the new orientation without
     * rebuilding the adapter. Orientation 1 is Configuration.ORIENTATION_PORTRAIT and 2 is
     * ORIENTATION_LANDSCAPE.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        AppState.selectionCount = 0;
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 2) {
            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(7);
                } else
                    applyListLayout();

            } else if (AppState.isLargeTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(7);
                } else
                    applyListLayout();
            } else {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(7);
                } else
                    applyListLayout();
            }
        } else if (newConfig.orientation == 1) {

            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));

                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else
                    applyListLayout();
            } else if (AppState.isLargeTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else
                    applyListLayout();
            } else {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(2);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(4);
                else
                    applyListLayout();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-armed after returning from the camera, which launchVideoCapture had disarmed.
        SecurityLockState.lockOnPause = true;
        if (requestCode == 1) {

            if (resultCode != -1) {
                requestCode = 2;
            }
        }
        // Imports a finished capture in a fixed order: find the newest video's URI, derive a '#'
        // name, write a JPEG thumbnail, copy the clip into the album folder, save a record, drop
        // both MediaStore rows, then reload the grid. An early step that throws stops the import
        // before any record is saved.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            captureUri = StorageUtils.getLatestVideoUri(this);

            // The URI's encoded path is used directly as a file path for the thumbnail source and
            // the copy.
            String Encodedpath = captureUri.getEncodedPath();
            String VideoName = new SimpleDateFormat("yyyymmddhhmmss").format(new Date());

            String videTypeName = StorageUtils.getFileName(Encodedpath);

            String fileName = StorageUtils.toHashedName(videTypeName);

            File sourceFile = new File(Encodedpath);
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(sourceFile.getAbsolutePath(), 1);

            File directory = new File(FolderPaths.rootDir + FolderPaths.videosDir + this.albumFolder + "/VideoThumnails/");
            if (Build.VERSION.SDK_INT >= AppState.scopedStorageVersion) {
                directory = new File(FolderPaths.extraValueV + FolderPaths.videosDir + this.albumFolder + "/VideoThumnails/");
            }
            boolean success = directory.mkdirs();
            // For a fileName of k3j#mp4, the last '#' is at index 3, which gives thumbnil-k3j#jpg.
            // A fileName with no '#' makes substring(0, -1) throw.
            int videoTypeNameLastIndex = fileName.lastIndexOf("#");
            String thumbnail_name = "thumbnil-" + fileName.substring(0, videoTypeNameLastIndex) + "#jpg";
            String thumbnail_path = FolderPaths.rootDir + FolderPaths.videosDir + this.albumFolder + "/VideoThumnails/" + thumbnail_name;
            File mFile = new File(thumbnail_path);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(mFile, false);
            } catch (FileNotFoundException e1) {

                e1.printStackTrace();
            }

            thumb.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            try {
                fOut.flush();

                fOut.close();
                StorageUtils.reverseFileHeaderCopy(mFile);
            } catch (IOException e) {

                e.printStackTrace();
            }
            // destinationnewFile is used only for its parent, the album folder. copyFileAppend
            // chooses the final name and returns the path that becomes the record's file path.
            String destinationnew = FolderPaths.rootDir + FolderPaths.videosDir + this.albumFolder + "/" + fileName;
            File destinationnewFile = new File(destinationnew);
            String copiedfilePath = null;
            try {
                copiedfilePath = StorageUtils.copyFileAppend(this, sourceFile, new File(destinationnewFile.getParent()));
            } catch (IOException e2) {

                e2.printStackTrace();
            }
            // A copy that threw (null) or failed (empty) saves no record and leaves the clip and its
            // MediaStore row on the device.
            if (copiedfilePath == null || copiedfilePath.length() == 0) {
                return;
            }

            // The decoded name is stored as the display name and the original encoded path is kept
            // as the source.
            saveVideoEntry(StorageUtils.fromHashedName(fileName), Encodedpath, thumbnail_path, copiedfilePath);

            // Removes the row for the clip that was read and the row inserted in
            // launchVideoCapture, so the capture is no longer listed in the public media store.
            deleteMediaRecord(getContentResolver(), sourceFile);

            deleteMediaRecord(getContentResolver(), this.captureFile);
            try {
                StorageUtils.reverseFileHeaderCopy(new File(copiedfilePath));

            } catch (IOException e2) {
                e2.printStackTrace();
            }

            loadVideos(sortMode);
            Toast.makeText(this, R.string.toast_saved, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Back first leaves selection mode and consumes the key. Otherwise it disarms lockOnPause,
     * resets the current album to 0 and returns to the album list before clearing the temp files.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppState.selectionCount = 0;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppState.isCapturing = false;
            if (selectionMode) {
                selectionMode = false;
                this.menuOpen = false;
                resetSelection();
                this.allSelected = false;
                AppState.isAllSelected = false;
                invalidateOptionsMenu();
                return true;
            }
            SecurityLockState.lockOnPause = false;

            AppState.currentAlbumId = 0;
            startActivity(new Intent(Videos_Gallery_Actitvity.this, VideosAlbumActivty.class));
            finish();
            clearTempDirectory();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every pause, including pauses caused by this screen's own navigation. That is why
     * every deliberate exit clears lockOnPause beforehand.
     */
    protected void onPause() {
        super.onPause();
        // suppressReload stays true until onResume, so handler messages that check it meanwhile
        // do not restart this activity.
        AppState.suppressReload = true;
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Drops only messages queued and not yet handled at this moment. Messages posted later
        // still arrive while the screen is paused, see suppressReload as true and set
        // restartOnResume in the unhide and move branches.
        this.messageHandler.removeCallbacksAndMessages(null);
        // When still armed, the pause is treated as leaving the app: the app is marked inactive,
        // the screen finishes and the process exits.
        if (SecurityLockState.lockOnPause) {
            SecurityLockManager.getInstance(this).setAppActive(Boolean.FALSE);
            AppState.isCapturing = false;
            finish();
            System.exit(0);
        }
    }

    /**
     * lockOnPause is re-armed and suppressReload cleared before the restart check. The restart
     * path then disarms lockOnPause again so finishing for the restart does not exit the process.
     */
    protected void onResume() {
        SecurityLockState.lockOnPause = true;
        AppState.suppressReload = false;
        if (restartOnResume) {
            AppState.isReloading = true;
            SecurityLockState.lockOnPause = false;
            Intent intent = new Intent(Videos_Gallery_Actitvity.this, Videos_Gallery_Actitvity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // This still runs when a restart was started above, and it drops any selection left from
        // before the pause.
        resetSelection();
        this.menuOpen = false;
        this.selectionMode = false;
        this.allSelected = false;
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * A menu left expanded is collapsed, so its listener also updates AppState.fabMenuState and
     * the overlay.
     */
    protected void onStop() {
        if (fabMenu.isExpanded())
            fabMenu.collapse();
        super.onStop();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    /**
     * In selection mode the selection menu is inflated into the menu on each preparation, the more
     * item is hidden and the title shows the count. Otherwise the album name returns as the title.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (selectionMode) {
            menu.findItem(R.id.action_more).setVisible(false);
            getMenuInflater().inflate(R.menu.menu_del_unlock_mov_share_select_all, menu);
            getSupportActionBar().setTitle(selectionTitle);
        } else {
            menu.findItem(R.id.action_more).setVisible(true);
            getSupportActionBar().setTitle(albumFolder);
        }
        // The select-all item's icon follows allSelected, and only while selection mode is on.
        if (allSelected && selectionMode) {
            menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_select_all_btn);
        } else if (!allSelected && selectionMode) {
            menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_unselect_all_btn);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every branch falls through to super, so the return value is always the superclass's.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            menuOpen = false;
            showViewMenu();
        } else if (id == android.R.id.home) {
            handleNavigateUp();
        } else if (id == R.id.action_delete) {
            confirmDeleteSelected();
        } else if (id == R.id.action_unlock) {
            confirmUnhide();
        } else if (id == R.id.action_move) {
            startMoveFlow();
        } else if (id == R.id.action_share) {
            if (hasSelectedItems())
                shareSelectedVideos();
            else
                Toast.makeText(this, R.string.toast_unselectvideomsg_share, Toast.LENGTH_SHORT).show();
        } else {
            if (id == R.id.action_select_unselectall) {
                toggleSelectAll();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up works in three steps: leave selection mode, else collapse an open FAB menu, else go back
     * to the album list. clearTempDirectory runs after all three, while the back key clears temp
     * files only when leaving.
     */
    public void handleNavigateUp() {
        AppState.selectionCount = 0;
        if (selectionMode) {
            resetSelection();
            selectionMode = false;
            menuOpen = false;
            allSelected = false;
            AppState.isAllSelected = false;
            invalidateOptionsMenu();
        } else if (fabMenu.isExpanded()) {
            fabMenu.collapse();
            menuOpen = false;
        } else {
            SecurityLockState.lockOnPause = false;

            AppState.currentAlbumId = 0;
            startActivity(new Intent(Videos_Gallery_Actitvity.this, VideosAlbumActivty.class));
            finish();
        }
        clearTempDirectory();
    }

    /**
     * Builds a focusable popup with two groups, View by and Sort by. Child clicks change the
     * layout or order at once, save the choice and dismiss the popup.
     */
    public void showViewMenu() {
        View popupView = ((LayoutInflater) getBaseContext().getSystemService("layout_inflater")).inflate(R.layout.popup_window_expandable, null);
        final PopupWindow pw = new PopupWindow(popupView, -2, -2, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        List<String> listDataHeader = new ArrayList();
        HashMap<String, List<String>> listDataChild = new HashMap();
        List<String> viewList = new ArrayList();
        List<String> sortList = new ArrayList();
        ExpandableListView expListView = (ExpandableListView) popupView.findViewById(R.id.expListview);
        listDataHeader.add("View by");
        viewList.add("List");
        viewList.add("Tiles");
        viewList.add("Large tiles");
        listDataChild.put(listDataHeader.get(0), viewList);
        listDataHeader.add("Sort by");
        sortList.add("Name");
        sortList.add("Date");
        sortList.add("Size");
        listDataChild.put(listDataHeader.get(1), sortList);
        expListView.setAdapter(new AlbumExpandableAdapter(this, listDataHeader, listDataChild));
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
            }
        });
        final PopupWindow popupWindow = pw;

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child positions map to ViewMode ordinals: 0 to List (2), 1 to Tiles (1) and 2 to
                // LargeTiles (0). applyGridLayout rebinds the grid before the choice is saved to
                // SettingsPrefs.
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        Videos_Gallery_Actitvity.this.viewMode =ViewMode.List.ordinal();
                        applyGridLayout();
                        popupWindow.dismiss();
                        menuOpen = false;
                        themePrefs.setViewMode(viewMode);
                    } else if (childPosition == 1) {
                        Videos_Gallery_Actitvity.this.viewMode = ViewMode.Tiles.ordinal();
                        applyGridLayout();
                        popupWindow.dismiss();
                        menuOpen = false;
                        themePrefs.setViewMode(viewMode);
                    } else if (childPosition == 2) {
                        Videos_Gallery_Actitvity.this.viewMode =ViewMode.LargeTiles.ordinal();
                        applyGridLayout();
                        popupWindow.dismiss();
                        menuOpen = false;
                        themePrefs.setViewMode(viewMode);
                    }
                } else if (groupPosition == 1) {
                    // Child positions map to SortMode ordinals: 0 to Name (1), 1 to Time (0) and 2
                    // to Size (2). The grid reloads in the new order before saveSortMode writes
                    // it.
                    if (childPosition == 0) {
                        sortMode =SortMode.Name.ordinal();
                        loadVideos(sortMode);
                        saveSortMode();
                        popupWindow.dismiss();
                        menuOpen = false;
                    } else if (childPosition == 1) {
                        sortMode =SortMode.Time.ordinal();
                        loadVideos(sortMode);
                        saveSortMode();
                        popupWindow.dismiss();
                        menuOpen = false;
                    } else if (childPosition == 2) {
                        sortMode =SortMode.Size.ordinal();
                        loadVideos(sortMode);
                        saveSortMode();
                        popupWindow.dismiss();
                        menuOpen = false;
                    }
                }
                // Returning false leaves the click unconsumed. The popup has already been
                // dismissed by the branch above.
                return false;
            }
        });
        // With menuOpen false the popup drops down with its left edge at the anchor's right edge,
        // because the x offset equals the anchor's width. Otherwise the flag is cleared.
        if (!menuOpen) {
            pw.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);
            menuOpen = true;
            return;
        }
        pw.dismiss();
        menuOpen = false;
    }


    /**
     * One column with 1dp vertical and 0dp horizontal spacing. The grid container also gets
     * fillParams with zero margins.
     */
    public void applyListLayout() {

        gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 1));
        gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 0));
        fillParams.setMargins(0, 0, 0, 0);
        gridLayout.setLayoutParams(fillParams);
        gridView.setNumColumns(1);
    }


    /**
     * Applies the same column table as onCreate for the current orientation, then rebinds a
     * non-selection adapter so the items are drawn for the new viewMode.
     */
    public void applyGridLayout() {
        if (StorageUtils.getScreenOrientation(this) == 1) {

            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else
                    applyListLayout();
            } else if (AppState.isLargeTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode) {
                    gridView.setNumColumns(3);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else if (ViewMode.Tiles.ordinal() == viewMode) {
                    gridView.setNumColumns(5);
                    gridView.setVerticalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                    gridView.setHorizontalSpacing(StorageUtils.dpToPx(getApplicationContext(), 5));
                } else
                    applyListLayout();
            } else {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(2);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(4);
                else
                    applyListLayout();
            }
        } else if (StorageUtils.getScreenOrientation(this) == 2) {
            if (AppState.isTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(5);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();
            } else if (AppState.isLargeTablet(getApplicationContext())) {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(5);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();
            } else {
                if (ViewMode.LargeTiles.ordinal() == viewMode)
                    gridView.setNumColumns(3);
                else if (ViewMode.Tiles.ordinal() == viewMode)
                    gridView.setNumColumns(7);
                else
                    applyListLayout();
            }
        }
        gridAdapter = new VideoGalleryAdapter(Videos_Gallery_Actitvity.this, this,1, videoItems, false, viewMode);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Writes sortMode through AlbumDatabase, the same store onCreate reads the album's order from.
     */
    private void saveSortMode() {
        AlbumDatabase sdb = new AlbumDatabase(this);
        sdb.openWritable();
        sdb.setSortOrder(sortMode);
        sdb.close();
    }

    /**
     * Builds a record in the current album with the display name, the copied file as its path, the
     * capture's encoded path as its original path and the thumbnail path. The connection closes in
     * finally, even when addVideo fails and only prints the error.
     */
    private void saveVideoEntry(String videoTypeName, String videoUri, String thumbUri, String videoPath) {
        GalleryVideo video = new GalleryVideo();

        video.setName(videoTypeName);
        video.setFilePath(videoPath);
        video.setOriginalPath(videoUri);
        video.setThumbnailPath(thumbUri);

        video.setAlbumId(AppState.currentAlbumId);
        VideoDatabase db = new VideoDatabase(this);
        try {
            db.openWritable();
            db.addVideo(video);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Ordinals are stored per album and passed to VideoDatabase.getVideos. Reordering the
     * constants changes what saved values mean, and the default sortMode of 1 would then no longer
     * be Name.
     */
    public enum SortMode {
        Time,
        Name,
        Size
    }

    /**
     * Ordinals are saved through SettingsPrefs and compared in every column table. Reordering the
     * constants changes the meaning of stored preferences.
     */
    public enum ViewMode {
        LargeTiles,
        Tiles,
        List,


    }

    // what: 2 = operation failed, 3 = unhide/delete/move finished, 4 = share finished
    Handler messageHandler = new Handler() {
        // Runs on the main thread, because the Handler is created with the activity and binds to
        // that thread's looper, so it can touch views and start activities. Each branch tests the
        // AppState busy flags in a fixed order and clears the one it takes.
        public void handleMessage(Message msg) {
            // In the shown code only the share thread sends 2. The branch closes the wait dialog
            // and clears the first busy flag set, checked in the order unhiding, moving, deleting,
            // with an error toast only for unhiding.
            if (msg.what == 2) {
                dismissWaitDialog();
                if (AppState.isUnhiding) {
                    AppState.isUnhiding = false;
                    Toast.makeText(Videos_Gallery_Actitvity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show();
                } else if (AppState.isMoving) {
                    AppState.isMoving = false;
                } else if (AppState.isDeleting) {
                    AppState.isDeleting = false;
                }
            } else if (msg.what == 4) {
                Toast.makeText(Videos_Gallery_Actitvity.this, R.string.toast_share, Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {
                if (AppState.isUnhiding) {
                    // After an unhide, versions before KitKat get a storage broadcast (protected
                    // from then on) and newer ones a direct media scan of external storage, so
                    // restored files appear in other apps.
                    if (Build.VERSION.SDK_INT < AppState.mediaScanSdkLevel) {
                        sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } else {
                        scanExternalStorage();
                    }
                    AppState.isUnhiding = false;
                    Toast.makeText(Videos_Gallery_Actitvity.this, R.string.toast_unhide, Toast.LENGTH_LONG).show();
                    dismissWaitDialog();
                    // The activity restarts itself only when suppressReload is false (not paused)
                    // when the message is handled; a paused one restarts when it resumes.
                    // lockOnPause is cleared first so the switch does not exit the process.
                    if (!AppState.suppressReload) {
                        AppState.isReloading = true;
                        SecurityLockState.lockOnPause = false;
                        Intent intent = new Intent(Videos_Gallery_Actitvity.this, Videos_Gallery_Actitvity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        restartOnResume = true;
                    }
                  ActivityTracker.getInstance().refresh(Videos_Gallery_Actitvity.this);

                } else if (AppState.isDeleting) {
                    // Unlike the unhide and move branches, a delete handled while paused does not
                    // set restartOnResume, so the grid is not rebuilt on resume.
                    AppState.isDeleting = false;
                    Toast.makeText(Videos_Gallery_Actitvity.this, R.string.toast_delete, Toast.LENGTH_SHORT).show();
                    dismissWaitDialog();
                    if (!AppState.suppressReload) {
                        AppState.isReloading = true;
                        SecurityLockState.lockOnPause = false;
                        Intent intent = new Intent(Videos_Gallery_Actitvity.this, Videos_Gallery_Actitvity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else if (AppState.isMoving) {
                    // The restarted onCreate reads AppState.currentAlbumId, which
                    // moveSelectedVideos switched to the destination after any successful move.
                    AppState.isMoving = false;
                    Toast.makeText(Videos_Gallery_Actitvity.this, R.string.toast_move, Toast.LENGTH_SHORT).show();
                    dismissWaitDialog();
                    if (!AppState.suppressReload) {
                        AppState.isReloading = true;
                        SecurityLockState.lockOnPause = false;
                        Intent intent = new Intent(Videos_Gallery_Actitvity.this, Videos_Gallery_Actitvity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        restartOnResume = true;
                    }
                }
            }

            // Passes every message, handled or not, on to the base Handler.
            super.handleMessage(msg);
        }
    };

}

/*
 * Shows the vault's audio albums as a list or tile grid and lets the user create, rename and
 * delete them, sort and switch the view, and start a cloud sync. onCreate sets up the toolbar, an
 * optional banner ad and the views, then loads the albums from AudioAlbumDatabase 300 ms later and
 * hides the spinner through the handler. The create, rename and delete dialogs change the folder
 * on disk and the database record, then call loadAlbums again so the adapter is rebuilt. Sort
 * order and view mode are kept in SettingsPrefs, and the static lock flag set here makes onPause
 * end the process unless a navigation path cleared it first.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.dropbox.CloudService;
import com.valmetec.dropbox.DropBoxDownloadActivity;
import com.valmetec.fl10encryption.drivehelper.DriveSyncService;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.rey.material.app.Dialog;

import ads.AdConfig;
import audiolist.AlbumAdapter;
import audiolist.AlbumFileHelper;
import audiolist.AudioPlaylist;
import app.cloud.AppConstants;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;
import app.adapters.AlbumExpandableAdapter;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import app.wallet2.PreferenceStore;
import prefs.SettingsPrefs;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioPlayListActivity extends BaseActivity implements IUpdateScreen {


	/**
	 * Only the ordinal is used: Name is 0 and Time is 1, and that int is what loadAlbums passes to
	 * getAlbums and what SettingsPrefs stores.
	 */
	public enum SortOrder{
	    Name,Time
    }


    private Toolbar toolbar;
    private RecyclerView albumList;
    private FloatingActionButton addAlbumButton;
    /**
     * Raw list of AudioPlaylist items as returned by the last getAlbums call; onAlbumMenuClick
     * casts each element, and onConfigurationChanged reuses it without querying again.
     */
    private ArrayList albums;
    private AlbumAdapter albumAdapter;
    private AudioAlbumDatabase database;

    public ProgressBar loadingBar;
    LinearLayout backgroundLayout;
    AdLinearLayout rootLayout;
    LinearLayout anchorLayout;
    private String mediaType = "Audio";
    String selectedAlbum = "";

    private String tag = "AudioPlayListActivity";
    GridLayoutManager layoutManager;
    /**
     * Static, so the view mode is shared by every instance; it is read from SettingsPrefs in
     * onCreate and rewritten by the view popup. Its value is passed both to setGridMode and as the
     * flag for the span count from getOrientationCode.
     */
    public static boolean isListView = true;
    boolean isRegistered = false;
    /**
     * Ordinal of SortOrder (0 = Name, 1 = Time), loaded from SettingsPrefs and passed to every
     * loadAlbums call.
     */
    int sortOrder = 0;
    SettingsPrefs viewPreferences;
    /**
     * Tracks whether the view popup is believed open, so showViewMenu can toggle between showing
     * and dismissing it.
     */
    boolean isPopupShowing = false;
    DriveSyncService driveSession;
    GoogleDriveSyncActivity driveSync;
    MenuItem syncingItem;
    /**
     * Static handle to the "Cloud" preferences, opened only in the Dropbox branch of the sync
     * action.
     */
    static SharedPreferences cloudPrefs;
    public static int selectedIndex;
    private SensorManager sensorManager;
    CloudDeleter deletedFiles;
    DeleteTaskHolder deleteTaskHolder;
    /**
     * The ad, lock, view and sync setup all run here; the album list itself is filled later by the
     * delayed runnable, not during onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.audio_playlist_activity);

        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);
        try {
            // Shows which cloud account is selected, if any; an exception from the preference
            // store is only printed, so startup continues.
            if(!PreferenceStore.getInstance(this).getSignedInCloud().isEmpty()){
                new StringBuilder().append("onCreate: getSignedInCloud").append(PreferenceStore.getInstance(this).getSignedInCloud());
                Toast.makeText(this, "Selected Cloud: "+PreferenceStore.getInstance(this).getSignedInCloud(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.audio);

        rootLayout = (AdLinearLayout) findViewById(R.id.rootViewGroup);
        // The banner is built only when ads are neither disabled by config nor removed by the
        // user. If it fails to load, the listener hands the root layout to
        // StorageUtils.loadBannerAd as a fallback.
        if (!AdConfig.adsDisabled && AppState.adsRemoved == false) {
            final AdView adView = new AdView(this);
            adView.setAdUnitId(AppState.adUnitId);
            adView.setAdSize(AdSize.BANNER);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {

                    StorageUtils.loadBannerAd(AudioPlayListActivity.this, rootLayout);
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }
            });

            // load the banner only when the network is available
            if (StorageUtils.isNetworkConnected(this)){
                rootLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        addAlbumButton = (FloatingActionButton) findViewById(R.id.btn_Add_Album);
        addAlbumButton.setColorNormal(getResources().getColor(R.color.ColorWhite));
        addAlbumButton.setIcon(R.drawable.ic_fab_create_folder);
        // Marks the activity as locked: from now on any pause ends the process in onPause unless a
        // navigation path first sets this flag back to false.
        SecurityLockState.lockActive=true;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Keeps the display awake while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingBar=(ProgressBar) findViewById(R.id.prbLoading);
        backgroundLayout=(LinearLayout) findViewById(R.id.ll_background);
        anchorLayout=(LinearLayout) findViewById(R.id.ll_anchor);
        albumList = (RecyclerView) findViewById(R.id.rv_albums);
        viewPreferences = SettingsPrefs.getInstance(AudioPlayListActivity.this);
        // Both values must be read before the delayed load, because loadAlbums uses sortOrder and
        // isListView to query and lay out the list.
        sortOrder = viewPreferences.getSortOrder();
        isListView = viewPreferences.isListView();

        // A touch on the background only clears the popup flag and returns false, so the touch
        // still reaches the views below; the next showViewMenu call will then show rather than
        // dismiss.
        backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isPopupShowing) {
                    isPopupShowing = false;
                }
                return false;
            }
        });
        loadingBar.setVisibility(View.VISIBLE);
        // The first load is delayed 300 ms so the spinner made visible above is drawn first; after
        // loadAlbums returns, message 1 makes the handler hide it. Both run on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAlbums(sortOrder);
                Message m=new Message();
                m.what=1;
                handler.sendMessage(m);
            }
        }, 300);
        addAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateAlbumDialog();
            }
        });
        // selectedIndex is static and survives between instances, so it is reset to 0 each time
        // this screen is created.
        if (selectedIndex != 0) {
            selectedIndex = 0;
        }

        // Only a Google Drive sign-in creates driveSession here; the sync menu action later
        // depends on it being non-null. For OneDrive a sync starts at once with an empty folder
        // name.
        if(PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())){
            driveSession= GoogleDriveSyncActivity.createDriveService(this);
        }
        else if(PreferenceStore.getInstance(this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())){
            StorageUtils.startOneDriveSync(AudioPlayListActivity.this,"",this);
        }
    }

    /**
     * Reacts only to what == 1, which the delayed load sends when it finishes, and hides the
     * loading spinner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadingBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the new-album dialog. A valid name creates the folder and then the album record; on
     * any failure the error is shown on the input field and the dialog stays open.
     */
    private void showCreateAlbumDialog(){
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_add_folder);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.titleColor(R.color.black_color);
        dialog.setTitle(getResources().getString(R.string.lbl_Create_Folder));
        dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
        dialog.contentMargin(20);

        final EditText text=(EditText)dialog.findViewById(R.id.et_AlbumName);
        final TextInputLayout inputLayout=(TextInputLayout) dialog.findViewById(R.id.text_input_layout);

        // The dialog is 80% of the screen width; for example, a 1080-pixel-wide screen gives 864
        // pixels.
        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.layoutParams(width, height);

        dialog.positiveAction("Yes");
        dialog.negativeAction("No");
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names that are empty or only spaces are rejected; the stored name is trimmed, so
                // " Rock " becomes "Rock".
                if(!text.getText().toString().trim().isEmpty())
                {
                    if (text.getEditableText().toString().length() > 0) {
                        selectedAlbum = text.getEditableText().toString().trim();
                        // The folder path is the root folder, a slash, the audio folder and the
                        // name; an existing folder at that path counts as a duplicate and nothing
                        // is created.
                        String pathString =FolderPaths.rootDir
                                + "/"
                                + FolderPaths.audiosDir
                                + selectedAlbum;
                        File destinationFolder = new File(pathString);
                        if (!destinationFolder.exists()) {
                            // The record is written only after mkdirs succeeds, so a failed folder
                            // never gets a database entry; the list is then reloaded with the
                            // current sort order.
                            if (destinationFolder.mkdirs()) {
                                AlbumFileHelper albumFileHelper = new AlbumFileHelper();
                                albumFileHelper.createAlbum(AudioPlayListActivity.this, selectedAlbum);
                                Toast.makeText(AudioPlayListActivity.this, R.string.lbl_Create_Album_Success, Toast.LENGTH_SHORT).show();
                                loadAlbums(sortOrder);
                                dialog.dismiss();
                            } else {
                                inputLayout.setError("ERROR! Some Error in creating album");
                            }
                        } else {
                            inputLayout.setError("\"" + selectedAlbum + "\" already exist");
                        }
                    }else {
                        inputLayout.setError(getResources().getString(R.string.lbl_Document_please_enter_folder_name));
                    }
                }
                else {
                    inputLayout.setError(getResources().getString(R.string.lbl_Document_please_enter_folder_name));
                }

            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting; all six values come from the AudioPlaylist at the
     * clicked position and are passed unchanged to deleteAlbum.
     */
    void showDeleteAlbumDialog(final int albumID, final String albumName, final String path, final String TableID,final String FileName,final String FilePath) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
        dialog.contentMargin(20);
        dialog.setTitle(getResources().getString(R.string.lbl_Delete_Warning));

        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.layoutParams(width, height);

        final TextView tvConfirmationMsg=(TextView)dialog.findViewById(R.id.tv_confirmation);
        tvConfirmationMsg.setText(R.string.lbl_Folder_confirm_delete);
        // Names longer than 9 characters are cut to their first 8 plus "..": "Workout Mix" (11
        // characters) shows as "Workout ..", while a 9-character name is shown whole.
        if(albumName.length()>9){
            tvConfirmationMsg.setText("Are you sure you want to delete "+ albumName.substring(0, 8)+".. including its data?");
        }else{
            tvConfirmationMsg.setText("Are you sure you want to delete "+ albumName+" including its data?");
        }
        dialog.positiveAction("Yes");
        dialog.negativeAction("No");
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlbum(albumID,albumName,path,TableID,FileName,FilePath);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wraps the whole delete in a CloudDeleter begin/end pair. The database row is removed and the
     * list reloaded first, then the record's table id, file name and path are given as targets,
     * and last the folder's contents are deleted from disk.
     */
    void deleteAlbum(final int albumID,String albumName,String path,String tableID,String fileName,String filePath){
            deleteTaskHolder=new DeleteTaskHolder();
            deletedFiles=new CloudDeleter(AudioPlayListActivity.this);
            deletedFiles.begin();
            File album = new File(path);
            removeAlbumFromDatabase(albumID);
            deletedFiles.setTargets(tableID,fileName,filePath);
            // A RuntimeException while deleting files is only printed, so end() is still called
            // and the deletion is closed off either way.
            try{
                StorageUtils.deleteDirectoryContents(album,AudioPlayListActivity.this);
            }catch (RuntimeException e){
                e.printStackTrace();
            }
            deletedFiles.end();

    }
    /**
     * Uses its own database instance, separate from the shared field. The success toast and reload
     * run only if removeAlbum does not throw; any exception is printed, and the database is closed
     * in every case.
     */
    void removeAlbumFromDatabase(int albumID){
        AudioAlbumDatabase db = new AudioAlbumDatabase(AudioPlayListActivity.this);
        try{
            db.beginTransaction();
            db.removeAlbum(albumID);

            Toast.makeText(AudioPlayListActivity.this, R.string.lbl_delete_success, Toast.LENGTH_SHORT).show();
        loadAlbums(sortOrder);
        }
        catch(Exception e){
            System.out.println(e.getMessage());
        }
        finally{
            db.close();

        }
    }
    /**
     * Opens the add-folder layout in rename mode, pre-filled with the current name. The new name
     * is checked against existing folders, the folder is renamed on disk, and only if renameTo
     * succeeds is the record renamed by album id and the list reloaded.
     */
    void showRenameAlbumDialog(final int albumID, final String oldAlbumName, final String path) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_folder);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
        dialog.contentMargin(20);

        dialog.setTitle(getResources().getString(R.string.lbl_Rename_Folder));
        final EditText text=(EditText)dialog.findViewById(R.id.et_AlbumName);
        final TextInputLayout inputLayout=(TextInputLayout) dialog.findViewById(R.id.text_input_layout);
        text.setHint(R.string.lbl_Create_Folder_hint);
        if(oldAlbumName.length()>0){
            text.setText(oldAlbumName);
        }

        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.layoutParams(width, height);
        dialog.positiveAction("Yes");
        dialog.negativeAction("No");
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank names are rejected, but the accepted name is used as typed, without
                // trimming.
                if(!text.getEditableText().toString().trim().isEmpty()) {
                    if (text.getEditableText().toString().length() > 0) {
                        selectedAlbum = text.getEditableText().toString();
                        File oldAlbum = new File(path);
                            // Nothing happens unless the folder in the album's stored path still
                            // exists; the target path joins root folder, audio folder and new name
                            // with no separator added.
                            if (oldAlbum.exists()) {
                                File newAlbum = new File(FolderPaths.rootDir
                                        + FolderPaths.audiosDir
                                        + selectedAlbum);
                                if (newAlbum.exists()) {
                                    inputLayout.setError("\"" + selectedAlbum + "\" already exist");
                                } else {
                                    String from = FolderPaths.rootDir
                                            + FolderPaths.audiosDir
                                            + oldAlbumName;

                                    // The source folder is built from the old album name, and
                                    // created when missing, so renameTo always has a folder to
                                    // move.
                                    File rootDir = new File(from);
                                    if (!rootDir.exists()) {
                                        rootDir.mkdirs();
                                    }
                                    if (rootDir.renameTo(newAlbum)) {
                                        AlbumFileHelper albumFileHelper = new AlbumFileHelper();
                                        albumFileHelper.renameAlbum(AudioPlayListActivity.this,albumID,selectedAlbum);
                                        Toast.makeText(AudioPlayListActivity.this, R.string.lbl_Create_Album_Success_renamed, Toast.LENGTH_SHORT)
                                                .show();
                                        loadAlbums(sortOrder);
                                        dialog.dismiss();
                                    }
                                }
                            }
                    } else {
                        inputLayout.setError(getResources().getString(R.string.lbl_Create_Album_please_enter));
                    }
                }
                else{

                    inputLayout.setError(getResources().getString(R.string.lbl_Create_Album_please_enter));
                }

            }
        });
        dialog.show();
    }




	/**
	 * Rebuilds the layout manager and adapter on every call rather than updating the old adapter.
	 * The span count comes from StorageUtils.getOrientationCode for the current orientation and
	 * view flag, and orderby is passed to getAlbums. If anything throws, the message is printed
	 * and the list stays as it was; the database is closed in all cases.
	 */
	public void loadAlbums(int orderby) {

        if (isListView) {
            layoutManager = new GridLayoutManager(this, StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), true));
        } else {
            layoutManager = new GridLayoutManager(this, StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), false));
        }

        database = new AudioAlbumDatabase(this);

        try {
            database.open();
            albums = (ArrayList) database.getAlbums(orderby);

            albumList.setLayoutManager(layoutManager);
            albumAdapter = new AlbumAdapter(AudioPlayListActivity.this, albums);
            albumAdapter.setGridMode(isListView);
            albumList.setAdapter(albumAdapter);
        }
        catch (Exception eAlbum) {
            System.out.println(eAlbum.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * On rotation only the layout is rebuilt with the span count for the new orientation; the
     * albums list already loaded is reused without reading the database again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isListView) {
            layoutManager = new GridLayoutManager(this, StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), true));
        } else {
            layoutManager = new GridLayoutManager(this, StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), false));
        }
        albumList.setLayoutManager(layoutManager);
        albumAdapter = new AlbumAdapter(AudioPlayListActivity.this, albums);
        albumAdapter.setGridMode(isListView);
        albumList.setAdapter(albumAdapter);
    }

/**
 * Clearing the flag first means showViewMenu always opens the popup instead of treating this call
 * as a dismiss.
 */
public void togglePopupMenu() {

    isPopupShowing = false;
    showViewMenu();

}

    /**
     * Builds a fresh popup each time with two groups, "View by" (List, Tile) and "Sort by" (Name,
     * Date). A child click saves the choice to SettingsPrefs, reloads the albums and closes the
     * popup. The flag at the end decides whether this call shows or dismisses it.
     */
    public void showViewMenu(){

        final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        final View popupView = layoutInflater.inflate(R.layout.popup_window_expandable, null);

//Create a window with our parameters

        final PopupWindow popup = new PopupWindow(popupView,  RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT,true);

        popup.setOutsideTouchable(true);

        // An empty BitmapDrawable background is set so the window can be dismissed by an outside
        // touch, which setOutsideTouchable enables.
        popup.setBackgroundDrawable(new BitmapDrawable());



        List<String> groupList = new ArrayList<>();
        HashMap<String, List<String>> itemCollection = new HashMap<String, List<String>>();
        List<String> viewBy;
        List<String> sortBy;
        final ExpandableListView expListView = (ExpandableListView) popupView.findViewById(R.id.expListview);

        groupList.add("View by");
        viewBy= new ArrayList<>();
        viewBy.add("List");//0
        viewBy.add("Tile");//1
        itemCollection.put(groupList.get(0), viewBy);

        groupList.add("Sort by");
        sortBy = new ArrayList<>();
        sortBy.add("Name");
        sortBy.add("Date");
        itemCollection.put(groupList.get(1), sortBy);

        AlbumExpandableAdapter expListAdapter = new AlbumExpandableAdapter(this, groupList, itemCollection);

        expListView.setAdapter(expListAdapter);

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }

        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                if(groupPosition == 0) {

                    // Choosing "List" stores false in isListView and choosing "Tile" stores true.
                    // The flag is saved and applied to the current adapter, and loadAlbums then
                    // builds a new adapter with the matching span count.
                    if(childPosition==0){
                        isListView=false;
                        viewPreferences.setListView(false);
                        getAlbumAdapter(AudioPlayListActivity.this).setGridMode(AudioPlayListActivity.isListView);
                        loadAlbums(sortOrder);
                        popup.dismiss();
                        isPopupShowing = false;
                    }else if(childPosition==1){
                        isListView=true;
                        viewPreferences.setListView(true);
                        getAlbumAdapter(AudioPlayListActivity.this).setGridMode(AudioPlayListActivity.isListView);
                        loadAlbums(sortOrder);
                        popup.dismiss();
                        isPopupShowing = false;
                    }
                }
                else if(groupPosition == 1)
                {
                    // Date maps to SortOrder.Time (1) and Name to SortOrder.Name (0); the list is
                    // reloaded in the new order before the choice is saved.
                    switch (childPosition){
                        case 0:
                            sortOrder = SortOrder.Name.ordinal();
                            loadAlbums(sortOrder);
                            viewPreferences.setSortOrder(sortOrder);
                            popup.dismiss();
                            isPopupShowing = false;
                            break;
                        case 1:
                            sortOrder = SortOrder.Time.ordinal();
                            loadAlbums(sortOrder);
                            viewPreferences.setSortOrder(sortOrder);
                            popup.dismiss();
                            isPopupShowing = false;
                            break;
                    }
                }

                // Returning false leaves the click unconsumed, so the list's own handling of the
                // event still runs.
                return false;

            }
        });

        if(!isPopupShowing) {

            // The popup is anchored below anchorLayout and shifted right by that view's width.
            int offsetX=anchorLayout.getWidth();
            popup.showAsDropDown(anchorLayout,offsetX, 0);
            isPopupShowing = true;
        }
        else{
            popup.dismiss();
            isPopupShowing = false;
        }
    }

    /**
     * Static accessor used by the popup listener to reach this instance's current adapter.
     */
    static AlbumAdapter getAlbumAdapter(AudioPlayListActivity audioPlayListActivity){
        return audioPlayListActivity.albumAdapter;
    }

    /**
     * The position indexes the albums list from the last load. The rename item passes id, name and
     * path; the delete item also passes the table id, file name and file path needed for cloud
     * removal.
     */
    public void onAlbumMenuClick(View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.tv_AlbumRename) {
                showRenameAlbumDialog(((AudioPlaylist) albums.get(position)).getAlbumId(), ((AudioPlaylist) albums.get(position)).getAlbumName(), ((AudioPlaylist) albums.get(position)).getAlbumPath());
        } else if (viewId == R.id.tv_AlbumDelete) {
                showDeleteAlbumDialog(((AudioPlaylist) albums.get(position)).getAlbumId(), ((AudioPlaylist) albums.get(position)).getAlbumName(), ((AudioPlaylist) albums.get(position)).getAlbumPath(),
                        ((AudioPlaylist) albums.get(position)).getTableId(), ((AudioPlaylist) albums.get(position)).getFileName(), ((AudioPlaylist) albums.get(position)).getFilePath());
        }
    }

    /**
     * Clears the lock flag before leaving, so the onPause caused by this switch does not end the
     * process. MainActivity is told to open its home screen.
     */
    @Override
    public void onBackPressed() {

        AppState.returnHome=true;

        SecurityLockState.lockActive=false;
        AppState.startScreen = AppState.StartScreen.Home.toString();
        startActivity(new Intent(this, MainActivity.class));
        finish();

        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more_cloud, menu);
        return true;
    }

    /**
     * The "more" item toggles the view popup and the home arrow returns to the main screen. The
     * cloud item sets musicPending and invalidates the menu, so the syncing indicator appears
     * before the sync that matches the signed-in provider starts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_more) {
            togglePopupMenu();
        } else if(id==R.id.action_cloud){
            if (StorageUtils.isNetworkConnected(this)) {

                AppConstants.musicPending = true;
                invalidateOptionsMenu();
                new StringBuilder().append("onOptionsItemSelected: SignInCloud: ").append(PreferenceStore.getInstance(AudioPlayListActivity.this).getSignedInCloud());
                if(PreferenceStore.getInstance(AudioPlayListActivity.this).getSignedInCloud().equals(AppConstants.CloudProvider.GoogleDrive.toString())) {
                    // With no Drive session from onCreate, this branch does nothing more and the
                    // syncing indicator stays until the menu is next refreshed.
                    if (driveSession!=null) {
                        driveSync=new GoogleDriveSyncActivity(this,AudioPlayListActivity.this);
                        Toast.makeText(AudioPlayListActivity.this, "Checking Audio Folders Presence", Toast.LENGTH_SHORT).show();
                        driveSync.createSyncFolders(driveSession,this,"Audios");
                    }
                }else if(PreferenceStore.getInstance(AudioPlayListActivity.this).getSignedInCloud().equals(AppConstants.CloudProvider.DropBox.toString())) {
                    // syncCategory is set to the Music category ordinal. The service is started
                    // only when sync is not already enabled, and downloading begins only if the
                    // stored registration flag is true.
                    AppConstants.syncCategory= AppConstants.FileCategory.Music.ordinal();
                    if(!AppConstants.syncEnabled){
                        Intent service = new Intent(AudioPlayListActivity.this, CloudService.class);
                        startService(service);
                    }
                    cloudPrefs = getSharedPreferences("Cloud", Context.MODE_PRIVATE);
                    isRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
                    new StringBuilder().append("onOptionsItemSelected isAppRegistered: ").append(isRegistered);
                    new StringBuilder().append("onOptionsItemSelected Auth getOAuth2Token() ").append(app.dropbox.DropboxAuth.getAccessToken());
                    if(isRegistered) {
                        Toast.makeText(this, "Audio Sync Start", Toast.LENGTH_SHORT).show();
                        DropBoxDownloadActivity.startDownload(this,AudioPlayListActivity.this);
                    }
                }else if(PreferenceStore.getInstance(AudioPlayListActivity.this).getSignedInCloud().equals(AppConstants.CloudProvider.OneDrive.toString())) {
                    StorageUtils.startOneDriveSync(AudioPlayListActivity.this,"Audios",this);
                }else {
                    AppConstants.musicPending = false;
                    invalidateOptionsMenu();
                    Toast.makeText(AudioPlayListActivity.this, "No Cloud Selected", Toast.LENGTH_SHORT).show();
                    SecurityLockState.lockActive = false;
                    AppState.startScreen = AppState.StartScreen.Cloud.toString();
                    startActivity(new Intent(AudioPlayListActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                AppConstants.musicPending = false;
                invalidateOptionsMenu();
                Toast.makeText(AudioPlayListActivity.this, R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
            }
        }else if (id == android.R.id.home) {
            // Same exit as back: the lock is released first so the pause does not end the process.
            SecurityLockState.lockActive = false;
            AppState.returnHome=true;
            AppState.startScreen = AppState.StartScreen.Home.toString();
            startActivity(new Intent(AudioPlayListActivity.this, MainActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * While the lock flag is set, any pause, such as another app or the home screen coming to the
     * front, finishes the activity and ends the whole process.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(SecurityLockState.lockActive) {
            finish();
            System.exit(0);
        }
    }

    /**
     * Called after each invalidateOptionsMenu. A pending sync swaps in the syncing menu, puts the
     * progress layout on its first item and clears the flag at once, so the next refresh brings
     * back the normal cloud menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AppConstants.musicPending) {
            if(menu!=null){
                menu.clear();
            }
            getMenuInflater().inflate(R.menu.menu_more_cloudsyncing, menu);
            AppConstants.musicPending = false;
            try {
                syncingItem = menu.getItem(0);
                syncingItem.setActionView(R.layout.cloud_syncing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if(menu!=null) {
                menu.clear();
            }
            getMenuInflater().inflate(R.menu.menu_more_cloud, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Callback from IUpdateScreen; since musicPending is already false by then, invalidating
     * restores the normal cloud menu in place of the syncing indicator.
     */
    @Override
    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Callback from IUpdateScreen so other components can reload the album list in the current
     * sort order.
     */
    @Override
    public void reloadAlbums() {
        loadAlbums(sortOrder);
    }
}

/*
 * Shows the videos of one vault album in a grid beside a list of all albums, and lets the user
 * record, move, delete and unhide videos, import folders, and create, rename or delete albums.
 * onCreate picks the album from AppState.currentAlbumId, falling back to the first album. It then
 * fills mediaItems through loadMediaItems and wraps that list in a MediaGridAdapter. Every edit
 * action scans mediaItems for items whose g() returns true, then changes files on disk and rows in
 * VaultDatabase or AlbumDatabase. Actions that change the album set restart this activity with
 * AppState.expectingResult cleared, because onStop finishes the screen, and may open the login
 * screen, whenever that flag is still set.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The GridModeListener methods setGridMode and onRefreshDone let a caller switch the grid between
 * its two layouts. Most other state lives in the fields below, plus the static AppState values
 * that this screen shares with other screens.
 */
public class AlbumsVideosGalleryActivity extends Activity implements GridModeListener {

  /**
   * Written only by collectSelected; it holds how many items had g() true at that moment.
   */
  int selectedCount;

  /**
   * albumId, albumName and albumPath are copied in onCreate from the album record for
   * AppState.currentAlbumId. albumName is the folder segment in every vault path this class
   * builds.
   */
  int albumId;
  String albumName;
  String albumPath;

  /**
   * Filled by loadFolderVideos from mediaDatabase.g(albumId) and handed to the move dialog's list
   * adapter.
   */
  List folderMediaItems = null;
  /**
   * Raw list of VaultFile objects for the current album, replaced on each loadMediaItems call. The
   * grid adapters are built over this same list, so flags set on its items show up once the
   * adapter is rebuilt or notified.
   */
  List mediaItems;

  com.valmetec.folderlock_v1.utilities.MediaHelper helper = new
  com.valmetec.folderlock_v1.utilities.MediaHelper();

  /**
   * Reassigned by getAlbumByName and loadAlbums each time they run; it is opened and closed within
   * those calls.
   */
  private com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase;
  /**
   * Assigned by loadFolderVideos, startMoveVideos and deleteMediaByAlbum. updateMediaItem reopens
   * whatever instance is here without creating one, so one of those methods must have run first.
   */
  private com.valmetec.folderlock_v1.data.dao.VaultDatabase mediaDatabase;
  /**
   * Last album found by getAlbumByName. onCreate declares a local of the same name, which hides
   * this field there.
   */
  private com.valmetec.folderlock_v1.model.AlbumItem currentAlbum;

  /**
   * Kept so the listener and dialog code can reach the activity instance as a Context.
   */
  final Context context = this;

  Button addGalleryButton;
  GridView mediaGrid;

  TextView albumNameView;

  ToggleButton editToggle;
  ToggleButton selectAllToggle;

  /**
   * Set in onActivityResult from FileUtils.getOutputUri after a capture finishes.
   */
  private Uri videoUri;

  Button unhideButton, shareButton, overflowButton, moreButton;

  com.valmetec.folderlock_v1.adapters.MediaGridAdapter mediaAdapter;
  ArrayList albums;
  com.valmetec.folderlock_v1.adapters.AlbumListAdapter albumAdapter;

  ListView albumListView;

  PopupWindow moreMenuPopup;

  /**
   * hiddenLayoutParams has zero height and collapses the show/hide bar, and narrowLayoutParams has
   * zero width and hides the album list. albumListParams gives the list weight 2, while gridParams
   * and collapsedGridParams are built identically with weight 1.
   */
  LinearLayout.LayoutParams wrapLayoutParams, hiddenLayoutParams, narrowLayoutParams, albumListParams, gridParams, collapsedGridParams;

  LinearLayout mainLayout, listViewsContainer, showHideBar, editBar, defaultBar, gridContainer, albumListContainer;

  /**
   * Row count from VaultDatabase.h for the current album; it only decides whether the edit toggle
   * is enabled.
   */
  private int mediaCount = 0;

  /**
   * Gets every touch event first, through dispatchTouchEvent.
   */
  private TouchInterceptor touchHandler;

  /**
   * addMenuShown and moreMenuShown record whether the add popup or the more popup was last opened.
   * Each is flipped by the method that shows its popup, and moreMenuShown is also cleared by the
   * back key.
   */
  boolean addMenuShown = false;
  /**
   * True while the album list has its full width; btnSlideAlbumListviewClick and setGridMode flip
   * it.
   */
  boolean albumListVisible = true;
  boolean moreMenuShown = false;
  boolean refreshNeeded = false;

  /**
   * Cleared and refilled by collectSelected with the c() value of each item whose g() is true.
   */
  ArrayList selectedPaths = new ArrayList();
  ArrayList tempList = new ArrayList();

  /**
   * Built once in onCreate with the move_customlistview layout; showFolderPicker fills its list
   * and shows it again on each move.
   */
  Dialog moveDialog;
  ImageView cloudIcon;
  AdView adView;

  /**
   * Writes one VaultFile row for a file already placed in the current album folder. The stored
   * path is rootPath + pathSeparator + albumName + "/" + name, or scopedRootPath in its place from
   * AppState.scopedStorageApi onward. For album "Trip" and name "clip#mp4" that gives rootPath +
   * pathSeparator + "Trip/clip#mp4".
   */
  private void insertMediaItem(String filePathLocal, String absoluteImagePath, String newThumbPath) {

    String path = com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + filePathLocal;

    if (android.os.Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi)
      path = com.valmetec.folderlock_v1.utilities.StoragePaths.scopedRootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + filePathLocal;

    com.valmetec.folderlock_v1.model.VaultFile files = new com.valmetec.folderlock_v1.model.VaultFile();

    // The two b(...) calls are different overloads: one takes the String path and the other the
    // int albumId.
    files.a(filePathLocal);
    files.b(path);
    files.c(absoluteImagePath);
    files.d(newThumbPath);
    files.b(albumId);

    com.valmetec.folderlock_v1.data.dao.VaultDatabase vaultDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(context);

    // Exceptions are only printed, so the caller has no way to tell whether the row was written.
    try {
      vaultDatabase.b();
      vaultDatabase.a(files);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (vaultDatabase != null)
        vaultDatabase.c();
    }

  }

  /**
   * Like insertMediaItem, but it takes the album name and id as arguments and encodes the file
   * name for the stored path. The unencoded name still goes to a(...), so the row keeps both
   * forms.
   */
  private void insertMediaEntry(String albumName, String filePathLocal, String absoluteImagePath, String newThumbPath,
      int albumId) {

    String encodedName = filePathLocal;

    // A '#' in the name is taken to mean it is already in encoded form, matching the "#mp4" and
    // "#jpg" names built elsewhere in this class; only names without '#' pass through encodeName.
    if(!filePathLocal.contains("#"))
      encodedName = com.valmetec.folderlock_v1.utilities.FileUtils.encodeName(filePathLocal);

    String relativePath = com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + encodedName;
    String absolutePath = relativePath;

    if (android.os.Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi)
      absolutePath = com.valmetec.folderlock_v1.utilities.StoragePaths.scopedRootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + encodedName;

    com.valmetec.folderlock_v1.model.VaultFile mediaFile = new com.valmetec.folderlock_v1.model.VaultFile();

    mediaFile.a(filePathLocal);
    mediaFile.b(absolutePath);
    mediaFile.c(absoluteImagePath);
    mediaFile.d(newThumbPath);
    mediaFile.b(albumId);

    com.valmetec.folderlock_v1.data.dao.VaultDatabase vaultDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(context);
    try {
      vaultDatabase.b();
      vaultDatabase.a(mediaFile);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (vaultDatabase != null)
        vaultDatabase.c();
    }

  }

  /**
   * Moves every item whose g() is true from this album into selectedPath. The video goes first and
   * its thumbnail second. The database row is rewritten only when both moves return true; if only
   * the video move succeeds, the row keeps its old paths. The newDir argument is not read.
   */
  private void moveSelectedVideos(String newDir, String selectedPath, String selectedAlbum) {

    // Looked up once before the loop; its a() value becomes the new album id of every moved row
    // and of AppState.currentAlbumId.
    com.valmetec.folderlock_v1.model.AlbumItem album = getAlbumByName(selectedAlbum);

    for (int i = 0; i < mediaItems.size(); i++) {
      if (((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).g()) {

        String filePath = ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).b();

        // The destination name is encoded unless it already holds '#', as in insertMediaEntry, so
        // all names in the vault stay in one form.
        if(!filePath.contains("#"))
          filePath = com.valmetec.folderlock_v1.utilities.FileUtils.encodeName(filePath);

        String newPath = selectedPath + "/" + filePath;

        String oldPath = ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).c();

        boolean moved = com.valmetec.folderlock_v1.utilities.FileUtils.moveFile(oldPath, newPath);

        if (moved) {

          // After a successful move, any file still at the old location is removed, so the video
          // is not left in both albums.
          File file = new File(oldPath);

          if (file.exists())
            file.delete();

          oldPath = ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).e();

          String thumbnailImageName = com.valmetec.folderlock_v1.utilities.FileUtils.getBaseName(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).e());

          if(!thumbnailImageName.contains("#"))
            thumbnailImageName = com.valmetec.folderlock_v1.utilities.FileUtils.encodeName(thumbnailImageName);

          // Thumbnails always go into a "VideoThumnails" subfolder of the target album, the same
          // folder name onActivityResult and importAlbumFiles use.
          String newThumbPath = selectedPath + "/VideoThumnails/" + thumbnailImageName;

          moved = com.valmetec.folderlock_v1.utilities.FileUtils.moveFile(oldPath, newThumbPath);

          if (moved) {

            file = new File(oldPath);

            if (file.exists())
              file.delete();

            updateMediaItem(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)), newPath, album.a(),
                newThumbPath);

            // Points the screen at the target album, so the next reload of this activity opens
            // there.
            com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = album.a();

          }

        }

      }
    }

  }

  /**
   * Sets a(true) or a(false) on every item, then builds a fresh adapter with the current
   * edit-toggle state so each cell is redrawn. On an empty list only the adapter is replaced.
   */
  private void setAllSelected(boolean selectAll) {

    int i;

    if (selectAll) {

      for (i = 0; i < mediaItems.size(); i++) {
        ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).a(true);
      }

    } else {

      for (i = 0; i < mediaItems.size(); i++) {
        ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).a(false);
      }

    }

    mediaAdapter = new com.valmetec.folderlock_v1.adapters.MediaGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, mediaItems, editToggle.isChecked());
    mediaGrid.setAdapter(mediaAdapter);
    mediaAdapter.notifyDataSetChanged();

  }

  /**
   * Asks the platform media scanner to rescan the external storage root; MediaScanCallback
   * receives the result.
   */
  final void rescanStorage() {

    MediaScannerConnection.scanFile(this, new String[]
      { Environment.getExternalStorageDirectory().toString() }, null, new MediaScanCallback(this));

  }

  /**
   * Must run before selectedPaths or selectedCount is read, since both are rebuilt from scratch
   * here. confirmDeleteVideos calls it before showing its confirm dialog.
   */
  final void collectSelected() {

    selectedPaths.clear();

    int i;

    selectedCount = 0;

    for (i = 0; i < mediaItems.size(); i++) {

      if (((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).g()) {
        selectedPaths.add(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).c());
        selectedCount++;
      }

    }

  }

  /**
   * Opens mediaDatabase, loads folderMediaItems for albumId and shows the picker while the
   * database is still open. The finally block then closes it, even if showFolderPicker throws.
   */
  private void loadFolderVideos() {

    mediaDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(context);

    try {

      mediaDatabase.b();

      folderMediaItems = mediaDatabase.g(albumId);

      showFolderPicker();

    } catch (Exception e) {

      System.out.println(e.getMessage());

    } finally {
      if (mediaDatabase != null)
        mediaDatabase.c();
    }

  }

  /**
   * The icon depends on screen class. The tablet check runs first, so a device that passes both
   * checks gets the tablet icon. The user's choice is handled by MoveFolderClickListener.
   */
  private void showFolderPicker() {

    ListView folderListView = (ListView) moveDialog.findViewById(R.id.ListViewfolderslist);

    int iconId;

    if (com.valmetec.folderlock_v1.utilities.AppState.isTabletLayout(getApplicationContext()))
      iconId = R.drawable.tab_video_list_icon;
    else if (com.valmetec.folderlock_v1.utilities.AppState.isLargeLayout(getApplicationContext()))
      iconId = R.drawable.tab2_video_list_icon;
    else
      iconId = R.drawable.video_list_icon;

    folderListView.setAdapter(new com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter(this, android.R.layout.simple_list_item_1, folderMediaItems, iconId));

    folderListView.setOnItemClickListener(new MoveFolderClickListener(this));

    moveDialog.show();

  }

  /**
   * Clears expectingResult first, so the onStop that follows when the camera app comes to the
   * front does not finish this screen. Request code 2 matches the branch in onActivityResult that
   * imports the recording.
   */
  final void startVideoCapture() {

    com.valmetec.folderlock_v1.utilities.AppState.expectingResult = false;

    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

    // Below AppState.scopedStorageApi the camera app picks the output location itself. From that
    // level on, a MediaStore row is inserted first, and its Uri is passed as EXTRA_OUTPUT.
    if (android.os.Build.VERSION.SDK_INT < com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi) {
      startActivityForResult(intent, 2);
    } else {

      String timeStamp = new SimpleDateFormat("yyyymmddhhmmss").format(new Date());
      String videoName = "Video_" + timeStamp + ".mp4";
      String externalDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoName;

      ContentValues values = new ContentValues();

      values.put(MediaStore.Video.VideoColumns.TITLE, "VideoTitle");
      values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
      values.put(MediaStore.Video.VideoColumns.DATA, externalDirectory);

      Uri mediaFileUri = null;

      mediaFileUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

      intent.putExtra(MediaStore.EXTRA_OUTPUT, (Uri) mediaFileUri);
      startActivityForResult(intent, 2);

    }

  }

  /**
   * Handles the capture result. The file at the Uri from FileUtils.getOutputUri gets a MINI_KIND
   * JPEG thumbnail, is copied into the album under a new "#mp4" name, and is recorded. Its source
   * file is then deleted, and the activity restarts to show the new item.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    FileInputStream inputstream = null;

    // Copy buffer of 65536 bytes, i.e. 64 KiB per read.
    int BUFFER_SIZE = 65536;

    // Set back to true as soon as any result arrives, so an ordinary stop after this point again
    // finishes the screen.
    com.valmetec.folderlock_v1.utilities.AppState.expectingResult= true;

    switch (requestCode) {

      case 1:
        break;

      case 2:
        if (resultCode == RESULT_OK) {

          videoUri = com.valmetec.folderlock_v1.utilities.FileUtils.getOutputUri(this);

          String filePath = videoUri.getEncodedPath();

          // The stored name always ends in "#mp4" rather than ".mp4", and is built from the
          // current time in yyyyMMddHHmmss form.
          String videoName = "Video_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "#mp4";

          /* Create the Thumbnail of video */

          File sourceVideoFile = new File(filePath);

          // ThumbnailUtils returns null when the video cannot be decoded. The JPEG write below is
          // then skipped, leaving only the empty file that the output stream created.
          Bitmap bThumb = ThumbnailUtils.createVideoThumbnail(sourceVideoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

          File destThumbPath = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/VideoThumnails/");

          File staticVideoThumnailsPath = destThumbPath;

          // On scoped-storage API levels the thumbnail folder moves under scopedRootPath. mkdirs
          // runs before the JPEG is opened, so the folder exists on first use.
          if (android.os.Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi)
            staticVideoThumnailsPath = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.scopedRootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/VideoThumnails/");

          staticVideoThumnailsPath.mkdirs();

          extractFileName(filePath);

          FileOutputStream fosx = null;

          // The thumbnail name is "thumbnil-" plus the video name up to its last '#', plus "#jpg".
          // For a video name of "Video_T#mp4" that is "thumbnil-Video_T#jpg".
          String backupThumbPath = com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/VideoThumnails/" + "thumbnil-" + videoName.substring(0, videoName.lastIndexOf("#")) + "#jpg";

          if (android.os.Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi)
            backupThumbPath = com.valmetec.folderlock_v1.utilities.StoragePaths.scopedRootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/VideoThumnails/" + "thumbnil-" + videoName.substring(0, videoName.lastIndexOf("#")) + "#jpg";

          File backupThumbFile = new File(backupThumbPath);

          // The stream is opened with append false, so an existing thumbnail of the same name is
          // overwritten.
          try {
            fosx = new FileOutputStream(backupThumbFile, false);
          } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
          }

          if (bThumb != null && fosx != null)
            bThumb.compress(Bitmap.CompressFormat.JPEG, 100, fosx);

          try {
            if (fosx != null)
              fosx.flush();
          } catch (IOException e) {
            e.printStackTrace();
          }

          try {
            if (fosx != null)
              fosx.close();
          } catch (IOException e) {
            e.printStackTrace();
          }

          /* move file to vault */

          File vaultPath = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + videoName);

          File staticVaultPath = vaultPath;

          if (android.os.Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.scopedStorageApi)
            staticVaultPath = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.scopedRootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName + "/" + videoName);

          // If either stream fails to open, copied stays false, so no row is written and the
          // source video is kept.
          try {
            inputstream = new FileInputStream(sourceVideoFile);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }
          try {
            fosx = new FileOutputStream(staticVaultPath);
          } catch (FileNotFoundException e1) {
            fosx = null;
            e1.printStackTrace();
          }
          // Transfer bytes from in to out
          byte[] buf = new byte[BUFFER_SIZE];
          int len;
          boolean copied = false;
          try {
            if (inputstream != null && fosx != null) {
              while ((len = inputstream.read(buf)) != -1) {
                fosx.write(buf, 0, len);
              }
              // Set only after the loop reaches end of stream without an IOException, so a partial
              // copy never gets a database row.
              copied = true;
            }
          } catch (IOException e1) {
            e1.printStackTrace();
          }
          try {
            if (inputstream != null)
              inputstream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          try {
            if (fosx != null)
              fosx.close();
          } catch (IOException e) {
            e.printStackTrace();
          }

          // The source is deleted only after the copy finished and the insert was attempted.
          if (copied) {
            insertMediaItem(videoName, filePath, backupThumbPath);

            sourceVideoFile.delete();
          }

          // Cleared before the restart so that the onStop of this instance does not redirect to
          // login. startActivity(getIntent()) followed by finish reruns onCreate, which reloads
          // the grid with the new item.
          com.valmetec.folderlock_v1.utilities.AppState.expectingResult = false;

          startActivity(getIntent());

          finish();

          Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_LONG).show();

        }
        break;
    }
  }

  /**
   * Registers this screen in AppState (expectingResult true, appPaused false, currentActivity
   * this), which onStop later checks. It then wires the views, shows a progress dialog if a
   * loading flag is set or loads the grid otherwise, and fills the album header and list.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.albums_videos_gallery);

    com.valmetec.folderlock_v1.utilities.AppState.expectingResult = true;

    com.valmetec.folderlock_v1.utilities.AppState.appPaused = false;

    com.valmetec.folderlock_v1.utilities.AppState.currentActivity = this;

    LinearLayout rootLayout;

    touchHandler = new TouchInterceptor(this, this);

    // Keeps the screen on while this activity is in front.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    albumListView = (ListView) findViewById(R.id.albumListView);

    albumNameView = (TextView) findViewById(R.id.txtAlbumName);
    albumNameView.setSelected(true);

    new InitThread(this).start();

    mediaGrid = (GridView) findViewById(R.id.grid);
    addGalleryButton = (Button) findViewById(R.id.btnAddGallery);

    editToggle = (ToggleButton) findViewById(R.id.buttonEditPhoto);

    albumListContainer = (LinearLayout) findViewById(R.id.ll_albumListView);
    gridContainer = (LinearLayout) findViewById(R.id.ll_grid);

    mainLayout = (LinearLayout) findViewById(R.id.ll_Main_Layout);

    albumNameView = (TextView) findViewById(R.id.txtAlbumName);
    albumNameView.setSelected(true);

    moveDialog = new Dialog(this, R.style.FullHeightDialog);
    moveDialog.setContentView(R.layout.move_customlistview);

    showHideBar = (LinearLayout) findViewById(R.id.ll_ShowHide);
    editBar = (LinearLayout) findViewById(R.id.ll_edit);
    defaultBar = (LinearLayout) findViewById(R.id.ll_default);
    listViewsContainer = (LinearLayout) findViewById(R.id.ll_listviews);

    unhideButton = (Button) findViewById(R.id.buttonUnhide);
    // overflowButton and moreButton both look up R.id.buttonMore, so they are the same view.
    overflowButton = (Button) findViewById(R.id.buttonMore);
    shareButton = (Button) findViewById(R.id.buttonShare);

    selectAllToggle = (ToggleButton) findViewById(R.id.btnselectall);

    cloudIcon = (ImageView) findViewById(R.id.ivcloud);

    moreButton = (Button) findViewById(R.id.buttonMore);

    wrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    hiddenLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);

    narrowLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

    albumListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);

    gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

    collapsedGridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

    rootLayout = (LinearLayout) findViewById(R.id.rootViewGroup);

    // The ad view is created only when ads are on, and it is attached and asked to load only when
    // a network is available.
    if (com.valmetec.folderlock_v1.utilities.AppState.adsEnabled) {

      adView = new AdView(this);

      adView.setAdUnitId(com.valmetec.folderlock_v1.utilities.AppState.adUnitId);

      adView.setAdSize(AdSize.g);

      adView.setAdListener(new AdEventListener(this));

      if(com.valmetec.folderlock_v1.utilities.FileUtils.isNetworkAvailable(this)) {

        rootLayout.addView(adView);

        adView.a(new com.google.android.gms.ads.d().a());

      }

    }


    mainLayout.setOnTouchListener(new MainTouchListener(this));

    /* show waiting dialog */

    if (com.valmetec.folderlock_v1.utilities.AppState.showInitialLoading) {
      try {
        this.showLoadingDialog();
      } catch (Exception e) {
      }
    } else if (com.valmetec.folderlock_v1.utilities.AppState.showSyncLoading) {
      try {
        this.showLoadingDialog();
      } catch (Exception e) {
      }
    } else if (com.valmetec.folderlock_v1.utilities.AppState.showBusyOverlay) {
      try {
        this.showBusyDialog();
      } catch (Exception e) {
      }
    } else if (com.valmetec.folderlock_v1.utilities.AppState.showWorkingOverlay) {
      try {
        this.showWorkingDialog();
      } catch (Exception e) {
      }
    } else if (com.valmetec.folderlock_v1.utilities.AppState.showBlockingOverlay) {
      try {
        this.showBlockingDialog();
      } catch (Exception e) {
      }
    } else {

      // A nonzero currentAlbumId is loaded directly. Otherwise the first album in the database
      // becomes current; if there are none, the id stays 0 and loadMediaItems runs with 0.
      if (com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId != 0) {
        loadMediaItems();

        mediaAdapter = new com.valmetec.folderlock_v1.adapters.MediaGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, mediaItems, editToggle.isChecked());
        mediaGrid.setAdapter(mediaAdapter);
      } else {
        com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(getApplicationContext());
        albumDatabase.a();
        albums = (ArrayList) albumDatabase.d();
        albumDatabase.c();

        if (albums.size() > 0)
          com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = ((com.valmetec.folderlock_v1.model.AlbumItem) albums.get(0)).a();

        loadMediaItems();

        mediaAdapter = new com.valmetec.folderlock_v1.adapters.MediaGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, mediaItems, editToggle.isChecked());
        mediaGrid.setAdapter(mediaAdapter);
      }

    }

    // This lookup runs in every branch above, including the loading-dialog ones. It fills albumId,
    // albumName and albumPath, which the path-building methods depend on.
    com.valmetec.folderlock_v1.data.dao.AlbumDatabase db = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(getApplicationContext());
    db.a();
    com.valmetec.folderlock_v1.model.AlbumItem currentAlbum = db.a(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId);
    db.c();

    albumId = currentAlbum.a();
    albumName = currentAlbum.b();
    albumPath = currentAlbum.c();

    albumFolder = albumPath;

    albumNameView.setText(albumName);

    // Runs after currentAlbumId is settled, so loadAlbums can find the matching row and set
    // selectedAlbumIndex.
    loadAlbums();

    findViewById(R.id.btnAddAlbum).setOnClickListener(new AddAlbumClickListener(this));

    unhideButton.setOnClickListener(new UnhideClickListener(this));

    shareButton.setOnClickListener(new ShareClickListener(this));

    overflowButton.setOnClickListener(new OverflowClickListener(this));

    albumListView.setOnItemClickListener(new AlbumItemClickListener(this));

    albumListView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));

    editToggle.setOnClickListener(new EditToggleListener(this));

    selectAllToggle.setOnClickListener(new SelectAllListener(this));

    mediaGrid.setOnItemClickListener(new MediaItemClickListener(this));

    cloudIcon.setOnClickListener(new CloudIconClickListener(this));

  }

  /**
   * Writes an album row with the given id, name and path through AlbumDatabase.b(AlbumItem), a
   * different call from the a(AlbumItem) used by addAlbumRecord. renameAlbum calls it after
   * renaming the folder. On success it restarts this screen, and the finally block still closes
   * the database.
   */
  void createAlbumRecord(int albumId, String newAlbumName) {

    com.valmetec.folderlock_v1.model.AlbumItem albumItem = new com.valmetec.folderlock_v1.model.AlbumItem();

    albumItem.a(albumId);
    albumItem.a(newAlbumName);
    albumItem.b(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + newAlbumName);

    com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(this);

    try {

      albumDatabase.b();
      albumDatabase.b(albumItem);

      com.valmetec.folderlock_v1.utilities.AppState.expectingResult = false;

      // Starts a fresh instance without the extras of the current intent; the album to show comes
      // from AppState.
      startActivity(new Intent(AlbumsVideosGalleryActivity.this,AlbumsVideosGalleryActivity.class));

      finish();

    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

  }

  /**
   * Reuses the add-folder dialog layout, relabelled and pre-filled with the current name.
   * RenameSaveListener receives the album id, old name and old path to pass on to renameAlbum.
   */
  void showRenameAlbumDialog(final int albumId, final String currentAlbumName, String currentAlbumPath) {

    Dialog renameAlbumDialog = new Dialog(context, R.style.FullHeightDialog);

    renameAlbumDialog.setContentView(R.layout.customfolderdialog);

    TextView labelTextView = (TextView) renameAlbumDialog.findViewById(R.id.lbladdfolder);

    labelTextView.setText("Rename Album");

    final EditText renameEditText = (EditText) renameAlbumDialog.findViewById(R.id.txtAddFolder);

    renameEditText.setHint("Album Name");

    renameEditText.setText(currentAlbumName);

    Button dialogSave = (Button) renameAlbumDialog.findViewById(R.id.btnDialogSave);

    dialogSave.setOnClickListener(new RenameSaveListener(this, renameEditText, albumId, currentAlbumName,
        currentAlbumPath));

    Button dialogCancel = (Button) renameAlbumDialog.findViewById(R.id.btnDialogCancel);

    dialogCancel.setOnClickListener(new RenameCancelListener(this, renameAlbumDialog));

    renameAlbumDialog.show();

  }

  /**
   * The GridModeListener refresh callback; this screen takes no action when it fires.
   */
  @Override
  public void onRefreshDone() {

  }

  /**
   * Removes the album row through AlbumDatabase.b(int) and resets currentAlbumId to 0, so the
   * restarted screen falls back to the first remaining album. expectingResult is cleared before
   * the restart for the same reason as in onActivityResult.
   */
  void deleteAlbum(int albumId) {

    com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(
        this);

    try {

      albumDatabase.b();
      albumDatabase.b(albumId);

      com.valmetec.folderlock_v1.utilities.AppState.expectingResult = false;

      Toast.makeText(this, "Album deleted successfully", Toast.LENGTH_SHORT).show();

      com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = 0;

      // After a delete, the first album becomes current and highlighted, since the list is rebuilt
      // without the deleted album.
      com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex = 0;

      startActivity(new Intent(AlbumsVideosGalleryActivity.this,AlbumsVideosGalleryActivity.class));

      finish();

    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

  }

  /**
   * Renames the album folder under rootPath and then rewrites its row. Nothing changes if
   * currentAlbumPath is absent or the new name already exists. The folder to rename is rebuilt
   * from currentAlbumName, and created first if absent so that renameTo has a source. Only a
   * successful rename reaches createAlbumRecord, which restarts the screen.
   */
  void renameAlbum(int albumId, String currentAlbumName, String newAlbumName, String currentAlbumPath) {

    File directory = new File(currentAlbumPath);

    if (directory.exists()) {

      File newName = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + newAlbumName);

      if (newName.exists()) {

        Toast.makeText(this, "\"" + newAlbumName + "\" already exist", Toast.LENGTH_SHORT).show();

      } else {

        File oldName = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + currentAlbumName);

        if (!oldName.exists())
          oldName.mkdirs();

        boolean success = oldName.renameTo(newName);

        if (success) {

          createAlbumRecord(albumId, newAlbumName);

          Toast.makeText(this, "Album renamed successfully", Toast.LENGTH_SHORT).show();

        }
      }

    } else {
      Toast.makeText(this, "Album Exists" + directory.getName().toString(), Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Names longer than 9 characters are cut to their first 8 plus "..". For example "holiday_clip"
   * appears as "holiday_..?", while a name of exactly 9 characters is shown whole.
   * DeleteConfirmListener carries out the deletion.
   */
  void showDeleteMediaDialog(final int position, final String fileName, final int itemId, final String filePath) {

    Dialog deleteMediaDialog = new Dialog(context, R.style.FullHeightDialog);

    deleteMediaDialog.setContentView(R.layout.activity_confirmation_message_box);

    deleteMediaDialog.setCancelable(true);

    TextView tvMessageDialogTitle = (TextView) deleteMediaDialog.findViewById(R.id.tvmessagedialogtitle);

    if (fileName.length() > 9)
      tvMessageDialogTitle.setText("Are you sure you want to delete " + fileName.substring(0, 8) + "..?");
    else
      tvMessageDialogTitle.setText("Are you sure you want to delete " + fileName + "?");

    Button deleteYes = (Button) deleteMediaDialog.findViewById(R.id.bmessageDialogYes);
    deleteYes.setOnClickListener(new DeleteConfirmListener(this, position, fileName, filePath, itemId,
        deleteMediaDialog));

    Button messageNo = (Button) deleteMediaDialog.findViewById(R.id.bmessageDialogNo);
    messageNo.setOnClickListener(new DialogNoListener(this, deleteMediaDialog));

    deleteMediaDialog.show();

  }

  /**
   * Fetches the VaultDatabase row c(id) and returns its e() value. It returns null if the lookup
   * throws. loadAlbums stores the result on each album item.
   */
  public String getItemPathById(int seletedAlbumId) {

    String currentAlbumPath = null;

    com.valmetec.folderlock_v1.model.VaultFile mediaFile = new com.valmetec.folderlock_v1.model.VaultFile();

    com.valmetec.folderlock_v1.data.dao.VaultDatabase mediaDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(this);

    try {
      mediaDatabase.a();
      mediaFile = mediaDatabase.c(seletedAlbumId);
      currentAlbumPath = mediaFile.e();
    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (mediaDatabase != null)
        mediaDatabase.c();
    }

    return currentAlbumPath;

  }

  /**
   * With nothing selected it shows an alert and stops. Otherwise it snapshots the selection with
   * collectSelected and asks for confirmation; the deletion runs in DeleteVideosConfirmListener.
   */
  public void confirmDeleteVideos() {

    if (!hasSelection()) {

      Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

      dialog.setContentView(R.layout.activity_alert_message_box);

      dialog.setCancelable(true);

      TextView tvAlertMessage = (TextView) dialog.findViewById(R.id.tvAlertMessage);

      tvAlertMessage.setText(R.string.alert_dialog_video_delete);

      Button bAlertMessage = (Button) dialog.findViewById(R.id.bmessageDialogOK);

      bAlertMessage.setOnClickListener(new DeleteAlertOkListener(this, dialog));

      dialog.show();

    } else {

      collectSelected();

      Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

      dialog.setContentView(R.layout.activity_confirmation_message_box);

      dialog.setCancelable(true);

      TextView tvMessageDialogTitle = (TextView) dialog.findViewById(R.id.tvmessagedialogtitle);

      tvMessageDialogTitle.setText(R.string.edit_options_deletevideo);

      Button deleteYes = (Button) dialog.findViewById(R.id.bmessageDialogYes);
      deleteYes.setOnClickListener(new DeleteVideosConfirmListener(this, dialog));

      Button deleteNo = (Button) dialog.findViewById(R.id.bmessageDialogNo);
      deleteNo.setOnClickListener(new DeleteVideosCancelListener(this, dialog));

      dialog.show();

    }

  }

  /**
   * Updates the passed object in place, so the matching entry in mediaItems already carries the
   * new paths and album id. It then writes it through mediaDatabase.b(VaultFile), using whatever
   * instance that field holds.
   */
  public void updateMediaItem(com.valmetec.folderlock_v1.model.VaultFile mediaFile, String newOriginalAbsolutePath,
      int albumId, String newThumbPath) {

    mediaFile.b(newOriginalAbsolutePath);
    mediaFile.d(newThumbPath);
    mediaFile.b(albumId);

    try {
      mediaDatabase.b();
      mediaDatabase.b(mediaFile);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (mediaDatabase != null)
        mediaDatabase.c();
    }

  }

  /**
   * Replaces the mediaDatabase field with a new instance and calls d(albumId) on it.
   * deleteSelectedFiles and unhideSelectedVideos pass an item's a() value here.
   */
  public void deleteMediaByAlbum(int albumId) {

    mediaDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(this);

    try {

      mediaDatabase.b();
      mediaDatabase.d(albumId);

    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (mediaDatabase != null)
        mediaDatabase.c();
    }

  }

  /**
   * Registers every plain file in the folder rootPath + pathSeparator + "/" + filePathLocal under
   * the given album id. Files whose names lack '#' are first renamed on disk to their encoded
   * form. The row then keeps the decoded name, an unhide target under "FolderLock Unhide Files" on
   * external storage, and a thumbnail path in the folder's VideoThumnails subfolder.
   */
  public void importAlbumFiles(String filePathLocal, int albumId) {

    String newFileName;

    File theDir, source;

    String absoluteImagePath,newThumbPath;

    theDir = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + "/" + filePathLocal);

    File[] directoryListing = theDir.listFiles();

    for (File child : directoryListing) {

      if (child.isFile()) {

        absoluteImagePath = child.getAbsolutePath();

        // fileName and newFileName start equal. Only newFileName is encoded, for the rename on
        // disk, while fileName is decoded when it holds '#', so both forms are available.
        String fileName = extractFileName(absoluteImagePath);

        newFileName = extractFileName(absoluteImagePath);

        if(!newFileName.contains("#")) {

          newFileName = com.valmetec.folderlock_v1.utilities.FileUtils.encodeName(newFileName);

          source = new File(absoluteImagePath);

          File newFile = new File(source.getParent() + "/" + newFileName);

          source.renameTo(newFile);

        }

        if (fileName.contains("#"))
          fileName = com.valmetec.folderlock_v1.utilities.FileUtils.decodeName(fileName);

        absoluteImagePath = Environment.getExternalStorageDirectory().getPath() + "/FolderLock Unhide Files/" + fileName;

        // Built from the decoded name up to its last '.'. For "clip.mp4" it gives
        // ".../VideoThumnails/thumbnil-clip#jpg".
        newThumbPath = theDir.getAbsolutePath() + "/VideoThumnails/" + "thumbnil-" + fileName.substring(0, fileName.lastIndexOf(".")) + "#jpg";

        insertMediaEntry(filePathLocal, fileName, absoluteImagePath, newThumbPath, albumId);

      }

    }

  }

  /**
   * Passing false clears a(false) on every item before rebuilding, so leaving edit mode also drops
   * the selection. Passing true keeps the flags. The flag itself becomes the adapter's mode
   * argument, as editToggle.isChecked() does elsewhere.
   */
  void refreshMediaGrid(boolean makeGridvisible) {

    int i;

    if (!makeGridvisible) {

      for (i = 0; i < mediaItems.size(); i++) {
        ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).a(false);
      }

      mediaAdapter = new com.valmetec.folderlock_v1.adapters.MediaGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, mediaItems, makeGridvisible);

    } else {

      mediaAdapter = new com.valmetec.folderlock_v1.adapters.MediaGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, mediaItems, makeGridvisible);

    }

    mediaGrid.setAdapter(mediaAdapter);

    mediaAdapter.notifyDataSetChanged();

  }

  /**
   * Scans backwards for '/', the character at index 1 of " /", and returns everything after it.
   * "/a/b/clip.mp4" gives "clip.mp4". The loop stops before index 0, so "/clip.mp4", whose only
   * slash is at index 0, gives "", as does a path with no slash.
   */
  public String extractFileName(String fullPath) {

    char ch;
    char startChar = " /".charAt(1);
    int index;
    String fileName = "";

    for (index = fullPath.length() - 1; index > 0; index--) {

      ch = fullPath.charAt(index);

      if (ch == startChar) {
        fileName = fullPath.substring(index + 1, fullPath.length());
        break;
      }

    }

    return fileName;

  }

  /**
   * Filled by startMoveVideos from mediaDatabase.f(albumId); only its length is read.
   */
  String[] folderNames;
  String selectedName;
  /**
   * Set in onCreate to the same value as albumPath.
   */
  protected String albumFolder;

  /**
   * Gives one of three outcomes: an alert when nothing is selected, the folder picker when there
   * is a selection and f(albumId) returned at least one entry, or an alert saying there is no
   * folder.
   */
  public void startMoveVideos() {

    mediaDatabase = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(this);
    mediaDatabase.b();
    folderNames = mediaDatabase.f(albumId);

    if (!hasSelection()) {

      Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

      dialog.setContentView(R.layout.activity_alert_message_box);

      dialog.setCancelable(true);

      TextView tvAlertMessage = (TextView) dialog.findViewById(R.id.tvAlertMessage);

      tvAlertMessage.setText(R.string.alert_dialog_video_move);

      Button bAlertMessage = (Button) dialog.findViewById(R.id.bmessageDialogOK);

      bAlertMessage.setOnClickListener(new AlertOkListener(this, dialog));

      dialog.show();

    } else {

      if (folderNames.length > 0) {

        loadFolderVideos();

      } else {

        Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

        dialog.setContentView(R.layout.activity_alert_message_box);

        dialog.setCancelable(true);

        TextView tvAlertMessage = (TextView) dialog.findViewById(R.id.tvAlertMessage);

        tvAlertMessage.setText(R.string.alert_dialog_video_move_nofolder);

        Button bAlertMessage = (Button) dialog.findViewById(R.id.bmessageDialogOK);

        bAlertMessage.setOnClickListener(new NoFolderOkListener(this, dialog));

        dialog.show();

      }

    }

  }

  /**
   * Builds a new popup on every call; its size is WRAP_CONTENT in every branch. When addMenuShown
   * is false it wires the four entries and shows the popup under the add button, with an x offset
   * of -50 on tablets, -30 on large screens and 10 otherwise. Each call flips addMenuShown.
   */
  public void btnAddGalleryClick(View v) {

    LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.photos_add_dropdown, null);

    PopupWindow popupWindow;

    if (com.valmetec.folderlock_v1.utilities.AppState.isTabletLayout(getApplicationContext())) {

      popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    } else {

      if (com.valmetec.folderlock_v1.utilities.AppState.isLargeLayout(getApplicationContext())) {

        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

      } else {

        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

      }

    }

    if (!addMenuShown) {

      TextView home = (TextView) popupView.findViewById(R.id.tvHome);
      TextView mobile = (TextView) popupView.findViewById(R.id.tvMobile);
      TextView work = (TextView) popupView.findViewById(R.id.tvWork);
      TextView others = (TextView) popupView.findViewById(R.id.tvOthers);

      home.setOnClickListener(new AddHomeListener(this, popupWindow));
      mobile.setOnClickListener(new AddMobileListener(this, popupWindow));
      work.setOnClickListener(new AddWorkListener(this, popupWindow));
      others.setOnClickListener(new AddOthersListener(this, popupWindow));

      popupWindow.setOutsideTouchable(true);
      // A PopupWindow needs a background drawable for outside touches to dismiss it on older
      // Android releases.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());

      if (com.valmetec.folderlock_v1.utilities.AppState.isTabletLayout(getApplicationContext()))
        popupWindow.showAsDropDown(addGalleryButton, -50, 0);
      else {

        if (com.valmetec.folderlock_v1.utilities.AppState.isLargeLayout(getApplicationContext()))
          popupWindow.showAsDropDown(addGalleryButton, -30, 0);
        else
          popupWindow.showAsDropDown(addGalleryButton, 10, 0);

      }

      addMenuShown = true;

    } else {

      popupWindow.dismiss();

      addMenuShown = false;

    }

  }

  /**
   * For each item with g() true, deletes the files named by e() and c(), then the database row
   * keyed by a(). mediaItems itself is left as is, so the caller must reload to drop the entries.
   */
  final void deleteSelectedFiles() {

    for (int i = 0; i < mediaItems.size(); i++) {

      if (((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).g()) {

        new File(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).e()).delete();

        new File(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).c()).delete();

        deleteMediaByAlbum(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).a());

      }

    }

  }

  /**
   * An item's e() file and database row are removed only when FileUtils.restoreToStorage returns
   * true for its c() and d() values. If restoreToStorage returns false, the item stays in the
   * vault.
   */
  final void unhideSelectedVideos() throws IOException {

    for (int i = 0; i < mediaItems.size(); i++) {
      if (((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).g()) {
        if (com.valmetec.folderlock_v1.utilities.FileUtils.restoreToStorage(this,
            ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).c(),
            ((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).d()))
        {
          new File(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).e()).delete();

          deleteMediaByAlbum(((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).a());

        }
      }
    }

  }

  /**
   * Returns true on the first item whose g() is true and stops scanning; an empty list gives
   * false.
   */
  final boolean hasSelection() {

    boolean hasSelection = false;

    for (int i = 0; i < mediaItems.size(); i++) {
      if (((com.valmetec.folderlock_v1.model.VaultFile) mediaItems.get(i)).g()) {
        hasSelection = true;
        break;
      }
    }

    return hasSelection;

  }

  /**
   * Looks the album up by name and stores it in currentAlbum. If the lookup throws, the method
   * returns whatever that field held before.
   */
  public com.valmetec.folderlock_v1.model.AlbumItem getAlbumByName(String selectedAlbum) {

    albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(context);

    try {

      albumDatabase.a();
      currentAlbum = albumDatabase.a(selectedAlbum);

    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

    return currentAlbum;

  }

  /**
   * Does nothing unless edit mode is on. It runs the same steps as the back key in edit mode: it
   * clears the selection, restores the default bar and collapses the show/hide bar.
   */
  public void resetSelectMode() {

    if (editToggle.isChecked()) {

      refreshMediaGrid(false);

      editToggle.setChecked(false);
      defaultBar.setVisibility(View.VISIBLE);
      editBar.setVisibility(View.INVISIBLE);
      selectAllToggle.setChecked(false);
      defaultBar.setVisibility(View.VISIBLE);
      showHideBar.setVisibility(View.INVISIBLE);
      showHideBar.setLayoutParams(hiddenLayoutParams);
      cloudIcon.setVisibility(View.VISIBLE);

    }

  }

  /**
   * Reads from AppState.currentAlbumId, not the albumId field, so that id must be set before the
   * call. The edit toggle is enabled only when h(...) reports at least one row.
   */
  final void loadMediaItems() {

    mediaItems = new ArrayList();

    com.valmetec.folderlock_v1.data.dao.VaultDatabase db = new com.valmetec.folderlock_v1.data.dao.VaultDatabase(this);

    db.a();

    mediaCount = db.h(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId);

    mediaItems = db.a(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId);

    db.c();

    if (mediaCount > 0)
      editToggle.setEnabled(true);
    else
      editToggle.setEnabled(false);

  }

  /**
   * showLoadingDialog and the three show... methods that follow each put one indeterminate dialog
   * in the static progressDialog field, so a later call replaces the stored reference.
   * dismissProgressDialog and onPause close whichever dialog is stored.
   */
  private void showLoadingDialog() {
    progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
  }

  final void showBusyDialog() {
    progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
  }

  final void showWorkingDialog() {
    progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
  }

  final void showBlockingDialog() {
    progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
  }

  /**
   * The null and isShowing checks let this run before any dialog exists, or after onPause has
   * closed it.
   */
  final void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private void showPatienceDialog() {

    progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);

  }

  /**
   * Inserts a new album row through AlbumDatabase.a(AlbumItem) without setting an id. The stored
   * path is rootPath + "/" + pathSeparator + name, a different form from the one in
   * createAlbumRecord. changeVideosExtension calls it before importing the renamed folder.
   */
  public void addAlbumRecord(String newAlbumName) {

    com.valmetec.folderlock_v1.model.AlbumItem albumItem = new com.valmetec.folderlock_v1.model.AlbumItem();

    albumItem.a(newAlbumName);
    albumItem.b(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + "/" + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + newAlbumName);

    com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(context);

    try {
      albumDatabase.b();
      albumDatabase.a(albumItem);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

  }

  /**
   * Same as addAlbumRecord but for the current albumName.
   */
  public void addCurrentAlbumRecord() {

    com.valmetec.folderlock_v1.model.AlbumItem albumItem = new com.valmetec.folderlock_v1.model.AlbumItem();

    albumItem.a(albumName);
    albumItem.b(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + "/" + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + albumName);

    com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(context);

    try {
      albumDatabase.b();
      albumDatabase.a(albumItem);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

  }

  /**
   * Id 3 hides the album list (zero width) and shows 3 columns; id 4 restores the list at weight 2
   * and shows 2 columns. Any other id changes nothing.
   */
  @Override
  public void setGridMode(int id) {

    switch (id) {

    case 3:
      albumListVisible = false;
      albumListContainer.setLayoutParams(narrowLayoutParams);
      mediaGrid.setNumColumns(3);
      gridContainer.setLayoutParams(gridParams);
      break;

    case 4:
      albumListVisible = true;
      albumListContainer.setLayoutParams(albumListParams);
      mediaGrid.setNumColumns(2);
      gridContainer.setLayoutParams(collapsedGridParams);
      break;
    }

  }

  /**
   * Switches between the same two layouts that setGridMode ids 3 and 4 produce, based on
   * albumListVisible.
   */
  public void btnSlideAlbumListviewClick(View v) {

    if (albumListVisible) {

      albumListVisible = false;
      albumListContainer.setLayoutParams(narrowLayoutParams);
      mediaGrid.setNumColumns(3);
      gridContainer.setLayoutParams(gridParams);

    } else {

      albumListVisible = true;
      albumListContainer.setLayoutParams(albumListParams);
      mediaGrid.setNumColumns(2);
      gridContainer.setLayoutParams(collapsedGridParams);

    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  /**
   * In edit mode, Back only leaves edit mode and closes the more popup, and the key is consumed.
   * Otherwise it clears expectingResult so the coming onStop does not redirect to login, resets
   * the album id and index, opens FeaturesActivity and deletes loose files at the vault root.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {

      if (editToggle.isChecked()) {

        refreshMediaGrid(false);

        editToggle.setChecked(false);
        defaultBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.INVISIBLE);
        selectAllToggle.setChecked(false);
        defaultBar.setVisibility(View.VISIBLE);
        showHideBar.setVisibility(View.INVISIBLE);
        showHideBar.setLayoutParams(hiddenLayoutParams);
        cloudIcon.setVisibility(View.VISIBLE);

        if (moreMenuShown) {
          moreMenuPopup.dismiss();

          moreMenuShown = false;

        }

        return true;

      } else {

        com.valmetec.folderlock_v1.utilities.AppState.expectingResult = false;

        com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = 0;

        com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex = 0;

        startActivity(new Intent(AlbumsVideosGalleryActivity.this,FeaturesActivity.class));

        finish();

        clearTempFiles();

      }

    }

    return super.onKeyDown(keyCode, msg);

  }

  /**
   * Every touch reaches touchHandler before normal dispatch; its return value does not affect
   * dispatch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    touchHandler.handleTouch(ev);

    return super.dispatchTouchEvent(ev);

  }

  /**
   * Loads all albums, sets each one's c() from getItemPathById, and finds the index of
   * currentAlbumId in the list. With ids 5, 8, 12 and current 8, itemId runs 0, 1, 2, so
   * selectedAlbumIndex becomes 1. If nothing matches, the index keeps its earlier value. The
   * adapter highlights that index and the list scrolls to it.
   */
  public void loadAlbums() {

    albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(context);

    try {

      albumDatabase.a();
      albums = (ArrayList) albumDatabase.d();

      int itemId = -1;

      Iterator<?> itetator = albums.iterator();

      while (itetator.hasNext()) {
        com.valmetec.folderlock_v1.model.AlbumItem item = (com.valmetec.folderlock_v1.model.AlbumItem) itetator.next();
        item.c(getItemPathById(item.a()));
        // itemId starts at -1, so the first album gets index 0.
        itemId = itemId + 1;

        if (com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId == item.a())
          com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex = itemId;

      }

      albumAdapter = new com.valmetec.folderlock_v1.adapters.AlbumListAdapter(context, android.R.layout.simple_list_item_1, albums, com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex);

      albumListView.setAdapter(albumAdapter);

      albumListView.setSelection(com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex);

    } catch (Exception e) {
      System.out.println(e.getMessage());
    } finally {
      if (albumDatabase != null)
        albumDatabase.c();
    }

  }

  /**
   * Replaces moreMenuPopup with a new window on every call. When moreMenuShown is false it wires
   * Move and Delete and shows the popup under moreButton, with offsets (180, 10) on tablets, (110,
   * 8) on large screens and (70, 5) otherwise. Each call flips moreMenuShown.
   */
  public void showMoreMenu() {

    LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.more_menu_dropdown, null);

    if (com.valmetec.folderlock_v1.utilities.AppState.isTabletLayout(getApplicationContext())) {

      moreMenuPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    } else {

      if (com.valmetec.folderlock_v1.utilities.AppState.isLargeLayout(getApplicationContext())) {

        moreMenuPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

      } else {

        moreMenuPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

      }

    }

    if (!moreMenuShown) {

      TextView move = (TextView) popupView.findViewById(R.id.tvMove);
      TextView delete = (TextView) popupView.findViewById(R.id.tvDelete);

      move.setOnClickListener(new MoveMenuListener(this));
      delete.setOnClickListener(new DeleteMenuListener(this));

      moreMenuPopup.setOutsideTouchable(true);
      moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

      if (com.valmetec.folderlock_v1.utilities.AppState.isTabletLayout(getApplicationContext()))
        moreMenuPopup.showAsDropDown(moreButton, 180, 10);
      else {

        if (com.valmetec.folderlock_v1.utilities.AppState.isLargeLayout(getApplicationContext()))
          moreMenuPopup.showAsDropDown(moreButton, 110, 8);
        else
          moreMenuPopup.showAsDropDown(moreButton, 70, 5);

      }

      moreMenuShown = true;

    } else {

      moreMenuPopup.dismiss();

      moreMenuShown = false;

    }

  }

  /**
   * Marks the app paused and closes any progress dialog. removeCallbacksAndMessages(null) drops
   * every pending post and message on uiHandler, so none runs after this screen leaves the front.
   */
  @Override
  protected void onPause() {

    com.valmetec.folderlock_v1.utilities.AppState.appPaused = true;

    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();

    uiHandler.removeCallbacksAndMessages(null);

    super.onPause();

  }

  /**
   * Each return to the front leaves edit mode and clears the selection.
   */
  @Override
  protected void onResume() {

    resetSelectMode();

    super.onResume();

  }

  /**
   * Pauses and releases the shared ad manager. If expectingResult is still set and this is the
   * registered activity, it opens the login screen when not logged in and finishes. The camera
   * launch, restarts and the back key all clear the flag first, so those paths skip this branch.
   */
  @Override
  protected void onStop() {

    com.valmetec.folderlock_v1.utilities.AppState.adManager.pause();

    com.valmetec.folderlock_v1.utilities.AppState.adManager.release();

    if (com.valmetec.folderlock_v1.utilities.AppState.expectingResult) {

      if (com.valmetec.folderlock_v1.utilities.AppState.currentActivity == this) {

        com.valmetec.folderlock_v1.utilities.AppState.currentActivity = this;

        if (!com.valmetec.folderlock_v1.utilities.AppState.loggedIn)
          startActivity(new Intent(getApplicationContext(), LoginActivity.class));

        finish();

      }

    }

    super.onStop();

  }

  /**
   * Shows the patience dialog before starting the thread, so the dialog is up while the thread
   * works.
   */
  public void startBackgroundSync() {

    showPatienceDialog();

    BackgroundSyncThread backgroundSyncThread = new BackgroundSyncThread(this);

    backgroundSyncThread.start();

  }

  /**
   * Deletes only plain files directly inside the vault root; album folders and their contents are
   * left alone.
   */
  public void clearTempFiles() {

    File rootFile = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + "/");

    if (rootFile.exists()) {
      for (File file : rootFile.listFiles()) {
        if (file.isFile())
          file.delete();
      }
    }

  }

  /**
   * Renames each root subfolder whose base name contains "null" to "Videos", or to the first free
   * name from "Videos(1)" to "Videos(99)". With "Videos" and "Videos(1)" present, the choice is
   * "Videos(2)". It then adds an album row and imports the folder's files under the id returned by
   * AlbumDatabase.e(). Any exception ends the whole pass with a log line.
   */
  public void changeVideosExtension() {

    try {

      String oldFileName;
      String newFileName;

      File rootFile = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + "/");

      if (rootFile.exists()) {
        for (File child : rootFile.listFiles()) {

          if (child.isDirectory()) {
            oldFileName = child.getAbsolutePath();
            if (com.valmetec.folderlock_v1.utilities.FileUtils.getBaseName(oldFileName).contains("null")) {
              newFileName = "Videos";

              File temp = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + "Videos");

              // If every name up to "Videos(99)" exists, the loop ends on "Videos(99)", which is
              // already taken.
              if (temp.exists()) {
                for (int i = 1; i < 100; i++) {

                  newFileName = "Videos(" + i + ")";

                  temp = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.rootPath + com.valmetec.folderlock_v1.utilities.StoragePaths.pathSeparator + newFileName);

                  if (!temp.exists())
                    break;
                }
              }

              File newVideoName = new File(oldFileName);

              newVideoName.renameTo(new File(newVideoName.getParent() + "/" + newFileName));

              addAlbumRecord(newFileName);

              com.valmetec.folderlock_v1.data.dao.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.data.dao.AlbumDatabase(this);
              albumDatabase.a();

              importAlbumFiles(newFileName, albumDatabase.e());
            }
          }

        }
      }

    } catch (Exception e) {

      Log.v("changeVideosExtention", "error in changeVideosExtention method");

    }

  }

  /**
   * Removes the album row first. deleteAlbum restarts the activity, but this method goes on to
   * delete the files. File.delete removes the thumbnail folder only when it is empty;
   * FileUtils.deleteFolder then handles the album folder itself.
   */
  void deleteAlbumFolder(int albumId, String albumName, String currentAlbumPath) {

    File albumDirectory = new File(currentAlbumPath);

    File thumbnailDirectory = new File(currentAlbumPath + "/VideoThumnails");

    deleteAlbum(albumId);

    try {

      if (thumbnailDirectory.exists())
        thumbnailDirectory.delete();

      com.valmetec.folderlock_v1.utilities.FileUtils.deleteFolder(albumDirectory, this);

      Toast.makeText(this, "Album Deleted Successfully", Toast.LENGTH_SHORT).show();

    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Bound to this activity; onPause clears its queue.
   */
  Handler uiHandler = new UiHandler(this);

  /**
   * Static, so every show... method and dismiss path in this class shares the one dialog
   * reference.
   */
  public static ProgressDialog progressDialog = null;

}

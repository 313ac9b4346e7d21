/*
 * Lists files found on the device grouped by parent folder, lets the user pick folders or single
 * files, and copies the chosen ones into album storage while recording each one through an
 * ImportSession. onCreate loads the current album, then scanImportFiles fills allFiles,
 * folderItems and folderPaths, showAlbumGrid binds folderItems to the grid, and
 * loadFilesInFirstFolder fills currentFiles, in that order. The import button runs
 * hasSelectedFiles, which rebuilds folderFileLists and selectedPaths, checks free space, and
 * starts MiscellaneousImportThread behind a progress dialog. importSelectedFolders creates one
 * album per selected folder and imports that folder's list through importFolderAt. State is shared
 * through instance fields and static AppState flags, chiefly lockOnPause, which onPause reads to
 * send the user to LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.CheckableFileAdapter;
import com.valmetec.folderlock_v1.adapters.FileListAdapter;
import com.valmetec.folderlock_v1.data.access.MiscellaneousFolderTable;
import com.valmetec.folderlock_v1.data.access.ImportSession;
import com.valmetec.folderlock_v1.entities.ImportFolderItem;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;
import com.valmetec.folderlock_v1.entities.ImportFileItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.ItemCategory;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiscellaneousImportActivity
  extends Activity
{
  /**
   * Static, so the album-specific path that onCreate assigns is shared by every instance of this
   * activity.
   */
  private static String miscellaneousBasePath="/miscellaneous/";
  ListView fileListView;
  CheckableFileAdapter fileAdapter;
  FileListAdapter albumAdapter;
  Button importButton;
  Button selectAllButton;
  int albumId;
  GridView albumGrid;
  TextView titleText;
  ImageView topIcon;
  /**
   * allFiles holds every scanned item; currentFiles holds the files shown in the list, or after
   * hasSelectedFiles the files of the last selected folder.
   */
  ArrayList allFiles = new ArrayList();
  ArrayList currentFiles = new ArrayList();
  
  private static String defaultBasePath="/miscellaneous/";
  /**
   * Rebuilt on each hasSelectedFiles call and passed to the free-space check in btnImportOnClick.
   */
  private ArrayList selectedPaths = new ArrayList();
  
  /**
   * Fills currentFiles with the files whose parent path equals the first folder path.
   * This assumes scanImportFiles has added at least one folder; with no files found, get(0)
   * throws.
   */
  private void loadFilesInFirstFolder()
  {
    // currentFiles is appended to, not cleared, so a second call would add the same files again.
    Iterator localIterator = this.allFiles.iterator();
    while (localIterator.hasNext())
    {
      ImportFileItem localImportFileItem = (ImportFileItem)localIterator.next();
      // This is an equality test, so only files directly in the first folder match.
      if (((String)this.folderPaths.get(0)).equals(localImportFileItem.getFile().getParent())) {
        this.currentFiles.add(localImportFileItem);
      }
    }
  }
  
  /**
   * Target folder name under storageRoot plus miscellaneousFolder; onCreate takes it from the
   * current album and importSelectedFolders overwrites it for each album it creates.
   */
  String albumName = "";
  String albumDescription = "";
  boolean allSelected = false;
  /**
   * Both import methods add one per imported file, and nothing in this class resets it.
   */
  public int importedCount = 0;
  Context context = this;
  /**
   * True while the file list is in view; the back key then returns to the album grid, and
   * importSelectedFolders also imports the selected files of currentFiles.
   */
  boolean importingFolders = false;
  /**
   * One list per selected folder, in folderItems order, so its indexes count selected folders
   * only.
   */
  List folderFileLists = new ArrayList();
  
  /**
   * Parallel to folderItems: the same index names the same folder in both lists.
   */
  ArrayList folderPaths = new ArrayList();
  ArrayList folderItems = new ArrayList();
  ProgressDialog progressDialog = null;
  /**
   * onPause removes all of this handler's pending callbacks and messages.
   */
  Handler handler = new MiscellaneousImportHandler(this);
  
  /**
   * Builds allFiles with every file that was found, all unselected, and builds one ImportFolderItem entry
   * for each distinct parent folder. folderItems and folderPaths grow together, so index i refers
   * to the same folder in both lists.
   */
  private void scanImportFiles()
  {
    FileScanner localFileScanner = new FileScanner();
    // Each File that FileScanner.findFiles returns becomes one unselected ImportFileItem in
    // allFiles.
    Iterator localIterator = localFileScanner.findFiles(new String[] { " " }).iterator();
    while (localIterator.hasNext())
    {
      File localFile = (File)localIterator.next();
      ImportFileItem localImportFileItem = new ImportFileItem();
      localImportFileItem.setFile(localFile);
      localImportFileItem.setName(localFile.getName());
      localImportFileItem.setPath(localFile.getAbsolutePath());
      localImportFileItem.setSelected(false);
      this.allFiles.add(localImportFileItem);
      // A folder item is built for every file but kept only when its parent folder has not been
      // seen yet.
      ImportFolderItem localImportFolderItem = new ImportFolderItem();
      // Files in a known folder are still added to allFiles above; only the folder entry is
      // skipped. Example: /a/x and /a/y give allFiles of size 2 and folderPaths ["/a"].
      if ((this.folderPaths.size() > 0) && (this.folderPaths.contains(localFile.getParent()))) {
        continue;
      }
      localImportFolderItem.setFolderPath(localFile.getParent());
      localImportFolderItem.setCategory(ItemCategory.Miscellaneous.toString());
      this.folderItems.add(localImportFolderItem);
      this.folderPaths.add(localFile.getParent());
    }
    // With no files found, both buttons are disabled, so there is nothing to import or select.
    if (this.allFiles.size() > 0)
    {
      this.importButton.setEnabled(true);
      this.selectAllButton.setEnabled(true);
    }
    else
    {
      this.importButton.setEnabled(false);
      this.selectAllButton.setEnabled(false);
    }
  }
  
  private void showProgressDialog()
  {
    // Indeterminate dialog with no title; onPause or dismissProgressDialog closes it.
    this.progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);
  }
  
  final void dismissProgressDialog()
  {
    // Does nothing when the dialog was never shown.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
  }
  
  /**
   * For each selected folder, collects that folder's files, marks them selected, and appends them
   * to folderFileLists. It then reports whether the last collected list has at least one selected
   * file, and records the path of every selected file in the collected lists in selectedPaths.
   */
  private boolean hasSelectedFiles()
  {
    Object localObject1 = null;
    boolean localboolean = false;
    // Cleared so that index 0 is always the first selected folder of this click.
    folderFileLists.clear();
    for (int i = 0; i < this.folderItems.size(); i++) {
      if (((ImportFolderItem)this.folderItems.get(i)).isSelected())
      {
        // A fresh list per selected folder keeps the entries of folderFileLists distinct; the last
        // one stays in currentFiles afterwards.
        currentFiles = new ArrayList();
        
        localObject1 = allFiles.iterator();
        while (((Iterator)localObject1).hasNext())
        {
          ImportFileItem localImportFileItem = (ImportFileItem)((Iterator)localObject1).next();
          
          File localFile = new File(localImportFileItem.getPath());
          if (((String)folderPaths.get(i)).equals(localFile.getParent())) {
            currentFiles.add(localImportFileItem);
          }
          // Runs once per scanned file and re-marks every file collected so far, so by the end of
          // the outer loop every file of the folder is selected.
          for (int k = 0; k < currentFiles.size(); k++) {
            ((ImportFileItem)currentFiles.get(k)).setSelected(true);
          }
        }
        // Entries are appended in the order of the selected folders, and folderFileLists is
        // cleared at the start of each call, so the index that importSelectedFolders passes to
        // importFolderAt matches this call's lists.
        folderFileLists.add(currentFiles);
      }
    }
    selectedPaths.clear();
    // When no folder is selected, currentFiles keeps its earlier contents, so the result then
    // reflects the user's own file selections.
    localObject1 = currentFiles.iterator();
    while (((Iterator)localObject1).hasNext())
    {
      ImportFileItem localObject2 = (ImportFileItem)((Iterator)localObject1).next();
      if (((ImportFileItem)localObject2).isSelected())
      {
        selectedPaths.add(((ImportFileItem)localObject2).getPath());
        localboolean = true;
      }
    }
    for (int m = 0; m < folderFileLists.size(); m++) {
      // Identity comparison skips the list already walked above. Example: with folders A and B
      // selected, currentFiles is B, so B's paths go in first, then A's.
      if (folderFileLists.get(m) != currentFiles) {
        Iterator localIterator = ((List)folderFileLists.get(m)).iterator();
        while (localIterator.hasNext()) {
          ImportFileItem localItem = (ImportFileItem)localIterator.next();
          if (localItem.isSelected()) {
            selectedPaths.add(localItem.getPath());
          }
        }
      }
    }
    return localboolean;
  }
  
  public void showAlbumGrid()
  {
    // The adapter is given folderItems itself, the list whose isSelected flags hasSelectedFiles
    // and importSelectedFolders read.
    albumAdapter = new FileListAdapter(context, 17367043, folderItems, false);
    albumGrid.setAdapter(albumAdapter);
  }
  
  /**
   * paramInt indexes folderFileLists, not folderItems. Example: folderItems [A, B, C] with B and C
   * selected gives folderFileLists [B, C], so C is index 1. albumName and albumId must already
   * name the target album.
   */
  public void importFolderAt(int paramInt)
    throws IOException
  {
    AppState.isImporting = true;
    AppState.isFolderImport = true;
    
    List localList = (List)folderFileLists.get(paramInt);
    ImportSession localImportSession = new ImportSession(this);
    
    localImportSession.openWritable();
    for (int i = 0; i < localList.size(); i++) {
      if (((ImportFileItem)localList.get(i)).isSelected()) {
        // Destination is the album folder named by albumName, which importSelectedFolders sets
        // just before calling here.
        File localObject = new File(StoragePaths.storageRoot + StoragePaths.miscellaneousFolder + this.albumName);
        // The value importFile returns is stored with the item by addFile below.
        String str = FileUtils.importFile(this, ((ImportFileItem)localList.get(i)).getFile(), (File)localObject);
        ((ImportFileItem)localList.get(i)).setAlbumId(this.albumId);
        localImportSession.addFile((ImportFileItem)localList.get(i), str);
        this.importedCount += 1;
      }
    }
    // Reached only when every importFile call returns normally.
    localImportSession.close();
  }
  
  /**
   * Adds a folder record whose path is storageRoot plus miscellaneousFolder plus the name;
   * exceptions are printed and not rethrown, so callers cannot tell whether the record was added.
   */
  public void createAlbum(String paramString){
	  	  MiscellaneousFolderInfo obj = new MiscellaneousFolderInfo();
	  	  obj.setName(paramString);
		  obj.setPath(StoragePaths.storageRoot + StoragePaths.miscellaneousFolder + paramString);
		  MiscellaneousFolderTable db = new MiscellaneousFolderTable(context);
		  try
		  {
		  db.openWritable();
		  db.addAlbum(obj);
		  }
		  catch (Exception e)
		  {
		  System.out.println(e.getMessage());
		  }
		  finally
		  {
		  if(db != null)
		  {
		  // In finally, so the table is closed whether addAlbum returned or threw.
		  db.close();
		  }
		  }
	  }

  /**
   * Needs hasSelectedFiles to have run with the same folder selection, since importFolderAt reads
   * the lists it built.
   */
  public void importSelectedFolders()
    throws IOException
  {
    AppState.lockOnPause = true;
    if (folderItems.size() > 0)
    {
      // j counts only selected folders, matching the order in which hasSelectedFiles appended to
      // folderFileLists.
      int j = 0;
      for (int i = 0; i < folderItems.size(); i++) {
        if (((ImportFolderItem)folderItems.get(i)).isSelected())
        {
          File localFileObj = new File(((ImportFolderItem)folderItems.get(i)).getFolderPath());
          File localFile = new File(StoragePaths.storageRoot + StoragePaths.miscellaneousFolder + localFileObj.getName());
          albumName = localFileObj.getName();
          // pick a free album name by appending (1), (2), ...
          if (localFile.exists()) {
            // Setting k to 100 ends the loop at the first free name. Example: if Docs and Docs(1)
            // exist, the album becomes Docs(2). If Docs(1) to Docs(99) all exist, albumName stays
            // Docs(99).
            for (int k = 1; k < 100; k++)
            {
              albumName = (localFileObj.getName() + "(" + k + ")");
              localFile = new File(StoragePaths.storageRoot + StoragePaths.miscellaneousFolder + albumName);
              if (!localFile.exists()) {
                k = 100;
              }
            }
          }
          createAlbum(albumName);
          // The id of the album just created is read back as the last album id, so createAlbum
          // must run first.
          ImportSession localImportSession = new ImportSession(context);
          localImportSession.openReadable();
          albumId = localImportSession.getLastAlbumId();
          // Later screens see the new album as the current one.
          AppState.currentAlbumId = albumId;
          localImportSession.close();
          importFolderAt(j);
          j++;
        }
      }
      // The file-list selection is imported into the album set last: the newest one created here,
      // or the onCreate album when no folder was selected.
      if (importingFolders) {
        importSelectedFiles();
      }
    }
  }
  
  public void btnImportOnClick(View paramView)
  {
    // Called here for its side effects as well: it builds folderFileLists and selectedPaths, which
    // the import and the size check use.
    if (!hasSelectedFiles())
    {
      Dialog localDialog = new Dialog(this, R.style.FullHeightDialog);
      localDialog.setContentView(R.layout.activity_alert_message_box);
      
      localDialog.setCancelable(true);
      
      TextView localTextView = (TextView)localDialog.findViewById(R.id.tvAlertMessage);
      localTextView.setText(R.string.alert_dialog_doc_import);
      
      Button localButton2 = (Button)localDialog.findViewById(R.id.bmessageDialogOK);
      localButton2.setOnClickListener(new NoSelectionAlertOkListener(this, localDialog));
      localDialog.show();
      return;
    }
    // The size check covers selectedPaths, which holds the path of every selected file being
    // imported.
    if (AppState.getFilesSize(selectedPaths) < AppState.getAvailableSpace())
    {
      // The dialog is shown before the thread starts and stays up until dismissProgressDialog or
      // onPause closes it.
      showProgressDialog();
      new MiscellaneousImportThread(this).start();
      return;
    }
    // Reached when the selected files' size is not strictly below the available space.
    Dialog localDialog = new Dialog(this, R.style.FullHeightDialog);
    localDialog.setContentView(R.layout.activity_alert_message_box);
    
    localDialog.setCancelable(true);
    
    TextView localTextView = (TextView)localDialog.findViewById(R.id.tvAlertMessage);
    localTextView.setText("You have not enough space to import file(s)");
    
    Button localButton1 = (Button)localDialog.findViewById(R.id.bmessageDialogOK);
    localButton1.setOnClickListener(new NoSpaceAlertOkListener(this, localDialog));
    localDialog.show();
  }
  
  public void btnSelectAllonClick(View paramView)
  {
    Iterator localIterator;
    if (!allSelected)
    {
      localIterator = currentFiles.iterator();
      while (localIterator.hasNext())
      {
        ImportFileItem localImportFileItem = (ImportFileItem)localIterator.next();
        localImportFileItem.setSelected(true);
      }
      allSelected = true;
      if (AppState.isTabletLayout(getApplicationContext())) {
        this.selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
      } else if (AppState.isTablet2Layout(getApplicationContext())) {
        this.selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
      } else {
        this.selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn);
      }
      // A new adapter is built with the current allSelected value and bound to the list.
      this.fileAdapter = new CheckableFileAdapter(this, 17367043, this.currentFiles, this.allSelected);
      this.fileListView.setAdapter(this.fileAdapter);
      this.fileAdapter.notifyDataSetChanged();
    }
    else
    {
      localIterator = allFiles.iterator();
      while (localIterator.hasNext())
      {
        ImportFileItem localImportFileItem = (ImportFileItem)localIterator.next();
        localImportFileItem.setSelected(false);
      }
      allSelected = false;
      if (AppState.isTabletLayout(getApplicationContext())) {
        this.selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
      } else if (AppState.isTablet2Layout(getApplicationContext())) {
        this.selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
      } else {
        this.selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn_click);
      }
      this.fileAdapter = new CheckableFileAdapter(this, 17367043, this.currentFiles, this.allSelected);
      this.fileListView.setAdapter(this.fileAdapter);
      this.fileAdapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Imports the selected items of currentFiles into the album named by albumName and albumId;
   * unlike importFolderAt, it does not set AppState.isFolderImport.
   */
  public void importSelectedFiles()
    throws IOException
  {
    Iterator localIterator = null;
    AppState.isImporting = true;
    ImportSession localImportSession = new ImportSession(this);
    localImportSession.openWritable();
    localIterator = this.currentFiles.iterator();
    while (localIterator.hasNext())
    {
      ImportFileItem localImportFileItem = (ImportFileItem)localIterator.next();
      if (localImportFileItem.isSelected())
      {
        File localFile1 = new File(StoragePaths.storageRoot + StoragePaths.miscellaneousFolder + this.albumName);
        String str = FileUtils.importFile(this, localImportFileItem.getFile(), localFile1);
        localImportFileItem.setAlbumId(this.albumId);
        localImportSession.addFile(localImportFileItem, str);
        this.importedCount += 1;
      }
    }
    localImportSession.close();
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.import_folder_activity);
    // Set on entry, so leaving the app from this screen sends the user to the login screen.
    AppState.lockOnPause = true;
    AppState.isActivityPaused = false;
    getWindow().addFlags(128);
    
    this.fileListView = ((ListView)findViewById(R.id.filesListView));
    this.importButton = ((Button)findViewById(R.id.btnImport));
    this.selectAllButton = ((Button)findViewById(R.id.btnSelectAll));
    this.albumGrid = ((GridView)findViewById(R.id.AlbumsGalleryGrid));
    this.titleText = ((TextView)findViewById(R.id.txtTopImportTitle));
    this.topIcon = ((ImageView)findViewById(R.id.topicon));
    if (AppState.isTabletLayout(this.context)) {
      this.topIcon.setBackgroundResource(R.drawable.tab_top_misc_icon);
    } else if (AppState.isTablet2Layout(this.context)) {
      this.topIcon.setBackgroundResource(R.drawable.tab2_top_misc_icon);
    } else {
      this.topIcon.setBackgroundResource(R.drawable.top_misc_icon);
    }
    MiscellaneousFolderTable localAlbumDatabase = new MiscellaneousFolderTable(this);
    localAlbumDatabase.openReadable();
    // The album for AppState.currentAlbumId supplies the id and name used as import targets until
    // importSelectedFolders replaces them.
    MiscellaneousFolderInfo localAlbumInfo = localAlbumDatabase.getAlbum(AppState.currentAlbumId);
    this.albumId = localAlbumInfo.getId();
    this.albumName = localAlbumInfo.getName();
    this.albumDescription = localAlbumInfo.getDescription();
    
    // Points the static base path at this album's folder.
    miscellaneousBasePath = "/miscellaneous/"+albumName+"/";
    this.albumGrid.setOnItemClickListener(new MiscellaneousAlbumClickListener(this));
    registerForContextMenu(this.albumGrid);
    // The adapter gets the currentFiles list object, which loadFilesInFirstFolder fills at the end
    // of onCreate.
    this.fileAdapter = new CheckableFileAdapter(this, 17367043, this.currentFiles, false);
    this.fileListView.setAdapter(this.fileAdapter);
    this.fileAdapter.notifyDataSetChanged();
    
    // Order matters: scanImportFiles fills folderItems and folderPaths, which showAlbumGrid and
    // loadFilesInFirstFolder then read.
    scanImportFiles();
    showAlbumGrid();
    loadFilesInFirstFolder();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (importingFolders)
      {
        // The screen stays open, so lockOnPause stays set and leaving the app still sends the
        // user to the login screen.
        AppState.lockOnPause = true;
        importingFolders = false;
        titleText.setText("Import Albums");
        // 0 and 4 are View.VISIBLE and View.INVISIBLE: the grid is shown while the file list and
        // select-all button are hidden.
        albumGrid.setVisibility(0);
        fileListView.setVisibility(4);
        selectAllButton.setVisibility(4);
        
        // Clears the file selections so a later import from the grid does not carry them.
        for (int i = 0; i < currentFiles.size(); i++) {
          ((ImportFileItem)currentFiles.get(i)).setSelected(false);
        }
        this.allSelected = false;
        return true;
      }
      // Cleared before leaving on purpose, so the onPause that follows finish does not open the
      // login screen.
      AppState.lockOnPause = false;
      Intent localIntent = new Intent(this, MiscellaneousActivity.class);
      startActivity(localIntent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onPause()
  {
    AppState.isActivityPaused = true;
    // Dismissed here because the activity may be finished below.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    // Passing null removes every pending callback and message of this handler.
    this.handler.removeCallbacksAndMessages(null);
    if (AppState.lockOnPause)
    {
      if (!AppState.suppressLogin)
      {
        Intent localIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(localIntent);
      }
      finish();
    }
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}

/*
 * Lists the device's media files, groups them by parent directory into albums, and copies the ones
 * the user picks into the app's miscellaneous storage, recording each copy in a database. onCreate
 * loads files and albums and binds the album list; tapping an album switches to a file grid, and
 * the import button runs onImportClicked, collectSelectedFiles, startImport and then runImport on
 * a background thread. In grid mode the selected files go into the folder whose id is
 * AppState.lastFolderId; otherwise each selected album becomes a new folder. The worker reports
 * back through the handler, and AppState and SecurityLockState flags coordinate with onPause and
 * the next screen.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import common.AlbumItem;
import common.AlbumListAdapter;
import ui.miscellaneous.MiscellaneousImportAdapter;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FileLister;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.restore.ActivityTracker;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import ads.AdConfig;
import account.AccountProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MiscellaneousImportActivity extends BaseActivity {

	ListView albumListView ;
	private AlbumListAdapter albumAdapter; 
	ImageView emptyIcon;
	LinearLayout emptyLayout;
	TextView emptyText;
	GridView photoGrid;
	AdLinearLayout adLayout;
	private MiscellaneousImportAdapter gridAdapter;
	public ProgressBar loadingBar;
	private FloatingActionButton lockAlbumFab;
	private Toolbar toolbar;
	private SensorManager sensorManager;
	/**
	 * albums and albumPaths are parallel: index i of albumPaths is the folder path of
	 * albums.get(i), and collectSelectedFiles and the list click listener rely on this.
	 */
	List<AlbumItem> albums = new ArrayList<AlbumItem>();
	ArrayList<String> albumPaths = new ArrayList<String>();
	/**
	 * True while the grid of one album's files is showing; it picks the import path in runImport
	 * and how back navigation behaves.
	 */
	boolean inAlbumView =false;
	/**
	 * Set by the worker thread when a copy throws IOException, read and cleared by the handler's
	 * completion message.
	 */
	private boolean importFailed =false;
	/**
	 * Every listed file; the same MiscItem objects are shared with selectedFiles and filesByAlbum,
	 * so a selection flag set in one list shows in the others.
	 */
	private ArrayList<MiscItem> allFiles = new ArrayList<MiscItem>();
	/**
	 * The files of the album being shown or imported; the grid adapter, select-all,
	 * countSelectedFiles and importFile all index into it.
	 */
	private ArrayList<MiscItem> selectedFiles = new ArrayList<MiscItem>();
	/**
	 * One list per selected album, in album order; importSelectedAlbums reaches it with a running
	 * count of selected albums, not the album index.
	 */
	List<ArrayList<MiscItem>> filesByAlbum = new ArrayList<ArrayList<MiscItem>>();
	private ArrayList<String> selectedNames = new ArrayList<String>();
	/**
	 * Filled by countSelectedFiles before the worker starts and shown in the success toast.
	 */
	int importCount;
	/**
	 * Folder id stamped on every record saved by saveImportedFile; importAlbum replaces it with
	 * the id of each newly created folder.
	 */
	int albumId;
	ProgressDialog progressDialog = null;
	Context context = this;
	String selectedCountText;
	/**
	 * Destination folder name; it comes from the folder opened in onCreate until importAlbum
	 * replaces it with a new album's name.
	 */
	String albumName;
	/**
	 * Set when a file or album is skipped for a free user's storage limit; it takes precedence
	 * over importFailed in the completion toast.
	 */
	private boolean limitExceeded =false;
	/**
	 * Created on the main thread, so messages sent from the import thread are handled on the UI
	 * thread, where toasts, dialogs and views may be touched.
	 */
	Handler handler = new Handler() 
	{
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	if (msg.what==3)//import completed
	    	{
	    		// importPending is set only by the import loops, so the toast and navigation
	    		// happen only after one of them has run.
	    		if (AppState.importPending == true) {
	    			AppState.importPending  = false;
	    			// Only one toast is shown: the limit message wins over the failure message,
	    			// and the success count appears only when neither flag is set.
	    			if (limitExceeded == true) {
	    				Toast.makeText(MiscellaneousImportActivity.this, "Free user limit exceeded", Toast.LENGTH_SHORT).show();
	    				limitExceeded = false;
	    			}else if (importFailed == true) {
	    				Toast.makeText(MiscellaneousImportActivity.this, "Some file(s) could not be imported", Toast.LENGTH_SHORT).show();
	    				importFailed = false;
	    			}else {
	    				Toast.makeText(MiscellaneousImportActivity.this,importCount+" File(s) imported successfully", Toast.LENGTH_SHORT).show();
	    			}
	    			hideProgressDialog();
	    			// Cleared before the next activity starts, so that when onPause runs it does
	    			// not finish and exit the process.
	    			SecurityLockState.suppressLock = false;

	    			Intent intent = null;
	    			// Returns to the folder screen if the import was started from there, otherwise
	    			// to the miscellaneous list; CLEAR_TOP drops activities above the target.
	    			if (AppState.fromFolderScreen == true) {
	    				AppState.fromFolderScreen = false;
	    				intent = new Intent(MiscellaneousImportActivity.this, MiscellaneousFolderActivity.class);
	    			}else {
	    				intent = new Intent(MiscellaneousImportActivity.this, MiscellaneousActivity.class);
	    			}
	    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(intent);
	    			finish();
	    		}

	    		ActivityTracker.getInstance().checkTracked(MiscellaneousImportActivity.this);

	    	} 
	    	else if( msg.what == 2) {
	    		hideProgressDialog();
	    	}else if (msg.what == 1 ) {
	    		hideProgressDialog();
	    		gridAdapter = new MiscellaneousImportAdapter(MiscellaneousImportActivity.this, 1, selectedFiles);             
	    		photoGrid.setAdapter(gridAdapter);
	    		gridAdapter.notifyDataSetChanged();
	    	}
	    	super.handleMessage(msg);
	    }
	};


	/**
	 * Each file becomes an unselected MiscItem, and its parent directory becomes an album the
	 * first time it is seen. For example, /a/x, /a/y and /b/z give allFiles of three items and
	 * albums [/a, /b].
	 */
	private void loadMediaFiles() {
		FileLister fileLister = new FileLister();

		ArrayList<File> listFiles = fileLister.listMediaFiles(new String[]{" "});

		for (File file : listFiles) {
			MiscItem miscItem = new MiscItem();
			miscItem.setFile(file);
			miscItem.setFileName(file.getName());
			miscItem.setFilePath(file.getAbsolutePath());
			miscItem.setSelected(false);
			allFiles.add(miscItem);

			AlbumItem albumItem = new AlbumItem();
			if (albumPaths.size() > 0) {
				if (albumPaths.contains(file.getParent())) {
					// The directory already has an album, so only the file is recorded.
					continue;
				}else {
					albumItem.setFolderPath(file.getParent());
					albumItem.setType(AppState.FolderType.Miscellaneous.toString());
					albums.add(albumItem);
					albumPaths.add(file.getParent());
				}
			}else {
				albumItem.setFolderPath(file.getParent());
				albumItem.setType(AppState.FolderType.Miscellaneous.toString());
				albums.add(albumItem);
				albumPaths.add(file.getParent());
			}
		}
	}

	/**
	 * For each selected album, a new selectedFiles list is filled with the files whose parent
	 * equals that album's path, every one is marked selected, and the list is added to
	 * filesByAlbum. After the loop, selectedFiles is the last selected album's list. The result is
	 * true only if that list holds a selected item. Other albums' selected files are added to
	 * selectedNames but do not affect the result.
	 */
	private boolean collectSelectedFiles() {
		filesByAlbum.clear();
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).isSelected() == true) {
				selectedFiles = new ArrayList<MiscItem>();
				File file;
				for(MiscItem miscItem :allFiles){
					file = new File(miscItem.getFilePath());
					if ( albumPaths.get(i).equals(file.getParent())) {
						selectedFiles.add(miscItem);
					}

					// Runs once per file of allFiles, so every file matched so far ends up
					// selected.
					for (int j = 0; j < selectedFiles.size(); j++) {
						selectedFiles.get(j).setSelected(true);
					}
				}

				filesByAlbum.add(selectedFiles);
			}
		}

		// selectedNames gets the path of every selected file in the collected lists. With no album
		// selected, selectedFiles keeps its earlier contents, which decide the result.
		selectedNames.clear(); 
		boolean found = false;
		for (int i = 0; i < selectedFiles.size(); i++) {
			if(selectedFiles.get(i).isSelected()==true){
				selectedNames.add(selectedFiles.get(i).getFilePath());
				found = true;
			}
		}
		for (ArrayList<MiscItem> albumFiles : filesByAlbum) {
			// Compared by reference, so the last list, already counted in the first loop, is not
			// added twice.
			if (albumFiles != selectedFiles) {
				for (MiscItem miscItem : albumFiles) {
					if (miscItem.isSelected()) {
						selectedNames.add(miscItem.getFilePath());
					}
				}
			}
		}
		return found;
	}

	private boolean allSelected = false;
	/**
	 * Flips every file in the current grid between all selected and none. Clearing also resets the
	 * title count and refreshes the menu; selecting sets AppState.selectedTotal to the list size.
	 */
	private void toggleSelectAll() {
		if(allSelected){
			for (int i = 0; i < selectedFiles.size(); i++) {
				selectedFiles.get(i).setSelected(false);
			}
			allSelected = false;
			AppState.selectAllActive = false;
			setSelectedCount(0);
			AppState.selectedTotal = 0;
			invalidateOptionsMenu();
		}else{
			for (int i = 0; i < selectedFiles.size(); i++) {
				selectedFiles.get(i).setSelected(true);;
			}
			AppState.selectedTotal = selectedFiles.size();
			allSelected = true;
			AppState.selectAllActive = true;
		}
	}

	/**
	 * Counts selected files in selectedFiles only, so in album mode it reflects the last selected
	 * album.
	 */
	private void countSelectedFiles() {
		importCount = 0;
		for (int i = 0; i < selectedFiles.size(); i++) {
			if (selectedFiles.get(i).isSelected() == true) {
				importCount++;
			}
		}
	}

	/**
	 * Indeterminate and with no title; it stays up until the handler dismisses it.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog.show(MiscellaneousImportActivity.this, null, "Your data is being copied... this may take a few moments... ", true);

	}
	private void hideProgressDialog() {
		// The checks let it be called when no dialog was ever shown or when it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Inserts a folder row with the name and the path rootDir + miscDir + name, without a trailing
	 * slash. Exceptions are printed and swallowed, and the database is closed in every case.
	 */
	public void createAlbumRecord(String albumName) {
		MiscellaneousFolderDatabase mf = new MiscellaneousFolderDatabase(this);
		MiscellaneousFolder miscFolder = new MiscellaneousFolder();
		miscFolder.setName(albumName);
		String albumPath = FolderPaths.rootDir + FolderPaths.miscDir + albumName;
		miscFolder.setPath(albumPath);

		try{
			mf.openWritableDatabase();
			mf.addFolder(miscFolder);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			mf.close();
		}
	}
	/**
	 * Stores one imported file: its original name and path, the copy's location and the current
	 * albumId as its folder. Errors are printed only, so a failed insert does not stop the import
	 * loop.
	 */
	void saveImportedFile(String fileName,String filePath,String location)
	{	
		MiscItem miscItem = new MiscItem();
		miscItem.setFileName(fileName);
		miscItem.setLocation(location);
		miscItem.setFilePath(filePath);
		miscItem.setFolderId(albumId);

		MiscellaneousDatabase feb = new MiscellaneousDatabase(context);

		try{
			feb.openWritableDatabase();
			feb.addMiscellaneous(miscItem,location);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			feb.close();
		}
	}



	/**
	 * Matches the hardware back key: from the grid it returns to the album list and clears the
	 * grid's selection; from the list it leaves for the miscellaneous screen.
	 */
	public void navigateBack() {    
		AppState.selectedTotal = 0;
		if (inAlbumView == true) {
			inAlbumView = false;
			albumListView.setVisibility(ListView.VISIBLE);
			photoGrid.setVisibility(ListView.INVISIBLE);
			for (int i = 0; i < selectedFiles.size(); i++) {
				selectedFiles.get(i).setSelected(false);
			}
			allSelected = false;
			AppState.selectAllActive = false;
		}else {
			// Clearing these flags before startActivity keeps onPause from exiting the process as
			// this screen goes away.
			SecurityLockState.suppressLock = false;
			AppState.keepUnlocked = false;
			startActivity(new Intent(MiscellaneousImportActivity.this, MiscellaneousActivity.class));
			finish();
		}
	}

	/**
	 * Scans backwards for the last '/' and returns the text after it, e.g. "/sd/docs/a.txt" gives
	 * "a.txt". Index 0 is never checked, so "/a.txt" or a path with no slash gives "".
	 */
	public String extractFileName(String imagelocation)
	{
		String imageName ="";


		for (int i = imagelocation.length()-1; i >0; i--) {
			if (imagelocation.charAt(i) == " /".charAt(1)) {
				imageName = imagelocation.substring(i+1,imagelocation.length());
				break;
			}
		}

		return imageName;
	}

	public void setupAlbumList(){
		albumAdapter = new AlbumListAdapter(context, android.R.layout.simple_list_item_1, albums,false );
		
		albumListView.setAdapter(albumAdapter);
		// With no albums, both the list and the grid are hidden and the empty-state icon and text
		// are shown.
		if (albums.size() > 0) {

		}else {
			albumListView.setVisibility(ListView.INVISIBLE);
			photoGrid.setVisibility(ListView.INVISIBLE);
			emptyLayout.setVisibility(LinearLayout.VISIBLE);
			emptyIcon.setBackgroundResource(R.drawable.video_empty_icon);
			emptyText.setText(R.string.no_misc);
		}
	}
	
	public void btnBackonClick(View v)
	{
		navigateBack();
	}
	
	/**
	 * Counts the selection and shows the dialog on the UI thread, then copies on a new thread.
	 * importInProgress keeps onPause from exiting the process while the copy runs.
	 */
	void startImport(){

		countSelectedFiles();
		showProgressDialog();
		AppState.importInProgress = true;
		new Thread()
		{
			public void run() 
			{
				try{
					runImport();

					Message msg = new Message();
					msg.what =3;//sending message to handler
					handler.sendMessage(msg);
					AppState.importInProgress = false;
				}
				catch(Exception  e)
				{
					Message msg = new Message();
					msg.what =3;//sending message to handler
					handler.sendMessage(msg);
				}


			}
		} .start();
		ActivityTracker.getInstance().checkTracked(this);
	}

	/**
	 * index selects a list in filesByAlbum. Each selected file is copied into the current
	 * albumName folder, the copy is passed to reverseFileHeaderCopy, and a record is saved when
	 * copyFileAppend returned a non-empty location.
	 */
	void importFilesOfAlbum(int index) {
		AppState.importPending = true;
		SecurityLockState.suppressLock = true;
				
			List<MiscItem> albumFiles = filesByAlbum.get(index);
			for (int j = 0; j < albumFiles.size(); j++) {
				if (albumFiles.get(j).isSelected() == true) 
				{
					File srcFile = new File(albumFiles.get(j).getFilePath());

					String selectedFolderPath = FolderPaths.rootDir + FolderPaths.miscDir + albumName+"/";

					File destinationFolder = new File(selectedFolderPath);

					try {
						String imagelocation = StorageUtils.copyFileAppend(this, srcFile, destinationFolder);
						File file = new File(imagelocation);
						StorageUtils.reverseFileHeaderCopy(file);
						if(imagelocation.length() > 0)
						{
							saveImportedFile(extractFileName(albumFiles.get(j).getFilePath()),albumFiles.get(j).getFilePath(),imagelocation);
						}
					} catch (IOException e) {
						// A failed file is flagged and the loop goes on with the next one.
						importFailed = true;
						e.printStackTrace();
					}
				}
			}
		
	}


	/**
	 * Runs on the worker thread: grid mode imports the chosen files into the existing folder, list
	 * mode imports each selected album as a new folder.
	 */
	public void runImport(){
		if (inAlbumView == true) {
			importAllSelected();
		}else {
			importSelectedAlbums();
		}

	}

	public void fabOnImportClick(View view){
		onImportClicked();
	}
	/**
	 * Used in grid mode. For free users on a locked build, free space is computed again before
	 * each file, and a file is copied only if its size is strictly below it. For example, limit
	 * 100, used 90 and a file of 15 gives 15 < 10 false, so the file is skipped and limitExceeded
	 * is set.
	 */
	void importAllSelected() {
		AppState.importPending = true;
		SecurityLockState.suppressLock = true;
		int selCount = selectedFiles.size();
		for (int i = 0; i < selCount; i++) {
			if (selectedFiles.get(i).isSelected() == true) {
				if (AppState.isPremium == false && AdConfig.isUnlocked == false ) {
					long freeSpaceAvailable = AppState.storageLimit-StorageUtils.getStorageSize(); //Total available free space
					if (StorageUtils.getFileSize(selectedFiles.get(i).getFilePath()) < freeSpaceAvailable) {
						importFile(i);
					}else {
						limitExceeded = true;
					}
				}else {
					importFile(i);
				}
			}
		}

		AppState.selectedTotal = 0; 
		AppState.selectAllActive = false;
		
	}

	/**
	 * i indexes selectedFiles; the copy goes to rootDir + miscDir + albumName + "/", and
	 * IOException only sets importFailed.
	 */
	void importFile(int i) {
		File srcFile = new File(selectedFiles.get(i).getFilePath());

		String selectedFolderPath = FolderPaths.rootDir + FolderPaths.miscDir + albumName+"/";

		File destinationFolder = new File(selectedFolderPath);
		try {
			String imagelocation = StorageUtils.copyFileAppend(this, srcFile, destinationFolder);
			File file = new File(imagelocation);
			StorageUtils.reverseFileHeaderCopy(file);
			if(imagelocation.length() > 0)
			{
				saveImportedFile(extractFileName(selectedFiles.get(i).getFilePath()),selectedFiles.get(i).getFilePath(),imagelocation);
			}


		} catch (IOException e) {
			importFailed = true;
			e.printStackTrace();
		}

	}

	/**
	 * index selects the source album in albums, and filesIndex selects its file list in
	 * filesByAlbum. A name clash is resolved by trying name(1) up to name(99): if "Docs" and
	 * "Docs(1)" exist, the result is "Docs(2)". Setting i to 100 ends the loop at the first free
	 * name. If all 99 names exist, albumName stays name(99).
	 */
	void importAlbum(int index, int filesIndex){
		File folder = new File(albums.get(index).getFolderPath()); 
		File destinationFolder = new File(FolderPaths.rootDir + FolderPaths.miscDir+ folder.getName());
		albumName = folder.getName();
		if (destinationFolder.exists()) {
			for (int i = 1; i < 100; i++) {
				albumName = folder.getName()+"("+i+")";
				destinationFolder = new File(FolderPaths.rootDir + FolderPaths.miscDir+albumName);
				if (!destinationFolder.exists()) {
					i=100;
				}
			}
		}

		createAlbumRecord(albumName);

		if (!destinationFolder.exists()) {
			destinationFolder.mkdirs();
		}
		// The highest folder id is taken as the id of the record just added; it becomes albumId
		// for the file records and is also stored in AppState.lastFolderId.
		MiscellaneousFolderDatabase mf = new MiscellaneousFolderDatabase(this);
		mf.openReadableDatabase();
		albumId = mf.getLastFolderId();
		AppState.lastFolderId = albumId;
		mf.close();

		importFilesOfAlbum(filesIndex);
	}

	/**
	 * Decides in onImportClicked whether a confirmation dialog is needed.
	 */
	int countSelectedAlbums() {

		int albumsCount =0;
		for (int i = 0; i < albums.size(); i++) {
			if(albums.get(i).isSelected() == true){
				albumsCount++;
			}
		}

		return albumsCount;
	}

	public void onImportClicked(){


		AccountProvider accountDbProvider = AccountProvider.getInstance(MiscellaneousImportActivity.this);
		// The size check below uses selectedNames, which holds the path of every selected file.
		if (collectSelectedFiles() == true) {
			Long selectedFileSizes = AppState.sumSizes(selectedNames);
			if (selectedFileSizes < AppState.getStorageLimit() ) {
				int selectedAlbumCount = countSelectedAlbums();
				// Two or more albums need confirmation; Cancel clears every album's selection and
				// rebinds the list, and OK starts the import.
				if (selectedAlbumCount >= 2){
					final com.rey.material.app.Dialog confirmDialog =new com.rey.material.app.Dialog(MiscellaneousImportActivity.this);
					confirmDialog.setContentView(R.layout.confirmation_dialog_material);		
					confirmDialog.titleColor(R.color.black_color);
					confirmDialog.setTitle(getResources().getString(R.string.lbl_Confirm));
					TextView confirmationLabel = (TextView) confirmDialog.findViewById(R.id.tv_confirmation);
					confirmationLabel.setText("Are you sure you want to import "+selectedAlbumCount+" folders? Importing may take time according to the size of your data.");
					confirmDialog.positiveAction("OK");
					confirmDialog.negativeAction("CANCEL");
					confirmDialog.negativeActionClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int i = 0; i < albums.size(); i++) {
								albums.get(i).setSelected(false);
							}
							
							albumAdapter = new AlbumListAdapter(context, android.R.layout.simple_list_item_1, albums, false);
							albumListView.setAdapter(albumAdapter);
							albumAdapter.notifyDataSetChanged();
							confirmDialog.dismiss();
						}
					});
					confirmDialog.positiveActionClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startImport();
						}
					});
					confirmDialog.show();
				}else{
					startImport();	
				}

			}
		}
		else {
			// Shown when collectSelectedFiles finds no selected file.
			Toast.makeText(MiscellaneousImportActivity.this, R.string.toast_unselectmiscmsg_import, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Resetting the count makes the title fall back to the default text at the next menu
		// refresh.
		AppState.selectedTotal = 0;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_album_list_activity);
		AppState.initialize(this);
		ActivityTracker.getInstance().register(this);
		lockAlbumFab = (FloatingActionButton)findViewById(R.id.btn_Lock_Album);
		lockAlbumFab.setColorNormal(getResources().getColor(R.color.ColorWhite));
		lockAlbumFab.setIcon(R.drawable.ic_fab_import_files);
		UiHelper.setStatusBarStyle(this);
		// Set for the life of this screen, so leaving it any other way than the back paths or
		// import completion makes onPause finish the process.
		SecurityLockState.suppressLock = true;
		AppState.importInProgress = false;
		// Keeps the screen on while long copies run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.lbl_import_photo_album_select_album_topbaar);

		adLayout = (AdLinearLayout) findViewById(R.id.rootViewGroup);
		// The banner is only for free users on a locked build; a failed load falls back to
		// StorageUtils.loadBannerAd, and the view is added only when the network is connected.
		if (AdConfig.isUnlocked == false && AppState.isPremium == false) {
			AdView adView = new AdView(MiscellaneousImportActivity.this);
			adView.setAdUnitId(AppState.adUnitId);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					StorageUtils.loadBannerAd(MiscellaneousImportActivity.this, adLayout);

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
			if(StorageUtils.isNetworkConnected(this)){
				adLayout.addView(adView);
				adView.loadAd(new AdRequest.Builder().build());
			}

		}
		else{

			adLayout.setVisibility(ImageView.GONE);
		}
		loadingBar =(ProgressBar) findViewById(R.id.prbLoading);
		albumListView = (ListView) findViewById(R.id.album_import_ListView);
		photoGrid =(GridView) findViewById(R.id.customGalleryGrid);

		emptyLayout = (LinearLayout)findViewById(R.id.ll_photo_video_empty);
		emptyIcon = (ImageView)findViewById(R.id.photo_video_empty_icon);
		emptyText = (TextView)findViewById(R.id.lbl_photo_video_empty);

		albumId = AppState.lastFolderId;
		albumName =null;
		albumId = AppState.lastFolderId;

		MiscellaneousFolderDatabase mf = new MiscellaneousFolderDatabase(context);
		mf.openReadableDatabase();
		// The folder with id AppState.lastFolderId supplies albumName, the destination for
		// grid-mode imports.
		MiscellaneousFolder albumFolder = mf.getFolderById(AppState.lastFolderId);
		mf.close();
		albumName = albumFolder.getName();

		loadMediaFiles();
		
		setupAlbumList();
		loadingBar.setVisibility(ProgressBar.GONE);
				
		File file;
		for(MiscItem miscItem : allFiles){
			file = new File(miscItem.getFilePath());
			// Preloads the first album's files. This needs at least one album, since get(0) throws
			// on an empty list, and it matches on equals.
			if ( albumPaths.get(0).equals(file.getParent())) {
				selectedFiles.add(miscItem);
			}
		}
		
		// Opening an album refills selectedFiles in place with the files whose parent equals that
		// album's path. Earlier selection flags on those shared items are kept. An album with no
		// files shows the empty state instead of the grid.
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				inAlbumView = true;
				albumListView.setVisibility(ListView.INVISIBLE);
				photoGrid.setVisibility(ListView.VISIBLE);
				albumAdapter = new AlbumListAdapter(context, android.R.layout.simple_list_item_1, albums,false );
				albumListView.setAdapter(albumAdapter);
				
				
				selectedFiles.clear();
				File file;
				for(MiscItem miscItem : allFiles){
					file = new File(miscItem.getFilePath());
					if ( albumPaths.get(position).equals(file.getParent())) {
						if(miscItem.isSelected() == true){}
						selectedFiles.add(miscItem);
					}
				}


				gridAdapter = new MiscellaneousImportAdapter(MiscellaneousImportActivity.this, 1, selectedFiles);
				
				photoGrid.setAdapter(gridAdapter);
				gridAdapter.notifyDataSetChanged();
				if (selectedFiles.size() > 0) {
					
				}else {
					albumListView.setVisibility(ListView.INVISIBLE);
					photoGrid.setVisibility(ListView.INVISIBLE);
					emptyLayout.setVisibility(LinearLayout.VISIBLE);
					emptyIcon.setBackgroundResource(R.drawable.video_empty_icon);
					emptyText.setText(R.string.no_misc);
				}
				invalidateOptionsMenu();
			}
		});
		
		
		 
		// The grid is bound from the start to the preloaded first album's files.
		gridAdapter = new MiscellaneousImportAdapter(MiscellaneousImportActivity.this, 1, selectedFiles);
		photoGrid.setAdapter(gridAdapter);


	}


	/**
	 * Stores the text and refreshes the menu; onPrepareOptionsMenu shows it as "N Selected" only
	 * in grid mode with AppState.selectedTotal of at least 1.
	 */
	public void setSelectedCount(int count) {
		selectedCountText = Integer.toString(count);
		invalidateOptionsMenu();
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		MenuItem itemSelectAll = menu.findItem(R.id.action_select_all);
		// Hidden here; onPrepareOptionsMenu shows it again in grid mode.
		itemSelectAll.setVisible(false);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppState.selectedTotal = 0;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// In grid mode the key is consumed (returns true) and the album list is shown again;
			// otherwise the screen finishes and the event still goes to super.
			if (inAlbumView == true) {
				inAlbumView = false;
				albumListView.setVisibility(ListView.VISIBLE);
				photoGrid.setVisibility(ListView.INVISIBLE);
				for (int i = 0; i < selectedFiles.size(); i++) {
					selectedFiles.get(i).setSelected(false);
				}
				allSelected = false;
				AppState.selectAllActive = false;
				return true;
			}else {
				SecurityLockState.suppressLock = false;
				AppState.keepUnlocked = false;
				startActivity(new Intent(MiscellaneousImportActivity.this, MiscellaneousActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The adapter is rebuilt after toggling, so the grid redraws with the new selection flags.
		if (id == R.id.action_select_all) {
			toggleSelectAll();
			gridAdapter = new MiscellaneousImportAdapter(MiscellaneousImportActivity.this, 1, selectedFiles);
			photoGrid.setAdapter(gridAdapter);

			gridAdapter.notifyDataSetChanged();
		}else if( id == android.R.id.home)
		{
			navigateBack();
			invalidateOptionsMenu();
		}
		return super.onOptionsItemSelected(item);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the whole process when the screen is paused while suppressLock is still set and
		// no import is running; the back paths and the completion handler clear suppressLock
		// first.
		if (SecurityLockState.suppressLock == true && AppState.importInProgress == false) {
			finish();
			System.exit(0);
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem itemSelectAll = menu.findItem(R.id.action_select_all);
		if( inAlbumView == true) {
			itemSelectAll.setVisible(true);
			if (AppState.selectedTotal <1 ){
				getSupportActionBar().setTitle(R.string.lbl_import_misc_album_select_misc_topbaar);
			}else {
				getSupportActionBar().setTitle(selectedCountText+" Selected");
			}
		}
		else {
			itemSelectAll.setVisible(false);
			getSupportActionBar().setTitle(R.string.lbl_import_misc_album_select_misc_topbaar);
		}


		// set the menu item icon on selection.
		if (allSelected) {
			itemSelectAll.setIcon(R.drawable.edit_select_all_btn);
		} else {
			itemSelectAll.setIcon(R.drawable.edit_unselect_all_btn);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * j counts selected albums and is raised in every branch, including a skipped one, so it stays
	 * aligned with filesByAlbum, which holds one list per selected album in the same order. For
	 * free users, the album's size is taken from getFileSize of its cover path and must be
	 * strictly below the free space.
	 */
	void importSelectedAlbums() {
		int j = 0;
		if (albums.size() > 0) {
			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i).isSelected() == true) 
				{
					//If user is not premium, then need to compare storage quota
					if (AppState.isPremium == false && AdConfig.isUnlocked == false) {
						long freeSpaceAvailable = AppState.storageLimit-StorageUtils.getStorageSize();//Total available free space
						long chosenAlbumSize = StorageUtils.getFileSize(albums.get(i).getCoverPath());
						if (chosenAlbumSize < freeSpaceAvailable) {
							importAlbum(i,j);
							j = j+1;
						}else {
							limitExceeded = true;//to show alert if limit exceeded
							j = j+1;
						}

					}else {
						importAlbum(i,j);
						j = j+1;
					}
				}
			}
		}
	}

	// The older adapters' (MiscellaneousSystemFileAdapter) name for setSelectedCount.
	public void SelectedItemsCount(int count) {
		// Only forwards the count to setSelectedCount.
		setSelectedCount(count);
	}
}

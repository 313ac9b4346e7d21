/*
 * Shows the photos of the current album in a grid and manages them: it hides camera shots into app
 * storage, moves them between albums, unhides them and deletes them. onCreate loads the album
 * record and the AlbumPhoto rows, then wires the views, the folder dialog and a four-item
 * ActionMenu whose ids are dispatched in onActionSelected. Selection state lives in each
 * AlbumPhoto's selected flag, and PhotoGridAdapter is rebuilt whenever that flag or the edit mode
 * changes. AppState.requireLogin is cleared before every intentional navigation, because onPause
 * sends the user to LoginActivity whenever the flag is still true.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.actionmenu.ActionItem;
import com.valmetec.folderlock_v1.actionmenu.ActionListener;
import com.valmetec.folderlock_v1.actionmenu.ActionMenu;
import com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter;
import com.valmetec.folderlock_v1.adapters.PhotoGridAdapter;
import com.valmetec.folderlock_v1.data.dao.AlbumDatabase2;
import com.valmetec.folderlock_v1.data.dao.PhotoDatabase;
import com.valmetec.folderlock_v1.model.Album;
import com.valmetec.folderlock_v1.model.AlbumPhoto;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.SelectionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the ActionListener for its own ActionMenu, so item taps come back to onActionSelected.
 */
public class PhotosActivity extends Activity implements ActionListener {    
	private PhotoGridAdapter photoAdapter;
	/**
	 * Raw list of AlbumPhoto rows for the album; loadPhotos replaces it, and the selection flags
	 * on its items drive edit mode.
	 */
	List photos;
	PhotoDatabase photoDb ;
	private AlbumDatabase2 albumDb ;
	private Album albumInfo;
	/**
	 * Request code that onActivityResult matches to recognise the camera result started by
	 * capturePhoto.
	 */
	private static int requestCode = 1;
	/**
	 * Target file for the camera; capturePhoto sets it and onActivityResult reads it, so it must
	 * be set before the result arrives.
	 */
	File capturedFile;
	private Uri photoUri;
	/**
	 * Filled in onCreate from the album record; new photos are inserted under it and loadFolders
	 * lists folders for it.
	 */
	int albumId;
	String albumName;
	List folders = null;
	TextView albumNameView;
	Button moveButton;
	Button unhideButton;
	Button deleteButton;
	GridView photoGrid;
	LinearLayout hideShowLayout;
	LinearLayout editLayout;
	LinearLayout defaultLayout;
	/**
	 * Album folder path that is appended to getFilesDir() to get the directory holding the hidden
	 * files.
	 */
	String folderPath;
	protected String filesPath;
	int selectedCount;
	String[] selectedPaths;
	String pendingName;
	final Context context = this;
	Dialog folderDialog;
	ToggleButton editToggle;
	ToggleButton selectAllToggle;
	SelectionHelper selection = new SelectionHelper();
	ActionMenu actionMenu;
	/**
	 * Set by loadPhotos; edit mode is enabled only while it is above zero.
	 */
	private int photoCount = 0;
	
	/**
	 * Shared by all show*Progress methods, each of which replaces the reference; dismissProgress
	 * and onPause close it.
	 */
	ProgressDialog progressDialog = null;
	
	// handler
	
	Handler handler = new PhotosHandler(this);
	
	 /**
	  * Both branches set every flag to the same value and then rebuild the adapter with selection
	  * mode true, so the grid stays in selection mode even when value is false.
	  */
	 final void selectAll(boolean value)
	 {
		 if(value)
		 {
			 for(int index = 0; index < photos.size(); index++)
				{
					 ((AlbumPhoto) photos.get(index)).setSelected(true);
				}
	    	 
	    	 photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, true);
	 		 photoGrid.setAdapter(photoAdapter);
	 		 photoAdapter.notifyDataSetChanged();
		 }
		 else
		 {
			 for(int index = 0; index < photos.size(); index++)
				{
					 ((AlbumPhoto) photos.get(index)).setSelected(false);
				}
	    	 
	    	 photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, true);
	 		 photoGrid.setAdapter(photoAdapter);
	 		 photoAdapter.notifyDataSetChanged();
		 }
		 
	 }
	
	// shows "import progress dialog" box
	
	final void showImportProgress()
	{
		// Indeterminate spinner with no title; the other show methods use the same text and differ
		// only by which AppState flag picks them.
		progressDialog = ProgressDialog.show(PhotosActivity.this, null, "Please be patient... this may take a few moments...", true);
	}
	
	// shows "export progress dialog" box
	
		final void showExportProgress()
		{
			progressDialog = ProgressDialog.show(PhotosActivity.this, null, "Please be patient... this may take a few moments...", true);
		}
	
	// shows "hiding progress dialog" box
		
	final void showHidingProgress()
	{ 
		progressDialog = ProgressDialog.show(PhotosActivity.this, null, "Please be patient... this may take a few moments...", true);
	}
	
	// shows "wait progress dialog" box
	
	private void showWaitProgress()
	{
		progressDialog = ProgressDialog.show(PhotosActivity.this, null, "Please be patient... this may take a few moments...", true);

	}
	
	// dismisses the progress dialog box
	
	final void dismissProgress()
	{
		// Does nothing when no dialog was ever shown or it is already closed.
		if(progressDialog != null)
		{
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	// media scanner connector
		
	final void scanExternalStorage()
	{
		// Asks the media scanner to scan the external storage root; MediaScanListener receives the
		// completion callback.
		MediaScannerConnection.scanFile(this, new String[] {Environment.getExternalStorageDirectory().toString()}, null, new MediaScanListener(this));
	}
	
	// action menu builder
	
	private void buildActionMenu() {				
		// Builds four items with ids 1 to 4, matching the cases in onActionSelected; each icon is
		// chosen with the large-tablet check first, then small tablet, then phone.
		ArrayList<ActionItem> actionList = new ArrayList<ActionItem>();

		ActionItem importItem = new ActionItem();
		
		if(AppState.isLargeTablet(getApplicationContext()))
		{
			importItem.setIcon(R.drawable.tab_btn_edit_gallery);
		}
		else if(AppState.isSmallTablet(getApplicationContext()))
		{
			importItem.setIcon(R.drawable.tab2_btn_edit_gallery);
		}
		else
		{
			importItem.setIcon(R.drawable.btn_edit_gallery);
		}
		
		importItem.setActionId(1);
		actionList.add(importItem);
		
		ActionItem captureItem = new ActionItem();
		
		if(AppState.isLargeTablet(getApplicationContext()))
		{
			captureItem.setIcon(R.drawable.tab_btn_edit_camera);
		}
		else if(AppState.isSmallTablet(getApplicationContext()))
		{
			captureItem.setIcon(R.drawable.tab2_btn_edit_camera);
		}
		else
		{
			captureItem.setIcon(R.drawable.btn_edit_camera);
		}
		
		captureItem.setActionId(2);
		actionList.add(captureItem);
		
		ActionItem pcMacItem= new ActionItem();
		
		if(AppState.isLargeTablet(getApplicationContext()))
		{
			pcMacItem.setIcon(R.drawable.tab_btn_edit_pcmac);
		}
		else if(AppState.isSmallTablet(getApplicationContext()))
		{
			pcMacItem.setIcon(R.drawable.tab2_btn_edit_pcmac);
		}
		else
		{
			pcMacItem.setIcon(R.drawable.btn_edit_pcmac);
		}
		
		pcMacItem.setActionId(3);
		actionList.add(pcMacItem);
		
		ActionItem internetItem = new ActionItem();
		
		if(AppState.isLargeTablet(getApplicationContext()))
		{
			internetItem.setIcon(R.drawable.tab_btn_edit_internet);
		}
		else if(AppState.isSmallTablet(getApplicationContext()))
		{
			internetItem.setIcon(R.drawable.tab2_btn_edit_internet);
		}
		else
		{
			internetItem.setIcon(R.drawable.btn_edit_internet);
		}
		
		internetItem.setActionId(4);
		actionList.add(internetItem);
		
		// Items are added only while the menu is hidden; any failure is shown as an alert carrying
		// the exception message.
		if(!actionMenu.isShowing())
		{
			try
			{
				actionMenu.addActionItems(actionList);
			}
			catch(Exception e)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(PhotosActivity.this);
				builder.setTitle("Error!!");
				builder.setMessage(e.getMessage());
				builder.show();
			}
		}
		
	}
	
	// photos database loader
	
	private void loadPhotos() {
		// Uses AppState.currentAlbumId rather than albumId, because onCreate calls this before it
		// assigns albumId.
		photos = new ArrayList();
		PhotoDatabase db = new PhotoDatabase(context);
		db.openReadable();
		
		photoCount = db.getPhotoCount(AppState.currentAlbumId);
		photos = db.getPhotos(AppState.currentAlbumId);
		
		db.close();
	}
	
	// folder database loader
	
	final void loadFolders() {
		// folders must be assigned before showFolderPicker runs, since the dialog's adapter reads
		// it; the database is closed in finally even after the dialog is shown.
		photoDb = new PhotoDatabase(context);
		try {
			photoDb.openWritable();
			folders =  photoDb.getFolders(albumId);
			showFolderPicker();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			if(photoDb != null)
				photoDb.close();
		}
	}
	
	//selection tracker
	
	final boolean hasSelection() {
		// Stops at the first selected photo; returns false for an empty list.
		boolean select = false;
		for (int index = 0; index < photos.size(); index++) {
			if(((AlbumPhoto)photos.get(index)).isSelected())
			{
				select = true;
				break;
			}
		}
		return select;
	}
	
	//selected counter
	
	final void countSelected() {
		// Resets to zero first so that repeated calls do not accumulate.
		selectedCount = 0;
		for (int index = 0; index < photos.size(); index++) {			
			if(((AlbumPhoto)photos.get(index)).isSelected()) selectedCount++;
		}
	}
	
	// action menu toggler
	
	final void toggleActionMenu()
	{
		// When opening, it leaves selection mode and hides the action bar (4 is View.INVISIBLE),
		// then anchors the menu to the album name view.
		if(actionMenu.isShowing())
			actionMenu.dismiss();
		else
		{
			setSelectionMode(false);
			hideShowLayout.setVisibility(4);
			actionMenu.show(findViewById(R.id.textAlbumName));
			editToggle.setChecked(false);
		}
	}
			
	// album info loader
	
	public Album loadAlbumInfo(String id) {
		// Looks the album up by name despite the parameter name; on an exception it returns
		// whatever albumInfo held before, which may be null.
		albumDb = new AlbumDatabase2(context);
		try {
			albumDb.open();
			albumInfo = albumDb.getAlbumByName(id);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			if(albumDb != null)
				albumDb.close();
		}	
		return albumInfo;
	}
	
	// folder list dialog builder
	
	void showFolderPicker()
	{
		// The list lives inside folderDialog; the icon follows the same tablet-size order as the
		// action menu, and item clicks go to FolderItemClickListener4.
		ListView list = (ListView)folderDialog.findViewById(R.id.ListViewfolderslist);
		int icon;
		
		if(AppState.isLargeTablet(getApplicationContext()))
		{
			icon = R.drawable.tab_photo_list_icon;
		}
		else if(AppState.isSmallTablet(getApplicationContext()))
		{
			icon = R.drawable.tab2_photo_list_icon;
		}
		else
		{
			icon = R.drawable.photo_list_icon;
		}
		
		MoveFolderListAdapter adapter = new MoveFolderListAdapter(PhotosActivity.this, android.R.layout.simple_list_item_1, folders, icon );
		list.setAdapter(adapter);
		list.setOnItemClickListener(new FolderItemClickListener4(PhotosActivity.this));
		folderDialog.show();
	}
	
	// removes a photo record from the database
	
	public void deleteAlbum(int photoId)
	{
		// Removes only the database row for the photo id; the file is left untouched.
		photoDb = new PhotoDatabase(context);
		try {
			photoDb.openWritable();
			photoDb.deletePhoto(photoId);	
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			if(photoDb != null)
				photoDb.close();
		}
		
	}
	
	// action menu event handler
	
	@Override
	public void onActionSelected(ActionItem item) {
		
		// Every navigating case clears requireLogin before starting the next activity and
		// finishing, so onPause does not redirect to login.
		switch(item.getActionId())
		{
			case 1:
				AppState.requireLogin = false;
				Intent importIntent = new Intent(this, PhotoImportActivity.class);
				importIntent.putExtra("ALBUM_ID", albumId);
				importIntent.putExtra("FOLDER_NAME", albumName);
				importIntent.putExtra("FOLDER_PATH", folderPath);
				startActivity(importIntent);
				finish();
				break;
			// Does not finish; capturePhoto clears requireLogin and the result returns to
			// onActivityResult.
			case 2:
				capturePhoto();
				break;
			case 3:
				// The service screen opens only when the server is not running and Wi-Fi is both
				// enabled and connected; otherwise WebServerActivity opens.
				if(!AppState.isServerRunning(context) && AppState.isWifiEnabled(context) && AppState.isWifiConnected(context))
				{
					AppState.requireLogin = false;
					AppState.webServerCaller= this;
					Intent i = new Intent(PhotosActivity.this,WebServerServiceActivity.class);
					startActivity(i);
					finish();
				}
				else
				{
					AppState.requireLogin = false;
					AppState.webServerCaller= this;
					Intent i = new Intent(PhotosActivity.this,WebServerActivity.class);
					startActivity(i);
					finish();
				}
				break;
			case 4:
				AppState.requireLogin = false;
				AppState.browserCaller = this;
				Intent intent = new Intent(this,SecureBrowserActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				return;
		}
	}
	
	// photo database updater
	
	public void updatePhoto(AlbumPhoto photo, String mediaPath, int folderId) {
		// The in-memory photo is changed first, so the list reflects the new path and album even
		// if the database update throws.
		photo.setPath(mediaPath);
		photo.setAlbumId(folderId);
		PhotoDatabase db = null;
		try {
			db = new PhotoDatabase(PhotosActivity.this);
			db.openWritable();
			db.updatePhoto(photo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// This closes the local db opened above.
			if(db != null)
				db.close();
		}
	}
	
	// "add new photo" operation handler
	
	public void addPhoto(String displayName, String mediaPath, String originalPath) {
		// The new row always belongs to this activity's albumId.
		AlbumPhoto photo = new AlbumPhoto();
		photo.setName(displayName);
		photo.setPath(mediaPath);
		photo.setOriginalPath(originalPath);
		photo.setAlbumId(albumId);
		
		PhotoDatabase db = new PhotoDatabase(context);
		try {
			db.openWritable();
			db.insertPhoto(photo);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			if(db != null)
				db.close();
		}
	}
	
	// selection mode toggler
	
	void setSelectionMode(boolean selectionMode)
	{
		// Leaving selection mode clears every flag; the adapter's last argument tells it whether
		// to draw in selection mode.
		if(!selectionMode)
		{
			for(int index = 0; index < photos.size(); index++)
			{
				 ((AlbumPhoto) photos.get(index)).setSelected(false);
			}
			photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, false);
		}
		else
			photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, true);
		
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
	}
	
	void deleteSelectedPhotos() {

		// Removes the file and then the row for each selected photo; photos itself keeps the
		// entries until loadPhotos runs again.
		for (int index = 0; index < photos.size(); index++) {			
			if(((AlbumPhoto)photos.get(index)).isSelected()) {
				File file = new File(((AlbumPhoto) photos.get(index)).getPath());
				file.delete();
				deleteAlbum(((AlbumPhoto)photos.get(index)).getId());
			}
		}
	}
	
	void moveSelectedPhotos(String source, String destination, String folder) {
		// folder is an album name; for example, destination "x/f2" and photo name "a.jpg" give
		// "x/f2/a.jpg", and the row is updated only when moveFile returns true.
		Album album = loadAlbumInfo(folder);
		for (int index = 0; index < photos.size(); index++) {			
			if(((AlbumPhoto)photos.get(index)).isSelected()) {
				String dest = destination + "/" + ((AlbumPhoto)photos.get(index)).getName();
				if (FileUtils.moveFile(((AlbumPhoto)photos.get(index)).getPath(), dest)) {
					updatePhoto((AlbumPhoto)photos.get(index), dest, album.getId());
				}
			}
		}
		
	}
	
	void unhideSelectedPhotos() throws IOException {
		// The row is deleted only when unhideFile reports success; an IOException propagates and
		// stops the remaining photos.
		for (int index = 0; index < photos.size(); index++) {			
			if(((AlbumPhoto)photos.get(index)).isSelected()) {
				if(FileUtils.unhideFile(this, ((AlbumPhoto)photos.get(index)).getPath(), ((AlbumPhoto)photos.get(index)).getOriginalPath()))
				{
					deleteAlbum(((AlbumPhoto)photos.get(index)).getId());
				}
			}
		}
	}
	
	// photo capture operation opener
	
	void capturePhoto() {
		// Uses a directory on external storage named after the app label; mkdir creates only that
		// last level.
		File rootPath = new File(Environment.getExternalStorageDirectory(), getString(getApplicationInfo().labelRes));
		if(!rootPath.exists()) rootPath.mkdir();
		// The file is named from the current time, so a time of 123456 gives 123456.jpg.
		capturedFile = new File(rootPath, String.valueOf(System.currentTimeMillis())+".jpg");
		photoUri = Uri.fromFile(capturedFile);
		AppState.requireLogin = false;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, requestCode);
	}
	
	// photo capture operation handler
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int request, int result, Intent data) {	
		// Set back to true for every result, including a cancel, so later pauses require login
		// again.
		AppState.requireLogin = true;
		if(request == requestCode && result == RESULT_OK) {
			// The captured file is hidden into getFilesDir() plus folderPath; a null or empty
			// result means nothing is recorded.
			String destPath = getFilesDir() + folderPath;
			String mediaPath = null;
			try {
				mediaPath = FileUtils.hideFile(PhotosActivity.this, capturedFile, new File(destPath));
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			if(mediaPath != null && !mediaPath.equals(""))
			{
				addPhoto(capturedFile.getName(), mediaPath, capturedFile.getAbsolutePath());
				
				// Reloads from the database so photoCount and the grid include the new photo; the
				// rebuilt adapter keeps the current edit toggle state.
				loadPhotos();
				if(photoCount > 0)
				{
					editToggle.setEnabled(true);
				}
				else
				{
					editToggle.setEnabled(false);
				}
				Toast.makeText(PhotosActivity.this, "Photo saved successfully", Toast.LENGTH_SHORT).show();
				
				photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, editToggle.isChecked());
				photoGrid.setAdapter(photoAdapter);
			}
		}
	}
	
	// creates photos activity
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		
		// requireLogin is set before anything else, so pausing while this screen is open leads to
		// the login screen.
		AppState.requireLogin = true;
		AppState.lastActivity = this;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		photoGrid = (GridView)findViewById(R.id.grid);
		
		hideShowLayout = (LinearLayout)findViewById(R.id.ll_ShowHide);
		// 4 is View.INVISIBLE; the show/hide bar appears only in edit mode.
		hideShowLayout.setVisibility(4);
		
		editToggle = (ToggleButton)findViewById(R.id.buttonEditPhoto);
		selectAllToggle = (ToggleButton)findViewById(R.id.btnselectall);
		
		// Checked in the order busy, importing, exporting, hiding; in each of these cases photos
		// is not loaded, so photoCount stays zero and edit mode is disabled.
		if(AppState.isBusy)
		{
			try{
				showWaitProgress();
			}catch(Exception e) { }
		}
		else if(AppState.isImporting)
		{
			try{
				showImportProgress();
			}catch(Exception e) { }
		}
		else if(AppState.isExporting)
		{
			try{
				showExportProgress();
			}catch(Exception e) { }
		}
		else if(AppState.isHiding)
		{
			try
			{
				showHidingProgress();
			}
			catch(Exception e)
			{
				
			}
			
		}
		else
		{
			loadPhotos();
			photoAdapter = new PhotoGridAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, photos, editToggle.isChecked());
			photoGrid.setAdapter(photoAdapter);
		}
		
		// getAlbumById takes the id as a string; its result is used without a null check, so the
		// album must exist.
		AlbumDatabase2 db = new AlbumDatabase2(context);
		db.open();
		Album album = db.getAlbumById(Integer.toString(AppState.currentAlbumId));
		albumId = album.getId();
		albumName = album.getName();
		folderPath = album.getFolderPath();
		filesPath = context.getFilesDir() + folderPath;
		db.close();
		
		editLayout = (LinearLayout)findViewById(R.id.ll_edit);
		defaultLayout = (LinearLayout)findViewById(R.id.ll_default);
		// Created once here and reused by each showFolderPicker call.
		folderDialog = new Dialog(this, R.style.FullHeightDialog);
		folderDialog.setContentView(R.layout.move_customlistview);
		
		// Initializes action menu service
		actionMenu = new ActionMenu(this, this,  getLayoutInflater());
		actionMenu.setAnimated(true);
		// Four columns, matching the four items added by buildActionMenu.
		actionMenu.setColumnCount(4);
		actionMenu.setItemPadding(8);
		buildActionMenu();
		
		albumNameView = (TextView)findViewById(R.id.textAlbumName);
		albumNameView.setText(albumName);
		
		
		unhideButton = (Button)findViewById(R.id.buttonUnhide);
		moveButton = (Button)findViewById(R.id.buttonMove);
		deleteButton = (Button)findViewById(R.id.buttonDelete);
		
		
		unhideButton.setOnClickListener(new UnhideClickListener2(this));
		moveButton.setOnClickListener(new MoveClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		Button addBtn = (Button)findViewById(R.id.btnAddPhoto);
		addBtn.setOnClickListener(new AddPhotoClickListener(this));
		
		
		editToggle.setOnClickListener(new EditToggleListener2(this));
		// Uses photoCount from loadPhotos; it stays zero when a progress dialog was shown instead.
		if(photoCount > 0)
		{
			editToggle.setEnabled(true);
		}
		else
		{
			editToggle.setEnabled(false);
		}
		
		selectAllToggle.setOnClickListener(new SelectAllListener3(this));
		
		photoGrid.setOnItemClickListener(new PhotoItemClickListener2(this));
		registerForContextMenu(photoGrid);			
	}
	
	
	// Activity - Event Handler
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//activates action items
		
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			// Closes or opens the menu and resets the edit controls to the default bar; 0 is
			// View.VISIBLE and 4 is View.INVISIBLE.
			toggleActionMenu();
			editToggle.setChecked(false);
			defaultLayout.setVisibility(0);
    		editLayout.setVisibility(4);
    		selectAllToggle.setChecked(false);
			return true;
		}
		
		//detects "back key" press
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{	
			// Back first closes the menu, then leaves edit mode, and only otherwise opens the
			// gallery; that last case falls through to super.onKeyDown.
			if(actionMenu.isShowing())
			{
				actionMenu.dismiss();
				return true;
			}
			else
			{
				if(editToggle.isChecked())
				{
					setSelectionMode(false);
					hideShowLayout.setVisibility(4);
					editToggle.setChecked(false);
					defaultLayout.setVisibility(0);
	        		editLayout.setVisibility(4);
	        		selectAllToggle.setChecked(false);
					return true;
				}
				else
				{
					AppState.requireLogin = false;
					Intent intent = new Intent(PhotosActivity.this, AlbumsPhotosGalleryActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		
		// requireLogin still true means the screen is being left without an intentional
		// navigation, so the user is sent through LoginActivity, with lastActivity recording this
		// screen.
		if(AppState.requireLogin)
		{
			if(progressDialog != null)
			{
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			
			handler.removeCallbacksAndMessages(null);
			AppState.lastActivity = this;
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
		}
		
	    super.onPause();  
	}
	
	@Override
    protected void onResume()
    {
        // Adds nothing to the default behaviour; login handling happens in onPause.
        super.onResume();
    }
	
}

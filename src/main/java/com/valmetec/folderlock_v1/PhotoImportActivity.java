package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.PhotoAdapter;
import com.valmetec.folderlock_v1.data.database.PhotoDatabase;
import com.valmetec.folderlock_v1.model.AlbumPhoto;
import com.valmetec.folderlock_v1.model.Photo2;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoImportActivity extends Activity {

	Cursor cursor;
	int idColumnIndex;
	private int rowCount;
	
	ArrayList photos = new ArrayList();
	ArrayList displayedPhotos = new ArrayList();
	ArrayList folderPaths = new ArrayList();
	PhotoAdapter photoAdapter;
	int albumId;
	GridView gridView;
	int selectedCount;
	Spinner gallerySpinner;
	Button selectAllButton, importButton;
	String folderPath,destinationPath,folderName;
	private ArrayList selectedPaths = new ArrayList();
	
	Context context = this;
	ProgressDialog progressDialog = null;
	Handler handler = new MessageHandler2(this);
	boolean allSelected=false;
	
	/**
	 * Method:scanExternalStorage() 
	 * Description: Used for scanning external storage.
	 **/

	final void scanExternalStorage(){
		// Scans from the external storage root, with the result sent to MediaScanListener.
		MediaScannerConnection.scanFile(
			      this,
			      new String[] { Environment.getExternalStorageDirectory().toString() },
			      null,
			      new MediaScanListener(this));  
	}
	
	/**
	 * Method:countSelected() 
	 * Description: Get the number of selected files.
	 **/

	private void countSelected(){
		
		selectedCount = 0;
		for (int i = 0; i < displayedPhotos.size(); i++) {
			if (((Photo2) displayedPhotos.get(i)).isSelected()) {
				selectedCount++;
			}
		}
	}
	/**
	 * Method:showProgress() 
	 * Description: Show the importing progress dialog at the time of start importing with some text.
	 **/
	
	 private void showProgress() {
		     progressDialog= ProgressDialog.show(this, null, "Please be patient... this may take a few moments...", true);  
		 }  
	 /**
		 * Method:dismissProgress() 
		 * Description: Stop the display of Progress Dialog.
		 **/
	 
	 final void dismissProgress() {
		 // Dismiss the progress dialog if it is showing.
		 if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}
	 
	 /**
		 * Method: collectSelectedPaths() 
		 * Description: stores the paths of the selected photos and returns whether any photo is selected
		 **/
	 
	private boolean collectSelectedPaths() {

		selectedPaths.clear();
		for (int i = 0; i < this.displayedPhotos.size(); i++) {
			if (((Photo2) displayedPhotos.get(i)).isSelected()) {
				this.selectedPaths.add(((Photo2) displayedPhotos.get(i)).getPath());
			
				// Every selected photo is collected, so the space check in btnImportOnClick covers
				// the size of all of them.
			}
		}
		return !selectedPaths.isEmpty();
	}
	/**
	 * Method:toggleSelectAll() 
	 * Description: Selects or unselects all photos and changes the button background to match
	 **/
	
	private void toggleSelectAll(){
		// allSelected tracks only the last toggle. Single-photo taps in the grid do not change it
		// here.
		if(allSelected){
			for(int i=0; i < displayedPhotos.size(); i++){
				((Photo2) displayedPhotos.get(i)).setSelected(Boolean.valueOf(false));
			}
			/**
	         *  Set the Select All background resource matching the modern, traditional or contact theme.
	         * */
			allSelected=false;
			if (AppState.isModernTheme(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			} else {
			if (AppState.isTraditionalTheme(getApplicationContext())){
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			} else{
			selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
			}
			}
			
		}else{
			for(int i=0; i < displayedPhotos.size(); i++){
				((Photo2) displayedPhotos.get(i)).setSelected(Boolean.valueOf(true));
			}
			allSelected=true;
			/**
	         *  Set the Unselect All background resource matching the modern, traditional or default theme.
	         * */
			if (AppState.isModernTheme(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			}
			else {
				if (AppState.isTraditionalTheme(getApplicationContext())){
					selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
				} else{
				selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
				}
			}
		}
	}
	/**
	 * Method: getFileName(String) 
	 * Description: get the file Name
	 **/

	public String getFileName(String filePathName){
		//empty when the path has no separator
		String fileName="";
		
		for(int i=filePathName.length()-1;i>0;i--){
            
			// The character at index 1 of " /" is '/', so this matches the last path separator.
			// The loop stops before index 0, so a separator there is never matched and "/a.jpg"
			// yields an empty name.
			if(filePathName.charAt(i) == " /".charAt(1)){
				// For "/sdcard/DCIM/a.jpg" the last '/' is at index 12, giving "a.jpg".
				fileName = filePathName.substring(i+1, filePathName.length());
				return fileName;
			}
		}
		return fileName;
	}
	/**
	 * Method: loadPhotos() 
	 * Description: get the photos from external storage
	 **/

	public void loadPhotos() {
			
		try{
		   /**
	         *  Scan the external storage.
	         * */
		if(Build.VERSION.SDK_INT < AppState.mediaScanSdkLevel){
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
					+ Environment.getExternalStorageDirectory())));
		}
		else{
			MediaScannerConnection.scanFile(this,
					new String[] { Environment.getExternalStorageDirectory().toString() }, null ,
				    new ScanCompletedListener(this));  
		}

		
		String[] PROJECTION = new String[] {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,};

		// Rows are sorted by _ID. managedQuery ties the cursor to the activity lifecycle.
		cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION, null, null,
				MediaStore.Images.Media._ID);
		idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

		//Stores all the images from the gallery in Cursor
		
			rowCount = cursor.getCount();
			for (int i = 0; i < rowCount; i++) {

				cursor.moveToPosition(i);

				int dataColumnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String imgpath=cursor.getString(dataColumnIndex);
				File tempImgFile = new File(imgpath);
				// Media store rows whose file no longer exists on disk are skipped, so they never
				// reach the grid or the folder list.
				if(tempImgFile.exists()){
				 Photo2 photo2 = new Photo2();
				photo2.setPath(cursor.getString(dataColumnIndex));
				photo2.setSelected(Boolean.valueOf(false));
				photo2.setThumbnail((Bitmap)null);
				photos.add(photo2);
				
				File file  = new File(photo2.getPath());
				// Parent folders are kept without duplicates, in order of first appearance. The
				// first entry becomes the folder shown at start in onCreate.
				if(folderPaths.size() > 0)
				{
					if(!folderPaths.contains(file.getParent())){

						//add the folder path
						folderPaths.add(file.getParent());
					}
				}else 
					folderPaths.add(file.getParent());
				}
			}
			cursor.close();
		}catch(Exception exception){}

		//disable the buttons when no photos were found
		if(photos.size() <= 0){
			//select all was disabled
			selectAllButton.setEnabled(false);
			//import button was disabled
			importButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Method:savePhotoRecord(...)
	 * Description: Adds the new photo reference to the local database 
	 **/
	void savePhotoRecord(String oldPath,String newPath,String destinationPath){
		Log.d("Path",destinationPath);
		AlbumPhoto newPhoto = new AlbumPhoto();
		// The name holds the file name, the stored path holds the copy's path returned by
		// copyFile, and the original path holds the source path.
		newPhoto.setName(oldPath);
		newPhoto.setStoredPath(destinationPath);
		newPhoto.setOriginalPath(newPath);
		newPhoto.setAlbumId(albumId);
		
		// A new database connection is opened for each saved photo and is always closed in
		// finally, even if addPhoto throws.
		PhotoDatabase photoDb = new PhotoDatabase(this.context);
		try {
			photoDb.open();
			photoDb.addPhoto(newPhoto);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}finally{
			if(photoDb!=null)
				photoDb.close();
		}
	}
	
	/**
	 * Method:importSelectedPhotos()
	 * Description: Imports the selected photos to the album.
	 **/
	
	public void importSelectedPhotos() {
		
		// Set before copying starts. Nothing in this class clears it again.
		AppState.importStarted = true;
		int counter = 0;
		int dataSize = displayedPhotos.size();
		
		// Walks only displayedPhotos, which hold the photos of the folder now shown, not every
		// photo found.
		while (counter  < dataSize) {
			if (((Photo2) displayedPhotos.get(counter)).isSelected()) {

				File srcFile = new File(((Photo2) displayedPhotos.get(counter)).getPath());//source file of the selected photo
				// The destination folder is built from the app files directory plus FOLDER_PATH
				// from the intent, the same value as destinationPath in onCreate.
				File destinationRequestFile = new File(getFilesDir()+folderPath);//destination folder inside the app files directory
				try {
					String msg= FileUtils.copyFile(this, srcFile, destinationRequestFile);//copies the selected photo and returns the new path
					String oldPath = getFileName(((Photo2) displayedPhotos.get(counter)).getPath());//file name of the selected photo
					
					// An empty result from copyFile means no new path came back, so no database
					// record is written for that photo.
					if(msg.length() > 0)
						savePhotoRecord(oldPath, ((Photo2) displayedPhotos.get(counter)).getPath(),msg); //save the photos record
					// On newer SDK levels each source path is rescanned one file at a time. Older
					// levels already used the broadcasts in loadPhotos.
					if(Build.VERSION.SDK_INT >= AppState.mediaScanSdkLevel){
						Intent imageIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
						imageIntent.setData(Uri.fromFile(new File(((Photo2) displayedPhotos.get(counter)).getPath())));
						sendBroadcast(imageIntent);
					}
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
			counter++;
		}
	}
	
	/**
	 * Method:btnImportOnClick(...)
	 * Description: when you click the import button the selected photos were imported to the existing folder
	 **/

	public void btnImportOnClick(View view){
		//initially, check the selected photos
		if(collectSelectedPaths()){
			
			//compare the size of the selected photos with the available storage
			long photosSize = AppState.getFilesSize(selectedPaths);
			// The import starts only when the measured size is strictly below the available space.
			// An equal value shows the not-enough-space dialog.
			if(photosSize < AppState.getAvailableSpace()){
				//find the selected count, show the progress dialog and start importing the photos
				countSelected();
				showProgress();
				// The copying runs off the UI thread. The progress dialog stays up until
				// dismissProgress is called.
				new ImportPhotosThread(this).start();
			}
			else{
				//not enough storage for the photos
				final Dialog dialog = new Dialog(PhotoImportActivity.this, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.activity_alert_message_box);
				dialog.setCancelable(true);

				((TextView)dialog.findViewById(R.id.tvAlertMessage)).setText("You have not enough space to import photo(s)");
				Button okButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
				okButton.setOnClickListener(new NotEnoughSpaceOkListener(this,dialog));
				dialog.show();
			}
		}else{
			final Dialog dialog = new Dialog(PhotoImportActivity.this, R.style.FullHeightDialog);
	        dialog.setContentView(R.layout.activity_alert_message_box);
	        dialog.setCancelable(true);

	        ((TextView)dialog.findViewById(R.id.tvAlertMessage)).setText(R.string.alert_dialog_photo_import);
	        Button dialogButton = (Button)dialog.findViewById(R.id.bmessageDialogOK);
	        dialogButton.setOnClickListener(new NoSelectionOkListener(this,dialog));
	        dialog.show();
		}
	}
	
	/**
	 * Method:btnSelectAllonClick
	 * Description: toggles the selection of all photos and refreshes the grid.
	 **/
	public void btnSelectAllonClick(View view){
		
		toggleSelectAll();
		//It holds the list of photos
		photoAdapter = new PhotoAdapter(this, 1, displayedPhotos);
        gridView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_gallery);
		// Leaving this screen sends the user to login. Only the back key clears this flag first.
		AppState.shouldLockOnPause=true;
		// Keeps the screen on, so a long import is not interrupted by the display sleeping and
		// triggering onPause.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		gridView = (GridView) findViewById(R.id.customGalleryGrid);
		selectAllButton  = (Button)findViewById(R.id.btnSelectAll);
		importButton = (Button) findViewById(R.id.btnImport);
		albumId = getIntent().getIntExtra("ALBUM_ID", 0);
		folderName=(String) getIntent().getSerializableExtra("FOLDER_NAME");
		folderPath=(String) getIntent().getSerializableExtra("FOLDER_PATH");
		
		destinationPath=context.getFilesDir()+ folderPath;//set the destination path for the photos
		
		
		loadPhotos();
			
		for(int i=0; i < photos.size(); i++){
			File filePath = new File(((Photo2) photos.get(i)).getPath());
			// Only photos whose parent folder is the first folder path are shown at
			// start.
			if(((String) folderPaths.get(0)).equals(filePath.getParent())){
				//contain the path of the folder in displayed Photos
				displayedPhotos.add((Photo2) photos.get(i));
				
			}
			 
			}
		gallerySpinner = (Spinner) findViewById(R.id.spinner_gallery);
		gallerySpinner.setAdapter(new FolderSpinnerAdapter(this, this,R.layout.contact_custom_spinner, folderPaths));
		gallerySpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
		
		//It holds the list of photos
		photoAdapter = new PhotoAdapter(this, 1, displayedPhotos);
        gridView.setAdapter(photoAdapter);
		
		if(photos.size() <= 0){
			gallerySpinner.setVisibility(View.VISIBLE);
		}
	}
	

	
	/**
	 * Method:onKeyDown(...)
	 * Description: when you click the back button the current activity comes back to parent activity
	 **/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//we can return back to parent activity when we click on back button On Android Devices 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared so the onPause that follows finish() does not redirect to the login screen.
			AppState.shouldLockOnPause=false;
			
			

			startActivity(new Intent(this,
					AlbumsPhotosGalleryActivity.class));
			finish();
		}
		// The key still goes to the default handling after finish() has been called.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Method:onPause()
	  
	 * Description: When the user switches from current activity, we need to display the login activity.
	 **/

	@Override
	protected void onPause() {
		// When locking applies, the progress dialog and any pending handler messages are dropped
		// before moving to login, so nothing posts to this finished activity.
		if(AppState.shouldLockOnPause && !AppState.skipLock){
		
			//dismiss the progress dialog if it is showing
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.removeCallbacksAndMessages(null);
			startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			this.finish();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}

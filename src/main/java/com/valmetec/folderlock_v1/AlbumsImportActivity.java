package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valmetec.folderlock_v1.adapters.AlbumAdapter;
import com.valmetec.folderlock_v1.adapters.PhotoAdapter;
import com.valmetec.folderlock_v1.data.db.AlbumDatabase2;
import com.valmetec.folderlock_v1.data.db.PhotoDatabase;
import com.valmetec.folderlock_v1.model.Album;
import com.valmetec.folderlock_v1.model.ImportFolderItem;
import com.valmetec.folderlock_v1.model.Photo;
import com.valmetec.folderlock_v1.model.Photo2;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * AlbumsImportActivity - Allows the user to import existing phone folders (albums)
 * and their photos into FolderLock. Two modes:
 * 1. Album mode: shows a list of folders found on device, user picks folders to import whole
 * 2. Photo mode: shows photos in a folder, user picks specific photos to import
 * Uses MediaStore ContentResolver to scan device photos.
 */
public class AlbumsImportActivity extends Activity {
	
	// Whether the activity is showing photos (true) or albums (false)
	boolean isPhotoMode = false;
	
	// grid view for photo selection mode
	GridView selectionGrid;
	// grid view for album/folder list mode
	GridView albumsGrid;
	// select all toggle button
	Button selectAllButton;
	// title text shown at top
	TextView titleText;
	// ad banner
	com.google.android.gms.ads.AdView adView;
	// the selected album's ID (destination in FolderLock)
	int albumId;
	// name of the destination folder inside FolderLock storage
	String folderName;
	// folder path passed in by the caller
	String folderPath;
	
	// app's own storage folder path
	String appFolderPath;
	PhotoAdapter photosAdapter;
	// all photos found on device (across all folders)
	ArrayList allPhotos = new ArrayList();
	// currently visible photos (filtered by selected folder)
	ArrayList photos = new ArrayList();
	// groups of photos per selected folder (for batch import)
	List photoGroups = new ArrayList();
	// device folder paths of all folders containing photos
	ArrayList folderPaths = new ArrayList();
	// folders found on device, shown in the album grid
	ArrayList albums = new ArrayList();
	
	// paths of photos selected for import, used for the storage space check
	private ArrayList selectedPaths = new ArrayList();
	// adapter for the album grid
	AlbumAdapter albumsAdapter;
	Context context = this;
	// number of photos currently selected for import
	int selectedCount;
	// cursor iterating over MediaStore image results
	Cursor cursor;
	// column index for _id in the MediaStore cursor
	int idColumnIndex;
	// total number of photos found on device
	private int photoCount;
	ProgressDialog progressDialog = null;
	// true if any copy operation failed
	boolean importFailed = false;
	
	/**
	 * triggers Google's MediaStore to scan the device's external storage
	 */
	final void scanStorage() 
	    {
	    MediaScannerConnection.scanFile(this, new String[] {
	            Environment.getExternalStorageDirectory().toString() }, null,
	            new OnScanCompletedListener()
	    		{
	                public void onScanCompleted(String path, Uri uri) 
	                {
	                    
	                }
	    });
	    }
	
	/**
	 * Handler for background import thread progress updates.
	 * Shows import completion message, failure message, or storage warning.
	 */
	Handler handler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {                       	
        	String importCount = "Import Completed.";

        	String text = "";
        	if (msg.arg1 == 1) {        	
        		 if(importFailed)
        			 text = "Import failed...";
        		 else {           		        		
        		     text = importCount;
        		 }        
        	}        		
        	// arg1 of 2 reports missing storage space; 1 reports that the import finished.
        	if(msg.arg1 == 2) {
        		text = "Import failed due to storage space not available";
        	}
        	
 		    final Dialog dialog = new Dialog(AlbumsImportActivity.this, R.style.FullHeightDialog);
 	        dialog.setContentView(R.layout.activity_alert_message_box);
 	        dialog.setCancelable(true);
 	        TextView tv = (TextView)dialog.findViewById(R.id.tvAlertMessage);
 	        final Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
 	        tv.setText(text);    
 	        
 	        dialogButton.setOnClickListener(new OnClickListener() 
 	        {
 	            @Override
 	            public void onClick(View v) 
 	            {                	               		
 	                dialog.dismiss();
 	                
 	                if(isPhotoMode) 
 	                {
 	                    startActivity(new Intent(context, PhotoGalleryActivity.class));
 					}
 					else 
 					{
 						// Which screen is opened depends on the mode when OK is pressed, not when
 						// the import began.
 						startActivity(new Intent(context, AlbumsPhotosGalleryActivity.class));
 					}
 	                finish();
 	            }
 	        });
 	        
 	        hideProgress();  	        
 	        
 	        // Both a completion message and a failure message are shown in the dialog.
 	        	dialog.show(); 	       	
        }
    };
	
    /**
     * counts how many photos are currently selected for import
     */
	private void countSelected()
	{		
		selectedCount = 0;
		for ( int i=0 ; i<photos.size() ; i++ ) {
		    Photo2 photo = (Photo2)photos.get(i);
		    if ( photo.isSelected() )
		        selectedCount++;
		}
	}
	
	/**
	 * shows a progress dialog during import
	 */
	private void showProgress()
	{
		progressDialog = ProgressDialog.show(AlbumsImportActivity.this, null, "Please be patient... this may take a few moments...",true);
	}
	
	/**
	 * hides the progress dialog
	 */
	final void hideProgress()
	{
		if(progressDialog != null && progressDialog.isShowing())
		progressDialog.dismiss();		
	}
	
	/**
	 * Scans allPhotos and groups them by folder into photoGroups.
	 * Also records the first selected photo path in selectedPaths.
	 * Called before import to build the actual file list from the user's selection.
	 */
	private boolean prepareSelection()
	{
		boolean photoExists = false;			
		
		photoGroups.clear();
		
		// Index i serves for both albums and folderPaths, which relies on loadPhotos adding to the
		// two lists together and in the same order.
		for(int i = 0;i < albums.size();i++)
		{				    	
			ImportFolderItem album = (ImportFolderItem)albums.get(i);
			if(album.isSelected())
			{
			
		        // A fresh list for each selected album, so every entry in photoGroups is its own
		        // list; afterwards photos holds only the last selected album's group.
		        photos = new ArrayList();
		        
		        for (Object allPhotosObj : allPhotos) 
				{
					Photo2 photo = (Photo2) allPhotosObj;
					File f = new File(photo.getPath());
					// Matches only when the photo's parent directory string equals the folder path
					// exactly; a subfolder or a trailing separator gives no match.
					if((folderPaths.get(i)).equals(f.getParent()))
					{					
				        photos.add(photo);
					}					
					
					// Runs once for each photo in allPhotos, so every photo gathered so far is
					// marked selected again on each pass; the effect is that each group ends up
					// fully selected.
					for(int j = 0; j < photos.size();j++)
			        {
				        Photo2 photo1 = (Photo2) photos.get(j);
				        photo1.setSelected(true);
			        }
				}
			
				// photoGroups is cleared at the start of each call, so it holds only this
				// selection's groups.
				photoGroups.add(photos);
			}
		}
		// selectedPaths takes every selected photo of all groups (or of the visible list), so the
		// space check in btnImportOnClick measures the whole import.
		selectedPaths.clear();
		
		for (Object groupObj : photoGroups) {
			if (groupObj == photos)
				continue;
			for (Object groupPhotoObj : (List) groupObj) {
				Photo2 groupPhoto = (Photo2) groupPhotoObj;
				if (groupPhoto.isSelected())
					selectedPaths.add(groupPhoto.getPath());
			}
		}
		
		for ( int i=0 ; i<photos.size() ; i++ ) {
		    Photo2 photo = (Photo2)photos.get(i);
		    if ( photo.isSelected() )
		    {
		    	selectedPaths.add(photo.getPath());
		    	photoExists = true;
		    }
		}
		
		// False when no album is selected or the last selected album has no photos;
		// btnImportOnClick then shows the "nothing selected" dialog.
		return photoExists;
	}
	
	/**
	 * Toggles all photos in the current photos list between selected and deselected state.
	 * Also updates the Select All button background to show current state.
	 */
	private void toggleSelectAll()
	{
		if(allSelected)
		{
			for(int i = 0; i < photos.size();i++)
	        {
		        Photo2 photo = (Photo2) photos.get(i);
		        photo.setSelected(false);
	        }
			allSelected = false;
			
			if(AppState.isLightTheme(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
			}
			else if(AppState.isDarkTheme(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
			}
			else {
				selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn);
			}
		}
		else
		{
			for(int i = 0; i < photos.size();i++)
		        {
			        Photo2 photo = (Photo2) photos.get(i);
			        photo.setSelected(true);
		        }
			allSelected = true;
			
			if(AppState.isLightTheme(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
			}
			else if(AppState.isDarkTheme(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
			}
			else 
			{
				selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn_click);
			}
		}
	}
	
	private boolean allSelected = false;
	/**
	 * extracts just the filename from a full path (e.g. "/sdcard/photos/img.jpg" → "img.jpg")
	 */
	public String getFileName(String folderPath1 ) 
	{
		// Only the character at index 1, '/', is used as the separator.
		String fname = " /";
		int i;
		// Stops before index 0, so a path whose only slash is at the start gives "". For
		// "/a/b.jpg" the slash at 2 is found and "b.jpg" returned.
		for(i=folderPath1.length()-1;i>0;i--) {
			if( folderPath1.charAt(i) == fname.charAt(1) )
				return (folderPath1.substring(i+1,folderPath1.length()));
	    }			
	    return "";
	}
	
	public void setupAlbumAdapter() {
		albumsAdapter = new AlbumAdapter(context,
				android.R.layout.simple_list_item_1,
				albums,false,false
		);
	   
		albumsGrid.setAdapter(albumsAdapter);
	}
	
	/**
	 * Imports all selected photos from one source folder into FolderLock.
	 * For each selected photo: copies to FolderLock storage, saves DB record,
	 * and removes its entry from the MediaStore.
	 * @param albumIndex index in photoGroups
	 */
	 void importAlbum(int albumIndex)
	{
		AppState.dataChanged = true;
		AppState.activityActive = true;
		
        List photosCopy = (List) photoGroups.get(albumIndex);
        
        for(int i = 0; i < photosCopy.size();i++)
        {
            Photo2 photo = (Photo2) photosCopy.get(i);
        	if(photo.isSelected())
        	{						        			        	
				File fromFile = new File(photo.getPath());
				File toFile = new File(StoragePaths.rootPath + StoragePaths.pathSeparator + folderName +"/");
				try {
					// An empty returned path means no database row is written, but the MediaStore
					// entry is still removed below.
					String newFilePath = FileUtils.copyFile(AlbumsImportActivity.this, fromFile, toFile);	
					if(newFilePath.length() > 0)
						saveImageRecord(getFileName(photo.getPath()), photo.getPath(), newFilePath );
					
					// Drops the original from the device gallery index so it no longer shows in
					// other apps; a failure here is only logged and does not mark the import as
					// failed.
					try{
					    //delete image from media store after copying to proprietary folder
					    getContentResolver().delete(
							Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] { fromFile.getPath() });					        					    										
					
					}catch(Exception e){
						e.printStackTrace();
					}
					
				} catch (IOException e1) {
					// Marks the whole run as failed; the handler then shows the failure message,
					// and the loop goes on with the next photo.
					importFailed = true;
					
					e1.printStackTrace();
				}  
			}
		}	       
	}
	
	/**
	 * Saves a record for a freshly copied photo into the PhotoDatabase.
	 * @param fileName filename of the imported photo
	 * @param fromPath original device path before copy
	 * @param filePath new path inside FolderLock storage
	 */
	 void saveImageRecord(String fileName,String fromPath, String filePath) 
	{				
		Log.d("Path", filePath);
		
		Photo p = new Photo();
		p.setName(fileName);
		p.setPath(filePath);
		p.setOriginalPath(fromPath);
		p.setAlbumId(albumId);
				  
		// Opens and closes its own connection for each photo; a failed insert only prints a
		// message, so the copied file stays without a row.
		PhotoDatabase pdb = new PhotoDatabase(context);
		try{
		pdb.openWritable();
		pdb.addPhoto(p);
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		finally{
			if(pdb != null)
				pdb.close();
		}
	}
	
	/**
	 * Queries MediaStore for all photos on the device.
	 * Groups them by their parent folder path and populates the albums list.
	 */
	public void loadPhotos()
	{
		try {
			// Below the SDK level in AppState a storage-wide scan broadcast is sent; otherwise
			// MediaScannerConnection is used. Either way the scan is not awaited, so the query
			// below sees the index as it stands now.
			if(Build.VERSION.SDK_INT < AppState.mediaScanBroadcastSdk)
			{
			   this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			   this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			else {
				MediaScannerConnection.scanFile(this, new String[] {
			            Environment.getExternalStorageDirectory().toString() }, null,
			            new OnScanCompletedListener()
			    		{
			                public void onScanCompleted(String path, Uri uri) 
			                {
			                    
			                }
			    });
			}
		    
		    String[] projection = { Images.Thumbnails.DATA, 
		            Images.Media._ID };

		    cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		            projection, // Which columns to return
		            null, // Return all rows
		            null, 
		            "_id");

		    idColumnIndex = cursor.getColumnIndex(Images.Media._ID);
		    
		    photoCount = cursor.getCount();		    
		   for (int i = 0; i < photoCount; i++) 
		   {
		        cursor.moveToPosition(i);
		        int dataColumnIndex = cursor.getColumnIndex(
		                Images.Media.DATA);		        
		        
		        File f = new File(cursor.getString(dataColumnIndex));
		        // MediaStore can list files that are already gone; those rows are skipped, so
		        // photoCount may be larger than allPhotos.
		        if(f.exists())
		        {		  
			        Photo2 photo = new Photo2();	
			        photo.setPath(cursor.getString(dataColumnIndex));
			        photo.setSelected(false);
			        photo.setThumbnail((Bitmap) null);
					allPhotos.add(photo);				
					
					ImportFolderItem album = new ImportFolderItem();	      

					File f1 = new File(photo.getPath());
				    // A folder becomes an album on its first existing photo, and that photo
				    // becomes the album thumbnail.
				    if(!(folderPaths.size() > 0) || !folderPaths.contains(f1.getParent()))
					{
				    	album.setFolderPath(f1.getParent());
						album.setThumbnailPath(cursor.getString(dataColumnIndex));
						
						//add the folder object to the albums list
				        albums.add(album);
						
				        //also save the folder path stored in a separate array for reference
						folderPaths.add(f1.getParent());				
					}					        
		        }
		    }			   
		}
		catch(Exception ex)
		{
			
		}
		
		if(allPhotos.size() > 0)
		{
		}
		else {
			// With no photos found, Select All and Import are disabled.
			selectAllButton.setEnabled(false);
			importButton.setEnabled(false);
		}
	}
	
	/**
	 * Creates a new Album record in the album database for the given name/folder.
	 * @param folderName display name of the new album
	 */
	public void saveFolderRecord(String folderName) 
	{					
		Album p = new Album();
		p.setName(folderName);		
		
		p.setPath(StoragePaths.rootPath + (StoragePaths.pathSeparator) + folderName);
		
		AlbumDatabase2 pdb = new AlbumDatabase2(AlbumsImportActivity.this);
	try{
	    pdb.openWritable();
		pdb.addAlbum(p);
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		finally{
			if(pdb != null)
				pdb.close();
		}
	}
	
	Button importButton;	
	
	/**
	 * Called when the user clicks the Import button.
	 * Validates that photos are selected and sufficient storage exists,
	 * then starts the background import thread.
	 */
	public void btnImportOnClick(View viewthis)
	{					
		if(prepareSelection())
		{
			// Import goes ahead only while the measured size is strictly below the free space.
			if(AppState.totalSizeOf(selectedPaths) < AppState.availableSpace())
			{
				countSelected();
				showProgress();
				// Set before starting the thread; onStop also sets it.
				AppState.backgroundTaskActive = true;
				new ImportThread(AlbumsImportActivity.this).start();		
			}
			else {
				final Dialog dialog = new Dialog(AlbumsImportActivity.this, R.style.FullHeightDialog);
		        dialog.setContentView(R.layout.activity_alert_message_box);
		        dialog.setCancelable(true);
		        TextView tv = (TextView)dialog.findViewById(R.id.tvAlertMessage);
		        final Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
		        
		        tv.setText("You have not enough space to import photo(s)");
		        
				dialogButton.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {                	               		
		                dialog.dismiss();
		            }
		        });
				
				dialog.show();	
			}
		}
		else
		{
			final Dialog dialog = new Dialog(AlbumsImportActivity.this, R.style.FullHeightDialog);
	        dialog.setContentView(R.layout.activity_alert_message_box);
	        dialog.setCancelable(true);
	        TextView tv = (TextView)dialog.findViewById(R.id.tvAlertMessage);
	        final Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
	        if(isPhotoMode)
	        {
	        	tv.setText(R.string.alert_dialog_photo_import);
	        }
	        else 
	        {
	        	tv.setText(R.string.alert_dialog_album_import);
	        }
	        
			dialogButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {                	               		
	                dialog.dismiss();
	            }
	        });
			
			dialog.show();	
		}
	}
	
	/**
	 * toggles Select All and refreshes the photo grid
	 */
	public void btnSelectAllonClick(View viewthis)
	{
		toggleSelectAll();
		
		photosAdapter = new PhotoAdapter(this, 1, photos);
        selectionGrid.setAdapter(photosAdapter);     
		photosAdapter.notifyDataSetChanged();
	}

	/**
	 * Imports every selected device folder as a new FolderLock album,
	 * then imports the selected photos when in photo mode.
	 */
	public void importSelectedAlbums()
	{
		if(albums.size() > 0)
		{
			// groupIndex counts only selected albums, matching the order in which prepareSelection
			// appended to photoGroups; counting every album would read the wrong group or run past
			// the end.
			int groupIndex = 0;
			for(int i = 0; i < albums.size(); i++)
			{
				ImportFolderItem album = (ImportFolderItem)albums.get(i);
				if(album.isSelected())
				{
					File sourceFolder = new File(album.getFolderPath());
					File targetFolder = new File(StoragePaths.rootPath + StoragePaths.pathSeparator + sourceFolder.getName());
					folderName = sourceFolder.getName();
					if(targetFolder.exists())
					{
						// pick a free folder name by appending (1) .. (99)
						for(int suffix = 1; suffix < 100; suffix++)
						{
							folderName = sourceFolder.getName() + "(" + suffix + ")";
							targetFolder = new File(StoragePaths.rootPath + StoragePaths.pathSeparator + folderName);
							if(!targetFolder.exists())
								suffix = 100;
						}
					}
					saveFolderRecord(folderName);
					if(!targetFolder.exists())
						targetFolder.mkdirs();
					
					AlbumDatabase2 albumDbHelper = new AlbumDatabase2(AlbumsImportActivity.this);
					albumDbHelper.openReadable();
					// Takes the newest album row as the destination, so saveFolderRecord must run
					// before this and the new row must be the last one added.
					albumId = albumDbHelper.getLastAlbumId();
					AppState.currentAlbumId = albumId;
					albumDbHelper.close();
					
					importAlbum(groupIndex);
					groupIndex++;
				}
			}
			// Photo mode copies the current photos list only when no album was imported above.
			if(isPhotoMode && groupIndex == 0)
				importSelectedPhotos();
		}
	}

	/**
	 * Imports the selected photos of the current photos list into the destination folder.
	 */
	void importSelectedPhotos()
	{
		AppState.dataChanged = true;
		AppState.activityActive = true;
		
		int size = photos.size();
		for(int i = 0; i < size; i++)
		{
			Photo2 photo = (Photo2) photos.get(i);
			if(photo.isSelected())
			{
				File fromFile = new File(photo.getPath());
				File toFile = new File(StoragePaths.rootPath + StoragePaths.pathSeparator + folderName +"/");
				try {
					String newFilePath = FileUtils.copyFile(AlbumsImportActivity.this, fromFile, toFile);
					
					try{
					    //delete image from media store after copying to proprietary folder
					    getContentResolver().delete(
							Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] { fromFile.getPath() });
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// Unlike importAlbum, the MediaStore entry is deleted here before the record
					// is saved.
					if(newFilePath.length() > 0)
						saveImageRecord(getFileName(photo.getPath()), photo.getPath(), newFilePath );
					
				} catch (IOException e1) {
					importFailed = true;
					
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called when the activity is created.
	 * Initializes the UI grids, loads photos from device, and sets up the album list.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.albums_import_activity);	
		
		AppState.activityActive = true;
		AppState.backgroundTaskActive = false;
		AppState.currentActivity = AlbumsImportActivity.this ;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		
		selectionGrid = (GridView)findViewById(R.id.customGalleryGrid);
		albumsGrid = (GridView)findViewById(R.id.AlbumsGalleryGrid);
		selectAllButton = (Button)findViewById(R.id.btnSelectAll);
		titleText = (TextView)findViewById(R.id.txtTopImportTitle);
	
		if ( AppState.adsEnabled ) {
			LinearLayout layout =(LinearLayout)findViewById(R.id.rootViewGroup);
			
			// Create the adView.
	      adView = new AdView(this);
	      adView.setAdUnitId(AppState.adUnitId);
	      adView.setAdSize(AdSize.g);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);				
				}
				
			});
			
			if( FileUtils.isAdAllowed(this) ) {			
				layout.addView(adView);			
			    adView.a(new com.google.android.gms.ads.d().a());
			}
		}
				
		importButton = (Button)findViewById(R.id.btnImport);
				
		albumId = getIntent().getIntExtra("ALBUM_ID",0);
		folderName =(String) getIntent().getSerializableExtra("FOLDER_NAME");
		
		if(folderName == null)
		{
			albumId = AppState.currentAlbumId;		
			
			AlbumDatabase2 albumDbHelper = new AlbumDatabase2(context);
			albumDbHelper.openReadable();
			Album album = albumDbHelper.getAlbum(Integer.toString(AppState.currentAlbumId));			
			albumDbHelper.close();
			
			// Throws if no album exists for AppState.currentAlbumId.
			folderName = album.getName();
		}
		
		folderPath = (String)getIntent().getSerializableExtra("FOLDER_PATH");
		
		// Built by string concatenation with no separator, so folderPath must start with one; a
		// null extra gives a path ending in "null".
		appFolderPath = AlbumsImportActivity.this.getFilesDir()+ folderPath;
		
		loadPhotos();	
		setupAlbumAdapter();
		
        //start with the photos of the first folder found
        for(Object allPhotosObj : allPhotos)
		{
			Photo2 photo = (Photo2)allPhotosObj;				
			File f = new File(photo.getPath());				
			// folderPaths.get(0) throws when the device has no photos, since loadPhotos then adds
			// no folders. contains() also matches parents that are substrings of the first folder
			// path.
			if(((String)folderPaths.get(0)).contains(
					f.getParent()))
			{
			photos.add(photo);
			}
		}
		
		albumsGrid.setOnItemClickListener(new OnItemClickListener()
        {        	
			@Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
				       	
				selectionGrid.setVisibility(0);
				albumsGrid.setVisibility(8);
				// The grid shows the photos of the tapped album's folder.
				photos = new ArrayList();
				for (Object allPhotosObj : allPhotos)
				{
					Photo2 photo = (Photo2) allPhotosObj;
					if (folderPaths.get(position).equals(new File(photo.getPath()).getParent()))
						photos.add(photo);
				}
				photosAdapter = new PhotoAdapter(AlbumsImportActivity.this, 1, photos);
				selectionGrid.setAdapter(photosAdapter);
				photosAdapter.notifyDataSetChanged();	
				
				selectAllButton.setVisibility(View.VISIBLE);
				if(AppState.isLightTheme(getApplicationContext()))		
				{
					if(allSelected)
						selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
					else
						selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
				}
				else if(AppState.isDarkTheme(getApplicationContext()))
				{
					if(allSelected)
						selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
					else
						selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
				}
				else 
				{
					if(allSelected)
						selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn_click);
					else
						selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn);
				}
				
				titleText.setText("Import Photos");
				// From here Back returns to the album list instead of leaving the screen.
				isPhotoMode = true;;
			}

		});
        
        registerForContextMenu(albumsGrid); 
        
        photosAdapter = new PhotoAdapter(this, 1, photos);
        selectionGrid.setAdapter(photosAdapter);		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		
		// Set before the check below so other screens treat the app as busy while this one closes.
		AppState.backgroundTaskActive = true;
				
		if(progressDialog != null && progressDialog.isShowing())
		progressDialog.dismiss();
		
		// Removes pending import results so no dialog is shown on a stopped activity.
		handler.removeCallbacksAndMessages(null);
		
		// Leaving this screen while it is the active one closes it, and goes to login when the
		// user is not logged in.
		if(AppState.activityActive && AppState.currentActivity == this)
		{
					
			if(!AppState.loggedIn)
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));	
				
			finish();
		}	
					
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		 
        // Back returns from photo mode to the album list, otherwise leaves the import screen
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {

			if(isPhotoMode)
    		{
        		// Clearing activityActive stops onStop from treating the following leave as a lock
        		// event.
        		AppState.activityActive = false;
        		isPhotoMode = false;
        		titleText.setText("Import Albums");
        		albumsGrid.setVisibility(View.VISIBLE);
        		selectionGrid.setVisibility(View.INVISIBLE);
        		selectAllButton.setVisibility(View.INVISIBLE);
				
				// Deselects the visible photos so a later album import does not keep a photo-mode
				// selection.
				for(int i = 0; i < photos.size();i++)
		        {
			        Photo2 photo = (Photo2) photos.get(i);
			        photo.setSelected(false);
		        }				
				allSelected = false;
				return true;
    		}
    		else
    		{
    			AppState.activityActive = false;

    			startActivity(new Intent(AlbumsImportActivity.this, AlbumsPhotosGalleryActivity.class ));

    			finish();
    		}
        }
        return super.onKeyDown(keyCode, event);
    }
}

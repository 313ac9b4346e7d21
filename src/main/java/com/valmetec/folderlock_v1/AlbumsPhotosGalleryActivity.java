/*
 * Activity that shows the photos of one album in a grid beside a list of all albums, and lets the
 * user add photos with the camera, select photos to delete, move or unhide them, and create,
 * rename or delete albums. The album shown is chosen by the shared AppState.currentAlbumId.
 * onCreate resolves that id, falling back to the first album when it is 0, then loads photo rows
 * through PhotoDatabase and album rows through AlbumDatabase2 and attaches listener objects to the
 * buttons, lists and grid. Selection lives in the selected flag of each AlbumPhoto in photoList,
 * so the bulk operations scan that list for flagged entries. Album changes restart the activity
 * after clearing AppState.lockOnStop. onStop sends the user to the login screen when lockOnStop is
 * still set and this instance is AppState.currentActivity.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valmetec.folderlock_v1.adapters.AlbumListAdapter;
import com.valmetec.folderlock_v1.data.database.AlbumDatabase2;
import com.valmetec.folderlock_v1.model.AlbumPhoto;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements GridModeListener so the TouchInterceptor built in onCreate can call setColumnCount
 * and onTap on this activity.
 */
public class AlbumsPhotosGalleryActivity extends Activity implements GridModeListener{
	/**
	 * Holds the result of the latest getAlbumByName lookup; if that lookup throws, the previous
	 * value stays and is returned again.
	 */
	private com.valmetec.folderlock_v1.model.Album currentAlbum;

	/**
	 * Replaced with a new instance by loadFolders, deletePhotosByAlbum and onUnhideRequested on
	 * each call.
	 */
	private com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDatabase;
	/**
	 * Replaced with a new instance by getAlbumByName and loadAlbums on each call.
	 */
	private com.valmetec.folderlock_v1.data.database.AlbumDatabase2 albumDatabase;
	
	/**
	 * Request code sent with the camera intent in launchCamera and matched in onActivityResult.
	 */
	private static int captureRequestCode = 1;
	/**
	 * File Uri of capturedFile, handed to the camera as the output location.
	 */
	private Uri captureUri;
	/**
	 * Camera target created by launchCamera; onActivityResult moves it into the album folder and
	 * uses its name and absolute path for the new photo row.
	 */
	private File capturedFile;
	/*UI variables*/
	Dialog folderPickerDialog;
	/**
	 * Grid of the current album's photos; its adapter is replaced, not updated, whenever selection
	 * mode or the photo list changes.
	 */
	GridView photoGrid;
	
	ListView albumListView;
	/**
	 * Toolbars swapped by edit mode: defaultLayout shows outside edit mode, editLayout and
	 * showHideLayout belong to edit mode.
	 */
	LinearLayout showHideLayout,editLayout,defaultLayout,listViewsLayout,mainLayout;
	/**
	 * Built once in onCreate: hiddenHeightParams collapses a view to zero height,
	 * hiddenWidthParams to zero width, albumListParams gives the album list weight 2, and both
	 * grid params give the grid weight 1.
	 */
	LinearLayout.LayoutParams wrapParams,hiddenHeightParams,hiddenWidthParams,albumListParams,
	gridParamsThree,gridParamsTwo;
	LinearLayout albumListLayout,gridLayout;
	
	Button addGalleryButton,unhideButton,moreMenuButton,moreButton,shareButton;
	
	
	/**
	 * editToggle enters and leaves edit mode and is disabled when the album has no photos;
	 * selectAllToggle is reset whenever edit mode is left.
	 */
	ToggleButton editToggle,selectAllToggle;
	ImageView cloudIcon;
	
	AdView adView;

	/**
	 * Count of selected photos, recomputed from zero by each collectSelectedPaths call.
	 */
	int selectedCount;
	
	/**
	 * Names of albums other than the current one, filled in onUnhideRequested; an empty array
	 * selects the no-folder alert there.
	 */
	private String[] folderNames;
	String albumName,albumPath;
	String newAlbumName;
	
	 /**
	  * Album objects from AlbumDatabase2.getAllAlbums, with cover bitmaps set by loadAlbums.
	  */
	 ArrayList albumList;
	 
	 com.valmetec.folderlock_v1.adapters.AlbumListAdapter albumAdapter;
	 com.valmetec.folderlock_v1.adapters.PhotoGridAdapter photoAdapter;
	 PopupWindow moreMenuWindow;
	 
	 TextView albumNameView;
	
	final Context context = this;
	int albumId;
	protected String albumTitle;
	
	/**
	 * Paths of the selected photos, cleared and refilled by collectSelectedPaths.
	 */
	ArrayList selectedPaths = new ArrayList();
	
	/**
	 * Photo count of the current album from the last loadPhotos call; it decides whether
	 * editToggle is enabled.
	 */
	private int photoCount = 0;
	/**
	 * Other albums offered by the move picker; loadFolders sets it just before showFolderPicker
	 * reads it.
	 */
	List folderList = null;
	
	/**
	 * Static, so the dialog shown by whichever showWaitDialog call ran last is the one
	 * dismissWaitDialog and onPause close, whatever instance created it.
	 */
	public static ProgressDialog progressDialog = null;
	
	/**
	 * AlbumPhoto rows of the current album; their selected flags are the selection state read by
	 * every bulk operation.
	 */
	List photoList;
	
	/**
	 * gridExpanded is true while the album list is visible and the grid has 2 columns.
	 * addMenuShown and moreMenuShown pick the show or dismiss branch of the matching popup handler
	 * on each press.
	 */
	boolean gridExpanded=true,addMenuShown=false,moreMenuShown=false;
	
	/**
	 * Receives every touch through dispatchTouchEvent and calls back into setColumnCount and
	 * onTap.
	 */
	private TouchInterceptor touchInterceptor;
	
	/**
	 * All pending callbacks and messages on this handler are removed in onPause.
	 */
	Handler uiHandler=new ActivityHandler(this);
	
	/* Select or deselect all photos */
	private void setAllSelected(boolean isChecked)
	{
		// Both branches set every photo's flag to isChecked. The adapter is then rebuilt with true
		// as its last argument, the value refreshPhotoAdapter uses in action mode, so the grid
		// stays in that mode even after deselecting all.
		if(isChecked==true)
		{
			for(int i = 0; i < photoList.size(); i++)
			  {
				((AlbumPhoto)photoList.get(i)).setSelected(true);
			  }
		}else
		{
			for(int i = 0; i < photoList.size(); i++)
			  {
				((AlbumPhoto)photoList.get(i)).setSelected(false);
			  }
		}

		/* Set Adapter */
		photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
				photoList, true); 
		// A fresh adapter rebuilds every grid cell from the updated flags; the notify call that
		// follows acts on this new adapter.
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows an indeterminate progress dialog with no title and stores it in the static
	 * progressDialog; onCreate uses this variant when AppState.isFirstTaskRunning is set on entry.
	 */
	final void showWaitDialogFirst()
	{
		progressDialog = ProgressDialog.show(AlbumsPhotosGalleryActivity.this,null,"Please be patient... this may take a few moments...",true);
	}
	
	/**
	 * Same dialog as showWaitDialogFirst; onCreate uses it when AppState.isSecondTaskRunning is
	 * set.
	 */
	final void showWaitDialogSecond()
	{
		progressDialog = ProgressDialog.show(AlbumsPhotosGalleryActivity.this,null,"Please be patient... this may take a few moments...",true);
	}
	
	/**
	 * Same dialog as showWaitDialogFirst; onCreate uses it when AppState.isThirdTaskRunning is
	 * set.
	 */
	final void showWaitDialogThird()
	{
		progressDialog = ProgressDialog.show(AlbumsPhotosGalleryActivity.this,null,"Please be patient... this may take a few moments...",true);
	}
	
	/**
	 * Same dialog as showWaitDialogFirst; onCreate checks isFourthTaskRunning before any other
	 * task flag.
	 */
	private void showWaitDialogFourth()
	{
		progressDialog = ProgressDialog.show(AlbumsPhotosGalleryActivity.this,null,"Please be patient... this may take a few moments...",true);
	}
	
	/* Dismisses wait progress dialog */
	final void dismissWaitDialog()
	{
		// Checking for null and isShowing makes this a no-op before any dialog exists or after
		// onPause has already dismissed it.
		if (progressDialog!=null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	/**
	 * Same dialog as the others; runBackgroundTask shows it before starting its worker thread.
	 */
	private void showWaitDialogFifth()
	{
		progressDialog = ProgressDialog.show(AlbumsPhotosGalleryActivity.this,null,"Please be patient... this may take a few moments...",true);
	}
	
	/* Call Media Scanner on SDCard */
	final void scanExternalStorage()
	{
         // Asks the media scanner to scan the external storage root; with a null mime type list
         // the scanner infers types, and MediaScanCallback receives the completion callback.
         MediaScannerConnection.scanFile(this, 
        		 new String[] { Environment.getExternalStorageDirectory().toString() }, null, 
                 new MediaScanCallback(AlbumsPhotosGalleryActivity.this)); 
	}
	
	
	/* Load the PhotoList */
	final void loadPhotos()
	{
		// The list is replaced wholesale by the result of getPhotos for AppState.currentAlbumId,
		// not for the albumId field.
		photoList = new ArrayList();

		com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDb = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);

		photoDb.open();
		
		// The count comes from its own query rather than from the size of the fetched list.
		photoCount = photoDb.getPhotoCount(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId);

		photoList = photoDb.getPhotos(AppState.currentAlbumId); 
		
	
	photoDb.close();
	
	// Edit mode is reachable only when the album has photos: a count of 0 disables the toggle, any
	// positive count enables it.
	if(photoCount > 0)
	{
		editToggle.setEnabled(true);
	}else
	{
		editToggle.setEnabled(false);
	}
}

	private void loadFolders()
	{	
		// folderList is read while the database is open, and showFolderPicker runs before close;
		// any exception is printed, and the picker is not shown if the exception comes before it.
		photoDatabase = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);

		try
		{
			photoDatabase.openWritable();
			folderList = photoDatabase.getOtherAlbums(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId); 
			
			showFolderPicker();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			// The null check is always true here because the instance was assigned just above;
			// close still runs after a failure.
			if (photoDatabase != null)
			{
				photoDatabase.close();
			}
		}
	}

	final boolean hasSelectedPhotos()
	{
		// Stops at the first selected photo; an empty photoList returns false.
		boolean blnIsSelected = false;
		
		for(int i = 0; i < photoList.size(); i++)
		{
			if(((AlbumPhoto)photoList.get(i)).isSelected()==true)
			{
				blnIsSelected = true;
				break;
			}
		}
		
		return blnIsSelected;
	}
	
	final void collectSelectedPaths()
	{
		// Both outputs are reset first, so a second call never double counts. Example: photos 1
		// and 3 of 4 selected gives two paths and selectedCount 2.
		selectedPaths.clear();
		selectedCount=0;

		for(int i = 0; i < photoList.size(); i++)
		  {
			if(((AlbumPhoto)photoList.get(i)).isSelected()==true)
			{
				selectedPaths.add(((AlbumPhoto)photoList.get(i)).getPath());
			    selectedCount++;
			}
		 }
	}
	
	public void exitEditMode()
	{
		// Runs only in edit mode. refreshPhotoAdapter(false) clears every selection flag before
		// the toolbars are switched back. onResume calls this method, so returning to the activity
		// always leaves selection mode.
		if (editToggle.isChecked())
		{
			refreshPhotoAdapter(false);
	
			// Hide field icons...
			editToggle.setChecked(false);
			defaultLayout.setVisibility(View.VISIBLE); 
			editLayout.setVisibility(View.INVISIBLE); 
			
			selectAllToggle.setChecked(false);
			
			// Hide Unhide and >> icons...
			defaultLayout.setVisibility(View.VISIBLE); 
			showHideLayout.setVisibility(View.INVISIBLE);
			// Collapsing the bar to zero height, not just making it invisible, releases the space
			// it took in the layout.
			showHideLayout.setLayoutParams(hiddenHeightParams);
			
			cloudIcon.setVisibility(View.VISIBLE);		
		}
		
	}
		
	void deleteAlbum(int AlbumId)
	{
		com.valmetec.folderlock_v1.data.database.AlbumDatabase2 albumDb = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(AlbumsPhotosGalleryActivity.this);
		try
		{
			// Only the album row is deleted here; deleteAlbumFolder removes the folder on disk
			// separately.
			albumDb.openWritable();
			albumDb.deleteAlbum(AlbumId); 
			// Cleared before restarting so onStop of this finishing instance does not route to the
			// login screen.
			com.valmetec.folderlock_v1.utilities.AppState.lockOnStop = false;
			Toast.makeText(AlbumsPhotosGalleryActivity.this, "Album deleted successfully", Toast.LENGTH_SHORT).show();
			// currentAlbumId is cleared so the restarted activity falls back to the first album, and
			// the selected list index is stepped back by one for the restarted activity.
			com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId=0;
			// loadAlbums in the restarted instance overwrites this index when it finds the album
			// whose id matches the resolved currentAlbumId.
			com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex--;
			Intent intent = new Intent(AlbumsPhotosGalleryActivity.this,AlbumsPhotosGalleryActivity.class);
			startActivity(intent);
			finish();
		}
		catch (Exception e)
		{
			// An exception before startActivity leaves this instance running, and the failure is
			// only printed.
			System.out.println(e.getMessage());
		}
		finally
		{
			if (albumDb != null)
			{
				albumDb.close();
			}
		}
		
		
		
	}
	
void updateAlbum(int AlbumId,String AlbumName)
{
	// The path is rebuilt from the new name, e.g. name Trips gives storageRoot + photosFolder +
	// Trips, with no separator added between photosFolder and the name.
	com.valmetec.folderlock_v1.model.Album album = new com.valmetec.folderlock_v1.model.Album();
	album.setId(AlbumId);
	album.setName(AlbumName);
	album.setPath(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+AlbumName);
	
	com.valmetec.folderlock_v1.data.database.AlbumDatabase2 albumDb = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(AlbumsPhotosGalleryActivity.this);
	try
	{
		albumDb.openWritable();
		albumDb.updateAlbum(album); 
	
		// Same restart pattern as deleteAlbum: lockOnStop off, start a fresh instance, finish this
		// one.
		com.valmetec.folderlock_v1.utilities.AppState.lockOnStop = false;
		Intent intent = new Intent(AlbumsPhotosGalleryActivity.this,AlbumsPhotosGalleryActivity.class);
		startActivity(intent);
		finish();
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (albumDb != null)
		{
			albumDb.close();
		}
	}
		
	
}

void confirmDeleteAlbum(final int AlbumId,final String AlbumName,int index,final String AlbumPath)
{
	final Dialog dialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
	dialog.setContentView(R.layout.activity_confirmation_message_box);
	dialog.setCancelable(true);
	
	TextView messageText = (TextView) dialog.findViewById(R.id.tvmessagedialogtitle);
	// Names over 9 characters are cut to their first 8 plus '..': Holidays2020 (12 characters)
	// shows as Holidays..?; a name of exactly 9 characters shows in full.
	if(AlbumName.length() > 9){
		String str = AlbumName.substring(0, 8);
		messageText.setText("Are you sure you want to delete "+str+"..?");
	}else{
		messageText.setText("Are you sure you want to delete "+AlbumName+"?");
	}
	
	Button yesButton = (Button) dialog.findViewById(R.id.bmessageDialogYes);
	
	// The yes listener gets the id, name, path and list index of the album, plus the dialog; the
	// no listener gets only the dialog.
	yesButton.setOnClickListener(new DeleteAlbumConfirmListener(AlbumsPhotosGalleryActivity.this,AlbumId,AlbumName,AlbumPath,index,dialog));
		
	Button noButton = (Button) dialog.findViewById(R.id.bmessageDialogNo);

	noButton.setOnClickListener(new DeleteAlbumCancelListener(AlbumsPhotosGalleryActivity.this,dialog));
	
	dialog.show();
}

void deleteAlbumFolder(final int AlbumId,final String AlbumName,final String AlbumPath)
{
	// The File is built before deleteAlbum runs, since that call starts a new instance and
	// finishes this one.
	File delFolder = new File(AlbumPath);
	deleteAlbum(AlbumId);
	try {
		// The folder is removed after the row; an IOException here is only printed, and the row is
		// already gone by then.
		FileUtils.deleteFolder(delFolder, this);
		Toast.makeText(AlbumsPhotosGalleryActivity.this, "Album Deleted Successfully", Toast.LENGTH_SHORT).show();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
}

void renameAlbum(int AlbumId,String oldAlbumName,String newAlbumName,String AlbumPath)
{
	File myFile1 = new File(AlbumPath); 
	// Nothing happens when the current album folder at AlbumPath is missing.
	if(myFile1.exists()){
		String newFolderPath = com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+newAlbumName;
		myFile1 = new File(newFolderPath); 
		// A folder that already exists under the new name blocks the rename with a toast.
		if(myFile1.exists()){
			Toast.makeText(AlbumsPhotosGalleryActivity.this, "\""+newAlbumName+"\" already exist",Toast.LENGTH_SHORT).show();
			return;
		}else{
			String oldFolderPath = com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+oldAlbumName;
			// The source folder is built from the old name under storageRoot + photosFolder and
			// created if missing, so renameTo has something to move.
			File View = new File(oldFolderPath);
			if (!View.exists()) {
				View.mkdirs();
			}
			final File realname = new File(newFolderPath);   
			// The database row is updated only when File.renameTo reports success; updateAlbum
			// then restarts the activity.
			if(View.renameTo(realname)){
				updateAlbum(AlbumId,newAlbumName);	
				Toast.makeText(AlbumsPhotosGalleryActivity.this, "Album renamed successfully",Toast.LENGTH_SHORT).show();				
			}
		}
	}
}

public void updatePhoto(com.valmetec.folderlock_v1.model.AlbumPhoto photo,String filePath,int AlbumId)
{
	// The passed AlbumPhoto is changed in place before the write, so it keeps the new path and
	// album id even if the write fails.
	photo.setPath(filePath);
	photo.setAlbumId(AlbumId);
	
	com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDb = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(AlbumsPhotosGalleryActivity.this);
	
	try
	{
		photoDb.openWritable();
		photoDb.updatePhoto(photo); 
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (photoDb != null)
		{
			photoDb.close();
		}
	}
}

/**
 * Inserts an album row with a path of storageRoot + photosFolder + name; no id is set, and
 * renameDuplicateFolders reads the new id back with getLastAlbumId.
 */
public void insertAlbum(String albumName1){
	com.valmetec.folderlock_v1.model.Album album = new com.valmetec.folderlock_v1.model.Album();
	album.setName(albumName1);
	album.setPath(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+albumName1);
	
	AlbumDatabase2 db = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(context);
	try
	{
		db.openWritable();
		db.insertAlbum(album); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (db != null)
		{
			db.close();
		}
	}
}

public void unhideAlbumFiles(String albumName,int newAlbumId){	  
	// Lists the plain files of the folder and registers each one as a photo of newAlbumId;
	// subfolders are skipped.
	String path = com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+"/"+albumName;
	File directory = new File(path); 
	File[] files = directory.listFiles(); 
	for (File file : files)  {
		if (file.isFile())  {
			String sourceFilePath = file.getAbsolutePath();
			
			String fileNamewithExt = FileUtils.getFileName(sourceFilePath);
			
			String FileNamewithHash1 = FileUtils.getFileName(sourceFilePath);
			
			// A file whose name lacks '#' is renamed on disk to the FileUtils.hideExtension form
			// of its name.
			if(!FileNamewithHash1.contains("#")){
				String ext = FileUtils.hideExtension(FileNamewithHash1);
				
				File child_file  = new File(sourceFilePath);
				child_file.renameTo(new File(child_file.getParent()+"/"+ext) );	
			}
			
			// Names containing '#' are converted with FileUtils.restoreExtension before being
			// stored; insertPhotoRecord hides the extension again when it builds the file path.
			if(fileNamewithExt.contains("#")){
				fileNamewithExt = FileUtils.restoreExtension(fileNamewithExt);
			}
	    	
			// The original path points into a fixed folder under the external storage root, named
			// after the file.
			insertPhotoRecord(albumName,fileNamewithExt,Environment.getExternalStorageDirectory().getPath()+"/FolderLock Unhide Files/"+fileNamewithExt,newAlbumId);
		}
	}   
}

/**
 * Inserts a row under the albumId field, the album read in onCreate, not AppState.currentAlbumId.
 */
public void insertPhoto(String photoName,String photoPath,String photoOriginalPath){
	
	AlbumPhoto photo = new com.valmetec.folderlock_v1.model.AlbumPhoto();
	
	photo.setName(photoName);
	photo.setPath(photoPath);
	photo.setOriginalPath(photoOriginalPath);
	photo.setAlbumId(albumId);
	
	com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDb = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);
	
	try
	{
		photoDb.openWritable();
		photoDb.insertPhoto(photo); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (photoDb != null)
		{
			photoDb.close();
		}
	}
	
}

public void insertPhotoRecord(String albumName2,String fileNamewithExt,String photoOriginalPath,int albumId2){
	
	com.valmetec.folderlock_v1.model.AlbumPhoto photo = new com.valmetec.folderlock_v1.model.AlbumPhoto();

	// A name that already contains '#' is used as the stored file name unchanged; any other name
	// is put into hidden-extension form.
	String albumFilePath = fileNamewithExt;
	if(!albumFilePath.contains("#")){
		albumFilePath = FileUtils.hideExtension(fileNamewithExt);
	}
	
		String filePath = com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+albumName2+"/"+albumFilePath;
	
		// At or above AppState.minSdkForSecondaryStorage the path is rebuilt on
		// secondaryStorageRoot instead of storageRoot.
		if(Build.VERSION.SDK_INT >= com.valmetec.folderlock_v1.utilities.AppState.minSdkForSecondaryStorage){
				filePath = com.valmetec.folderlock_v1.utilities.StoragePaths.secondaryStorageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+albumName2+"/"+albumFilePath;
		}	

	// The stored name is the name as passed in, while the path carries the hidden-extension form.
	photo.setName(fileNamewithExt);
	photo.setPath(filePath);
	photo.setOriginalPath(photoOriginalPath);
	photo.setAlbumId(albumId2);

	com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDb = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);

	try
	{
		photoDb.openWritable();
		photoDb.insertPhoto(photo); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (photoDb != null)
		{
			photoDb.close();
		}
	}
	
}

void refreshPhotoAdapter(boolean isActionMode){
	// With false, every selection flag is cleared first and the adapter is built with false; with
	// true, the flags are kept and the adapter is built with true.
	if(isActionMode == false){
		for(int i = 0; i < photoList.size(); i++){
	        ((AlbumPhoto)photoList.get(i)).setSelected(false);
	    }

		photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
				photoList, false); 
	}
	else
	{
		photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
				photoList, true); 
	}

	// Either way a new adapter replaces the old one rather than refreshing it.
	photoGrid.setAdapter(photoAdapter);
	photoAdapter.notifyDataSetChanged();
}

public com.valmetec.folderlock_v1.model.Album getAlbumByName(String AlbumId)
{
	// The string argument goes to AlbumDatabase2.getAlbumByName; movePhotosToFolder passes the
	// chosen folder name.
	albumDatabase = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(context);

	try
	{
		albumDatabase.open();
		currentAlbum = albumDatabase.getAlbumByName(AlbumId); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (albumDatabase != null)
		{
			albumDatabase.close();
		}
	}
	
	// Returns the previous currentAlbum if the lookup threw.
	return currentAlbum;
}

public void loadAlbums()
{
	albumDatabase = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(context);

	try
	{
		albumDatabase.open();
		// The list is reloaded from the database on every call, not merged with the previous one.
		albumList = (ArrayList)albumDatabase.getAllAlbums(); 
		
		Iterator iterator = albumList.iterator();
		// Starts at -1 so the first album gets index 0 after the increment; e.g. ids 4, 7, 9 with
		// currentAlbumId 7 give selectedAlbumIndex 1.
		int index = -1;
		
		while(iterator.hasNext())
		{
			com.valmetec.folderlock_v1.model.Album album = (com.valmetec.folderlock_v1.model.Album)iterator.next();
			// Each cover opens its own PhotoDatabase through loadAlbumCover, one per album.
			album.setCover(this.loadAlbumCover(album.getId()));
			index++;
			
			// If no id matches, selectedAlbumIndex keeps whatever value it had before this call.
			if(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId == album.getId())
		 	{
		 		com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex = index;
		 	}
		}
		
		// The adapter and setSelection both get the index computed above, so the list opens
		// scrolled to the current album.
		albumAdapter = new AlbumListAdapter(context, android.R.layout.simple_list_item_1, 
				albumList,com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex); 
		
		albumListView.setAdapter(albumAdapter);
		albumListView.setSelection(com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex);
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (albumDatabase != null)
		{
			albumDatabase.close();
		}
	}
}
public void deletePhotosByAlbum(int talbumId)
{
	photoDatabase = new


	com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);
	
	try
	{
		photoDatabase.openWritable();
		// Callers pass a photo's id, which is handed to PhotoDatabase.deletePhoto.
		photoDatabase.deletePhoto(talbumId); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (photoDatabase != null)
		{
			photoDatabase.close();
		}
	}
	
}

void showRenameAlbumDialog(int AlbumId,String oldAlbumName,String AlbumPath){
	final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
	dialog.setContentView(R.layout.customfolderdialog);
	
	TextView txtTitle = (TextView) dialog.findViewById(R.id.lbladdfolder);
	txtTitle.setText("Rename Album");
	
	EditText et = (EditText)dialog.findViewById(R.id.txtAddFolder);
	Button saveButton = (Button) dialog.findViewById(R.id.btnDialogSave);
	et.setHint("Album Name");
	
	// The field starts with the old name; the save listener receives the field, id, old name and
	// path, and reads the new name from the field.
	et.setText(oldAlbumName);
	
	saveButton.setOnClickListener(new RenameAlbumSaveListener(this,et,AlbumId,oldAlbumName,AlbumPath));	
	
	Button cancelButton = (Button) dialog.findViewById(R.id.btnDialogCancel);

	cancelButton.setOnClickListener(new RenameAlbumCancelListener(this,dialog));
	
	dialog.show();
}
	
void movePhotosToFolder(String SourcePath,String DestinationPathWithFolder,String DestinationFolderName){

	// The destination album is looked up once by name before the loop and supplies the new album
	// id for every moved row.
	com.valmetec.folderlock_v1.model.Album destAlbum = getAlbumByName(DestinationFolderName);
	
	for(int i = 0; i < photoList.size(); i++){
		if(((AlbumPhoto)photoList.get(i)).isSelected()==true){
			String fileNamewithExt = ((AlbumPhoto)photoList.get(i)).getName();
			// Names without '#' are put into hidden-extension form for the destination file name.
			if(!fileNamewithExt.contains("#")){
				fileNamewithExt = FileUtils.hideExtension(((AlbumPhoto)photoList.get(i)).getName());
			}	
			String destinationFilePath = DestinationPathWithFolder+"/"+fileNamewithExt;
			
			String srcFilePath = ((AlbumPhoto)photoList.get(i)).getPath();
			
			// The source file is deleted and the row updated only when the copy reports success; a
			// failed copy leaves both untouched.
			if (FileUtils.copyFile(srcFilePath, destinationFilePath)){
				File file = new File(srcFilePath);
				if (file.exists())
					file.delete();
				
				
				updatePhoto(((AlbumPhoto)photoList.get(i)),destinationFilePath,destAlbum.getId());
				// currentAlbumId switches to the destination after each successful move, so a
				// restart afterwards shows the destination album.
				com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = destAlbum.getId();
				
			}
		}
	}
	
	
}

/* Open Add Menu */
public void btnAddGalleryClick(View v)
{
	// A new popup is built on every click; the three size branches create identical wrap-content
	// windows.
	LayoutInflater layoutInflater= (LayoutInflater)this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.photos_add_dropdown, null);  

    PopupWindow popupWindow;
    if(AppState.isLargeTablet(this.getApplicationContext()))
    {
    	 popupWindow = new PopupWindow(
  		        popupView, 
  		        LinearLayout.LayoutParams.WRAP_CONTENT,  
  			                LinearLayout.LayoutParams.WRAP_CONTENT);
    }else if (AppState.isTablet(this.getApplicationContext()))
    {
     popupWindow = new PopupWindow(
		        popupView, 
		        LinearLayout.LayoutParams.WRAP_CONTENT,  
			                LinearLayout.LayoutParams.WRAP_CONTENT);
    }else{
   	 popupWindow = new PopupWindow(
	        popupView, 
	        LinearLayout.LayoutParams.WRAP_CONTENT,  
		                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    
    // Each of the four source entries gets a listener holding the popup it belongs to.
    if(!addMenuShown){
        TextView tvHome = (TextView) popupView.findViewById(R.id.tvHome);
        TextView tvMobile = (TextView) popupView.findViewById(R.id.tvMobile);        
        
        TextView tvWork = (TextView) popupView.findViewById(R.id.tvWork);
        TextView tvOthers = (TextView) popupView.findViewById(R.id.tvOthers);      
        
        tvHome.setOnClickListener(new HomeSourceClickListener(this,popupWindow));
        tvMobile.setOnClickListener(new MobileSourceClickListener(this,popupWindow));               
        
        tvWork.setOnClickListener(new WorkSourceClickListener(this,popupWindow));
        tvOthers.setOnClickListener(new OthersSourceClickListener(this,popupWindow));
        
        // A background drawable is set along with outside touch because PopupWindow on older
        // platform levels only dismisses on outside touch when it has one.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        // Only the drop-down offset from the add button depends on device size: 180,10 on large
        // tablets, 110,8 on tablets, 70,5 otherwise.
        if(AppState.isLargeTablet(getApplicationContext())){
        	 popupWindow.showAsDropDown(addGalleryButton, 180, 10);
             
         }else if(AppState.isTablet(getApplicationContext())){
        	 popupWindow.showAsDropDown(addGalleryButton, 110, 8);
         }else{
        	 popupWindow.showAsDropDown(addGalleryButton, 70, 5);
         }
        
        addMenuShown = true;
    }else{
    		popupWindow.dismiss();
    		addMenuShown = false;
    }
    

}

public void btnSlideAlbumListviewClick(View v){
	// Toggles between the two layouts: album list at zero width with a 3-column grid, or album
	// list at weight 2 with a 2-column grid.
	if(gridExpanded){
		gridExpanded = false;
		albumListLayout.setLayoutParams(AlbumsPhotosGalleryActivity.this.hiddenWidthParams);
		photoGrid.setNumColumns(3);
		gridLayout.setLayoutParams(gridParamsThree);
	}else{
		gridExpanded = true;
		AlbumsPhotosGalleryActivity.this.albumListLayout.setLayoutParams(AlbumsPhotosGalleryActivity.this.albumListParams);
		photoGrid.setNumColumns(2);
		gridLayout.setLayoutParams(gridParamsTwo);
	}
}

/* Load Album CoverPhoto */
public Bitmap loadAlbumCover(int AlbumId)
{
	File coverFile;
	Bitmap bitmap = null;
	String coverPath = null;
	AlbumPhoto coverPhoto = new AlbumPhoto();
	com.valmetec.folderlock_v1.data.database.PhotoDatabase photoDb = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(AlbumsPhotosGalleryActivity.this);

	try
	{
		photoDb.open();
		coverPhoto = photoDb.getCoverPhoto(AlbumId);
		// Any exception in the lookup leaves coverPath null, so the method returns no bitmap for
		// that album.
		coverPath = coverPhoto.getPath();
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (photoDb != null)
		{
			photoDb.close();
		}
	}
	
	
	// Returns null when there is no cover path or the file is gone; otherwise FileUtils decodes a
	// thumbnail.
	if (coverPath != null) {
		coverFile = new File(coverPath);
		if (coverFile.exists()) {
			bitmap = FileUtils.decodeThumbnail(coverFile);
		}
	}
	
	return bitmap;
}

public void deleteCurrentAlbum()
{
	// Deletes the album row for the albumId field read in onCreate; the method neither restarts
	// the activity nor touches files.
	com.valmetec.folderlock_v1.model.Album currentAlbum = new com.valmetec.folderlock_v1.model.Album();
	
	currentAlbum.setName(albumName);
	currentAlbum.setPath(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+albumName);

	AlbumDatabase2 albumDb = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(context);

	
	try
	{
		albumDb.openWritable();
		albumDb.deleteAlbum(albumId); 
	}
	catch (Exception e)
	{
		System.out.println(e.getMessage());
	}
	finally
	{
		if (albumDb != null)
		{
			albumDb.close();
		}
	}
}

/* Delete Selected Photos */
void deleteSelectedPhotos()
{
	for(int i = 0; i < photoList.size(); i++)
	  {
		// For each selected photo the file goes first and then its row, by photo id; the entries
		// stay in photoList until loadPhotos runs again.
		if(((AlbumPhoto)photoList.get(i)).isSelected()==true)
		{
			// Delete file on SDcard
			File file = new File(((AlbumPhoto)photoList.get(i)).getPath()); 
				
			if(file.exists())   
			{	
				file.delete();   
			}

			deletePhotosByAlbum(((AlbumPhoto)photoList.get(i)).getId());
		}
	}
}

/* Called by the touch interceptor */
@Override
public void setColumnCount(int count) {
	// Count 3 hides the album list with 3 columns; count 4 shows it with 2 columns, not 4; other
	// counts change nothing. gridExpanded is kept in step with btnSlideAlbumListviewClick.
	switch(count)
	{
	case 3:
		gridExpanded = false;
		albumListLayout.setLayoutParams(AlbumsPhotosGalleryActivity.this.hiddenWidthParams);
		photoGrid.setNumColumns(3);
		gridLayout.setLayoutParams(gridParamsThree);
		break;		
	case 4:
		gridExpanded = true;
		AlbumsPhotosGalleryActivity.this.albumListLayout.setLayoutParams(AlbumsPhotosGalleryActivity.this.albumListParams);
		photoGrid.setNumColumns(2);
		gridLayout.setLayoutParams(gridParamsTwo);
		break;		
	default:
		break;
	}
}

@Override
public void onTap() {
}

/* Pass every touch to the touch interceptor as well */
@Override
public boolean dispatchTouchEvent(MotionEvent event) {
	// The interceptor sees every event first, and the return value still comes from normal
	// dispatch, so views keep getting their touches.
	touchInterceptor.onTouchEvent(event);
	return super.dispatchTouchEvent(event);
}

void unhideSelectedPhotos() throws IOException
{
	for(int i = 0; i < photoList.size(); i++)
	  { 
		// FileUtils.unhideFile works from the stored path to the original path; the row is deleted
		// only on success, and each failure shows its own toast.
		if(((AlbumPhoto)photoList.get(i)).isSelected())
		{	
			if(FileUtils.unhideFile(this, ((AlbumPhoto)photoList.get(i)).getPath(),((AlbumPhoto)photoList.get(i)).getOriginalPath()))
			{
				deletePhotosByAlbum(((AlbumPhoto)photoList.get(i)).getId());
			}       
			else
			{
				Toast.makeText(AlbumsPhotosGalleryActivity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show();
			}
		}
	 } 
}

public void onUnhideRequested()
{
	photoDatabase = new com.valmetec.folderlock_v1.data.database.PhotoDatabase(context);
	photoDatabase.openWritable();
	// Other album names are read before the selection check, so the database is opened even when
	// nothing is selected.
	folderNames = photoDatabase.getOtherAlbumNames(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId);
			// Three outcomes: no selection shows an alert, other albums present open the folder
			// picker, and no other album shows the no-folder alert.
			if(hasSelectedPhotos()==false)
			{
				final Dialog dialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.activity_alert_message_box);
				dialog.setCancelable(true);
				TextView messageText = (TextView) dialog.findViewById(R.id.tvAlertMessage);
				messageText.setText(R.string.alert_dialog_photo_move);
				
				
				Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
				dialogButton.setOnClickListener(new UnhideAlertOkListener(AlbumsPhotosGalleryActivity.this,dialog));
				
				dialog.show();
			}
			else if(folderNames.length > 0)
			{
				/* Move Selected Photo to some other album */
				loadFolders();
			}else
			{
				final Dialog dialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.activity_alert_message_box);
				dialog.setCancelable(true);
				TextView messageText = (TextView) dialog.findViewById(R.id.tvAlertMessage);
				messageText.setText(R.string.alert_dialog_photo_move_nofolder);
				
				Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
				dialogButton.setOnClickListener(new NoFolderAlertOkListener(AlbumsPhotosGalleryActivity.this,dialog));
				
				dialog.show();
			}
		
}




/* Show Folder Picker */
void showFolderPicker()
{
	ListView lvFolderslist = (ListView)folderPickerDialog.findViewById(R.id.ListViewfolderslist);
	
	// The row icon depends on device size: one drawable for large tablets, another for tablets,
	// the default otherwise.
	int drawbleResource=R.drawable.photo_list_icon;
	
	if(AppState.isLargeTablet(getApplicationContext())){
		drawbleResource=R.drawable.tab_photo_list_icon;
	}else if(AppState.isTablet(getApplicationContext())){
		drawbleResource=R.drawable.tab2_photo_list_icon;
	}
	
	/* Show Folders List */
	lvFolderslist.setAdapter(new com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter(this,
			android.R.layout.simple_list_item_1,folderList,drawbleResource));
	
    // The dialog is the one created once in onCreate; FolderItemClickListener handles the choice.
    lvFolderslist.setOnItemClickListener(new FolderItemClickListener(this));

	folderPickerDialog.show();
}

/* Launch Camera */
void launchCamera(){
	// The folder is named after the app label resource and sits at the external storage root; it
	// is created on first use.
	File dir = new File(Environment.getExternalStorageDirectory(), 
			getString(this.getApplicationInfo().labelRes));

	if (!dir.exists())
	{
		dir.mkdirs();
	}
	
	// The target name is the current time in milliseconds plus .jpg, giving a new file name on
	// each capture.
	capturedFile = new File(dir,String.valueOf(System.currentTimeMillis()) + ".jpg");
	captureUri = Uri.fromFile(capturedFile);
	// Cleared because the camera takes the foreground; onActivityResult sets it back to true.
	com.valmetec.folderlock_v1.utilities.AppState.lockOnStop=false;
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
	startActivityForResult(intent,captureRequestCode);
	

}
	
/* Show Popup and wait for user to confirm Delete */
public void confirmDeletePhotos()
{
	
	// With nothing selected only an alert is shown; otherwise the paths are collected first, so
	// selectedPaths and selectedCount are current while the confirm dialog is open.
	if(hasSelectedPhotos()==false)
	{
		final Dialog dialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.activity_alert_message_box);
		dialog.setCancelable(true);
		TextView messageText = (TextView) dialog.findViewById(R.id.tvAlertMessage);
		messageText.setText(R.string.alert_dialog_photo_delete);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.bmessageDialogOK);
		dialogButton.setOnClickListener(new DeleteAlertOkListener(AlbumsPhotosGalleryActivity.this,dialog));
		
		dialog.show();
		
	}else
	{
		/* Collect Paths */
		collectSelectedPaths();	
		
		final Dialog dialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.activity_confirmation_message_box);
		dialog.setCancelable(true);
		TextView messageText = (TextView) dialog.findViewById(R.id.tvmessagedialogtitle);
		messageText.setText(R.string.edit_options_deletephoto);
		
		Button yesButton = (Button) dialog.findViewById(R.id.bmessageDialogYes);
		yesButton.setOnClickListener(new DeletePhotoYesListener(AlbumsPhotosGalleryActivity.this,dialog));
		
		Button noButton = (Button) dialog.findViewById(R.id.bmessageDialogNo);
		noButton.setOnClickListener(new DeletePhotoNoListener(AlbumsPhotosGalleryActivity.this,dialog));
		
		dialog.show();
	}
		
}

public void runBackgroundTask(){
	// The wait dialog is shown before the worker thread starts, which receives this activity.
	this.showWaitDialogFifth();
	
	BackgroundTaskThread bgThread = new BackgroundTaskThread(this);
	bgThread.start();
}

/* Delete loose files in the photos folder */
public void clearTempFiles(){
		
	// Removes only plain files directly inside the photos folder; album subfolders and their
	// contents stay. onKeyDown calls this when back leaves the activity.
	File directory = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+"/");			
	if(directory.exists()){
		// The array is iterated right after the exists check, with no further check on its value.
		File[] files = directory.listFiles(); 
		for (File file : files)  
		{	
		    if (file.isFile()) 
		    {     
		    	file.delete(); 
		    }
		} 
	}
	
}

public void showMoreMenu()
{
	 LayoutInflater layoutInflater= (LayoutInflater)this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	    View popupView = layoutInflater.inflate(R.layout.more_menu_dropdown, null);  

	    // Same pattern as btnAddGalleryClick, but the window is kept in moreMenuWindow so
	    // onKeyDown can dismiss it, and offsets are measured from moreButton.
	    if(AppState.isLargeTablet(getApplicationContext()))
	    {
	    	 moreMenuWindow = new PopupWindow(
	  		        popupView, 
	  		        LinearLayout.LayoutParams.WRAP_CONTENT,  
	  			                LinearLayout.LayoutParams.WRAP_CONTENT);
	    }else if (AppState.isTablet(getApplicationContext()))
	    {
	     moreMenuWindow = new PopupWindow(
			        popupView, 
			        LinearLayout.LayoutParams.WRAP_CONTENT,  
				                LinearLayout.LayoutParams.WRAP_CONTENT);
	    }else{
	    	 moreMenuWindow = new PopupWindow(
		        popupView, 
		        LinearLayout.LayoutParams.WRAP_CONTENT,  
			                LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
	    
	    if(!moreMenuShown){
	        TextView tvMove = (TextView) popupView.findViewById(R.id.tvMove);
	        TextView tvDelete = (TextView) popupView.findViewById(R.id.tvDelete);      
	        
	        tvMove.setOnClickListener(new MoveMenuClickListener(this));
	        tvDelete.setOnClickListener(new DeleteMenuClickListener(this));
	        
	        moreMenuWindow.setOutsideTouchable(true);
	        moreMenuWindow.setBackgroundDrawable(new BitmapDrawable());
	        
	        if(AppState.isLargeTablet(getApplicationContext())){
	        	moreMenuWindow.showAsDropDown(moreButton, 180, 10);
	             
	         }else if(AppState.isTablet(getApplicationContext())){
	        	 moreMenuWindow.showAsDropDown(moreButton, 110, 8);
	         }else{
	        	 moreMenuWindow.showAsDropDown(moreButton, 70, 5);
	         }
	        
	        moreMenuShown = true;
	    }else{
	    		moreMenuWindow.dismiss();
	    		moreMenuShown = false;
	    }
}

public void renameDuplicateFolders(){

	try{
		File directory = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+"/");			
		if(directory.exists()){
			File[] files = directory.listFiles(); 
			for (File file : files)  {
				if (file.isDirectory()) {
					String folderPath1 = file.getAbsolutePath();
					folderPath1 = FileUtils.getFileName(folderPath1);
					// Only subfolders whose name contains null are processed; each gets the first
					// free name among Photos, Photos(1) and so on up to Photos(99).
					if(folderPath1.contains("null")){
				    	 String folderPath2 = "Photos";
				    	
				    	 File myFile1 = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+folderPath2); 

			    		 if (myFile1.exists()){
				    		// Setting i to 100 ends the loop once a free name is found; if every
				    		// candidate exists, Photos(99) is the name used.
				    		for(int i=1;i<100;i++){
				    			folderPath2 = "Photos("+i+")";
					    		myFile1 = new File(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+folderPath2); 
				    			
			    				if(!myFile1.exists()){
			    					i = 100;
			    				}    					
				    		}
			    		}
				    	 
				    	String directoryPath = file.getAbsolutePath();
				    	 File oldFolder = new File(directoryPath);
				    	 oldFolder.renameTo(new File(oldFolder.getParent()+"/"+folderPath2) );
				    	 
				    	 // The album row is added first so getLastAlbumId can supply its id for
				    	 // the file registration that follows.
				    	 insertAlbum(folderPath2);
				    	 
				    	 AlbumDatabase2 db = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(AlbumsPhotosGalleryActivity.this);
		    				db.open();
		    				int albumId = db.getLastAlbumId();
		    				db.close();
		    				
		    			// Each file in the renamed folder becomes a photo row of the new album.
		    			unhideAlbumFiles(folderPath2, albumId);
				     }
				}
				}
		     }
		}catch (Exception e)
		{
			// Any failure only logs, and folders handled before it keep their new names and rows.
			Log.v("changeVideosExtention", "error in changeVideosExtention method");
		}
}

/* Activity States */
@SuppressLint("SimpleDateFormat") @Override
protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
	// Restored on every result, undoing the clearing done in launchCamera, before the request code
	// is checked.
	com.valmetec.folderlock_v1.utilities.AppState.lockOnStop = true;
	if(requestCode == captureRequestCode && resultCode == RESULT_OK)
	{
		// The destination folder is built from the albumName field read in onCreate.
		String pictureFile = com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot+com.valmetec.folderlock_v1.utilities.StoragePaths.photosFolder+albumName;
		
		String photoPath = null; 
		try {
			photoPath = FileUtils.moveToFolder(this, capturedFile, new File(pictureFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A null or empty path from moveToFolder, including after a caught IOException, skips the
		// insert and the refresh.
		if(photoPath != null && !photoPath.equals(""))
		{
			// The row stores the moved path, with the capture location as the original path, under
			// the albumId field.
			insertPhoto(capturedFile.getName(), photoPath,capturedFile.getAbsolutePath());

			/* Do DB Operations and Update adapter */
			loadPhotos();
			
			if(photoCount > 0)
			{
				editToggle.setEnabled(true);
			}else
			{
				editToggle.setEnabled(false);
			}
			
			Toast.makeText(this, "Photo saved successfully", Toast.LENGTH_SHORT).show();
			// Rebuilt with the current edit toggle state, so a capture made in edit mode keeps the
			// grid in selection mode.
			photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
					photoList, editToggle.isChecked()); 
			photoGrid.setAdapter(photoAdapter);
			
		}

	}
	

}

	 
	/**
	 * Order matters: views are looked up before InitThread starts and before any load, and
	 * AppState.currentAlbumId must be resolved before the album row is read further down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_photos_gallery);
		// Setting lockOnStop on entry makes a later onStop lock the app; this instance also
		// becomes currentActivity, which onStop compares against.
		com.valmetec.folderlock_v1.utilities.AppState.lockOnStop = true;
		com.valmetec.folderlock_v1.utilities.AppState.isPaused=false;
		com.valmetec.folderlock_v1.utilities.AppState.currentActivity = this;
		
		touchInterceptor=new TouchInterceptor(this,this);
		
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		photoGrid = (GridView) this.findViewById(R.id.grid);
		
		this.addGalleryButton = (Button)findViewById(R.id.btnAddGallery);
		editToggle = (ToggleButton) this.findViewById(R.id.buttonEditPhoto);
		
		/* Album List View */
		albumListView = (ListView)this.findViewById(R.id.albumListView);
		albumListLayout = (LinearLayout)this.findViewById(R.id.ll_albumListView);
		
		gridLayout = (LinearLayout)this.findViewById(R.id.ll_grid);
		albumNameView = (TextView)this.findViewById(R.id.txtAlbumName);
		albumNameView.setSelected(true);
		
		InitThread initThread = new InitThread(this);
		initThread.start();
		
		folderPickerDialog = new Dialog(AlbumsPhotosGalleryActivity.this, R.style.FullHeightDialog);
		folderPickerDialog.setContentView(R.layout.move_customlistview);

		showHideLayout = (LinearLayout)this.findViewById(R.id.ll_ShowHide);
		editLayout = (LinearLayout)this.findViewById(R.id.ll_edit);
		defaultLayout = (LinearLayout)this.findViewById(R.id.ll_default);
		listViewsLayout = (LinearLayout)this.findViewById(R.id.ll_listviews);
		mainLayout = (LinearLayout)this.findViewById(R.id.ll_Main_Layout);
		
		unhideButton = (Button)this.findViewById(R.id.buttonUnhide);
		moreMenuButton = (Button)this.findViewById(R.id.buttonMore);
		shareButton = (Button)this.findViewById(R.id.buttonShare);
		selectAllToggle = (ToggleButton)this.findViewById(R.id.btnselectall);
		moreButton = (Button)this.findViewById(R.id.buttonMore);
		cloudIcon = (ImageView)this.findViewById(R.id.ivcloud);
		
		// Layout params are built once here and reused by the edit mode and grid toggling code.
		wrapParams = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		
		hiddenHeightParams= new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
		
		hiddenWidthParams = new LinearLayout.LayoutParams(
                0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		albumListParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                2);
		
		gridParamsThree = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
		
		gridParamsTwo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
		
		/* Add Ad */
		LinearLayout rootViewGroup = (LinearLayout)this.findViewById(R.id.rootViewGroup);
		// The ad view is created and given its listener whenever ads are enabled, but it is added
		// and loaded only when a network is available.
		if(AppState.showAds)
		{
			adView = new AdView(this);
			adView.setAdUnitId(AppState.adUnitId);
			adView.setAdSize(AdSize.g);

			adView.setAdListener(new AdEventListener(this));
				
			if(FileUtils.isNetworkAvailable(this)){
				rootViewGroup.addView(adView);
	
				AdRequest adRequest = new AdRequest.Builder()
				.build();
				
				adView.loadAd(adRequest);
			}
				
		}
		
		mainLayout.setOnTouchListener(new RootTouchListener(this));
		
		// When a task flag is set, only the matching wait dialog is shown and the photo grid is
		// not loaded here; the flags are checked in the order fourth, first, second, third.
		if(AppState.isFourthTaskRunning)
		{
			try
			{
				this.showWaitDialogFourth();
			}catch(Exception ex){}

		}
		else if(AppState.isFirstTaskRunning)
		{
			try
			{
				this.showWaitDialogFirst();
			}catch(Exception ex){}

		}
		else if(AppState.isSecondTaskRunning)
		{
			try
			{
				this.showWaitDialogSecond();
			}catch(Exception ex){}

		}
		else if(AppState.isThirdTaskRunning)
		{
			try
			{
				this.showWaitDialogThird();
			}catch(Exception ex){}

		}
		else
		{

			// A currentAlbumId of 0 means no album is chosen: the first album's id is taken if any
			// exist, otherwise it stays 0 and loadPhotos queries that id.
			if(AppState.currentAlbumId != 0)
			{
				loadPhotos();
				
				/* Set Adapter */
				  photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
						  photoList, false); 
				  
				 photoGrid.setAdapter(photoAdapter);
			}else
			{
				com.valmetec.folderlock_v1.data.database.AlbumDatabase2 albumDb = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(
						getApplicationContext());
				
				albumDb.open();
	
				albumList = (ArrayList)albumDb.getAllAlbums();
				albumDb.close();
				
				if(albumList.size() > 0)
				{
					com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = ((com.valmetec.folderlock_v1.model.Album)albumList.get(0)).getId();
				}
				
				loadPhotos();
				photoAdapter = new com.valmetec.folderlock_v1.adapters.PhotoGridAdapter(this, android.R.layout.simple_list_item_1, 
						photoList, false);
				photoGrid.setAdapter(photoAdapter);
			}
			
		}
		
		/* Get Current Album Data */
		com.valmetec.folderlock_v1.data.database.AlbumDatabase2 albumDb = new com.valmetec.folderlock_v1.data.database.AlbumDatabase2(context);
			
		albumDb.open();

		// The album row is fetched by the string form of the id; albumId, albumName and albumPath
		// are used by insertPhoto, deleteCurrentAlbum and onActivityResult.
		com.valmetec.folderlock_v1.model.Album album = albumDb.getAlbumById(Integer.toString(com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId));
		
		albumId = album.getId();
		albumName = album.getName();
		albumPath = album.getPath();
		albumTitle=albumPath;
		
		albumDb.close();
		
		albumNameView.setText(albumName);
		
		// Runs after currentAlbumId is resolved, so selectedAlbumIndex points at the album whose
		// photos are shown.
		loadAlbums();
		
		((Button)findViewById(R.id.btnAddAlbum)).setOnClickListener(new AddAlbumClickListener(this));
		unhideButton.setOnClickListener(new UnhideClickListener(this));
		moreMenuButton.setOnClickListener(new MoreClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		editToggle.setOnClickListener(new EditToggleClickListener(this));
		selectAllToggle.setOnClickListener(new SelectAllListener(this));
		albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
		albumListView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		
		/* +++ REGISTER CONTEXT MENU FOR PHOTO GRID - LONG CLICK +++ */
		registerForContextMenu(photoGrid);
		
		cloudIcon.setOnClickListener(new CloudClickListener(this));
	}
	
	/* Handle soft touch */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Back in edit mode does the same reset as exitEditMode, also closes the more menu, and
		// consumes the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(editToggle.isChecked()){
				refreshPhotoAdapter(false);
				// Hide field icons...
				editToggle.setChecked(false);
				defaultLayout.setVisibility(View.VISIBLE); 
				editLayout.setVisibility(View.INVISIBLE); 
				
				selectAllToggle.setChecked(false);
				
				// Hide Unhide and >> icons...
				defaultLayout.setVisibility(View.VISIBLE); 
				showHideLayout.setVisibility(View.INVISIBLE);
				showHideLayout.setLayoutParams(hiddenHeightParams);
				
				cloudIcon.setVisibility(View.VISIBLE);
				
				if(moreMenuShown)
				{
					moreMenuWindow.dismiss();
					moreMenuShown = false;
				}
				return true;
			}else{
				// Back outside edit mode clears the album choice and index, opens FeaturesActivity
				// with lockOnStop off, finishes, deletes loose files, then still passes the key to
				// the superclass.
				com.valmetec.folderlock_v1.utilities.AppState.lockOnStop=false;
				com.valmetec.folderlock_v1.utilities.AppState.currentAlbumId = 0;
				com.valmetec.folderlock_v1.utilities.AppState.selectedAlbumIndex=0;
				Intent intent = new Intent(AlbumsPhotosGalleryActivity.this,FeaturesActivity.class);
				startActivity(intent);
				finish();
				clearTempFiles();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		
		// Marks the app paused, dismisses any wait dialog and drops all queued handler work before
		// the superclass call.
		com.valmetec.folderlock_v1.utilities.AppState.isPaused=true;
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();

		uiHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to the foreground, so selections made before leaving are cleared.
		exitEditMode();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// The shared session timer is stopped and cancelled on every stop, whether or not the app
		// locks.
		com.valmetec.folderlock_v1.utilities.AppState.sessionTimer.stop();
		com.valmetec.folderlock_v1.utilities.AppState.sessionTimer.cancel();
		
		// Locks only when lockOnStop is still set and no other activity has become current;
		// restarts, camera launches and back navigation clear lockOnStop and skip this.
		if(com.valmetec.folderlock_v1.utilities.AppState.lockOnStop && com.valmetec.folderlock_v1.utilities.AppState.currentActivity == this)
		{
			com.valmetec.folderlock_v1.utilities.AppState.currentActivity = this;
			// The login screen is not started while AppState.isExiting is set, but this activity
			// finishes in either case.
			if(com.valmetec.folderlock_v1.utilities.AppState.isExiting==false){
				/* Go To Login Screen */
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent); 
			}
			
			finish();
		}
		
		super.onStop();
	}
}

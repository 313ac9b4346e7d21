/*
 * Shows the files stored in one miscellaneous folder as a grid and lets the user open, select,
 * delete, restore, move and share them. onCreate reads the folder named by
 * AppState.currentFolderId and its saved sort type, then loadItems fills files from
 * MiscellaneousDatabase and builds a MiscGridAdapter; a long press enters selection mode, whose
 * menu routes to the operations. Delete, restore and move run on a worker thread, set one AppState
 * flag (isDeleting, isRestoring or isMoving) and post to handler, which clears the flag and
 * restarts the screen with CLEAR_TOP, or defers the restart to onResume while paused. Selection
 * state lives on each MiscItem, and collectSelectedPaths, hasSelection and the operations all scan
 * files for it.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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

import data.MiscGridAdapter;

import app.adapters.AlbumExpandableAdapter;
import app.adapters.FolderListAdapter;

import ads.AdConfig;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.restore.ActivityTracker;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import prefs.SettingsPrefs;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.securebrowser.SecureBrowserActivity;


public class MiscellaneousActivity extends BaseActivity    {
	
	
	/****** Sensor Manager **************/
	private SensorManager sensorManager;
	
	
	//----------------------------
	private MiscellaneousDatabase dbHelper;
	/**
	 * Like dbHelper, reassigned with a new helper on each use, so the field only holds the most
	 * recent one.
	 */
	private MiscellaneousFolderDatabase folderDbHelper;

	//-----------------
	private MiscellaneousFolder currentFolder;
	LinearLayout anchorLayout,backgoundLayout;
	/**
	 * Raw list of MiscItem rows for the current folder, replaced by loadItems; each item carries
	 * its own selected flag, which the grid adapter and every selection scan read.
	 */
	List files = new ArrayList();
	GridView galleryGrid;
	/**
	 * Set by the move dialog to the target folder's directory (rootDir + miscDir + folder name)
	 * just before moveFilesTo runs.
	 */
	private String currentPath;
	LinearLayout.LayoutParams fullWidthParams, weightParams;	

	SettingsPrefs settings;	
	
	FloatingActionsMenu fabMenu;
	FloatingActionButton importGalleryButton, importBrowserButton;
	CoordinatorLayout coordinatorLayout;	
	
	LinearLayout gridLayout, emptyLayout;
	ImageView emptyIcon;
	TextView emptyLabel;	
	
	
	//-------------------
	AdLinearLayout adContainer;
	private Toolbar toolbar;
	/**
	 * Key of the open folder, read in onCreate and passed as the first argument of moveFilesTo.
	 */
	protected String folderKey;
	DeleteTaskHolder deletedFile;
	CloudDeleter deletedFiles;
	private String[] folderNames;
	/**
	 * Paths of the selected items, rebuilt by collectSelectedPaths; confirmUnhide sums their sizes
	 * against free memory.
	 */
	private ArrayList selectedPaths = new ArrayList();
	/**
	 * Count from the last collectSelectedPaths or SelectedItemsCount call, shown in the delete and
	 * restore prompts.
	 */
	int selectedCount;
	String selectionTitle, folderTitle;
	/**
	 * Static, so shared across instances; holds a ViewMode ordinal (List 0, Detail 1), loaded from
	 * settings in onCreate and saved when changed from the popup.
	 */
	public static int viewMode;
	private int itemCount=0;
	boolean selectionMode = false;
	/**
	 * Names of the other folders, filled by loadMoveTargets; the move dialog lists them and the
	 * tapped position indexes into this list.
	 */
	private List moveTargets = null;
	private MiscGridAdapter adapter;
	/**
	 * Static so one reference spans instances of this screen; each show replaces it, and
	 * dismissProgressDialog checks for null and visibility first.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * Tracks whether the view/sort popup was last shown; the touch listener, back handling and
	 * popup choices reset it.
	 */
	boolean popupShowing = false;
	/** Set when an operation ends while the screen is paused; onResume then restarts it. */
	boolean restartOnResume = false;
	/**
	 * A SortBy ordinal: Time 0, Name 1, Size 2, so the default 1 sorts by name until onCreate
	 * reads the folder's saved value.
	 */
	int sortType = 1; 
	public enum ViewMode{List, Detail}
	public enum SortBy{Time, Name, Size}
	
	private String defaultTitle= "Miscellaneous Folder";
	
	/**
	 * Worker threads post results here so that toasts, dialogs and activity restarts run on the
	 * main thread. what 2 clears the pending flag after a failure (or ends a failed share), 3
	 * finishes delete, restore or move, and 4 finishes share.
	 */
	Handler handler = new Handler(){	

		@Override
		public void handleMessage(Message msg) {
			
			
			
			// Failure: the progress dialog closes and the first set flag, checked in the order
			// restoring, moving, deleting, is cleared; only a restore shows an error toast.
			if(msg.what == 2)
			{
				MiscellaneousActivity.dismissProgress(MiscellaneousActivity.this);
				
				if(AppState.isRestoring)
				{
					AppState.isRestoring=false;
					Toast.makeText(MiscellaneousActivity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show();
				}
				else if(AppState.isMoving)
				{
					AppState.isMoving=false;
										
				}
				else if(AppState.isDeleting)
				{
					AppState.isDeleting=false;					
				}
				
				
			}
			else if(msg.what == 4)
			{
				// Share finished: this case only shows a toast.
				Toast.makeText(MiscellaneousActivity.this, R.string.toast_share, Toast.LENGTH_LONG).show();
				
			}
			else if(msg.what == 3)
			{
				
				// The three flags are tested in order and only the first one set is handled, so
				// one message finishes one operation.
				if(AppState.isRestoring)
				{
					AppState.isRestoring=false;
					Toast.makeText(MiscellaneousActivity.this, R.string.toast_unhide, Toast.LENGTH_LONG).show();
					MiscellaneousActivity.dismissProgress(MiscellaneousActivity.this);
					
					// isPaused is set in onPause and cleared in onResume. When the screen is not
					// paused, it restarts itself with CLEAR_TOP so loadItems runs again with the
					// flags cleared; a paused screen does so when it resumes.
					if(!AppState.isPaused)
					{				
						
						// Cleared before the restart, as on every navigation this screen starts
						// itself.
						SecurityLockState.isLockActive = false;
						Intent intent = new Intent(MiscellaneousActivity.this, MiscellaneousActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					else
						restartOnResume = true;
					
					// A restore also drops this screen from ActivityTracker here; confirmUnhide
					// already removed it once before the work began.
					ActivityTracker.getInstance().removeActivity(MiscellaneousActivity.this);
					
				}
				else if(AppState.isDeleting)
				{
					
					AppState.isDeleting=false;
					Toast.makeText(MiscellaneousActivity.this, R.string.toast_delete, Toast.LENGTH_SHORT).show();
					MiscellaneousActivity.dismissProgress(MiscellaneousActivity.this);
					
					
					if(!AppState.isPaused)
					{				
						
						SecurityLockState.isLockActive = false;
						Intent intent = new Intent(MiscellaneousActivity.this, MiscellaneousActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					else
						restartOnResume = true;
				}
				else if(AppState.isMoving)
				{
					AppState.isMoving=false;
					Toast.makeText(MiscellaneousActivity.this, R.string.toast_move, Toast.LENGTH_SHORT).show();
					MiscellaneousActivity.dismissProgress(MiscellaneousActivity.this);
					

					if(!AppState.isPaused)
					{				
						
						SecurityLockState.isLockActive = false;
						Intent intent = new Intent(MiscellaneousActivity.this, MiscellaneousActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					else
						restartOnResume = true;
					
				}
				
				
			}
						
			
			super.handleMessage(msg);
		}
		
	};
	/**
	 * This and the other progress helpers (move, restore, share, delete) show the same
	 * indeterminate dialog and store it in the static progressDialog, replacing any earlier
	 * reference.
	 */
	private void showProgressForPending()
	{
		progressDialog = ProgressDialog.show(this,null, "Please be patient... this may take a few moments...", true);
	}
	private void showMoveProgress()
	{
		progressDialog = ProgressDialog.show(this,null, "Please be patient... this may take a few moments...", true);
	}

	private void showRestoreProgress()
	{
		progressDialog = ProgressDialog.show(this,null, "Please be patient... this may take a few moments...", true);
	}

	final Context context = this;
		
	
	private boolean allSelected=false;
	/**
	 * Static bridges that let the anonymous listeners and worker threads below reach private
	 * fields and methods through an explicit instance.
	 */
	static List getFolderList(MiscellaneousActivity activity) {
		return activity.moveTargets;
	}
	static MiscGridAdapter getAdapter(MiscellaneousActivity activity) {
		return activity.adapter;
	}
	static String getCurrentPath(MiscellaneousActivity activity) {
		return activity.currentPath;
	}
	static void setAdapter(MiscellaneousActivity activity, MiscGridAdapter adapter) {
		activity.adapter = adapter;
	}
	static void setCurrentPath(MiscellaneousActivity activity, String path) {
		activity.currentPath = path;
	}
	static void applySortAndRefresh(MiscellaneousActivity activity) {
		activity.applySortOrder();
	}
	static void launchOpenFile(MiscellaneousActivity activity, String path) {
		activity.openFile(path);
	}
	static void gatherSelection(MiscellaneousActivity activity) {
		activity.collectSelectedPaths();
	}
	static void dismissProgress(MiscellaneousActivity activity) {
		activity.dismissProgressDialog();
	}
	static void showDeleteProgress(MiscellaneousActivity activity) {
		activity.showDeleteProgressDialog();
	}
	static void showMoveProgressFor(MiscellaneousActivity activity) {
		activity.showMoveProgress();
	}
	static void showRestoreProgressFor(MiscellaneousActivity activity) {
		activity.showRestoreProgress();
	}

	/**
	 * Writes the current sortType through a new writable folder-database helper; onCreate reads it
	 * back with getSortType for currentFolderId.
	 */
	private void applySortOrder() {
		MiscellaneousFolderDatabase folderDb = new MiscellaneousFolderDatabase(this);
		folderDb.openWritable();
		folderDb.saveSortType(sortType);
		folderDb.close();
	}

	/**
	 * Calls reverseFileHeader on the file first, then guesses the MIME type from the file name (so
	 * the name must carry its real extension), wraps the file in a FileProvider URI and grants the
	 * viewer read access. Any exception, including no app able to view it, is only printed.
	 */
	private void openFile(String path) {
		File targetFile = new File(path);
		try {
			StorageUtils.reverseFileHeader(targetFile);
			String extension = URLConnection.guessContentTypeFromName(targetFile.getAbsolutePath());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(this, "com.valmetec.folderlock_v1", targetFile), extension);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the other folders' names for currentFolderId and shows the move dialog while the
	 * helper is still open; the helper is closed in finally after the dialog is up, and an error
	 * is printed with no dialog shown.
	 */
	private void loadMoveTargets() {
		dbHelper = new MiscellaneousDatabase(this);
		try {
			dbHelper.open();
			moveTargets = dbHelper.getOtherFolderNames(AppState.currentFolderId);
			showMoveDialog();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Returns true as soon as one item is selected. Until items are loaded, files is empty and this
	 * returns false.
	 */
	private boolean hasSelection() {

		for (int i = 0; i < files.size(); i++) {
			if (((MiscItem) files.get(i)).isSelected()) {// check for item is selected or not
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Toggles on allSelected, not on the item flags: with 5 items and allSelected false, all 5
	 * become selected and selectedItemCount is 5; the next call clears them, sets the title to "0"
	 * and refreshes the menu. Either way the adapter is rebuilt in selection mode.
	 */
	private void toggleSelectAll() {

		if (allSelected) {
			for (int i = 0; i < files.size(); i++) {
				((MiscItem) files.get(i)).setSelected(false);
			}

			allSelected = false;
			setSelectionTitle(0);
			AppState.selectedItemCount = 0;
			AppState.isAllSelected = false;
			invalidateOptionsMenu();
		} else {
			for (int i = 0; i < files.size(); i++) {
				((MiscItem) files.get(i)).setSelected(true);
			}

			AppState.selectedItemCount = files.size();
			allSelected = true;
			AppState.isAllSelected = true;
		}

		adapter = new MiscGridAdapter(this, this, 1, files, Boolean.TRUE, viewMode);
		galleryGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
	/**
	 * Rebuilds selectedPaths and selectedCount from the item flags; with items 0 and 2 of 4
	 * selected it yields two paths and a count of 2.
	 */
	private void collectSelectedPaths() {
		selectedPaths.clear();
		selectedCount = 0;
		for (int i = 0; i < files.size(); i++) {
			if (((MiscItem) files.get(i)).isSelected()) {
				selectedPaths.add(((MiscItem) files.get(i)).getPath());
				selectedCount++;
			}
		}
	}
	/**
	 * Clears every item's selection and rebuilds the adapter out of selection mode, then restores
	 * the scroll position saved on long press once and resets it to 0.
	 */
	private void refreshGridKeepScroll() {
		for (int i = 0; i < files.size(); i++) {
			((MiscItem) files.get(i)).setSelected(false);
		}

		adapter = new MiscGridAdapter(this, this, 1, files, Boolean.FALSE, viewMode);
		galleryGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (AppState.gridScrollPosition != 0) {
			galleryGrid.setSelection(AppState.gridScrollPosition);
			AppState.gridScrollPosition = 0;
		}

	}
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	private void showShareProgress() {
		progressDialog = ProgressDialog.show(this,null, "Please be patient... this may take a few moments...", true);
	}

	private void showDeleteProgressDialog() {
		progressDialog = ProgressDialog.show(this,null, "Please be patient... this may take a few moments...", true);
	}
	/**
	 * Builds a fresh popup on each call with two groups, "View by" (List, Detail) and "Sort by"
	 * (Name, Date, Size); the choice is handled by child position, not by label.
	 */
	public void showViewSortPopup() {

		
		

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.popup_window_expandable, null);
		final PopupWindow popup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// Closes the popup window when touch outside of it - when looses focus
		popup.setOutsideTouchable(true);

		// Removes default black background
		popup.setBackgroundDrawable(new BitmapDrawable());

		
		List<String> parent = new ArrayList<String>();
		HashMap<String, List<String>> childmap = new HashMap<String, List<String>>();
		List<String> viewList = new ArrayList<String>();
		List<String> sortList = new ArrayList<String>();

		ExpandableListView expListView = (ExpandableListView) popupView.findViewById(R.id.expListview);
		
		parent.add("View by");
		viewList.add("List");
		viewList.add("Detail");
		childmap.put(parent.get(0), viewList);

		parent.add("Sort by");
		sortList.add("Name");
		sortList.add("Date");
		sortList.add("Size");
		childmap.put(parent.get(1), sortList);

		AlbumExpandableAdapter expListAdapter = new AlbumExpandableAdapter(this, parent, childmap);
		expListView.setAdapter(expListAdapter);
		
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {				
			}
		});

		// A view choice re-renders the current items with the new viewMode and saves it to
		// settings; a sort choice reloads from the database and persists the order. Child
		// positions map to SortBy ordinals: Name gives 1, Date gives Time 0, Size gives 2.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
								
				if (groupPosition == 0) {
					switch (childPosition) {
					case 0:
						viewMode = ViewMode.List.ordinal();
						refreshGrid();
						popup.dismiss();
						popupShowing=false;
						settings.setViewMode(viewMode);
						break;
					case 1:
						viewMode = ViewMode.Detail.ordinal();
						refreshGrid();
						popup.dismiss();
						popupShowing=false;
						settings.setViewMode(viewMode);
						break;					
					}
				} else if (groupPosition == 1) {
					switch (childPosition) {
					case 0:
						sortType = SortBy.Name.ordinal();
						loadItems(sortType);
						applySortOrder();					
						
						popup.dismiss();
						popupShowing = false;
						break;
					case 1:
						sortType = SortBy.Time.ordinal();
						loadItems(sortType);
						applySortOrder();
						popup.dismiss();
						popupShowing = false;
						break;
					case 2:
						sortType = SortBy.Size.ordinal();
						loadItems(sortType);
						applySortOrder();
						popup.dismiss();
						popupShowing = false;
						break;					
					}
				}
				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});

		// Both callers here reset popupShowing before calling, so from them the popup always
		// shows, dropping down from anchorLayout offset by its width.
		if (!popupShowing) {
			popup.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);
			popupShowing = true; // flag

		} else {
			popup.dismiss();
			popupShowing = false;
		}

	}
	/**
	 * Toolbar back unwinds one level: leaves selection mode, else collapses an expanded fab menu,
	 * else opens the folder list with currentFolderId reset to 0 and finishes.
	 */
	public void handleBackNavigation() {
		
		AppState.selectedItemCount = 0;
		if(selectionMode){
			refreshGridKeepScroll();			
			selectionMode=false;
			popupShowing=false;
			allSelected=false;
			AppState.isAllSelected=false;
			invalidateOptionsMenu();
		}
		else{
			if(fabMenu.isExpanded())
			{
				fabMenu.collapse();
				popupShowing=false;
			}
			else
			{
				
				SecurityLockState.isLockActive = false;
				AppState.currentFolderId=0;
				Intent i = new Intent(MiscellaneousActivity.this, MiscellaneousFolderActivity.class);
				startActivity(i);
				finish();
			}
		}	
	}
	public void btnSortonClick(View v) {
		popupShowing = false;
		showViewSortPopup();
		
	}
	/**
	 * For each selected item: deletes the file, queues its cloud id, path and type on the
	 * CloudDeleter, then removes its row. The adds sit between begin and commit, and commit runs
	 * once after the loop.
	 */
	void deleteSelectedFiles(){
		deletedFile = new DeleteTaskHolder();
		deletedFiles = new CloudDeleter(this);
		deletedFiles.begin();
		for (int i = 0; i < files.size(); i++) {
			if (((MiscItem) files.get(i)).isSelected()) {// check for item is selected or not
				new File(((MiscItem) files.get(i)).getPath()).delete();
				deletedFiles.add(((MiscItem) files.get(i)).getCloudId(), ((MiscItem) files.get(i)).getCloudPath(), ((MiscItem) files.get(i)).getCloudType());
				
				deleteRecord(((MiscItem) files.get(i)).getId());
			}
		}
		deletedFiles.commit();
	}
	/**
	 * Counts the selection first so the prompt can show it; OK shows the progress dialog, then a
	 * worker thread sets isDeleting, deletes and posts what 3, which it also posts on an
	 * exception, so the screen finishes the same way in both cases.
	 */
	public void confirmDelete() { 
		if (!hasSelection()) {
			Toast.makeText(MiscellaneousActivity.this, R.string.toast_unselectphotomsg_delete, Toast.LENGTH_SHORT).show();

		} else {
			collectSelectedPaths();
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.confirmation_dialog_material);
			dialog.setCancelable(true);
			dialog.setTitle(getResources().getString(R.string.lbl_Confirm));

			TextView tv = (TextView) dialog.findViewById(R.id.tv_confirmation);
			tv.setText("Are you sure you want to delete (" + selectedCount + ") file(s)?");
			dialog.positiveAction("OK");
			dialog.negativeAction("CANCEL");

			dialog.negativeActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});

			dialog.positiveActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					MiscellaneousActivity.showDeleteProgress(MiscellaneousActivity.this);
					new Thread() {
						public void run() {
							
							try {
								AppState.isDeleting = true;
																
								dialog.dismiss();
								deleteSelectedFiles();
								// isPaused is true only while sendMessage runs, then back to what onPause and
								// onResume set.
								boolean wasPaused = AppState.isPaused;
								AppState.isPaused = true;
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								AppState.isPaused = wasPaused;
									
									
							} catch (Exception e) {
								
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}
					}.start();

					dialog.dismiss();

				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Removes one row by id with a fresh helper; a failure is printed and the helper is still
	 * closed.
	 */
	public void deleteRecord(int id){
		dbHelper = new MiscellaneousDatabase(MiscellaneousActivity.this);
		try{
			dbHelper.open();
			dbHelper.deleteFile(id);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		
		finally
		{
			if(dbHelper!=null)
			{
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Looks up a folder by name and caches it in currentFolder; if the lookup throws, the previous
	 * value is returned, which is null before any lookup succeeds.
	 */
	public MiscellaneousFolder findFolderInfo(String name){
		folderDbHelper = new MiscellaneousFolderDatabase(MiscellaneousActivity.this);
		try{
			folderDbHelper.open();
			currentFolder = folderDbHelper.getFolderByName(name);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		
		finally
		{
			if(folderDbHelper!=null)
			{
				folderDbHelper.close();
			}
		}
		
		return currentFolder;
	}
	/**
	 * Replaces files with the current folder's rows in the given sortType order, records
	 * itemCount, rebuilds the adapter out of selection mode and switches the empty-state layout.
	 */
	void loadItems(int sortType)
	{
		files = new ArrayList(); 
		MiscellaneousDatabase dbHelper = new MiscellaneousDatabase(MiscellaneousActivity.this);
		dbHelper.openReadable();
		itemCount=dbHelper.getFileCount(AppState.currentFolderId);
		files = dbHelper.getFiles(AppState.currentFolderId, sortType);

		dbHelper.close();
		
		adapter = new MiscGridAdapter(this, this, 1, files, Boolean.FALSE,viewMode);
    	galleryGrid.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	
    	// With no rows the grid is hidden and the empty icon and label are shown; otherwise the
    	// reverse, undoing an earlier empty state.
    	if(files.size()<1){
			gridLayout.setVisibility(LinearLayout.INVISIBLE);
			emptyLayout.setVisibility(LinearLayout.VISIBLE);
			emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);
			emptyLabel.setText(R.string.lbl_No_misc);
		}else{
			gridLayout.setVisibility(LinearLayout.VISIBLE);
			emptyLayout.setVisibility(LinearLayout.INVISIBLE);
		}
	}
	/**
	 * srcDir is the destination directory as set by the move dialog. Each selected file keeps its
	 * name if it already contains '#', otherwise gets StorageUtils.toHashedName, and moves to
	 * srcDir + "/" + that name. Only a successful move updates the item and its row; a failed one
	 * is skipped.
	 */
	void moveFilesTo(String srcFolder, String srcDir, String dstFolder) {

		MiscellaneousFolder dstFolderInfo = findFolderInfo(dstFolder);
		for (int i = 0; i < files.size(); i++) {
			if (((MiscItem) files.get(i)).isSelected()) {
				String newPath = srcDir
						+ "/"
						+ (((MiscItem) files.get(i)).getName().contains("#") ? ((MiscItem) files.get(i))
								.getName() : StorageUtils.toHashedName(((MiscItem) files.get(i)).getName()));
				
				if (StorageUtils.moveFile(((MiscItem) files.get(i)).getPath(), newPath)) {
					updateItemPath((MiscItem) files.get(i), newPath, dstFolderInfo.getId());
					// Set on each successful move, so the restarted screen opens the folder the
					// files went to.
					AppState.currentFolderId=dstFolderInfo.getId();						
				} else {
					
					continue;
				}
			}
		}
	}
	/**
	 * Lists moveTargets; a tap collects the selection, shows progress and moves on a worker
	 * thread, using position to pick the folder name both for the path and for the database
	 * lookup.
	 */
	void showMoveDialog(){
		final Dialog dialog = new Dialog(this);
	    dialog.setContentView(R.layout.move_customlistview);	    
	    dialog.setTitle(R.string.lbl_Moveto); 	    
	    ListView fList = (ListView) dialog.findViewById(R.id.ListViewfolderslist);
	    FolderListAdapter folderListAdapter = new FolderListAdapter(MiscellaneousActivity.this, android.R.layout.simple_list_item_1,moveTargets, R.drawable.miscfolder_list_icon);
	    fList.setAdapter(folderListAdapter);
	    fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,final int position, long id) {
				
				if(getFolderList(MiscellaneousActivity.this)!=null){
				  	
					gatherSelection(MiscellaneousActivity.this);
				  	showMoveProgressFor(MiscellaneousActivity.this);
				  	
				  	new Thread() {
						public void run() {
							
							try {
								AppState.isMoving = true;
								dialog.dismiss();								
								
								// currentPath becomes rootDir + miscDir + the tapped folder name,
								// which moveFilesTo then uses as its target directory.
								setCurrentPath(MiscellaneousActivity.this, FolderPaths.rootDir + FolderPaths.miscDir + getFolderList(MiscellaneousActivity.this).get(position));
								moveFilesTo(folderKey, getCurrentPath(MiscellaneousActivity.this), (String) getFolderList(MiscellaneousActivity.this).get(position));
								
								boolean wasPaused = AppState.isPaused;
								AppState.isPaused = true;
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								AppState.isPaused = wasPaused;
									
									
							} catch (Exception e) {
								
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}
					}.start();
				}
			}
	    	
		});
	    
	    dialog.show();	
	}
	/**
	 * Fetches the other folders as an array only to test whether any exist; with a selection and
	 * at least one other folder, loadMoveTargets reloads them as a list and opens the dialog.
	 */
	public void moveSelected(){
		dbHelper = new MiscellaneousDatabase(this);
		dbHelper.open();
		folderNames = dbHelper.getOtherFolderNameArray(AppState.currentFolderId); 
		if (!hasSelection()) {
			Toast.makeText(MiscellaneousActivity.this, R.string.toast_unselectmiscmsg_move, Toast.LENGTH_SHORT).show();
		} else {
			if (folderNames.length > 0) {
				loadMoveTargets();
			} else {
				Toast.makeText(MiscellaneousActivity.this, R.string.toast_OneFolder, Toast.LENGTH_SHORT).show();

			}
		}
	}
	/**
	 * Any configuration change resets the shared selected-item count to 0.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		AppState.selectedItemCount = 0;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miscellaneous);
		AppState.init(this);
		UiHelper.setStatusBarStyle(this);
		ActivityTracker.getInstance().addActivity(this);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		
		/****** Security Lock State *****/
		SecurityLockState.isLockActive = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		toolbar = (Toolbar) findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		
        // Initialize the adContainer by finding it in the layout		
		adContainer = (AdLinearLayout) findViewById(R.id.rootViewGroup);

		//add Banner Ad
		if(!AdConfig.isAdFree && !AppState.isPremium)
		{
			// A banner is built only without ad-free or premium status, and added and loaded only
			// when a network connection is present; a load failure removes it through
			// StorageUtils.removeAdView.
			AdView mAdView = new AdView(this);
			mAdView.setAdUnitId(AppState.bannerAdUnitId);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdListener(new AdListener()
	        {
	        	@Override
				public void onAdClosed() {		
					
				}
	        	@Override
	        	public void onAdFailedToLoad(LoadAdError error) {
	        		StorageUtils.removeAdView(MiscellaneousActivity.this, adContainer);
	        		
	        	}
	        	@Override
	        	public void onAdClicked() {

	        	}
	        	@Override
	        	public void onAdImpression() {

	        	}
	        	@Override
	        	public void onAdOpened() {

	        	}
	        	@Override
	        	public void onAdLoaded() {

	        	}
	        });
			boolean isInternetPresent = StorageUtils.isNetworkConnected(MiscellaneousActivity.this);
			if(isInternetPresent)
			{
				adContainer.addView(mAdView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			
			}
		}


		anchorLayout = (LinearLayout)findViewById(R.id.ll_anchor);				
		backgoundLayout = (LinearLayout)findViewById(R.id.ll_background);
				
		fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);

		galleryGrid = (GridView) findViewById(R.id.customGalleryGrid);
		
		fabMenu=(FloatingActionsMenu) findViewById(R.id.fabMenu);
		importGalleryButton=(FloatingActionButton) findViewById(R.id.btn_impGallery);
		importBrowserButton=(FloatingActionButton) findViewById(R.id.btn_impBrowser);

		emptyLayout = (LinearLayout)findViewById(R.id.ll_photo_video_empty);	
		gridLayout = (LinearLayout)findViewById(R.id.ll_photo_video_grid);
		emptyIcon=(ImageView) findViewById(R.id.photo_video_empty_icon);
		emptyLabel=(TextView) findViewById(R.id.lbl_photo_video_empty);	
		gridLayout.setVisibility(LinearLayout.VISIBLE);
		emptyLayout.setVisibility(LinearLayout.INVISIBLE);
		
		// Reads the folder and its saved sort type for currentFolderId; the title and folderKey
		// come from it, so currentFolderId must name an existing folder before this screen starts.
		MiscellaneousFolderDatabase dbHelper=new MiscellaneousFolderDatabase(MiscellaneousActivity.this); 
		dbHelper.open();		
		MiscellaneousFolder  mFolder= dbHelper.getFolderById(AppState.currentFolderId);
		sortType=dbHelper.getSortType(AppState.currentFolderId);
		dbHelper.close();
		
		folderTitle=mFolder.getName();
		getSupportActionBar().setTitle(folderTitle);
		
		folderKey = mFolder.getFolderKey();
		

		/************* Settings *****************/
        settings=SettingsPrefs.getInstance(this);
        // viewMode comes from the app settings rather than from the folder, so it is the same for
        // every folder.
        viewMode = settings.getViewMode();
		

		//----------------
		backgoundLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupShowing)
				{
					popupShowing=false;			
				}			
				if(popupShowing){			
					popupShowing=false;			
				}				
				return false;
			}
		});
		// Import hands off to MiscellaneousImportActivity with the misc-import flag set and the
		// current folder saved in lastFolderId; this screen finishes.
		importGalleryButton.setOnClickListener(new View.OnClickListener() {
		    	
				@Override
				public void onClick(View v) {
					SecurityLockState.isLockActive = false; 				
					AppState.isGalleryImport=false;
					AppState.isMiscellaneousImport=true;
					AppState.lastFolderId = AppState.currentFolderId;
					
					Intent m = new Intent(MiscellaneousActivity.this,MiscellaneousImportActivity.class);
					startActivity(m);
					finish();					
				}
		 });
		
		// The browser is given this screen as its caller and "Miscellaneous" as the source; this
		// screen finishes.
		importBrowserButton.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				SecurityLockState.isLockActive = false;
				AppState.browserCallerActivity=MiscellaneousActivity.this;
				AppState.browserSource = "Miscellaneous";
				
				Intent m = new Intent(MiscellaneousActivity.this, SecureBrowserActivity.class);
				MiscellaneousActivity.this.startActivity(m);
				finish();
				
			}
		
		});
		
		// Outside selection mode, a tap reloads the item's row by id, renames the stored file on
		// disk from its hashed name back to the plain one when the name contains '#', and opens
		// the renamed file. In selection mode a tap does nothing here.
		galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				if (selectionMode) {

				} else 
				{
					int fileId = ((MiscItem) files.get(position)).getId();
					MiscellaneousDatabase dbHelper=new MiscellaneousDatabase(MiscellaneousActivity.this); 
					dbHelper.openReadable();					
					MiscItem miscItem = dbHelper.getFileById(Integer.toString(fileId));
					String fName = miscItem.getPath();
					dbHelper.close();
					String name=StorageUtils.getFileName(fName);
					if(name.contains("#"))
					{
						name=StorageUtils.fromHashedName(name);						
					}
					File nphoto=new File(fName);
					File nphotoFile=new File(nphoto.getParent()+"/"+name);
					nphoto.renameTo(nphotoFile);
					fName=nphotoFile.getAbsolutePath();
					
					launchOpenFile(MiscellaneousActivity.this, fName);

				}
			}
		});
		// A long press enters selection mode with the pressed item selected and saves the first
		// visible position so the rebuilt adapter scrolls back; with row 12 first visible,
		// setSelection(12) runs now and again when selection ends. The position is not reset here,
		// so refreshGridKeepScroll can still use it.
		galleryGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
								
			
			public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
				AppState.gridScrollPosition = galleryGrid.getFirstVisiblePosition();
				selectionMode=true;
				AppState.selectedItemCount = 0;
				invalidateOptionsMenu();
				((MiscItem) files.get(position)).setSelected(true);		
				
				
					
				MiscellaneousActivity.setAdapter(MiscellaneousActivity.this, new MiscGridAdapter(MiscellaneousActivity.this, MiscellaneousActivity.this, 1, files, Boolean.TRUE,viewMode));
				galleryGrid.setAdapter(MiscellaneousActivity.getAdapter(MiscellaneousActivity.this));
				MiscellaneousActivity.getAdapter(MiscellaneousActivity.this).notifyDataSetChanged();
				if (AppState.gridScrollPosition != 0) {
					galleryGrid.setSelection(AppState.gridScrollPosition);
				}
				
				return true;
			}

		});
		// While an import, restore, delete or move flag is set (checked in that order), a progress
		// dialog is shown instead of loading items; otherwise the folder loads with its saved sort
		// type.
		if(AppState.isImporting)
		{
			try
			{
				showProgressForPending();
				
			}
			catch (Exception e) {
				
				
			}
		}
		else
		{
			if(AppState.isRestoring)
			{
				try
				{
					showRestoreProgress();
					
				}
				catch (Exception e) {
					
					
				}
			}
			else
			{
				if(AppState.isDeleting)
				{
					try
					{
						showDeleteProgressDialog();
					}
					catch (Exception e) {
						
						
					}
				} 
				else
				{
					if(AppState.isMoving)
					{
						try
						{							
							showMoveProgress();
						}
						catch (Exception e) {
							
							
						}
					}
					else
					{
											
				
						loadItems(sortType);
					}
				}
			}
		}
		
		// Restores a saved scroll position once and clears it.
		if (AppState.gridScrollPosition != 0) {
			galleryGrid.setSelection(AppState.gridScrollPosition);
			AppState.gridScrollPosition = 0;
		}

		
		// Records the fab menu state in AppState and lets StorageUtils.applyFabMenuState restyle
		// the background, ad container and coordinator layout.
		fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
	        @Override
	        public void onMenuCollapsed() {
	        	AppState.isFabMenuExpanded=false;
	        	StorageUtils.applyFabMenuState(MiscellaneousActivity.this, backgoundLayout, adContainer, coordinatorLayout);
	        	
	        }
	
	        @Override
	        public void onMenuExpanded() {
	        	AppState.isFabMenuExpanded=true;
	            StorageUtils.applyFabMenuState(MiscellaneousActivity.this, backgoundLayout, adContainer, coordinatorLayout);
	        }
	    });
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_more, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
		// The selected-item count is reset for every key, not only for back.
		AppState.selectedItemCount = 0;
		if ((keyCode == KeyEvent.KEYCODE_BACK))
	    {
			// Back in selection mode leaves it and consumes the key; otherwise it opens the folder
			// list with currentFolderId reset to 0 and finishes.
			if(selectionMode){
				refreshGridKeepScroll();			
				
				popupShowing=false;
				selectionMode=false;
				allSelected=false;
				AppState.isAllSelected=false;
				invalidateOptionsMenu();
				
				return true;

			}
			else{
				
				SecurityLockState.isLockActive = false;
				AppState.currentFolderId=0;
				Intent i = new Intent(MiscellaneousActivity.this, MiscellaneousFolderActivity.class);
				startActivity(i);
				finish();
			}
	    }
		
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Delete, restore and move check the selection inside their own methods; share is checked
	 * here; select-all toggles.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_more) {
			popupShowing = false;
			showViewSortPopup();
		} else if (id == android.R.id.home) {
			handleBackNavigation();
		} else if (id == R.id.action_delete) {
			
			confirmDelete();
		}else if(id==R.id.action_unlock){
			
			confirmUnhide();
		}	
		else if(id == R.id.action_move){
						
				moveSelected();	

		} else if (id == R.id.action_share) {
			if(!hasSelection())
			{					
				Toast.makeText(MiscellaneousActivity.this, R.string.toast_unselectdocumentmsg_share, Toast.LENGTH_SHORT).show();	
			}
			else
			{
				shareSelected();
			}
			
		} else if (id == R.id.action_select_unselectall) {
			toggleSelectAll();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pending handler messages are kept, so a result that arrives around the pause is still
	 * handled and clears its AppState flag; they are dropped only in onDestroy.
	 */
	protected void onPause() {		
	    super.onPause();	    
	    // isPaused makes the handler defer its restart to onResume; the progress dialog is closed
	    // as the screen leaves the foreground.
	    AppState.isPaused=true;
	    if (progressDialog != null && progressDialog.isShowing())
	    {
	    	progressDialog.dismiss();
	    }
	    
  
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages so none run against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
			
		
		// In selection mode the selection menu is inflated into the menu on each prepare and the
		// title shows selectionTitle; otherwise the folder name. The select-all icon follows
		// allSelected only in selection mode.
		if (selectionMode) {
			menu.findItem(R.id.action_more).setVisible(false);			
			getMenuInflater().inflate(R.menu.menu_del_unlock_mov_share_select_all, menu);
			getSupportActionBar().setTitle(selectionTitle);
			
		}				
		else{			
			menu.findItem(R.id.action_more).setVisible(true);
			getSupportActionBar().setTitle(folderTitle);
		}
		
		if(allSelected && selectionMode)
		{
			menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_select_all_btn);
		}
		else if(!allSelected && selectionMode)
		{
			menu.findItem(R.id.action_select_unselectall).setIcon(R.drawable.edit_unselect_all_btn);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Every resume leaves selection mode and clears all selections. After an operation that ended
	 * while paused, it restarts the screen as the handler does for a shown one.
	 */
	@Override
    protected void onResume() {		
		AppState.isPaused=false;
		// Restarts with CLEAR_TOP after an operation that finished while paused; the rest of this
		// method still runs on this instance.
		if(restartOnResume)
		{
			SecurityLockState.isLockActive = false;
			Intent intent = new Intent(MiscellaneousActivity.this, MiscellaneousActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// Passes the misc directory to StorageUtils.clearFolderLockFolders on each resume.
		StorageUtils.clearFolderLockFolders(FolderPaths.miscDir);
        refreshGridKeepScroll();
		
		popupShowing=false;
		selectionMode=false;
		allSelected=false;
		
		invalidateOptionsMenu();
        
		super.onResume();
        
    }
	@Override
	protected void onStop() {
		super.onStop();
	
	}
	public void setSelectionTitle(int c) {
		// The selection title is only the count as text: 3 gives "3".
		selectionTitle = Integer.toString(c);
		invalidateOptionsMenu();

	}
	/**
	 * Builds one ACTION_SEND_MULTIPLE intent per resolving app, skipping this app, Dropbox and
	 * Facebook. Every selected file is copied again for each app. When no app remains (none
	 * resolves, or remove(0) throws) the failure is reported with what 2, which closes the dialog.
	 */
	public void shareSelected(){				
		showShareProgress();
		new Thread() {
			public void run() {
				try	{
					
					SecurityLockState.isLockActive = false;
					
					final List<Intent> targetShareIntents = new ArrayList<Intent>();
					Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("*/*");
					List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);					
					if (!resInfos.isEmpty()) {
						//code added to remove dropbox and Faecbook apps from shareslist						
						for (ResolveInfo resInfo : resInfos) {
							String packageName = resInfo.activityInfo.packageName;
							
							// Skips three package names, this app's own among them.
							if (packageName.equals("com.valmetec.folderlock_v1")||packageName.equals("com.dropbox.android")||packageName.equals("com.facebook.katana"))
							{
								continue;
							}
							Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
							intent.setType("*/*");
							intent.setPackage(packageName);
							targetShareIntents.add(intent);
							
							// exportFile returns the path of the copy; fileDir stays the directory
							// for every file, and a file whose copy fails is left out.
							String	fileDir=FolderPaths.rootDir+FolderPaths.documentsDir;
							ArrayList<String> paths = new ArrayList<String>();
							ArrayList<Uri> uris = new ArrayList<Uri>();	
							for(int i = 0; i < files.size(); i++)
							{							
								if(((MiscItem)files.get(i)).isSelected())
								{
									try {
										
										String copy=StorageUtils.exportFile(MiscellaneousActivity.this, ((MiscItem)files.get(i)).getPath(), fileDir);
										paths.add(copy);													
										uris.add(FileProvider.getUriForFile(MiscellaneousActivity.this, "com.valmetec.folderlock_v1", new File(copy)));
									} catch (IOException e) {										
										e.printStackTrace();
									}
									
								}
							}
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
							
						}
	
						// The first remaining intent becomes the chooser's main target and the
						// rest go in as initial intents; URI permission flags are set on the
						// chooser.
						Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),
								"Share Via");
						
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
												
						chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						chooserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						startActivity(chooserIntent);
						
						
						
					}
					Message msg = new Message();
					// what 4 after the chooser starts, what 2 when no activity resolved at all.
					msg.what = resInfos.isEmpty() ? 2 : 4;
					handler.sendMessage(msg);
					
				}catch(Exception e){					
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
	
				}
			}
			
		}.start();
			
		
	}
	/**
	 * Restores each selected file to its original path. Only restored items are queued for cloud
	 * deletion and lose their row. The Toast here is shown on the main thread.
	 */
	void unhideSelected() throws IOException {
		deletedFile = new DeleteTaskHolder();
		deletedFiles = new CloudDeleter(this);
		deletedFiles.begin();		
		for(int i=0; i<files.size(); i++){ 
			if (((MiscItem)files.get(i)).isSelected()) {
				if(StorageUtils.unhideFile(MiscellaneousActivity.this, ((MiscItem) files.get(i)).getPath(), ((MiscItem) files.get(i)).getOriginalPath())){
					deletedFiles.add(((MiscItem) files.get(i)).getCloudId(), ((MiscItem) files.get(i)).getCloudPath(), ((MiscItem) files.get(i)).getCloudType());
					deleteRecord(((MiscItem) files.get(i)).getId());
					
				}else{
					runOnUiThread(() -> Toast.makeText(MiscellaneousActivity.this, R.string.Unhide_error, Toast.LENGTH_SHORT).show());
				}
			}
		}
		// commit runs once after the loop, even when no file was restored.
		deletedFiles.commit();
		
	}
	public void confirmUnhide() {
		if (!hasSelection()) {
			Toast.makeText(MiscellaneousActivity.this, R.string.toast_unselectphotomsg_unhide, Toast.LENGTH_SHORT).show();
		} else {
			
			collectSelectedPaths();
			long availableMemory=AppState.getAvailableMemory();
			long selectedMemory=AppState.getTotalFileSize(selectedPaths);
			// A restore needs free memory strictly greater than the total size of the selected
			// files: with 500 free and 500 selected, neither a dialog nor a message appears.
			if(availableMemory > selectedMemory)
			{
				
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.confirmation_dialog_material);
				
				dialog.setCancelable(true);
				dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
				
				TextView tv = (TextView) dialog.findViewById(R.id.tv_confirmation);
				tv.setText("Are you sure you want to restore ("+ selectedCount+ ") miscellaneous file(s)?");
				dialog.positiveAction("OK");
				dialog.negativeAction("CANCEL");
				
				dialog.negativeActionClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
						

					}
					
				});
				
				dialog.positiveActionClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						
						// The screen leaves ActivityTracker before the worker starts; the thread
						// sets isRestoring, restores and posts what 3 both on success and on an
						// exception.
						ActivityTracker.getInstance().removeActivity(MiscellaneousActivity.this);
						MiscellaneousActivity.showRestoreProgressFor(MiscellaneousActivity.this);
						new Thread() {
							public void run() {
								
								try {
																		
									dialog.dismiss();
									AppState.isRestoring=true;	
									unhideSelected();
									boolean wasPaused = AppState.isPaused;
									AppState.isPaused = true;
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
									AppState.isPaused = wasPaused;
										
										
								} catch (Exception e) {
									
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							}
						}.start();

									
						
						dialog.dismiss();
											
					}
				});
				dialog.show();
				
			}
			
			
			
		}
	}
	/**
	 * Updates the item in memory and in its row: sets the path and the folder id (passed as type),
	 * then writes it with updateFile; errors are printed.
	 */
	public void updateItemPath(MiscItem baseItem, String path, int type) {
		baseItem.setPath(path);
		baseItem.setFolderId(type);
		try {
			dbHelper = new MiscellaneousDatabase(MiscellaneousActivity.this);
			dbHelper.open();
			dbHelper.updateFile(baseItem);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Re-renders the current items with the current viewMode out of selection mode, without
	 * reloading from the database or clearing selection flags.
	 */
	public void refreshGrid(){		
		adapter = new MiscGridAdapter(this, this, 1, files, Boolean.FALSE, viewMode);
		galleryGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}

	public void btnBackonClick(View v) {
	}

	// The older adapters' (MiscellaneousFileAdapter) report of the number of selected files.
	public void SelectedItemsCount(int count) {
		selectedCount = count;
		invalidateOptionsMenu();
	}
}

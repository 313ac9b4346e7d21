/*
 * Lets the user pick files found by FileScanner.getOtherFiles and copy them into the app's current
 * miscellaneous folder. onCreate loads the target folder and starts a background scan that fills
 * allItems and a list of distinct parent directories. The scan then posts back to the UI thread
 * through handler, which shows the first directory's files or, if none were found, returns to
 * MiscellaneousActivity. The spinner chooses which directory's items are listed in folderItems.
 * Import checks the selection against available space before copying on a worker thread through an
 * ImportSession. While lockOnPause is set, pausing sends the user to LoginActivity and finishes
 * this screen.
 */
package com.valmetec.folderlock_v1;

import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.CheckableFileAdapter;
import com.valmetec.folderlock_v1.data.access.MiscellaneousFolderTable;
import com.valmetec.folderlock_v1.data.access.ImportSession;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;
import com.valmetec.folderlock_v1.entities.ImportFileItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AddMiscellaneousActivity extends Activity{
	ListView miscellaneousListView;
	Button importButton,selectAllButton;
	CheckableFileAdapter miscellaneousAdapter;
	/**
	 * All scanned ImportFileItem objects. folderItems is the subset whose parent directory is
	 * currently chosen in the spinner; the two lists share item objects, so a selection flag set
	 * through one list is visible in the other.
	 */
	ArrayList allItems = new ArrayList();
	ArrayList folderItems = new ArrayList();
	/**
	 * Rebuilt by hasSelectedItems and used only for the available-space check.
	 */
	private ArrayList selectedPaths = new ArrayList();
	/**
	 * Static and reassigned in onCreate: for a folder named Trips, files are copied into
	 * getFilesDir() + "/miscellaneous/Trips/".
	 */
	private static String miscellaneousPath = "/miscellaneous/";
	String folderName = "";
	String folderLocation = "";
	int folderId;
	boolean allSelected = false;
	public int importedCount = 0;
	Spinner folderSpinner;
	/**
	 * Distinct parent directories in first-seen order; spinner position n maps to entry n.
	 */
	ArrayList folderPaths = new ArrayList();
	/**
	 * An instance field, so both progress dialog methods overwrite it and dismissProgressDialog
	 * closes the most recent one.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Built during activity construction on the UI thread, so worker threads use it to hand work
	 * back to the UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Called on the UI thread only after a scan that found at least one directory, because it
	 * reads folderPaths index 0. It installs a new spinner adapter over the now-filled
	 * folderPaths; the adapter set in onCreate was created while the list was empty.
	 */
	final void populateFolderItems()
	{
		for(Iterator h=allItems.iterator();h.hasNext();)
		{
			ImportFileItem item = (ImportFileItem) h.next();
			// Only files directly in the first folder match.
			if(folderPaths.get(0).toString().equals(item.getFile().getParent()))
				folderItems.add(item);
		}
		//initialize the custom Adapter
		MiscellaneousFolderAdapter c2dFolderSpinAdapter = new MiscellaneousFolderAdapter(AddMiscellaneousActivity.this,AddMiscellaneousActivity.this,R.layout.contact_custom_spinner,folderPaths);
		//assigns the Adapter to the Spinner in order to display
		folderSpinner.setAdapter(c2dFolderSpinAdapter);
		
	}
	
	final void scanMiscellaneousFiles() {
		
		// A one-element array is passed to getOtherFiles; which files come back is decided by
		// FileScanner.
		String extn[] = {" "};
		FileScanner fileScanner = new FileScanner();
		 ArrayList filesList = fileScanner.getOtherFiles(extn);
		 ImportFileItem fileObj;
	       for(Iterator i=filesList.iterator();i.hasNext();)
	       {
	    	   File f = (File)i.next();
	    	   fileObj = new ImportFileItem();
	    	   fileObj.setFile(f);
	    	   fileObj.setName(f.getName());
	    	   fileObj.setPath(f.getAbsolutePath());
	    	   fileObj.setSelected(false);
	    	   this.allItems.add(fileObj);
	    	   // Records each parent directory once: files /m/a.bin, /n/b.bin and /m/c.bin give
	    	   // folderPaths [/m, /n].
	    	   if(folderPaths.size() > 0)
	    	   {	      
	    		   if(folderPaths.contains(f.getParent()))
	    		   {
	    		   }
	    		   else
	    		   {
	    			   folderPaths.add(f.getParent());
	    		   }
	    	   }
	    	   else 
	    	   {
	 		   	folderPaths.add(f.getParent());
	    	   }
	       }
	}
		   
	
	private void showProgressDialog()
	{
		 progressDialog = ProgressDialog.show(this, null,
		         "Please be patient... this may take a few moments...", true);
	}
	private void showImportProgressDialog()
	{
		 progressDialog = ProgressDialog.show(this, null,
		         "Please be patient... this may take a few moments...", true);
	}
	final void dismissProgressDialog()
	{
		 if(progressDialog != null)	
	    	 progressDialog.dismiss();
	}
	/**
	 * Reports whether any item in the current folder is checked, and refills selectedPaths with
	 * those items' paths on the way. Checked items in other directories are ignored.
	 */
	private boolean hasSelectedItems() {
		boolean isSelected = false;
		selectedPaths.clear();
		for(Iterator i = folderItems.iterator(); i.hasNext();) {
			ImportFileItem obj = (ImportFileItem) i.next();
			boolean check = obj.isSelected();
			if(check){
				isSelected = true;
				selectedPaths.add(obj.getPath());
			}
		}
			return isSelected;
	}
	/**
	 * Runs on the import thread after AppState.importPerformed is set. For each checked item in
	 * folderItems, it copies the file into the folder's directory with FileUtils.importFile, sets
	 * folderId, and passes the item and its new path to importSession.addFile. importedCount is
	 * incremented for every file copied. An IOException from a copy propagates to the caller.
	 */
	public void importSelectedFiles() throws IOException{	
		AppState.importPerformed = true;
		ImportSession importSession = new ImportSession(this);
		importSession.openWritable();
		for(Iterator i = folderItems.iterator();i.hasNext();)
		{
			ImportFileItem obj = (ImportFileItem) i.next();
			boolean check = obj.isSelected();	
			if(check){
				File outputDirectory = new File(getFilesDir() + miscellaneousPath);
				String newPath = FileUtils.importFile(this, obj.getFile(),outputDirectory);
				obj.setFolderId(folderId);
				importSession.addFile(obj, newPath);
				importedCount++;
			}
		}
		importSession.closeDatabase();
	}
	
	public void btnImportMiscellaneousClick(View view){
		// hasSelectedItems runs first because the space check below depends on the selectedPaths
		// it fills.
		if(!(hasSelectedItems()))
		{
			//no file is selected
			final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
		 	alertDialog.setContentView(R.layout.activity_alert_message_box);
		 	alertDialog.setCancelable(true);
		 	TextView msgTextView = (TextView)alertDialog.findViewById(R.id.tvAlertMessage);
			msgTextView.setText(R.string.alert_dialog_doc_import);
			Button ok = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
			alertDialog.show();
			
		}
		else{
			
			//import only when the selected files fit in the available space
			if(AppState.getFilesSize(selectedPaths) < AppState.getAvailableSpace())
			{
				// Reached only when the selection's total size is strictly below the available
				// space; equal sizes take the not-enough-space branch.
				showImportProgressDialog();
				Thread importThread = new Thread(){
					public void run() {
						try {
							// IOException is printed and other exceptions are silently dropped;
							// the dismissal is posted afterwards in every case.
							importSelectedFiles();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (Exception e) {
							
						}
						 // A zero-delay post, used only to run the dismissal on the UI thread.
						 handler.postDelayed(new Runnable() {  
						      public void run() {
									dismissProgressDialog();
						      }
						 }, 0);
					}
				};
				importThread.start();
			}else
			{
				final Dialog alertDialog = new Dialog(AddMiscellaneousActivity.this, R.style.FullHeightDialog);
		 	 alertDialog.setContentView(R.layout.activity_alert_message_box);
		 	 alertDialog.setCancelable(true);
		 	 TextView msgTextView = (TextView)alertDialog.findViewById(R.id.tvAlertMessage);
		 	 msgTextView.setText("You have not enough space to import file(s)");
			 Button ok = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
		 	 ok.setOnClickListener(new View.OnClickListener() {	
			 @Override
			  public void onClick(View v) {
					alertDialog.cancel();
			}
			});
			
			alertDialog.show();
			
		}
		}
	}
	
/**
 * When not everything is selected, it checks every item in folderItems and switches the button to
 * its unselect artwork for the current layout. Otherwise it clears the flag on every item in
 * allItems, across all scanned directories, and restores the select-all artwork. Each branch then
 * builds a new adapter carrying allSelected.
 */
public void btnSelectAllMiscellaneousFilesClick(View view){
		
		if(!allSelected){
			for(Iterator i = folderItems.iterator();i.hasNext();)
			{
				ImportFileItem importItem = (ImportFileItem) i.next();
				importItem.setSelected(true);
			}
			allSelected = true;
			if(AppState.isTabletLayout(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			}
			else if(AppState.isTablet2Layout(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
			}
			else{
				selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
			}
			miscellaneousAdapter = new CheckableFileAdapter(AddMiscellaneousActivity.this,android.R.layout.simple_list_item_1,folderItems,allSelected);
			miscellaneousListView.setAdapter(miscellaneousAdapter);
			miscellaneousAdapter.notifyDataSetChanged();
			
		}
		else{
			for(Iterator i = allItems.iterator();i.hasNext();)
			{
				ImportFileItem importItem = (ImportFileItem) i.next();
				importItem.setSelected(false);
			}
			allSelected = false;
			if(AppState.isTabletLayout(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			}
			else if(AppState.isTablet2Layout(getApplicationContext()))
			{
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			}
			else{
				selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
			}
			miscellaneousAdapter = new CheckableFileAdapter(AddMiscellaneousActivity.this,android.R.layout.simple_list_item_1,folderItems,allSelected);
			miscellaneousListView.setAdapter(miscellaneousAdapter);
			miscellaneousAdapter.notifyDataSetChanged();
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmiscellaneous);
		// Enabled at creation so that a pause on this screen leads to LoginActivity unless a
		// navigation path clears it first.
		AppState.lockOnPause = true;
		// Keeps the display on during the scan and import.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		miscellaneousListView = (ListView) findViewById(R.id.miscellaneousaddListView);
		importButton = (Button) findViewById(R.id.btnImportMiscellaneous);
		selectAllButton = (Button) findViewById(R.id.btnSelectAllMiscellaneousFiles);
		
		MiscellaneousFolderTable albumDatabase = new MiscellaneousFolderTable(this);
		albumDatabase.openReadable();
		// The folder is chosen elsewhere and passed through AppState.miscellaneousFolderId. Its id
		// tags each imported item, and its name picks the storage directory.
		MiscellaneousFolderInfo folderDetails = albumDatabase.getFolder(AppState.miscellaneousFolderId);
		
		folderId = folderDetails.getId();
		folderName = folderDetails.getName();
		folderLocation = folderDetails.getLocation();
		miscellaneousPath = "/miscellaneous/"+folderName+"/";
		folderSpinner = (Spinner)findViewById(R.id.spinner_add_miscellaneous);
		//initialize the custom Adapter
		MiscellaneousFolderAdapter c2dFolderSpinAdapter = new MiscellaneousFolderAdapter(AddMiscellaneousActivity.this,AddMiscellaneousActivity.this,R.layout.contact_custom_spinner,folderPaths);
		//assigns the Adapter to the Spinner in order to display
		folderSpinner.setAdapter(c2dFolderSpinAdapter);
		// Each spinner choice rebuilds folderItems from allItems, using an exact parent-path
		// match, then swaps in a new list adapter that keeps the current allSelected flag.
		folderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String selectedFilePath = folderPaths.get(position).toString();
				folderItems.clear();
				for(Iterator i = allItems.iterator(); i.hasNext();)
				{
					ImportFileItem miscellaneousFile = (ImportFileItem) i.next();
					if(selectedFilePath.equals(miscellaneousFile.getFile().getParent()))
						folderItems.add(miscellaneousFile);
				}
				miscellaneousAdapter = new CheckableFileAdapter(AddMiscellaneousActivity.this,android.R.layout.simple_list_item_1,folderItems,allSelected);
				miscellaneousListView.setAdapter(miscellaneousAdapter);
				miscellaneousAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// The blocking progress dialog covers the background scan; the list is filled only in the
		// runnable the scan posts back.
		showProgressDialog();
	        Thread scanThread = new Thread(){
				public void run() {
					scanMiscellaneousFiles();
					 handler.postDelayed(new Runnable() {  
					      public void run() {
					    	  	dismissProgressDialog();
					    	  	// If the scan yielded no directories there is nothing to list, so
					    	  	// the screen goes back to MiscellaneousActivity.
					    	  	if(folderPaths.size() > 0)
					    	  	{
					    	  		populateFolderItems();
					    	  		miscellaneousAdapter = new CheckableFileAdapter(AddMiscellaneousActivity.this,android.R.layout.simple_list_item_1,folderItems,allSelected);
					    			miscellaneousListView.setAdapter(miscellaneousAdapter);
					    			miscellaneousAdapter.notifyDataSetChanged();
					    			
					    	  	}
					    	  	else
					    	  	{
					    	  		Intent intent = new Intent(AddMiscellaneousActivity.this,MiscellaneousActivity.class);
					    			startActivity(intent);
					    			finish();
					    	  	}
					        }
					 }, 0);
				}
			};
			scanThread.start();
	}
	
	 /* Press Back Button  */

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
     {
		 // lockOnPause is turned off before finish() so the resulting onPause does not open
		 // LoginActivity.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 AppState.lockOnPause = false; //check for lock options
	    			Intent intent = new Intent(AddMiscellaneousActivity.this,MiscellaneousActivity.class);
	    			startActivity(intent);
	    			finish();
			}
		 return super.onKeyDown(keyCode, event);
     }

	 @Override
	protected void onPause() {
		// Dismissed so the dialog does not outlive the window it belongs to.
		if (progressDialog != null && progressDialog.isShowing())
		    progressDialog.dismiss();
		
		// Clears runnables already queued on handler, so a pending dismissal or list update does
		// not run after the pause.
		handler.removeCallbacksAndMessages(null);
		// With locking on, it stores this activity in AppState.pausedActivity, opens LoginActivity
		// unless skipLogin is set, and finishes in either case.
		if(AppState.lockOnPause)
		{
			AppState.pausedActivity = AddMiscellaneousActivity.this;
			if(!(AppState.skipLogin))
			{
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
			}
			finish();
		}
		super.onPause();
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}

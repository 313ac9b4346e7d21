/*
 * Lets the user pick documents found on device storage and copy them into the app's current
 * document folder. onCreate loads the target folder, then a background thread runs scanDocuments
 * to fill allDocuments and the list of distinct parent directories. A zero-delay post on the
 * handler returns to the UI thread, which either shows the first directory's files or, when
 * nothing was found, goes back to DocumentsActivity. The spinner filters folderDocuments by
 * directory, the select-all button toggles flags on that subset, and the import button checks
 * space before copying the selected files on another thread. Pausing while lockOnPause is set
 * routes to LoginActivity and finishes this screen.
 */
package com.valmetec.folderlock_v1;

import com.valmetec.folderlock_v1.documents.DocumentsActivity;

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

import com.valmetec.folderlock_v1.adapters.DocumentListAdapter;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.db.dal.DocumentFolderDatabase;
import com.valmetec.folderlock_v1.entities.DocumentEntry;
import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AddDocumentActivity extends Activity{
	ListView documentListView;
	Button importButton,selectAllButton;
	DocumentListAdapter documentAdapter;
	/**
	 * Every DocumentEntry from the scan. folderDocuments holds only the entries whose parent
	 * directory is the one chosen in the spinner. Both lists share the same entry objects, so
	 * selection flags set through one are seen in the other.
	 */
	ArrayList allDocuments = new ArrayList();
	ArrayList folderDocuments = new ArrayList();
	/**
	 * Refilled by hasSelectedDocuments on each import tap and passed to AppState.getFilesSize for
	 * the space check.
	 */
	private ArrayList selectedPaths = new ArrayList();
	/**
	 * Static, and overwritten in onCreate with the folder name: for a folder named Work, imports
	 * go to getFilesDir() + "/document/Work/".
	 */
	private static String documentPath = "/document/";
	String folderName = "";
	String folderLocation = "";
	int folderId;
	boolean allSelected = false;
	public int importedCount = 0;
	Spinner folderSpinner;
	/**
	 * Distinct parent directories in first-seen order; an index here is the same position in the
	 * spinner.
	 */
	ArrayList folderPaths = new ArrayList();
	public static ProgressDialog progressDialog = null;
	/**
	 * Created along with the activity on the UI thread, so runnables that worker threads post
	 * through it run on the UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Must run on the UI thread after scanDocuments, and only when folderPaths is non-empty,
	 * because it reads index 0. The spinner adapter built in onCreate wrapped folderPaths while it
	 * was still empty, so a new adapter is installed here once the scan has filled it.
	 */
	final void populateFolderDocuments()
	{
		for(Iterator h=allDocuments.iterator();h.hasNext();)
		{
			DocumentEntry df = (DocumentEntry) h.next();
			// This is an equality test, so only files directly in the folder match.
			if(folderPaths.get(0).toString().equals(df.getFile().getParent()))
				folderDocuments.add(df);
		}
		//initialize the custom Adapter
		DocumentFolderAdapter c2dFolderSpinAdapter = new DocumentFolderAdapter(AddDocumentActivity.this,AddDocumentActivity.this,R.layout.contact_custom_spinner,folderPaths);
		//assigns the Adapter to the Spinner in order to display
		folderSpinner.setAdapter(c2dFolderSpinAdapter);
		
	}
	
	final void scanDocuments() {
		
		// Only files with one of these extensions are requested from FileScanner.
		String extn[] = {"doc","pdf","txt","xlsx","docx","ppt","pptx","xls","csv","dbk","dot","dotx","gdoc","pdax","pda","rtf","rpt","uoml","uof","stw","xps","wrd","wpt","wps","epub"};
		 FileScanner fileScanner = new FileScanner();
		 ArrayList filesList = fileScanner.getFiles(extn);
		 DocumentEntry docObj;
	       for(Iterator i=filesList.iterator();i.hasNext();)
	       {
	    	   File f = (File)i.next();
	    	   docObj = new DocumentEntry();
	    	   docObj.setFile(f);
	    	   docObj.setName(f.getName());
	    	   docObj.setPath(f.getAbsolutePath());
	    	   docObj.setSelected(false);
	    	   this.allDocuments.add(docObj);
	    	   // Adds each file's parent directory once: for /a/x.pdf, /b/y.doc and /a/z.txt,
	    	   // folderPaths ends as [/a, /b].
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
	    	   else if(folderPaths.size() == 0)
	 	   	   {
	 		   	folderPaths.add(f.getParent());
	 	   	   }
	       }
	}
		   
	
	/**
	 * This method and showImportProgressDialog both store into the single static progressDialog,
	 * so dismissProgressDialog closes whichever was shown last.
	 */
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
	 * Returns whether any entry in the current folder is selected. As a side effect it rebuilds
	 * selectedPaths from those entries. Selections left in other directories are not counted.
	 */
	private boolean hasSelectedDocuments() {
		boolean isSelected = false;
		selectedPaths.clear();
		for(Iterator i = folderDocuments.iterator(); i.hasNext();) {
			DocumentEntry df = (DocumentEntry) i.next();
			boolean check = df.isSelected();
			if(check){
				isSelected = true;
				selectedPaths.add(df.getPath());
			}
		}
			return isSelected;
	}
	/**
	 * Runs on the import worker thread. It sets AppState.importPerformed first. Then, for each
	 * selected entry of the current folder, it copies the file with FileUtils.importFile into the
	 * folder's directory under getFilesDir(). It stamps the entry with folderId, records it under
	 * the returned path and counts it in importedCount. An IOException from a copy propagates to
	 * the caller.
	 */
	public void importSelectedDocuments() throws IOException{	
		AppState.importPerformed = true;
		DocumentDatabase documentDbHelper = new DocumentDatabase(this);
		documentDbHelper.openWritable();
		for(Iterator i = folderDocuments.iterator();i.hasNext();)
		{
			DocumentEntry obj = (DocumentEntry) i.next();
			boolean check = obj.isSelected();	
			if(check){
				File outputDirectory = new File(getFilesDir() + documentPath);
				String newPath = FileUtils.importFile(this, obj.getFile(),outputDirectory);
				obj.setFolderId(folderId);
				documentDbHelper.addDocument(obj, newPath);
				importedCount++;
			}
		}
		documentDbHelper.closeDatabase();
	}
	
	public void btnImportDocumentClick(View view){
		// hasSelectedDocuments has to run before the size check, because it is what fills
		// selectedPaths.
		if(!(hasSelectedDocuments()))
		{
			//no document is selected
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
				// The space comparison above is strict, so a selection whose size equals the
				// available space is refused with the not-enough-space dialog.
				showImportProgressDialog();
				Thread importThread = new Thread(){
					public void run() {
						try {
							// An IOException is printed and any other exception is dropped. Either
							// way the dismissal below is still posted, so the progress dialog does
							// not stay up after a failed import.
							importSelectedDocuments();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (Exception e) {
						}
						 // The zero delay only moves the dismissal onto the UI thread through
						 // handler.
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
				final Dialog alertDialog = new Dialog(AddDocumentActivity.this, R.style.FullHeightDialog);
		 	 alertDialog.setContentView(R.layout.activity_alert_message_box);
		 	 alertDialog.setCancelable(true);
		 	 TextView msgTextView = (TextView)alertDialog.findViewById(R.id.tvAlertMessage);
		 	 msgTextView.setText("You have not enough space to import document(s)");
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
 * Toggles between selecting and clearing every entry in folderDocuments. While everything is
 * selected, the button shows the unselect artwork in its tablet, second-tablet or phone variant. A
 * new list adapter is built with the updated allSelected flag.
 */
public void btnSelectAllDocumentClick(View view){
		
		if(!allSelected){
			for(Iterator i = folderDocuments.iterator();i.hasNext();)
			{
				DocumentEntry df = (DocumentEntry) i.next();
				df.setSelected(true);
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
			documentAdapter = new DocumentListAdapter(AddDocumentActivity.this,android.R.layout.simple_list_item_1,folderDocuments,allSelected);
			documentListView.setAdapter(documentAdapter);
			documentAdapter.notifyDataSetChanged();
			
		}
		else{
			for(Iterator i = folderDocuments.iterator();i.hasNext();)
			{
				DocumentEntry df = (DocumentEntry) i.next();
				df.setSelected(false);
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
			documentAdapter = new DocumentListAdapter(AddDocumentActivity.this,android.R.layout.simple_list_item_1,folderDocuments,allSelected);
			documentListView.setAdapter(documentAdapter);
			documentAdapter.notifyDataSetChanged();
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddocument);
		// Set first, so that leaving the app while this screen is up sends the user to
		// LoginActivity from onPause.
		AppState.lockOnPause = true;
		
		// Keeps the screen awake through a scan or import that may take a while.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		documentListView = (ListView) findViewById(R.id.documentaddListView);
		importButton = (Button) findViewById(R.id.btnImportDocument);
		selectAllButton = (Button) findViewById(R.id.btnSelectAllDocument);
		
		DocumentFolderDatabase documentFolderDatabase = new DocumentFolderDatabase(this);
		documentFolderDatabase.openReadable();
		// Reads the folder chosen elsewhere through AppState.documentFolderId. Its id tags each
		// imported entry, and its name sets the storage directory.
		DocumentFolderInfo folderDetails = documentFolderDatabase.getFolder(AppState.documentFolderId);
		documentFolderDatabase.closeDatabase();
		
		folderId = folderDetails.getId();
		folderName = folderDetails.getName();
		folderLocation = folderDetails.getLocation();
		documentPath = "/document/"+folderName+"/";
		folderSpinner = (Spinner)findViewById(R.id.spinner_add_document);
		//initialize the custom Adapter
		DocumentFolderAdapter c2dFolderSpinAdapter = new DocumentFolderAdapter(AddDocumentActivity.this,AddDocumentActivity.this,R.layout.contact_custom_spinner,folderPaths);
		//assigns the Adapter to the Spinner in order to display
		folderSpinner.setAdapter(c2dFolderSpinAdapter);
		// On each spinner choice, rebuilds folderDocuments from allDocuments with the files whose
		// parent equals the chosen path. The list adapter is then replaced, keeping the current
		// allSelected flag.
		folderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String selectedFilePath = folderPaths.get(position).toString();
				folderDocuments.clear();
				for(Iterator i = allDocuments.iterator(); i.hasNext();)
				{
					DocumentEntry df = (DocumentEntry) i.next();
					if(selectedFilePath.equals(df.getFile().getParent()))
						folderDocuments.add(df);
				}
				documentAdapter = new DocumentListAdapter(AddDocumentActivity.this,android.R.layout.simple_list_item_1,folderDocuments,allSelected);
				documentListView.setAdapter(documentAdapter);
				documentAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// The scan runs off the UI thread behind a progress dialog; all view work waits for the
		// runnable it posts.
		showProgressDialog();
	        Thread scanThread = new Thread(){
				public void run() {
					scanDocuments();
					 handler.postDelayed(new Runnable() {  
					      public void run() {
					    	  	dismissProgressDialog();
					    	  	// An empty folderPaths means the scan found no matching files, so
					    	  	// the screen returns to DocumentsActivity instead of showing an
					    	  	// empty list.
					    	  	if(folderPaths.size() > 0)
					    	  	{
					    	  		populateFolderDocuments();
					    	  		documentAdapter = new DocumentListAdapter(AddDocumentActivity.this,android.R.layout.simple_list_item_1,folderDocuments,allSelected);
					    			documentListView.setAdapter(documentAdapter);
					    			documentAdapter.notifyDataSetChanged();
					    			
					    	  	}
					    	  	else
					    	  	{
					    	  		Intent intent = new Intent(AddDocumentActivity.this,DocumentsActivity.class);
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
		 // lockOnPause is cleared before finishing, so the onPause that follows does not send the
		 // user to LoginActivity.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 AppState.lockOnPause = false;
	    			Intent intent = new Intent(AddDocumentActivity.this,DocumentsActivity.class);
	    			startActivity(intent);
	    			finish();
			}
		 return super.onKeyDown(keyCode, event);
     }

	 @Override
	protected void onPause() {
		// Dismissed here so the dialog is not left attached to a window that is going away.
		if (progressDialog != null && progressDialog.isShowing())
		    progressDialog.dismiss();
		
		// Drops runnables already posted but not yet run, so a queued dismissal or list setup does
		// not run after the pause.
		handler.removeCallbacksAndMessages(null);
		// When locking is on, it records this activity in AppState, opens LoginActivity unless
		// skipLogin is set, and finishes this screen in both cases.
		if(AppState.lockOnPause)
		{
			AppState.pausedActivity = AddDocumentActivity.this;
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

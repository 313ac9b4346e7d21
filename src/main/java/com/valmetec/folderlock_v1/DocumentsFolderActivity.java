/*
 * Shows the document folders and a searchable list of stored documents, and opens a chosen
 * document in an external viewer. onCreate wires the views and listeners, starts StartupTask, then
 * fills both lists from DocumentFolderDatabase and DocumentDatabase. openDocument copies the
 * stored file into private storage and launches a viewer through a FileProvider URI, passing state
 * through AppState flags that onResume reads to delete the copy and send the user back through
 * LoginActivity. onPause also redirects to login while AppState.isAppActive is true, so every
 * deliberate exit clears that flag first. The folder methods rename folders whose name contains
 * "null", register them and record their files.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.documents.DocumentFolderItemClickListener;
import com.valmetec.folderlock_v1.adapters.FolderListAdapter;
import com.valmetec.folderlock_v1.adapters.SearchResultAdapter;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.db.dal.DocumentFolderDatabase;
import com.valmetec.folderlock_v1.entities.DocumentEntry;
import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import app.FolderPaths;
import app.StorageUtils;
import app.documents.FolderItem;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

public class DocumentsFolderActivity extends Activity{
	 private EditText searchBox;
	 final Context context = this;
	 /**
	  * Raw list of DocumentFolderInfo rows; its indexes match the positions of folderList, which
	  * is why onAlbumAction can cast folderItems.get(position).
	  */
	 ArrayList folderItems;
	 ArrayList searchResults;
	 private FolderListAdapter folderAdapter;
	 SearchResultAdapter searchAdapter;
	 ListView folderList;
	 ListView searchList;
	 String folderPath;
	 /**
	  * Reassigned on every loadDocumentFolders call; the other methods open their own local
	  * database objects.
	  */
	 private DocumentFolderDatabase database;
	 
	 
	 /**
	  * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	  * caller must close both.
	  */
	 private void copyStream(InputStream input, OutputStream output)
				throws IOException {
		 		byte[] buffer = new byte[1024];
		 		int bytesRead;	
		 		while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);	
		 		}
		}
	 
	 final void openDocument(String path) {
			File file=new File(path);
			// The copy takes the original name from toOriginalName, so its extension lets
			// guessContentTypeFromName pick the MIME type below.
			File dir = new File(getFilesDir(), FileUtils.toOriginalName(file.getName()));
			dir.setReadOnly();
			// copy into the app's private storage; the viewer reads it through the file provider
			try { 
				InputStream istr = new FileInputStream(file);
				// openFileOutput writes into getFilesDir() under dir's name, so the bytes land in
				// exactly the file that dir points to.
				OutputStream out = openFileOutput(dir.getName(),MODE_PRIVATE);
				copyStream(istr, out);
				istr.close();
				out.flush();
				out.close();						
				// the import stores a document with its header reversed; restore it in the copy for the viewer
				StorageUtils.reverseFileHeader(dir);
			} catch (Exception e) {
				// On failure the error is only logged and the method carries on to start the
				// viewer with dir.
				Log.e("tag", e.getMessage());
			}
			
			// Clearing isAppActive stops onPause from forcing the login screen when the viewer
			// covers this activity; the other two fields tell onResume to delete the copy.
			AppState.isAppActive = false; 
			AppState.isDocumentViewerOpen = true;
			AppState.viewedDocumentTempPath = dir.getAbsolutePath();
			
			
			String filename2 = dir.getAbsolutePath();
			// guessContentTypeFromName returns null for an unknown extension, in which case the
			// intent carries no type.
			String type = URLConnection.guessContentTypeFromName(filename2);
	        
			// The authority must match the FileProvider declared for the app, and getFilesDir()
			// must be covered by its paths, or getUriForFile throws.
			Uri savePath = FileProvider.getUriForFile(this, "com.valmetec.folderlock_v1", dir);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(savePath, type);
			// Lets the receiving viewer read the content URI without any storage permission of its
			// own.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			startActivity(intent);		
		}
	
	 /**
	  * Reads every document record into a fresh SearchResultAdapter; the database is closed only
	  * after the adapter holds the list.
	  */
	 private void loadSearchResults() {
		 DocumentDatabase database = new DocumentDatabase(this);
			database.openRead();
			searchResults = (ArrayList) database.getDocuments();
			
			searchAdapter = new SearchResultAdapter(this, android.R.layout.simple_list_item_1, searchResults, false,false);
      	  	searchList.setAdapter(searchAdapter);			
			database.close();
	}

	 /**
	  * Uses the folderPath field as both name and path suffix; for folderPath "Work" the location
	  * is rootDir + documentsDir + "Work". Errors are printed and the connection is still closed.
	  */
	 public void registerDocumentFolder()
	 {
			
		 DocumentFolderInfo folder = new DocumentFolderInfo();
		 folder.setFolderName(folderPath);
		 folder.setFolderLocation(FolderPaths.rootDir + FolderPaths.documentsDir + folderPath);
			
		 DocumentFolderDatabase database = new DocumentFolderDatabase(context); 
				
		 try
		 {
			 database.openWrite();			 
	                
			 database.addFolder(folder);
				
		}catch(Exception e)
		{
			System.out.println(e.getMessage());
		}

		finally 
		{
			if (database != null)
			{
				database.close();
			}
		}
		
			
	 }
	 
	 /**
	  * Same as registerDocumentFolder but takes the name as an argument; renameDuplicateFolders
	  * relies on it inserting the row that getLastFolderId then returns.
	  */
	 public void registerDocumentFolderByName(String foldername)
	 {
			
		 	DocumentFolderInfo folder = new DocumentFolderInfo();
		 	folder.setFolderName(foldername);
		 	folder.setFolderLocation(FolderPaths.rootDir + FolderPaths.documentsDir + foldername);
			
			DocumentFolderDatabase database = new DocumentFolderDatabase(context); 
				
			try
			{
				database.openWrite();			 
	                
				database.addFolder(folder);
				
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
			}

			finally 
			{
				if (database != null)
				{
					database.close();
				}
			}
			
	 }
	 
	 /**
	  * For each plain file in the named folder, renames it to its hidden form unless the name
	  * already contains "#", then records it under folder id. A "#" is the test used here and in
	  * saveDocumentRecord for a name already in hidden form.
	  */
	 public void unhideDocumentFiles(String foldername, int id)
	    {
			File folderPath = new File(StoragePaths.sdCardPath + StoragePaths.documentsFolder + "/" + foldername);
			File[] files = folderPath.listFiles();
			
			for(File f : files)
			{
				if(f.isFile())
				{
					String filePath = f.getAbsolutePath();
					
					String orgName = FileUtils.getFileName(filePath);
					// Both start as the same name: nameAsFile drives the rename, while orgName is
					// turned back into the original name for the record.
					String nameAsFile = FileUtils.getFileName(filePath);
																	
					if(!nameAsFile.contains("#"))
					{
						String newName = FileUtils.toHiddenName(nameAsFile);
			
						File afile =new File(filePath);
						afile.renameTo(new File(afile.getParent()+"/"+newName));						
					}
					if(orgName.contains("#"))
					{
						orgName = FileUtils.toOriginalName(orgName);
					}
					
					// The original path points into a "FolderLock Unhide Files" directory on
					// external storage, keyed by the original name.
					saveDocumentRecord(foldername, orgName, 
							Environment.getExternalStorageDirectory().getPath()+"/FolderLock Unhide Files/"
							+orgName, id);
					
				}
			}
	    }
	 
	 /**
	  * Derives the hidden name (kept as is if it already contains "#") and the hidden path,
	  * switching the root to alternateStorageRoot when SDK_INT >= alternateStorageMinSdk, then
	  * inserts one DocumentEntry.
	  */
	 public void saveDocumentRecord(String folderName, String fileName, String originalPath,int folderID)
		{
			String hidedName = "";
			
			if(!fileName.contains("#"))
			{
				hidedName = FileUtils.toHiddenName(fileName);
			}else
			{
				hidedName = fileName;
			}
					
			String hidedPath = StoragePaths.sdCardPath + StoragePaths.documentsFolder + folderName
					+ "/"+hidedName;
			
			if(android.os.Build.VERSION.SDK_INT >= AppState.alternateStorageMinSdk)
			{
				hidedPath = StoragePaths.alternateStorageRoot + StoragePaths.documentsFolder + folderName
						+ "/"+hidedName;
			}
			
			DocumentEntry infoRecord = new DocumentEntry();
		
			infoRecord.setDocumentName(fileName);
			infoRecord.setHiddenPath(hidedPath);
			infoRecord.setOriginalPath(originalPath);
			infoRecord.setFolderId(folderID);

			
			DocumentDatabase database = new DocumentDatabase(this); 
			
			try
			{
				database.openWrite();			 
	        
				// The hidden path is passed again beside the record that already holds it.
				database.addDocument(infoRecord, hidedPath);
							
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
			}

			finally 
			{
				if (database != null)
				{
					database.close();
				}
			}
		}
	 
	 /**
	  * Reloads folderItems and replaces folderList's adapter; called after every folder change, so
	  * the positions stay in step with folderItems.
	  */
	 public void loadDocumentFolders()
	 {
			database = new DocumentFolderDatabase(context);
				
			try
			{
				database.openRead();

				folderItems = (ArrayList)database.getFolders(); 
					               
				folderAdapter = new FolderListAdapter(context, android.R.layout.simple_list_item_1,folderItems);
          	  			
				folderList.setAdapter(folderAdapter);			
		
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
			}

			finally 
			{
				if (database != null)
				{
					database.close();
				}
			}
			
	}
	 
	 /**
	  * Each subdirectory whose name contains "null" gets renamed, registered, looked up for its
	  * new id and has its files recorded. Register must run before getLastFolderId so the newest
	  * row belongs to this folder.
	  */
	 public void renameDuplicateFolders()
	 {
		 try
			{
				File dir = new File(StoragePaths.sdCardPath + StoragePaths.documentsFolder + "/");
				if(dir.exists())
				{
					File[] files = dir.listFiles();
			
					for(File f : files)
					{
						if(f.isDirectory())
						{
							String path = f.getAbsolutePath();
										
							String fileName = FileUtils.getFileName(path);		        			
				        	if(fileName.contains("null"))
				        	{
				        		String newName = "Documents";
								
								File file = new File(StoragePaths.sdCardPath + StoragePaths.documentsFolder + "Documents");
								if(file.exists()){
									
									// take the first free name Documents(1) .. Documents(99)
									for(int j = 1;j<100; j++)
									{
										newName = "Documents" + "(" + j + ")";
										File file2 = new File(StoragePaths.sdCardPath + StoragePaths.documentsFolder + newName);
										if(file2.exists()){}else{
											j= 100;
										}
									}					
								}
					        	
					        	File orgFolder =new File(path);
								orgFolder.renameTo(new File(orgFolder.getParent()+"/"+newName));
								
								registerDocumentFolderByName(newName);
								
								DocumentFolderDatabase database = new DocumentFolderDatabase(this);						
								database.openRead();			 
				                
								int newID = database.getLastFolderId();
								
								database.close();
								
								unhideDocumentFiles(newName, newID);
				        	}
				        			
						}					
					}
				}
		        
			}catch(Exception e)
			{
				
				// Any exception stops the scan for the remaining folders and is only logged.
				Log.v("changeVideosExtention","error in changeVideosExtention method");
			}
	 }
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_folder_documents);
	        // Marks the app active so that leaving by any route other than Back or the viewer
	        // sends the user to login in onPause.
	        AppState.isAppActive=true;
	        AppState.currentActivity = this;
	        
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	       
	        
	    	
	        folderList = (ListView)findViewById(R.id.documentfolderListView);
	        searchList = (ListView)findViewById(R.id.searchdocumentListView);
	        searchBox = (EditText)findViewById(R.id.txtdocumentsearch);
	        
	        StartupTask startup = new StartupTask(this);
			startup.start();
		

	        searchBox.setOnFocusChangeListener(new DocumentsSearchFocusListener(this));
	        searchBox.addTextChangedListener(new DocumentsSearchTextWatcher(this));
	        
	        AddFolderClickListener buttonAddFolderlistener = new AddFolderClickListener(this);
	        Button Addbut = (Button)findViewById(R.id.btnAddDocumentfolder);
	        Addbut.setOnClickListener(buttonAddFolderlistener);
	        
	        
	        searchList.setOnItemClickListener(new SearchItemClickListener(this));
	        
	        DocumentFolderItemClickListener groupListener = new DocumentFolderItemClickListener(this);
	        folderList.setOnItemClickListener(groupListener);
	        
	        
	        DocumentsCloudTabClickListener cloudlistener = new DocumentsCloudTabClickListener(this);
			ImageView cloudBut = (ImageView)findViewById(R.id.ivcloud);
			cloudBut.setOnClickListener(cloudlistener);
			
	   
	        // Loaded after the listeners are attached, so clicks on the first rows already reach
	        // them.
	        loadDocumentFolders();
	        loadSearchResults();
	
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    		    	
	    	// Back clears isAppActive so that onPause lets FeaturesActivity come up without a
	    	// login redirect; the event still reaches the superclass.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		AppState.isAppActive = false;
	    		Intent intent2 = new Intent(getApplicationContext(), FeaturesActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	   
	    @Override
	    protected void onPause() {
	    	// Still active here means the user left some other way: login is shown unless
	    	// skipLoginScreen is set, and this activity finishes either way.
	    	if(AppState.isAppActive){
	    		AppState.currentActivity = this;
	    		
	    		if(!AppState.skipLoginScreen){
	    			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
	    		}
    			finish();
    		}
	       
	        super.onPause();
	    }
	    
	    @Override
	    protected void onResume() {
	       
	    	// Only true right after returning from the viewer that openDocument started.
	    	if(AppState.isDocumentViewerOpen)
	    	{
	    		// returning from the external viewer: remove the temporary copy
	    		File hidedFile = new File(AppState.viewedDocumentTempPath);
				
				if(hidedFile.exists())
				{
					if (hidedFile.isFile()) {
						hidedFile.delete();
					
						// Renames the stored document at viewedDocumentPath to the hidden form of
						// its own file name.
						String resultName = FileUtils.toHiddenName(FileUtils.getFileName(AppState.viewedDocumentPath));
							     
						File orgFolder =new File(AppState.viewedDocumentPath);
						 orgFolder.renameTo(new File(orgFolder.getParent()+"/"+resultName));	
									
					}
				}
				
				AppState.isDocumentViewerOpen = false;
				AppState.isAppActive= true;
				
				if(!AppState.skipLoginScreen){
					AppState.currentActivity = this;
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));	
				}
		    	// Finishes even when login is skipped, so the document list is rebuilt next time
		    	// it opens.
		    	finish();
	    	}
	       
	        super.onResume();
	    }
	    
	    

	/**
	 * Rename or delete of a folder's popup (FolderAdapter, DocumentsFolderAdapter): the clicked view tells which.
	 */
	public void onAlbumAction(View v, int position) {
		// position comes from the folder popup and indexes the same list that fed the adapter.
		final DocumentFolderInfo folder = (DocumentFolderInfo) folderItems.get(position);
		if (v.getId() == R.id.tv_AlbumDelete) {
			DocumentDatabase folderDatabase = new DocumentDatabase(context);
			folderDatabase.openWritable();
			folderDatabase.deleteFolder(folder.getId());
			folderDatabase.close();
			// Database rows are removed first, then the whole directory tree on disk, then the
			// list is reloaded.
			deleteRecursively(new File(folder.getLocation()));
			loadDocumentFolders();
		} else if (v.getId() == R.id.tv_AlbumRename) {
			final EditText nameField = new EditText(context);
			nameField.setText(folder.getName());
			new AlertDialog.Builder(context)
					.setView(nameField)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							renameFolder(folder, nameField.getText().toString());
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		}
	}

	/**
	 * Depth first; a plain file has no children (listFiles gives null), so it is deleted directly,
	 * and failed deletes are ignored.
	 */
	private static void deleteRecursively(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteRecursively(c);
			}
		}
		f.delete();
	}

	/**
	 * Kept as an entry point that forwards to onAlbumAction.
	 */
	public void show_Dialog(View v, int position) {
		onAlbumAction(v, position);
	}

	/**
	 * Moves the folder to its new name and stores the new name and location of the folder and its documents.
	 */
	void renameFolder(DocumentFolderInfo folder, String newName) {
		File oldDir = new File(folder.getLocation());
		File newDir = new File(oldDir.getParentFile(), newName);
		// Stops on an empty name or an existing target; renaming "Work" to "Home" when "Home"
		// exists changes nothing. A missing old directory skips the disk move but still updates
		// the database.
		if (newName.length() == 0 || newDir.exists() || (oldDir.exists() && !oldDir.renameTo(newDir)))
			return;
		// FolderItem carries the unchanged id with the new name and absolute path for
		// updateFolder.
		FolderItem item = new FolderItem();
		item.setId(folder.getId());
		item.setName(newName);
		item.setPath(newDir.getAbsolutePath());
		DocumentDatabase folderDatabase = new DocumentDatabase(context);
		folderDatabase.openWritable();
		folderDatabase.updateFolder(item);
		folderDatabase.close();
		loadDocumentFolders();
	}
}

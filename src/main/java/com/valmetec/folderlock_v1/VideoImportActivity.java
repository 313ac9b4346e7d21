/*
 * Lets the user pick videos from device storage and moves the chosen ones into the private
 * directory of the vault folder named in the intent. onCreate reads the folder extras, and
 * loadVideos queries MediaStore into allVideos and collects their parent directories into
 * albumFolders. Only videos of the first directory go into folderVideos, which backs the grid and
 * holds the selection flags. The import button checks free space, then ImportThread4 runs
 * importSelectedVideos off the UI thread: it writes a JPEG thumbnail, copies each file, deletes
 * the source and records it through VaultDatabase. The thread reports back through handler, which
 * either closes the screen or reopens VideoNavigationActivity.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.VideoGridAdapter;
import com.valmetec.folderlock_v1.database.dal.VaultDatabase;
import com.valmetec.folderlock_v1.model.Photo2;
import com.valmetec.folderlock_v1.model.VaultFile;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoImportActivity extends Activity 
{
	GridView videoGrid;
	/**
	 * Every existing video with a supported extension found by loadVideos, across all directories.
	 */
	ArrayList allVideos = new ArrayList();
	/**
	 * Videos of the directory currently shown; the selection flags read by the import and by the
	 * count live on these Photo2 items.
	 */
	ArrayList folderVideos = new ArrayList();
	/**
	 * Distinct parent directories in the order their first video was met; index 0 is the directory
	 * shown when the screen opens.
	 */
	ArrayList albumFolders = new ArrayList();
	Button selectAllButton;
	Button importButton;
	Spinner  albumSpinner;
	/**
	 * Filled by addFirstSelected and used only to measure the total size of the selection.
	 */
	private ArrayList selectedPaths = new ArrayList();
	private int videoCount;
	Cursor cursor;
	int idColumn;
	int selectedCount;
	VideoGridAdapter gridAdapter;
		
	String folderName;
	String folderPath;
	/**
	 * Files dir plus folderPath; copied videos land directly under it.
	 */
	String basePath;
	int folderId;
	Context context = this;
	ProgressDialog progressDialog=null;
	/**
	 * Records which way the last select-all click went, not the current flags.
	 */
	boolean allSelected = false;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String str="";
			if(b!=null)
			{
				str=b.getString("VIDEO_ADDED");
				if(str!=null && str.equalsIgnoreCase("videos imported"))
				{
					finish();
					
				}
				else
				{
					// Any other text, including the "try again" sent after an IOException, reopens
					// the folder's video list with the same three folder extras.
					Intent intent = new Intent(getApplicationContext(), VideoNavigationActivity.class);
 					intent.putExtra("FOLDER_NAME", folderName);
 					intent.putExtra("FOLDER_ID", folderId);
 					intent.putExtra("FOLDER_PATH",folderPath);
 					AppState.isBreakConsumer=true;
 					startActivity(intent);
 					finish();
				}
			}
			
		}
		
	};
	
	//starting a thread for importing
	public class ImportThread4 extends Thread
	{
		/**
		 * The activity argument is not kept; run reaches the outer instance's fields and handler
		 * directly.
		 */
		public ImportThread4(Activity activity)
		{
			
		}
		public void run() 
		{
			try
			{
				// Only an IOException turns into "try again"; per-file copy failures are caught
				// inside importSelectedVideos and still end with "videos imported".
				importSelectedVideos();
				
			
				Bundle b = new Bundle();
				Message m  = new Message();
				b.putString("VIDEO_ADDED", "videos imported");
				m.setData(b);
				handler.sendMessage(m);
				
			}
			catch(java.io.IOException e)
			{
				Bundle b = new Bundle();
				Message m = new Message();
				b.putString("VIDEO_ADDED", "try again");
				m.setData(b);
				handler.sendMessage(m);
			}
			
		}
	}
	
	/**
	 * Asks the media scanner to scan the external storage root; the completion callback does
	 * nothing.
	 */
	final void scanMedia()
	 {
		 
		 MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStorageDirectory().toString() }, null,
				 
								new OnScanCompletedListener() 
								{
								     public void onScanCompleted(String path, Uri uri) 
								     {
								         // nothing to do once the scan has finished
								     }
								});
	 }
	 
	private void countSelected()
	{
		// Recomputed from the flags in folderVideos each time, so earlier counts do not carry
		// over.
		selectedCount =0;
		for(int i=0;i<folderVideos.size();i++)
		{
			if(((Photo2)folderVideos.get(i)).isSelected())
			{
				selectedCount++;
			}
		}
	}
	    
	 /**
	  * Every selected path is added, so the space check in btnImportOnClick measures the whole
	  * selection.
	  */
	 private boolean addFirstSelected()
	 {
		 // Returns true when at least one shown item is selected; clearing first keeps paths from
		 // an earlier click out of the size sum.
		 boolean b = false;
		 selectedPaths.clear();
		 for(int i=0;i<folderVideos.size();i++)
		 {
			 if(((Photo2)folderVideos.get(i)).isSelected())
			 {
				 selectedPaths.add(((Photo2)folderVideos.get(i)).getPath());
				 b = true;
			 }
		 }
		 return b;
	 }
		
	 private void toggleSelectAll()
	 {
		// Branches on allSelected and sets every flag to one value, then swaps the button image to
		// the opposite action, choosing the drawable for the tablet, second tablet or phone layout
		// reported by AppState.
		if(allSelected)
		{
			for(int i=0; i < folderVideos.size(); i++)
			{
				((Photo2)folderVideos.get(i)).setSelected(false);
			}
			allSelected=false;
			if (AppState.isTabletLayout(getApplicationContext())) 
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			}
			else if (AppState.isTablet2Layout(getApplicationContext())) 
			{
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			}
			else 
			{
				selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
			}
			
			
		}
		else
		{
			for(int i=0; i < folderVideos.size(); i++)
			{
				((Photo2)folderVideos.get(i)).setSelected(true);
			}
			allSelected = true;
			if (AppState.isTabletLayout(getApplicationContext())) 
			{
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			}
			else if (AppState.isTablet2Layout(getApplicationContext())) 
			{
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
			}
			else 
			{
				selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
			}
		}
	 }
		
	    
	 private void showProgress()
	 {
		    // Indeterminate and stored in the field so hideProgress and onPause can dismiss it.
		    progressDialog = ProgressDialog.show(VideoImportActivity.this, null, "Please be patient... this may take few moments...", true);
	 }
	    
	 final void hideProgress()
	 {
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
	 }
		
	    
	 /**
	  * Returns the text after the last '/' found above index 0: "/sdcard/DCIM/clip.mp4" gives
	  * "clip.mp4", while "/clip.mp4", "clip.mp4" and "dir/" all give "".
	  */
	 public String getFileName(String path)
		{
			String fileName="";
			
			for(int i=path.length()-1 ; i > 0; i--)
			{
				if(path.charAt(i) == " /".charAt(1))
				{
					fileName=path.substring(i+1,path.length());
				
					break;
				}
			}
			return fileName;
		}
	
 	 public void loadVideos() 
	 {
		//start scanning of SDcard
		 if(Build.VERSION.SDK_INT < AppState.mediaScanSdkVersion)
		 {
			 // Below AppState.mediaScanSdkVersion the rescan is requested by broadcasts, otherwise
			 // through MediaScannerConnection; either way it runs asynchronously, so the query
			 // below reads what MediaStore holds at this moment.
			 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			 sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		 }
		 else
		 {
			 MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStorageDirectory().toString() }, null,
						
										new MediaScannerConnection.OnScanCompletedListener() 
										{
										     @Override
										     public void onScanCompleted(String path, Uri uri) 
										     {
										         
										     }
										});
		 }
					
		 String[] proj = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
		 // Sorted by _ID ascending, which fixes the order of allVideos and of the directories in
		 // albumFolders.
		 cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media._ID);
		 idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
		 videoCount = cursor.getCount();
		 for (int i = 0; i < videoCount; i++) 
		 {
			cursor.moveToPosition(i);
			int id = cursor.getInt(idColumn);
			int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
			File f = new File(cursor.getString(column_index));
			// Rows whose file is gone from disk are skipped.
			if(f.exists())
			{
				String path = cursor .getString(column_index);
				
				{
					 // The match is case-sensitive: "clip.mp4" is listed, "clip.MP4" is not.
					 if(path.endsWith(".3gp") || path.endsWith(".mp4") || path.endsWith(".ts") || path.endsWith(".webm") || path.endsWith(".mkv"))
			    	 {
			        	
			    		Photo2 m = new Photo2();
			    		m.setId(id);
						m.setPath(cursor .getString(column_index));
						// No thumbnail is loaded here; each item starts unselected.
						m.setThumbnail((Bitmap)null);
						m.setSelected(false);
						allVideos.add(m);
						File file =new File(m.getPath());
						// Both branches add the parent only when it is not yet present, keeping
						// albumFolders free of duplicates.
						if(albumFolders.size()>0)
						{
							if (!albumFolders.contains(file.getParent())) 
							{
								albumFolders.add(file.getParent());
							}
						}
						else
						{
							albumFolders.add(file.getParent());
						}
			    	 }
				}
					
			}
		 }
		 cursor.close();
		 // With nothing to show, both buttons are disabled so no selection or import can start.
		 if(allVideos.size()<=0)
		 {
			 selectAllButton.setEnabled(false);
			 importButton.setEnabled(false);
		 }
	 }
	 
	 /** 
	 * Stores a record of an imported video in the database: its title, its path inside the
	 * vault folder, its original path, its thumbnail path and the folder id.
	 */ 
	 void saveVideoToVault(String videoTitle,String videoPath,String thumbPath)
 	 {
 		// Same as this.basePath plus "/" plus the title, which is where importSelectedVideos
 		// copied the file.
 		String basePath =getFilesDir()+folderPath+"/"+videoTitle;
 		Log.d("Path",basePath);
 		
 		VaultFile vfile = new VaultFile();
 		 
 		 vfile.setTitle(videoTitle);
 		 vfile.setLockedPath(basePath);
 		 vfile.setOriginalPath(videoPath);
 		 vfile.setThumbnailPath(thumbPath);
 		 vfile.setFolderId(folderId);

 		 // A failure in open or addVideo is only printed and not reported to the caller; the
 		 // database is closed either way.
 		 VaultDatabase db = new VaultDatabase(context);
 		 try
 		 {
 			 db.open();
 			 db.addVideo(vfile);
 		 }
 		 catch (Exception msg) 
 		 {
 			System.out.println(msg.getMessage());
 		 }
 		 finally
 		 {
 			 if (db != null) 
 			 {
 				db.close();
 			 }
 		 }
 	}
	 public void importSelectedVideos() throws IOException
	 {
		 
		 // Flag set before any file is touched and not cleared in this method.
		 AppState.importStarted=true;
		 int count= folderVideos.size();
		 for(int i=0;i<count;i++)
		 {
			if(((Photo2)folderVideos.get(i)).isSelected())
 		    {
				// With basePath B and source "/sdcard/DCIM/clip.mp4", the copy goes to
				// "B/clip.mp4".
				String basePath = this.basePath+"/"+getFileName(((Photo2)folderVideos.get(i)).getPath());
				 
				//create a folder in vault to store video thumbnails
	        	File thumbnailsFolder = new File(getFilesDir().getAbsoluteFile()+"/videos_gallery/"+"VideoThumnails/");
				
	        	// mkdir creates only the last level, so files/videos_gallery must already exist
	        	// for the folder to be made.
	        	if (!thumbnailsFolder.exists()) 
				{
					thumbnailsFolder.mkdir();
				}
	        	//storing thumbnails of videos to vault folder
	        	String filename = getFileName(((Photo2)folderVideos.get(i)).getPath());
	        	
	        	// "clip.mp4" gives "thumbnil-clip.jpg"; a name without a '.' would make substring
	        	// throw.
	        	String thumbnailPath =getFilesDir().getAbsoluteFile()+"/videos_gallery/"+"VideoThumnails/"+"thumbnil-"+filename.substring(0,filename.lastIndexOf("."))+".jpg";
				
	        	File tFile = new File(thumbnailPath);
				
	        	// getThumbnail must return a bitmap by now, since loadVideos stores null; an
	        	// IOException while writing ends the whole import and sends "try again".
	        	FileOutputStream oStream = new FileOutputStream(tFile);
					
	        	((Photo2)folderVideos.get(i)).getThumbnail().compress(Bitmap.CompressFormat.JPEG, 100, oStream);
					
	        	oStream.flush();
					
	        	oStream.close();		
				
				try
				{
					
	        		// The source is deleted only after copyFile reports success, and the record is
	        		// written after that; on failure the original stays and nothing is recorded.
	        		if(FileUtils.copyFile(((Photo2)folderVideos.get(i)).getPath(), basePath))
	        		{
						//now delete the imported file
						new File(((Photo2)folderVideos.get(i)).getPath()).delete();
						
						saveVideoToVault(getFileName((((Photo2) folderVideos.get(i)).getPath())), ((Photo2) folderVideos.get(i)).getPath(), thumbnailPath);
	                }	
	        		
	        		//for updating the sdcard after deleting of files
					if(Build.VERSION.SDK_INT>=AppState.mediaScanSdkVersion)
					{	
						// Tells MediaStore to rescan the source path so the deleted file drops out
						// of galleries; sent whether or not the copy succeeded.
						Intent i1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						i1.setData(Uri.fromFile(new File(((Photo2)folderVideos.get(i)).getPath())));
						sendBroadcast(i1);
					}
				}
				catch (Exception e) 
				{
					// Any other exception for one file is printed and the loop moves on to the
					// next selected video.
					e.printStackTrace();
				}
				
				
			}
		 }
	 }
		
		public void btnImportOnClick(View view)
		{
			if(addFirstSelected()) 
			{
			
				// Compares the total size of the selected files against the free space, as
				// noted in addFirstSelected.
				if(AppState.getFilesSize(selectedPaths)<AppState.getAvailableSpace())
				{
					// Count taken on the UI thread before the worker starts.
					countSelected();
					showProgress();
					new ImportThread4(VideoImportActivity.this).start();
				}
				else
				{
					//display an error dialog
					final Dialog dialog1 = new Dialog(VideoImportActivity.this, R.style.FullHeightDialog);
					dialog1.setContentView(R.layout.activity_alert_message_box);
					dialog1.setCancelable(true);
					TextView alertMessage=(TextView)dialog1.findViewById(R.id.tvAlertMessage);
					// The check is strict, so a selection exactly equal to the free space is also
					// refused.
					alertMessage.setText("You have not enough space to import video(s)");
					Button dialogButton = (Button) dialog1.findViewById(R.id.bmessageDialogOK);
					// if button is clicked, close the custom dialog
					dialogButton.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							dialog1.dismiss();
						}
					});
					dialog1.show();	
				}
			}
			else
			{
				// Reached when nothing in the shown directory is selected.
				final Dialog dialog1 = new Dialog(VideoImportActivity.this, R.style.FullHeightDialog);
				dialog1.setContentView(R.layout.activity_alert_message_box);
				dialog1.setCancelable(true);
				TextView alertMessage=(TextView)dialog1.findViewById(R.id.tvAlertMessage);
				alertMessage.setText(R.string.alert_dialog_video_import);
				Button dialogButton = (Button) dialog1.findViewById(R.id.bmessageDialogOK);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		}

		public void btnSelectAllonClick(View view)
		{
			toggleSelectAll();
			// A fresh adapter over folderVideos makes the grid redraw with the new flags.
			gridAdapter = new VideoGridAdapter(VideoImportActivity.this, 1 , folderVideos);
			videoGrid.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		}

		@Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.custom_gallery);
	        AppState.isAppActive=true;//for going out of application functionality
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        videoGrid = (GridView)findViewById(R.id.customGalleryGrid);
	        selectAllButton = (Button)findViewById(R.id.btnSelectAll);
	        importButton = (Button)findViewById(R.id.btnImport);
	        
    		// Defaults to 0 when the extra is missing.
    		folderId = getIntent().getIntExtra("FOLDER_ID", 0);
    		 
    		folderName = (String)getIntent().getSerializableExtra("FOLDER_NAME");
    		
    		folderPath= (String)getIntent().getSerializableExtra("FOLDER_PATH");
    		
    		// Must be set before any import, since importSelectedVideos builds destination paths
    		// from it.
    		basePath = context.getFilesDir()+folderPath;
    		
    		
			// Fills allVideos and albumFolders, which the filtering below depends on.
			loadVideos();
    		
    		
    		// show only the videos of the first album
    		Iterator<Photo2> e = allVideos.iterator();
    		// With no videos the loop body never runs, so albumFolders.get(0) is not reached on an
    		// empty list.
    		while(e.hasNext())
    		{
    			Photo2 m = (Photo2)e.next();
    			File file =new File(m.getPath());
    			if (((String) albumFolders.get(0)).equals(file.getParent())) 
				{
    				folderVideos.add(m);
    			}
    		}
    		
    		
    		albumSpinner=(Spinner) findViewById(R.id.spinner_gallery);
    		AlbumSpinnerAdapter S=new AlbumSpinnerAdapter(this,VideoImportActivity.this, R.layout.contact_custom_spinner,albumFolders);
 			
    		albumSpinner.setAdapter(S);
 		    
    		albumSpinner.setOnItemSelectedListener(new AlbumSelectedListener(VideoImportActivity.this));
    		
    		gridAdapter = new VideoGridAdapter(VideoImportActivity.this , 1 , folderVideos);
			videoGrid.setAdapter(gridAdapter);
			
			

			// The spinner is made visible when no video was found.
			if(allVideos.size() <= 0)
			{
				albumSpinner.setVisibility(View.VISIBLE);
			}
	    }
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Clearing isAppActive first lets the onPause that follows finish skip the login
				// redirect.
				AppState.isAppActive=false;
				Intent intent = new Intent(this, VideosActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
	    }
		
		@Override
		protected void onPause() 
		{
			
			//if screen off handles here
			if(AppState.isAppActive==true && AppState.keepSessionOnPause==false)
			{
				// Reached when paused while still marked active and AppState.keepSessionOnPause is
				// false; the session ends by showing LoginActivity.
				if (progressDialog!=null) 
				{
					if (progressDialog.isShowing()) 
					{
						progressDialog.dismiss();
					}
				}
				// Drops pending messages so a finished import cannot call finish or open
				// VideoNavigationActivity after the redirect.
				handler.removeCallbacksAndMessages(null);  
				Intent i=new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(i);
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

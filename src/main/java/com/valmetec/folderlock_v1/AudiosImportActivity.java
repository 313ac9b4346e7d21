/*
 * Lets the user pick device audio files, either whole folders or single tracks inside one folder,
 * and copy them into the app's storage as playlists. On creation it scans for mp3, wav and m4a
 * files and groups them by parent directory into the parallel lists folderPaths and folderInfos,
 * which back the folder grid; tapping a folder fills folderTracks and switches to the track list.
 * The import button builds the selection, checks free space, then starts ImportThread2, which
 * calls importSelectedFolders off the main thread and posts to the handler, which closes the wait
 * dialog and returns to AudioActivity. Each checked folder becomes a new playlist; with none
 * checked, the checked tracks of the open folder go to the current playlist.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.AudioListAdapter;
import com.valmetec.folderlock_v1.adapters.FileListAdapter;
import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.entities.ImportFolderItem;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.ItemCategory;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudiosImportActivity extends Activity {
	
	ListView listView;
	/**
	 * Every audio file found by the scan, in scan order; it is never cleared, so both folder views
	 * filter from it.
	 */
	ArrayList<AudioTrack> allTracks= new ArrayList<AudioTrack>();
	/**
	 * Tracks shown in the list view and the ones a track import acts on; it is replaced, not
	 * cleared, when a folder is opened or a selection is prepared, so adapters must be rebuilt to
	 * see the new list.
	 */
	ArrayList<AudioTrack> folderTracks= new ArrayList<AudioTrack>();
	
	private static String audioPath="/audio/";
    private static String defaultAudioPath="/audio/";
	/**
	 * Paths of checked tracks gathered by prepareSelection and summed for the free-space check.
	 */
	private ArrayList<String> selectedPaths=new ArrayList<String>(); 
    Button importButton,selectAllButton;
    ProgressDialog progressDialog=null;
    AudioListAdapter fileAdapter;	
    int selectedCount=0;
    /**
     * Name of the destination folder under StoragePaths.rootDirectory; it starts as the current
     * playlist's name from onCreate and is overwritten per folder by importSelectedFolders.
     */
    String fileName="";
    String playlistKey="";
    Context context= this;
    
    boolean inPlaylistView=false;
    
    GridView albumGrid;
    FileListAdapter albumAdapter;
    
    TextView titleText;
    ImageView topIcon;
    
    /**
     * folderGroups holds one list of tracks per checked folder, in folder order; folderPaths and
     * folderInfos are parallel, so index s in one names the same directory as index s in the
     * other.
     */
    List folderGroups= new ArrayList();
    ArrayList folderPaths=new ArrayList();
    ArrayList folderInfos=new ArrayList();
    
    /**
     * Built on the main looper so its messages may touch views; ImportThread2 posts to it when
     * copying ends.
     */
    Handler handler=new AudiosImportHandler(this);
    /**
     * Playlist id stamped on tracks imported by folder; it starts as the current playlist's id and
     * becomes the id of each newly added playlist.
     */
    int lastImportId;
    private boolean allSelected=false;
    
    /**
     * Fills folderTracks with tracks whose parent path is a substring of the first recorded
     * folder, which is the folder of the first scanned file. It appends without clearing, so it
     * relies on running once after loadAudioFiles.
     */
    private void filterTracksByFolder(){
    	// No audio folders were found
    	if(folderPaths.isEmpty()){
    		return;
    	}
    	for(AudioTrack track:allTracks){
			  if(folderPaths.get(0).toString().contains(track.getFile().getParent())){
				  folderTracks.add(track);
			  }
		  }
    }
    
    private void countSelectedTracks(){   	
    	selectedCount=0;
    	for(AudioTrack track:folderTracks){
			  if(track.isSelected()){
				   selectedCount++; 
			  }
		  }
    }
    
    /**
     * Scans storage for mp3, wav and m4a files and builds one unchecked track per file, tagged
     * with the current playlist id, then records each new parent directory once as a Music folder
     * item.
     */
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void loadAudioFiles()
    {			
    	FileScanner fileScanner = new FileScanner();
		ArrayList<File> filePaths=fileScanner.findFiles(new String[]{"mp3", "wav", "m4a"});
	    for(File file:filePaths){	
	    	AudioTrack track=new AudioTrack();
	    	track.setFile(file);
			track.setName(file.getName());
			track.setPath(file.getAbsolutePath());
			track.setPlaylistId(AppState.currentPlaylistId);
			track.setSelected(false);						
			// Embedded cover art becomes the thumbnail; a file the retriever cannot open, a track
			// with no picture, or bytes that fail to decode all leave the thumbnail null instead
			// of stopping the scan.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    try
		 	{
	           retriever.setDataSource(file.getAbsolutePath());
	           byte[] coverArt = retriever.getEmbeddedPicture();
		       
		       if(coverArt!=null){
		   	       Bitmap thumb;
				       try
				       {
				    	   thumb = BitmapFactory.decodeByteArray(coverArt, 0, coverArt.length);
				    	   track.setThumbnail(thumb);
				    	   
				       }
				       catch(Exception ex)
				       {
				    	   track.setThumbnail(null);
				       }
		        }
				else{
					track.setThumbnail(null);
				}
		 	  }catch (Exception e) {
		 		track.setThumbnail(null);
		 		}
		    allTracks.add(track);
			
			ImportFolderItem albumInfo= new ImportFolderItem();  //No album name for audio so use folder for album name to display folders.
			// Both branches append a directory only when it is not yet in folderPaths; for example
			// /m/a/1.mp3, /m/a/2.mp3 and /m/b/3.mp3 give two folders, /m/a then /m/b.
			if(folderPaths.size()>0){
				if(folderPaths.contains(file.getParent())){
					
				}
				else{
					albumInfo.setFolderPath(file.getParent());	
					albumInfo.setCategory(ItemCategory.Music.toString());
						
					folderInfos.add(albumInfo);
					folderPaths.add(file.getParent());
				}
			}
			else{
				albumInfo.setFolderPath(file.getParent());
				albumInfo.setCategory(ItemCategory.Music.toString());
				folderInfos.add(albumInfo);
				folderPaths.add(file.getParent());
			}		
	    }		
    }
    
  /**
   * Builds selectedPaths and reports whether it is non-empty. For every folder checked in the grid
   * it gathers that folder's tracks from allTracks by exact parent match, checks them all and
   * appends the group to folderGroups, then collects the checked tracks of all groups.
   */
  private boolean prepareSelection(){
	  for(int s=0;s<folderInfos.size();s++){
			ImportFolderItem info=(ImportFolderItem) folderInfos.get(s);
			if(info.isSelected()){
				folderTracks=new ArrayList<AudioTrack>();
				for(AudioTrack t:allTracks){
					File file=new File(t.getPath());
					if(folderPaths.get(s).equals(file.getParent())){
						folderTracks.add(t);
					}
					// Runs once per scanned track, re-checking every track gathered so far, so
					// every track of a checked folder ends up checked.
					for(int i=0;i<folderTracks.size();i++){
						folderTracks.get(i).setSelected(true);
					}	
					
				}
				folderGroups.add(folderTracks);
			}	
		   }
	    selectedPaths.clear();
		for(Object group:folderGroups){
			for(Object t:(List)group){
				if(((AudioTrack)t).isSelected()){
					selectedPaths.add(((AudioTrack)t).getPath());
				}
			}
		}
		// With no folder checked, the selection comes from the tracks checked in the open folder's
		// list.
		if(folderGroups.isEmpty()){
			for(AudioTrack track:folderTracks){
				   if(track.isSelected()){
						  selectedPaths.add(track.getPath());
				   }
			}
		}
		return !selectedPaths.isEmpty();
  }
  
  /**
   * Flips the select-all state: checks or unchecks every track in folderTracks and swaps the
   * button drawable between the plain and pressed look for the active theme; both tabbed themes
   * share the same drawables.
   */
  private void toggleSelectAll(){
	  if(allSelected){
		  for(AudioTrack fileInfo:folderTracks){
			   fileInfo.setSelected(false); 
		   }
		  allSelected=false;
		  if(AppState.isThemeOne(getApplicationContext())){
			  selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
		  }
		  else if(AppState.isThemeTwo(getApplicationContext())){
			  selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn);
		  }
		  else{
			  selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn);  
		  }
	  }
	  else{
		  for(AudioTrack fileInfo:folderTracks){
			   fileInfo.setSelected(true); 
		   }
		  allSelected=true;
		  if(AppState.isThemeOne(getApplicationContext())){
			  selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
		  }
		 else if(AppState.isThemeTwo(getApplicationContext())){
			  selectAllButton.setBackgroundResource(R.drawable.tab_top_select_all_btn_click);
		  }
		 else{
			  selectAllButton.setBackgroundResource(R.drawable.top_select_all_btn_click);  
		  }
	  }	 
  }
    
  private void showProgress(){
	  	progressDialog = ProgressDialog.show(AudiosImportActivity.this, null, "Please be patient... this may take a few moments...", true);
  }
  
  final void hideProgress(){
	  if(progressDialog!=null){
		  progressDialog.dismiss();
	  }		  
  }
  
  /**
   * Binds the folder grid to folderInfos, so it must run after the scan has filled that list.
   */
  public void showFolders(){
	  albumAdapter=new FileListAdapter(context, android.R.layout.simple_list_item_1, folderInfos,false);			
	  albumGrid.setAdapter(albumAdapter);
  }
  
    /**
     * Copies the checked tracks of folderGroups entry index into
     * StoragePaths.rootDirectory/fileName and records each under lastImportId. A copy that throws
     * IOException is logged and skipped, and the loop continues with the next track.
     */
    public void importFolder(int index){   	
    	AppState.importInProgress=true;
    	AppState.refreshRequired=true;
	    List tracks=(List)folderGroups.get(index);
	    AudioImporter audioImporter = new AudioImporter(this);
 	    audioImporter.open();
	    for(int i=0;i<tracks.size();i++){
	    	if(((AudioTrack)tracks.get(i)).isSelected()){		
	    		File audioDest = new File(StoragePaths.rootDirectory + StoragePaths.fileSeparator + fileName);
	    		try
	    		{
	    			// copyFile returns the stored path, which the importer records; the playlist
	    			// id is set only after the copy has succeeded.
	    			String dest= FileUtils.copyFile(this, ((AudioTrack)tracks.get(i)).getFile(), audioDest);
	    			
					((AudioTrack)tracks.get(i)).setPlaylistId(lastImportId);
					audioImporter.importTrack(((AudioTrack)tracks.get(i)), dest);
				}
				 catch (IOException e)
				 {
					e.printStackTrace();
				}
		     } 
	     }
	    audioImporter.close();
      }
  
      /**
       * Inserts a playlist record whose path is rootDirectory plus separator plus name; any
       * failure is printed, and the database is closed in every case.
       */
      public void addPlaylist(String name)
	  {
	    	PlaylistInfo playlist = new PlaylistInfo();
	    	playlist.setName(name);	
			playlist.setPath(StoragePaths.rootDirectory + StoragePaths.fileSeparator + name);
			PlaylistDatabase playlistDb = new PlaylistDatabase(context);
			
			try
			 {
				playlistDb.open();
				playlistDb.insertPlaylist(playlist);
				
			 }
			 catch(Exception e)
			 {
				 System.out.println(e.getMessage());
			 }
			 finally
			 {
				if(playlistDb != null)
				{
					playlistDb.close();
				}
			 }
	  }
  
      /**
       * For each folder checked in the grid, creates a new playlist and imports that folder's
       * tracks into it; runs on ImportThread2, not the main thread.
       */
      public void importSelectedFolders() throws IOException{  
    	
    	  
    	if(folderInfos.size()>0){
    	   int count=0;
           for(int s=0;s<folderInfos.size();s++){
            	ImportFolderItem info=(ImportFolderItem) folderInfos.get(s);
           	    if(info.isSelected()){
           	    	File fileObj= new File(info.getFolderPath());       	    	   	    	
           	    	// Chooses a free folder name: if Rock exists, tries Rock(1), Rock(2) and so on
           	    	// up to Rock(99), stopping at the first that is free (i is set to 100 to end
           	    	// the loop); if all are taken, Rock(99) is used.
           	    	File newPlaylist = new File(StoragePaths.rootDirectory + StoragePaths.fileSeparator + fileObj.getName());
           	    	fileName = fileObj.getName();
           	    	if (newPlaylist.exists()) {
           	    		for(int i =1;i<100;i++){
           	    			fileName = fileObj.getName() + "(" + i + ")";
           	    			newPlaylist = new File(StoragePaths.rootDirectory + StoragePaths.fileSeparator + fileName);
           	    			if (!newPlaylist.exists()) {
           	    				i=100;
           	    			}
           	    		}
           	    	}           	    	
           	    	addPlaylist(fileName);
           	    	
           	    	//Set current playlist id                                                    
					PlaylistDatabase playlistDb = new PlaylistDatabase(context);			
					playlistDb.openForRead();
					lastImportId=playlistDb.getLastPlaylistId();						
					playlistDb.close();
           	    	AppState.currentPlaylistId=lastImportId;           	   
           	        // count numbers only the checked folders, in the same order prepareSelection
           	        // appended their groups, so the count-th checked folder imports the count-th
           	        // group.
           	        importFolder(count);          	       
           	        count++;
           	    }
            }
           // When no folder was checked but a folder's track list is open, its checked tracks go
           // to the current playlist named in onCreate.
           if(inPlaylistView && count==0){
        	   importSelectedTracks();
           }
    	}	        	
      }
      
     /**
      * Handles the import button in three ways: with nothing selected it shows a message, with a
      * selection smaller than the free space it starts the background import behind a wait dialog,
      * and otherwise it shows a no-space message.
      */
     public void btnImportOnClick(View view){
    	if(!prepareSelection()){ //Show No file selected  ...Nothing to import.
			final Dialog importFailDialog = new Dialog(this, R.style.FullHeightDialog);
			importFailDialog.setContentView(R.layout.activity_alert_message_box);
			importFailDialog.setCancelable(true);
			
			TextView tvAlertMessage = (TextView) importFailDialog.findViewById(R.id.tvAlertMessage);
			tvAlertMessage.setText(R.string.alert_dialog_mus_import);
			
			Button bmessageDialogOK = (Button) importFailDialog.findViewById(R.id.bmessageDialogOK);
			bmessageDialogOK.setOnClickListener(new ImportFailDialogListener(this, importFailDialog));
			
			importFailDialog.show();
		}
		else if(AppState.calculateSize(selectedPaths)<AppState.getFreeSpace()){
			countSelectedTracks();
			showProgress();
			ImportThread2 importT= new ImportThread2(this);
			importT.start();				
		 }	
		 else{
			final Dialog importFailDialog = new Dialog(this, R.style.FullHeightDialog);
			importFailDialog.setContentView(R.layout.activity_alert_message_box);
			importFailDialog.setCancelable(true);
			
			TextView tvAlertMessage = (TextView) importFailDialog.findViewById(R.id.tvAlertMessage);
			tvAlertMessage.setText("You have not enough space to import music file(s)");
			
			Button bmessageDialogOK = (Button) importFailDialog.findViewById(R.id.bmessageDialogOK);
			bmessageDialogOK.setOnClickListener(new NoSpaceDialogListener(this, importFailDialog));
			
			importFailDialog.show();
		 }
     }
     
     public void btnSelectAllonClick(View view)
     {
    	 toggleSelectAll();
  		// A fresh adapter over folderTracks is bound so the list shows the new check marks.
  		fileAdapter= new AudioListAdapter(this,android.R.layout.simple_list_item_1,folderTracks);			
  		listView.setAdapter(fileAdapter);		
  		fileAdapter.notifyDataSetChanged();
     }
     
     /**
      * Copies each checked track of the open folder into rootDirectory/fileName and records it,
      * keeping the playlist id set during the scan. Unlike importFolder, the first IOException
      * ends the loop and reaches the caller.
      */
     public void importSelectedTracks() throws IOException{
    	 AppState.importInProgress=true;
    	 AudioImporter audioImporter = new AudioImporter(this);
 	     audioImporter.open();
    	 for(AudioTrack track:folderTracks){
             if(track.isSelected()){
                   File audioDest = new File(StoragePaths.rootDirectory + StoragePaths.fileSeparator + fileName);
	    		   String dest= FileUtils.copyFile(this, track.getFile(), audioDest);							
	    		   audioImporter.importTrack(track, dest);
	    	 }
    	 }
    	 audioImporter.close();  
     }
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_folder_activity);
		
		// While lockOnPause is true, onPause finishes this screen unless an in-app navigation
		// clears the flag first.
		AppState.lockOnPause=true;
		AppState.currentActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		listView=(ListView)findViewById(R.id.filesListView);
		importButton=(Button)findViewById(R.id.btnImport);	
		selectAllButton=(Button)findViewById(R.id.btnSelectAll);
		
		albumGrid =(GridView)findViewById(R.id.AlbumsGalleryGrid);
		titleText= (TextView) findViewById(R.id.txtTopImportTitle);
		topIcon= (ImageView) findViewById(R.id.topicon);
		
		titleText.setText("Import Playlists");
		
		if(AppState.isThemeOne(context)){
			topIcon.setBackgroundResource(R.drawable.tab_top_music_icon);
		 }
		else if(AppState.isThemeTwo(context)){
			topIcon.setBackgroundResource(R.drawable.tab2_top_music_icon);
		}
		else{
			topIcon.setBackgroundResource(R.drawable.top_music_icon);
		}
		
		// Loads the current playlist so that fileName, lastImportId and playlistKey default to it;
		// these are the targets when single tracks are imported.
		PlaylistDatabase playlistDb = new PlaylistDatabase(context);
				
				playlistDb.open();
				PlaylistInfo playlist= playlistDb.getPlaylistInfo(AppState.currentPlaylistId);
					
				lastImportId=playlist.getId();	
				fileName=playlist.getName();  
				playlistKey=playlist.getPath();  
				audioPath="/audio/" + fileName  + "/";	
		
		albumGrid.setOnItemClickListener(new AlbumItemClickListener2(this));
		
		registerForContextMenu(albumGrid);	
		// The list adapter is bound to folderTracks before the scan; filterTracksByFolder later
		// fills that same list object.
		fileAdapter= new AudioListAdapter(this,android.R.layout.simple_list_item_1,folderTracks);			
		listView.setAdapter(fileAdapter);		
		fileAdapter.notifyDataSetChanged();
		// Order matters: the scan fills folderInfos before showFolders binds the grid, and
		// filterTracksByFolder needs the folderPaths from the scan.
		loadAudioFiles();
		showFolders();
		filterTracksByFolder();
	}
	
	@Override	
public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back in a folder's track list returns to the grid, unchecks that folder's tracks and
        // consumes the key; back from the grid opens AudioActivity and finishes.
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
            	if(inPlaylistView){
            		AppState.lockOnPause=false;
            		inPlaylistView=false;
            		titleText.setText("Import Playlists");
            		albumGrid.setVisibility(View.VISIBLE);
            		listView.setVisibility(View.INVISIBLE);
            		selectAllButton.setVisibility(View.INVISIBLE);
            		for(int i=0;i<folderTracks.size();i++){
            			folderTracks.get(i).setSelected(false);
            		}
            		allSelected=false;
            		return true;
            	}
            	else{
            		AppState.lockOnPause=false;
    				Intent flockerIntent = new Intent(this, AudioActivity.class);		
    				startActivity(flockerIntent);
    				finish();
            	}            
        }
        return super.onKeyDown(keycode, e);
  }
	
	@Override
	protected void onPause()
	{		
		// Closes the wait dialog and drops the queued handler messages so they do not run against
		// a paused screen.
		if(progressDialog!=null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		    		
		}
		handler.removeCallbacksAndMessages(null);
		// If the flag is still set, the user left without in-app navigation: the screen finishes,
		// and the login screen opens first when not logged in.
		if(AppState.lockOnPause)
		{    
			AppState.currentActivity = this;
			
		    if(!AppState.isLoggedIn)
		    {				
				Intent flockerIntent = new Intent(getApplicationContext(), LoginActivity.class);		
				startActivity(flockerIntent);
			}
			finish();
			
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}


	/** After an import: closes the wait dialog and returns to the playlist's tracks. */
	static class AudiosImportHandler extends Handler {
		private final AudiosImportActivity activity;

		AudiosImportHandler(AudiosImportActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			activity.hideProgress();
			AppState.importInProgress = false;
			// The dialog closes and the import flag clears even when finishing; navigation happens
			// only for a live activity.
			if (activity.isFinishing()) {
				return;
			}
			AppState.lockOnPause = false;
			activity.startActivity(new Intent(activity, AudioActivity.class));
			activity.finish();
		}
	}

	/** Imports the selected folders and tracks off the main thread. */
	static class ImportThread2 extends Thread {
		private final AudiosImportActivity activity;

		ImportThread2(AudiosImportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// IOException from the folder import is only logged; the message is sent in every case
			// so the wait dialog always closes.
			try {
				activity.importSelectedFolders();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(0);
		}
	}

	/** Closes a message dialog. */
	static class ImportFailDialogListener implements View.OnClickListener {
		private final Dialog dialog;

		/**
		 * The activity argument is not kept; the listener needs only the dialog.
		 */
		ImportFailDialogListener(AudiosImportActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Same dismiss behaviour as its parent; used for the no-space message.
	 */
	static class NoSpaceDialogListener extends ImportFailDialogListener {
		NoSpaceDialogListener(AudiosImportActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	/** Opens a device folder of the grid: its tracks are listed for selection. */
	static class AlbumItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
		private final AudiosImportActivity activity;

		AlbumItemClickListener2(AudiosImportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// position indexes folderInfos, the list the grid adapter was built from.
			ImportFolderItem folder = (ImportFolderItem) activity.folderInfos.get(position);
			activity.folderTracks = new ArrayList<AudioTrack>();
			for (AudioTrack track : activity.allTracks) {
				// Exact parent-path match, unlike the substring test in filterTracksByFolder.
				if (folder.getFolderPath().equals(new File(track.getPath()).getParent())) {
					activity.folderTracks.add(track);
				}
			}
			// Marks the track-list view so that back returns to the grid and an import with no
			// checked folder takes tracks from this list.
			activity.inPlaylistView = true;
			activity.titleText.setText(new File(folder.getFolderPath()).getName());
			activity.albumGrid.setVisibility(View.INVISIBLE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.selectAllButton.setVisibility(View.VISIBLE);
			activity.fileAdapter = new AudioListAdapter(activity, android.R.layout.simple_list_item_1, activity.folderTracks);
			activity.listView.setAdapter(activity.fileAdapter);
		}
	}
}

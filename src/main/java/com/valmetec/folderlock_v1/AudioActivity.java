/*
 * Shows the tracks of the playlist named by AppState.currentPlaylist and lets the user play one,
 * or switch to edit mode and delete, move or unhide the checked tracks. On start, a background
 * thread reloads the track list with restoreFileNames behind a wait dialog. It then posts to the
 * main-looper handler, which closes the dialog, clears the AppState busy flags and rebuilds the
 * list adapter. Delete, unhide and move follow the same thread-then-message path, so every change
 * to the list is redrawn only on the main thread. The AppState flags also let a recreated screen
 * show the wait dialog again while an operation is still running.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valmetec.folderlock_v1.actionmenu.ActionMenu2;
import com.valmetec.folderlock_v1.actionmenu.ActionMenuItem;
import com.valmetec.folderlock_v1.actionmenu.ActionMenuListener;
import com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter;
import com.valmetec.folderlock_v1.adapters.MusicListAdapter;
import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import com.valmetec.folderlock_v1.audio.AudioPlayListActivity;

import net.valmetec.securebrowser.SecureBrowserActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioActivity extends Activity implements ActionMenuListener{
	
	ListView musicListView;
	LinearLayout defaultLayout,editLayout,showHideLayout;
	ToggleButton selectAllButton;
	/**
	 * Tracks shown in the list, replaced as a whole by restoreFileNames on a background thread;
	 * the checked flag on each AudioTrack is the only record of the selection.
	 */
	ArrayList audioFiles ;
	ProgressDialog progressDialog = null;
	ToggleButton editToggle;
	private boolean isBusy = false;
	private boolean isActive = false;
	ActionMenu2 editOptionsMenu;
	TextView playListNameView;
	AdView adView;
	String[] playlistNames;
	MusicListAdapter adapter;
	private int playListId;
	private PlaylistInfo playlistInfo;
	private String playListName, playListPath;
	private AudioImporter fileDatabase;
	final Context context = this;
	/**
	 * Playlists offered as move targets, filled by loadFolderList; the move dialog's row positions
	 * index into this list.
	 */
	List folderItems =null;
	Dialog moveDialog;
	String currentPath,selectedPath;
	/**
	 * Number of checked tracks, written by collectSelectedPaths and by updateSelectionCount; only
	 * used in the confirmation texts.
	 */
	int selectedCount = 0;
	/**
	 * File paths of the checked tracks, rebuilt by collectSelectedPaths and used by the free-space
	 * check before unhiding.
	 */
	private ArrayList selectedPaths = new ArrayList<String>();
	
	/**
	 * Built on the main looper, so background threads can send it a message and have the views
	 * updated on the UI thread.
	 */
	Handler handler  =   new MessageHandler(this);
	
	private void showWaitDialog(){
		progressDialog = ProgressDialog.show(AudioActivity.this, null,
				"Please be patient... this may take a few moments...", true);
	}
	
	/**
	 * The second argument is the destination folder, and parentName names the playlist the moved
	 * tracks are written under. The first argument is not read.
	 */
	private void moveSelectedFiles(String selectedPath, String currentPath, String parentName ) {
		
		PlaylistInfo parentPlaylistInfo = loadPlaylistInfo(parentName);
		
		for (int i = 0; i < audioFiles.size(); i++) {
			//if CheckBox is checked
			if (((AudioTrack) audioFiles.get(i)).isChecked()) {
				
				String fileName;
				// A name that already contains '#' is used as it is; any other name goes through
				// FileUtils.encodeFileName first.
				if(((AudioTrack) audioFiles.get(i)).getFileName().contains("#")){
					fileName = ((AudioTrack) audioFiles.get(i)).getFileName();
				}else{
					fileName = FileUtils.encodeFileName(((AudioTrack) audioFiles
						.get(i)).getFileName());
				}
				
				// For example, destination "/x/Rock" and name "a#b" give "/x/Rock/a#b".
				String destFile = currentPath +"/"+fileName;
				
				// The source is deleted and the record updated only when the copy reports success,
				// so a failed copy leaves the track where it was.
				if (FileUtils
						.copyFile(((AudioTrack) audioFiles
								.get(i)).getFilePath(), destFile)) {
					File file = new File(((AudioTrack) audioFiles.get(i)).getFilePath());
					if(file.exists())
						file.delete();
				
					// Writes through the fileDatabase field, so that field must be set before this
					// runs.
					updateFileRecord((AudioTrack) audioFiles.get(i), destFile, parentPlaylistInfo.getId());
				}
			}
		}
	}
	
	private void showWaitDialogForCopy(){
		progressDialog = ProgressDialog.show(AudioActivity.this, null,
				"Please be patient... this may take a few moments...", true);
	}
	
	//refresh adapter using current asset list
	final void refreshSelection(boolean refreshData ){
		
			
			//mark the track that is currently playing
			for(AudioTrack item:(ArrayList<AudioTrack>)audioFiles){
				// Shared by the select-all toggle. Marks the playing track with play state 4 and a
				// play icon, and all others with state 0 and the plain icon. The tablet check
				// comes before the large-tablet check. The media player is only asked whether it
				// is playing when the ids match, because of the short-circuit &&.
				if(AppState.playingTrackId  == item.getId() &&
						AppState.mediaPlayer.isPlaying()){
					item.setPlayState(4);
					if(AppState.isTablet(this))
						item.setIconResource(R.drawable.tab_music_list_icon_play);
					else if(AppState.isLargeTablet(this))
						item.setIconResource(R.drawable.tab2_music_list_icon_play);
					else
						item.setIconResource(R.drawable.music_list_icon_play);
				}else{
					item.setPlayState(0);
					
					if(AppState.isTablet(this))
						item.setIconResource(R.drawable.tab_music_list_icon);
					else if(AppState.isLargeTablet(this))
						item.setIconResource(R.drawable.tab2_music_list_icon);
					else
					item.setIconResource(R.drawable.music_list_icon);
				}
			
			}
			
			// True checks every track except the one playing. For example, with tracks 3, 7 and 9
			// and track 7 playing, tracks 3 and 9 end up checked. False unchecks all of them.
			if(refreshData ){
				// select every track except the one that is playing
				for(AudioTrack item:(ArrayList<AudioTrack>)audioFiles){
					if(item.getId() == AppState.playingTrackId && 
							AppState.mediaPlayer.isPlaying())
						item.setChecked(false);
					else
						item.setChecked(true);
				}
			}else{
					for(AudioTrack item:(ArrayList<AudioTrack>)audioFiles){
						item.setChecked(false);
				}
			}
			// A new adapter is built with selection mode on, so the checkboxes stay visible
			// whatever refreshData was.
			adapter = new MusicListAdapter(AudioActivity.this, android.R.layout.simple_list_item_1, audioFiles,true);
			musicListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
	}
	final void showWaitDialogForMove(){
		progressDialog = ProgressDialog.show(AudioActivity.this, null,
				"Please be patient... this may take a few moments...", true);
	}

	final void showWaitDialogForDelete() {
		progressDialog = ProgressDialog.show(AudioActivity.this, null,
				"Please be patient... this may take a few moments...", true);
	}
	
	final void showWaitDialogForRestore() {
		progressDialog = ProgressDialog.show(AudioActivity.this, null,
				"Please be patient... this may take a few moments...", true);
	}
	
	
	/**
	 * Dismisses whichever wait dialog was shown last; they all share the progressDialog field.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Clears both results first, so repeated calls don't add up. For example, two checked tracks
	 * out of five give two paths and a count of 2.
	 */
	final void collectSelectedPaths(){
			selectedPaths.clear();
			selectedCount = 0;
			for (int i = 0; i < audioFiles.size(); i++)
			{
				if (((AudioTrack) audioFiles.get(i)).isChecked()) {
					selectedPaths.add(((AudioTrack) audioFiles.get(i)).getFilePath());
					selectedCount++;
				}
			}
	}
	
	/**
	 * Builds the three edit-menu entries, which use ids 1 (import), 2 (PC/Mac transfer) and 3
	 * (browser). onEditOptionSelected switches on these ids. The icon set depends on the device
	 * class.
	 */
	private void showEditOptionsMenu() {

		ArrayList items = new ArrayList();
		
		ActionMenuItem item1 = new ActionMenuItem();
		
		if(AppState.isTablet(getApplicationContext())){
		   item1.setIconResource(R.drawable.tab_btn_edit_sdcard);    	
		}else if(AppState.isLargeTablet(getApplicationContext())){
			item1.setIconResource(R.drawable.tab2_btn_edit_sdcard); 
		}else{
			item1.setIconResource(R.drawable.btn_edit_sdcard); 
		}
		item1.setId(1);

		items.add(item1);
		
		ActionMenuItem item2 = new ActionMenuItem();

		if(AppState.isTablet(getApplicationContext())){
			item2.setIconResource(R.drawable.tab_btn_edit_pcmac1); 
		}else if(AppState.isLargeTablet(getApplicationContext())){
			item2.setIconResource(R.drawable.tab2_btn_edit_pcmac1); 
		}else{
			item2.setIconResource(R.drawable.btn_edit_pcmac1); 	
		}
		item2.setId(2);

		items.add(item2);
		
		ActionMenuItem item3 = new ActionMenuItem();

		if(AppState.isTablet(getApplicationContext())){
			item3.setIconResource(R.drawable.tab_btn_edit_internet1);
		}else if(AppState.isLargeTablet(getApplicationContext())){
			item3.setIconResource(R.drawable.tab2_btn_edit_internet1);
		}else{
		item3.setIconResource(R.drawable.btn_edit_internet1);
		}
		item3.setId(3);

		items.add(item3);
		
		ActionMenuItem item4 = new ActionMenuItem();
		
		// Items are only replaced while the menu is closed. A failure while setting them is shown
		// in an error alert rather than thrown.
		if(!editOptionsMenu.isShowing()){

			try{				
			editOptionsMenu.setItems(items);	
			}catch(Exception ex){
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Error!");
				alert.setMessage(ex.getMessage());
				alert.show();
			}
		}
	}
	
	
	 /** Renames files whose '#' was replaced with '.' back to the stored name */
	
	final void restoreFileNames(){
		
		// Runs on background threads. It opens its own read connection, replaces audioFiles with
		// the playlist's tracks, and closes the connection at the end.
		AudioImporter fileRestoreDatabase = new AudioImporter(this);
		fileRestoreDatabase.openForRead();
		
		//fetch all files for the selected list
		audioFiles = (ArrayList) fileRestoreDatabase.getTracks(AppState.currentPlaylist);
		
			// For each stored path that is missing on disk, it looks for the same path with every
			// '#' turned into '.'. For example, stored ".../song#1.mp3" and on-disk
			// ".../song.1.mp3".
			for(AudioTrack file: (ArrayList<AudioTrack>)audioFiles)	{
				
				//if # not replaced with .
				if(!new File(file.getFilePath()).exists() ){
					
					File wrongFile =new File(file.getFilePath().replace("#", "."));
					File actualFile =new File(file.getFilePath());
					
					// When the dotted file exists, it is renamed back to the stored path. When
					// neither exists, the track stays listed.
					if(wrongFile.exists()){
						wrongFile.renameTo(actualFile);
					}
				}
			}
			fileRestoreDatabase.close();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Marks this screen as the current one, so onStop can tell leaving the app from moving to
		// another screen. The screen is kept on while this activity shows.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		

		AppState.isAppActive = true;
		AppState.currentActivity = this;
		playListNameView = (TextView) findViewById(R.id.txtPlayListName);
		 
		//block screen lock as meanwhile
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );


		//display advt. if required
		if(AppState.showAds){
			// The banner is added and loaded only when ads are enabled and a network is available.
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootViewGroup);
			// Create an ad.
			adView = new AdView(this);
			adView.setAdUnitId(AppState.adUnitId);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdListener(new AdEventListener(this));
			
			if(FileUtils.isNetworkAvailable(this) ){
				rootLayout.addView(adView);
				adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			}
			
		}
		
		// show a wait dialog while a background operation is still running
		if(AppState.isCopying){
			// A copy, move, restore or delete started before this activity was recreated may still
			// be running. Its wait dialog is shown again, and any error from showing it is
			// ignored.
			try {
				showWaitDialogForCopy();
			} catch (Exception e) {
			}
			
			}
		else if (AppState.isMoving) {
			try {
				showWaitDialogForMove();
			} catch (Exception e) {
			}
			
		} else if (AppState.isRestoring) {
			try {
				showWaitDialogForRestore();
			} catch (Exception e) 
			{
			}
		}else if(AppState.isDeleting){
			try {
				showWaitDialogForDelete();
			} catch (Exception e) 
			{
			}
		}
		
		
		// Built once here and reused each time the user moves tracks.
		moveDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
		moveDialog.setContentView(R.layout.move_customlistview);
		

		PlaylistDatabase db = new PlaylistDatabase(context); 
		db.open();
		// Reads id, name and path once. The local variable hides the playlistInfo field, which
		// stays untouched here.
		PlaylistInfo playlistInfo = db.getPlaylist(AppState.currentPlaylist);
		playListId = playlistInfo.getId();
		playListName = playlistInfo.getName();
		playListPath = playlistInfo.getPath();
		currentPath  = playListPath;
		db.close();
		playListNameView.setText(playListName);
		// The marquee only scrolls while the view is selected.
		playListNameView.setSelected(true);
		playListNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		playListNameView.setSingleLine(true);
		
		// Only one wait dialog is opened, so a resumed-operation dialog from above is not stacked
		// on.
		if (progressDialog == null || !progressDialog.isShowing()) {
			showWaitDialog();
		}
		// The thread's message is handled on the main looper, which can't run it before onCreate
		// returns. musicListView is therefore assigned by the time the handler builds the adapter.
		RestoreFileNamesThread restoreFileNames = new RestoreFileNamesThread(this);
		restoreFileNames.start();

		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
		
		//create action menu, its items are added at runtime
		editOptionsMenu = new ActionMenu2(this,this,getLayoutInflater());
		
		editOptionsMenu.setHideTitle(true);
		
		editOptionsMenu.setItemsPerRow(3);
		
		// editOptionsMenu must exist before showEditOptionsMenu adds its items.
		editOptionsMenu.setAnchor(6);
				
		showEditOptionsMenu();
		
		musicListView = (ListView)findViewById(R.id.musicListView);
		
		showHideLayout = (LinearLayout) findViewById(R.id.ll_AudioShowHide);
		showHideLayout.setVisibility(View.INVISIBLE);
		
		editToggle =(ToggleButton)findViewById(R.id.buttonEditAudio);
		
		editToggle.setOnClickListener(new EditToggleClickListener2(this));
		
		// React to user clicks on item
		musicListView.setOnItemClickListener(new MusicItemClickListener(this));
		
		selectAllButton = (ToggleButton)findViewById(R.id.btnselectall);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns true for the cases handled here, otherwise the default key handling result.
    boolean flag = true;
    
    switch(keyCode){
    //show menu
        case KeyEvent.KEYCODE_MENU:
        	
        	// Opens or closes the edit menu and resets edit mode and the select-all toggle.
        	toggleEditMode();
        	editToggle.setChecked(false);
			defaultLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.INVISIBLE);
			selectAllButton.setChecked(false);
			
            break;
                 
          //close the menu, leave edit mode or go back to the playlists
            
        case KeyEvent.KEYCODE_BACK:
        	
            // Back first closes the menu, then leaves edit mode, and only then returns to the
            // playlist screen.
            if (editOptionsMenu.isShowing()) {
            	
				editOptionsMenu.dismiss();
				
			} else if (editToggle.isChecked()) {
				setSelectionMode(false);
				showHideLayout.setVisibility(View.INVISIBLE);
				editToggle.setChecked(false);
				defaultLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.INVISIBLE);
				selectAllButton.setChecked(false);
			} else {
				// Cleared before switching screens, so onStop does not send the user to the login
				// screen.
				AppState.isAppActive = false;
				startActivity(new Intent(this, AudioPlayListActivity.class));
				finish();
				flag = super.onKeyDown(keyCode,event);
			}
            
            break;
                            
        default:
              flag = super.onKeyDown(keyCode,event);
    }
    return flag;
 }
	/** Called when the  menu icon is pressed, will toggle edit mode */
	public void onMenuClick(View v) {
		// Opens or closes the same edit menu as the hardware menu key.
		toggleEditMode();
	}
	
	
		private boolean hasSelectedItems() {
		// Stops at the first checked track; an empty list yields false.
		for (int i = 0; i < audioFiles.size(); i++) {
			//if any of the row is checked then there is a selection
			if (((AudioTrack) audioFiles.get(i)).isChecked()) {
				return true;
			}}
		//no selection
		return false;
	}
		
		
		private void toggleEditMode() {
			
			// Opening the menu also leaves selection mode and unchecks every track.
			if (editOptionsMenu.isShowing()) {
				editOptionsMenu.dismiss();
			} else {
				// block selection mode
				setSelectionMode(false);
				// hide the show hide layout
				showHideLayout.setVisibility(View.INVISIBLE);
				editToggle.setChecked(false);
				// show edit options menu
				editOptionsMenu.show(findViewById(R.id.txtPlayListName));
			}
		
		}
		
		
		// Returns the playlist specified
		public PlaylistInfo loadPlaylistInfo(String playlistName) {
	
			
			// Stores the result in the playlistInfo field and returns that field. When the lookup
			// throws, the message is printed and the field's earlier value is returned, which is
			// null if nothing was loaded before.
			PlaylistDatabase db = new PlaylistDatabase(context);
			try {
	    		db.open();
	    		playlistInfo = db.getPlaylist(playlistName);
	    	} catch (Exception ex) {
	    		System.out.println(ex.getMessage());
	    	} finally {
	       		if(db!=null)db.close();
	       	}
	        return playlistInfo;
		}
		
		@Override
		public void onEditOptionSelected(ActionMenuItem item) {
			
		// The ids match those given in showEditOptionsMenu. Each case clears isAppActive before
		// leaving, so onStop does not ask for login.
		switch (item.getId()) {
		
		case 1:
			AppState.isAppActive = false;
			startActivity(new Intent(this, AudiosImportActivity.class));
			finish();
			break;
		
		case 2:
			// Wi-Fi enabled and connected, with no hotspot, opens the service-based server screen;
			// every other state opens WebServerActivity.
			if(!AppState.isWifiHotspotOn(this) &&
					(AppState.isWifiEnabled(this) && AppState.isWifiConnected(this))){
				AppState.isAppActive = false;
				AppState.webServerCaller = this;
				startActivity(new Intent(this, WebServerServiceActivity.class));
				finish();
			}else{
				AppState.isAppActive = false;
				AppState.webServerCaller = this;
				startActivity(new Intent(this, WebServerActivity.class));
				finish();
			}
			break;

		case 3:
			AppState.isAppActive = false;
			AppState.browserCaller = this;
			startActivity(new Intent(this, SecureBrowserActivity.class));
			finish();
			break;
			
		}
		
	}

		// Stores the new path and playlist of the track
		public void updateFileRecord(AudioTrack updatedTrack, String fileName, int parentId) {
			//update the file name and parent id
			updatedTrack.setFilePath(fileName);
			// The in-memory track is changed before the write, so it keeps the new path and
			// playlist even if the database update fails. Failures are only printed, and the
			// connection is closed in every case.
			updatedTrack.setPlaylistId(parentId);
			
			try {
		   		fileDatabase.openForWrite();
				fileDatabase.updateTrack(updatedTrack);
			
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (fileDatabase != null)
					fileDatabase.close();
			}
	       
		}

		//Update list view adapter data
		void setSelectionMode(boolean selectData) {

			// clear any previous select state
			for (AudioTrack item : (ArrayList<AudioTrack>) audioFiles) {

				// Every check is cleared before the adapter is rebuilt. A new adapter is needed
				// because the selection flag is passed to its constructor.
				item.setChecked(false);

			}
			adapter = new MusicListAdapter(AudioActivity.this, android.R.layout.simple_list_item_1, audioFiles,selectData);
			musicListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
		
		/** Called when the  click on delete item button  */
		public void onAudioDeleteClick(View v){
			
			// Run first so that selectedCount is current for the confirmation text below.
			collectSelectedPaths();
			
		if(!hasSelectedItems()){
			//no item selected
			//show dialog and return
			Dialog alertDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_alert_message_box);
			alertDialog.setCancelable(true);
			TextView heading =(TextView)alertDialog.findViewById(R.id.tvAlertMessage);
			heading.setText(R.string.alert_dialog_item_delete);
			
			Button bOK = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
			
			bOK.setOnClickListener(new DeleteAlertOkListener2(AudioActivity.this,alertDialog));
			
			alertDialog.show();
			return;
		}
		else{
		
		    // Deletion only starts from the Yes button; see DeleteConfirmListener.
		    Dialog confirmationDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
		    confirmationDialog.setContentView(R.layout.activity_confirmation_message_box);
		    
		    confirmationDialog.setCancelable(true);
		    
		    TextView t1 =(TextView)confirmationDialog.findViewById(R.id.tvmessagedialogtitle);
		    t1.setText("Are you sure about deleting " + selectedCount + " music file(s)?");
			
			Button bYes = (Button)confirmationDialog.findViewById(R.id.bmessageDialogYes);
			Button bNo = (Button)confirmationDialog.findViewById(R.id.bmessageDialogNo);
			bYes.setOnClickListener(new DeleteConfirmListener(AudioActivity.this,confirmationDialog));
			bNo.setOnClickListener(new DeleteCancelListener(AudioActivity.this,confirmationDialog));
			confirmationDialog.show();
		

		}

	}
		
	/** Called when the item move button clicks  */
	public void onAudioMoveClick(View v){
		
		// Gets the database instance
		fileDatabase = new AudioImporter(context);
		// The names are fetched before the selection is checked. An empty array means there is no
		// other playlist to move into.
		fileDatabase.openForWrite();
		playlistNames = fileDatabase.getPlaylistNames(playListId);
		fileDatabase.close();
		  	 
	  	if(!hasSelectedItems()){
	  		//no item selected
			//show dialog and return
			Dialog alertDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_alert_message_box);
			alertDialog.setCancelable(true);
			TextView heading =(TextView)alertDialog.findViewById(R.id.tvAlertMessage);
			heading.setText(R.string.alert_dialog_mus_move);
			
			Button bOK = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
			
			bOK.setOnClickListener(new MoveAlertOkListener(AudioActivity.this,alertDialog));
			
			alertDialog.show();
			return;
		}
	  	else{
	  		if(playlistNames.length > 0){
	  
	  			loadFolderList();
	  		}
	  		else{
	  		  //no other playlist to move to
	  			Dialog alertDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
	  			alertDialog.setContentView(R.layout.activity_alert_message_box);
	  			alertDialog.setCancelable(true);
	  			TextView heading =(TextView)alertDialog.findViewById(R.id.tvAlertMessage);
	  			heading.setText(R.string.alert_dialog_video_move_noplaylist);
	  			
	  			Button bOK = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
	  			
	  			bOK.setOnClickListener(new NoPlaylistAlertOkListener(AudioActivity.this,alertDialog));
	  			
	  			alertDialog.show();
	  		    
	  		}
	  	}
		
   }
	
	
	//load the folder content for move operation
		private void loadFolderList(){
			  // The picker is shown while the connection is open; the connection is closed in
			  // finally. Errors are printed and no picker appears.
			  fileDatabase = new AudioImporter(context); 
			try {
	    		fileDatabase.openForWrite();
	    		folderItems = fileDatabase.getPlaylists(playListId);
	    		showFolderPicker();
	    	} catch (Exception ex) {
	    		System.out.println(ex.getMessage());
	    	} finally {
	       		if(fileDatabase!=null)fileDatabase.close();
	       	}
	    	
	    	}

	    	private void showFolderPicker(){
	    		
	    	ListView folderList = (ListView) moveDialog.findViewById(R.id.ListViewfolderslist);
	    	int iconId;
	    			
	    	// The rows use the same device-class icon choice as the track list.
	    	if(AppState.isTablet(getApplicationContext())){
	    		iconId = R.drawable.tab_music_list_icon;
	    	}else if(AppState.isLargeTablet(getApplicationContext())){
	    		iconId = R.drawable.tab2_music_list_icon;  
	    	}else{
	    		iconId = R.drawable.music_list_icon; 
	    	}
	    		
	    	MoveFolderListAdapter adapter = new MoveFolderListAdapter(AudioActivity.this,android.R.layout.simple_list_item_1, folderItems,iconId);
	    		 
	    	 folderList.setAdapter(adapter);
	    	 // A new adapter and listener are attached each time, on the shared moveDialog.
	    	 folderList.setOnItemClickListener( new FolderItemClickListener2(this));
	    	      
	    	moveDialog.show();
	    		  
	    	}
		
		// Delete files
	   final void deleteSelectedFiles(){
		
			// Gets the database instance
			AudioImporter fileDatabase = new AudioImporter(this);
			// Uses its own local connection, which hides the fileDatabase field. Both the file and
			// its record are removed for every checked track.
			fileDatabase.openForWrite();

			for (AudioTrack file :(ArrayList<AudioTrack>) audioFiles) {
				// if CheckBox is checked
				if (file.isChecked()) {
					// delete from sdcard
					FileUtils.deleteFile(file.getFilePath());
					// delete from database
					fileDatabase.deleteTrack(file);
				}

			}
			fileDatabase.close();
	}
		
		
	final void unhideSelectedFiles() throws IOException{
		
		// Gets the database instance
		AudioImporter fileDatabase = new AudioImporter(this);
		fileDatabase.openForWrite();
		
		for (int i = 0; i < audioFiles.size(); i++) {
			// if CheckBox is checked
			if (((AudioTrack) audioFiles.get(i)).isChecked()) {
			
					// The record is deleted only when FileUtils.restoreFile reports success, so
					// tracks that fail to restore stay in the playlist.
					if (FileUtils.restoreFile(this, ((AudioTrack) audioFiles.get(i)).getFilePath(), ((AudioTrack) audioFiles.get(i)).getOriginalPath())) {
						// delete from database
						fileDatabase.deleteTrack(((AudioTrack) audioFiles.get(i)));
					}
				}
			}
		fileDatabase.close();
	   	}
	   	
	   	/** Called when un hide the selected items */
	   	
	   	public void onAudioUnHideClick(View v)
	   	{		

	// The selection is checked first. Paths are collected only when something is checked.
	if (!hasSelectedItems()) {
		//no item selected
		//show dialog and return
		Dialog alertDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
		alertDialog.setContentView(R.layout.activity_alert_message_box);
		alertDialog.setCancelable(true);
		TextView heading =(TextView)alertDialog.findViewById(R.id.tvAlertMessage);
		heading.setText(R.string.alert_dialog_file_unhide);
		
		Button bOK = (Button)alertDialog.findViewById(R.id.bmessageDialogOK);
		
		bOK.setOnClickListener(new UnhideAlertOkListener2(AudioActivity.this,alertDialog));
		
		alertDialog.show();
		return;
		
	}
	else
	{
		collectSelectedPaths();
		
		// only unhide when the free space exceeds the size of the selected files
		if(AppState.getAvailableSpace()  > AppState.getFilesSize(selectedPaths)){
		
		Dialog confirmationDialog = new Dialog(AudioActivity.this,R.style.FullHeightDialog);
	    confirmationDialog.setContentView(R.layout.activity_confirmation_message_box);
	    confirmationDialog.setCancelable(true);
	    TextView t =(TextView)confirmationDialog.findViewById(R.id.tvmessagedialogtitle);
	    t.setText("Are you sure you want to unhide " + selectedCount + " music file(s)?");
	    Button bYes = (Button)confirmationDialog.findViewById(R.id.bmessageDialogYes);
		Button bNo = (Button)confirmationDialog.findViewById(R.id.bmessageDialogNo);
		bYes.setOnClickListener(new UnhideConfirmListener(AudioActivity.this,confirmationDialog));
		bNo.setOnClickListener(new UnhideCancelListener(AudioActivity.this,confirmationDialog));
		confirmationDialog.show();
	}else{
		Toast.makeText(this, R.string.StorageLess_error, Toast.LENGTH_SHORT).show();
	}
		
	}

}

		@Override
		protected void onPause() {
			// Dismissed to avoid leaking the dialog window; any message already queued for the
			// handler is discarded.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.removeCallbacksAndMessages(null);
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onStop() {
			
			// the app was left from this screen: ask for login again
			if (AppState.isAppActive && AppState.currentActivity == this  ) {
				AppState.currentActivity = this;
				if(!AppState.skipLogin){
					Intent playIntent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(playIntent);
				}
				finish();
			}
			super.onStop();
		}


	/** Used by audiolist.AudioListAdapter to report the number of selected rows. */
	public void updateSelectionCount(int count) {
		// Overwrites the count that collectSelectedPaths computes.
		selectedCount = count;
	}

	/** Closes the wait dialog and shows the reloaded tracks once a background task is done. */
	static class MessageHandler extends Handler {
		/**
		 * Holds a strong reference to the activity for as long as messages are queued.
		 */
		private final AudioActivity activity;

		MessageHandler(AudioActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		/**
		 * Handles every message the same way, whatever its content. All four busy flags are
		 * cleared, since at most one operation is running. The list reopens in selection mode if
		 * the edit toggle is still on.
		 */
		@Override
		public void handleMessage(android.os.Message msg) {
			activity.dismissProgressDialog();
			AppState.isCopying = false;
			AppState.isMoving = false;
			AppState.isRestoring = false;
			AppState.isDeleting = false;
			activity.setSelectionMode(activity.editToggle != null && activity.editToggle.isChecked());
		}
	}

	/** Runs restoreFileNames (which also loads the tracks) off the main thread. */
	static class RestoreFileNamesThread extends Thread {
		private final AudioActivity activity;

		RestoreFileNamesThread(AudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Reloads on this thread, then signals the main thread to redraw.
			activity.restoreFileNames();
			activity.handler.sendEmptyMessage(0);
		}
	}

	/** Switches the list between playing mode and selection (edit) mode. */
	static class EditToggleClickListener2 implements View.OnClickListener {
		private final AudioActivity activity;

		EditToggleClickListener2(AudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ToggleButton flips its state before calling the listener, so this is the new state.
			boolean editing = activity.editToggle.isChecked();
			activity.setSelectionMode(editing);
			activity.showHideLayout.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
			activity.editLayout.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
			activity.defaultLayout.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
			activity.selectAllButton.setChecked(false);
		}
	}

	/** In edit mode a row click checks or unchecks the track; otherwise it opens the player on it. */
	static class MusicItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final AudioActivity activity;

		MusicItemClickListener(AudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// position indexes audioFiles directly, because the adapter is built on that same
			// list.
			AudioTrack track = (AudioTrack) activity.audioFiles.get(position);
			if (activity.editToggle.isChecked()) {
				track.setChecked(!track.isChecked());
				activity.adapter.notifyDataSetChanged();
				return;
			}
			// The player reads the playlist name and start index from AppState.
			AppState.selectedPlaylistName = activity.playListName;
			AppState.savedTrackIndex = position;
			AppState.isAppActive = false;
			activity.startActivity(new Intent(activity, AudioPlayerActivity.class));
			activity.finish();
		}
	}

	/** Checks every track (except the playing one) or unchecks them all. */
	static class SelectAllClickListener implements View.OnClickListener {
		private final AudioActivity activity;

		SelectAllClickListener(AudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Checked selects every track except the playing one; unchecked clears all.
			activity.refreshSelection(activity.selectAllButton.isChecked());
		}
	}

	/** Closes a message or confirmation dialog and does nothing else. */
	static class DismissListener implements View.OnClickListener {
		private final Dialog dialog;

		/**
		 * The activity argument is not kept; only the dialog is closed.
		 */
		DismissListener(AudioActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Each subclass below only closes its dialog.
	 */
	static class DeleteAlertOkListener2 extends DismissListener {
		DeleteAlertOkListener2(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class MoveAlertOkListener extends DismissListener {
		MoveAlertOkListener(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class NoPlaylistAlertOkListener extends DismissListener {
		NoPlaylistAlertOkListener(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class UnhideAlertOkListener2 extends DismissListener {
		UnhideAlertOkListener2(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class DeleteCancelListener extends DismissListener {
		DeleteCancelListener(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class UnhideCancelListener extends DismissListener {
		UnhideCancelListener(AudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}

	/** Deletes the checked tracks in the background behind the wait dialog. */
	static class DeleteConfirmListener implements View.OnClickListener {
		private final AudioActivity activity;
		private final Dialog dialog;

		DeleteConfirmListener(AudioActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// isDeleting is set before the wait dialog, so a recreated activity shows it again.
			// The background thread deletes, reloads the list and then signals the handler.
			dialog.dismiss();
			AppState.isDeleting = true;
			activity.showWaitDialogForDelete();
			new Thread() {
				@Override
				public void run() {
					activity.deleteSelectedFiles();
					activity.restoreFileNames();
					activity.handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	/** Restores the checked tracks to their original places in the background. */
	static class UnhideConfirmListener implements View.OnClickListener {
		private final AudioActivity activity;
		private final Dialog dialog;

		UnhideConfirmListener(AudioActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			AppState.isRestoring = true;
			activity.showWaitDialogForRestore();
			new Thread() {
				@Override
				public void run() {
					// An IOException stops the unhide loop early. The list is still reloaded and
					// the wait dialog closed.
					try {
						activity.unhideSelectedFiles();
					} catch (IOException e) {
						e.printStackTrace();
					}
					activity.restoreFileNames();
					activity.handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	/** Moves the checked tracks into the playlist picked in the move dialog. */
	static class FolderItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
		private final AudioActivity activity;

		FolderItemClickListener2(AudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// folderItems was filled by loadFolderList just before the dialog opened.
			final PlaylistInfo target = (PlaylistInfo) activity.folderItems.get(position);
			activity.moveDialog.dismiss();
			activity.selectedPath = target.getPath();
			AppState.isMoving = true;
			activity.showWaitDialogForMove();
			// Must be set before the thread starts, because moveSelectedFiles writes each record
			// through this field.
			activity.fileDatabase = new AudioImporter(activity);
			new Thread() {
				@Override
				public void run() {
					// currentPath is passed as the unused first argument; the target's path is the
					// destination folder.
					activity.moveSelectedFiles(activity.currentPath, target.getPath(), target.getName());
					activity.restoreFileNames();
					activity.handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	/** Banner events; the banner is only shown, nothing reacts to them. */
	static class AdEventListener extends com.google.android.gms.ads.AdListener {
		/**
		 * No callback is overridden, so ad events keep the library defaults.
		 */
		AdEventListener(AudioActivity activity) {
		}
	}
}

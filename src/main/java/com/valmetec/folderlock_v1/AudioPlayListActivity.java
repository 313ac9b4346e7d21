/*
 * Shows the audio playlists and a search over all stored tracks, and keeps playlist rows in step
 * with the playlist folders on storage. On create, a background thread renames folders whose names
 * contain "null", registers each one as a playlist and records its files as tracks. Meanwhile the
 * UI thread fills the playlist list from PlaylistDatabase and the search list from AudioImporter.
 * Typing swaps the playlist list for matching tracks, and tapping either list stores the playlist
 * id in AppState and opens AudioActivity. The static AppState.activityOpen flag links navigation
 * to onPause: paths that leave on purpose clear it first, and any other pause finishes the screen
 * and, when not logged in, shows LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.valmetec.folderlock_v1.adapters.MusicListAdapter;
import com.valmetec.folderlock_v1.adapters.PlaylistAdapter;
import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class AudioPlayListActivity extends Activity {

    /**
     * Same object as this, kept as a Context for the PlaylistDatabase constructors below.
     */
    final Context context = this;
    private PlaylistAdapter playlistAdapter;
    MusicListAdapter searchAdapter;
    /**
     * searchResults holds every stored track from populateLists and is the fixed pool the search
     * filters; playlists holds the rows behind the playlist list in the adapter's order, so a list
     * position indexes it directly.
     */
    ArrayList searchResults, playlists;
    private EditText searchEditText;
    ListView audioPlaylistView, searchListView;
    private PlaylistDatabase database;
    String playlistName;

    /**
     * Loads all tracks into searchResults and shows them in the search list; it needs
     * searchListView, so it runs after the views are found in onCreate.
     */
    private void populateLists() {
        AudioImporter importer = new AudioImporter(this);
        importer.openRead();
        searchResults = (ArrayList) importer.getAllAudios();
        searchAdapter = new MusicListAdapter(this,
            android.R.layout.simple_list_item_1, searchResults, false);
        searchListView.setAdapter(searchAdapter);
        importer.close();
    }

    /**
     * Registers a playlist row for the field playlistName, with that name under the base folder as
     * its location; a failure is printed and the helper is still closed in finally.
     */
    public void saveCurrentPlaylist() {
        PlaylistInfo playlist = new PlaylistInfo();
        playlist.setPlaylistName(playlistName);
        playlist.setPlaylistLocation(StoragePaths.baseFolder+StoragePaths.folderSeparator + playlistName);

        PlaylistDatabase openHelper = new PlaylistDatabase(context);
        try {
            openHelper.openWrite();
            openHelper.addPlaylist(playlist);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (openHelper != null) {
                openHelper.close();
            }
        }
    }

    /// <summary>
    /// Saves name of the playlist to the database
    /// </summary>
    public void saveNamedPlaylist(String playlistName2) {
        // Same steps as saveCurrentPlaylist but for the given name, e.g. "Audios(2)" is stored
        // with location baseFolder + folderSeparator + "Audios(2)".
        PlaylistInfo playlist = new PlaylistInfo();
        playlist.setPlaylistName(playlistName2);
        playlist.setPlaylistLocation(StoragePaths.baseFolder+StoragePaths.folderSeparator +playlistName2);

        PlaylistDatabase openHelper = new PlaylistDatabase(context);
        try {
            openHelper.openWrite();
            openHelper.addPlaylist(playlist);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (openHelper != null) {
                openHelper.close();
            }
        }
    }

	/**
	 * Walks the regular files of a playlist folder, renames each one not yet encoded to its
	 * encoded name, and registers it as a track of playlistId. The code treats a name containing
	 * "#" as already encoded: such files keep their name and only the display name is decoded. The
	 * unhide path puts the plain name under a fixed folder at the root of external storage.
	 */
	public void unhideFiles(String playlistName2, int playlistId) {
		File f = new File(StoragePaths.baseFolder+StoragePaths.folderSeparator + "/" + playlistName2);
		File file[] = f.listFiles();
		for (File fil : file) {
			if (fil.isFile()) {
				String _path = fil.getAbsolutePath();
				// _name1 becomes the plain display name and _name stays the on-disk name; both
				// start from the same file name.
				String _name1 = FileUtils.getFileName(_path);
				String _name = FileUtils.getFileName(_path);
				if (_name.contains("#") == false) {
					String hiddenName = FileUtils.encodeFileName(_name);
					File sourceFile = new File(_path);
					String directory_path = sourceFile.getParent();  
					// The encoded name stays in the same directory, so the file changes only its
					// name, not its folder.
					File destFile = new File(directory_path  + "/" + hiddenName);
					sourceFile.renameTo(destFile);

				}
				if (_name1.contains("#")) {
					_name1 = FileUtils.decodeFileName(_name1);
				}
				String dest_path = Environment.getExternalStorageDirectory().getPath() + "/FolderLock Unhide Files/" + _name1;
				// The plain name is passed, and addAudioToPlaylist derives the encoded name from
				// it again to build the stored source path.
				addAudioToPlaylist(playlistName2, _name1, dest_path, playlistId);
			}
		}
	}

    /**
     * Stores one track row: displayName is what the user sees, destPath is where the track is
     * restored to, and plId is its playlist. The source path is rebuilt from the playlist folder
     * and the encoded file name, so a name like "song.mp3" is looked up under its encoded form,
     * while a name already containing "#" is used unchanged.
     */
    public void addAudioToPlaylist(String plListName, String displayName, String destPath, int plId) {
        String audioName = "";
        if (displayName.contains("#") == false) {
             audioName = FileUtils.encodeFileName(displayName);
        }else {
        	audioName = displayName;
        }
        String sourcePath = StoragePaths.baseFolder+StoragePaths.folderSeparator + plListName + "/" + audioName;

        // on newer Android versions the audio lives under the secondary folder
        int versionCode = android.os.Build.VERSION.SDK_INT;
        if (versionCode >= AppState.scopedStorageSdk) {
            sourcePath = StoragePaths.secondaryFolder+StoragePaths.folderSeparator + plListName + "/" + audioName;
        }
        AudioTrack audioTrack = new AudioTrack();
        audioTrack.setAudioName(displayName);
        audioTrack.setSourcePath(sourcePath);
        audioTrack.setUnhidePath(destPath);
        audioTrack.setPlaylistId(plId);
        // A new importer is opened, written and closed in finally for each track, so a failure on
        // one file is printed and the caller moves on to the next.
        AudioImporter openHelper = new AudioImporter(this);
        try {
            openHelper.openWrite();
            openHelper.addAudio(audioTrack, sourcePath);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (openHelper != null) {
                openHelper.close();
            }
        }
    }

    /**
     * Reads every playlist row and binds it to the playlist list, replacing playlists so that the
     * click listener's position lookup matches the rows shown. It is called again after a new
     * playlist is created.
     */
    public void loadPlaylists() {
        database = new PlaylistDatabase(context);
        try {
            database.openRead();
            playlists = (ArrayList) database.getPlaylists();
            playlistAdapter = new PlaylistAdapter(context, android.R.layout.simple_list_item_1, playlists);
            audioPlaylistView.setAdapter(playlistAdapter);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

	/**
	 * Repairs playlist folders whose name contains "null". Each is renamed to "Audios", or to the
	 * first free name from "Audios(1)" to "Audios(99)" when "Audios" exists, then saved as a
	 * playlist, and its files are registered under the new row's id. Runs on
	 * AudioPlayListStartupThread; any exception ends the scan and is only logged.
	 */
	public void fixUnnamedFolders() {
		try {
			File f = new File(StoragePaths.baseFolder+StoragePaths.folderSeparator + "/");
			if (f.exists()) {
				File file[] = f.listFiles();
				for (File fil : file) {
					if (fil.isDirectory()) {
						String _path = fil.getAbsolutePath();
						String _name = "";
						_name = FileUtils.getFileName(_path);
						if (_name.contains("null")){
							String validName = "Audios";
							if (new File(StoragePaths.baseFolder+StoragePaths.folderSeparator + validName).exists() == true) {
								// Setting i to 100 ends the loop at the first free name, e.g. with
								// "Audios" and "Audios(1)" taken, i=1 is skipped, i=2 is free and
								// validName stays "Audios(2)". If all 99 are taken, validName is
								// left as "Audios(99)".
								for (int i=1; i < 100; i++){
									validName = "Audios" + "(" + i+ ")";
									if (!new File(StoragePaths.baseFolder+StoragePaths.folderSeparator + validName).exists()) {
										i = 100;
									}
								}
							}
							File sourceFile = new File(_path);
							String directory_path = sourceFile.getParent();  
							File destFile = new File(directory_path  + "/" + validName);
							sourceFile.renameTo(destFile);
							saveNamedPlaylist(validName);
							// The last playlist id is read right after saveNamedPlaylist inserted
							// the row, so it is taken as that row's id.
							PlaylistDatabase dbHelper = new PlaylistDatabase(this);
	                        dbHelper.openRead();
	                        int id = dbHelper.getLastPlaylistId();
	                        dbHelper.close();
							unhideFiles(validName, id);
							

						}
					}
				}

			}
		} catch (Exception e) {
			Log.v("changeVideosExtention", "error in changeVideosExtention method");
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_playlist_activity);

        // Marks this screen as open, so onPause treats any pause the screen did not start itself
        // as leaving.
        AppState.activityOpen = true;
        AppState.currentActivity = this;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioPlaylistView = (ListView) findViewById(R.id.AudioPlayListListView);
        searchListView = (ListView) findViewById(R.id.SearchAudioListView);
        searchEditText =  (EditText) findViewById(R.id.txtaudiosearch);
        Thread delayThread;
        // The folder repair runs off the main thread, concurrently with loadPlaylists and
        // populateLists below.
        delayThread = new AudioPlayListStartupThread(this);
        delayThread.start(); // calls run method of thread
        searchEditText.addTextChangedListener(new AudioSearchTextWatcher(this));
        Button btnAddAudioPlayList = (Button) findViewById(R.id.btnAddAudioPlayList);

        btnAddAudioPlayList.setOnClickListener(new AddAudioPlayListClickListener(this));

        searchListView.setOnItemClickListener(new SearchAudioItemClickListener(this));
        audioPlaylistView.setOnItemClickListener(new AudioPlayListItemClickListener(this));
        
        ImageView btnCloudAudio = (ImageView)findViewById(R.id.ivcloud);
        btnCloudAudio.setOnClickListener(new AudioCloudClickListener(this));

        // Both need the list views found above, and searchResults must be set before the search
        // watcher can filter it.
        loadPlaylists();
        populateLists();    
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
    	// Back clears activityOpen first, so the onPause that follows does not redirect to login,
    	// then returns to FeaturesActivity, clearing the activities above it.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		AppState.activityOpen = false;
    		Intent audioOpen3 = new Intent(getApplicationContext(), FeaturesActivity.class);
    	    audioOpen3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(audioOpen3);
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
	}
    
    @Override
	protected void onPause() {
        // activityOpen is still true only when this screen's own navigation, which clears it, did
        // not cause the pause; the screen is then finished and, if not logged in, LoginActivity is
        // shown.
        if(AppState.activityOpen){
        	AppState.currentActivity = this;
        	if(AppState.loggedIn == false){
    			Intent audioOpen3 = new Intent(getApplicationContext(), LoginActivity.class);
    		    audioOpen3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(audioOpen3);
        	}
            finish();
        }
		super.onPause();
	}
	
	@Override
    protected void onResume() {

		// A pending restart deletes the file at AppState.pendingFilePath if it is a regular file,
		// clears the flag so this runs once, and sends the user to LoginActivity.
		if(AppState.pendingRestart){
			File imageFile = new File(AppState.pendingFilePath);
        	if (imageFile.exists()){
        		if (imageFile.isFile()){
	        		imageFile.delete();
        		}
			}
			AppState.pendingRestart = false;

			AppState.activityOpen = true;
			AppState.currentActivity = this;
			Intent intent= new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
		}
		super.onResume();
    }

	/** Renames unnamed playlist folders and registers their files, off the main thread. */
	static class AudioPlayListStartupThread extends Thread {
		private final AudioPlayListActivity activity;

		AudioPlayListStartupThread(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.fixUnnamedFolders();
		}
	}

	/** Lists the tracks whose name contains the search text in place of the playlists. */
	static class AudioSearchTextWatcher implements android.text.TextWatcher {
		private final AudioPlayListActivity activity;

		AudioSearchTextWatcher(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Matching is a case-insensitive substring test on the title across all of
			// searchResults, e.g. "ab" matches "Abba Gold" and "Drab". An empty text matches every
			// track, but then the search list is hidden and the playlists are shown again.
			String text = s.toString().toLowerCase();
			ArrayList found = new ArrayList();
			for (AudioTrack track : (ArrayList<AudioTrack>) activity.searchResults) {
				if (track.getTitle().toLowerCase().contains(text)) {
					found.add(track);
				}
			}
			boolean searching = text.length() > 0;
			// A fresh adapter is built on each change, so searchAdapter always holds the last
			// filter's matches.
			activity.searchAdapter = new MusicListAdapter(activity, android.R.layout.simple_list_item_1, found, false);
			activity.searchListView.setAdapter(activity.searchAdapter);
			activity.searchListView.setVisibility(searching ? View.VISIBLE : View.GONE);
			activity.audioPlaylistView.setVisibility(searching ? View.GONE : View.VISIBLE);
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
		}
	}

	/** Asks for a name and creates the playlist's folder and row. */
	static class AddAudioPlayListClickListener implements View.OnClickListener {
		private final AudioPlayListActivity activity;

		AddAudioPlayListClickListener(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final EditText name = new EditText(activity);
			new android.app.AlertDialog.Builder(activity).setTitle(R.string.lbl_Create_Folder).setView(name)
					.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							// A name is accepted only if it is non-empty after trimming, its
							// folder did not exist and mkdirs succeeded; otherwise the dialog
							// closes with no change.
							String playlistName = name.getText().toString().trim();
							File folder = new File(StoragePaths.baseFolder + StoragePaths.folderSeparator + playlistName);
							if (playlistName.length() > 0 && !folder.exists() && folder.mkdirs()) {
								activity.saveNamedPlaylist(playlistName);
								activity.loadPlaylists();
							}
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
	}

	/** Opens the playlist of a track found by the search. */
	static class SearchAudioItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final AudioPlayListActivity activity;

		SearchAudioItemClickListener(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The track is read from the filtered adapter by position, so the match shown at that
			// row opens its own playlist.
			activity.openPlaylist(((AudioTrack) parent.getItemAtPosition(position)).getPlaylistId());
		}
	}

	/** Opens the tracks of the tapped playlist. */
	static class AudioPlayListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final AudioPlayListActivity activity;

		AudioPlayListItemClickListener(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The position indexes playlists, which holds the same rows in the same order as the
			// adapter set by loadPlaylists.
			activity.openPlaylist(((PlaylistInfo) activity.playlists.get(position)).getId());
		}
	}

	/** Opens the cloud screen of the home. */
	static class AudioCloudClickListener implements View.OnClickListener {
		private final AudioPlayListActivity activity;

		AudioCloudClickListener(AudioPlayListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing activityOpen keeps onPause from finishing toward login; startScreen is set
			// on app.AppState, a separate class from the utilities AppState, before MainActivity
			// starts.
			AppState.activityOpen = false;
			app.AppState.startScreen = app.AppState.StartScreen.Cloud.toString();
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}

	/**
	 * Stores the id in both currentPlaylist and currentPlaylistId for AudioActivity, clears
	 * activityOpen so the following onPause does nothing, and replaces this screen.
	 */
	void openPlaylist(int playlistId) {
		AppState.currentPlaylist = playlistId;
		AppState.currentPlaylistId = playlistId;
		AppState.activityOpen = false;
		startActivity(new Intent(this, AudioActivity.class));
		finish();
	}
}

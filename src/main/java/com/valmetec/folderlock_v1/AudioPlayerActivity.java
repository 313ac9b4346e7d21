/*
 * Plays the tracks of the selected playlist through the MediaPlayer held in AppState, which
 * outlives this screen. onCreate loads the tracks by AppState.selectedPlaylistName. It then either
 * keeps a playback already running for the saved track or starts AppState.savedTrackIndex through
 * playTrack, which decrypts the file to a temporary copy and hands its descriptor to the player.
 * AppState.currentTrackIndex is the position in tracks shared by the buttons and onCompletion,
 * both of which wrap at the ends. A Handler reposts AudioProgressUpdater every 100 ms to refresh
 * the time labels and seek bar, and is cleared on pause and while the seek bar is dragged.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.utilities.AppState;

import app.FolderPaths;
import app.restore.CipherUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Main-thread handler that runs mUpdateTimeTask; the task reposts itself, so only
     * removeCallbacks stops it.
     */
    Handler handler = new Handler();
    /**
     * True only after the stop button stopped a playing track; play/pause then restarts the track
     * through playTrack instead of resuming.
     */
    private boolean stopped = false;
    AnimationDrawable speakerAnimation;
    TextView songTitleView, currentDurationView, totalDurationView;
    SeekBar progressBar;
    private Button playPauseButton, forwardButton, previousButton;
    /**
     * Rows of the selected playlist, loaded in onCreate and indexed by AppState.currentTrackIndex.
     */
    ArrayList tracks = new ArrayList();
    /**
     * Encrypted path of the track last passed to playTrack.
     */
    private String currentPath = "";

    /**
     * Plays tracks[trackId] from its file path through the shared AppState.mediaPlayer. The player
     * is stopped and reset before setDataSource, because MediaPlayer rejects a new source in any
     * other state. If the file cannot be opened, the player is left as it is and this method returns.
     */
    final void playTrack(int trackId) {
        // The caller passes the index and updates AppState.currentTrackIndex itself after this
        // returns.
        currentPath = ((AudioTrack) tracks.get(trackId)).getFilePath();
        // The vault keeps tracks encrypted (FileUtils.copyFile): the player reads a decrypted copy in the cipher temp
        // folder, which is removed once it is open.
        File file = new File(FolderPaths.rootDir + FolderPaths.playListTempDir, new File(currentPath).getName());
        // Creates the temp folder if needed before decryption writes into it.
        file.getParentFile().mkdirs();
        CipherUtil.decryptUsingCipherStream_AES128(new File(currentPath), file);
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            file.delete();
            return;
        }
        // setDataSource below uses this stream's open descriptor, not the path, which is why the
        // copy can go before the player reads it.
        file.delete();
        AppState.mediaPlayer.stop();
        AppState.mediaPlayer.reset();
        try {
            // Errors from setDataSource or prepare are printed, and the method still goes on to
            // start the player.
            AppState.mediaPlayer.setDataSource(fileStream.getFD());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            AppState.mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        String path = "";

        // Titles longer than 20 characters show their first 19, e.g. a 25-character title shows 19
        // characters, while one of exactly 20 is shown whole.
        if(((AudioTrack) tracks.get(trackId)).getTitle().length() > 20){
        	path = ((AudioTrack) tracks.get(trackId)).getTitle().substring(0, 19);
        	songTitleView.setText(path);
        }else{
        	songTitleView.setText(((AudioTrack) tracks.get(trackId)).getTitle());
        }

        // Remembered so onCreate can tell whether the selected track is already the one playing.
        AppState.currentTrackId = ((AudioTrack) tracks.get(trackId)).getId();
        // All three theme branches start the same animation.
        if(AppState.isThemeOne(getApplicationContext())){
        	speakerAnimation.start();
        }else if(AppState.isThemeTwo(getApplicationContext())){
        	speakerAnimation.start();
        }else{
        	speakerAnimation.start();
        }  
        AppState.mediaPlayer.start();
        // The bar is a percentage with max 100, matching the current*100/total value that
        // AudioProgressUpdater sets.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // Updating progress bar
        scheduleProgressUpdate();
    }

    /**
     * Posts one run of mUpdateTimeTask after 100 ms; onResume and onStopTrackingTouch remove
     * pending posts first, so only one chain of updates runs.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new AudioProgressUpdater(this);

    /**
     * Next track, wrapping from the last to the first, e.g. with 5 tracks index 4 goes to 0.
     */
    public void btnPlayerForwardTrackClick(View v) {
        if (AppState.currentTrackIndex < (tracks.size() - 1)) {
            playTrack(AppState.currentTrackIndex + 1);
            AppState.currentTrackIndex = AppState.currentTrackIndex + 1;
        } else {
            // play first song
            playTrack(0);
            AppState.currentTrackIndex = 0;
        }
    }

    /**
     * Three cases: a playing track pauses; a stopped one restarts from the beginning through
     * playTrack, since a stopped MediaPlayer must be reset and prepared before it can start;
     * otherwise a paused track resumes where it was.
     */
    public void btnPlayerPlayPauseClick(View v) {
        // check for already playing
        if (AppState.mediaPlayer.isPlaying()) {
        	// stop animation
        	speakerAnimation.stop();
            
            // Pause the player
            AppState.mediaPlayer.pause();
    		// Changing button image to play button
        	if(AppState.isThemeOne(getApplicationContext())){
        		playPauseButton.setBackgroundResource(R.drawable.tab_btn_play);
        	}else if(AppState.isThemeTwo(getApplicationContext())){
        		playPauseButton.setBackgroundResource(R.drawable.tab2_btn_play);
        	}else{
        		playPauseButton.setBackgroundResource(R.drawable.btn_play);
        	}                

        } else if(!AppState.mediaPlayer.isPlaying() && stopped){
            // Resume song
        	stopped = false;
        	// playTrack restarts the animation itself, so this branch only swaps the icon.
        	playTrack(AppState.currentTrackIndex);
    		// Changing button image to pause button
    		if (AppState.isThemeOne(getApplicationContext())) {
    			playPauseButton.setBackgroundResource(R.drawable.tab_btn_pause);
    		} else if (AppState.isThemeTwo(getApplicationContext())){
    			playPauseButton.setBackgroundResource(R.drawable.tab2_btn_pause);
    		}else{
    			playPauseButton.setBackgroundResource(R.drawable.btn_pause);
    		}
        } else {
        	// Resume song
        	AppState.mediaPlayer.start();
        	// start animation
           	speakerAnimation.start();
    		// Changing button image to pause button
    		if (AppState.isThemeOne(getApplicationContext())) {
    			playPauseButton.setBackgroundResource(R.drawable.tab_btn_pause);
    		} else if (AppState.isThemeTwo(getApplicationContext())){
    			playPauseButton.setBackgroundResource(R.drawable.tab2_btn_pause);
    		}else{
    			playPauseButton.setBackgroundResource(R.drawable.btn_pause);
    		}
        }
    }

    /**
     * Previous track, wrapping from the first to the last, e.g. index 0 with 5 tracks goes to 4.
     */
    public void btnPlayerPreviousTrackClick(View v) {
        // check if previous track is there
        if (AppState.currentTrackIndex > 0) {
            playTrack(AppState.currentTrackIndex - 1);
            AppState.currentTrackIndex = AppState.currentTrackIndex - 1;
        } else {
            // play last song
            playTrack(tracks.size() - 1);
            AppState.currentTrackIndex = tracks.size() - 1;
        }
    }

    /**
     * Acts only while playing: a paused track is left paused and stopped stays false.
     */
    public void btnPlayerStopClick(View v) {
		if(AppState.mediaPlayer.isPlaying()){
			// Stop the player
			AppState.mediaPlayer.stop();
			
	        // stop animation
	        speakerAnimation.stop();
			// Changing button image to play button
			stopped = true;
			if(AppState.isThemeOne(getApplicationContext())){
				playPauseButton.setBackgroundResource(R.drawable.tab_btn_play);
			}else if(AppState.isThemeTwo(getApplicationContext())){
				playPauseButton.setBackgroundResource(R.drawable.tab2_btn_play);
			}else{
				playPauseButton.setBackgroundResource(R.drawable.btn_play);
			}
		}
    }

    /**
     * Advances like the forward button, so the playlist repeats from the first track after the
     * last one ends.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (AppState.currentTrackIndex < (tracks.size() - 1)) {
            playTrack(AppState.currentTrackIndex + 1);
            AppState.currentTrackIndex = AppState.currentTrackIndex + 1;
        } else {
            // play first song
            playTrack(0);
            AppState.currentTrackIndex = 0;
        }
    }

    /**
     * When user starts moving the progress handler
     * */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        handler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        handler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = AppState.mediaPlayer.getDuration();
        // Converts the bar's 0 to 100 progress into a position within totalDuration through
        // AppState.computeSeekPosition.
        int currentPosition = AppState.computeSeekPosition(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        AppState.mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        scheduleProgressUpdate();
    }

	/**
	 * Empty, because the seek is applied only when the touch ends, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        // Marks this screen as open, so onPause treats any pause the screen did not start itself
        // as leaving.
        AppState.activityOpen = true;
           
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        ImageView imageAnimatedSpeaker = (ImageView) findViewById(R.id.iv_animatedspeaker);

        // The ImageView's drawable must be an AnimationDrawable, or this cast throws.
        speakerAnimation = (AnimationDrawable) imageAnimatedSpeaker.getDrawable();

        songTitleView = (TextView) findViewById(R.id.txtSongTitle);

        previousButton = (Button) findViewById(R.id.btnPlayerPreviousTrack);

        forwardButton = (Button) findViewById(R.id.btnPlayerForwardTrack);

        playPauseButton = (Button) findViewById(R.id.btnPlayerPlayPause);

        progressBar = (SeekBar) findViewById(R.id.audioProgressbar);

        currentDurationView = (TextView) findViewById(R.id.songCurrentDurationLabel);

        totalDurationView = (TextView) findViewById(R.id.songTotalDurationLabel);

        // check whether the preview player is playing
        if (AppState.previewPlayer.isPlaying()) {
            // stop it
            AppState.previewPlayer.stop();
        }

        // Listeners
        progressBar.setOnSeekBarChangeListener(this);

        // Rebinds the shared player's completion to this activity, so a finished track advances
        // through this screen's tracks list.
        AppState.mediaPlayer.setOnCompletionListener(this);

        AudioImporter importer = new AudioImporter(this);
        importer.openRead();
        // Requires a non-empty list with AppState.savedTrackIndex in range, since the check below
        // reads that row directly.
        tracks = (ArrayList) importer.getAudiosByPlaylist(AppState.selectedPlaylistName);
        importer.close();

        // Keep the current playback if the selected track is already playing, otherwise play the selected track
        if (AppState.currentTrackId == ((AudioTrack) tracks.get(AppState.savedTrackIndex)).getId() && AppState.mediaPlayer.isPlaying() && AppState.currentTrackIndex == AppState.savedTrackIndex) {
        	// The selected track is already playing, so only the animation, title and progress
        	// updates are restored, without restarting playback.
        	speakerAnimation.start();
        	String path = "";

            if(((AudioTrack) tracks.get(AppState.currentTrackIndex)).getTitle().length() > 20){
            	path = ((AudioTrack) tracks.get(AppState.currentTrackIndex)).getTitle().substring(0, 19);
            	songTitleView.setText(path);
            }else{
            	songTitleView.setText(((AudioTrack) tracks.get(AppState.currentTrackIndex)).getTitle());
            }
            scheduleProgressUpdate();

        } else {
            // Otherwise the saved index becomes current and its track starts from the beginning.
            AppState.currentTrackIndex = AppState.savedTrackIndex;
            playTrack(AppState.currentTrackIndex);
        }

    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops only the animation, and the shared player keeps playing while AudioActivity
		// opens; activityOpen is cleared first so the onPause that follows does not finish toward
		// login.
		if (keyCode == KeyEvent.KEYCODE_BACK){
	        // stop animation
	        speakerAnimation.stop();

    		AppState.activityOpen = false;
   		    Intent intent= new Intent(this,AudioActivity.class);
   		    startActivity(intent);
   		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
        // Removed first so the updater stops touching this screen's views while the screen is not
        // in front.
        handler.removeCallbacks(mUpdateTimeTask);
        // Still true only when this screen did not start the navigation itself; the screen is then
        // finished, and LoginActivity is shown if not logged in.
        if(AppState.activityOpen){
        	AppState.currentActivity = this;
        	if(AppState.loggedIn == false){
   		        Intent intent= new Intent(getApplicationContext(),LoginActivity.class);
   		        startActivity(intent);
        	}
            finish();
        }
		super.onPause();
	}

	@Override
    protected void onResume() {

		super.onResume();
		// Clears any pending post before scheduling, so returning to the screen does not start a
		// second update chain.
		handler.removeCallbacks(mUpdateTimeTask);
		scheduleProgressUpdate();
    }


	/** Every 100 ms: shows the elapsed and total time and moves the seek bar, while the track plays. */
	static class AudioProgressUpdater implements Runnable {
		private final AudioPlayerActivity activity;

		AudioProgressUpdater(AudioPlayerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs even while the track is paused or stopped, since it reposts itself
			// unconditionally at the end.
			long total = AppState.mediaPlayer.getDuration();
			long current = AppState.mediaPlayer.getCurrentPosition();
			activity.totalDurationView.setText(formatTime(total));
			activity.currentDurationView.setText(formatTime(current));
			// Percent of the track played, computed in long, e.g. 45000 ms of 180000 gives 25; a
			// total of 0 gives 0 instead of dividing by zero.
			activity.progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
			activity.handler.postDelayed(this, 100);
		}

		/**
		 * Formats milliseconds as minutes:seconds with unbounded minutes, e.g. 125000 gives "2:05"
		 * and 3725000 gives "62:05"; Locale.US keeps the digits ASCII.
		 */
		static String formatTime(long millis) {
			long seconds = millis / 1000;
			return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
		}
	}
}

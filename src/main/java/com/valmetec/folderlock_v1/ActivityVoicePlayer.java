/*
 * Plays voice memo tracks from a playlist read through AudioLoader, using the shared
 * AppState.mediaPlayer and AppState.currentIndex as the playback state. onCreate finds the
 * position of AppState.selectedTrackId in the playlist. If that track is already playing it
 * reattaches to it; otherwise it starts it with playTrack. The previous and forward buttons and
 * onCompletion wrap around the ends of the playlist. After the stop button, the next play/pause
 * press reloads the track rather than resuming it. ProgressUpdater reposts itself on handler every
 * 100 ms to refresh the times and the seek bar, and dragging the seek bar suspends that loop until
 * the new position is set.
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

import com.valmetec.folderlock_v1.data.database.AudioLoader;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the completion listener to advance to the next track, and the seek bar listener to
 * let the user move within the current track.
 */
public class ActivityVoicePlayer extends Activity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	private TextView songTitleView;
	private Button previousButton, forwardButton, playPauseButton;

	SeekBar progressBar;
	TextView currentDurationView;
	TextView totalDurationView;

	AnimationDrawable animationDrawable;

	Handler handler = new Handler();

	/**
	 * Set only by the stop button after halting a playing track. A stopped MediaPlayer must be
	 * prepared again before start, so play/pause checks this flag to reload the track through
	 * playTrack.
	 */
	private boolean stoppedByUser = false;

	/**
	 * Holds VoiceMemoItem objects, replaced in onCreate by the loader's result;
	 * AppState.currentIndex is a position in this list.
	 */
	ArrayList playlist = new ArrayList();

	/**
	 * The path actually opened, which differs from the item's stored path when the file name was
	 * sanitized.
	 */
	private String currentPath = "";

	/**
	 * One shared instance, so removeCallbacks can cancel exactly the runnable that was posted.
	 */
	private Runnable progressUpdater = new ProgressUpdater(this);

	/**
	 * Precondition: index is within 0..playlist.size()-1; any other value makes playlist.get
	 * throw.
	 */
	private void playTrack(int index) {

		// File names containing '#' are renamed before playback
		String fileName = this.getFileName(((VoiceMemoItem) playlist.get(index))
				.getPath());
		if (fileName.contains("#")) {
			String renamedStr = FileUtils.sanitizeFileName(fileName);
			File file = new File(
					((VoiceMemoItem) playlist.get(index)).getPath());
			// The sanitized name keeps the original parent directory; only the last path segment
			// changes.
			File currentFile = new File(file.getParent() + "/" + renamedStr);
			file.renameTo(currentFile);
			// If renameTo returns false, currentPath still names the sanitized file, so the open
			// below fails and the method returns.
			currentPath = currentFile.getAbsolutePath();
		} else {
			currentPath = ((VoiceMemoItem) playlist.get(index)).getPath();
		}

		File f = new File(currentPath);

		// If the file cannot be opened, the player is left as it is and this method returns.
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

		// stop then reset puts the player back to the idle state that setDataSource requires,
		// whatever state the previous track left it in.
		AppState.mediaPlayer.stop();
		AppState.mediaPlayer.reset();

		try {
			// Errors here and in prepare are only printed; the method still goes on to set the
			// title and call start.
			AppState.mediaPlayer.setDataSource(inputStream.getFD());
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

		songTitleView.setText(((VoiceMemoItem) playlist.get(index)).getTitle());

		animationDrawable.start();
		AppState.mediaPlayer.start();
		// The seek bar works in percent (0..100); ProgressUpdater and onStopTrackingTouch both use
		// that scale.
		progressBar.setProgress(0);
		progressBar.setMax(100);
		this.scheduleProgressUpdate();
	}

	/**
	 * Scans backwards for the last '/' and returns the text after it, e.g. "/a/b.mp3" finds '/' at
	 * index 2 and returns "b.mp3"; a path with no '/' gives the empty string.
	 */
	public String getFileName(String path) {
		String fileName = "";
		for (int i = path.length() - 1; i > 0; i--) {
			char ch = "/".charAt(0);
			if (path.charAt(i) == ch) {
				fileName = path.substring(i + 1, path.length());
				break;
			}
		}
		return fileName;
	}

	/**
	 * Posts one run after 100 ms; ProgressUpdater reposts itself, so this starts a loop that only
	 * removeCallbacks ends.
	 */
	public void scheduleProgressUpdate() {
		this.handler.postDelayed(this.progressUpdater, 100L);
	}

	/**
	 * Wraps to the start: with 3 tracks at index 2 it plays index 0. playTrack takes the new index
	 * explicitly, so updating currentIndex afterwards is safe.
	 */
	public void btnPlayerForwardTrackClick(View view) {
		if (AppState.currentIndex < this.playlist.size() - 1) {
			playTrack(AppState.currentIndex + 1);
			AppState.currentIndex += 1;
		} else {
			playTrack(0);
			AppState.currentIndex = 0;
		}
	}

	/**
	 * Three cases: a playing track is paused; a track halted by the stop button is reloaded from
	 * its start; anything else resumes from the paused position with start.
	 */
	@SuppressWarnings("deprecation")
	public void btnPlayerPlayPauseClick(View view) {
		if (AppState.mediaPlayer.isPlaying()) {
			AppState.mediaPlayer.pause();
			animationDrawable.stop();
			// The button image depends on the active theme; each theme has its own play and pause
			// drawables.
			if (AppState.isTabTheme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab_btn_play);
			} else if (AppState.isTab2Theme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab2_btn_play);
			} else {
				playPauseButton
						.setBackgroundResource(R.drawable.btn_play);
			}
		} else if (!AppState.mediaPlayer.isPlaying() && this.stoppedByUser) {
			this.stoppedByUser = false;
			playTrack(AppState.currentIndex);
			if (AppState.isTabTheme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab_btn_pause);
			} else if (AppState.isTab2Theme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab2_btn_pause);
			} else {
				playPauseButton
						.setBackgroundResource(R.drawable.btn_pause);
			}
		} else {
			animationDrawable.start();
			AppState.mediaPlayer.start();
			if (AppState.isTabTheme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab_btn_pause);
			} else if (AppState.isTab2Theme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab2_btn_pause);
			} else {
				playPauseButton
						.setBackgroundResource(R.drawable.btn_pause);
			}
		}
	}

	/**
	 * Wraps to the end: at index 0 of 3 tracks it plays index 2. An empty playlist gives index -1
	 * here.
	 */
	public void btnPlayerPreviousTrackClick(View view) {
		if (AppState.currentIndex > 0) {
			playTrack(AppState.currentIndex - 1);
			AppState.currentIndex -= 1;
		} else {
			playTrack(this.playlist.size() - 1);
			AppState.currentIndex = (this.playlist.size() - 1);
		}
	}

	/**
	 * Acts only while playing, so a paused track is left paused and stoppedByUser stays false.
	 */
	public void btnPlayerStopClick(View view) {
		if (AppState.mediaPlayer.isPlaying()) {
			animationDrawable.stop();
			AppState.mediaPlayer.stop();
			if (AppState.isTabTheme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab_btn_play);
			} else if (AppState.isTab2Theme(getApplicationContext())) {
				playPauseButton
						.setBackgroundResource(R.drawable.tab2_btn_play);
			} else {
				playPauseButton
						.setBackgroundResource(R.drawable.btn_play);
			}
			this.stoppedByUser = true;
		}
	}

	/**
	 * Registered on the shared player in onCreate; advances with the same wrap-around as the
	 * forward button.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (AppState.currentIndex < this.playlist.size() - 1) {
			playTrack(AppState.currentIndex + 1);
			AppState.currentIndex += 1;
		} else {
			playTrack(0);
			AppState.currentIndex = 0;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_voice_player);

		// While this flag is true, onPause locks the screen; the back key clears it first so
		// normal navigation is not treated as leaving the app.
		AppState.loginCheckEnabled = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView animSpeaker = (ImageView) findViewById(R.id.iv_animatedspeaker);
		this.animationDrawable = ((AnimationDrawable) animSpeaker.getDrawable());

		this.songTitleView = ((TextView) findViewById(R.id.txtSongTitle));
		this.previousButton = ((Button) findViewById(R.id.btnPlayerPreviousTrack));
		this.forwardButton = ((Button) findViewById(R.id.btnPlayerForwardTrack));
		this.playPauseButton = ((Button) findViewById(R.id.btnPlayerPlayPause));

		this.progressBar = ((SeekBar) findViewById(R.id.audioProgressbar));
		this.currentDurationView = ((TextView) findViewById(R.id.songCurrentDurationLabel));
		this.totalDurationView = ((TextView) findViewById(R.id.songTotalDurationLabel));

		// Halts the other shared player so only one source plays at a time.
		if (AppState.backgroundPlayer.isPlaying()) {
			AppState.backgroundPlayer.stop();
		}

		this.progressBar.setOnSeekBarChangeListener(this);

		AppState.mediaPlayer.setOnCompletionListener(this);

		AudioLoader audioLoader = new AudioLoader(this);
		audioLoader.open();
		this.playlist = ((ArrayList) audioLoader.loadTracks());
		audioLoader.close();

		// Defaults to the first track when no id matches; if several items share the id, the last
		// match wins.
		int playIndex = 0;
		for (int i = 0; i < this.playlist.size(); i++) {
			if (AppState.selectedTrackId == ((VoiceMemoItem) this.playlist
					.get(i)).getId()) {
				playIndex = i;
			}
		}

		// Same track already playing: keep playback as is and only restore the title, animation
		// and progress loop.
		if ((AppState.currentIndex == playIndex)
				&& (AppState.mediaPlayer.isPlaying())) {
			animationDrawable.start();
			songTitleView.setText(((VoiceMemoItem) this.playlist
					.get(AppState.currentIndex)).getTitle());
			scheduleProgressUpdate();
		} else {
			AppState.currentIndex = playIndex;
			playTrack(AppState.currentIndex);
		}

	}

	/**
	 * Clears loginCheckEnabled before finish so onPause does not redirect to LoginActivity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			animationDrawable.start();
			AppState.loginCheckEnabled = false;
			startActivity(new Intent(getApplicationContext(),
					VoiceMemoActivity.class));
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {

		// Any pause while the login check is on finishes this screen; LoginActivity is opened only
		// when the user is not logged in.
		if ((AppState.loginCheckEnabled) && !AppState.loginDisabled) {

			AppState.lastActivity = this;
			if (AppState.isLoggedIn) {
			} else {
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
			}
			finish();
		}

		super.onPause();
	}

	/**
	 * Left empty: the new position is applied once the touch ends, in onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		// Stops the self-reposting updater, which would otherwise keep running against this
		// finished activity's views.
		this.handler.removeCallbacks(this.progressUpdater);
		super.onDestroy();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// Suspends updates so the updater does not move the thumb while the user drags it.
		this.handler.removeCallbacks(this.progressUpdater);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		this.handler.removeCallbacks(this.progressUpdater);
		// The duration in milliseconds and the bar's 0..100 value go to computeSeekPosition, and
		// its result is passed to seekTo.
		int totalDuration = AppState.mediaPlayer.getDuration();
		int currentPosition = AppState.computeSeekPosition(
				seekBar.getProgress(), totalDuration);

		AppState.mediaPlayer.seekTo(currentPosition);

		scheduleProgressUpdate();
	}

	/** Every 100 ms: shows the elapsed and total time and moves the seek bar. */
	static class ProgressUpdater implements Runnable {
		private final ActivityVoicePlayer activity;

		ProgressUpdater(ActivityVoicePlayer activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			long total = AppState.mediaPlayer.getDuration();
			long current = AppState.mediaPlayer.getCurrentPosition();
			activity.totalDurationView.setText(formatTime(total));
			activity.currentDurationView.setText(formatTime(current));
			// Percent in long arithmetic, e.g. 30000 of 120000 ms gives 25. A zero duration shows
			// 0 instead of dividing by zero.
			activity.progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
			activity.handler.postDelayed(this, 100);
		}

		/**
		 * Minutes are not capped at 60: 125000 ms gives "2:05" and 3725000 ms gives "62:05".
		 * Locale.US keeps the digits ASCII.
		 */
		static String formatTime(long millis) {
			long seconds = millis / 1000;
			return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
		}
	}
}

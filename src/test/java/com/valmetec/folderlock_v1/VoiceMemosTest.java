/*
 * Drives the voice-memo screens end to end: the recorder adds a database row, the memo list shows
 * it and opens the player, and edit mode plus a confirm dialog deletes it; importing moves a
 * device recording into the vault. Each test reads results back through a fresh AudioLoader
 * connection, not from the activities, so the assertions see what was stored. setUp resets the
 * shared AppState flags and players and makes every ShadowMediaPlayer source report a 5000 ms
 * duration, so playback can start without real media.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.valmetec.folderlock_v1.data.database.AudioLoader;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;
import com.valmetec.folderlock_v1.utilities.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import app.FolderPaths;

/** Voice memos (VoiceMemo*): record, list, play, import and delete. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemosTest {
	/**
	 * External storage root as Robolectric reports it; expected memo paths are built from it so
	 * they match wherever the sandbox puts storage.
	 */
	File ext;

	/**
	 * Creates missing parent folders, then writes the string's bytes in the platform default
	 * charset, replacing any existing file; returns the same File so a call can be nested.
	 */
	static File write(File file, String text) throws java.io.IOException {
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
		return file;
	}

	@Before
	public void setUp() {
		ext = Environment.getExternalStorageDirectory();
		// AppState fields are static and outlive a test, so they are reset here; fresh players per
		// test keep isPlaying from one test out of the next.
		AppState.isRecording = false;
		AppState.lockOnPause = false;
		AppState.mediaPlayer = new MediaPlayer();
		AppState.backgroundPlayer = new MediaPlayer();
		// ShadowMediaPlayer needs media info for a data source before it can prepare; every source
		// here reports 5000 ms duration and 0 preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(5000, 0);
			}
		});
	}

	/**
	 * Opens and closes its own read connection on each call, so every call sees the rows as they
	 * are at that moment; the tests take index 0 as the first recording.
	 */
	static List<VoiceMemoItem> memos() {
		AudioLoader db = new AudioLoader(RuntimeEnvironment.getApplication());
		db.openReadable();
		List<VoiceMemoItem> list = db.getVoiceMemos();
		db.close();
		return list;
	}

	/**
	 * Records one memo through the recorder's click handlers, called with null views, and returns
	 * the Intent the recorder started on stop.
	 */
	static Intent record() {
		VoiceMemoRecorderActivity recorder = Robolectric.buildActivity(VoiceMemoRecorderActivity.class).setup().get();
		recorder.onbtnRecordStartClick(null);
		assertTrue(AppState.isRecording);
		// The recorder's timer reposts itself with no delay; it is stopped here so the test's
		// looper can go idle.
		recorder.timerHandler.removeCallbacksAndMessages(null);
		recorder.onbtnStopRecordClick(null);
		return shadowOf(recorder).getNextStartedActivity();
	}

	@Test
	public void recordsAMemoThenListsPlaysAndDeletesIt() throws Exception {
		Intent back = record();
		assertEquals(VoiceMemoActivity.class.getName(), back.getComponent().getClassName());
		VoiceMemoItem memo = memos().get(0);
		assertEquals("garvibex1", memo.getName());
		assertEquals(ext.getAbsolutePath() + "/" + FolderPaths.voiceMemosDir + "garvibex1_1#wav", memo.getFilePath());
		// The stored path has no file after recording (the second test asserts it is absent), so a
		// small file is written there for the play and delete steps.
		write(new File(memo.getFilePath()), "amr");

		VoiceMemoActivity list = Robolectric.buildActivity(VoiceMemoActivity.class, back).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.voiceMemoListView);
		assertEquals(1, rows.getAdapter().getCount());
		// Taps row 0 with a null view and id 0; outside edit mode this opens the player.
		rows.performItemClick(null, 0, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityVoicePlayer.class.getName(), play.getComponent().getClassName());
		Robolectric.buildActivity(ActivityVoicePlayer.class, play).setup();
		assertTrue(AppState.mediaPlayer.isPlaying());

		// A fresh list built without the intent is enough for deletion; edit mode is switched on
		// first so the row tap selects the memo instead of opening the player.
		list = Robolectric.buildActivity(VoiceMemoActivity.class).setup().get();
		rows = (ListView) list.findViewById(R.id.voiceMemoListView);
		list.findViewById(R.id.buttonEditVoiceMemo).performClick();
		rows.performItemClick(null, 0, 0);
		list.onVoiceMemoDeleteClick(null);
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.bmessageDialogYes)).performClick();
		// Deletion removes both the database row and the file at its stored path.
		assertTrue(memos().isEmpty());
		assertFalse(new File(memo.getFilePath()).exists());
	}

	@Test
	public void aMemoWhoseFileIsGoneOpensThePlayerWithoutACrash() {
		Intent back = record();
		assertFalse(new File(memos().get(0).getFilePath()).exists());
		VoiceMemoActivity list = Robolectric.buildActivity(VoiceMemoActivity.class, back).setup().get();
		((ListView) list.findViewById(R.id.voiceMemoListView)).performItemClick(null, 0, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		Robolectric.buildActivity(ActivityVoicePlayer.class, play).setup();
		// With no file at the stored path, setting up the player must not throw and leaves the
		// shared player stopped.
		assertFalse(AppState.mediaPlayer.isPlaying());
	}

	@Test
	public void aNewRecordingTakesTheFirstFreeNumber() {
		record();
		record();
		// The second recording takes number 2 both in its name and in its file suffix.
		assertEquals("garvibex2", memos().get(1).getName());
		assertTrue(memos().get(1).getFilePath().endsWith("garvibex2_2#wav"));
	}

	@Test
	public void importsARecordingFromTheDevice() throws Exception {
		// The only file in the device's recordings folder, so it is row 0 on the import screen.
		File source = write(new File(ext, "Recordings/talk.3gp"), "3gp");
		AddVoiceMemoActivity screen = Robolectric.buildActivity(AddVoiceMemoActivity.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.voicememoaddListView);
		((VoiceMemoItem) rows.getAdapter().getItem(0)).setSelected(true);
		screen.btnImportVoiceMemoClick(null);

		VoiceMemoItem memo = memos().get(0);
		assertEquals("talk.3gp", memo.getName());
		assertEquals(source.getAbsolutePath(), memo.getOriginalPath());
		assertTrue(new File(memo.getFilePath()).exists());
		// Import moves the file: the original is gone and its old path is kept as the memo's
		// original path.
		assertFalse(source.exists());
		assertEquals(VoiceMemoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}

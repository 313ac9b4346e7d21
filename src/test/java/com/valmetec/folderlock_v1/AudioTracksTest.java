/*
 * Robolectric tests that drive the playlist screens through their widgets and then check the track
 * database and the files on disk. setUp builds the vault folders and resets the shared AppState
 * players and flags. The helpers are meant to be used in order: playlist creates a row and its
 * folder, hide plants an encrypted track and its import record in that folder, and openPlaylist
 * builds the track screen. settle pumps the main looper so background work and posted callbacks
 * finish before the asserts run. Tracks are read back in database order, so tests index them as
 * first and second.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.entities.ImportFolderItem;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.entities.PlaylistInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import app.StorageUtils;
import app.restore.CipherUtil;

/** A playlist's tracks (AudioActivity): import from the device, list, move, unhide, delete, play. */
@RunWith(RobolectricTestRunner.class)
public class AudioTracksTest {
	/**
	 * External storage root, where the plain source files and the scratch files for encrypting and
	 * decrypting are written.
	 */
	File ext;

	@Before
	public void setUp() {
		ext = Environment.getExternalStorageDirectory();
		// the vault's Audios folder, as the app's storage set-up at the start makes it
		StorageUtils.initFolderPaths();
		StorageUtils.createStorageFolders(RuntimeEnvironment.getApplication());
		// Fresh players for each test, because AppState is static and a player still playing from
		// an earlier test would break the isPlaying asserts.
		AppState.mediaPlayer = new MediaPlayer();
		AppState.previewPlayer = new MediaPlayer();
		// These static flags outlive a test, so each one is reset to a known value before the next
		// test.
		AppState.isAppActive = false;
		AppState.lockOnPause = false;
		AppState.activityOpen = false;
	}

	/**
	 * Creates any missing parent folders, overwrites the file with the text's bytes in the default
	 * charset, and returns the same file so a call can be nested in another.
	 */
	static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
		return file;
	}

	/**
	 * The row's path is rootDirectory/name, and that folder is created too. The id comes from
	 * getLastPlaylistId, so it is only right while nothing else inserts a playlist between the two
	 * calls.
	 */
	static int playlist(String name) {
		PlaylistDatabase db = new PlaylistDatabase(RuntimeEnvironment.getApplication());
		db.open();
		PlaylistInfo info = new PlaylistInfo();
		info.setName(name);
		info.setPath(StoragePaths.rootDirectory + "/" + name);
		new File(info.getPath()).mkdirs();
		db.insertPlaylist(info);
		int id = db.getLastPlaylistId();
		db.close();
		return id;
	}

	/** A track hidden in the playlist's folder, as an import leaves it: encrypted, under its hidden name. */
	File hide(int playlistId, String playlistName, String name, File original) throws IOException {
		// Dots in the name become '#', so "a.mp3" is stored as "a#mp3", the same form the import
		// test expects for "song#mp3".
		File stored = new File(StoragePaths.rootDirectory + "/" + playlistName, name.replace('.', '#'));
		// The scratch file "plain" is overwritten on every call. Its text, for example "audio
		// a.mp3", is what the unhide test expects to find decrypted at the original path.
		CipherUtil.encryptUsingCipherStream_AES128(write(new File(ext, "plain"), "audio " + name), stored);
		AudioTrack track = new AudioTrack();
		// The original path only records where an unhide should put the track back. The file there
		// does not have to exist.
		track.setPath(original.getAbsolutePath());
		track.setPlaylistId(playlistId);
		AudioImporter db = new AudioImporter(RuntimeEnvironment.getApplication());
		db.open();
		db.importTrack(track, stored.getAbsolutePath());
		db.close();
		return stored;
	}

	/**
	 * Returned in database order. The tests' get(0) and get(1) rely on that order matching the
	 * order in which the tracks were hidden.
	 */
	static List<AudioTrack> tracks(int playlistId) {
		AudioImporter db = new AudioImporter(RuntimeEnvironment.getApplication());
		db.openForRead();
		List<AudioTrack> list = db.getTracks(playlistId);
		db.close();
		return list;
	}

	/** Lets the screen's background thread finish and its handler run. */
	static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms give about two seconds. Each round idles the main looper so
		// posted results are delivered. Work that takes longer than that would be missed by the
		// asserts.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static AudioActivity openPlaylist(int id) throws InterruptedException {
		// Set before the screen is built, so the playlist id is already in place when the activity
		// is created.
		AppState.currentPlaylist = id;
		AudioActivity screen = Robolectric.buildActivity(AudioActivity.class).setup().get();
		settle();
		return screen;
	}

	static void check(AudioActivity screen, int row) {
		ToggleButton edit = (ToggleButton) screen.findViewById(R.id.buttonEditAudio);
		// The toggle is clicked only when it is off, because a second click would take the list
		// out of edit mode.
		if (!edit.isChecked()) {
			edit.performClick();
		}
		ListView list = (ListView) screen.findViewById(R.id.musicListView);
		// In edit mode the tests rely on a row click marking that row rather than opening the
		// track.
		list.performItemClick(null, row, 0);
	}

	static void yes() {
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.bmessageDialogYes)).performClick();
	}

	@Test
	public void importsADeviceFolderIntoThePlaylist() throws Exception {
		// The three bytes "ID3" are checked again after an encrypt and decrypt round trip.
		File song = write(new File(ext, "Music/song.mp3"), "ID3");
		int id = playlist("My Playlist");
		// The import screen reads currentPlaylistId, while openPlaylist sets currentPlaylist.
		AppState.currentPlaylistId = id;
		AudiosImportActivity screen = Robolectric.buildActivity(AudiosImportActivity.class).setup().get();
		GridView folders = (GridView) screen.findViewById(R.id.AlbumsGalleryGrid);
		folders.performItemClick(null, 0, 0);
		screen.findViewById(R.id.btnSelectAll).performClick();
		screen.findViewById(R.id.btnImport).performClick();
		settle();

		List<AudioTrack> imported = tracks(id);
		assertEquals(1, imported.size());
		File stored = new File(imported.get(0).getFilePath());
		assertEquals("song#mp3", stored.getName());
		assertEquals(new File(StoragePaths.rootDirectory, "My Playlist"), stored.getParentFile());
		File opened = new File(ext, "opened");
		assertTrue(CipherUtil.decryptUsingCipherStream_AES128(stored, opened));
		assertEquals("ID3", new String(Files.readAllBytes(opened.toPath())));
		assertEquals(song.getAbsolutePath(), imported.get(0).getOriginalPath());
		// Once the import ends, the next screen started is the playlist's track list.
		assertEquals(AudioActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFolderTickedInTheGridIsImportedOnceWhileAnotherFolderIsOpen() throws Exception {
		write(new File(ext, "Music/song.mp3"), "ID3");
		write(new File(ext, "Podcasts/talk.mp3"), "ID3");
		AppState.currentPlaylistId = playlist("My Playlist");
		AudiosImportActivity screen = Robolectric.buildActivity(AudiosImportActivity.class).setup().get();
		GridView folders = (GridView) screen.findViewById(R.id.AlbumsGalleryGrid);
		// The grid order is not fixed, so the Music folder's index is found. It is 0 when it comes
		// first and 1 otherwise.
		int music = new File(((ImportFolderItem) folders.getAdapter().getItem(0)).getFolderPath()).getName().equals("Music") ? 0 : 1;
		((ViewGroup) folders.getAdapter().getView(music, null, folders)).getChildAt(0).performClick();
		// The other folder is opened while Music is still ticked through its tile's first child
		// view.
		folders.performItemClick(null, 1 - music, 0);
		screen.findViewById(R.id.btnSelectAll).performClick();
		screen.findViewById(R.id.btnImport).performClick();
		settle();

		PlaylistDatabase db = new PlaylistDatabase(RuntimeEnvironment.getApplication());
		db.openForRead();
		int imported = db.getLastPlaylistId();
		db.close();
		// Exactly one track means the ticked folder's song was not added a second time.
		assertEquals(1, tracks(imported).size());
	}

	@Test
	public void listsThePlaylistsTracksAndDeletesTheCheckedOne() throws Exception {
		int id = playlist("Mix");
		// Kept so the test can check that deleting the first row removes its stored file.
		File first = hide(id, "Mix", "a.mp3", new File(ext, "a.mp3"));
		hide(id, "Mix", "b.mp3", new File(ext, "b.mp3"));
		AudioActivity screen = openPlaylist(id);
		assertEquals(2, ((ListView) screen.findViewById(R.id.musicListView)).getAdapter().getCount());

		check(screen, 0);
		// Delete asks for confirmation. yes() presses the dialog's Yes button, and settle() waits
		// for the removal to finish.
		screen.onAudioDeleteClick(null);
		yes();
		settle();
		assertEquals(1, tracks(id).size());
		assertFalse(first.exists());
		// The list shown on screen is expected to shrink as well, not just the database.
		assertEquals(1, ((ListView) screen.findViewById(R.id.musicListView)).getAdapter().getCount());
	}

	@Test
	public void movesACheckedTrackToAnotherPlaylist() throws Exception {
		int from = playlist("Mix");
		int to = playlist("Rock");
		File stored = hide(from, "Mix", "a.mp3", new File(ext, "a.mp3"));
		AudioActivity screen = openPlaylist(from);
		check(screen, 0);
		screen.onAudioMoveClick(null);
		// The playlists are searched for the id of "Rock" instead of relying on row order, and
		// tapping that row starts the move.
		ListView targets = (ListView) screen.moveDialog.findViewById(R.id.ListViewfolderslist);
		for (int i = 0; i < targets.getAdapter().getCount(); i++)
			if (((PlaylistInfo) targets.getAdapter().getItem(i)).getId() == to)
				targets.performItemClick(null, i, 0);
		settle();

		assertTrue(tracks(from).isEmpty());
		AudioTrack moved = tracks(to).get(0);
		assertTrue(new File(moved.getFilePath()).exists());
		// The stored file is expected to be inside the target playlist's folder, and the old
		// encrypted file to be gone.
		assertTrue(moved.getFilePath().contains("/Rock/"));
		assertFalse(stored.exists());
	}

	@Test
	public void unhidesACheckedTrackToWhereItCameFrom() throws Exception {
		int id = playlist("Mix");
		// The original lies under Music, which does not exist yet, so the unhide has to recreate
		// that path.
		File original = new File(ext, "Music/a.mp3");
		File stored = hide(id, "Mix", "a.mp3", original);
		AudioActivity screen = openPlaylist(id);
		check(screen, 0);
		screen.onAudioUnHideClick(null);
		yes();
		settle();

		assertEquals("audio a.mp3", new String(Files.readAllBytes(original.toPath())));
		assertFalse(stored.exists());
		assertTrue(tracks(id).isEmpty());
	}

	@Test
	public void aTrackWhoseFileIsGoneOpensThePlayerWithoutACrash() throws Exception {
		int id = playlist("Mix");
		// The encrypted file is deleted straight away, so the track row points at a missing file.
		assertTrue(hide(id, "Mix", "a.mp3", new File(ext, "a.mp3")).delete());
		AudioActivity list = openPlaylist(id);
		((ListView) list.findViewById(R.id.musicListView)).performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Building the player from the list's intent must not throw, and nothing plays.
		Robolectric.buildActivity(AudioPlayerActivity.class, open).setup();
		assertFalse(AppState.mediaPlayer.isPlaying());
	}

	@Test
	public void thePlayerPlaysNextAndPreviousAndWrapsAround() throws Exception {
		// Every data source reports a 60000 ms length with no preparation delay, so the shadow
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		int id = playlist("Mix");
		hide(id, "Mix", "a.mp3", new File(ext, "a.mp3"));
		hide(id, "Mix", "b.mp3", new File(ext, "b.mp3"));
		AudioActivity list = openPlaylist(id);
		((ListView) list.findViewById(R.id.musicListView)).performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(AudioPlayerActivity.class.getName(), open.getComponent().getClassName());

		AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, open).setup().get();
		assertTrue(AppState.mediaPlayer.isPlaying());
		// The player is expected to start on the tapped track, the second one in database order.
		assertEquals(tracks(id).get(1).getId(), AppState.currentTrackId);
		// With two tracks, forward from index 1 wraps to 0 and previous from 0 wraps back to 1.
		player.btnPlayerForwardTrackClick(null);
		assertEquals(0, AppState.currentTrackIndex);
		player.btnPlayerPreviousTrackClick(null);
		assertEquals(1, AppState.currentTrackIndex);
		// Play/pause toggles the shared player off and then on again.
		player.btnPlayerPlayPauseClick(null);
		assertFalse(AppState.mediaPlayer.isPlaying());
		player.btnPlayerPlayPauseClick(null);
		assertTrue(AppState.mediaPlayer.isPlaying());
	}
}

/*
 * Drives the audio playlist screen: each playlist is a row in AudioAlbumDatabase plus a folder
 * under the vault's audio folder, and the tests check both after creating, renaming and deleting
 * through the name dialogs. Helpers start the screen and run its delayed main-looper work, fill in
 * and confirm the material Dialog, and read playlists back through a fresh database connection.
 * Also covered: refusal of a duplicate name, opening a playlist's tracks, the path from the home
 * tile, and the sort choice in the More popup.
 */
package com.valmetec.folderlock_v1.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.app.Dialog;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.AudioActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.FolderPaths;
import app.StorageUtils;
import audiolist.AudioPlaylist;

/** The audio playlists screen the Audio tile opens: create, rename, delete and open playlists. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaylistsTest {

	/**
	 * Runs before every test so the FolderPaths values match the vault layout that folder() builds
	 * its expected paths from.
	 */
	@Before
	public void setUp() {
		// the vault on the device's storage (FolderPaths.rootDir's own value) with the app's own folders
		StorageUtils.initFolderPaths();
	}

	/**
	 * After setup the paused main looper is advanced 400 ms so work the screen posts with a delay
	 * has run before the test acts.
	 */
	static AudioPlayListActivity start() {
		AudioPlayListActivity screen = Robolectric.buildActivity(AudioPlayListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return screen;
	}

	/**
	 * Takes the latest dialog to be the name dialog and types into its name field without
	 * confirming.
	 */
	static Dialog typeName(String name) {
		Dialog dialog = (Dialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_AlbumName)).setText(name);
		return dialog;
	}

	/**
	 * The material Dialog keeps its positive button in the private field mPositiveAction;
	 * reflection reaches it so the click runs the dialog's own handler. A rename of that field
	 * makes this throw NoSuchFieldException.
	 */
	static void yes(Dialog dialog) throws Exception {
		Field positive = Dialog.class.getDeclaredField("mPositiveAction");
		positive.setAccessible(true);
		((View) positive.get(dialog)).performClick();
	}

	static List<AudioPlaylist> playlists() {
		AudioAlbumDatabase db = new AudioAlbumDatabase(RuntimeEnvironment.getApplication());
		db.openReadable();
		List<AudioPlaylist> all = db.getAllAlbums();
		db.close();
		return all;
	}

	/**
	 * Names in database order; positions from this list are passed to onAlbumMenuClick as adapter
	 * positions.
	 */
	static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (AudioPlaylist album : playlists()) {
			names.add(album.getName());
		}
		return names;
	}

	/**
	 * onAlbumMenuClick picks its action from the clicked view's id, so a bare View with only the
	 * id set is enough.
	 */
	static View menuItem(int id) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setId(id);
		return view;
	}

	/**
	 * Plain string joining of the root, the audio folder and the name, matching how the playlist
	 * folders are laid out.
	 */
	static File folder(String name) {
		return new File(FolderPaths.rootDir + FolderPaths.audiosDir + name);
	}

	@Test
	public void createRenameAndDeleteAPlaylist() throws Exception {
		AudioPlayListActivity screen = start();
		screen.findViewById(R.id.btn_Add_Album).performClick();
		yes(typeName("Road Trip"));
		assertTrue(folder("Road Trip").isDirectory());
		assertTrue(names().contains("Road Trip"));

		// The row's index in the database doubles as its position in the screen's list.
		int position = names().indexOf("Road Trip");
		screen.onAlbumMenuClick(menuItem(R.id.tv_AlbumRename), position);
		yes(typeName("Holiday"));
		assertTrue(folder("Holiday").isDirectory());
		assertFalse(folder("Road Trip").exists());
		// The renamed playlist keeps its position, and its stored path now points at the new
		// folder.
		assertEquals(folder("Holiday").getAbsolutePath(), new File(playlists().get(position).getPath()).getAbsolutePath());

		// Delete asks for confirmation; confirming removes both the row and the folder.
		screen.onAlbumMenuClick(menuItem(R.id.tv_AlbumDelete), position);
		yes((Dialog) ShadowDialog.getLatestDialog());
		assertFalse(names().contains("Holiday"));
		assertFalse(folder("Holiday").exists());
	}

	@Test
	public void aSecondPlaylistOfTheSameNameIsRefused() throws Exception {
		AudioPlayListActivity screen = start();
		screen.findViewById(R.id.btn_Add_Album).performClick();
		yes(typeName("Jazz"));
		screen.findViewById(R.id.btn_Add_Album).performClick();
		Dialog second = typeName("Jazz");
		// A second playlist named Jazz is refused: the dialog stays open and the table still holds
		// one row, which also shows each test starts with an empty table.
		yes(second);
		assertTrue(second.isShowing());
		assertEquals(1, names().size());
	}

	@Test
	public void tappingAPlaylistOpensItsTracks() throws Exception {
		AudioPlayListActivity screen = start();
		screen.findViewById(R.id.btn_Add_Album).performClick();
		yes(typeName("Jazz"));
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_albums);
		// A RecyclerView has no child views until it is measured and laid out; a 1000 by 1000
		// exact size gives the first row room.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 1000);
		list.getChildAt(0).findViewById(R.id.fl_ripple).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
		// Opening a playlist stores its id in AppState.currentPlaylist for the track screen.
		assertEquals(playlists().get(0).getId(), com.valmetec.folderlock_v1.utilities.AppState.currentPlaylist);
	}

	/** From the home's Audio tile, a playlist tap opens its tracks and the app runs on; leaving the app from the playlists ends it. */
	@Test
	public void aPlaylistTapFromTheHomeKeepsTheAppRunningAndLeavingTheAppEndsIt() {
		MainActivity home = AppStart.home();
		// No playlist is made here, so tapping child 0 relies on the list already having a first
		// row when opened from the home tile.
		AudioPlayListActivity screen = AppStart.tile(home, 3, AudioPlayListActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_albums);
		AppStart.layout(list);
		list.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
		AppStart.next(screen, AudioActivity.class);

		// A second screen opened from the same tile is passed to AppStart.pauseEnds, which must
		// return true.
		assertTrue(AppStart.pauseEnds(AppStart.tile(home, 3, AudioPlayListActivity.class)));
	}

	@Test
	public void theMoreMenuSortsThePlaylistsByDate() throws Exception {
		AudioPlayListActivity screen = start();
		// The More item shows a PopupWindow holding an expandable list of options.
		shadowOf(screen).clickMenuItem(R.id.action_more);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ExpandableListView options = (ExpandableListView) popup.getContentView().findViewById(R.id.expListview);
		// Expanding group 1 puts its children after the group headers: child 0 is group 0's
		// header, child 1 is the Sort by header, and children 2 and 3 are its first two options.
		options.expandGroup(1);
		options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		options.layout(0, 0, 600, 1000);
		assertEquals("Sort by", ((TextView) options.getChildAt(1).findViewById(R.id.lblListHeader)).getText().toString());
		assertEquals("Date", ((TextView) options.getChildAt(3).findViewById(R.id.lblListItem)).getText().toString());
		// Flat position 3 is the Date option; choosing it stores SortOrder.Time's ordinal in the
		// settings prefs and closes the popup.
		options.performItemClick(options.getChildAt(3), 3, 0);
		assertEquals(AudioPlayListActivity.SortOrder.Time.ordinal(), prefs.SettingsPrefs.getInstance(screen).getSortOrder());
		assertFalse(popup.isShowing());
	}
}

/*
 * Builds the home screen: one tab per AppState.StartScreen value in enum order, plus a feature
 * grid that shares its space with a frame for tab fragments. The first tab comes from
 * AppState.startScreen, which is read once and reset to Home. Tile taps map grid positions to
 * activities, each opened with lockOnPause cleared. onResume sets lockOnPause and screenActive
 * again, and onPause sends the user to LoginActivity whenever both are still set.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valmetec.folderlock_v1.adapters.HomeFragmentAdapter;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.StorageUtils;
import app.UiHelper;
import app.feedback.CloudSyncFragment;
import app.feedback.FeedbackFragment;
import app.feedback.SettingsFragment;
import app.feedback.SupportFragment;
import app.feedback.UpgradeFragment;

/**
 * The home screen after an unlock. Its tabs are the screens that AppState.StartScreen names; the
 * Home tab is the grid of feature tiles, and a tile opens its module's screen. A screen that
 * wants another tab shown first sets AppState.startScreen before it starts this one.
 */
public class MainActivity extends BaseActivity implements HomeFragmentAdapter.IFeaturesOnClickListner {

	/** Set by a cloud screen after it deleted an item, so that the home screen knows to reload. */
	public static boolean isItemDeleted = false;

	/**
	 * The grid is shown for the Home tab; fl_tab_content takes its place for every other tab, and
	 * only one of the two is visible at a time.
	 */
	GridView featuresGrid;
	View tabContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Shared state and storage folders are set up before any tab or tile can use them, with
		// the folder paths set before the folders are created.
		AppState.initialize(this);
		UiHelper.setStatusBarStyle(this);
		StorageUtils.initFolderPaths();
		StorageUtils.createStorageFolders(this);
		StorageUtils.createSampleCreditCard(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.app_name);

		featuresGrid = (GridView) findViewById(R.id.gv_features);
		featuresGrid.setAdapter(new HomeFragmentAdapter(this, this));
		tabContent = findViewById(R.id.fl_tab_content);

		TabLayout tabs = (TabLayout) findViewById(R.id.tl_home_tabs);
		// Tabs are added in enum order, so a tab's position equals its StartScreen ordinal; the
		// start selection below and the Cloud tile rely on this.
		for (AppState.StartScreen screen : AppState.StartScreen.values()) {
			tabs.addTab(tabs.newTab().setText(screen.toString()).setTag(screen));
		}
		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				showScreen((AppState.StartScreen) tab.getTag());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		AppState.StartScreen start = AppState.StartScreen.Home;
		// The resetToDefault extra overrides any requested start screen.
		if (getIntent().getBooleanExtra("resetToDefault", false)) {
			AppState.startScreen = AppState.StartScreen.Home.toString();
		}
		// Matched by name; an unknown or empty name leaves Home as the start.
		for (AppState.StartScreen screen : AppState.StartScreen.values()) {
			if (screen.toString().equals(AppState.startScreen)) {
				start = screen;
			}
		}
		// Reset at once so the request applies to this launch only.
		AppState.startScreen = AppState.StartScreen.Home.toString();
		// TabLayout selects the first tab added, before the listener was attached, so Home at
		// position 0 needs a direct call.
		if (tabs.getSelectedTabPosition() == start.ordinal()) {
			showScreen(start); // the tab is already selected: its listener won't fire
		} else {
			tabs.getTabAt(start.ordinal()).select();
		}
	}

	/** Shows the grid for Home, or the tab's screen in place of it. */
	void showScreen(AppState.StartScreen screen) {
		// Records the shown tab; each call creates a fresh fragment that replaces the previous
		// one.
		AppState.currentScreen = screen.toString();
		Fragment fragment = createTabFragment(screen);
		if (fragment == null) {
			featuresGrid.setVisibility(View.VISIBLE);
			tabContent.setVisibility(View.GONE);
			return;
		}
		featuresGrid.setVisibility(View.GONE);
		tabContent.setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_tab_content, fragment).commit();
	}

	/** The screen of a tab other than Home. */
	Fragment createTabFragment(AppState.StartScreen screen) {
		// Home, or any value not listed, gives null, which showScreen treats as the grid.
		switch (screen) {
		case Cloud:
			return new CloudSyncFragment();
		case Feedback:
			return new FeedbackFragment();
		case Settings:
			return new SettingsFragment();
		case Support:
			return new SupportFragment();
		case Upgrade:
			return new UpgradeFragment();
		default:
			return null;
		}
	}

	/** A tile was tapped: the view is the tile's ripple, so its place in the grid tells which one. */
	@Override
	public void onItemClick(View v) {
		// getPositionForView returns -1 for a view that is not in the grid, which falls to
		// openTile's default and does nothing.
		openTile(featuresGrid.getPositionForView(v));
	}

	/** Opens the screen of the tile at the given place in HomeFragmentAdapter's list. */
	void openTile(int position) {
		// Positions must follow HomeFragmentAdapter's tile order; for example, position 4 opens
		// DocumentsFolderActivity.
		switch (position) {
		case 0: // Photos
			open(com.valmetec.folderlock_v1.photos.PhotosAlbumActivty.class); break;
		case 1: // Videos
			open(com.valmetec.folderlock_v1.videos.VideosAlbumActivty.class); break;
		case 2: // Gallery
			open(com.valmetec.folderlock_v1.gallery.GalleryActivity.class); break;
		case 3: // Audio
			open(com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class); break;
		case 4: // Documents
			open(DocumentsFolderActivity.class); break;
		case 5: // Miscellaneous
			open(MiscellaneousFolderActivity.class); break;
		case 6: // App lock
			open(com.valmetec.folderlock_v1.applock.AppLockActivity.class); break;
		// The Cloud tile switches tabs in place instead of starting a screen, so lockOnPause stays
		// set.
		case 7: // Cloud
			((TabLayout) findViewById(R.id.tl_home_tabs)).getTabAt(AppState.StartScreen.Cloud.ordinal()).select(); break;
		case 8: // Secure browser
			open(net.valmetec.securebrowser.SecureBrowserActivity.class); break;
		case 9: // Wallets
			open(com.valmetec.folderlock_v1.wallet.WalletsFolderActivity.class); break;
		case 10: // Password
			open(com.valmetec.folderlock_v1.Password.PasswordsFolderActivity.class); break;
		case 11: // Notes
			open(NotesActivity.class); break;
		case 12: // Contact groups
			open(ContactGroupActivity.class); break;
		case 13: // To-dos
			break;
		// Opens the same secure browser as the tile at position 8.
		case 14: // Social media
			open(net.valmetec.securebrowser.SecureBrowserActivity.class); break;
		default:
			break;
		}
	}

	void open(Class<?> screen) {
		// Cleared so the pause caused by starting the tile's screen does not lock the app;
		// onResume sets it again on return.
		SecurityLockState.lockOnPause = false;
		startActivity(new Intent(this, screen));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SecurityLockState.lockOnPause = true;
		SecurityLockState.screenActive = true;
	}

	/**
	 * Leaving the app from here locks it: the next visit starts at the lock screen. A tile clears
	 * lockOnPause and a tab's screen clears screenActive before it opens its own screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Both flags still set means the pause was not caused by this screen's own navigation;
		// lockOnPause is cleared first so the lock runs only once.
		if (SecurityLockState.lockOnPause && SecurityLockState.screenActive) {
			SecurityLockState.lockOnPause = false;
			// This is the utilities AppState that the lock screen uses, not the app.AppState
			// imported here.
			com.valmetec.folderlock_v1.utilities.AppState.isUnlocked = false;
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}

/*
 * Shows a wallet screen with two grids. The first is a strip of folders loaded from
 * WalletFolderDao. The second is a grid of wallet category rows that DatabaseQuery reads from
 * TableWalletCategories, filtered by the current decoy flag and sorted by name or by modified
 * date. Tapping a folder updates the shared AppState selection and reloads the categories. Tapping
 * a category stores its id, title and position in static SelectionState fields and opens
 * WalletEntriesActivity. The static SecurityLockState.lockOnPause flag decides whether pausing
 * ends the process, so each deliberate navigation clears it first; proximity and shake events can
 * trigger PanicSwitch.
 */
package com.valmetec.folderlock_v1.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitch;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitchSettings;
import com.rey.material.app.Dialog;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import applock.AppLockManager;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.WalletFolderAdapter;
import app.wallet2.PreferenceStore;
import app.wallet2.WalletCategoriesAdapter;
import app.wallet2.DatabaseQuery;
import app.wallet2.ReportItem;
import app.wallet2.SelectionState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseInitializer;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class WalletCategoriesActivity extends BaseActivity {

	GridView walletGridView;
	private Toolbar toolbar;
	/**
	 * Holds the ReportItem rows that loadWallets rebuilds; the same list is handed to the adapter,
	 * so grid positions index it directly in the click handler.
	 */
	List walletEntries;
	DatabaseQuery tableQuery;
	WalletCategoriesAdapter categoriesAdapter;
	PreferenceStore settingsReader;
	/**
	 * Compared against SortMode ordinals: 0 (Name) sorts alphabetically, and any other value sorts
	 * by modified date.
	 */
	int sortOrder;
	SelectionState walletSession;
	DatabaseInitializer appState;
	private SensorManager sensorManager;
	String walletName;

	public enum SortMode {
		Name, Time
	};

	int pendingCount = 0;
	boolean isBusy = false;
	boolean isPendingDelete = false;
	/**
	 * Set from the view-by-category preference, then passed to the adapter's setGridView and to
	 * the column-count calculation.
	 */
	public boolean exitOnPause = true;
	private GridView folderGridView;
	final Context context = this;
	/**
	 * Holds whether the typed name already exists in the folder table, as checked in the create
	 * dialog.
	 */
	private boolean isCreatingWallet=false;
	private ArrayList folders;
	private WalletFolderDao walletDb;
	private WalletFolderAdapter foldersAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		AppState.initialize(this);
		UiHelper.setStatusBarStyle(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		walletGridView = (GridView) findViewById(R.id.walletListView);
		settingsReader = PreferenceStore.getInstance(this);
		walletEntries = new ArrayList();
		tableQuery = new DatabaseQuery(this);
		walletSession = new SelectionState();
		appState = new DatabaseInitializer();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		SecurityLockState.lockOnPause = true;
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.wallets);
		AppState.initialize(this);
		// A stored preference of 0 gives false; any other value gives true.
		exitOnPause = settingsReader.getViewByCategory() == 0 ? false : true;
		sortOrder = settingsReader.getSortByCategory();
		// A folder id below 1 falls back to id 1.
		if(AppState.selectedFolderId < 1l) AppState.selectedFolderId = 1;
		walletSession.initialize(this);
		// Scrolls back to the position remembered from the last tap; goHome resets it to 0.
		walletGridView.setSelection(SelectionState.selectedPosition);
		walletGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectionState.selectedWalletId = ((ReportItem) walletEntries.get(position)).getRowId();
				SelectionState.selectedWalletName = ((ReportItem) walletEntries.get(position)).getTitle();
				SelectionState.selectedPosition = position;
				// Clears the lock flag so the onPause caused by this navigation neither finishes
				// the screen nor exits the process.
				SecurityLockState.lockOnPause = false;
				Intent intent = new Intent(WalletCategoriesActivity.this, WalletEntriesActivity.class);
				startActivity(intent);
				finish();
			}
		});
		folderGridView = (GridView) findViewById(R.id.walletfolderListView);
		// Must run before the check below, which reads folders; an empty stored name falls back to
		// the first folder with id 1.
		loadFolders();
		if(AppState.selectedFolderName.isEmpty())
		{
			AppState.selectedFolderName = ((CardFolder) folders.get(0)).getFolderName();
			AppState.selectedFolderId = 1l;
		}
		loadWallets();

		folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppState.selectedFolderId = ((CardFolder) folders.get(position)).getFolderId();
				AppState.selectedFolderPosition = position;
				AppState.selectedFolderName = ((CardFolder) folders.get(position)).getFolderName();
				// Redraws the folder grid so it reflects the new AppState selection before the
				// categories reload.
				foldersAdapter.notifyDataSetChanged();
				loadWallets();
			}
		});
	}


	public void insertWallet() {
		CardFolder folderItem = new CardFolder();
		folderItem.setFolderName(walletName);
		// Same path that the create dialog tests with File.exists.
		folderItem.setFolderLocation(FolderPaths.rootDir + FolderPaths.walletsDir + walletName);
		// The connection is opened and closed within this call. Exceptions are only printed and
		// never rethrown, so the caller goes on to show its success toast either way.
		walletDb = new WalletFolderDao(context);
		try {
			walletDb.openWritable();
			walletDb.addFolder(folderItem);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (walletDb != null)
				walletDb.close();
		}
	}

	public void loadFolders() {
		walletDb = new WalletFolderDao(context);
		try {
			walletDb.openReadable();
			// Replaces both the list and the adapter; if an exception occurs first, the previous
			// ones stay in place.
			folders = (ArrayList) walletDb.getFolders();
			foldersAdapter = new WalletFolderAdapter(context, android.R.layout.simple_list_item_1, folders);
			folderGridView.setAdapter(foldersAdapter);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (walletDb != null) walletDb.close();
		}
	}

	public void loadWallets() {
		// Both queries append the decoy flag directly into the SQL. Name order is case-insensitive
		// ascending; otherwise the newest modified rows come first.
		if (sortOrder == SortMode.Name.ordinal()) {
			walletEntries = tableQuery.query(
					"SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories"
							+ " WHERE WalletCategoriesFileIsDecoy = "
							+ SecurityLockState.decoyMode
							+ " ORDER BY WalletCategoriesFileName COLLATE NOCASE ASC");
		}
		else {
			walletEntries = tableQuery.query(
					"SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories"
							+ " WHERE WalletCategoriesFileIsDecoy = "
							+ SecurityLockState.decoyMode
							+ " ORDER BY WalletCategoriesFileModifiedDate DESC");
		}
		// A fresh adapter is built on every reload, with selection reset to 0 and edit mode off.
		categoriesAdapter = new WalletCategoriesAdapter(this, walletEntries);
		categoriesAdapter.setSelectedPosition(0);
		categoriesAdapter.setEditMode(false);
		categoriesAdapter.setGridView(exitOnPause);
		// The column count comes from the current orientation together with exitOnPause.
		walletGridView.setNumColumns(StorageUtils.getOrientationCode(this, StorageUtils.getScreenOrientation(this), exitOnPause));
		walletGridView.setAdapter(categoriesAdapter);
		categoriesAdapter.notifyDataSetChanged();
	}

	public void btnAddfolderClick(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_add_album_or_folder);
		dialog.setTitle("Create Wallet");
		TextInputLayout text_input_layout = (TextInputLayout) dialog.findViewById(R.id.text_input_layout);
		final EditText nameInput = (EditText) dialog.findViewById(R.id.et_AlbumName);
		text_input_layout.setHint("Wallet Name");
		dialog.positiveAction(R.string.save).negativeAction(R.string.cancel);
		dialog.positiveActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletName = nameInput.getEditableText().toString();
				File file = new File(FolderPaths.rootDir + FolderPaths.walletsDir + walletName);
				walletDb = new WalletFolderDao(context);
				// Checks whether the name already exists in the database, alongside the directory
				// check below.
				walletDb.openReadable();
				isCreatingWallet= walletDb.hasFolderName(walletName);
				walletDb.close();
				// For a name that exists and is longer than 8 characters, the message shows only
				// its first 9; for example, "TravelCards" reports "TravelCar already exist".
				if (walletName.length() > 0) {
					// A wallet is created only when neither the directory nor the database name
					// exists. The activity then restarts itself so both grids reload, with the
					// lock flag cleared beforehand.
					if (!file.exists() && !isCreatingWallet) {
						insertWallet();
						SecurityLockState.lockOnPause = false;
						Toast.makeText(WalletCategoriesActivity.this, "Wallet created successfully", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(WalletCategoriesActivity.this, WalletCategoriesActivity.class);
						startActivity(intent);
						finish();
					}
					else if(walletName.length()>8) Toast.makeText(
							context,
							walletName.substring(0, 9) + " already exist",
							Toast.LENGTH_SHORT).show();
					else Toast.makeText(
							context,
							walletName + " already exist",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							WalletCategoriesActivity.this,
							"Please enter wallet name .", Toast.LENGTH_SHORT)
							.show();
					// An empty name leaves the dialog open; the code only marks the field
					// focusable.
					nameInput.setFocusable(true);
				}
			}
		});
		dialog.negativeActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		goHome();
	}

	private void goHome() {
		// Resets both remembered positions so the next visit starts at the top of each grid.
		AppState.selectedFolderPosition = 0;
		SelectionState.selectedPosition = 0;
		SecurityLockState.lockOnPause = false;
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// loadWallets right after this recomputes the column count from exitOnPause and the screen
		// orientation, and rebuilds the adapter.
		walletGridView.setNumColumns(StorageUtils.getOrientationCode(this, config.orientation, true));
		loadWallets();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			goHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// if this app goes in background
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the proximity listener is active only while
		// the screen is in the foreground.
		sensorManager.unregisterListener(this);
		if (AppLockManager.isActive()) {
			AppLockManager.stop();
		}
		// Unless a navigation cleared the flag, leaving the screen finishes it and terminates the
		// whole process.
		if (SecurityLockState.lockOnPause) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppLockManager.shouldStart(this)) AppLockManager.start(this);
		// Registers again on every resume, undoing the unregister done in onPause.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Fires only when the proximity reading is exactly 0 and the proximity panic setting is
		// on.
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY && event.values[0] == 0.000000f && PanicSwitchSettings.proximityEnabled) {
			PanicSwitch.trigger(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onShake(float force) {
		// Either the flick or the shake setting triggers the panic switch on any shake callback;
		// the force value is not checked.
		if (PanicSwitchSettings.flickEnabled || PanicSwitchSettings.shakeEnabled)
			PanicSwitch.trigger(this);
	}

	@Override
	public void onAccelerometerChanged(float x, float y, float z) {

	}

}

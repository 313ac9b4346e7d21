/*
 * Shows the files stored in one miscellaneous folder, chosen by AppState.selectedFolder, and lets
 * the user select them in an edit mode to delete, unhide or move them, or open an action menu
 * leading to import, transfer-server and browser screens. onCreate resolves the folder through
 * MiscellaneousFolderTable, builds the move dialog and action menu, shows a progress dialog and
 * starts LoadThread with this activity. The rows live in miscItems, and each bulk operation acts
 * on the ImportFileItem entries whose isSelected flag is set. Listener classes such as
 * EditToggleListener and DeleteConfirmYesListener are given this activity and drive its
 * package-visible methods, sharing selectedCount, which the confirm dialogs zero after showing it.
 * onPause sends the user to LoginActivity unless lockOnPause was cleared just before a deliberate
 * navigation.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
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

import com.valmetec.folderlock_v1.actionmenu.ActionMenu2;
import com.valmetec.folderlock_v1.actionmenu.ActionMenuItem;
import com.valmetec.folderlock_v1.actionmenu.ActionMenuListener;
import com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter;
import com.valmetec.folderlock_v1.adapters.MiscItemAdapter;
import com.valmetec.folderlock_v1.data.access.MiscellaneousFolderTable;
import com.valmetec.folderlock_v1.data.access.ImportSession;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;
import com.valmetec.folderlock_v1.entities.ImportFileItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MiscellaneousActivity extends Activity implements ActionMenuListener {

	ListView miscellaneousList;
	Button addButton;
	ToggleButton editToggle;
	ToggleButton selectAllToggle;

	/**
	 * Raw list of ImportFileItem rows for folderId; loadMiscItems replaces it wholesale, and the
	 * adapters are built over this same list, so selection flags set on its items show in the UI.
	 */
	ArrayList miscItems;
	MiscItemAdapter listAdapter;

	LinearLayout showHideLayout;
	LinearLayout defaultLayout;
	LinearLayout editLayout;

	TextView folderNameView;

	/**
	 * Folder names fetched for folderId in onMiscellaneousMoveClick; only the length is read, to
	 * choose between the folder picker and the no-target alert.
	 */
	String[] targetFolders;

	/**
	 * Shared by onMiscellaneousMoveClick, openFolderPicker and saveItemLocation; saveItemLocation
	 * reopens it for each write, so it must be assigned before a move is carried out.
	 */
	private ImportSession dbHelper;

	String currentPath;
	/**
	 * Set to the folder's stored path in onCreate.
	 */
	String rootPath;

	int folderId;
	/**
	 * Filled by collectSelectedPaths and passed to AppState.getTotalFileSize for the free-space
	 * check before unhiding.
	 */
	private ArrayList selectedPaths = new ArrayList();

	String folderName = "";
	String folderPath = "";

	boolean inEditMode = false;
	boolean refreshNeeded = false;
	/**
	 * Set to true at the end of deleteSelectedFiles and unhideSelectedFiles respectively.
	 */
	boolean filesDeleted = false;
	boolean filesUnhidden = false;

	Dialog moveDialog;
	final Context context = this;

	ActionMenu2 actionMenu;

	/**
	 * Folders loaded in openFolderPicker and handed to MoveFolderListAdapter for the move dialog.
	 */
	List folderList = null;
	/**
	 * Running count shared with the listeners: collectSelectedPaths resets and recounts it, the
	 * delete and unhide loops add to it, and the confirm dialogs set it back to zero after showing
	 * it.
	 */
	public int selectedCount = 0;

	/**
	 * Last result of loadFolder; kept across calls, so a failed lookup returns the previous
	 * folder, or null before any lookup succeeds.
	 */
	private MiscellaneousFolderInfo cachedFolder;

	// Progress dialog
	ProgressDialog progressDialog = null;

	/**
	 * ActivityHandler2 bound to this activity; onPause drops all its pending callbacks and
	 * messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ActivityHandler2(this);

	/*
	 * Load action menu
	 */
	private void populateActionMenu() {

		// Builds three entries whose ids 1 to 3 match the cases in onActionItemClick; each icon is
		// picked by device class, checking isTablet first, then isTablet2, else the phone
		// drawable.
		ArrayList<ActionMenuItem> actionsList = new ArrayList<ActionMenuItem>();

		ActionMenuItem menu1 = new ActionMenuItem();
		if (AppState.isTablet(getApplicationContext()))
			menu1.setIconResId(R.drawable.tab_btn_edit_sdcard);
		else if (AppState.isTablet2(getApplicationContext()))
			menu1.setIconResId(R.drawable.tab2_btn_edit_sdcard);
		else
			menu1.setIconResId(R.drawable.btn_edit_sdcard);
		menu1.setItemId(1);
		actionsList.add(menu1);

		ActionMenuItem menu2 = new ActionMenuItem();
		if (AppState.isTablet(getApplicationContext()))
			menu2.setIconResId(R.drawable.tab_btn_edit_pcmac1);
		else if (AppState.isTablet2(getApplicationContext()))
			menu2.setIconResId(R.drawable.tab2_btn_edit_pcmac1);
		else
			menu2.setIconResId(R.drawable.btn_edit_pcmac1);
		menu2.setItemId(2);
		actionsList.add(menu2);

		ActionMenuItem menu3 = new ActionMenuItem();
		if (AppState.isTablet(getApplicationContext()))
			menu3.setIconResId(R.drawable.tab_btn_edit_internet1);
		else if (AppState.isTablet2(getApplicationContext()))
			menu3.setIconResId(R.drawable.tab2_btn_edit_internet1);
		else
			menu3.setIconResId(R.drawable.btn_edit_internet1);
		menu3.setItemId(3);
		actionsList.add(menu3);

		ActionMenuItem menu4 = new ActionMenuItem();

		// Items are only replaced while the menu is hidden; if setItems throws, the exception
		// message is shown in an alert and the method returns.
		if (!actionMenu.isShowing()) {
			try {
				actionMenu.setItems(actionsList);
			} catch (Exception e) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);
				alertDialogBuilder.setTitle("Egads!"); // set dialog title
				alertDialogBuilder.setMessage(e.getMessage()); // set dialog
																// message
				alertDialogBuilder.show(); // show dialog
				return;
			}
		}
	}

	/**
	 * For each selected row, copies the file into fullPath under a '#'-bearing name and, only when
	 * the copy succeeds, deletes the source and records the new path and target folder id through
	 * saveItemLocation.
	 */
	private void moveFilesToFolder(String oldFolderPath, String fullPath,
			String path) {

		int index = 0;
		// The target folder is looked up once by the path argument, which loadFolder passes to
		// getFolder as a name, and its id is used for every moved item.
		MiscellaneousFolderInfo folderToFind = loadFolder(path);
		for (index = 0; index < miscItems.size(); index++) {
			if (((ImportFileItem) miscItems.get(index)).isSelected()) {

				/*
				 * Updating the list with the new location
				 */
				String newFileName = "";
				// A name that already contains '#' is kept as is; any other name goes through
				// FileUtils.encodeFileName first, e.g. "a#b" stays "a#b", while "notes.txt" is
				// encoded.
				if (((ImportFileItem) miscItems.get(index)).getFileName().contains("#")) {
					newFileName = ((ImportFileItem) miscItems.get(index))
							.getFileName();
				} else {
					newFileName = FileUtils
							.encodeFileName(((ImportFileItem) miscItems
									.get(index)).getFileName());
				}

				String newPath = fullPath + "/" + newFileName;

				// If the copy fails, the source file and its database record are left as they were
				// and the loop moves to the next selected row.
				if (FileUtils.copyFile(
						((ImportFileItem) miscItems.get(index)).getPath(),
						newPath)) {

					File sourceDirectory = new File(
							((ImportFileItem) miscItems.get(index))
									.getPath());
					if (sourceDirectory.exists()) {
						sourceDirectory.delete();
					}

					saveItemLocation(
							((ImportFileItem) miscItems.get(index)),
							newPath, folderToFind.getId());
				}
			}

		}
	}

	/**
	 * Load album items
	 */
	final void loadMiscItems() {
		// Opens a read session, replaces miscItems with the items stored for folderId and closes
		// it; callers must rebuild the adapter with refreshList to show the new list.
		ImportSession database = new ImportSession(this);
		database.openRead();
		miscItems = (ArrayList) database.getItems(folderId);
		database.close();
	}

	private void openFolderPicker() {

		// dbHelper is reassigned here and closed in finally after the dialog is shown; later
		// writes from saveItemLocation reopen it themselves.
		dbHelper = new ImportSession(context);
		try {
			dbHelper.openWrite();
			folderList = dbHelper.getFolders(folderId);
			showFolderDialog();

		} catch (Exception ex) {

			System.out.println(ex.getMessage());
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

	}

	/*
	 * Called when show folder list is called. Popup to choose target folder for
	 * moving file is shown when user clicks on move
	 */
	private void showFolderDialog() {

		// The list view belongs to moveDialog's layout, so moveDialog must have been created in
		// onCreate first; MiscItemClickListener handles the chosen folder.
		ListView lv = (ListView) moveDialog.findViewById(R.id.ListViewfolderslist);

		int iconId = R.drawable.misc_list_icon;
		if (AppState.isTablet(getApplicationContext()))
			iconId = R.drawable.tab_misc_list_icon;
		else if (AppState.isTablet2(getApplicationContext()))
			iconId = R.drawable.tab2_misc_list_icon;

		lv.setAdapter(new MoveFolderListAdapter(this,
				android.R.layout.simple_list_item_1, folderList, iconId));
		lv.setOnItemClickListener(new MiscItemClickListener(this));
		moveDialog.show();
	}

	final void collectSelectedPaths() {

		// Resets both outputs before recounting, e.g. with 3 of 5 rows selected selectedPaths ends
		// with 3 paths and selectedCount is 3.
		selectedPaths.clear();
		selectedCount = 0;

		for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
			if (item.isSelected()) {
				selectedPaths.add(item.getPath());
				selectedCount++;
			}
		}
	}

	/**
	 * This and the three show methods below it open the same indeterminate ProgressDialog and
	 * store it in progressDialog, replacing any earlier reference.
	 */
	final void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, null,
				"Please be patient... this may take a few moments...", true);
	}

	private void showBusyDialog() {
		progressDialog = ProgressDialog.show(this, null,
				"Please be patient... this may take a few moments...", true);
	}

	final void showLoadingDialog() {
		progressDialog = ProgressDialog.show(this, null,
				"Please be patient... this may take a few moments...", true);
	}

	final void dismissProgressDialog() {
		// Only the most recently shown dialog is reachable through progressDialog; the null check
		// covers the case where none was shown.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	final void showPleaseWaitDialog() {
		progressDialog = ProgressDialog.show(this, null,
				"Please be patient... this may take a few moments...", true);
	}

	/**
	 * Removes each selected file from disk and its database record in one write session; miscItems
	 * itself is not changed, so the list must be reloaded to drop the rows.
	 */
	final void deleteSelectedFiles() {

		ImportSession database = new ImportSession(this);
		database.openWrite();

		for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
			if (item.isSelected()) {
				FileUtils.deleteFile(item.getPath());
				database.deleteItem(item);
				// Counts up from the current value, which the confirm dialog set to zero before
				// this runs.
				selectedCount++;
			}
		}

		database.close();
		filesDeleted = true;
	}

	final void unhideSelectedFiles() throws IOException {

		ImportSession database = new ImportSession(this);
		database.openWrite();

		for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
			if (item.isSelected()) {
				// Restores the file to its original path; the record is deleted and counted only
				// when restoreFile returns true, so rows that fail to restore stay in the
				// database.
				boolean b = FileUtils.restoreFile(this, item.getPath(), item.getOriginalPath());
				if (b) {
					database.deleteItem(item);
					selectedCount++;
				}
			}
		}
		database.close();
		filesUnhidden = true;
	}

	private boolean hasSelectedItems() {

		// Returns at the first selected row; an empty list yields false.
		for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
			if (item.isSelected()) {
				return true;
			}
		}
		return false;
	}

	private void toggleActionMenu() {
		// When opening, the list is reset to non-edit mode, the edit toggle is unchecked and the
		// show/hide bar is hidden, then the menu is anchored on the folder name view.
		if (actionMenu.isShowing()) {
			actionMenu.hide();
		} else {
			refreshList(false);
			showHideLayout.setVisibility(View.INVISIBLE);
			editToggle.setChecked(false);
			actionMenu.show(findViewById(R.id.textfoldername));
		}
	}

	/**
	 * Load album
	 *
	 * @param albumName
	 */
	public MiscellaneousFolderInfo loadFolder(String albumName) {
		// Opens a read session per call and closes it in finally; exceptions are only printed, and
		// the cached value is returned either way.
		ImportSession database = new ImportSession(context);
		try {
			database.openRead();
			cachedFolder = database.getFolder(albumName);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return cachedFolder;
	}

	/*
	 * Action done on action menu click
	 */
	@Override
	public void onActionItemClick(ActionMenuItem actionMenuItem) {

		// Each case clears lockOnPause before starting the next screen and finishing, so onPause
		// does not redirect to the login screen.
		switch (actionMenuItem.getItemId()) {
		case 1:
			AppState.lockOnPause = false;
			startActivity(new Intent(this, MiscellaneousImportActivity.class));
			finish();
			break;
		case 2:
			// WebServerServiceActivity is used only when the server is not disabled and Wi-Fi is
			// both enabled and connected; any other combination opens WebServerActivity.
			if (!AppState.isServerDisabled(this) && AppState.isWifiEnabled(this)
					&& AppState.isWifiConnected(this)) {
				AppState.lockOnPause = false;
				AppState.webServerCaller = this;
				startActivity(new Intent(this, WebServerServiceActivity.class));
				finish();
			} else {
				AppState.lockOnPause = false;
				AppState.webServerCaller = this;
				startActivity(new Intent(this, WebServerActivity.class));
				finish();
			}
			break;
		case 3:
			AppState.lockOnPause = false;
			AppState.browserCaller = this;
			startActivity(new Intent(this, SecureBrowserActivity.class));
			finish();
			break;
		}
	}

	/**
	 * Save changes to the database
	 *
	 * @param item
	 * @param newFilePath
	 * @param albumId
	 */
	public void saveItemLocation(ImportFileItem item, String newFilePath,
			int albumId) {

		// The item is changed in memory before the write, so it keeps the new path and folder id
		// even if updateItem throws.
		item.setPath(newFilePath);
		item.setFolderId(albumId);
		try {
			dbHelper.openWrite();
			dbHelper.updateItem(item);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * A new adapter is built on every call, with the select-all flag passed as false.
	 */
	void refreshList(boolean isEditMode) {
		listAdapter = new MiscItemAdapter(this,
				android.R.layout.simple_list_item_1, miscItems, isEditMode, false);
		miscellaneousList.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets every row's flag to b, then rebuilds the adapter in edit mode, passing b as the
	 * select-all flag.
	 */
	public void setAllSelected(boolean b) {

		if (b) {
			for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {

				item.setSelected(true);
			}
		} else {
			for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
				item.setSelected(false);
			}
		}

		listAdapter = new MiscItemAdapter(this,
				android.R.layout.simple_list_item_1, miscItems, true, b);
		miscellaneousList.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();

	}

	public void onAddMiscellaneousMenuClick(View view) {
		toggleActionMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_miscellaneous);

		// Locking is armed on entry; every deliberate navigation away clears it first.
		AppState.lockOnPause = true;
		AppState.currentActivity = this;
		AppState.activityPaused = false;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// At most one dialog is shown, for the first of isBusy, isLoading, isProcessing and
		// isWaiting that is set, and any exception from showing it is ignored.
		if (AppState.isBusy) {

			try {
				showBusyDialog();
			} catch (Exception ex) {
			}
		} else if (AppState.isLoading) {
			try {
				showLoadingDialog();
			} catch (Exception ex) {
			}
		} else if (AppState.isProcessing) {
			try {
				showLoadingDialog();
			} catch (Exception ex) {

			}
		} else if (AppState.isWaiting) {
			try {
				showPleaseWaitDialog();
			} catch (Exception ex) {
			}
		}

		/*
		 * Create move dialog
		 */
		moveDialog = new Dialog(this, R.style.FullHeightDialog);
		moveDialog.setContentView(R.layout.move_customlistview);

		// The menu shows up to six items in three columns and hides itself when an item is picked.
		actionMenu = new ActionMenu2(this, this, this.getLayoutInflater());
		actionMenu.setHideOnSelect(true);
		actionMenu.setColumns(3);
		actionMenu.setMaxItems(6);

		populateActionMenu();

		// The current folder is resolved by AppState.selectedFolder, and its id, name and path
		// seed folderId, folderName and folderPath.
		MiscellaneousFolderTable database = new MiscellaneousFolderTable(this);
		database.openRead();
		MiscellaneousFolderInfo info = database.getFolder(AppState.selectedFolder);
		database.close();
		folderId = info.getId();
		folderName = info.getName();
		folderPath = info.getPath();

		rootPath = folderPath;
		addButton = (Button) findViewById(R.id.btnAddMiscellaneousMenu);

		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		defaultLayout = (LinearLayout) findViewById(R.id.ll_default);

		folderNameView = (TextView) findViewById(R.id.textfoldername);

		folderNameView.setText(folderName);

		folderNameView.setSelected(true);
		folderNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		folderNameView.setSingleLine(true);

		miscellaneousList = (ListView) findViewById(R.id.miscellaneousListView);

		showHideLayout = (LinearLayout) findViewById(R.id.ll_MiscellaneousShowHide);
		showHideLayout.setVisibility(View.INVISIBLE);
		editToggle = (ToggleButton) findViewById(R.id.buttonEditMiscellaneous);
		editToggle.setOnClickListener(new EditToggleListener(this));

		selectAllToggle = (ToggleButton) findViewById(R.id.edit_btnselectallmicellaneous);
		selectAllToggle.setOnClickListener(new SelectAllListener2(this));

		// Dismisses any dialog opened above from the AppState flags before opening the one that
		// stays up while LoadThread runs.
		dismissProgressDialog();
		showProgressDialog();
		LoadThread load = new LoadThread(this);
		load.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key toggles the action menu; Back first closes the menu, then leaves edit mode,
		// and only otherwise returns to the folder list.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleActionMenu();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (actionMenu.isShowing()) {
				actionMenu.hide();
				return true;
			} else if (editToggle.isChecked()) {
				refreshList(false);
				inEditMode = false;
				defaultLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.INVISIBLE);
				showHideLayout.setVisibility(View.INVISIBLE);
				addButton.setVisibility(View.VISIBLE);
				editToggle.setChecked(false);
				return true;
			} else {

				AppState.lockOnPause = false;
				startActivity(new Intent(this,
						MiscellaneousFolderActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onMiscellaneousDeleteClick(View view) {

		if (hasSelectedItems()) {

			final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_confirmation_message_box);
			alertDialog.setCancelable(true);

			// Adds the selected rows to selectedCount to build the message; a session is opened
			// and closed around the count.
			ImportSession dbHelper1 = new ImportSession(this);
			dbHelper1.openWrite();

			for (ImportFileItem item : (ArrayList<ImportFileItem>) miscItems) {
				if (item.isSelected()) {
					selectedCount++;
				}
			}
			dbHelper1.close();

			// With 2 rows selected and selectedCount at 0, the text reads "Are you sure you want
			// to delete 2 file(s)?".
			String msg = "Are you sure you want to delete " + selectedCount
					+ " file(s)?";

			TextView message = (TextView) alertDialog
					.findViewById(R.id.tvmessagedialogtitle);
			message.setText(msg);

			// Reset so that deleteSelectedFiles, run from the Yes listener, counts from zero.
			selectedCount = 0;

			Button yesbtn, nobtn;
			yesbtn = (Button) alertDialog.findViewById(R.id.bmessageDialogYes);
			yesbtn.setOnClickListener(new DeleteConfirmYesListener(this, alertDialog));

			nobtn = (Button) alertDialog.findViewById(R.id.bmessageDialogNo);
			nobtn.setOnClickListener(new DeleteConfirmNoListener(this, alertDialog));

			alertDialog.show();

		} else {
			final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_alert_message_box);
			alertDialog.setCancelable(true);

			TextView message = (TextView) alertDialog
					.findViewById(R.id.tvAlertMessage);
			message.setText(R.string.alert_dialog_doc_delete);

			Button button = (Button) alertDialog
					.findViewById(R.id.bmessageDialogOK);
			button.setOnClickListener(new DeleteAlertOkListener3(this,
					alertDialog));
			alertDialog.show();
		}
	}

	public void onMiscellaneousMoveClick(View view) {

		/*
		 * Load the folders available as move targets
		 */
		dbHelper = new ImportSession(context);
		dbHelper.openWrite();
		targetFolders = dbHelper.getFolderNames(folderId);

		if (hasSelectedItems() == false) {

			final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_alert_message_box);
			alertDialog.setCancelable(true);

			TextView message = (TextView) alertDialog
					.findViewById(R.id.tvAlertMessage);
			message.setText(R.string.alert_dialog_mus_move);

			Button button = (Button) alertDialog
					.findViewById(R.id.bmessageDialogOK);
			button.setOnClickListener(new MoveDialogOkListener(this, alertDialog));

			alertDialog.show();

		} else {

			// With selected rows, the picker opens only if at least one target folder name was
			// returned; otherwise the no-target alert is shown.
			if (targetFolders.length > 0) {
				openFolderPicker();

			} else {
				final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
				alertDialog.setContentView(R.layout.activity_alert_message_box);
				alertDialog.setCancelable(true);

				TextView message = (TextView) alertDialog
						.findViewById(R.id.tvAlertMessage);
				message.setText(R.string.alert_dialog_micel_move_noplaylist);

				Button button = (Button) alertDialog
						.findViewById(R.id.bmessageDialogOK);
				button.setOnClickListener(new NoPlaylistOkListener(this, alertDialog));

				alertDialog.show();

			}
		}
	}

	public void onMiscellaneousUnHideClick(View view) {

		if (hasSelectedItems() == false) {

			final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
			alertDialog.setContentView(R.layout.activity_alert_message_box);
			alertDialog.setCancelable(true);

			TextView message = (TextView) alertDialog
					.findViewById(R.id.tvAlertMessage);
			message.setText(R.string.alert_dialog_doc_unhide);

			Button button = (Button) alertDialog
					.findViewById(R.id.bmessageDialogOK);
			button.setOnClickListener(new UnhideAlertOkListener3(this, alertDialog));

			alertDialog.show();

		} else {

			collectSelectedPaths();

			// Compare free space with the space occupied by selected files
			if (AppState.getAvailableStorage() > AppState.getTotalFileSize(selectedPaths)) {

				final Dialog alertDialog = new Dialog(this, R.style.FullHeightDialog);
				alertDialog
						.setContentView(R.layout.activity_confirmation_message_box);
				alertDialog.setCancelable(true);

				String msg = "Are you sure you want to unhide " + selectedCount
						+ " file(s)?";

				TextView message = (TextView) alertDialog
						.findViewById(R.id.tvmessagedialogtitle);
				message.setText(msg);

				// Reset after the message is built so the unhide loop counts from zero.
				selectedCount = 0;

				Button yesbtn, nobtn;
				yesbtn = (Button) alertDialog
						.findViewById(R.id.bmessageDialogYes);
				yesbtn.setOnClickListener(new UnhideConfirmYesListener(this,
						alertDialog));

				nobtn = (Button) alertDialog.findViewById(R.id.bmessageDialogNo);
				nobtn.setOnClickListener(new UnhideConfirmNoListener(this, alertDialog));

				alertDialog.show();

			} else {

				Toast.makeText(MiscellaneousActivity.this,
						R.string.StorageLess_error, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onPause() {

		AppState.activityPaused = true;
		// The progress dialog is dismissed and pending handler work is dropped before the activity
		// may finish below.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		handler.removeCallbacksAndMessages(null);

		// The screen locks only when lockOnPause is set and keepUnlocked is not; the login screen
		// is started unless it is already showing, and the activity finishes in both cases.
		if (AppState.lockOnPause) {
			if (!AppState.keepUnlocked) {

				AppState.currentActivity = this;

				if (!AppState.loginShowing) {
					startActivity(new Intent(getApplicationContext(),
							LoginActivity.class));
				}
				finish();
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

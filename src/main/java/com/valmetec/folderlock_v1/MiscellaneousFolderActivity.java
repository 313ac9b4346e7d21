/*
 * Lists the miscellaneous folders and handles adding, renaming and deleting them. loadFolders
 * reloads folderItems and rebuilds the list adapter, and every change path calls it again so list
 * positions match the stored folders. Row popups reach handleAlbumAction through show_Dialog with
 * the clicked view and row position; delete removes the database record and the folder's files,
 * while rename asks for a name and calls renameFolder. saveNewFolder reads the folderName field,
 * so it must be set before that call. Back clears lockOnPause and returns to FeaturesActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.miscellaneous.FolderListItemClickListener;
import com.valmetec.folderlock_v1.adapters.MiscellaneousFolderNameAdapter;
import com.valmetec.folderlock_v1.data.access.MiscellaneousFolderTable;
import com.valmetec.folderlock_v1.entities.MiscellaneousFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;

import java.io.File;
import java.util.ArrayList;

import app.StorageUtils;

/**
 * Lists the miscellaneous folders from MiscellaneousFolderTable and locks to login on pause, the same way
 * the miscellaneous files screen does.
 */
public class MiscellaneousFolderActivity extends Activity {

	final Context context = this;

	ListView folderListView;

	/**
	 * Raw list of MiscellaneousFolderInfo, indexed by list position in handleAlbumAction.
	 */
	ArrayList folderItems;
	/**
	 * Read by saveNewFolder for both the stored name and the folder path; it must be set before
	 * that call.
	 */
	String folderName;

	private MiscellaneousFolderTable database;

	private MiscellaneousFolderNameAdapter folderAdapter;

	/** Sort orders of the folder list, by ordinal (MiscellaneousFolderDatabase, MiscellaneousFolderDAL). */
	public enum AlbumSortOrder { Time, Name }

	public enum SortBy { Time, Name }

	public void saveNewFolder() {

		MiscellaneousFolderInfo newAlbum = new MiscellaneousFolderInfo();
		newAlbum.setName(folderName);

		// The path is StoragePaths.storageRoot, a slash, then miscFolderPrefix directly followed
		// by the name, e.g. name "Work" gives storageRoot + "/" + miscFolderPrefix + "Work".
		newAlbum.setPath(StoragePaths.storageRoot + "/"
				+ StoragePaths.miscFolderPrefix + folderName);

		MiscellaneousFolderTable database = new MiscellaneousFolderTable(context);
		// Failures are only printed, and the list is not reloaded here.
		try {

			database.openWrite();
			database.addFolder(newAlbum);

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	public void loadFolders() {
		// Rebuilds the adapter over the fresh list on every call; errors are printed and the
		// session is closed in finally.
		database = new MiscellaneousFolderTable(context);
		try {
			database.openRead();
			folderItems = (ArrayList) database.getFolders();
			folderAdapter = new MiscellaneousFolderNameAdapter(context,
					android.R.layout.simple_list_item_1, folderItems);
			folderListView.setAdapter(folderAdapter);

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_folder_miscellaneous);

		AppState.lockOnPause = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		folderListView = (ListView) findViewById(R.id.miscellaneousfolderListView);
		Button btnTitleBarAlbums = (Button) findViewById(R.id.btnAddMiscellaneousfolder);
		btnTitleBarAlbums.setOnClickListener(new MiscellaneousAddFolderClickListener(this));

		folderListView.setOnItemClickListener(new FolderListItemClickListener(this));

		// Cloud button
		ImageView syncImageView = (ImageView) findViewById(R.id.ivcloud);
		syncImageView.setOnClickListener(new MiscellaneousCloudTabClickListener(this));

		loadFolders();
	}

	@Override
	protected void onPause() {

		// Unlike the files screen, there is no keepUnlocked check: whenever lockOnPause is set,
		// the login screen is started with FLAG_ACTIVITY_CLEAR_TOP unless already showing, and
		// this activity finishes.
		if (AppState.lockOnPause) {

			AppState.currentActivity = this;
			if (!AppState.loginShowing) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// lockOnPause is cleared first so the onPause triggered by finish does not open the login
		// screen; the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppState.lockOnPause = false;
			Intent intent = new Intent(getApplicationContext(),
					FeaturesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Rename or delete of a folder's popup (AlbumAdapter, MiscellaneousFolderListAdapter): the clicked view tells which.
	 */
	public void handleAlbumAction(View v, int position) {
		// The position must index the folderItems loaded by the latest loadFolders call.
		final MiscellaneousFolderInfo album = (MiscellaneousFolderInfo) folderItems.get(position);
		if (v.getId() == R.id.tv_AlbumDelete) {
			MiscellaneousFolderDatabase folderDatabase = new MiscellaneousFolderDatabase(context);
			folderDatabase.openWritable();
			// The database record is removed before the folder's files are deleted through
			// StorageUtils, then the list is reloaded.
			folderDatabase.deleteFolder(album.getId());
			StorageUtils.deleteFile(album.getPath());
			loadFolders();
		} else if (v.getId() == R.id.tv_AlbumRename) {
			final EditText nameField = new EditText(context);
			nameField.setText(album.getName());
			new AlertDialog.Builder(context)
					.setView(nameField)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							renameFolder(album, nameField.getText().toString());
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		}
	}

	public void show_Dialog(View v, int position) {
		handleAlbumAction(v, position);
	}

	/**
	 * Moves the folder to its new name and stores the new name and location of the folder and its files.
	 */
	void renameFolder(MiscellaneousFolderInfo album, String newName) {
		File oldDir = new File(album.getPath());
		File newDir = new File(oldDir.getParentFile(), newName);
		// Returns without touching the database for an empty name, an existing target or a failed
		// directory rename; if the old directory does not exist, only the stored name and location
		// change, e.g. /x/A renamed to B is stored as /x/B.
		if (newName.length() == 0 || newDir.exists() || (oldDir.exists() && !oldDir.renameTo(newDir)))
			return;
		MiscellaneousFolder folder = new MiscellaneousFolder();
		folder.setId(album.getId());
		folder.setName(newName);
		folder.setLocation(newDir.getAbsolutePath());
		MiscellaneousFolderDatabase folderDatabase = new MiscellaneousFolderDatabase(context);
		folderDatabase.openWritable();
		folderDatabase.updateFolder(folder);
		loadFolders();
	}
}

/*
 * Finds audio files on the device and imports the user's choice into the app's audio directory.
 * onCreate shows a progress dialog and starts FileScanThread, which fills allFiles and folderPaths
 * and then sends message 0 to MessageHandler2 on the main looper. That handler lists the first
 * folder. Choosing a folder in the spinner rebuilds folderFiles from allFiles, and selection,
 * select-all and import act only on folderFiles. The import button checks for a selection and for
 * free space, then runs ImportThread3, whose message 1 returns to AudioActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmetec.folderlock_v1.adapters.AudioListAdapter;
import com.valmetec.folderlock_v1.data.database.AudioImporter;
import com.valmetec.folderlock_v1.entities.AudioTrack;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddAudioActivity extends Activity {
	/**
	 * Every AudioTrack found by the scan, across all folders; written by FileScanThread before it
	 * sends message 0.
	 */
	ArrayList allFiles = new ArrayList();
	/**
	 * The tracks of the folder now shown; FolderSelectListener replaces it with a new list on each
	 * selection.
	 */
	ArrayList folderFiles = new ArrayList();
	/**
	 * Rebuilt by hasSelection and used only for the free-space check.
	 */
	private ArrayList selectedPaths = new ArrayList();

	/**
	 * Set by countSelected just before the import starts.
	 */
	int selectedCount = 0;

	ListView fileListView;
	AudioListAdapter adapter;
	Button selectAllButton;
	Button importButton;
	Spinner folderSpinner;

	/**
	 * Static, so both show methods, the handler and onPause all reach the one dialog currently
	 * open.
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * Distinct parent directories of the scanned files, in the order first seen; backs the
	 * spinner.
	 */
	ArrayList folderPaths = new ArrayList();

	/**
	 * Bound to the main looper so the worker threads can hand results to the UI thread.
	 */
	Handler handler = new MessageHandler2(this);
	/**
	 * Which way the next select-all press goes; the button image shows that action.
	 */
	private boolean allSelected = false;

	/**
	 * Fills folderFiles with tracks from the first folder only. The test is an equality test, so
	 * only files directly in that folder match.
	 */
	final void populateFolderSpinner() {
		// folderPaths.get(0) needs at least one folder; MessageHandler2 calls this only when
		// folderPaths is not empty.
		for (int j = 0; j < this.allFiles.size(); j++) {
			if (((String) this.folderPaths.get(0))
					.equals(((AudioTrack) this.allFiles.get(j)).getFile()
							.getParent())) {
				this.folderFiles.add((AudioTrack) this.allFiles.get(j));
			}
		}
		this.folderSpinner.setAdapter(new FolderSpinnerAdapter(this, this,
				R.layout.contact_custom_spinner, this.folderPaths));
	}

	/**
	 * Counts only the tracks of the shown folder.
	 */
	private void countSelected() {
		this.selectedCount = 0;
		for (int i = 0; i < this.folderFiles.size(); i++) {
			if (((AudioTrack) this.folderFiles.get(i)).isSelected()) {
				this.selectedCount += 1;
			}
		}
	}

	/**
	 * Runs on FileScanThread; only files with the extensions mp3, wav or m4a are asked for.
	 */
	final void loadAudioFiles() {

		FileScanner scanner = new FileScanner();
		ArrayList scannedFiles = scanner.scanFiles(new String[] { "mp3", "wav",
				"m4a" });

		for (File file : (ArrayList<File>) scannedFiles) {
			AudioTrack audioFile = new AudioTrack();
			audioFile.setFile(file);
			audioFile.setName(file.getName());
			audioFile.setPath(file.getAbsolutePath());
			audioFile.setPath(AppState.defaultFolder);
			audioFile.setSelected(Boolean.valueOf(false));

			this.allFiles.add(audioFile);
			// Adds each parent once. Files in /m/a, /m/b and /m/a give the folders [/m/a, /m/b].
			if ((this.folderPaths.size() <= 0)
					|| (!this.folderPaths.contains(file.getParent())))
				this.folderPaths.add(file.getParent());
		}
	}

	/**
	 * Returns true if any file in the current folder is selected. selectedPaths then holds the
	 * absolute path of every selected file, and the space check measures them all.
	 */
	private boolean hasSelection() {
		boolean result = false;
		// Cleared first so paths from an earlier press are not counted again.
		this.selectedPaths.clear();
		for (int i = 0; i < this.folderFiles.size(); i++) {
			if (((AudioTrack) this.folderFiles.get(i)).isSelected()) {
				this.selectedPaths
						.add(((AudioTrack) this.folderFiles.get(i)).getFile().getAbsolutePath());
				result = true;
			}
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void toggleSelectAll() {
		if (this.allSelected) {
			for (int j = 0; j < this.folderFiles.size(); j++) {
				((AudioTrack) this.folderFiles.get(j))
						.setSelected(Boolean.valueOf(false));
			}
			this.allSelected = false;
			if (AppState.isTabTheme(getApplicationContext()))
				this.selectAllButton
								.setBackgroundResource(R.drawable.tab_btn_selectall);
			else if (AppState.isTab2Theme(getApplicationContext())) {
				this.selectAllButton
								.setBackgroundResource(R.drawable.tab2_btn_selectall);
			} else {
				this.selectAllButton
								.setBackgroundResource(R.drawable.btn_selectall_contact);
			}
		} else {
			for (int k = 0; k < this.folderFiles.size(); k++) {
				((AudioTrack) this.folderFiles.get(k))
						.setSelected(Boolean.valueOf(true));
			}
			this.allSelected = true;
			if (AppState.isTabTheme(getApplicationContext())) {
				this.selectAllButton
								.setBackgroundResource(R.drawable.tab_btn_unselect);
			} else if (AppState.isTab2Theme(getApplicationContext())) {
				this.selectAllButton
								.setBackgroundResource(R.drawable.tab2_btn_unselect);
			} else {
				this.selectAllButton
								.setBackgroundResource(R.drawable.btn_unselect);
			}
		}
	}

	/**
	 * The four-argument ProgressDialog.show makes an indeterminate dialog that the user cannot
	 * cancel.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog
				.show(this, null,
						"Please be patient... this may take a few moments...",
						true);
	}

	private void showLoadingDialog() {
		progressDialog = ProgressDialog
				.show(this, null,
						"Please be patient... this may take a few moments...",
						true);
	}

	/**
	 * Null check because no dialog may have been shown yet.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Runs on ImportThread3. isImporting stays true until MessageHandler2 receives message 1. An
	 * IOException propagates to the thread, which still sends that message.
	 */
	public void importSelectedAudio() throws IOException {
		AppState.isImporting = true;

		AudioImporter importer = new AudioImporter(
				this);
		importer.open();

		for (int i = 0; i < this.folderFiles.size(); i++) {
			AudioTrack audioFile = (AudioTrack) this.folderFiles.get(i);
			if (audioFile.isSelected()) {

				// Each destination is placed under the app's audio directory,
				// StoragePaths.baseDirectory plus audioSubDirectory.
				File dstFile = FileUtils.resolveDestination(
						this,
						audioFile.getFile(),
						new File(StoragePaths.baseDirectory
								+ StoragePaths.audioSubDirectory));
				importer.importTrack(audioFile, dstFile);
			}
		}

		importer.close();
	}

	/**
	 * Three outcomes: no selection shows a message, too little space shows another, and otherwise
	 * the import starts in the background.
	 */
	public void btnImportMusicClick(View view) {

		if (!hasSelection()) {
			Dialog numberDialog = new Dialog(this, R.style.FullHeightDialog);
			numberDialog.setContentView(R.layout.activity_alert_message_box);
			numberDialog.setCancelable(true);

			TextView alertMessage = (TextView) numberDialog
					.findViewById(R.id.tvAlertMessage);
			alertMessage.setText(R.string.alert_dialog_mus_import);

			Button okButton = (Button) numberDialog
					.findViewById(R.id.bmessageDialogOK);

			okButton.setOnClickListener(new NoSelectionOkListener(this,
					numberDialog));
			numberDialog.show();
		} else if (AppState.getSelectedSize(this.selectedPaths) < AppState
				.getAvailableSpace()) {
			countSelected();
			// The dialog is shown before the thread starts, so message 1 always has a dialog to
			// dismiss.
			showLoadingDialog();
			new ImportThread3(this)
					.start();
		} else {

			Dialog htmlDialog = new Dialog(this, R.style.FullHeightDialog);
			htmlDialog.setContentView(R.layout.activity_alert_message_box);
			htmlDialog.setCancelable(true);

			TextView alertMessage = (TextView) htmlDialog
					.findViewById(R.id.tvAlertMessage);
			alertMessage.setText("You have not enough space to import music file(s)");

			Button okButton = (Button) htmlDialog
					.findViewById(R.id.bmessageDialogOK);

			okButton.setOnClickListener(new NotEnoughSpaceOkListener(this,
					htmlDialog));

			htmlDialog.show();
		}
	}

	/**
	 * A new adapter is set so the list redraws with the changed selection flags.
	 */
	public void btnSelectAllonClick(View view) {
		toggleSelectAll();

		this.adapter = new AudioListAdapter(this,
				android.R.layout.simple_list_item_1, this.folderFiles);

		this.fileListView.setAdapter(this.adapter);

		this.adapter.notifyDataSetChanged();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addaudio);

		AppState.loginCheckEnabled = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.fileListView = ((ListView) findViewById(R.id.musicaddListView));
		this.importButton = ((Button) findViewById(R.id.btnImportMusic));
		this.selectAllButton = ((Button) findViewById(R.id.btnSelectAll));
		this.folderSpinner = ((Spinner) findViewById(R.id.spinner_add_audio));

		// Set over the still empty folderPaths; populateFolderSpinner sets a fresh adapter once
		// the scan fills it.
		this.folderSpinner.setAdapter(new FolderSpinnerAdapter(this, this,
				R.layout.contact_custom_spinner, this.folderPaths));

		this.folderSpinner.setOnItemSelectedListener(new FolderSelectListener(
				this));

		// Shown before the scan starts so the handler's dismiss on message 0 closes it.
		showProgressDialog();
		new FileScanThread(this).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the login check so onPause does not send the user to LoginActivity while
		// navigating back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.loginCheckEnabled = false;
			startActivity(new Intent(this, AudioActivity.class));
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {

		// Dismissed here because a dialog still open when the activity goes away would outlive its
		// window.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}

		// Drops only messages already queued; a worker thread that finishes later still posts its
		// message.
		this.handler.removeCallbacksAndMessages(null);

		// Any pause while the login check is on finishes this screen; LoginActivity opens only if
		// the user is not logged in.
		if (AppState.loginCheckEnabled) {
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

	protected void onResume() {
		super.onResume();
	}

	/** What 0: the device scan is done, list the first folder. What 1: the import is done. */
	static class MessageHandler2 extends Handler {
		private final AddAudioActivity activity;

		MessageHandler2(AddAudioActivity activity) {
			// Tied to the main looper, so handleMessage runs on the UI thread whichever thread
			// sends.
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Both messages end a background task, so the progress dialog is closed in either
			// case.
			activity.dismissProgressDialog();
			if (msg.what == 0) {
				if (!activity.folderPaths.isEmpty()) {
					activity.populateFolderSpinner();
				}
				activity.adapter = new AudioListAdapter(activity, android.R.layout.simple_list_item_1, activity.folderFiles);
				activity.fileListView.setAdapter(activity.adapter);
			} else {
				// Cleared before the finishing check so the flag is reset even when the activity
				// is already closing.
				AppState.isImporting = false;
				// No navigation from an activity that is already finishing.
				if (activity.isFinishing()) {
					return;
				}
				AppState.loginCheckEnabled = false;
				activity.startActivity(new Intent(activity, AudioActivity.class));
				activity.finish();
			}
		}
	}

	/** Scans the device for audio files off the main thread. */
	static class FileScanThread extends Thread {
		private final AddAudioActivity activity;

		FileScanThread(AddAudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Message 0 is sent only after loadAudioFiles returns, so the handler sees the
			// complete lists.
			activity.loadAudioFiles();
			activity.handler.sendEmptyMessage(0);
		}
	}

	/** Imports the selected files off the main thread. */
	static class ImportThread3 extends Thread {
		private final AddAudioActivity activity;

		ImportThread3(AddAudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The failure is only printed; message 1 is still sent so the dialog closes and the
			// user leaves the screen.
			try {
				activity.importSelectedAudio();
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(1);
		}
	}

	/** The device folders holding audio files. */
	static class FolderSpinnerAdapter extends android.widget.ArrayAdapter<String> {
		/**
		 * Only the context and folder list are passed on; the layout used is
		 * android.R.layout.simple_spinner_item.
		 */
		FolderSpinnerAdapter(AddAudioActivity activity, android.content.Context context, int resource, java.util.List<String> folders) {
			super(context, android.R.layout.simple_spinner_item, folders);
		}
	}

	/** Lists the audio files of the folder picked in the spinner. */
	static class FolderSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
		private final AddAudioActivity activity;

		FolderSelectListener(AddAudioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
			String folder = (String) activity.folderPaths.get(position);
			activity.folderFiles = new ArrayList();
			for (AudioTrack track : (ArrayList<AudioTrack>) activity.allFiles) {
				if (folder.equals(track.getFile().getParent())) {
					activity.folderFiles.add(track);
				}
			}
			activity.adapter = new AudioListAdapter(activity, android.R.layout.simple_list_item_1, activity.folderFiles);
			activity.fileListView.setAdapter(activity.adapter);
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}

	/** Closes a message dialog. */
	static class NoSelectionOkListener implements View.OnClickListener {
		/**
		 * Only the dialog is kept; the activity argument is not stored.
		 */
		private final Dialog dialog;

		NoSelectionOkListener(AddAudioActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Behaves like its parent and is used for the free-space dialog.
	 */
	static class NotEnoughSpaceOkListener extends NoSelectionOkListener {
		NotEnoughSpaceOkListener(AddAudioActivity activity, Dialog dialog) {
			super(activity, dialog);
		}
	}
}

/*
 * Builds the list once in onCreate from a device-wide scan, then copies the checked files into app
 * storage and records each copy in the voice memo database. The adapter is handed the activity's
 * own voiceMemos list, and importVoiceMemos reads the choice back from those same items. Whatever
 * checks a row must therefore set isSelected on its VoiceMemoItem.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.valmetec.folderlock_v1.adapters.VoiceMemoImportListAdapter;
import com.valmetec.folderlock_v1.data.database.AudioLoader;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;
import com.valmetec.folderlock_v1.utilities.FileScanner;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists audio files on the device and imports the checked ones as voice memos.
 */
public class AddVoiceMemoActivity extends Activity {
	ListView voiceMemoListView;
	VoiceMemoImportListAdapter voiceMemoAdapter;
	/**
	 * Raw list of VoiceMemoItem, shared by reference with the adapter.
	 */
	ArrayList voiceMemos = new ArrayList();
	
	/**
	 * Appends without clearing, so a second call would list every file twice.
	 */
	private void loadVoiceMemos(){
		FileScanner fileScanner = new FileScanner();
		// Only these audio extensions are offered as voice memos.
		ArrayList voicememofileslist = fileScanner.getFiles(new String[]{"ogg","mkv","flac","wav","3gp"});
		Iterator voicememofiles = voicememofileslist.iterator();
		VoiceMemoItem voiceMemoObj;
		while(voicememofiles.hasNext()){
			File voiceFile = (File)voicememofiles.next();
			voiceMemoObj = new VoiceMemoItem();
			voiceMemoObj.setFile(voiceFile);
			voiceMemoObj.setName(voiceFile.getName());
			voiceMemoObj.setPath(voiceFile.getAbsolutePath());
			// Every file starts unchecked; nothing is imported unless the user checks it.
			voiceMemoObj.setSelected(false);
			voiceMemos.add(voiceMemoObj);
		}
		voiceMemoAdapter = new VoiceMemoImportListAdapter(AddVoiceMemoActivity.this, android.R.layout.simple_list_item_1, this.voiceMemos);
		this.voiceMemoListView.setAdapter(voiceMemoAdapter);
	}
	/**
	 * Runs on the UI thread, so a large selection blocks the screen until the copies finish.
	 */
	public void importVoiceMemos() throws IOException
	{
		AudioLoader voiceMemoDbHelper = new AudioLoader(this);
		// One writable connection serves the whole loop and is closed after it.
		voiceMemoDbHelper.openWritable();
		for(Iterator i = voiceMemos.iterator();i.hasNext();)
		{
			VoiceMemoItem obj = (VoiceMemoItem) i.next();
			boolean check = obj.isSelected();
			if(check){
				// All memos go to one fixed folder; there is no per-folder subpath here.
				File outputDirectory = new File(getFilesDir() + "/garvibex/");
				// importFile returns the copy's path, and that path, not the source path, is what
				// the database records. An IOException ends the loop, skips closeDatabase and the
				// return to the list, and leaves through btnImportVoiceMemoClick.
				String newPath = FileUtils.importFile(this, obj.getFile(),outputDirectory);
				voiceMemoDbHelper.addVoiceMemo(obj, newPath);
			}
		}
		voiceMemoDbHelper.closeDatabase();
		// After import the user is always taken back to the memo list, even when nothing was
		// selected.
		Intent intent = new Intent(AddVoiceMemoActivity.this,VoiceMemoActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Public with a single View parameter, the signature an android:onClick attribute in the
	 * layout needs.
	 */
	public void btnImportVoiceMemoClick(View view) throws IOException
	{
		importVoiceMemos();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addvoicememo);
		// Keeps the display on while this screen is in front, so the device does not sleep during
		// a long import.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		voiceMemoListView = (ListView) findViewById(R.id.voicememoaddListView);
		loadVoiceMemos();
	}
	/* Press Back Button  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
		 // This screen never arms the lock flag, so Back only returns to the memo list.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
				
	    			Intent intent = new Intent(AddVoiceMemoActivity.this,VoiceMemoActivity.class);
	    			startActivity(intent);
	    			finish();
			}
			// Back still reaches super.onKeyDown after the memo list is started and this screen is
			// finished.
			return super.onKeyDown(keyCode, event);
	    }
}

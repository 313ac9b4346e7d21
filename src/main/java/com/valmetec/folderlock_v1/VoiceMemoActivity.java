/*
 * Loads voice memos from AudioLoader into a ListView and switches between a play mode, where a tap
 * opens ActivityVoicePlayer, and an edit mode with check boxes, select-all and a delete/unhide
 * bar. Selection state lives on the VoiceMemoItem objects themselves: the listeners flip it, and
 * the adapter is rebuilt or notified to redraw. Every planned exit clears lockOnPause before
 * starting the next screen, because onPause otherwise treats the pause as leaving and opens
 * LoginActivity. Deleting and unhiding change the disk and the database, then restart this
 * activity instead of refreshing the list.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.actionmenu.ActionItem;
import com.valmetec.folderlock_v1.actionmenu.ActionListener;
import com.valmetec.folderlock_v1.data.database.AudioLoader;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen listing the stored voice memos, with edit mode for selecting, deleting or unhiding them
 * and an action menu for adding new ones.
 */
public class VoiceMemoActivity extends Activity implements ActionListener{

	/**
	 * This activity is registered as the menu's listener, so taps on its items arrive in
	 * onOptionSelected.
	 */
	com.valmetec.folderlock_v1.actionmenu.ActionMenu actionMenu;
	
	@Override
	public void onOptionSelected(ActionItem item) {
		// Ids are the ones assigned in addMenuItems; each case clears lockOnPause, starts its
		// screen and finishes this one.
		switch (item.getActionId()){
		case 1:
			//Import
			AppState.lockOnPause=false;
			startActivity(new Intent(this,AddVoiceMemoActivity.class));
			finish();
			break;
		case 2:
			//Record
			AppState.lockOnPause=false;
			startActivity(new Intent(this,VoiceMemoRecorderActivity.class));
			finish();
		}
		
	}
	/**
	 * Raw list holding VoiceMemoItem objects. Every loop below casts it back to that type.
	 */
	ArrayList memos;
	/**
	 * Rebuilt from memos by SearchTextWatcher3 on every keystroke; the delete, unhide, count and
	 * select-all loops walk memos, not this list.
	 */
	ArrayList filteredMemos;
	/**
	 * Replaced rather than reused whenever the mode, selection or filter changes; item clicks
	 * notify whichever adapter is current.
	 */
	com.valmetec.folderlock_v1.adapters.VoiceMemoListAdapter adapter;
	ListView voiceMemoList;
	Button selectAllButton;
		/**
		 * Builds the four action menu entries. They are only added while the menu is hidden, and a
		 * failure is shown to the user as an alert rather than thrown.
		 */
		private void addMenuItems() {
			ArrayList<com.valmetec.folderlock_v1.actionmenu.ActionItem> actionItems=new ArrayList<com.valmetec.folderlock_v1.actionmenu.ActionItem>();

			//Add items
			com.valmetec.folderlock_v1.actionmenu.ActionItem nextItem=new com.valmetec.folderlock_v1.actionmenu.ActionItem();
			nextItem.setIcon(R.drawable.btn_save_small);
			// Ids 1 to 4 are the values onOptionSelected switches on.
			nextItem.setActionId(1);
			actionItems.add(nextItem);
			
			nextItem=new com.valmetec.folderlock_v1.actionmenu.ActionItem();
			nextItem.setIcon(R.drawable.btn_save_small);
			nextItem.setActionId(2);
			actionItems.add(nextItem);
						
			nextItem=new com.valmetec.folderlock_v1.actionmenu.ActionItem();
			nextItem.setIcon(R.drawable.btn_save_small);
			nextItem.setActionId(3);
			actionItems.add(nextItem);
			
			nextItem=new com.valmetec.folderlock_v1.actionmenu.ActionItem();
			nextItem.setIcon(R.drawable.btn_edit_delete);
			nextItem.setActionId(4);
			actionItems.add(nextItem);
			if(!actionMenu.isShowing()){
				try{
		actionMenu.addActionItems(actionItems);
				}catch(Exception ex){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	               alertDialogBuilder.setTitle("Error!");
	       	   
	               alertDialogBuilder.setMessage(ex.getMessage());
	               alertDialogBuilder.show();
				}
		}
		}
	
	/**
	 * Reads every memo from the database, repairs file names on disk, then binds the list without
	 * checkboxes.
	 */
	private void loadMemos(){
		com.valmetec.folderlock_v1.data.database.AudioLoader audioLoader=new com.valmetec.folderlock_v1.data.database.AudioLoader(this);
		audioLoader.openReadable();
		// The adapter later holds this same list object, so selection flags set on its items are
		// seen by every loop over memos.
		memos =(ArrayList) audioLoader.getVoiceMemos();
		
		for(int i=0;i<memos.size();i++){
			com.valmetec.folderlock_v1.model.VoiceMemoItem item=(com.valmetec.folderlock_v1.model.VoiceMemoItem) memos.get(i);
			//Rename files that still use '.' to the '#' form
			if(!new File(item.getFilePath()).exists()){
				File oldFile=new File(item.getFilePath().replace("#", "."));
				File latestFile=new File(item.getFilePath());
				// If neither name exists on disk, the item stays listed unchanged.
				if(oldFile.exists())
					oldFile.renameTo(latestFile);
			}
		}
		// false hides the check boxes, matching play mode at start.
		adapter=new com.valmetec.folderlock_v1.adapters.VoiceMemoListAdapter(this, android.R.layout.simple_list_item_1, memos,false);
		voiceMemoList.setAdapter(adapter);
		// The loader stays open until the adapter is set, although the memos were already read
		// above.
		audioLoader.close();
	}	
	
	//Text search
	private EditText searchField;
	private ToggleButton editToggle;
	
	/**
	 * Used to decide which dialog the delete button shows. With no memos, or none selected, this
	 * returns false.
	 */
	private boolean hasSelection(){
		// Casts the raw list; an item that is not a VoiceMemoItem would throw ClassCastException
		// here.
		for(com.valmetec.folderlock_v1.model.VoiceMemoItem item:(ArrayList<com.valmetec.folderlock_v1.model.VoiceMemoItem>)memos){
			if (item.isSelected())
				return true;
		}
		return false;
	}
	/**
	 * Count captured by the last delete press and read by the toast in deleteSelected.
	 */
	private int selectedCount=0;
	/**
	 * Stores the count in a field so that deleteSelected can report it after the dialog closes.
	 */
	private void countSelected(){
		selectedCount=0;
		for(com.valmetec.folderlock_v1.model.VoiceMemoItem item:(ArrayList<com.valmetec.folderlock_v1.model.VoiceMemoItem>)memos){
			if (item.isSelected())
				selectedCount++;
		}
	
		}
	/**
	 * True means the next press selects everything. The flag flips on each press, and the button
	 * image shows the opposite action.
	 */
	private boolean allSelected=true;
	/**
	 * With three memos and allSelected true, one press selects all three and sets the flag false;
	 * the next press clears all three and sets it true again.
	 */
	private void toggleSelectAll(){
		if(allSelected){
			for(com.valmetec.folderlock_v1.model.VoiceMemoItem item:(ArrayList<com.valmetec.folderlock_v1.model.VoiceMemoItem>)memos){
				item.setSelected(true);
			}
			allSelected=false;
			// The button image follows the layout variant: tab, then tab2, then the phone
			// drawable, checked in that order.
			if(AppState.usesTabLayout(getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			else if(AppState.usesTab2Layout(getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
			else
			selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
		}
		else{
			for(com.valmetec.folderlock_v1.model.VoiceMemoItem item:(ArrayList<com.valmetec.folderlock_v1.model.VoiceMemoItem>)memos){
				item.setSelected(false);
			}
			allSelected=true;
			if(AppState.usesTabLayout(getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			else if(AppState.usesTab2Layout(getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			else
			selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);

		}
		// A new adapter is built with checkboxes shown, so the new selection state is drawn.
		adapter=new com.valmetec.folderlock_v1.adapters.VoiceMemoListAdapter(this, android.R.layout.simple_list_item_1, memos,true);
		voiceMemoList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	public void btnSelectAllonClick(View view){
		toggleSelectAll();
	}
	/**
	 * Counting happens here, before the confirm dialog opens. The total shown after deleting is
	 * the count taken at the moment delete was pressed.
	 */
	public void onVoiceMemoDeleteClick(View view){
		// countSelected and hasSelection both walk the full memos list, including items a search
		// has hidden.
		countSelected();
		// No selection shows the one-button alert; otherwise the yes/no confirmation is shown.
		if(!hasSelection()){
		
			final Dialog d=new Dialog(this,R.style.FullHeightDialog);
			d.setContentView(R.layout.activity_alert_message_box);
			// Cancelable, so the back key closes it just as OK does.
			d.setCancelable(true);
			
		 ((TextView)d.findViewById(R.id.tvAlertMessage)).setText(R.string.alert_dialog_item_delete);
		    Button b=(Button)d.findViewById(R.id.bmessageDialogOK);
		
		b.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				 d.dismiss();
			}
		});
		d.show();
		}else {
			final Dialog d=new Dialog(this,R.style.FullHeightDialog);
			d.setContentView(R.layout.activity_confirmation_message_box);
			d.setCancelable(true);
			
			((TextView)d.findViewById(R.id.tvmessagedialogtitle)).setText("Are you sure you want to delete?");
			Button btnyes=(Button)d.findViewById(R.id.bmessageDialogYes);
			Button btnno=(Button)d.findViewById(R.id.bmessageDialogNo);
			btnyes.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Deletion runs before dismiss; deleteSelected itself starts a fresh
					// VoiceMemoActivity and finishes this one.
					deleteSelected();
					 d.dismiss();
					
				}
			});
			btnno.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					 d.dismiss();
				}
			});
			d.show();
		}
	}
	/**
	 * For each selected memo, the file is removed and then its database row. The rows are deleted
	 * even if the file delete fails. The screen is then restarted rather than the list being
	 * refreshed in place.
	 */
	final void deleteSelected(){
		AudioLoader audioLoader=new AudioLoader(this);
		// One writable loader serves every deletion and is closed once after the loop.
		audioLoader.openWritable();
		for(VoiceMemoItem item:(ArrayList<VoiceMemoItem>)memos){
			if (item.isSelected()) {
				//Delete it.
				com.valmetec.folderlock_v1.utilities.FileUtils.deleteFile(item.getFilePath());
				
				//Delete from database
				audioLoader.deleteVoiceMemo(item);
			}
		}
		audioLoader.close();
		// selectedCount comes from the delete press, not from this loop.
		Toast.makeText(this, selectedCount+ " Voice Memo(s) deleted successfully.", Toast.LENGTH_SHORT).show();
		
		//Reload whole screen
		AppState.lockOnPause=false;
		startActivity(new Intent(this,VoiceMemoActivity.class));
		finish();
		
	}
	/**
	 * The title uses the delete string, but OK goes to the unhide listener.
	 */
	public void onVoiceMemoUnHideClick(View view){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
	
		adb.setTitle(R.string.edit_options_delete);//Unhide
		// OK runs unhideSelected; Cancel only dismisses.
		adb.setPositiveButton(R.string.ok, new UnhideOkListener(this));
		adb.setNegativeButton(R.string.cancel, new UnhideCancelListener2(this));
		AlertDialog ad = adb.create();
		ad.show();
	}
	/**
	 * A database row is removed only when unhideFile reports success. Memos that fail to unhide
	 * stay listed.
	 */
	final void unhideSelected()throws IOException{
		// Unlike deleteSelected, no toast reports the result.
		AudioLoader audioLoader=new AudioLoader(this);
		audioLoader.openWritable();
		for(VoiceMemoItem item:(ArrayList<VoiceMemoItem>)memos){
			if (item.isSelected()) {
				//Un hide it.
				if(com.valmetec.folderlock_v1.utilities.FileUtils.unhideFile(this,item.getFilePath(),item.getName())){
					//Delete from database
					audioLoader.deleteVoiceMemo(item);
				}
				
			}
		}
		audioLoader.close();
		//Reload whole screen
		AppState.lockOnPause=false;
		startActivity(new Intent(this,VoiceMemoActivity.class));
		finish();
	}
	/**
	 * Leaves edit mode by clearing every selection and resetting the select-all toggle to its
	 * first state. When called from back, showCheckBoxes is false.
	 */
	private void rebuildList(boolean showCheckBoxes){
		//Change the status
		for(VoiceMemoItem item:(ArrayList<VoiceMemoItem>)memos){
			item.setSelected(false);
		}
		allSelected=true;
		if(AppState.usesTabLayout(getApplicationContext()))
			selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
		else if(AppState.usesTab2Layout(getApplicationContext()))
			selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
		else
		selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
		
		// Called with true, this enters edit mode with every memo unselected.
		adapter=new com.valmetec.folderlock_v1.adapters.VoiceMemoListAdapter(this, android.R.layout.simple_list_item_1, memos,showCheckBoxes);
		voiceMemoList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_memo);
		
		//Check this activity while logout
		AppState.lockOnPause=true;
		//Keep the screen on
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Must be found before any path that sets its background.
		selectAllButton=(Button)findViewById(R.id.btnSelectAll);
		
		//Instantiate the action menu
		actionMenu=new com.valmetec.folderlock_v1.actionmenu.ActionMenu(this, this, getLayoutInflater());
		actionMenu.setHorizontal(true);
		//Set the position
		actionMenu.setPosition(4);
		actionMenu.setOffset(8);
		//Add menu items
		addMenuItems();
				
		// editToggle and the local voiceMemoEditToggle hold the same ToggleButton; the listeners
		// get the local reference.
		editToggle=(ToggleButton)findViewById(R.id.buttonEditVoiceMemo);
		voiceMemoList=(ListView)findViewById(R.id.voiceMemoListView);
		voiceMemoPanel=(LinearLayout)findViewById(R.id.ll_VoiceMemoShowHide);
		// The delete/unhide bar starts hidden; only edit mode shows it.
		voiceMemoPanel.setVisibility(View.INVISIBLE);
		
		ToggleButton voiceMemoEditToggle=(ToggleButton)findViewById(R.id.buttonEditVoiceMemo);
		voiceMemoEditToggle.setOnClickListener(new EditToggleClickListener3(this, voiceMemoEditToggle));
		
		// Registered before loading; the listener reads the toggle at click time, so the order
		// does not matter to it.
		voiceMemoList.setOnItemClickListener(new VoiceMemoItemClickListener(this, voiceMemoEditToggle));
		
		// Must run after voiceMemoList is found, because loadMemos sets its adapter. The edit
		// toggle below depends on memos having been loaded.
		loadMemos();
		
		// An empty list leaves the edit toggle disabled, so edit mode cannot be entered with
		// nothing to select.
		if (memos.size()>0)
			editToggle.setEnabled(true);
		else
			editToggle.setEnabled(false);
		//Text search
		searchField=(EditText)findViewById(R.id.txtvoicememosearch);
		// The watcher reads the same toggle so the filtered list keeps its check boxes while in
		// edit mode.
		searchField.addTextChangedListener(new SearchTextWatcher3(this, editToggle));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: close the menu, then leave edit mode, then go to
		// FeaturesActivity. The first two consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(actionMenu.isShowing()){
				actionMenu.dismiss();
				return true;
			}
			else if(editToggle.isChecked()){
				// rebuildList(false) clears every selection, so leaving edit mode with back drops
				// it.
				rebuildList(false);
				voiceMemoPanel.setVisibility(View.INVISIBLE);
				editToggle.setChecked(false);
				return true;
			}
			else {
				// The third case does not return early; after finishing, the key still goes on to
				// super.onKeyDown.
				AppState.lockOnPause=false;
				startActivity(new Intent(this,FeaturesActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Delete/unhide bar, visible only while the edit toggle is checked.
	 */
	LinearLayout voiceMemoPanel;
	/**
	 * Click handler named in the layout; it opens the recorder directly, as menu option 2 does.
	 */
	public void onMenuClick(View view){
		AppState.lockOnPause=false;
		startActivity(new Intent(this,VoiceMemoRecorderActivity.class));
		finish();
	}
	@Override
	protected void onPause() {
		// Set true in onCreate and cleared before every planned screen change, so reaching this
		// with it true means the user left some other way.
		if (AppState.lockOnPause){
			AppState.lastActivity=this;
			
		// suppressLogin skips only the login screen; the activity is still remembered and
		// finished.
		if (!AppState.suppressLogin){
			startActivity(new Intent(getApplicationContext(),LoginActivity.class));
		}
		finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** Unhides the selected memos. */
	static class UnhideOkListener implements android.content.DialogInterface.OnClickListener {
		private final VoiceMemoActivity activity;

		UnhideOkListener(VoiceMemoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// The IOException is only logged; memos unhidden before the failure have already lost
			// their rows.
			try {
				activity.unhideSelected();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static class UnhideCancelListener2 implements android.content.DialogInterface.OnClickListener {
		UnhideCancelListener2(VoiceMemoActivity activity) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// Dismisses only; no selection or file changes.
			dialog.dismiss();
		}
	}

	/** Switches the list between playing mode and edit mode (check boxes and the delete/unhide bar). */
	static class EditToggleClickListener3 implements OnClickListener {
		private final VoiceMemoActivity activity;
		private final ToggleButton toggle;

		EditToggleClickListener3(VoiceMemoActivity activity, ToggleButton toggle) {
			this.activity = activity;
			this.toggle = toggle;
		}

		@Override
		public void onClick(View v) {
			// The toggle has already flipped when the click arrives, so isChecked gives the new
			// mode; entering and leaving both clear every selection.
			activity.rebuildList(toggle.isChecked());
			activity.voiceMemoPanel.setVisibility(toggle.isChecked() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** In edit mode a row click selects the memo; otherwise it plays the memo. */
	static class VoiceMemoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final VoiceMemoActivity activity;
		private final ToggleButton toggle;

		VoiceMemoItemClickListener(VoiceMemoActivity activity, ToggleButton toggle) {
			this.activity = activity;
			this.toggle = toggle;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the current adapter, which may hold the filtered list; it is the
			// same object as in memos, so delete sees the selection.
			VoiceMemoItem item = (VoiceMemoItem) parent.getItemAtPosition(position);
			if (toggle.isChecked()) {
				// In edit mode the tap only flips the selection and redraws; the screen stays.
				item.setSelected(!item.isSelected());
				activity.adapter.notifyDataSetChanged();
				return;
			}
			// The player gets the memo through the shared track id, set before its screen starts.
			AppState.selectedTrackId = item.getId();
			AppState.lockOnPause = false;
			activity.startActivity(new Intent(activity, ActivityVoicePlayer.class));
			activity.finish();
		}
	}

	/** Shows only the memos whose name contains the search text. */
	static class SearchTextWatcher3 implements android.text.TextWatcher {
		private final VoiceMemoActivity activity;
		private final ToggleButton toggle;

		SearchTextWatcher3(VoiceMemoActivity activity, ToggleButton toggle) {
			this.activity = activity;
			this.toggle = toggle;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both sides are lowercased, so typing "Mem" keeps "memo1" and "Old MEMO"; empty text
			// keeps every named memo, and memos with a null name never match.
			String text = s.toString().toLowerCase();
			activity.filteredMemos = new ArrayList();
			for (VoiceMemoItem item : (ArrayList<VoiceMemoItem>) activity.memos) {
				if (item.getName() != null && item.getName().toLowerCase().contains(text)) {
					activity.filteredMemos.add(item);
				}
			}
			// A new adapter on filteredMemos on every keystroke; its check boxes follow the
			// toggle, so edit mode survives a search.
			activity.adapter = new com.valmetec.folderlock_v1.adapters.VoiceMemoListAdapter(activity,
					android.R.layout.simple_list_item_1, activity.filteredMemos, toggle.isChecked());
			activity.voiceMemoList.setAdapter(activity.adapter);
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
		}
	}
}

/*
 * Shows the settings menu as a ListView of SettingItem entries whose icons follow the current
 * theme. A progress dialog that back cannot cancel appears while a storage transfer is pending.
 * buildSettingItems creates the entries and SettingsAdapter shows them. SettingItemClickListener
 * handles taps and is given the "StorageOption" preferences, and SettingHandler is given this
 * activity. lockActive follows the same rule as the other locked screens: back clears it and
 * returns to FeaturesActivity, while any other pause sends the user to LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;

import com.valmetec.folderlock_v1.adapters.SettingsAdapter;
import com.valmetec.folderlock_v1.entities.SettingItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.util.ArrayList;

public class SettingActivity extends Activity {

	ArrayList<SettingItem> items;
	ListView settingListView;
	SettingsAdapter settingsAdapter;
	SharedPreferences loginPrefs;
	SharedPreferences.Editor loginPrefsEditor;

	/**
	 * Read in onCreate from the "Login" preferences, defaulting to Password when nothing has been
	 * saved yet.
	 */
	String loginOption = "";

	static SharedPreferences obj;
	static SharedPreferences.Editor editor;
	
	boolean isTransferring=false;
	boolean isDialogShown=false;
	
	/**
	 * SettingHandler holds a reference to this activity. The annotation silences the lint check
	 * about Handler subclasses that can outlive their activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SettingHandler(this);
	
	/**
	 * Static, so a single reference is shared across instances. dismissProgressDialog does nothing
	 * when it is null or not showing.
	 */
	public static ProgressDialog progressDialog=null;
	void showProgressDialog1(){
		// The last argument makes the dialog indeterminate. This overload also makes it
		// non-cancelable, so back cannot close it.
		progressDialog=ProgressDialog.show(this, null, "Data transferring\u2026 \nWarning: Please be patient and do not close this app otherwise you may lose your data.", true);
	}
	
	void dismissProgressDialog(){
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	
	/**
	 * Rebuilds the entries from scratch and replaces the adapter, so the icons match the theme at
	 * the time of the call.
	 */
	private void populateSettingsList() {
		items = buildSettingItems();

		settingsAdapter = new SettingsAdapter(SettingActivity.this,
				android.R.layout.simple_list_item_1,items);
		settingListView.setAdapter(settingsAdapter);
	}

	/**
	 * Each entry checks isDarkTheme first, then isAltTheme, and otherwise uses the default
	 * drawable. When editionType is 1, only login options and backup security appear. Otherwise
	 * there are eight entries: cloud, data recovery, storage and panic switch sit between those
	 * two, and decoy password and stealth mode follow backup security. List positions therefore
	 * differ between the two cases.
	 */
	private ArrayList<SettingItem> buildSettingItems() {
		ArrayList<SettingItem> items = new ArrayList<SettingItem>();

		SettingItem settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblLoginOptions);
		settingsItem.setDescription(R.string.lblLoginOptionsDesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_change_password);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_change_password);
		} else {
			settingsItem.setIcon(R.drawable.change_password);
		}
		items.add(settingsItem);
		if(AppState.editionType != 1)
		{
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblcloudhead);
		settingsItem.setDescription(R.string.lblclouddesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_cloud_main_icon2);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_cloud_main_icon2);
		} else {
			settingsItem.setIcon(R.drawable.cloud_main_icon2);
		}
		items.add(settingsItem);
		
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lbl_data_recovery);
		settingsItem.setDescription(R.string.lbl_data_recovery_desc);
	
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_data_recovery_main_icon_new);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_data_recovery_main_icon_new);
		} else {
			settingsItem.setIcon(R.drawable.data_recovery_main_icon_new);
		}
		items.add(settingsItem);
		
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblstorageoptionhead);
		settingsItem.setDescription(R.string.lblstorageoptiondesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_storage_list_icon);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_storage_list_icon);
		} else {
			settingsItem.setIcon(R.drawable.storage_list_icon);
		}
		items.add(settingsItem);

		
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblpanic_switch);
		settingsItem.setDescription(R.string.lblpanic_switchdesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_panic_switch_main_icon);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_panic_switch_main_icon);
		} else {
			settingsItem.setIcon(R.drawable.panic_switch_main_icon);
		}
		items.add(settingsItem);
		
		}
		// Added in every edition. It lands at position 1 when editionType is 1 and at position 5
		// otherwise.
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblbackupsecurityhead);
		settingsItem.setDescription(R.string.lblbackupsecuritydesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_backup_password);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_backup_password);
		} else {
			settingsItem.setIcon(R.drawable.backup_password);
		}
		items.add(settingsItem);
		if(AppState.editionType != 1)
		{
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lbldecoypasswordhead);
		settingsItem.setDescription(R.string.lbldecoypassworddesc);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_fake_password);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_fake_password);
		} else {
			settingsItem.setIcon(R.drawable.fake_password);
		}
		items.add(settingsItem);

		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lblstealth_mode_main);
		settingsItem.setDescription(R.string.lblstealth_mode_main_des);
		if (AppState.isDarkTheme(getApplicationContext())) {
			settingsItem.setIcon(R.drawable.tab_stealth_mode_list_icon_simple);
		} else if(AppState.isAltTheme(getApplicationContext())){
			settingsItem.setIcon(R.drawable.tab2_stealth_mode_list_icon_simple);
		} else {
			settingsItem.setIcon(R.drawable.stealth_mode_list_icon_simple);
		}
		items.add(settingsItem);

		// the uninstall protection item is built but not shown
		settingsItem = new SettingItem();
		settingsItem.setTitle(R.string.lbluninstallprotecthead);
		settingsItem.setDescription(R.string.lbluninstallprotectdesc);
        }
		return items;
	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		AppState.lockActive = true;
		
		loginPrefs = getSharedPreferences("Login", 0);
		loginPrefsEditor = loginPrefs.edit();
		// Falls back to Password when no option has been committed yet.
		loginOption = loginPrefs.getString("LoginOption",
				LoginOption.Password.toString());
		
		 // Opened once here, and both the preferences and this single editor go to the click
		 // listener for every tap.
		 SharedPreferences storagePrefs = getSharedPreferences("StorageOption", 0);
		 SharedPreferences.Editor storagePrefsEditor = storagePrefs.edit();
		
		

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		settingListView = (ListView) findViewById(R.id.settingListView);
		settingListView.setOnItemClickListener(new SettingItemClickListener(this,storagePrefs,storagePrefsEditor));
		populateSettingsList();

		// Show the wait dialog while a data transfer is pending.
		if(StoragePaths.transferPending)
		{
			// The dialog is shown only if a transfer is still flagged as pending when the screen
			// is created. Any exception from showing it is swallowed, and the screen opens without
			// it.
			try{
				showProgressDialog1();
			}catch(Exception ex){}
		}
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// lockActive is cleared before finishing, so the pause that follows does not redirect
			// to LoginActivity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				AppState.lockActive = false;
				Intent i5 = new Intent(getApplicationContext(),FeaturesActivity.class);
				startActivity(i5);
				SettingActivity.this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		 
	 @Override
		protected void onPause() {
			// Here lastActivity is recorded only when LoginActivity is actually started. If login
			// was skipped, the activity just finishes.
			if (AppState.lockActive) {
				if(!AppState.loginSkipped)
				{
					AppState.lastActivity = this;
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}
				finish();
			}
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}
}

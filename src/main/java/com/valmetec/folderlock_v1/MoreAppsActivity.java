/*
 * Shows a list of rows, each of which opens a link from MoreCommon in an external viewer; the
 * toolbar and back navigation lead to MoreActivity. It shares the static
 * SecurityLocksCommon.IsAppDeactive flag with the other screens: onResume sets it, every
 * deliberate navigation clears it first, and onPause ends the process when it is still set. The
 * one exception is while StorageOptionsCommon reports a data move in progress. A Handler ends that
 * move by hiding the static progress dialog and showing a toast.
 */
package com.valmetec.folderlock_v1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.moreproducts.MoreCommon;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;
import net.valmetec.folderlockadvanced.storageoption.StorageOptionsCommon;

public class MoreAppsActivity  extends BaseActivity
{
	private Toolbar toolbar;
	private SensorManager sensorManager;
	LinearLayout ll_applock,ll_cleaner,ll_noteslock,ll_socialmediavault,ll_autocallrecorder;
	boolean IsStealthModeOn=false;
	
	static SharedPreferences DataTransferPrefs;
	static SharedPreferences.Editor DataTransferprefsEditor;
	/**
	 * Static, so the dialog reference outlives this instance. hideProgress checks for null and
	 * isShowing before dismissing it.
	 */
	public static ProgressDialog myProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acvtivity_moreapps);
		// Set on creation as well as in onResume, so the exit guard in onPause applies from the
		// very first pause.
		net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = true;
		Common.applyKitKatTranslucency(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Our Apps");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		ll_autocallrecorder = (LinearLayout) findViewById(R.id.ll_smsandcallannouncer);
		ll_noteslock = (LinearLayout) findViewById(R.id.ll_noteslock);
		ll_socialmediavault = (LinearLayout) findViewById(R.id.ll_socialmediavault);
		ll_applock = (LinearLayout) findViewById(R.id.ll_aap_lock);
		ll_cleaner = (LinearLayout) findViewById(R.id.ll_cleaner);

		// Each row clears the flag before starting the viewer, because that launch pauses this
		// activity and onPause would otherwise exit the process.
		ll_cleaner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreCommon.cleaner_TrakingUrl));
				startActivity(intent);
			}
		});
		
		ll_autocallrecorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreCommon.acr_TrakingUrl));
				startActivity(intent);
			}
		});

		ll_noteslock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreCommon.nl_TrakingUrl));
				startActivity(intent);
			}
		});

		ll_socialmediavault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreCommon.smv_lockTrakingUrl));
				startActivity(intent);
			}
		});

		ll_applock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreCommon.apl_TrakingUrl));
				startActivity(intent);
			}
		});
	}

	/**
	 * Unlike the toolbar up button and the back key, which lead to MoreActivity, this handler
	 * opens MainActivity.
	 */
	public void btnBackonClick(View v)
	{
		net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
		Intent intent = new Intent(MoreAppsActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
         // The toolbar up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled was
         // set in onCreate.
         case android.R.id.home:
              Back();
             return true;
         default:
             return super.onOptionsItemSelected(item);
		}
	}
	
	private void Back() {
        net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
        Intent intent = new Intent(getApplicationContext(), MoreActivity.class);
        startActivity(intent);
        finish();
    }

	@Override
	public void onPause()
	{
		super.onPause();
		// Both conditions must hold: while a move is flagged by IsAllDataMoveingInProg, the
		// process stays alive even if IsAppDeactive is set.
		if (net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive && !StorageOptionsCommon.IsAllDataMoveingInProg)
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Re-arming the flag here means that returning from an opened link restores the
		// exit-on-pause guard that the click cleared.
		net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the flag is cleared and MoreActivity started, super still receives the key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
			Intent intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showMoveDataToOrFromSDCardProgress()
	{
		myProgressDialog = ProgressDialog.show(this, null,"Data transferring \nWarning: Please be patient and do not close this app otherwise you may lose your data.", true);
	}
	
	private void hideProgress()
	{
		if (myProgressDialog != null && myProgressDialog.isShowing())
			myProgressDialog.dismiss();
	}
	
	/**
	 * Runs on the thread whose Looper was current when this activity was constructed. Message
	 * codes 3 and 2 both finish a data move and differ only in the toast text.
	 */
	Handler handle = new Handler()
	{
        public void handleMessage(Message msg)
        {

			if (msg.what == 3)
            {
				
				// A code 3 message while no move is flagged does nothing. Otherwise the progress
				// flag is cleared before the dialog is hidden, so onPause can exit normally again.
				if (StorageOptionsCommon.IsAllDataMoveingInProg)
				{
					StorageOptionsCommon.IsAllDataMoveingInProg = false;
					hideProgress();
					// The toast appears only when the move had data, and that flag is reset so a
					// later move starts clean.
					if (StorageOptionsCommon.IsApphasDataforTransfer) {
						StorageOptionsCommon.IsApphasDataforTransfer = false;
						Toast.makeText(MoreAppsActivity.this, "Data Moved successfully.", Toast.LENGTH_LONG).show();
					}
				}
            }
	        else if (msg.what == 2 && StorageOptionsCommon.IsAllDataMoveingInProg)
	        {
				// Reached for code 2 only while a move is flagged. Otherwise the message just goes
				// to super.
				StorageOptionsCommon.IsAllDataMoveingInProg = false;
				hideProgress();
				if (StorageOptionsCommon.IsApphasDataforTransfer)
				{
					StorageOptionsCommon.IsApphasDataforTransfer = false;

					Toast.makeText(MoreAppsActivity.this, "Data transferred successfully.", Toast.LENGTH_LONG).show();
				}
			}
	        
	        super.handleMessage(msg);
        }
	};
}

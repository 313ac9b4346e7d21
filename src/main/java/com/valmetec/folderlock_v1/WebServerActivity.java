/*
 * Prepares the device for the Wi-Fi web server: it keeps the display on, mirrors and controls the
 * Wi-Fi state with a toggle, shows airplane mode and sends the user to the system setting to
 * change it, and warns with a toast when Wi-Fi is not connected. SecurityLocksCommon.IsAppDeactive
 * is set on create and resume and cleared before the airplane-settings and back navigations, so
 * onPause shows the login screen only when the user leaves the app.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.Tracker;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.Common;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class WebServerActivity extends Activity{
	ToggleButton btnStart;
	ToggleButton btnWifi;
	ToggleButton btnAirplaneMode;
	LinearLayout llairplanemode;
	private Tracker mGaTracker;
	private String GA_FeatureScreen = "WebServerActivity";
	private WifiManager wifi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webserver);		
		SecurityLocksCommon.IsAppDeactive = true;
		Common.CurrentActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//not sleep after fixed time
		
		wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		llairplanemode = (LinearLayout) findViewById(R.id.llairplanemode);
		btnAirplaneMode = (ToggleButton) findViewById(R.id.togglebtnairplanmode);
		btnWifi = (ToggleButton) findViewById(R.id.togglebtnwifi);
		// The listener is attached before the initial state is set, so any call that setChecked
		// below triggers passes setWifiEnabled the state Wi-Fi already has.
		btnWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				wifi.setWifiEnabled(isChecked);
			}
		});
		if(wifi.isWifiEnabled()){
			btnWifi.setChecked(true);
		}else{
			btnWifi.setChecked(false);
		}
		
		
		if(GetAirplaneMode()){
			btnAirplaneMode.setChecked(true);
		}
		else{
			btnAirplaneMode.setChecked(false);
		}
		
		// Attached after the initial setChecked so that syncing the toggle to the current mode
		// does not open the settings screen.
		btnAirplaneMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Opens the system airplane-mode settings so the user can change the state there.
				SecurityLocksCommon.IsAppDeactive = false;
				startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
			}
		});
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager
		.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo for the Wi-Fi type is treated the same as disconnected.
		if (networkinfo == null || !networkinfo.isConnected()) {
		Toast.makeText(this,
		"WiFi not connected",
		Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Returns true only when the stored value is exactly 1; any other value, or a missing setting,
	 * gives false.
	 */
	private boolean GetAirplaneMode() {
			try
			{
				int airplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
	   			if (airplaneMode == 1) {	   				
	   				return true;	   				
	   			} else {
	   				return false;
	   			}
			}
			catch (Settings.SettingNotFoundException e)
			{	
				return false;
			}			
	}
	
	@Override
	protected void onPause() {
		
		// Checked before super.onPause; onResume sets the flag back to true, so returning from
		// airplane settings re-arms the check.
		if(SecurityLocksCommon.IsAppDeactive)
		{
			if(!Common.IsStealthModeOn)
			{
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}		
			finish();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
			
		SecurityLocksCommon.IsAppDeactive = true;
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens a new instance of the class of the object held in AppState.webServerCaller,
		// returning to whichever screen recorded itself there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLocksCommon.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(), AppState.webServerCaller.getClass());
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Starts and stops HTTPService with a toggle and shows the device's local IP address with :8080
 * appended. The toggle's state is persisted under IsServerStart in the LoginPerfer preferences. It
 * is read to set the toggle on create and checked again before starting, so a service already
 * marked as running is not started twice. The IsAppDeactive check in onPause sends the user to
 * login when the app is left.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.flwebserver.HTTPService;
import com.valmetec.folderlock_v1.flwebserver.Utility;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.Common;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class WebServerServiceActivity extends Activity{
	TextView lblIp;
	
	ToggleButton togglebtnservice;
	Context con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_webserver_service);
		SecurityLocksCommon.IsAppDeactive = true;
		Common.CurrentActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//not sleep after fixed time
		
		con = WebServerServiceActivity.this;
		
		final SharedPreferences serverPerfer = con.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);	
		
		lblIp = (TextView) findViewById(R.id.lblIp);
		
		togglebtnservice = (ToggleButton) findViewById(R.id.togglebtnservice);
		
		// The toggle is synced before its listener is attached, so restoring a saved true does not
		// call StartService again.
		boolean isServiceStart = serverPerfer.getBoolean("IsServerStart", false);
		if(isServiceStart)
		{
			togglebtnservice.setChecked(true);
		}
		else
		{
			togglebtnservice.setChecked(false);
		}
		togglebtnservice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					// Rereads the preference rather than relying on the toggle, so a service
					// already recorded as started is not started a second time.
					boolean isServiceStart = serverPerfer.getBoolean("IsServerStart", false);
					if(isServiceStart==false)
					{
					StartService();
					SharedPreferences.Editor prefsEditor = serverPerfer.edit();
					prefsEditor.putBoolean("IsServerStart", true);
					prefsEditor.commit();
					}
				} else {
					// Unchecking always stops the service and clears the flag, even if the flag
					// was already false.
					StopService();
					SharedPreferences.Editor prefsEditor = serverPerfer.edit();
					prefsEditor.putBoolean("IsServerStart", false);
					prefsEditor.commit();
				}
			}
		});
		// The port in this label is fixed text; it is not read from the service.
		lblIp.setText(Utility.getLocalIpAddress().toString()+":8080");
	}
	 
	
	private void StartService() {

		Intent serviceIntent = new Intent(this, HTTPService.class);
		// ContextCompat uses startForegroundService where the platform requires it and
		// startService otherwise.
		ContextCompat.startForegroundService(this, serviceIntent);
		Toast.makeText(this, "HTTP", Toast.LENGTH_SHORT).show();
	}

	private void StopService() {
		
		Intent intent = new Intent(WebServerServiceActivity.this,
				HTTPService.class);
		WebServerServiceActivity.this.stopService(intent);
		final SharedPreferences loginPerfer = con.getSharedPreferences(
				"LoginPerfer", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = loginPerfer.edit();
		// Stopping the server also clears the isLogin flag in the same preferences file.
		prefsEditor.putBoolean("isLogin",false);
		prefsEditor.commit();		
	}
	
	
	@Override
	protected void onPause() {
		
		// The same lock check as in WebServerActivity, done before super.onPause.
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
			
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the class of the object held in AppState.webServerCaller, clearing
		// IsAppDeactive first so that this pause does not redirect to login.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLocksCommon.IsAppDeactive = false;
			Intent intent = new Intent(getApplicationContext(), AppState.webServerCaller.getClass());
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a pattern grid where the user confirms their pattern, and manages the shared
 * SecurityLockState flags around that screen. onCreate sets confirmPending to true before anything
 * else. Every exit path (the back key, the toolbar home button and the on-screen back button)
 * clears the session flags before starting the next screen and finishing. onPause finishes the
 * activity only if confirmPending is still true when the screen loses focus. The drawn pattern
 * survives configuration changes through the instance-state bundle.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

public class ConfirmPatternActivity extends BaseActivity{
	protected ConfirmLockPatternView patternView;
	 private Toolbar toolbar;
	 private SensorManager sensorManager;
	protected int gridLength;
	protected int patternMax;

	protected int patternMin;
	protected String highlight;
	/**
	 * Static, so it always refers to the label of the most recently created instance.
	 */
	public static TextView txtDrawPattern;
	
	 /**
	  * Shared by the toolbar home button. It returns to the main screen if openMainOnExit is set,
	  * clearing that flag so it applies once, and otherwise returns to general settings.
	  */
	 private void returnToPreviousScreen() {
		 
		 SecurityLockState.confirmPending = false;
		 SecurityLockState.unlockedForSession = false;
		 SecurityLockState.patternVerified = false;
		 
		 
		 
		 if (app.AppState.openMainOnExit) {
			 app.AppState.openMainOnExit = false;
			 Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
			 startActivity(mainIntent);
		 } else {
			 Intent settingActivity = new Intent(getApplicationContext(), GeneralSettingActivity.class);
			 startActivity(settingActivity);
		 }
		 
		 finish();
	 }
	/**
	 * Always goes to general settings. It leaves patternVerified and openMainOnExit as they are.
	 */
	public void btnBackonClick(View vw) {
		SecurityLockState.unlockedForSession = false;
SecurityLockState.confirmPending = false;
		Intent secActivity = new Intent(ConfirmPatternActivity.this, GeneralSettingActivity.class);
		startActivity(secActivity);
		finish();
		
		
        
        
        
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_pattern_activity);
		 // Set first so that onPause can tell the screen was left while confirmation was still
		 // pending.
		 SecurityLockState.confirmPending = true;
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		 app.AppState.setupActivity(this);
		 app.UiHelper.setStatusBarStyle(this);
		 
		 sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		 
		 
		  toolbar = (Toolbar)findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);
	        getSupportActionBar().setTitle("Confirm Pattern");
	        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

	        SecurityLockState.defaultDrawable = SecurityLockState.loadDefaultDrawable(getApplicationContext());
		
		  patternView = (ConfirmLockPatternView) findViewById(R.id.pattern_view);
		  
		  txtDrawPattern=(TextView)findViewById(R.id.txtdrawpattern);
		  txtDrawPattern.setTextColor(getResources().getColor(R.color.White));
		  txtDrawPattern.setText(R.string.lblsetting_SecurityCredentials_ConfirmYourPattern);
		  
		  patternView.setPracticeMode(true);
		  patternView.invalidate();
		  
		  // Restores a partly drawn pattern from the "pattern" key written in onSaveInstanceState.
		  if (savedInstanceState != null) {
					patternView.setPattern(savedInstanceState.getParcelableArrayList("pattern"));
				}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same flag reset and destination choice as returnToPreviousScreen.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		   {
			 SecurityLockState.unlockedForSession = false;
			 SecurityLockState.patternVerified = false;
			 SecurityLockState.confirmPending = false;
			 
			 if (app.AppState.openMainOnExit) {
				 app.AppState.openMainOnExit = false;
				 Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
				 startActivity(mainIntent);
			 } else {
				 Intent settingActivity = new Intent(getApplicationContext(), GeneralSettingActivity.class);
				 startActivity(settingActivity);
			 }
			 
			 finish();
		   }	   
		return super.onKeyDown(keyCode, event);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                returnToPreviousScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		 SecurityLockState.unlockedForSession = false;
		SecurityLockState.pendingLock = false;
		 SecurityLockState.patternVerified = false;
		// Each exit path clears confirmPending before startActivity triggers this pause. Finishing
		// here therefore happens only when the screen is left some other way, such as pressing
		// Home.
		if(SecurityLockState.confirmPending){
			finish();
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("grid_length", gridLength);
		outState.putInt("pattern_max", patternMax);
		outState.putInt("pattern_min", patternMin);
		outState.putString("highlight", highlight);
		// Copied into an ArrayList because putParcelableArrayList accepts only that type. This key
		// is read back in onCreate.
		outState.putParcelableArrayList("pattern", 
				new ArrayList<>(patternView.getPattern()));
	}
}

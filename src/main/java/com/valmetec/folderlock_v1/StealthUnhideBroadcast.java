/*
 * Turns stealth mode off when the broadcast arrives: it re-enables the launcher component named in
 * AppConstants, then clears the stealth flag in preferences and in SecurityLockState.
 */
package com.valmetec.folderlock_v1;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import config.AppConstants;
import config.AppPreferences;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

/**
 * Unhides the app: re-enables its launcher component and turns stealth mode off.
 *
 */
public class StealthUnhideBroadcast extends BroadcastReceiver{
    
	/**
	 * Static flag that other code can read to see that an unhide broadcast arrived in this
	 * process.
	 */
	public static boolean unhidden = false;
	AppPreferences settings;
	
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		settings=AppPreferences.getInstance(context);
		unhidden = true;		
		try
		{
			PackageManager m = context.getPackageManager();
			ComponentName componentName = new ComponentName(context, AppConstants.LAUNCHER_COMPONENT);
			m.setComponentEnabledSetting(componentName,
				    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				    PackageManager.DONT_KILL_APP);
		}
		catch(Exception e)
		{
			// A failure to re-enable the component is only logged; stealth mode is still switched
			// off below.
			e.printStackTrace();
		}
		settings.setStealthMode(false);	
		SecurityLockState.isStealthMode=false;
		// The intent is prepared but not started.
		Intent intent = new Intent();
        intent.setClassName(AppConstants.PACKAGE_NAME, AppConstants.LAUNCH_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}   
}

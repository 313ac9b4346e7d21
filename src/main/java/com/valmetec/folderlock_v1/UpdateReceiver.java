/*
 * Re-disables the LoginActivity component when the stealth flag stored in the "Login" preferences
 * is on, and caches that flag in AppState. When the flag is off or missing, nothing else changes.
 */
package com.valmetec.folderlock_v1;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.AppState;

/**
 * Disables the login launcher component again while stealth mode is on.
 *
 */
public class UpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{					
		SharedPreferences  pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);     
        // A missing key reads as false, so the component is disabled only when stealth mode was
        // saved as on.
        AppState.isStealthModeOn= pref.getBoolean("IsStealthModeOn",false);
       
        if(AppState.isStealthModeOn)
        {
            try
            {
                PackageManager m = context.getPackageManager();
        		ComponentName componentName = new ComponentName(context, "com.valmetec.folderlock_v1.LoginActivity");
        		// DONT_KILL_APP keeps the running process alive while the component state changes;
        		// a failure is only logged.
        		m.setComponentEnabledSetting(componentName,
        		    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        		    PackageManager.DONT_KILL_APP);            	
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
	}
}

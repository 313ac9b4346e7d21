/*
 * Reacts to a package broadcast by reading the package name from the intent's data URI and keeping
 * it, along with its display label, in static fields. Unless the package is the launcher, this app
 * or one fixed package name, it sets the temporary unlock flag and opens the lock popup activity.
 */
package com.valmetec.folderlock_v1.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import config.AppConstants;

public class NewAppInstalledListener extends BroadcastReceiver {
	
	public String launcherPackage="";
	public static String lastPackage="";
	public static String lastAppLabel = "";
	
	/**
	 * Returns "(unknown)" when the package manager cannot find the package.
	 */
	private String getAppLabel(Context applicationContext, String packageName, int flag)
	{
		PackageManager packageManager = applicationContext.getPackageManager(); 
		ApplicationInfo applicationInfo = null; 
		try { 
			applicationInfo = packageManager.getApplicationInfo(packageName, flag); 
		} catch (final PackageManager.NameNotFoundException e) { 
			applicationInfo = null; 
		} 
		final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)"); 

		return applicationName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For a data URI such as "package:com.example.app", the scheme-specific part is the bare
		// package name "com.example.app".
		lastPackage 	= intent.getData().getEncodedSchemeSpecificPart();
		lastAppLabel 	= getAppLabel(context, lastPackage, 0);
		
		new StringBuilder().append(lastPackage).append(lastAppLabel);
		launcherPackage = SecurityLockManager.getInstance(context).getLauncherPackage();
		
		if( !lastPackage.equals(launcherPackage) && !lastPackage.equals(AppConstants.PACKAGE_NAME)
				 && !lastPackage.equals("com.valmetec.applockandgalleryvault") ){
			AppLockState.tempUnlock = true;
			Intent iPopup = new Intent(context, AppLockPopupShowActivity.class);
			// A receiver's context is not an Activity, so the popup must be started in a new task.
			iPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		    context.startActivity( iPopup );
		}
	}
}

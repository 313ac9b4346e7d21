/*
 * Holds mutable static state for the social media screens, together with stateless helpers. The
 * helpers query airplane mode, Wi-Fi and network state, screen orientation and screen size class,
 * and check the format of an email address. The static fields are shared by every caller in the
 * process, so a value written by one screen is seen by all others and is lost when the process
 * ends.
 */
package com.valmetec.folderlock_v1.socialmedia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Display;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialMediaCommon {

	public static boolean WhatsNew = true, IsWebBrowserActive = false;
	public static String currentUrl = "", valmetec = "http://www.vendor.example", LastWebBrowserUrl = "http://www.vendor.example", fontOpenSansLight = SocialMediaCommon.fontOpenSansLight;
	public static Activity CurrentWebServerActivity, CurrentWebBrowserActivity;
	public static int gridviewIndex = 0, currentUrlIndex=0;

	/**
	 * Returns true only when the stored airplane-mode value is exactly 1; a missing setting is
	 * treated as off.
	 */
	public static boolean IsAirplaneModeOn(Context context) {
		boolean isAirplaneModeOn = false;
		try {
			isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON) == 1;
		} catch (Settings.SettingNotFoundException e) {
			isAirplaneModeOn = false;
		}
		return isAirplaneModeOn;
	}

	public static boolean IsWiFiConnect(Context context) {
		boolean IsWiFiConnect = false;
		// Reports false if no Wi-Fi network info is returned, for example on a
		// device without Wi-Fi.
		NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		IsWiFiConnect = wifiInfo != null && wifiInfo.isConnected();
		return IsWiFiConnect;
	}

	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether a network is joined;
	 * IsWiFiConnect answers that.
	 */
	public static boolean IsWiFiModeOn(Context context) {
		boolean isWiFiModeOn = false;
		isWiFiModeOn = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() ? true : false;
		return isWiFiModeOn;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The configuration's
	 * orientation is used first. Only when it is undefined are display width and height compared:
	 * 1080 by 1920 gives portrait, 1920 by 1080 landscape, equal sides square.
	 */
	public static int getScreenOrientation(Context ctx) {
		Activity activity = (Activity) ctx;
		Display getOrient = activity.getWindowManager().getDefaultDisplay();
		getOrient.getOrientation();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Configuration config = activity.getResources().getConfiguration();
			orientation = config.orientation;

			if (orientation == Configuration.ORIENTATION_UNDEFINED) {
				if (getOrient.getWidth() == getOrient.getHeight()) {
					orientation = Configuration.ORIENTATION_SQUARE;
				} else {
					if (getOrient.getWidth() < getOrient.getHeight()) {
						orientation = Configuration.ORIENTATION_PORTRAIT;
					} else {
						orientation = Configuration.ORIENTATION_LANDSCAPE;
					}
				}
			}
		}
		return orientation;
	}

	public static boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Checks the mobile network first and Wi-Fi second, returning true if either is in the
	 * CONNECTED state. Any exception is printed and yields false, the same answer as being
	 * offline.
	 */
	public static boolean isNetworkOnline(Context ctx) {
		boolean isNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				isNetwork = true;
			} else {
				netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
					isNetwork = true;
				}
			}
		} catch (Exception e) {
			isNetwork = false;
			e.printStackTrace();
		}
		return isNetwork;
	}

	/**
	 * True when the screen layout size is LARGE or XLARGE, which combines the tests of
	 * isTablet7Inch and isTablet10Inch.
	 */
	public static boolean isTablet(Context ctx) {
		boolean isTablet = false;
		boolean isTablet10Inch = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean isTablet7Inch = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

		if (isTablet10Inch || isTablet7Inch) {
			isTablet = true;
		}
		return isTablet;
	}

	/**
	 * True only for the XLARGE screen layout size class.
	 */
	public static boolean isTablet10Inch(Context ctx) {
		boolean isTablet10Inch = false;
		isTablet10Inch = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		return isTablet10Inch;
	}

	/**
	 * True only for the LARGE screen layout size class.
	 */
	public static boolean isTablet7Inch(Context ctx) {
		boolean isTablet7Inch = false;
		isTablet7Inch = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isTablet7Inch;
	}

}

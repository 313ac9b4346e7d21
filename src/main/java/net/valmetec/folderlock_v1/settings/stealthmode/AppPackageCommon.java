/*
 * Holds the app package name and activity class names as static strings, each built from the free
 * package name; the stealth mode and main activity names are identical.
 */
package net.valmetec.folderlock_v1.settings.stealthmode;

public class AppPackageCommon {
	
	public static String FreeAppPackageName = "com.valmetec.folderlock_v1";
	public static String ProAppPackageName = "com.valmetec.folderlockPro";
	public static String AppPackageName = FreeAppPackageName;
	
	public static String StealthModeActivityAppPackageName = AppPackageName+".SplashActvity";
	public static String MainActivityAppPackageName = AppPackageName+".SplashActvity";
	
	public static String DemoActivityName = AppPackageName +".DemoActivity";
	
}

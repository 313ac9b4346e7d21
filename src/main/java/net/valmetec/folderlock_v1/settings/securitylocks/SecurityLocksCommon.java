/*
 * Holds the login option names and three static flags shared across screens.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

public class SecurityLocksCommon {

	public enum LoginOptions { Password, Pin, Pattern, Calculator, None }

	public static boolean IsAppDeactive;
	public static int IsFakeAccount;
	public static boolean exitOnPause;
}

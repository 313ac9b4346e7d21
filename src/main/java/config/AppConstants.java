/*
 * Builds the full component names by appending a class name to PACKAGE_NAME, so changing the
 * package moves both of them; the lower-case fields repeat the same values under second names.
 */
package config;

/**
 * Names of this app's package and of the components that stealth mode hides and opens.
 */
public class AppConstants {
    public static final String PACKAGE_NAME = "com.valmetec.folderlock_v1";
    public static final String packageName = PACKAGE_NAME;
    /** The launcher entry that stealth mode disables. */
    public static final String LAUNCHER_COMPONENT = PACKAGE_NAME + ".LoginActivity";
    /** The stealth login opened by the dial code. */
    public static final String LAUNCH_ACTIVITY = PACKAGE_NAME + ".LoginStealthModeActivity";
    public static final String className = LAUNCH_ACTIVITY;
}

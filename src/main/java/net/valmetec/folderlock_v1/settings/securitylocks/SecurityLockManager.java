/*
 * Reads and writes the lock settings kept in the "Login" preferences and reports lock, account and
 * pro status to the lock screens and settings. One instance is kept per application context. The
 * paired methods (getState, isLockSet, isEnabled, isProEnabled) are plain aliases, so callers may
 * use either name. The lock type is stored as an enum name string, and every lock test compares it
 * with the name of LockType.None.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.valmetec.fl10encryption.manager.AccountVault;

/**
 * The lock's settings: which lock is set (the "Login" preferences, key "LoginOption", that every
 * lock screen reads), whether the app is active, and the pro status of the signed-in account.
 */
public class SecurityLockManager {

	private static SecurityLockManager instance;

	private final Context context;

	private SecurityLockManager(Context context) {
		// Only the application context is kept, so the singleton holds no activity after that
		// activity is destroyed.
		this.context = context.getApplicationContext();
	}

	public static SecurityLockManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SecurityLockManager(context);
		}
		return instance;
	}

	public static SecurityLockManager getState(Context context) {
		return getInstance(context);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	/** The lock type's name, or LockType.None when no lock is set. */
	public String getLoginOption() {
		// Falls back to the name of None, so hasLock stays false until setLockType stores
		// something else.
		return prefs().getString("LoginOption", SecurityLockState.LockType.None.toString());
	}

	public void setLockType(String lockType) {
		// commit writes synchronously, so a lock screen opened right after this call sees the new
		// type; its boolean result is ignored.
		prefs().edit().putString("LoginOption", lockType).commit();
	}

	public boolean hasLock() {
		// Any stored string other than "None", even a name outside LockType, counts as a lock.
		return !SecurityLockState.LockType.None.toString().equals(getLoginOption());
	}

	public boolean isLockSet() {
		return hasLock();
	}

	/**
	 * Whether the cloud code encrypts with folder keys: these are the keys of the account signed in online
	 * (AccountVault's selected account); with no account signed in there is no key, whatever local lock is set.
	 */
	public boolean isSecurityLockEnabled() {
		return AccountVault.getSelectedAccount() != null;
	}

	public boolean isEnabled() {
		return isSecurityLockEnabled();
	}

	public boolean isSetupComplete() {
		return hasLock();
	}

	/** Pro comes only from the signed-in account's subscription. */
	public boolean isProUser() {
		return app.AppState.isPro;
	}

	public boolean isProEnabled() {
		return isProUser();
	}

	/** Marks the app as active, so that the pause caused by a screen it opens itself does not lock it. */
	public void setAppActive(boolean active) {
		SecurityLockState.active = active;
	}

	public void setSessionActive(boolean active) {
		SecurityLockState.sessionActive = active;
	}

	/** The package of the home screen app. */
	public String getLauncherPackage() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
		// Returns an empty string when no activity resolves for the home intent.
		return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
	}
}

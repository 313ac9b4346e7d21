/*
 * Holds the lock's process-wide state as static fields shared by the lock screens. It also has
 * helpers that read and write the lock's secret through AccountStore and report the set lock type.
 * The fields are plain statics with no synchronisation, so every screen sees the same values and
 * they reset only when the process restarts. Each store helper opens an AccountStore, makes one
 * call and closes it, so no connection is held between calls.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

public class SecurityLockState {

	/**
	 * The names are stored as strings in the "Login" preferences, so renaming a constant stops it
	 * from matching values already stored.
	 */
	public enum LockType { Pin, Password, Calculator, Pattern, None }

	/**
	 * Written by SecurityLockManager.setAppActive.
	 */
	public static boolean active;
	/**
	 * Written by SecurityLockManager.setSessionActive.
	 */
	public static boolean sessionActive;
	public static boolean appMinimized;
	public static int attemptCount;
	public static boolean bypassLock;
	public static boolean cardEditorOpen;
	public static boolean closeOnPause;
	public static boolean confirmMode;
	/**
	 * The confirming drawing of the set-pattern screen. SetLockPatternView clears it and adds one
	 * string, so there it holds at most one element.
	 */
	public static java.util.ArrayList confirmPattern = new java.util.ArrayList();
	public static boolean confirmPending;
	public static String currentPattern = "";
	public static String decoy = "";
	public static int decoyFlag;
	/**
	 * Passed by MyNoteActivity to NotesDatabase.getNotesByFolder when it looks up the notes to
	 * delete.
	 */
	public static int decoyMode;
	public static boolean decoyPending;
	public static android.graphics.drawable.Drawable defaultDrawable;
	public static boolean exitOnPause;
	public static String fakeAccount = "";
	public static boolean fingerprintPending;
	public static boolean finishOnPause;
	public static boolean ignoreLockPrompt;
	public static boolean isAppInactive;
	public static boolean isAppUnlocked;
	public static boolean isCompleted;
	/**
	 * In SetLockPatternView, decides whether a finished drawing is the first one or the
	 * confirmation.
	 */
	public static boolean isConfirming;
	public static String isDecoy = "";
	public static int isFakeAccount;
	public static boolean isFirstPatternDrawn;
	public static boolean isLockActive;
	public static boolean isLocked;
	public static boolean isPatternRedrawing;
	public static boolean isSettingUp;
	public static boolean isStealthMode;
	public static boolean isSubScreenOpen;
	public static boolean lockActive;
	public static boolean lockBypass;
	public static boolean lockBypassed;
	public static boolean lockEnabled;
	public static int lockMode;
	public static boolean lockOnLeave;
	public static boolean lockOnPause;
	public static boolean lockPending;
	public static boolean lockRequired;
	public static boolean lockSuppressed;
	public static boolean lockSuspended;
	public static boolean loginPatternPending;
	/**
	 * The first drawing of the set-pattern screen, one string after SetLockPatternView writes it,
	 * compared element by element with confirmPattern.
	 */
	public static java.util.ArrayList pattern = new java.util.ArrayList();
	public static boolean patternVerified;
	public static boolean pendingLock;
	public static boolean recoveryCalcOrPasswordPending;
	public static boolean recoveryPatternPending;
	public static boolean recoveryPinPending;
	public static boolean requireUnlock;
	public static int restrictedMode;
	public static boolean screenActive;
	public static boolean shouldLockOnPause;
	public static boolean skipLock;
	public static boolean skipLockCheck;
	public static boolean suppressLock;
	public static boolean unlockedForSession;

	/**
	 * Reads the lock's account in a short open, read and close cycle.
	 */
	private static com.valmetec.folderlock_v1.model.Account account(android.content.Context context) {
		com.valmetec.folderlock_v1.data.access.AccountStore store = new com.valmetec.folderlock_v1.data.access.AccountStore(context);
		store.open();
		com.valmetec.folderlock_v1.model.Account account = store.getAccount();
		store.close();
		return account;
	}

	private static void setPassword(String pin, android.content.Context context) {
		com.valmetec.folderlock_v1.data.access.AccountStore store = new com.valmetec.folderlock_v1.data.access.AccountStore(context);
		store.open();
		store.setPassword(pin);
		store.close();
	}

	/** The PIN (or password or pattern) that opens the vault is kept in the lock's account. */
	public static void savePin(String pin, android.content.Context context) {
		setPassword(pin, context);
	}

	public static void updatePin(String pin, android.content.Context context) {
		setPassword(pin, context);
	}

	/**
	 * Returns the account's password, whichever lock type set it, with null turned into an empty
	 * string.
	 */
	public static String getStoredPattern(android.content.Context context) {
		String pattern = account(context).getPassword();
		return pattern == null ? "" : pattern;
	}

	public static String getDecoyPin(android.content.Context context) {
		String pin = account(context).getDecoyPassword();
		return pin == null ? "" : pin;
	}

	/** The set lock type's name, or null while no lock is set. */
	public static Object getLockState(android.content.Context context) {
		SecurityLockManager manager = SecurityLockManager.getInstance(context);
		return manager.hasLock() ? manager.getLoginOption() : null;
	}

	/** The look of a pattern node that is not touched. */
	public static android.graphics.drawable.Drawable loadDefaultDrawable(android.content.Context context) {
		// Builds a new drawable on each call; the context argument is not used.
		android.graphics.drawable.ShapeDrawable node = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.OvalShape());
		node.getPaint().setColor(0xFF90A4AE);
		return node;
	}
}

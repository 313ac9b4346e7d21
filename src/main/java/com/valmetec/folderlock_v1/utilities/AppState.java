package com.valmetec.folderlock_v1.utilities;

public class AppState {


	public static boolean C;
	public static boolean D;
	public static int T;
	public static String a = "";
	public static boolean aa;
	public static String activePassword = "";
	public static boolean activityActive;
	public static boolean activityOpen;
	public static boolean activityPaused;
	public static String adUnitId = "";
	public static boolean addLicenseActive;
	public static boolean addPassportActive;
	public static boolean adsEnabled;
	public static int alternateStorageMinSdk = 19;
	public static android.app.Activity am;
	public static android.app.Activity an;
	public static android.app.Activity ao;
	public static boolean au;
	public static boolean ax;
	public static String ay = "";
	public static android.media.MediaPlayer backgroundPlayer = new android.media.MediaPlayer();
	public static boolean backgroundTaskActive;
	public static boolean backupPasswordPending;
	public static android.app.Activity browserCaller;
	public static boolean c;
	public static boolean cameraAvailable;
	public static boolean checkLoginOnPause;
	public static java.util.ArrayList confirmPatternList;
	public static int contactGroupId;
	public static boolean contactGroupNames;
	public static java.util.ArrayList contactList;
	public static boolean contactSyncEnabled;
	public static boolean contactsPaused;
	public static android.app.Activity currentActivity;
	public static int currentAlbumId;
	public static int currentEntryId;
	public static int currentIndex;
	public static int currentItemId;
	public static int currentPlaylist;
	public static int currentPlaylistId;
	public static int currentRecordId;
	public static int currentTrackId;
	public static int currentTrackIndex;
	public static int currentWalletEntryId;
	public static int currentWalletId;
	public static boolean d;
	public static boolean dataChanged;
	public static boolean dataTransferActive;
	public static String defaultFolder = "";
	public static boolean deleteProgressPending;
	public static java.util.ArrayList deviceContacts;
	public static int documentFolderId;
	public static int editCardId;
	public static int editContactId;
	public static int editEntryId;
	public static boolean editMode;
	public static int editPassportId;
	public static boolean editRequested;
	public static boolean editionType;
	public static boolean externalActivityOpened;
	public static boolean firstPatternDone;
	public static boolean g;
	public static boolean groupSmsFromContacts;
	public static boolean hasAccount;
	public static boolean hasSession;
	public static boolean importInProgress;
	public static boolean importPerformed;
	public static boolean importStarted;
	public static boolean inApp;
	public static boolean inCardScreen;
	public static boolean isActivityActive;
	public static boolean isActivityPaused;
	public static boolean isAppActive;
	public static boolean isAppLocked;
	public static boolean isBackupEmailSet;
	public static boolean isBackupPassword;
	public static boolean isBreakConsumer;
	public static boolean isBusy;
	public static boolean isChangePattern;
	public static boolean isConfirmingPattern;
	public static boolean isCopying;
	public static boolean isDeleting;
	public static boolean isDocumentViewerOpen;
	public static boolean isEditContact;
	public static boolean isEditMode;
	public static boolean isExporting;
	public static boolean isFirstLoad;
	public static boolean isFirstTaskRunning;
	public static boolean isFolderImport;
	public static boolean isFourthTaskRunning;
	public static boolean isHiding;
	public static boolean isImporting;
	public static boolean isLoading;
	public static boolean isLocked;
	public static boolean isLoggedIn;
	public static boolean isLoginActive;
	public static boolean isLoginShowing;
	public static boolean isMoving;
	public static boolean isProcessing;
	public static boolean isRecording;
	public static boolean isReloadNeeded;
	public static boolean isRestoring;
	public static boolean isSecondTaskRunning;
	public static boolean isSettingPattern;
	public static boolean isThirdTaskRunning;
	public static boolean isUnlocked;
	public static boolean isViewingItem;
	public static boolean isWaiting;
	public static boolean j;
	public static boolean keepSessionOnPause;
	public static boolean keepUnlocked;
	public static boolean keepUnlockedOnPause;
	public static android.app.Activity lastActivity;
	public static android.app.Activity lastPausedActivity;
	public static boolean lockActive;
	public static boolean lockOnPause;
	public static boolean lockSuppressed;
	public static boolean locked;
	public static int lockoutCount;
	public static boolean lockoutPending;
	public static boolean loggedIn;
	public static boolean loginCheckEnabled;
	public static int loginCount;
	public static boolean loginDisabled;
	public static int loginFailCount;
	public static int loginMode;
	public static boolean loginScreenShowing;
	public static boolean loginShowing;
	public static boolean loginShown;
	public static boolean loginSkipped;
	public static int loginStatus;
	public static boolean masterMode;
	public static android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
	public static android.media.MediaRecorder mediaRecorder;
	public static int mediaScanBroadcastSdk = 19;
	public static int mediaScanSdkLevel = 19;
	public static int mediaScanSdkVersion = 19;
	public static int minSdkForSecondaryStorage = 19;
	public static int miscellaneousFolderId;
	public static boolean needsLoginOnResume;
	public static String password = "";
	public static boolean passwordResetPending;
	public static boolean patternConfirmed;
	public static java.util.ArrayList patternList = new java.util.ArrayList();
	public static boolean patternReady;
	public static boolean patternSaved;
	public static android.app.Activity pausedActivity;
	public static boolean pendingEditMode;
	public static String pendingFilePath = "";
	public static boolean pendingRestart;
	public static android.content.Intent pendingTask;
	public static int playingTrackId;
	public static android.media.MediaPlayer previewPlayer = new android.media.MediaPlayer();
	public static boolean rateDialogShown;
	public static boolean redirectRequested;
	public static android.app.Activity redirectTarget;
	public static boolean refreshRequired;
	public static boolean requireLogin;
	public static int savedTrackIndex;
	public static int scopedStorageSdk = 29;
	public static int selectedAttemptId;
	public static String selectedContactGroup = "";
	public static int selectedContactId;
	public static int selectedEntityId;
	public static int selectedEntryId;
	public static int selectedFolder;
	public static int selectedFolderId;
	public static int selectedGroupId;
	public static Object selectedItem;
	public static int selectedItemId;
	public static int selectedLicenseId;
	public static int selectedNoteId;
	public static String selectedPlaylistName = "";
	public static int selectedRecordId;
	public static int selectedTrackId;
	public static int selectedWalletId;
	public static int selectedWalletItemId;
	public static final Session session = new Session();
	public static boolean sessionActive;
	public static final Session sessionManager = new Session();
	public static boolean shouldLock;
	public static boolean shouldLockOnPause;
	public static boolean showAds;
	public static boolean skipLock;
	public static boolean skipLockOnPause;
	public static boolean skipLogin;
	public static boolean skipLoginLaunch;
	public static boolean skipLoginOnPause;
	public static boolean skipLoginScreen;
	public static boolean stealthModeOn;
	public static int storageChoiceMinSdk = 19;
	public static String storedPattern = "";
	public static boolean suppressLock;
	public static boolean suppressLogin;
	public static boolean suppressLoginPrompt;
	public static String viewedDocumentPath = "";
	public static String viewedDocumentTempPath = "";
	public static boolean waitProgressPending;
	public static android.app.Activity webServerCaller;
	public static boolean whatsNewShown;
	public static int wrongAttempts;

	/** Values kept for one unlocked session; cleared when the user logs in again. */
	public static class Session extends java.util.HashMap<String, Object> {
		public void reset() { clear(); }
		public void stop() { clear(); }
	}

	/** Free bytes on the storage that holds the vault. */
	public static long getAvailableStorage() {
		java.io.File root = android.os.Environment.getExternalStorageDirectory();
		return root.getUsableSpace();
	}

	/** Total size in bytes of the files at the given paths. */
	public static long getTotalFileSize(java.util.List<?> paths) {
		long total = 0;
		if (paths != null) {
			for (Object path : paths) {
				total += new java.io.File(String.valueOf(path)).length();
			}
		}
		return total;
	}

	public static boolean isTablet(android.content.Context context) {
		return com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon.isTablet(context);
	}

	public static boolean isXLargeScreen(android.content.Context context) {
		return com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon.isTablet10Inch(context);
	}

	public static boolean isLargeScreen(android.content.Context context) {
		return com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon.isTablet7Inch(context);
	}

	public static boolean isLargeTablet(android.content.Context context) {
		return isXLargeScreen(context);
	}

	/** Runs once a screen has its layout: keeps the screen and the application context. */
	public static void setupActivity(android.app.Activity activity) {
		currentActivity = activity;
	}

	public static void applyAppTheme(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void applyDefaults(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void applyScreenSettings(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void attach(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void init(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void initActivity(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void initAppState(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void initSession(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void initialize(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void prepareActivity(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void registerActivity(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static long getAvailableMemory() {
		return getAvailableStorage();
	}

	public static long getFreeStorage() {
		return getAvailableStorage();
	}

	public static long getPhoneFreeSpace() {
		return getAvailableStorage();
	}

	/** Free bytes on the SD card, or 0 without one. */
	public static long getSdCardFreeSpace() {
		java.io.File[] dirs = currentActivity == null ? null : currentActivity.getExternalFilesDirs(null);
		return dirs != null && dirs.length > 1 && dirs[1] != null ? dirs[1].getUsableSpace() : 0;
	}

	public static long getSelectionLimit() {
		return getAvailableStorage();
	}

	public static long getStorageLimit() {
		return getAvailableStorage();
	}

	public static long getSelectedFilesSize(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long getSelectionSize(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long sizeOf(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long sumSizes(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	/** The free space that moving data of the given size needs. */
	public static long toRequiredSpace(long dataSize) {
		return dataSize;
	}

	public static boolean isExtraLargeScreen(android.content.Context context) {
		return isXLargeScreen(context);
	}

	public static boolean isPhone(android.content.Context context) {
		return !isTablet(context);
	}

	public static int computeSeekPosition(int progress, int totalDuration) {
		return (int) ((progress / 100.0) * totalDuration);
	}
}

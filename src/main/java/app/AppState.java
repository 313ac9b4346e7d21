/*
 * Holds process-wide state for the screens as public static fields, plus static helpers for
 * storage space, file sizes, screen size, Wi-Fi and activity setup. Screens read and write the
 * fields directly, so the values last only as long as the process, and nothing here resets them.
 * Most methods are aliases that forward to a few real ones: initialize for activity setup,
 * getAvailableStorage for free space, getTotalFileSize for sizes, and SocialMediaCommon's screen
 * tests for every tablet and theme question. initialize must run before anything that reads
 * context, such as getSdCardFreeSpace.
 */
package app;

public class AppState {
	public static boolean openMainOnExit;

	public enum BrowseMode { Bookmark, History, Download }
	/**
	 * CardType and CardType2 hold overlapping names in different orders, so their ordinals differ;
	 * a stored ordinal must be read back with the same enum.
	 */
	public enum CardType { CreditCard, Passport, HealthandHygiene, BusinessCard, License, BankAccount, GeneralPurpose, IdCard, BusinessInfo, Address, DebitCard, InsurancePolicy, MembershipCard, SocialSecurity }
	public enum CardType2 { BankAccount, BusinessCard, BusinessInfo, CreditCard, GeneralPurpose, HealthandHygiene, IdCard, License, Passport }
	public enum ContactCategory { Others }
	public enum ContactGroup { Family, Friends, Work, Others }
	public enum DataType { Bookmark, History, Download }
	public enum DateField { DateofBirth, ExpirationDate, IssueDate, StartDate }
	public enum FolderType { Miscellaneous }
	public enum PasswordType { AccountLogin, ComputerLogin, CustomSecureNote, Database, EmailAccount, EShop, InstantMessanger, Server, SocialNetworks, SoftwareKey, Wifi }
	public enum SignupStatus { SUCCESSFUL_WITH_NO_PRO_CODE, SUCCESSFUL_WITH_PRO_CODE, SUCCESSFUL_WITH_INVALID_PRO_CODE }
	public enum StartScreen { Home, Cloud, Feedback, Settings, Support, Upgrade }

	public static String accountDetails;
	public static String accountEmail = "";
	public static int adCounter;
	public static String adPlacementId = "";
	public static String adUnitId = "";
	public static boolean adsHidden;
	public static boolean adsRemoved;
	public static boolean allItemsSelected;
	public static boolean allSelected;
	public static android.content.Context appContext;
	/**
	 * Starts equal to the free account's folder name, which matches AccountProvider's fallback.
	 */
	public static String appFolderName = "FolderLockFree";
	public static boolean appPaused;
	public static boolean autoScreenOn;
	public static int backPressCount;
	public static boolean backPressed;
	public static boolean backToMain;
	public static String bannerAdUnitId = "";
	public static boolean bookmarkMode;
	public static android.app.Activity browserCaller;
	public static android.app.Activity browserCallerActivity;
	public static String browserMediaType = "";
	public static String browserSource = "";
	/**
	 * VaultImageDownloader treats this many leading bytes of a hidden file as the reversed header,
	 * so the value must match the length used when the file was hidden.
	 */
	public static int bufferSize = 10;
	public static String cardFilePath = "";
	public static String cardLocation = "";
	public static java.util.ArrayList contactList;
	public static boolean contactsBusy;
	public static android.content.Context context;
	public static int currentAlbumId;
	public static int currentCardId;
	public static String currentCardPath = "";
	public static String currentEmail = "";
	public static String currentFilePath = "";
	public static int currentFolderId;
	public static int currentItemId;
	public static String currentPassword = "";
	public static int currentPlaylistId;
	public static String currentScreen = "";
	public static int currentWalletCardId;
	public static int currentWalletFolderId;
	public static int currentWalletType;
	public static boolean deleting;
	public static String deviceId = "";
	public static boolean downloadMode;
	public static boolean dropboxAuthDone;
	public static boolean dropboxSignOutPending;
	public static int editCardId;
	public static String editFilePath = "";
	public static boolean editMode;
	public static int editRecordId;
	public static boolean editRequested;
	public static int editingCardId;
	public static String email = "";
	public static String emailId = "";
	public static String emailString = "";
	public static boolean fabExpanded;
	public static boolean fabMenuState;
	public static int folderItemId;
	/** The free user's vault quota, 100 MB: the import and restore checks read it as freeSizeLimit, freeStorageLimit and storageLimit. */
	public static final long FREE_QUOTA = 100L * 1024 * 1024;
	public static long freeSizeLimit = FREE_QUOTA;
	public static long freeStorageLimit = FREE_QUOTA;
	public static boolean fromFolderScreen;
	public static boolean fromGallery;
	public static boolean fromGalleryImport;
	public static boolean fromLinkedDevices;
	public static boolean fromPhotoAlbums;
	public static boolean fromUpgrade;
	public static boolean galleryEnabled;
	public static int gridScrollPosition;
	public static boolean hasUnlimitedAccess;
	public static boolean hasUnlimitedStorage;
	public static boolean historyMode;
	public static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	public static boolean importCompleted;
	public static boolean importInProgress;
	public static boolean importPending;
	public static boolean importRunning;
	public static boolean importStarted;
	public static boolean isAllSelected;
	public static boolean isCapturing;
	public static boolean isDeleting;
	public static boolean isEditMode;
	public static boolean isEditNote;
	public static boolean isEditingCard;
	public static boolean isFabMenuExpanded;
	public static boolean isGalleryImport;
	public static boolean isImportFinished;
	public static boolean isImporting;
	public static boolean isLine;
	public static boolean isLoggedIn;
	public static boolean isMiscellaneousImport;
	public static boolean isMoving;
	public static boolean isOverlayVisible;
	public static boolean isPaused;
	public static boolean isPremium;
	public static boolean isPro;
	public static boolean isPurchased;
	public static boolean isReloading;
	public static boolean isRestoring;
	public static boolean isSelectAll;
	public static boolean isStealthModeOn;
	public static boolean isUnhiding;
	public static boolean isUnlimited;
	public static boolean keepUnlocked;
	public static android.app.Activity lastActivity;
	public static int lastAppLockId;
	public static int lastFolderId;
	public static android.app.Activity lastPausedActivity;
	public static boolean loggedIn;
	public static String loggedInEmail = "";
	public static int maxChunkMb = 10;
	public static int mediaScanSdkLevel = 19;
	public static int passwordFolderId;
	public static int minStorageOptionSdk = 19;
	public static int miscFolderId;
	public static boolean moving;
	public static int openedCardId;
	public static boolean openedFromWallet;
	public static boolean operationInProgress;
	public static String password = "";
	public static String pendingCardPath = "";
	public static int pendingCardTypeIndex;
	public static String pendingConfirmPassword = "";
	public static boolean pendingEdit;
	public static boolean pendingEditMode;
	public static String pendingEmail = "";
	public static int pendingFileIndex;
	public static String pendingFilePath = "";
	public static int pendingFolderId;
	public static boolean pendingIsUpdate;
	public static boolean pendingLoad;
	public static String pendingPassword = "";
	public static String proCode = "";
	public static boolean requestInProgress;
	public static boolean restartRequired;
	public static android.app.Activity returnActivity;
	public static boolean returnHome;
	public static String savedEmail = "";
	public static String savedPassword = "";
	public static int savedScrollPosition;
	/**
	 * 29 is the API level of Android 10, where scoped storage began; scopedStorageVersion holds
	 * the same value.
	 */
	public static int scopedStorageSdk = 29;
	public static int scopedStorageVersion = 29;
	public static boolean selectAll;
	public static boolean selectAllActive;
	public static boolean selectAllMode;
	public static int selectedAlbumId;
	public static int selectedCardId;
	public static String selectedCardLocation = "";
	public static String selectedCardPath = "";
	public static int selectedCardRecordId;
	public static int selectedContactId;
	public static int selectedCount;
	public static String selectedFilePath = "";
	public static long selectedFolderId;
	public static String selectedFolderName = "";
	public static int selectedFolderPosition;
	public static int selectedGroupId;
	public static int selectedItemCount;
	public static int selectedItemId;
	public static int selectedItemIndex;
	public static int selectedPasswordFolder;
	public static int selectedNoteId;
	public static String selectedNotePath = "";
	public static int selectedPasswordId;
	public static int selectedPlaylistId;
	public static int selectedSortOrder;
	public static int selectedTotal;
	public static int selectedTypeId;
	public static String selectedUrl = "";
	public static int selectedWalletCardId;
	public static String selectedWalletFilePath = "";
	public static int selectedWalletId;
	public static String selectedWalletLocation = "";
	public static int selectedWalletType;
	public static int selectionCount;
	public static boolean selectionMode;
	/**
	 * Holds the enum constant's name, "Home" by default, so a comparison must use the constant's
	 * toString() or name().
	 */
	public static String startScreen = StartScreen.Home.toString();
	public static long storageLimit = FREE_QUOTA;
	public static boolean storageReady;
	public static boolean suppressReload;
	public static String tempFilePath = "";
	public static long totalStorageBytes;
	public static boolean unhiding;
	public static boolean unlimitedStorage;
	public static String userEmail = "";
	public static String userId = "";
	public static String userPassword;
	public static int walletId;

	/** Free bytes on the storage that holds the vault. */
	public static long getAvailableStorage() {
		// Measures the shared primary storage; getUsableSpace counts only the bytes this app can
		// write, which can be fewer than the total free.
		java.io.File root = android.os.Environment.getExternalStorageDirectory();
		return root.getUsableSpace();
	}

	/** Total size in bytes of the files at the given paths. */
	public static long getTotalFileSize(java.util.List<?> paths) {
		long total = 0;
		if (paths != null) {
			// Each element becomes a path through String.valueOf, so Strings and File objects both
			// work, and a null element becomes the path "null". A path that does not exist adds 0.
			// For example, files of 1,000 and 2,500 bytes give 3,500, and a null list gives 0.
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

	/** Runs once a screen has its layout: keeps the application context for the helpers that need one. */
	public static void initialize(android.app.Activity activity) {
		// context and appContext both get the application context rather than the activity, so
		// they stay valid after the screen closes; the activity itself goes only to the utilities
		// AppState's currentActivity.
		context = activity.getApplicationContext();
		appContext = context;
		com.valmetec.folderlock_v1.utilities.AppState.currentActivity = activity;
		// The loader is a library singleton that is configured once; later calls find it inited
		// and skip this step, so every screen uses the downloader set here.
		if (imageLoader == null) {
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		}
		if (!imageLoader.isInited()) {
			imageLoader.init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
					.imageDownloader(new app.albums.VaultImageDownloader(context)).build());
		}
	}

	/**
	 * init, initActivity, initAppState, setupActivity and applyScreenSettings are all the same
	 * call to initialize.
	 */
	public static void init(android.app.Activity activity) {
		initialize(activity);
	}

	public static void initActivity(android.app.Activity activity) {
		initialize(activity);
	}

	public static void initAppState(android.app.Activity activity) {
		initialize(activity);
	}

	public static void setupActivity(android.app.Activity activity) {
		initialize(activity);
	}

	public static void applyScreenSettings(android.app.Activity activity) {
		initialize(activity);
	}

	/**
	 * These, together with getAvailableMemory, getFreeStorage, getPhoneFreeSpace,
	 * getSelectionLimit and getStorageLimit further down, all return the free bytes of external
	 * storage, not a quota.
	 */
	public static long getAvailableSpace() {
		return getAvailableStorage();
	}

	public static long availableSpace() {
		return getAvailableStorage();
	}

	public static long getFreeSpace() {
		return getAvailableStorage();
	}

	/**
	 * These and the later size aliases all sum file lengths through getTotalFileSize.
	 */
	public static long getFilesSize(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long calculateSize(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long getSelectedSize(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	public static long totalSizeOf(java.util.List<?> paths) {
		return getTotalFileSize(paths);
	}

	/** The position in milliseconds that a seek bar's progress (0 to 100) stands for. */
	public static int computeSeekPosition(int progress, int totalDuration) {
		// Dividing by 100.0 keeps the fraction, where int division would turn 25/100 into 0. For
		// example, progress 25 and duration 200000 give 50000, and the cast truncates toward zero.
		return (int) ((progress / 100.0) * totalDuration);
	}

	/**
	 * Screen tests come in three kinds: isTablet and its aliases for any tablet, isXLargeScreen
	 * for 10-inch, and isLargeScreen for 7-inch; all of them answer from SocialMediaCommon.
	 */
	public static boolean isLargeScreenLayout(android.content.Context context) {
		return isTablet(context);
	}

	public static boolean isLargeLayout(android.content.Context context) {
		return isTablet(context);
	}

	public static boolean isMediumScreen(android.content.Context context) {
		return isLargeScreen(context);
	}

	public static boolean isSmallTablet(android.content.Context context) {
		return isLargeScreen(context);
	}

	public static boolean isTablet2(android.content.Context context) {
		return isLargeScreen(context);
	}

	/** The 10-inch tablet look ("tab_" art). */
	public static boolean isTabletLayout(android.content.Context context) {
		return isXLargeScreen(context);
	}

	/** The 7-inch tablet look ("tab2_" art). */
	public static boolean isTablet2Layout(android.content.Context context) {
		return isLargeScreen(context);
	}

	public static boolean usesTabLayout(android.content.Context context) {
		return isTabletLayout(context);
	}

	public static boolean usesTab2Layout(android.content.Context context) {
		return isTablet2Layout(context);
	}

	public static boolean isTabTheme(android.content.Context context) {
		return isTabletLayout(context);
	}

	public static boolean isTab2Theme(android.content.Context context) {
		return isTablet2Layout(context);
	}

	/**
	 * The theme-named tests are screen-size tests as well: isThemeOne, isLightTheme and
	 * isModernTheme mean the 10-inch layout, and isThemeTwo, isDarkTheme, isTraditionalTheme and
	 * isAltTheme mean the 7-inch one.
	 */
	public static boolean isThemeOne(android.content.Context context) {
		return isTabletLayout(context);
	}

	public static boolean isThemeTwo(android.content.Context context) {
		return isTablet2Layout(context);
	}

	public static boolean isLightTheme(android.content.Context context) {
		return isTabletLayout(context);
	}

	public static boolean isDarkTheme(android.content.Context context) {
		return isTablet2Layout(context);
	}

	public static boolean isModernTheme(android.content.Context context) {
		return isTabletLayout(context);
	}

	public static boolean isTraditionalTheme(android.content.Context context) {
		return isTablet2Layout(context);
	}

	public static boolean isAltTheme(android.content.Context context) {
		return isTablet2Layout(context);
	}

	public static boolean isWifiEnabled(android.content.Context context) {
		// true means the Wi-Fi radio is on, even when no network is joined.
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
		return wifi != null && wifi.isWifiEnabled();
	}

	public static boolean isWifiConnected(android.content.Context context) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives false; only a connected network of type
		// Wi-Fi gives true, so mobile data or Ethernet answer false.
		android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
	}

	/** Whether the device shares its connection as a Wi-Fi hotspot (hidden platform call; false where it is not offered). */
	public static boolean isWifiHotspotOn(android.content.Context context) {
		try {
			Object wifi = context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
			// The method is looked up by reflection at run time; if it is missing or blocked, or
			// the service is null, the exception is caught and the answer is false.
			return (Boolean) wifi.getClass().getMethod("isWifiApEnabled").invoke(wifi);
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether the Wi-Fi transfer server was started (LoginPerfer/IsServerStart). */
	public static boolean isServerRunning(android.content.Context context) {
		// Mode 0 is MODE_PRIVATE, and an unset flag reads false.
		return context.getSharedPreferences("LoginPerfer", 0).getBoolean("IsServerStart", false);
	}

	public static boolean isServerDisabled(android.content.Context context) {
		return isServerRunning(context);
	}

	/**
	 * applyAppTheme, applyDefaults, attach, initSession, prepareActivity and registerActivity all
	 * reach initialize through setupActivity; none of them applies a theme.
	 */
	public static void applyAppTheme(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void applyDefaults(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void attach(android.app.Activity activity) {
		setupActivity(activity);
	}

	public static void initSession(android.app.Activity activity) {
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

	public static long getSdCardFreeSpace() {
		// Only initialize sets context, so before it runs the answer is 0. Index 0 of
		// getExternalFilesDirs is primary storage and index 1 is the first secondary volume, such
		// as an SD card. A single entry, or a null entry for an unmounted volume, also gives 0.
		java.io.File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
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

	/**
	 * Returns dataSize unchanged and adds no margin, so a space check needs exactly that many free
	 * bytes.
	 */
	public static long toRequiredSpace(long dataSize) {
		return dataSize;
	}

	public static boolean isExtraLargeScreen(android.content.Context context) {
		return isXLargeScreen(context);
	}

	public static boolean isPhone(android.content.Context context) {
		// Any device that SocialMediaCommon does not count as a tablet is a phone.
		return !isTablet(context);
	}
}

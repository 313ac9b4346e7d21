/*
 * Static fields that screens set and read to pass state to one another: current ids, edit and
 * selection flags, the active activity, the media player and the image loader. A few small storage
 * and device helpers sit alongside them. Nothing is reset here; each value lives until the process
 * ends or a screen overwrites it.
 */
package com.valmetec.folderlock_v1.utilities;

public class Common {

	public enum CardType { BankAccount, BusinessCard, BusinessInfo, CreditCard, GeneralPurpose, HealthAndHygiene, IDCard, License, Passport }
	public static android.app.Activity CurrentWebServerActivity;
	public enum DownloadStatus { Completed, InProgress }
	public enum DownloadType { Music, Photo, Video, Document, Miscellaneous }
	public enum GroupType { Family }

	public static int CardTypeId;
	/**
	 * A palette of eleven color strings in "#RRGGBB" form.
	 */
	public static String[] ColorsArray = { "#5C6BC0", "#EF5350", "#26A69A", "#FFA726", "#8D6E63", "#42A5F5", "#AB47BC", "#66BB6A", "#EC407A", "#78909C", "#29B6F6" };
	public static int ContactId;
	public static android.app.Activity CurrentActivity;
	public static int CurrentTrackId;
	public static int FolderId;
	public static int GroupId;
	public static boolean IsEditCard;
	public static boolean IsEditContact;
	public static boolean IsRateDialogShow;
	public static boolean IsRateDialogShowing;
	public static boolean IsSelectAll;
	public static boolean IsStealthModeOn;
	public static boolean IsWorkInProgress;
	/**
	 * 19, the Android API level of KitKat.
	 */
	public static int Kitkat = 19;
	public static int PlayListId;
	public static int SelectedCount;
	public static int WalletFolderId;
	public static int WalletId;
	public static int WifiServerDownloadLoctionType;
	public static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	public static boolean isAudio;
	public static boolean isBackupPasswordPin;
	public static boolean isBackupPattern;
	public static boolean isDataInFolderLock;
	public static boolean isDocument;
	public static boolean isMiscellaneous;
	public static boolean isPhoto;
	public static boolean isUnHide;
	public static boolean isVideo;
	public static android.media.MediaPlayer mediaplayer;
	/**
	 * Starts empty rather than null.
	 */
	public static String webServerFolderId = "";

	/** Marks which module's pages the Wi-Fi transfer server is showing. */
	public static void SetPage(boolean document, boolean photo, boolean audio, boolean video, boolean miscellaneous) {
		// All five flags are written on every call, so only the ones passed true stay set.
		isDocument = document;
		isPhoto = photo;
		isAudio = audio;
		isVideo = video;
		isMiscellaneous = miscellaneous;
	}

	/** Free bytes on the storage that holds the vault. */
	public static long GetTotalFree() {
		// getUsableSpace counts only the bytes this app may write to.
		return android.os.Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** Total size in bytes of the files at the given paths. */
	public static long GetFileSize(java.util.List<String> files) {
		long size = 0;
		for (String path : files) {
			// A path with no file adds 0, since File.length returns 0 for it; for example, a
			// 100-byte file and a missing one total 100.
			size += new java.io.File(path).length();
		}
		return size;
	}

	/** Lets the screen draw under a translucent status bar. */
	public static void applyKitKatTranslucency(android.app.Activity activity) {
		activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public static boolean isTablet10Inch(android.content.Context context) {
		// Both tablet checks pass straight to SocialMediaCommon.
		return com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon.isTablet10Inch(context);
	}

	public static boolean isTablet7Inch(android.content.Context context) {
		return com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon.isTablet7Inch(context);
	}
}

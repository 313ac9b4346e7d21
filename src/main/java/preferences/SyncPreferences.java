/*
 * Stores cloud-sync folder ids and list view and sort choices as key-value pairs in one
 * app-private SharedPreferences file. One instance is shared, but the preferences handle and the
 * Context are static fields reset by every getInstance or get call, so one of those must run
 * before any instance method. Each write opens an editor and commits synchronously; string reads
 * fall back to "" and int reads to fixed defaults. Google Drive and OneDrive ids sit under
 * separate keys, and the generic names at the end map to one or the other, so two methods often
 * share one stored value.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private constructor leaves getInstance or get as the only way to obtain the object.
 */
public class SyncPreferences {
    /**
     * Created on the first getInstance call and returned unchanged by every later one.
     */
    private static SyncPreferences instance;
    /**
     * Null until getInstance runs; every instance method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    static SharedPreferences preferences;
    /**
     * Holds whichever Context the latest getInstance call received; the preferences handle is
     * opened from it.
     */
    static Context context;


    /**
     * Every key below lives in this one file; under a different name reads would start from an
     * empty file and leave values already saved unread.
     */
    private static String preferencesFileName = "CommonSharedPreferences";
    /*Keys ================================================================================================================================================================================*/
    private static String isEmailInsertedInOldUserKey = "isEmailInsertedInOldUser";
    /**
     * Each key string is the name stored on disk, so editing a literal makes values already saved
     * under the old text unreachable through these methods.
     */
    private static String sortByNotesFolderKey = "SortByNotesFolder";
    private static String viewByNotesFolderKey = "ViewByNotesFolder";
    private static String viewByNotesFilesKey = "ViewByNotesFiles";
    private static String sortByToDoFileKey = "SortByToDoFile";
    private static String viewByToDoFileKey = "ViewByToDoFile";
    private static String viewByContactsGroupKey = "ViewByContactsGroup";
    private static String isPurchasedKey = "isPurchased";
    private static String gdriveParentFolderLockIdKey = "gdriveParentFolder_FolderLockId";
    private static String gdriveSignedInEmailSubFolderIdKey = "_gdriveSignedInEmailSubFolderId";
    private static String gdriveSubFolderMobileVaultIdKey = "gdriveSubFolderMobileVaultId";
    private static String gdriveChildFolderPhotosIdKey = "gdriveChildFolderPhotosId";
    private static String gdriveChildFolderVideosIdKey = "gdriveChildFolderVideosId";
    private static String gdriveChildFolderDocumentsIdKey = "gdriveChildFolderDocumentsId";
    private static String gdriveChildFolderMusicIdKey = "gdriveChildFolderMusicId";
    private static String gdriveChildFolderMiscellaneousIdKey = "gdriveChildFolderMiscellanaeousId";
    private static String gdriveChildFolderWalletIdKey = "gdriveChildFolderWalletId";
    private static String gdriveChildFolderNotesIdKey = "gdriveChildFolderNotesId";
    private static String gdriveChildFolderPasswordsIdKey = "gdriveChildFolderPasswordsId";

    /**
     * OneDrive keys differ from the Drive keys, so an id saved for one cloud never overwrites the
     * other cloud's id of the same kind.
     */
    private static String onedriveParentFolderLockIdKey = "onedriveParentFolder_FolderLockId";
    private static String onedriveSubFolderMobileVaultIdKey = "onedriveSubFolderMobileVaultId";
    private static String onedriveSubFolderSignedInEmailAccountIdKey = "onedriveSubFolderSignedInEmailAccountId";
    private static String onedriveSubFolderSecretsIdKey = "onedriveSubFolderSecretstId";
    private static String onedriveChildFolderPhotosIdKey = "onedriveChildFolderPhotosId";
    private static String onedriveChildFolderVideosIdKey = "onedriveChildFolderVideosId";
    /**
     * These OneDrive fields drop the Key suffix but are used the same way, as key strings passed
     * to the editor and to getString.
     */
    private static String oneDriveChildDocumentsFolderId ="onedriveChildFolderDocumentsId";
    private static String oneDriveChildMusicFolderId ="onedriveChildFolderMusicId";
    private static String oneDriveChildMiscFolderId ="onedriveChildFolderMiscallanaeousId";
    private static String oneDriveChildWalletFolderId ="onedriveChildFolderWalletId";
    private static String oneDriveChildNotesFolderId ="onedriveChildFolderNotesId";
    private static String oneDriveChildPasswordsFolderId ="onedriveChildFolderPasswordsId";

    /* getters and setters    ===================================================================================================================================*/

    private SyncPreferences() {
    }

    /**
     * Creates the object only once, yet on every call stores the new Context and reopens the file
     * from it, so later reads and writes go through the latest caller's Context. Example:
     * getInstance(a) then getInstance(b) return the same object, which is now backed by b.
     */
    public static SyncPreferences getInstance(Context context1) {
        if (instance == null) {
            instance = new SyncPreferences();
        }
        SyncPreferences.context = context1;
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        preferences = context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * Returns "" when no id is stored, so to callers an empty saved string and a missing key look
     * the same.
     */
    public String getOneDriveSubFolderSecretsId() {
        return preferences.getString(onedriveSubFolderSecretsIdKey, "");
    }
    /**
     * When nothing is saved the int defaults are: notes folder sort 1, to-do sort 2, notes folder
     * view 2, and 0 for the contacts group, notes files and to-do views.
     */
    public int getSortByNotesFolder() {
        return preferences.getInt(sortByNotesFolderKey, 1);
    }

    public int getSortByToDoFile() {
        return preferences.getInt(sortByToDoFileKey, 2);
    }
    public int getViewByContactsGroup() {
        return preferences.getInt(viewByContactsGroupKey, 0);
    }

    public int getViewByNotesFiles() {
        return preferences.getInt(viewByNotesFilesKey, 0);
    }

    public int getViewByNotesFolder() {
        return preferences.getInt(viewByNotesFolderKey, 2);
    }

    public int getViewByToDoFile() {
        return preferences.getInt(viewByToDoFileKey, 0);
    }

    /**
     * The key is removed and committed synchronously, after which getGDriveChildDocumentsId and
     * getDocumentsFolderId return "" again.
     */
    public void clearGDriveChildDocumentsId() {
        preferences.edit().remove(gdriveChildFolderDocumentsIdKey).commit();
    }

    public void clearGDriveChildMiscellaneousId() {
        preferences.edit().remove(gdriveChildFolderMiscellaneousIdKey).commit();
    }

    public void clearGDriveChildMusicId() {
        preferences.edit().remove(gdriveChildFolderMusicIdKey).commit();
    }

    public void clearGDriveChildNotesId() {
        preferences.edit().remove(gdriveChildFolderNotesIdKey).commit();
    }

    public void clearGDriveChildPasswordsId() {
        preferences.edit().remove(gdriveChildFolderPasswordsIdKey).commit();
    }

    public void clearGDriveChildPhotosId() {
        preferences.edit().remove(gdriveChildFolderPhotosIdKey).commit();
    }

    public void clearGDriveChildVideosId() {
        preferences.edit().remove(gdriveChildFolderVideosIdKey).commit();
    }

    public void clearGDriveChildWalletId() {
        preferences.edit().remove(gdriveChildFolderWalletIdKey).commit();
    }

    /**
     * Clears the key that getParentFolderId also reads, not the OneDrive parent key behind
     * getCloudRootId.
     */
    public void clearGDriveParentFolderLockId() {
        preferences.edit().remove(gdriveParentFolderLockIdKey).commit();
    }

    public void clearGDriveSignedInEmailSubFolderId() {
        preferences.edit().remove(gdriveSignedInEmailSubFolderIdKey).commit();
    }

    /**
     * Clears the Drive mobile-vault key shared with getMobileVaultId; the OneDrive key read by
     * getSyncRootId is kept.
     */
    public void clearGDriveSubFolderMobileVaultId() {
        preferences.edit().remove(gdriveSubFolderMobileVaultIdKey).commit();
    }

    /**
     * commit writes to disk before returning, so a read right after this call already sees the new
     * value.
     */
    public void setPurchased(boolean isPurchased) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isPurchasedKey, isPurchased);
        editor.commit();
    }

    /**
     * SharedPreferences.Editor.putString treats null as a removal, so passing null here has the
     * same effect as clearGDriveSignedInEmailSubFolderId.
     */
    public void setGDriveSignedInEmailSubFolderId(String gdriveSignedInEmailSubFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveSignedInEmailSubFolderIdKey, gdriveSignedInEmailSubFolderIdValue);
        editor.commit();
    }

    public void setGDriveChildDocumentsId(String gdriveChildFolderDocumentsIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderDocumentsIdKey, gdriveChildFolderDocumentsIdValue);
        editor.commit();
    }

    public void setGDriveChildMiscellaneousId(String gdriveChildFolderMiscellaneousIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderMiscellaneousIdKey, gdriveChildFolderMiscellaneousIdValue);
        editor.commit();
    }

    public void setGDriveChildMusicId(String gdriveChildFolderMusicIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderMusicIdKey, gdriveChildFolderMusicIdValue);
        editor.commit();
    }

    public void setGDriveChildNotesId(String gdriveChildFolderNotesIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SyncPreferences.gdriveChildFolderNotesIdKey, gdriveChildFolderNotesIdValue);
        editor.commit();
    }

    public void setGDriveChildPasswordsId(String gdriveChildFolderPasswordsIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderPasswordsIdKey, gdriveChildFolderPasswordsIdValue);
        editor.commit();
    }

    public void setGDriveChildPhotosId(String gdriveChildFolderPhotosIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderPhotosIdKey, gdriveChildFolderPhotosIdValue);
        editor.commit();
    }

    /**
     * Returns false until setEmailInsertedInOldUser stores a value.
     */
    public boolean isEmailInsertedInOldUser() {
        return preferences.getBoolean(isEmailInsertedInOldUserKey, false);
    }

    public void setGDriveChildVideosId(String gdriveChildFolderVideosIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderVideosIdKey, gdriveChildFolderVideosIdValue);
        editor.commit();
    }

    public void setGDriveChildWalletId(String gdriveChildFolderWalletIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveChildFolderWalletIdKey, gdriveChildFolderWalletIdValue);
        editor.commit();
    }

    public void setEmailInsertedInOldUser(boolean isEmailInsertedInOldUserValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isEmailInsertedInOldUserKey, isEmailInsertedInOldUserValue);
        editor.commit();
    }

    public void setGDriveParentFolderLockId(String gdriveParentFolderLockIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveParentFolderLockIdKey, gdriveParentFolderLockIdValue);
        editor.commit();
    }

    /**
     * Returns false when nothing has been stored under the purchase key.
     */
    public boolean isPurchased() {
        return preferences.getBoolean(isPurchasedKey, false);
    }

    /** Whether the stored file paths were moved to the signed-in account's folder (SigninActivity). */
    public boolean isPathsUpdated() {
        // The key literal is written inline here and in setPathsUpdated rather than held in a
        // field, so both strings must stay identical.
        return preferences.getBoolean("isPathsUpdated", false);
    }

    public void setPathsUpdated(boolean isPathsUpdated) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isPathsUpdated", isPathsUpdated);
        editor.commit();
    }

    public void setGDriveSubFolderMobileVaultId(String gdriveSubFolderMobileVaultIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(gdriveSubFolderMobileVaultIdKey, gdriveSubFolderMobileVaultIdValue);
        editor.commit();
    }

    /**
     * Same stored value that getDocumentsFolderId returns.
     */
    public String getGDriveChildDocumentsId() {
        return preferences.getString(gdriveChildFolderDocumentsIdKey, "");
    }

    /**
     * Writes only the OneDrive documents key; the generic documents methods use the Drive key
     * instead.
     */
    public void setOneDriveChildDocumentsFolderId(String oneDriveChildDocumentsFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildDocumentsFolderId, oneDriveChildDocumentsFolderIdValue);
        editor.commit();
    }

    public void setOneDriveChildMiscFolderId(String oneDriveChildMiscFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildMiscFolderId, oneDriveChildMiscFolderIdValue);
        editor.commit();
    }
    /**
     * The same value is also returned by getMiscellaneousFolderId and getMiscFolderId.
     */
    public String getGDriveChildMiscellaneousId() {
        return preferences.getString(gdriveChildFolderMiscellaneousIdKey, "");
    }

    public void setOneDriveChildMusicFolderId(String oneDriveChildMusicFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildMusicFolderId, oneDriveChildMusicFolderIdValue);
        editor.commit();
    }

    /**
     * getAudiosFolderId reads this same music key.
     */
    public String getGDriveChildMusicId() {
        return preferences.getString(gdriveChildFolderMusicIdKey, "");
    }

    public String getGDriveChildNotesId() {
        return preferences.getString(gdriveChildFolderNotesIdKey, "");
    }

    public void setOneDriveChildNotesFolderId(String oneDriveChildNotesFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildNotesFolderId, oneDriveChildNotesFolderIdValue);
        editor.commit();
    }



    public String getGDriveChildPasswordsId() {
        return preferences.getString(gdriveChildFolderPasswordsIdKey, "");
    }

    public void setOneDriveChildPasswordsFolderId(String oneDriveChildPasswordsFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildPasswordsFolderId, oneDriveChildPasswordsFolderIdValue);
        editor.commit();
    }

    public String getGDriveChildPhotosId() {
        return preferences.getString(gdriveChildFolderPhotosIdKey, "");
    }

    public void setOneDriveChildPhotosId(String onedriveChildFolderPhotosIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveChildFolderPhotosIdKey, onedriveChildFolderPhotosIdValue);
        editor.commit();
    }

    public String getGDriveChildVideosId() {
        return preferences.getString(gdriveChildFolderVideosIdKey, "");
    }

    public void setOneDriveChildVideosId(String onedriveChildFolderVideosIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveChildFolderVideosIdKey, onedriveChildFolderVideosIdValue);
        editor.commit();
    }

    public String getGDriveChildWalletId() {
        return preferences.getString(gdriveChildFolderWalletIdKey, "");
    }

    public void setOneDriveChildWalletFolderId(String oneDriveChildWalletFolderIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(oneDriveChildWalletFolderId, oneDriveChildWalletFolderIdValue);
        editor.commit();
    }

    /**
     * getParentFolderId returns this same value.
     */
    public String getGDriveParentFolderLockId() {
        return preferences.getString(gdriveParentFolderLockIdKey, "");
    }

    /**
     * setCloudRootId writes through here, and getCloudRootId reads the value back.
     */
    public void setOneDriveParentFolderLockId(String onedriveParentFolderLockIdValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveParentFolderLockIdKey, onedriveParentFolderLockIdValue);
        editor.commit();
    }

    public String getGDriveSubFolderMobileVaultId() {
        return preferences.getString(gdriveSubFolderMobileVaultIdKey, "");
    }

    /**
     * getSyncRootId returns the value stored here.
     */
    public void setOneDriveSubFolderMobileVaultId(String onedriveSubFolderMobileVaultIdKeyValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveSubFolderMobileVaultIdKey, onedriveSubFolderMobileVaultIdKeyValue);
        editor.commit();
    }

    public String getGDriveSignedInEmailSubFolderId() {
        return preferences.getString(gdriveSignedInEmailSubFolderIdKey, "");
    }



    /**
     * setBackupFolderId also writes through here.
     */
    public void setOneDriveSubFolderSecretsId(String onedriveSubFolderSecretsIdKeyValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveSubFolderSecretsIdKey, onedriveSubFolderSecretsIdKeyValue);
        editor.commit();
    }

    /**
     * The generic names at the end route every child-folder kind to the Drive keys, so this
     * OneDrive value is reached only through this getter and its setter.
     */
    public String getOneDriveChildDocumentsFolderId() {
        return preferences.getString(oneDriveChildDocumentsFolderId, "");
    }

    /**
     * setPhoneRootId also writes through here.
     */
    public void setOneDriveSubFolderSignedInEmailAccountId(String onedriveSubFolderSignedInEmailAccountIdKeyValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(onedriveSubFolderSignedInEmailAccountIdKey, onedriveSubFolderSignedInEmailAccountIdKeyValue);
        editor.commit();
    }

    /**
     * The stored value replaces the default of 1 that getSortByNotesFolder returns when the key is
     * absent.
     */
    public void setSortByNotesFolder(int sortByNotesFolderValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sortByNotesFolderKey, sortByNotesFolderValue);
        editor.commit();
    }

    public String getOneDriveChildMiscFolderId() {
        return preferences.getString(oneDriveChildMiscFolderId, "");
    }

    /**
     * The stored value replaces the to-do sort default of 2.
     */
    public void setSortByToDoFile(int sortByToDoFileValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sortByToDoFileKey, sortByToDoFileValue);
        editor.commit();
    }

    public String getOneDriveChildMusicFolderId() {
        return preferences.getString(oneDriveChildMusicFolderId, "");
    }



    /**
     * The stored value replaces the contacts-group view default of 0.
     */
    public void setViewByContactsGroup(int viewByContactsGroupValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(viewByContactsGroupKey, viewByContactsGroupValue);
        editor.commit();
    }

    public String getOneDriveChildNotesFolderId() {
        return preferences.getString(oneDriveChildNotesFolderId, "");
    }



    public void setViewByNotesFiles(int viewByNotesFilesValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(viewByNotesFilesKey, viewByNotesFilesValue);
        editor.commit();
    }

    public String getOneDriveChildPasswordsFolderId() {
        return preferences.getString(oneDriveChildPasswordsFolderId, "");
    }

    /**
     * The stored value replaces the notes-folder view default of 2.
     */
    public void setViewByNotesFolder(int viewByNotesFolderValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(viewByNotesFolderKey, viewByNotesFolderValue);
        editor.commit();
    }

    public String getOneDriveChildPhotosId() {
        return preferences.getString(onedriveChildFolderPhotosIdKey, "");
    }



    public void setViewByToDoFile(int viewByToDoFileValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(viewByToDoFileKey, viewByToDoFileValue);
        editor.commit();
    }


    public String getOneDriveChildVideosId() {
        return preferences.getString(onedriveChildFolderVideosIdKey, "");
    }



    public String getOneDriveChildWalletFolderId() {
        return preferences.getString(oneDriveChildWalletFolderId, "");
    }



    public String getOneDriveParentFolderLockId() {
        return preferences.getString(onedriveParentFolderLockIdKey, "");
    }



    public String getOneDriveSubFolderMobileVaultId() {
        return preferences.getString(onedriveSubFolderMobileVaultIdKey, "");
    }



    public String getOneDriveSubFolderSignedInEmailAccountId() {
        return preferences.getString(onedriveSubFolderSignedInEmailAccountIdKey, "");
    }

    /* Names the sync code calls: the folder ids of the signed-in cloud (one cloud at a time), kept under the keys above. */

    public static SyncPreferences get(Context context1) {
        // Same as getInstance, so it also rebinds the shared Context and the preferences handle.
        return getInstance(context1);
    }

    public String getPhotosFolderId() {
        // The generic media names read and write the Google Drive keys: after
        // setPhotosFolderId("x"), getGDriveChildPhotosId() also returns "x".
        return getGDriveChildPhotosId();
    }

    public void setPhotosFolderId(String value) {
        setGDriveChildPhotosId(value);
    }

    public void clearPhotosFolderId() {
        // Removes only the Drive photos key; the OneDrive photos id is left as it was.
        clearGDriveChildPhotosId();
    }

    public String getVideosFolderId() {
        return getGDriveChildVideosId();
    }

    public void setVideosFolderId(String value) {
        setGDriveChildVideosId(value);
    }

    public void clearVideosFolderId() {
        clearGDriveChildVideosId();
    }

    public String getAudiosFolderId() {
        // Audios map to the Drive music key.
        return getGDriveChildMusicId();
    }

    public void setAudiosFolderId(String value) {
        setGDriveChildMusicId(value);
    }

    public void clearAudiosFolderId() {
        clearGDriveChildMusicId();
    }

    public String getDocumentsFolderId() {
        return getGDriveChildDocumentsId();
    }

    public void setDocumentsFolderId(String value) {
        setGDriveChildDocumentsId(value);
    }

    public void clearDocumentsFolderId() {
        clearGDriveChildDocumentsId();
    }

    public String getMiscellaneousFolderId() {
        // getMiscellaneousFolderId and getMiscFolderId share the Drive miscellaneous key, so
        // clearMiscellaneousFolderId empties the value both return.
        return getGDriveChildMiscellaneousId();
    }

    public void setMiscellaneousFolderId(String value) {
        setGDriveChildMiscellaneousId(value);
    }

    public void clearMiscellaneousFolderId() {
        clearGDriveChildMiscellaneousId();
    }

    public String getMiscFolderId() {
        return getGDriveChildMiscellaneousId();
    }

    public void setMiscFolderId(String value) {
        setGDriveChildMiscellaneousId(value);
    }

    public String getWalletsFolderId() {
        // This is the same Drive wallet key that getToken reads.
        return getGDriveChildWalletId();
    }

    public void setWalletsFolderId(String value) {
        setGDriveChildWalletId(value);
    }

    public void clearWalletsFolderId() {
        clearGDriveChildWalletId();
    }

    public String getPasswordsFolderId() {
        // This is the same Drive passwords key that getRootFolder reads.
        return getGDriveChildPasswordsId();
    }

    public void setPasswordsFolderId(String value) {
        setGDriveChildPasswordsId(value);
    }

    public void clearPasswordsFolderId() {
        clearGDriveChildPasswordsId();
    }

    public String getNotesFolderId() {
        return getGDriveChildNotesId();
    }

    public void setNotesFolderId(String value) {
        setGDriveChildNotesId(value);
    }

    public void clearNotesFolderId() {
        clearGDriveChildNotesId();
    }

    public String getParentFolderId() {
        // Reads the Drive parent key, while getCloudRootId reads the separate OneDrive parent key,
        // so the two can hold different ids.
        return getGDriveParentFolderLockId();
    }

    public void setParentFolderId(String value) {
        setGDriveParentFolderLockId(value);
    }

    public void clearParentFolderId() {
        clearGDriveParentFolderLockId();
    }

    public String getEmailFolderId() {
        // Maps to the Drive key for the signed-in email subfolder.
        return getGDriveSignedInEmailSubFolderId();
    }

    public void setEmailFolderId(String value) {
        setGDriveSignedInEmailSubFolderId(value);
    }

    public void clearEmailFolderId() {
        clearGDriveSignedInEmailSubFolderId();
    }

    public String getMobileVaultId() {
        // Reads the Drive mobile-vault key; getSyncRootId reads the OneDrive mobile-vault key
        // instead.
        return getGDriveSubFolderMobileVaultId();
    }

    public void setMobileVaultId(String value) {
        setGDriveSubFolderMobileVaultId(value);
    }

    public void clearMobileVaultId() {
        clearGDriveSubFolderMobileVaultId();
    }

    public String getCloudRootId() {
        // Reads the OneDrive parent key through getOneDriveParentFolderLockId.
        return getOneDriveParentFolderLockId();
    }

    public void setCloudRootId(String value) {
        // To erase this id, pass null, which putString treats as a removal, after which
        // getCloudRootId returns "".
        setOneDriveParentFolderLockId(value);
    }

    public String getPhoneRootId() {
        // Reads the OneDrive key for the signed-in email account.
        return getOneDriveSubFolderSignedInEmailAccountId();
    }

    public void setPhoneRootId(String value) {
        setOneDriveSubFolderSignedInEmailAccountId(value);
    }

    public String getSyncRootId() {
        // Reads the OneDrive mobile-vault key.
        return getOneDriveSubFolderMobileVaultId();
    }

    public void setSyncRootId(String value) {
        setOneDriveSubFolderMobileVaultId(value);
    }

    public String getBackupFolderId() {
        // Reads the OneDrive secrets key, the same value getOneDriveSubFolderSecretsId returns.
        return getOneDriveSubFolderSecretsId();
    }

    public void setBackupFolderId(String value) {
        setOneDriveSubFolderSecretsId(value);
    }

    /** The wallets folder id. */
    public String getToken() {
        // Reads the Drive wallet key, so setWalletsFolderId or setGDriveChildWalletId change what
        // this returns.
        return getWalletsFolderId();
    }

    /** The passwords folder id. */
    public String getRootFolder() {
        // Reads the Drive passwords key: after setPasswordsFolderId("p"), this returns "p".
        return getPasswordsFolderId();
    }
}

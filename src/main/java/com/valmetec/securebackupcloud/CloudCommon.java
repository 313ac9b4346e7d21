/*
 * Static state shared by the cloud backup code: flags recording how a screen was reached, a
 * selected cloud type and module id (both 0 until they are set), fixed Dropbox folder paths, and
 * enums for content types, sync status and providers.
 */
package com.valmetec.securebackupcloud;

public class CloudCommon {
    public static boolean IsCloudServiceStarted;
    public static boolean IsCameFromSettings;
    public static boolean IsCameFromCloudMenu;
    public static int CloudTypeId=0;
    public static int ModuleType=0;
    /**
     * Each path is relative and begins with "/FolderLock/", so callers join it onto some root
     * folder.
     */
    public static String PhotoFolder = "/FolderLock/Photos", VideoFolder = "/FolderLock/Videos", MusicFolder = "/FolderLock/Music", DocumentFolder = "/FolderLock/Documents", MiscellaneousFolder = "/FolderLock/Miscellaneous", VoiceMemoFolder = "/FolderLock/VoiceMemos", NoteFolder = "/FolderLock/Notes", ContactFolder = "/FolderLock/Contacts", SecureWalletFolder = "/FolderLock/SecureWallet";
    /**
     * DropBoxDownloadFile compares its int downloadType against these ordinals, so reordering or
     * inserting constants changes which branch a stored number selects.
     */
    public enum DropboxType {
        Photos, Music, Videos, Documents, Miscellaneous, Notes, SecureWallet, GarviBex, DropboxType, Contacts
    }

    public enum CloudFolderStatus {
        OnlyCloud, OnlyPhone, CloudAndPhoneCompleteSync, CloudAndPhoneNotSync
    }
    public enum CloudType {
        DropBox, GoogleDrive
    }

}

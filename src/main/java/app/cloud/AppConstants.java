/*
 * Global mutable settings for cloud sync, held as static fields of an abstract class that is never
 * instantiated. DropboxUploadTask sets one per-category pending flag when an upload starts and
 * clears it when the upload succeeds. The enums name the categories, providers and sync modes.
 * Code compares ints with their ordinals.
 */
package app.cloud;

public abstract class AppConstants {
    /**
     * Upload state per category: true while a DropboxUploadTask for that category is running. It
     * stays true if the upload fails.
     */
    public static boolean photosPending = false, videosPending = false, musicPending = false;
    public static boolean documentsPending = false, miscPending = false, walletPending = false;
    public static boolean passwordsPending = false, notesPending = false;
    public static int syncCategory = 0;
    public static int cloudType = 0;
    public static boolean syncEnabled = false, cloudEnabled = false, phoneEnabled = false;

    public static String dropboxFolder = "/Dropbox Locker/";
    public static String cloudRoot = "", oneDriveFolder = "OneDrive Locker", rootFolder = "root";
    public static String photosFolder = "/Mobile Locker/Photos", videosFolder = "/Mobile Locker/Videos", audiosFolder = "/Mobile Locker/Audios";
    public static String documentsFolder = "/Mobile Locker/Documents", miscFolder = "/Mobile Locker/Miscellaneous";
    public static String contactsFolder = "/Mobile Locker/Contacts", notesFolder = "/Mobile Locker/Notes";
    public static String walletsFolder = "/Mobile Locker/Wallets", todosFolder = "/Mobile Locker/ToDos", passwordsFolder = "/Mobile Locker/Passwords";
    public static String secretsFolder = "Secrets";

    public static String backupFolderId = "", tempPath = "", textPath = "";
    public static String exportPath = "";
    public static String importPath = "", lockerPath = "", trashPath = "", archivePath = "";
    public static String currentPath = "";
    public static String phoneRoot = "";
    public static String mobileLockerName = "Mobile Locker";
    public static String syncRoot = "";

    public enum FolderCategory {
        Photos, Audios, Videos, Documents, Miscellaneous, Contacts, Notes, Wallets, ToDos, Passwords
    }

    /**
     * DropboxUploadTask matches its file type against these ordinals, for example Photos 0, Music
     * 1, Notes 5, Wallet 10. The order differs from FolderCategory, where Notes is 6, so an int
     * from one enum does not name the same category in the other.
     */
    public enum FileCategory {
        Photos, Music, Videos, Documents, Miscellaneous, Notes, Passwords, GarviBex, DropboxType, Contacts, Wallet, Todos
    }

    public enum CloudProvider {
        DropBox, GoogleDrive, OneDrive
    }

    public enum SyncMode {
        OnlyCloud, OnlyPhone, CloudAndPhoneCompleteSync, CloudAndPhoneNotSync
    }

}

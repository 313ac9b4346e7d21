/*
 * Holds the app's storage locations and shared flags as mutable static fields, each computed once
 * when the class is first loaded. Two parallel sets of module folders exist: the first is built
 * from encryptedDataFolder and SessionState's account folder name, the second from baseFolder and
 * AppState's folder name. Each path is concatenated at initialization, so reassigning a base field
 * such as storageRoot or accountFolder later leaves the derived paths unchanged; they must be
 * reassigned themselves. The class is abstract, so it is not instantiated directly and serves only
 * as a holder of statics.
 */
package app;

public abstract class FolderPaths {
    public static String storageRoot = "";
    public static String encryptedDataFolder = "FolderLock Encrypted Data/";
    /**
     * Read from SessionState once at class load; a later change of account name is not reflected
     * here.
     */
    public static String accountFolder = SessionState.accountFolderName + "/";
    public static String photosFolder = encryptedDataFolder + accountFolder + "Photos/";
    public static String videosFolder = encryptedDataFolder + accountFolder + "Videos/";
    public static String documentsFolder = encryptedDataFolder + accountFolder + "Documents/";
    public static String miscellaneousFolder = encryptedDataFolder + accountFolder + "Miscellaneous/";
    public static String audiosFolder = encryptedDataFolder + accountFolder + "Audios/";
    public static String voiceMemosFolder = encryptedDataFolder + accountFolder + "VoiceMemos/";
    public static String notesFolder = encryptedDataFolder + accountFolder + "Notes/";
    public static String contactsFolder = encryptedDataFolder + accountFolder + "Contacts/";
    public static String walletsFolder = encryptedDataFolder + accountFolder + "Wallets/";
    public static String todosFolder = encryptedDataFolder + accountFolder + "Todos/";
    public static String passwordsFolder = encryptedDataFolder + accountFolder + "Passwords/";
    public static String walletFolder = encryptedDataFolder + accountFolder + "Wallet/";
    public static String playListsFolder = encryptedDataFolder + accountFolder + "PlayLists/";
    /**
     * storageRoot is declared above and still empty when this is evaluated, so the temp folder
     * starts as the relative PlayLists path plus FLCipherTemp/.
     */
    public static String cipherTempFolder = storageRoot + encryptedDataFolder + accountFolder + "PlayLists/FLCipherTemp/";
    public static String entryPrefix = "Entry_";
    /**
     * The '#' form of the .dat extension; importVoiceMemos restores readable paths by turning
     * every '#' into '.'.
     */
    public static String encryptedExtension = "#dat";
    public static String datExtension = ".dat";
    public static String decryptedExtension = ".dat";
    public static String selectedPath = "";
    public static String selectedName = "";
    public static boolean photosChanged = false;
    public static boolean videosChanged = false;
    public static boolean documentsChanged = false;
    public static boolean miscellaneousChanged = false;
    public static boolean audiosChanged = false;
    public static boolean voiceMemosChanged = false;
    public static boolean notesChanged = false;
    public static boolean contactsChanged = false;
    public static boolean walletsChanged = false;

    /**
     * The newer layout: rootDir (the storage's root, with a trailing '/') + baseFolder + userFolder
     * (the account's folder) + the module folder. StorageUtils.initFolderPaths rebuilds the module
     * folders when the account changes and StorageUtils.createStorageFolders sets rootDir.
     */
    public static String internalStorageDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * phoneMemoryPath, primaryStoragePath and rootDir all start as the same string as
     * internalStorageDir, so assigning one later leaves the others as they were.
     */
    public static String phoneMemoryPath = internalStorageDir;
    public static String primaryStoragePath = internalStorageDir;
    public static String rootDir = internalStorageDir;
    public static String extraValueV = rootDir;
    /**
     * Secondary storage fields start empty and their flags false.
     */
    public static String sdCardDir = "";
    public static String sdCardPath = "";
    public static String secondaryStoragePath = "";
    public static boolean hasSdCard = false;
    public static boolean hasMultipleStorages = false;
    public static boolean isStorageSDCard = false;
    public static boolean isTransferring = false;
    public static boolean transferSucceeded = false;
    public static boolean filesRestored = false;
    public static String baseFolder = encryptedDataFolder;
    /**
     * Unlike accountFolder above, this folder name comes from AppState rather than SessionState.
     */
    public static String userFolder = AppState.appFolderName + "/";
    public static String photosDir = baseFolder + userFolder + "Photos/";
    public static String videosDir = baseFolder + userFolder + "Videos/";
    public static String documentsDir = baseFolder + userFolder + "Documents/";
    public static String miscDir = baseFolder + userFolder + "Miscellaneous/";
    public static String audiosDir = baseFolder + userFolder + "Audios/";
    public static String voiceMemosDir = baseFolder + userFolder + "VoiceMemos/";
    public static String notesDir = baseFolder + userFolder + "Notes/";
    public static String contactsDir = baseFolder + userFolder + "Contacts/";
    public static String walletsDir = baseFolder + userFolder + "Wallets/";
    public static String todosDir = baseFolder + userFolder + "Todos/";
    public static String passwordsDir = baseFolder + userFolder + "Passwords/";
    /**
     * Differs from cipherTempFolder: this temp folder sits under Audios, and it has no root
     * prefix.
     */
    public static String playListTempDir = baseFolder + userFolder + "Audios/FLCipherTemp/";
    /**
     * Both start as the same string as walletsDir; the singular walletFolder above is a separate
     * Wallet/ path.
     */
    public static String walletDir = walletsDir;
    public static String walletPath = walletsDir;
}

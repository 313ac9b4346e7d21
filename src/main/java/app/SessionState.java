/*
 * Two mutable static fields shared by all screens; currentModule stays null until a screen sets
 * it.
 */
package app;

/**
 * Globals of the session: the account's folder name, and the module whose items are being saved
 * (NoteFolders passes it on when it turns voice memos into notes).
 */
public class SessionState {
    /** The account's folder under "FolderLock Encrypted Data/" (app.FolderPaths); the free account's by default. */
    public static String accountFolderName = "FolderLockFree";

    public static String currentModule;
}

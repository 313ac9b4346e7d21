package app;

/**
 * The module whose items are being saved; NoteFolders passes it on when it turns voice memos into notes.
 */
public class SessionState {
    public static String currentModule;
}

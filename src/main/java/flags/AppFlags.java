/*
 * Plain static booleans, both false at start, that any code may set or read without
 * synchronization.
 */
package flags;

/**
 * Process-wide flags of the newer screens: whether a gallery screen is open, and whether the next
 * pause is a move to another screen of the app (so it does not lock).
 */
public class AppFlags {
    public static boolean isGalleryOpen = false;
    public static boolean navigatingInternally = false;
}

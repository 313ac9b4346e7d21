package api.model;

public abstract class NativeLibraries {

    // Volatile to ensure visibility across threads
    private static volatile boolean loaded = false;

    /**
     * Loads the native libraries, once.
     */
    public static void loadNativeLibraries() {
        // Fast path without locking once loading finished.
        if (loaded) return;

        synchronized (NativeLibraries.class) {
            if (!loaded) {
                // Loaded in this order, crypto then ssl then flvault; the flag is set only after
                // all three succeed.
                System.loadLibrary("crypto");
                System.loadLibrary("ssl");
                System.loadLibrary("flvault");
                loaded = true;
            }
        }
    }
}

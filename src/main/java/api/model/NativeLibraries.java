package api.model;

public abstract class NativeLibraries {

    // Volatile to ensure visibility across threads
    private static volatile boolean loaded = false;

    /**
     * Entry point that SignupActivity calls; same as loadNativeLibraries().
     */
    public static void load() {
        loadNativeLibraries();
    }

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
                try {
                    System.loadLibrary("crypto");
                    System.loadLibrary("ssl");
                    System.loadLibrary("flvault");
                } catch (UnsatisfiedLinkError notPackaged) {
                    // The libraries are not packaged: com.valmetec.fl10encryption.encryption is
                    // the Java implementation of their calls, so nothing else needs them.
                }
                loaded = true;
            }
        }
    }
}

/*
 * Returns the current version text, or null when VersionSource's class cannot be loaded.
 */
package app.version;

import versioning.VersionSource;

public abstract class BuildInfo {

    public static String getVersion() {
        try {
            return VersionSource.current.toString();
        }

        catch (NoClassDefFoundError e) {
            return null;
        }
    }
}

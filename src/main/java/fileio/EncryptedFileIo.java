/*
 * Derives each side-file path by appending a fixed suffix to the whole given path, with no check
 * that the file exists. For "a/b.jpg" the results are "a/b.jpg.flenc", "a/b.jpg.flplain" and
 * "a/b.jpg.fltemp". The second getter of each pair returns the same value as the first.
 */
package fileio;

/**
 * Names of the side files a cloud transfer makes next to a vault file: the encrypted copy that is sent, the plain
 * copy that is encrypted, and the temporary file a download is written to. Each is the given path with its own
 * suffix, so the side files of one file never clash.
 */
public class EncryptedFileIo {

    public static final String ENCRYPTED_SUFFIX = ".flenc";
    public static final String PLAIN_SUFFIX = ".flplain";
    public static final String TEMP_SUFFIX = ".fltemp";

    /** The encrypted copy to upload. */
    public static String getEncryptedPath(String path) {
        // Nothing strips an existing suffix, so passing an encrypted path again gives a name
        // ending in ".flenc.flenc".
        return path + ENCRYPTED_SUFFIX;
    }

    public static String getEncryptedFilePath(String path) {
        return getEncryptedPath(path);
    }

    /** The plain copy (decrypted from the vault's at-rest form) that is encrypted for upload. */
    public static String getDecryptedPath(String path) {
        return path + PLAIN_SUFFIX;
    }

    public static String getPlainTempPath(String path) {
        return getDecryptedPath(path);
    }

    /** The temporary file a transfer writes before the result takes its place. */
    public static String getTempPath(String path) {
        return path + TEMP_SUFFIX;
    }

    public static String getTempFilePath(String path) {
        return getTempPath(path);
    }
}

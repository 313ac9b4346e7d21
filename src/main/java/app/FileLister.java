/*
 * Adds listMediaFiles, which passes the extension array to FileScanner.findFiles and returns its
 * list unchanged.
 */
package app;

import com.valmetec.folderlock_v1.utilities.FileScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * The import screens' name for FileScanner's search of the device's files (" " stands for every file).
 */
public class FileLister extends FileScanner {

    public ArrayList<File> listMediaFiles(String[] extensions) {
        return findFiles(extensions);
    }
}

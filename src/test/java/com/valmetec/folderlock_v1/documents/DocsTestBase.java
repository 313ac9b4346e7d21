package com.valmetec.folderlock_v1.documents;

import android.content.Context;
import android.os.Environment;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

/**
 * Common set-up of the documents, miscellaneous and notes tests: the vault on the device's external storage
 * (as on a phone) with the app's own folders, no signed-in account, and no lock prompts.
 */
public abstract class DocsTestBase {
    protected File root;

    @Before
    public void setUpVault() {
        root = Environment.getExternalStorageDirectory();
        // The app's storage init as MainActivity runs it at start: the vault's root and folders, the default folders.
        StorageUtils.initFolderPaths();
        StorageUtils.createStorageFolders(ctx());
        AppState.userEmail = "";
        SecurityLockState.skipLock = false;
        SecurityLockState.suppressLock = false;
    }

    protected Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    protected File vault(String relative) {
        return new File(FolderPaths.rootDir + relative);
    }

    protected static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The unhide folder as many earlier restores of the name leave it: the name and each name a restore gives
     * a copy when it is taken ("a(0).txt" to "a(99).txt"), so a further restore of that name finds none free.
     */
    public static void restoredManyTimes(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "FolderLock Unhide Files");
        int dot = name.lastIndexOf('.');
        write(new File(dir, name), new byte[1]);
        for (int i = 0; i < 100; i++)
            write(new File(dir, name.substring(0, dot) + "(" + i + ")" + name.substring(dot)), new byte[1]);
    }

    protected static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
                off += n;
        }
        return data;
    }
}

package com.valmetec.folderlock_v1.documents;

import android.content.Context;
import android.os.Environment;

import com.valmetec.folderlock_v1.utilities.StoragePaths;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.AppState;
import app.FolderPaths;

/**
 * Common set-up of the documents, miscellaneous and notes tests: the vault on the device's external storage
 * (as on a phone), the older screens' storage paths pointing at the same vault, a 4-byte file header, an unpaid
 * user with room left, and no lock prompts.
 */
public abstract class DocsTestBase {
    protected File root;

    @Before
    public void setUpVault() {
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        FolderPaths.rootDir = root.getAbsolutePath() + "/";
        FolderPaths.documentsDir = "Vault/Documents/";
        FolderPaths.miscDir = "Vault/Miscellaneous/";
        FolderPaths.notesDir = "Vault/Notes/";
        FolderPaths.storageRoot = root.getAbsolutePath() + "/";
        StoragePaths.sdCardPath = root.getAbsolutePath();
        StoragePaths.documentsFolder = "Vault/Documents/";
        StoragePaths.rootPath = root.getAbsolutePath() + "/";
        StoragePaths.storagePath = root.getAbsolutePath() + "/Vault/Notes";
        StoragePaths.notesPath = "Vault/Notes/";
        AppState.bufferSize = 4;
        AppState.isPremium = false;
        AppState.storageLimit = 100L * 1024 * 1024;
        AppState.userEmail = "";
        SecurityLockState.skipLock = false;
        SecurityLockState.suppressLock = false;
        SecurityLockState.isFakeAccount = 0;
        SecurityLockState.decoyMode = 0;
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

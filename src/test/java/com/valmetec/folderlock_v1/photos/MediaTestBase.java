/*
 * Gives the media tests a shared fixture. Before each test it points root at external storage,
 * resets the static AppState and lock fields, and registers FakeMediaProvider under the media
 * authority. Helpers build file contents (media, hidden), write files, resolve vault paths from
 * FolderPaths.rootDir, and create photo or video albums, returning their database ids.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;
import android.os.Environment;

import com.valmetec.folderlock_v1.videos.AlbumDatabase;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import albums.AlbumStore;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.albums.AlbumManager;

/**
 * Common set-up of the media tests: a vault on the external storage, no signed-in account (email "") and a
 * fake MediaStore.
 */
public abstract class MediaTestBase {
    protected File root;

    @Before
    public void setUpVault() throws IOException {
        // The vault root is the device's external storage, as on a phone (FolderPaths.rootDir's own value, which
        // the app's storage set-up keeps). The vault's folders are the app's own.
        root = Environment.getExternalStorageDirectory();
        // Folder paths are set up again for every test, after root is chosen.
        StorageUtils.initFolderPaths();
        // Static fields keep their values from one test to the next in a run, so each one the
        // tests depend on is reset here.
        AppState.email = "";
        AppState.currentAlbumId = 0;
        SecurityLockState.lockOnPause = false;
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.deleted.clear();
        // Registers the fake under the media authority, so the app's MediaStore calls reach the
        // static lists.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** The file's bytes as the vault keeps them: the first AppState.bufferSize reversed. */
    protected static byte[] hidden(byte[] plain) {
        byte[] hidden = plain.clone();
        // plain must hold at least AppState.bufferSize bytes. Reading from plain, not the clone,
        // stops earlier swaps from being read back. For example, if bufferSize were 3, {1,2,3,4}
        // would become {3,2,1,4}.
        for (int i = 0; i < AppState.bufferSize; i++)
            hidden[i] = plain[AppState.bufferSize - 1 - i];
        return hidden;
    }

    /** A photo's or video's bytes: longer than the header that the vault reverses, starting at first. */
    protected static byte[] media(int first) {
        // The two bytes past the header stay unchanged by hidden, which shows that only the header
        // is reversed. Values wrap once they pass 127.
        byte[] bytes = new byte[AppState.bufferSize + 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) (first + i);
        return bytes;
    }

    protected Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    protected static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    protected File vault(String relative) {
        return new File(FolderPaths.rootDir + relative);
    }

    protected int photoAlbum(String name) {
        // addAlbumIfAbsent lets a test call this twice with the same name and still get a single
        // row.
        new AlbumManager().addAlbumIfAbsent(ctx(), name);
        vault(FolderPaths.photosDir + name).mkdirs();
        com.valmetec.folderlock_v1.photos.AlbumDatabase db = new com.valmetec.folderlock_v1.photos.AlbumDatabase(ctx());
        try {
            return db.getAlbumByName(name).getId();
        } finally {
            db.close();
        }
    }

    protected int videoAlbum(String name) {
        new AlbumStore().addAlbum(ctx(), name);
        vault(FolderPaths.videosDir + name).mkdirs();
        AlbumDatabase db = new AlbumDatabase(ctx());
        try {
            return db.getAlbumByName(name).getAlbumId();
        } finally {
            db.close();
        }
    }
}

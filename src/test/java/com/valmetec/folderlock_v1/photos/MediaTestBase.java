package com.valmetec.folderlock_v1.photos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valmetec.folderlock_v1.LoginActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.SetPasswordActivity;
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
 * Common set-up of the media tests: a vault on the external storage, a logged-in user, a
 * header length of 4 bytes, an unpaid user, and a fake MediaStore.
 */
public abstract class MediaTestBase {
    protected File root;

    @Before
    public void setUpVault() throws IOException {
        // The vault root is the device's external storage, as on a phone: FolderPaths.rootDir's own first value,
        // taken again because each test has a new storage folder. The vault's folders are the app's own.
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        FolderPaths.rootDir = root.getAbsolutePath() + "/";
        StorageUtils.initFolderPaths();
        AppState.loggedInEmail = "user@example.com";
        AppState.email = "user@example.com";
        AppState.bufferSize = 4;
        AppState.isPremium = false;
        AppState.currentAlbumId = 0;
        SecurityLockState.lockOnPause = false;
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.deleted.clear();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** From the start on a fresh install: sets a password, unlocks with it and lands on the home grid. */
    protected MainActivity home() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SetPasswordActivity set = next(first, SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.txtnewpass)).setText("secret1");
        ((EditText) set.findViewById(R.id.txtrenewpass)).setText("secret1");
        set.findViewById(R.id.btnSavePassword).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        return next(login, MainActivity.class);
    }

    /** Taps the home grid's tile at this place and starts the screen it opens. */
    protected <T extends Activity> T tile(MainActivity home, int position, Class<T> screen) {
        GridView tiles = (GridView) home.findViewById(R.id.gv_features);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(position).findViewById(R.id.rippleLayout).performClick();
        return next(home, screen);
    }

    /** Starts the screen that the given one started last, which must be of this class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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

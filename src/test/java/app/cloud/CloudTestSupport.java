package app.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.io.File;
import java.util.concurrent.Callable;

import app.wallet.WalletFile;

/** What the cloud tests share: waiting for background work, a screen that counts refreshes, a folder key. */
final class CloudTestSupport {

    private CloudTestSupport() {
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static class Screen implements IUpdateScreen {
        int refreshes;

        @Override
        public void refreshMenu() {
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    }

    /** Registers a key for the folder as the app does when it writes the folder's key file. */
    static void registerFolderKey(File folder, byte[] key) {
        WalletFile folderKey = new WalletFile(new File(folder, "folder_key.fl10").getAbsolutePath());
        folderKey.data.plainData = key;
        FolderRegistry.addFolder(folderKey);
    }

    /** Sets a lock, which makes the cloud code encrypt files and names. */
    static void setLock(Context ctx) {
        ctx.getSharedPreferences("Login", 0).edit().putString("LoginOption", "Password").commit();
    }
}

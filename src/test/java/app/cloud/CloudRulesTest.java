/*
 * Checks two cloud rules under Robolectric. Encrypted files open only with the key registered for
 * their folder. A restore of a file whose size equals the free quota is refused, with its download
 * entry left false. Each test writes only under a temporary folder that the rule deletes
 * afterwards.
 */
package app.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import app.AppState;
import app.dropbox.DropboxServer;
import app.wallet.WalletFile;

/** The rules the cloud jobs rest on: remote names, the folder key, the free-user size limit. */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application, whose preferences and toasts the tests set and read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void filesAreEncryptedWithTheirFolderKeyAndOnlyThatKeyOpensThem() throws Exception {
        File folder = tmp.newFolder("Trip");
        // 32 ASCII bytes registered as the key of the folder the files are written in.
        CloudTestSupport.registerFolderKey(folder, "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII));
        File plain = new File(folder, "beach#jpg");
        Files.write(plain.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        File sealed = new File(folder, "beach.sealed");
        File back = new File(folder, "beach.back");
        EncKeyLib lib = new EncKeyLib();

        assertTrue(lib.encryptFile(plain, sealed, null));
        // ISO-8859-1 maps every byte to one character, so the search never fails on bytes that are
        // not valid UTF-8.
        assertFalse(new String(Files.readAllBytes(sealed.toPath()), StandardCharsets.ISO_8859_1).contains("photo bytes"));
        assertTrue(lib.decryptFile(sealed, back, new WalletFile(back.getAbsolutePath())));
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(back.toPath()));

        File other = tmp.newFolder("Other");
        // A second folder registered with a different 32-byte key.
        CloudTestSupport.registerFolderKey(other, "another key of thirty-two bytes!".getBytes(StandardCharsets.US_ASCII));
        File wrong = new File(other, "beach#jpg");
        // Decrypting the same sealed file into the other folder returns false instead of producing
        // a file.
        assertFalse(lib.decryptFile(sealed, wrong, new WalletFile(wrong.getAbsolutePath())));
    }

    @Test
    public void aFreeUserCannotRestoreAFileLargerThanTheSpaceLeft() throws Exception {
        // Points the server, its request config and host at a local root inside the temporary
        // folder.
        DropboxServer.root = tmp.newFolder("dropbox");
        DropboxSessionManager.config = DropboxServer.requestConfig("folderlock", "en_US");
        DropboxSessionManager.host = DropboxServer.HOST;
        // Saves an access token in the preferences, so the backup finds an account token.
        ctx.getSharedPreferences("DropboxPerf", 0).edit().putString("access-token", "token").commit();
        File target = tmp.newFolder("vault");
        // The remote entry's size equals AppState.FREE_QUOTA exactly, so refusal at that size
        // shows the limit counts the file as too large.
        JSONObject remote = new JSONObject().put(".tag", "file").put("name", MyBase64.encodeFileName("big.jpg"))
                .put("path_display", "/Dropbox Locker/FolderLockFree/Mobile Locker/Photos/Trip/x").put("size", AppState.FREE_QUOTA);
        Hashtable downloads = new Hashtable();
        // The download table maps each remote entry's JSON text to whether it was downloaded;
        // false means not yet.
        downloads.put(remote.toString(), false);
        CloudItem item = new CloudItem();
        item.setDownloadTable(downloads);
        item.setDownloadCount(1);

        new DropboxCloudBackup(ctx, AppConstants.FileCategory.Photos.ordinal()).downloadFiles(item);

        // The refusal shows the limit toast and leaves the entry at false, so nothing was
        // restored.
        assertEquals("Free limit exceeded", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, downloads.get(remote.toString()));
    }
}

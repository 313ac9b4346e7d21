package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.wallet2.AesCrypto;
import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;

/**
 * Common set-up of the wallet and password tests: the vault on the device's external storage, no
 * signed-in account (email ""), and the lock flags as a new start has them.
 */
public abstract class WalletTestBase {

    @Before
    public void setUpVault() {
        AppState.email = "";
        AppState.openedFromWallet = false;
        AppState.isEditingCard = false;
        AppState.isEditMode = false;
        resetLocks();
    }

    @After
    public void tearDownLocks() {
        resetLocks();
    }

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds a wallet folder row and its directory the way WalletsFolderActivity.insertWallet does. */
    protected static int walletFolder(String name) {
        new File(FolderPaths.rootDir + FolderPaths.walletsDir + name).mkdirs();
        WalletFolderDao dao = new WalletFolderDao(ctx());
        dao.openWritable();
        CardFolder folder = new CardFolder();
        folder.setName(name);
        folder.setLocation(FolderPaths.rootDir + FolderPaths.walletsDir + name);
        dao.addFolder(folder);
        int id = dao.getFolderIdByName(name);
        dao.close();
        return id;
    }

    /** Starts the screen that the activity just asked for; the one left is paused, as Android does. */
    /** The folder's card list, as the home's Wallets tile and the first folder open it. */
    protected static WalletActivity firstFolder() {
        WalletsFolderActivity folders = AppStart.tile(AppStart.home(), 9, WalletsFolderActivity.class);
        ListAdapter tiles = ((GridView) folders.findViewById(R.id.walletfolderListView)).getAdapter();
        tiles.getView(0, null, new FrameLayout(folders)).findViewById(R.id.fl_ripple).performClick();
        return AppStart.next(folders, WalletActivity.class);
    }

    protected static Activity next(Activity from) {
        assertFalse("the app ended", AppStart.pauseEnds(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup().get();
    }

    protected static Class<?> nextClass(Activity from) {
        return shadowOf(from).peekNextStartedActivity() == null ? null
                : classOf(shadowOf(from).peekNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void resetLocks() {
        SecurityLockState.lockOnPause = false;
        SecurityLockState.exitOnPause = false;
        SecurityLockState.finishOnPause = false;
    }

    /** Every text input of the screen, in layout order. */
    protected static List<EditText> inputs(View root) {
        List<EditText> out = new ArrayList<>();
        if (root instanceof EditText) {
            out.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(inputs(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<EditText> inputs(Activity activity) {
        return inputs(activity.findViewById(android.R.id.content));
    }

    /** The decrypted text of a card or password file. */
    protected static String decryptFile(String path) throws Exception {
        File file = new File(path);
        FileInputStream in = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return AesCrypto.decrypt(new String(bytes, "UTF-8"));
    }

    /** The dialog on top, as the user sees it (rey material or framework). */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the positive action of a rey material dialog. */
    protected static void positive(Dialog dialog) {
        click(dialog, "mPositiveAction");
    }

    protected static void click(Dialog dialog, String field) {
        try {
            java.lang.reflect.Field f = com.rey.material.app.Dialog.class.getDeclaredField(field);
            f.setAccessible(true);
            ((View) f.get(dialog)).performClick();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The action mode the list's long-press opens; the delete only finishes it. */
    public static class NoActionMode extends android.view.ActionMode {
        public void setTitle(CharSequence title) { }
        public void setTitle(int resId) { }
        public void setSubtitle(CharSequence subtitle) { }
        public void setSubtitle(int resId) { }
        public void setCustomView(View view) { }
        public void invalidate() { }
        public void finish() { }
        public android.view.Menu getMenu() { return null; }
        public CharSequence getTitle() { return null; }
        public CharSequence getSubtitle() { return null; }
        public View getCustomView() { return null; }
        public android.view.MenuInflater getMenuInflater() { return null; }
    }
}

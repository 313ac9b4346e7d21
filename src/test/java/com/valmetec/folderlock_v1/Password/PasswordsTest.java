/*
 * Drives the password screens under Robolectric and checks their effects in the password folder
 * and card databases and on disk. Helpers insert folder records straight into
 * PasswordFolderDatabase and read the cards of the folder whose id is in
 * AppState.passwordFolderId, so most tests set that id before building a screen. The screens are
 * walked in order: folder grid, a folder's password list, the type chooser, then the fields form,
 * whose save menu item writes a card and an encrypted file that decryptFile reads back as XML.
 * Folder rename and delete go through the tile's edit popup and then a dialog.
 */
package com.valmetec.folderlock_v1.Password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.wallet.WalletTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;

/** Password folders and password entries: create, add, view, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest extends WalletTestBase {

    /**
     * Inserts only a folder record, whose location is the vault's passwords directory plus the
     * name, without creating that directory. Returns the id found by looking the name up again.
     */
    private static int passwordFolder(String name) {
        PasswordFolderDatabase db = new PasswordFolderDatabase(ctx());
        db.openWritableDatabase();
        PasswordFolder folder = new PasswordFolder();
        folder.setFolderName(name);
        folder.setFolderLocation(FolderPaths.rootDir + FolderPaths.passwordsDir + name);
        db.insertFolder(folder);
        int id = db.getFolderIdByName(name);
        db.close();
        return id;
    }

    /**
     * Lists the cards of the folder in AppState.passwordFolderId, passed as a decimal string.
     * Tests set that id first, either directly or by opening a folder tile.
     */
    private static List cards() {
        PasswordCardDao dao = new PasswordCardDao(ctx());
        dao.openReadableDatabase();
        List cards = dao.getCardsByFolderId(Integer.toString(AppState.passwordFolderId));
        dao.close();
        return cards;
    }

    /**
     * RecyclerView makes no row views until it is measured and laid out. The 1000 by 5000 layout
     * gives room for the form's rows, so inputs can collect their fields in order.
     */
    private static List<EditText> rows(Activity form) {
        RecyclerView list = form.findViewById(R.id.rv_PasswordFields);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return inputs(list);
    }

    /** From the folder's password list: add button, Wi-Fi type, fill the form, save. */
    private static void addWifi(String title, String password) {
        // Built straight from the class, so the list shows whichever folder
        // AppState.passwordFolderId names.
        Activity passwords = Robolectric.buildActivity(MyPasswordActivity.class).setup().get();
        passwords.findViewById(R.id.fab).performClick();
        Activity types = next(passwords);
        types.findViewById(R.id.cardWifi).performClick();
        Activity form = next(types);
        List<EditText> fields = rows(form);
        // Index 0 takes the title and index 2 the password; index 1 is left empty.
        fields.get(0).setText(title);
        fields.get(2).setText(password);
        shadowOf(form).clickMenuItem(R.id.action_save);
        // The saved form is expected to start the password list again.
        assertEquals(MyPasswordActivity.class, nextClass(form));
    }

    @Test
    public void createsAPasswordFolder() {
        PasswordsFolderActivity activity = Robolectric.buildActivity(PasswordsFolderActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        // The add button opens a naming dialog. Its positive button makes both the database record
        // and the directory checked below.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_AlbumName)).setText("Work");
        positive(dialog);

        PasswordFolderDatabase db = new PasswordFolderDatabase(ctx());
        db.openReadableDatabase();
        assertTrue(db.folderExists("Work"));
        db.close();
        assertTrue(new File(FolderPaths.rootDir + FolderPaths.passwordsDir + "Work").isDirectory());
    }

    /** Clicks the edit button of a folder tile and then an entry of its rename/delete popup. */
    private static void folderOption(int position, int option) {
        // Builds a fresh folder screen for tests that do not already hold one.
        folderOption(Robolectric.buildActivity(PasswordsFolderActivity.class).setup().get(), position, option);
    }

    private static void folderOption(PasswordsFolderActivity activity, int position, int option) {
        tile(activity, position).findViewById(R.id.iv_EditOptions).performClick();
        // The popup is found through the application's shadow, not the activity's. option is the
        // id of the rename or delete entry inside it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(option).performClick();
    }

    private static android.view.View tile(PasswordsFolderActivity activity, int position) {
        android.widget.ListAdapter adapter = ((GridView) activity.findViewById(R.id.passwordFolderListView)).getAdapter();
        // A null convert view and a throwaway FrameLayout parent make the adapter build a new tile
        // view for that position, whose listeners the callers then click.
        return adapter.getView(position, null, new android.widget.FrameLayout(activity));
    }

    private static boolean folderExists(String name) {
        PasswordFolderDatabase db = new PasswordFolderDatabase(ctx());
        db.openReadableDatabase();
        boolean found = db.folderExists(name);
        db.close();
        return found;
    }

    @Test
    public void renamesAPasswordFolder() {
        passwordFolder("My Passwords");
        passwordFolder("Work");
        // passwordFolder only writes the record, so the folder's directory is made here before the
        // rename.
        new File(FolderPaths.rootDir + FolderPaths.passwordsDir + "Work").mkdirs();
        // Position 1 is the second folder inserted, Work.
        folderOption(1, R.id.tv_AlbumRename);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_AlbumName)).setText("Office");
        positive(dialog);
        assertTrue(folderExists("Office"));
        assertFalse(folderExists("Work"));
    }

    @Test
    public void deletesAPasswordFolder() {
        passwordFolder("My Passwords");
        passwordFolder("Work");
        folderOption(1, R.id.tv_AlbumDelete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper before the database is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(folderExists("Work"));
        assertTrue(folderExists("My Passwords"));
    }

    @Test
    public void aFolderTileOpensItsPasswords() {
        passwordFolder("Personal");
        int work = passwordFolder("Work");
        PasswordsFolderActivity activity = Robolectric.buildActivity(PasswordsFolderActivity.class).setup().get();
        ((GridView) activity.findViewById(R.id.passwordFolderListView)).performItemClick(null, 1, 0);
        assertEquals(work, AppState.passwordFolderId);
        assertEquals(MyPasswordActivity.class, nextClass(activity));
    }

    /**
     * From the home's Password tile, a folder's rename, its delete and a folder tile each open their next screen and
     * the app runs on; leaving the app from the folders ends it.
     */
    @Test
    public void aFoldersRenameDeleteAndTileFromTheHomeKeepTheAppRunningAndLeavingTheAppEndsIt() {
        MainActivity home = AppStart.home();
        PasswordsFolderActivity screen = AppStart.tile(home, 10, PasswordsFolderActivity.class);
        // After each dialog the folder screen starts itself again, so screen is replaced by the
        // new instance before the next click.
        for (String name : new String[]{"Work", "Bank"}) {
            screen.findViewById(R.id.fab).performClick();
            ((EditText) latestDialog().findViewById(R.id.et_AlbumName)).setText(name);
            positive(latestDialog());
            screen = AppStart.next(screen, PasswordsFolderActivity.class);
        }
        // Position 1 is Work, renamed to Office; position 2 is then Bank, which is deleted.
        folderOption(screen, 1, R.id.tv_AlbumRename);
        ((EditText) latestDialog().findViewById(R.id.et_AlbumName)).setText("Office");
        positive(latestDialog());
        screen = AppStart.next(screen, PasswordsFolderActivity.class);
        folderOption(screen, 2, R.id.tv_AlbumDelete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen = AppStart.next(screen, PasswordsFolderActivity.class);
        // Opening the first tile through its ripple view must still reach the password list after
        // the rename and delete.
        tile(screen, 0).findViewById(R.id.fl_ripple).performClick();
        AppStart.next(screen, MyPasswordActivity.class);
        assertTrue(folderExists("Office"));
        assertFalse(folderExists("Bank") || folderExists("Work"));

        // A new folder screen from the same home, once paused, must end the app.
        assertTrue(AppStart.pauseEnds(AppStart.tile(home, 10, PasswordsFolderActivity.class)));
    }

    @Test
    public void addsAPasswordOfTheChosenType() throws Exception {
        AppState.passwordFolderId = passwordFolder("Home");
        addWifi("Home Wi-Fi", "s3cret");

        assertEquals(1, cards().size());
        PasswordCard card = (PasswordCard) cards().get(0);
        assertEquals("Home Wi-Fi", card.getName());
        assertEquals(AppState.PasswordType.Wifi.ordinal(), card.getType());
        // The card's location is the encrypted file. Decrypting it gives XML that stores each
        // field as an Id and Text pair.
        String xml = decryptFile(card.getLocation());
        assertTrue(xml, xml.contains("<Id>Password</Id><Text>s3cret</Text>"));
    }

    @Test
    public void everyPasswordTypeHasItsForm() {
        AppState.passwordFolderId = passwordFolder("Home");
        // Each enum constant's name goes in the PasswordType extra, as addWifiWithoutSaving passes
        // Wifi.
        for (AppState.PasswordType type : AppState.PasswordType.values()) {
            Activity form = Robolectric.buildActivity(PasswordFieldsActivity.class,
                    new android.content.Intent().putExtra("PasswordType", type.toString())).setup().get();
            List<EditText> fields = rows(form);
            // Every form must offer at least a title and one more field; only the title is filled.
            assertTrue(type.toString(), fields.size() >= 2);
            fields.get(0).setText("Entry " + type);
            shadowOf(form).clickMenuItem(R.id.action_save);
            // The newest card is taken as the last one listed, so this relies on the listing
            // keeping insertion order.
            PasswordCard card = (PasswordCard) cards().get(cards().size() - 1);
            assertEquals("Entry " + type, card.getName());
            assertEquals(type.ordinal(), card.getType());
        }
        // One card per type shows that each save added a card and none replaced another.
        assertEquals(AppState.PasswordType.values().length, cards().size());
    }

    @Test
    public void aPasswordWithoutTitleIsNotSaved() {
        AppState.passwordFolderId = passwordFolder("Home");
        // Only the password field is filled, so the empty title must keep the save from writing a
        // card.
        addWifiWithoutSaving();
        assertEquals(0, cards().size());
    }

    private static void addWifiWithoutSaving() {
        Activity form = Robolectric.buildActivity(PasswordFieldsActivity.class,
                new android.content.Intent().putExtra("PasswordType", "Wifi")).setup().get();
        rows(form).get(2).setText("s3cret");
        shadowOf(form).clickMenuItem(R.id.action_save);
    }

    @Test
    public void viewsAPasswordsFields() {
        AppState.passwordFolderId = passwordFolder("Home");
        addWifi("Home Wi-Fi", "s3cret");
        // PasswordsViewActivity shows the card whose id is in AppState.selectedPasswordId, so it
        // is set before the screen is built.
        AppState.selectedPasswordId = ((PasswordCard) cards().get(0)).getId();

        Activity view = Robolectric.buildActivity(PasswordsViewActivity.class).setup().get();
        RecyclerView list = view.findViewById(R.id.rv_PasswordsView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        StringBuilder shown = new StringBuilder();
        // All texts of the laid-out rows are joined with '|', so the title and the password can be
        // found in one string.
        collectTexts(list, shown);
        assertTrue(shown.toString(), shown.toString().contains("Home Wi-Fi") && shown.toString().contains("s3cret"));
    }

    /**
     * Walks the view tree depth first. A TextView's text, and an EditText's since it is a
     * TextView, is added before any children are visited.
     */
    private static void collectTexts(android.view.View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void editsAPasswordFromTheList() throws Exception {
        AppState.passwordFolderId = passwordFolder("Home");
        addWifi("Home Wi-Fi", "s3cret");

        Activity passwords = Robolectric.buildActivity(MyPasswordActivity.class).setup().get();
        ((GridView) passwords.findViewById(R.id.passwordListView)).performItemClick(null, 0, 0);
        Activity form = next(passwords);
        List<EditText> fields = rows(form);
        assertEquals("s3cret", fields.get(2).getText().toString());
        fields.get(0).setText("Office Wi-Fi");
        fields.get(2).setText("n3w");
        shadowOf(form).clickMenuItem(R.id.action_save);

        // Still one card, so saving an opened card edits it instead of adding another.
        assertEquals(1, cards().size());
        PasswordCard card = (PasswordCard) cards().get(0);
        assertEquals("Office Wi-Fi", card.getName());
        assertTrue(decryptFile(card.getLocation()).contains("<Text>n3w</Text>"));
    }

    /** From the start (tile 10): the first folder's password list, its add button and the Wi-Fi form. */
    private static PasswordFieldsActivity wifiFormFromTheStart() {
        PasswordsFolderActivity folders = AppStart.tile(AppStart.home(), 10, PasswordsFolderActivity.class);
        // Opening the first tile also sets AppState.passwordFolderId, which cards relies on in the
        // tests using this path.
        tile(folders, 0).findViewById(R.id.fl_ripple).performClick();
        MyPasswordActivity passwords = AppStart.next(folders, MyPasswordActivity.class);
        passwords.findViewById(R.id.fab).performClick();
        PasswordsTypeActivity types = AppStart.next(passwords, PasswordsTypeActivity.class);
        types.findViewById(R.id.cardWifi).performClick();
        return AppStart.next(types, PasswordFieldsActivity.class);
    }

    /**
     * Thirty NUL characters, each replaced by the 13-character "A long title ", give a
     * 390-character title. That is longer than the 255-byte file name limit of common Android file
     * systems.
     */
    private static final String TOO_LONG = new String(new char[30]).replace("\0", "A long title ");

    /** A password titled too long for a file name is not added, and its form stays open. */
    @Test
    public void aPasswordThatCannotBeWrittenIsNotAdded() {
        PasswordFieldsActivity form = wifiFormFromTheStart();
        rows(form).get(0).setText(TOO_LONG);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("Password could not be saved", ShadowToast.getTextOfLatestToast());
        // The form stays open after the failed save.
        assertFalse(form.isFinishing());
        assertEquals(0, cards().size());
    }

    /** Renaming a password to a title too long for a file name fails, and the password keeps its name and file. */
    @Test
    public void aRenameThatCannotBeWrittenKeepsThePassword() throws Exception {
        PasswordFieldsActivity form = wifiFormFromTheStart();
        rows(form).get(0).setText("Home Wi-Fi");
        rows(form).get(2).setText("s3cret");
        shadowOf(form).clickMenuItem(R.id.action_save);
        MyPasswordActivity passwords = AppStart.next(form, MyPasswordActivity.class);
        ((GridView) passwords.findViewById(R.id.passwordListView)).performItemClick(null, 0, 0);
        // The form now edits the existing card, whose title is then made too long.
        form = AppStart.next(passwords, PasswordFieldsActivity.class);
        rows(form).get(0).setText(TOO_LONG);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("Password could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        PasswordCard card = (PasswordCard) cards().get(0);
        assertEquals("Home Wi-Fi", card.getName());
        // The card keeps its old name, and its file still decrypts to the old password.
        assertTrue(decryptFile(card.getLocation()).contains("<Text>s3cret</Text>"));
    }

    @Test
    public void deletesSelectedPasswords() {
        AppState.passwordFolderId = passwordFolder("Home");
        addWifi("Home Wi-Fi", "s3cret");
        String path = ((PasswordCard) cards().get(0)).getLocation();

        MyPasswordActivity passwords = Robolectric.buildActivity(MyPasswordActivity.class).setup().get();
        ((GridView) passwords.findViewById(R.id.passwordListView)).setItemChecked(0, true);
        passwords.confirmDelete(new NoActionMode());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(0, cards().size());
        // Both the card row and its encrypted file are removed.
        assertFalse(new File(path).exists());
    }
}

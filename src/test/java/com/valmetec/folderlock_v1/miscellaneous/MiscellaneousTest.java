/*
 * Robolectric tests of the miscellaneous-files vault. They create, rename and delete folders
 * through dialogs, and import files from the Download folder through the import screen. They also
 * open, move, share, restore and delete those files, then check both the database rows and the
 * hidden files on disk. Most tests build on one chain: twoDownloadsInTheImporter reaches the
 * import screen from the home tile, and twoImported finishes the import and returns the files
 * screen. Screens share the static AppState.currentFolderId and the same storage root, so each
 * helper must set the folder id before building the activity that reads it.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.documents.DocsTestBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import miscfiles.MiscellaneousFolderRegistry;

@RunWith(RobolectricTestRunner.class)
public class MiscellaneousTest extends DocsTestBase {

    /**
     * Content written to every source file and compared after restore and share, which proves that
     * the bytes survive the hide and unhide round trip; US_ASCII fixes the bytes whatever the
     * platform charset.
     */
    private static final byte[] DATA = "ID3 a song kept safe".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    /**
     * Opens a new read-only folder database for each lookup and closes it in finally, even when
     * the lookup throws, so each assertion reads what is stored now; the rename test treats id 0
     * as "no folder of that name".
     */
    private MiscellaneousFolder folder(String name) {
        MiscellaneousFolderDatabase db = new MiscellaneousFolderDatabase(ctx());
        db.openReadable();
        try {
            return db.getFolderByName(name);
        } finally {
            db.close();
        }
    }

    /**
     * Rows of one folder in name order; the list is raw, so callers cast each element to MiscItem.
     */
    private List files(int folderId) {
        MiscellaneousDatabase db = new MiscellaneousDatabase(ctx());
        db.openReadable();
        try {
            return db.getFiles(folderId, MiscellaneousActivity.SortBy.Name.ordinal());
        } finally {
            db.close();
        }
    }

    /**
     * Fills the newest alert dialog's custom view, which the cast expects to be an EditText, and
     * presses its positive button.
     */
    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, such as the list refresh, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A folder with one file imported through the import screen, as the folder's screen starts it. */
    private MiscellaneousFolder folderWithImportedFile() throws Exception {
        // The folder is looked up by name to get its database id, and that id is made current
        // before the files screen is built so the screen shows this folder.
        new MiscellaneousFolderRegistry().addFolder(ctx(), "My Miscellaneous");
        MiscellaneousFolder mine = folder("My Miscellaneous");
        AppState.currentFolderId = mine.getId();
        // The source must be in Download before the import screen opens, so that it appears in
        // that screen's album list.
        write(new File(root, "Download/song.xyz"), DATA);

        MiscellaneousActivity files = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        files.findViewById(R.id.btn_impGallery).performClick();
        // The intent fired by the import button is passed to buildActivity, so the importer gets
        // the same extras as a real start.
        Intent started = shadowOf(files).getNextStartedActivity();
        assertEquals(MiscellaneousImportActivity.class.getName(), started.getComponent().getClassName());

        MiscellaneousImportActivity importer = Robolectric.buildActivity(MiscellaneousImportActivity.class, started).setup().get();
        ListView albums = importer.findViewById(R.id.album_import_ListView);
        // Clicks the first album row, relying on it being the Download folder written above.
        shadowOf(albums).performItemClick(0);
        GridView grid = importer.findViewById(R.id.customGalleryGrid);
        ((MiscItem) grid.getAdapter().getItem(0)).setChecked(true);
        importer.runImport();
        return mine;
    }

    @Test
    public void createRenameAndDeleteFolder() {
        MiscellaneousFolderActivity activity = Robolectric.buildActivity(MiscellaneousFolderActivity.class).setup().get();
        activity.findViewById(R.id.btnAddMiscellaneousfolder).performClick();
        answer("Work");
        // A new folder's stored location is the vault's misc directory plus its name, e.g. miscDir
        // + "Work".
        assertEquals(vault(FolderPaths.miscDir + "Work"), new File(folder("Work").getLocation()));
        ListView list = activity.findViewById(R.id.miscellaneousfolderListView);
        // Two rows: the default My Miscellaneous folder plus Work.
        assertEquals("My Miscellaneous and Work", 2, list.getAdapter().getCount());

        // The directory is created first, so the rename has a real directory to carry over to
        // Office, which is checked below.
        vault(FolderPaths.miscDir + "Work").mkdirs();
        // handleAlbumAction picks its action by the view's id, so a bare View carrying
        // tv_AlbumRename drives the rename for list position 1, which is Work.
        View rename = new View(activity);
        rename.setId(R.id.tv_AlbumRename);
        activity.handleAlbumAction(rename, 1);
        answer("Office");
        // Id 0 shows that no row keeps the old name.
        assertEquals(0, folder("Work").getId());
        assertEquals(vault(FolderPaths.miscDir + "Office"), new File(folder("Office").getLocation()));
        assertTrue(vault(FolderPaths.miscDir + "Office").isDirectory());

        View delete = new View(activity);
        delete.setId(R.id.tv_AlbumDelete);
        // Position 1 now holds Office, so this deletes the renamed folder; the list drops back to
        // the default folder alone.
        activity.handleAlbumAction(delete, 1);
        assertEquals(0, folder("Office").getId());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** From the start (tile 5): the default folder's import screen showing the two files in Download. */
    private MiscellaneousImportActivity twoDownloadsInTheImporter() throws Exception {
        // Both files share Download; the parent of source is used below to find that album row.
        File source = write(new File(root, "Download/song.xyz"), DATA);
        write(new File(root, "Download/tune.abc"), DATA);
        // Opens tile 5 from the home screen; row 0 of its list is the default folder.
        MiscellaneousFolderActivity folders = AppStart.tile(AppStart.home(), 5, MiscellaneousFolderActivity.class);
        shadowOf((ListView) folders.findViewById(R.id.miscellaneousfolderListView)).performItemClick(0);
        MiscellaneousActivity files = AppStart.next(folders, MiscellaneousActivity.class);
        files.findViewById(R.id.btn_impGallery).performClick();
        MiscellaneousImportActivity importer = AppStart.next(files, MiscellaneousImportActivity.class);
        // Matches on the folder path, so the test does not depend on where Download sits in the
        // album list.
        for (int i = 0; i < importer.albums.size(); i++)
            if (importer.albums.get(i).getFolderPath().equals(source.getParent()))
                shadowOf((ListView) importer.findViewById(R.id.album_import_ListView)).performItemClick(i);
        return importer;
    }

    /** From the start (tile 5): a free user imports two device files into the default folder through its import button. */
    @Test
    public void aFreeUserImportsTwoFilesFromTheStart() throws Exception {
        MiscellaneousImportActivity importer = twoDownloadsInTheImporter();
        GridView grid = importer.findViewById(R.id.customGalleryGrid);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++)
            ((MiscItem) grid.getAdapter().getItem(i)).setChecked(true);
        // The import is awaited through its toast text rather than assumed finished when the call
        // returns.
        importer.fabOnImportClick(null);
        AppStart.waitFor(() -> "2 File(s) imported successfully".equals(ShadowToast.getTextOfLatestToast()));

        List rows = files(folder("My Miscellaneous").getId());
        assertEquals(2, rows.size());
        for (Object o : rows) {
            MiscItem row = (MiscItem) o;
            // Hidden names swap every dot for '#', e.g. song.xyz is stored as My
            // Miscellaneous/song#xyz.
            File hidden = vault(FolderPaths.miscDir + "My Miscellaneous/" + row.getName().replace('.', '#'));
            assertTrue(hidden.getPath(), hidden.isFile());
            assertEquals(hidden.getAbsolutePath(), row.getLocation());
            // The row keeps the Download path as its original location, and that path must no
            // longer exist after the import.
            assertEquals(new File(root, "Download/" + row.getName()).getAbsolutePath(), row.getOriginalLocation());
            assertFalse(new File(row.getOriginalLocation()).exists());
        }
    }

    /**
     * From the start (tile 5): two files restored together, the first when no name for it is free in the unhide
     * folder: that one stays hidden with the restore error, and the other is still restored.
     */
    @Test
    public void aFailedRestoreLeavesTheOtherSelectedFileRestored() throws Exception {
        MiscellaneousActivity shown = twoImported();
        MiscItem failing = (MiscItem) shown.files.get(0);
        MiscItem other = (MiscItem) shown.files.get(1);
        // Takes up every restore name for the first file, so only that file's unhide can fail.
        restoredManyTimes(failing.getName());

        GridView files = shown.findViewById(R.id.customGalleryGrid);
        // A long-press on item 0 starts selection mode; select-all then takes both files before
        // unlock asks for confirmation.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_select_unselectall);
        shadowOf(shown).clickMenuItem(R.id.action_unlock);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_unhide)));

        List left = files(folder("My Miscellaneous").getId());
        assertEquals(1, left.size());
        // The one remaining row is the failing file, and its hidden copy is still on disk.
        assertEquals(failing.getLocation(), ((MiscItem) left.get(0)).getLocation());
        assertTrue(new File(failing.getLocation()).isFile());
        assertFalse(new File(other.getLocation()).exists());
        // The other file is restored under its plain name with the original bytes.
        assertArrayEquals(DATA, read(new File(root, "FolderLock Unhide Files/" + other.getName())));
        assertTrue(ShadowToast.showedToast(ctx().getString(R.string.Unhide_error)));
    }

    /** From the start (tile 5): both Download files imported into the default folder; returns the screen showing them. */
    private MiscellaneousActivity twoImported() throws Exception {
        MiscellaneousImportActivity importer = twoDownloadsInTheImporter();
        GridView grid = importer.findViewById(R.id.customGalleryGrid);
        for (int i = 0; i < 2; i++)
            ((MiscItem) grid.getAdapter().getItem(i)).setChecked(true);
        importer.fabOnImportClick(null);
        AppStart.waitFor(() -> "2 File(s) imported successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The files screen started by the importer after it finishes is the one returned.
        return AppStart.next(importer, MiscellaneousActivity.class);
    }

    /** A delete whose result is posted just before the screen pauses still ends: the folder lists again after. */
    @Test
    public void aDeleteEndingAsTheScreenPausesIsStillReported() throws Exception {
        MiscellaneousActivity shown = twoImported();
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // Waits for the handler's message 3, up to 3000 tries of 10 ms, so the pause below happens
        // after the delete's result is queued but before the main looper handles it.
        for (int i = 0; i < 3000 && !shown.handler.hasMessages(3); i++)
            Thread.sleep(10);
        Thread.sleep(100);
        assertFalse(AppStart.pauseEnds(shown));
        AppStart.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen lists one file, since only item 0 was selected out of two, which shows
        // the delete finished.
        MiscellaneousActivity again = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        assertEquals(1, again.files.size());
    }

    /** The screen left as a delete is confirmed: it is not started again while away, but on return, listing the rest. */
    @Test
    public void aDeleteEndingWhileTheScreenIsLeftRestartsItOnReturn() throws Exception {
        MiscellaneousActivity shown = twoImported();
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_delete);
        // Here the pause comes before the confirmation, so the delete finishes while the screen is
        // away.
        assertFalse(AppStart.pauseEnds(shown));
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        AppStart.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(shown.isFinishing());
        // On resume, the next started activity is expected to be a new files screen listing the
        // one file that is left.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shown);
        assertEquals(1, AppStart.next(shown, MiscellaneousActivity.class).files.size());
    }

    /** Two files shared to an app that takes any file: each is copied under its own name into the share folder. */
    @Test
    public void sharingTwoFilesCopiesEachUnderItsName() throws Exception {
        // A package-manager entry that accepts ACTION_SEND_MULTIPLE with application/octet-stream
        // gives the share a target app.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Send");
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(mail, IntentFilter.create(Intent.ACTION_SEND_MULTIPLE, "application/octet-stream"));
        MiscellaneousActivity shown = twoImported();
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_select_unselectall);
        shadowOf(shown).clickMenuItem(R.id.action_share);
        AppStart.waitFor(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));

        // Each shared file is copied into the vault's documents directory under its plain name
        // with unchanged bytes.
        assertArrayEquals(DATA, read(vault(FolderPaths.documentsDir + "song.xyz")));
        assertArrayEquals(DATA, read(vault(FolderPaths.documentsDir + "tune.abc")));
    }

    /** The import grid's row reused for the other file while scrolling: the selected count stays. */
    @Test
    public void aReusedRowKeepsTheSelectedCount() throws Exception {
        MiscellaneousImportActivity importer = twoDownloadsInTheImporter();
        GridView grid = importer.findViewById(R.id.customGalleryGrid);
        // A null convertView makes a new row for item 0; clicking its checkbox selects that file.
        View row = grid.getAdapter().getView(0, null, grid);
        ((CheckBox) row.findViewById(R.id.cbaddmiscellaneousitem)).performClick();
        String selected = importer.selectedCountText;

        // The same row view is handed back for item 1, as scrolling does; binding it must not
        // change the selected count.
        grid.getAdapter().getView(1, row, grid);
        assertEquals(selected, importer.selectedCountText);
    }

    /**
     * From the start (tile 5): bars_archive.zip imported into the default folder, opened in a viewer and closed
     * with Back: it is stored again as before opening (hidden name, reversed header). Returns the files screen
     * with the file long-pressed; the folder "Bars Old" was made with the add button.
     */
    private MiscellaneousActivity openedAndClosedFromTheStart() throws Exception {
        write(new File(root, "Download/bars_archive.zip"), DATA);
        MiscellaneousFolderActivity folders = AppStart.tile(AppStart.home(), 5, MiscellaneousFolderActivity.class);
        folders.findViewById(R.id.btnAddMiscellaneousfolder).performClick();
        // Bars Old is added before row 0 is opened, so row 0 is expected to stay the default
        // folder.
        answer("Bars Old");
        shadowOf((ListView) folders.findViewById(R.id.miscellaneousfolderListView)).performItemClick(0);
        MiscellaneousActivity files = AppStart.next(folders, MiscellaneousActivity.class);
        files.findViewById(R.id.btn_impGallery).performClick();
        MiscellaneousImportActivity importer = AppStart.next(files, MiscellaneousImportActivity.class);
        for (int i = 0; i < importer.albums.size(); i++)
            if (importer.albums.get(i).getFolderPath().equals(new File(root, "Download").getPath()))
                shadowOf((ListView) importer.findViewById(R.id.album_import_ListView)).performItemClick(i);
        ((MiscItem) ((GridView) importer.findViewById(R.id.customGalleryGrid)).getAdapter().getItem(0)).setChecked(true);
        importer.fabOnImportClick(null);
        AppStart.waitFor(() -> "1 File(s) imported successfully".equals(ShadowToast.getTextOfLatestToast()));
        files = AppStart.next(importer, MiscellaneousActivity.class);
        // The bytes are saved before opening, so after the viewer closes the stored file can be
        // compared byte for byte.
        File hidden = vault(FolderPaths.miscDir + "My Miscellaneous/bars_archive#zip");
        byte[] stored = read(hidden);

        GridView grid = files.findViewById(R.id.customGalleryGrid);
        // populateItems creates the grid's child views so performItemClick has a row to click.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(files).getNextStartedActivity().getAction());
        // A pause and resume stand for leaving to the viewer and coming back with Back, after
        // which the file must be hidden again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(files);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(files);
        assertArrayEquals("hidden again as before opening", stored, read(hidden));
        // The long-press leaves the file selected for the caller's menu action.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        return files;
    }

    @Test
    public void anOpenedFileMovesWithItsRowToTheOtherFolder() throws Exception {
        MiscellaneousActivity files = openedAndClosedFromTheStart();
        shadowOf(files).clickMenuItem(R.id.action_move);
        // Row 0 of the folder dialog is expected to be Bars Old, as the assertions below show.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListViewfolderslist)).performItemClick(0);
        AppStart.waitFor(() -> "Moved".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(files(folder("My Miscellaneous").getId()).isEmpty());
        MiscItem moved = (MiscItem) files(folder("Bars Old").getId()).get(0);
        assertEquals(vault(FolderPaths.miscDir + "Bars Old/bars_archive#zip").getAbsolutePath(), moved.getLocation());
        assertTrue(new File(moved.getLocation()).isFile());
        // The source directory is empty, so no plain copy is left over from opening.
        assertEquals(0, vault(FolderPaths.miscDir + "My Miscellaneous").list().length);
    }

    @Test
    public void anOpenedFileIsDeletedWithItsFile() throws Exception {
        MiscellaneousActivity files = openedAndClosedFromTheStart();
        shadowOf(files).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        AppStart.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(files(folder("My Miscellaneous").getId()).isEmpty());
        // An empty directory shows that neither the hidden file nor an opened copy remains.
        assertEquals(0, vault(FolderPaths.miscDir + "My Miscellaneous").list().length);
    }

    @Test
    public void openSendsTheFileThroughTheFileProvider() throws Exception {
        folderWithImportedFile();
        MiscellaneousActivity activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.customGalleryGrid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent uses a content URI whose authority is the app's package, and it grants
        // read permission to the receiving app.
        assertEquals("com.valmetec.folderlock_v1", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The opened file is expected under its plain name, song.xyz rather than song#xyz.
        assertTrue(vault(FolderPaths.miscDir + "My Miscellaneous/song.xyz").exists());
    }

    @Test
    public void moveUnhideAndDelete() throws Exception {
        MiscellaneousFolder mine = folderWithImportedFile();
        new MiscellaneousFolderRegistry().addFolder(ctx(), "Work");
        MiscellaneousFolder work = folder("Work");
        MiscellaneousActivity activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        // Moves the selected file into Work by passing the target directory's absolute path and
        // the folder's name.
        activity.moveFilesTo(null, vault(FolderPaths.miscDir + "Work").getAbsolutePath(), "Work");
        assertTrue(files(mine.getId()).isEmpty());
        MiscItem moved = (MiscItem) files(work.getId()).get(0);
        assertTrue(new File(moved.getLocation()).exists());

        // Work is made current so the next screen lists the moved file.
        AppState.currentFolderId = work.getId();
        activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        activity.unhideSelected();
        assertTrue(files(work.getId()).isEmpty());
        File restored = new File(root, "FolderLock Unhide Files/song.xyz");
        // The restored bytes are accepted either in the unhide folder or back at the Download
        // path.
        assertArrayEquals(DATA, read(restored.exists() ? restored : new File(root, "Download/song.xyz")));

        // A second file is inserted by hand, with a hidden name and a database row, so that delete
        // has a file on disk to remove.
        File other = write(vault(FolderPaths.miscDir + "Work/b#bin"), DATA);
        MiscellaneousDatabase db = new MiscellaneousDatabase(ctx());
        db.openWritable();
        MiscItem b = new MiscItem();
        b.setName("b.bin");
        b.setFolderId(work.getId());
        db.addMiscellaneous(b, other.getAbsolutePath());
        db.close();
        activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        // Both the row and the hidden file must be gone after the delete.
        activity.deleteSelectedFiles();
        assertTrue(files(work.getId()).isEmpty());
        assertFalse(other.exists());
    }
}

package com.valmetec.folderlock_v1.miscellaneous;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.documents.DocsTestBase;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import app.AppState;
import miscfiles.AlbumRegistry;

@RunWith(RobolectricTestRunner.class)
public class MiscellaneousTest extends DocsTestBase {

    private static final byte[] DATA = {9, 8, 7, 6, 5};

    @Before
    public void setUpMiscPaths() {
        StoragePaths.storageRoot = root.getAbsolutePath();
        StoragePaths.miscFolderPrefix = "Vault/Miscellaneous/";
    }

    private MiscellaneousFolder folder(String name) {
        MiscellaneousFolderDatabase db = new MiscellaneousFolderDatabase(ctx());
        db.openReadable();
        try {
            return db.getFolderByName(name);
        } finally {
            db.close();
        }
    }

    private List files(int folderId) {
        MiscellaneousDatabase db = new MiscellaneousDatabase(ctx());
        db.openReadable();
        try {
            return db.getFiles(folderId, MiscellaneousActivity.SortBy.Name.ordinal());
        } finally {
            db.close();
        }
    }

    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A folder with one file imported through the import screen, as the folder's screen starts it. */
    private MiscellaneousFolder folderWithImportedFile() throws Exception {
        new AlbumRegistry().addAlbum(ctx(), "My Miscellaneous");
        MiscellaneousFolder mine = folder("My Miscellaneous");
        AppState.currentFolderId = mine.getId();
        write(new File(root, "Download/song.xyz"), DATA);

        MiscellaneousActivity files = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        files.findViewById(R.id.btn_impGallery).performClick();
        Intent started = shadowOf(files).getNextStartedActivity();
        assertEquals(MiscellaneousImportActivity.class.getName(), started.getComponent().getClassName());

        MiscellaneousImportActivity importer = Robolectric.buildActivity(MiscellaneousImportActivity.class, started).setup().get();
        ListView albums = importer.findViewById(R.id.album_import_ListView);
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
        assertEquals(vault("Vault/Miscellaneous/Work").getAbsolutePath(), folder("Work").getLocation());
        ListView list = activity.findViewById(R.id.miscellaneousfolderListView);
        assertEquals(1, list.getAdapter().getCount());

        vault("Vault/Miscellaneous/Work").mkdirs();
        View rename = new View(activity);
        rename.setId(R.id.tv_AlbumRename);
        activity.handleAlbumAction(rename, 0);
        answer("Office");
        assertEquals(0, folder("Work").getId());
        assertEquals(vault("Vault/Miscellaneous/Office").getAbsolutePath(), folder("Office").getLocation());
        assertTrue(vault("Vault/Miscellaneous/Office").isDirectory());

        View delete = new View(activity);
        delete.setId(R.id.tv_AlbumDelete);
        activity.handleAlbumAction(delete, 0);
        assertEquals(0, folder("Office").getId());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void importHidesTheFileInTheFolder() throws Exception {
        MiscellaneousFolder mine = folderWithImportedFile();
        File hidden = vault("Vault/Miscellaneous/My Miscellaneous/song#xyz");
        assertTrue(hidden.exists());
        assertFalse(new File(root, "Download/song.xyz").exists());
        MiscItem row = (MiscItem) files(mine.getId()).get(0);
        assertEquals("song.xyz", row.getName());
        assertEquals(hidden.getAbsolutePath(), row.getLocation());
        assertEquals(new File(root, "Download/song.xyz").getAbsolutePath(), row.getOriginalLocation());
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
        assertEquals("com.valmetec.folderlock_v1", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(vault("Vault/Miscellaneous/My Miscellaneous/song.xyz").exists());
    }

    @Test
    public void moveUnhideAndDelete() throws Exception {
        MiscellaneousFolder mine = folderWithImportedFile();
        new AlbumRegistry().addAlbum(ctx(), "Work");
        MiscellaneousFolder work = folder("Work");
        MiscellaneousActivity activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        activity.moveFilesTo(null, vault("Vault/Miscellaneous/Work").getAbsolutePath(), "Work");
        assertTrue(files(mine.getId()).isEmpty());
        MiscItem moved = (MiscItem) files(work.getId()).get(0);
        assertTrue(new File(moved.getLocation()).exists());

        AppState.currentFolderId = work.getId();
        activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        activity.unhideSelected();
        assertTrue(files(work.getId()).isEmpty());
        File restored = new File(root, "FolderLock Unhide Files/song.xyz");
        assertArrayEquals(DATA, read(restored.exists() ? restored : new File(root, "Download/song.xyz")));

        File other = write(vault("Vault/Miscellaneous/Work/b#bin"), DATA);
        MiscellaneousDatabase db = new MiscellaneousDatabase(ctx());
        db.openWritable();
        MiscItem b = new MiscItem();
        b.setName("b.bin");
        b.setFolderId(work.getId());
        db.addMiscellaneous(b, other.getAbsolutePath());
        db.close();
        activity = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        ((MiscItem) activity.files.get(0)).setSelected(true);
        activity.deleteSelectedFiles();
        assertTrue(files(work.getId()).isEmpty());
        assertFalse(other.exists());
    }
}

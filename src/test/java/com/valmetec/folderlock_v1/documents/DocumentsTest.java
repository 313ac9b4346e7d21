package com.valmetec.folderlock_v1.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.DocumentsFolderActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import app.AppState;
import app.documents.DocumentFolderCreator;
import app.documents.FileItem;
import app.documents.FolderItem;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends DocsTestBase {

    private static final byte[] PDF = {1, 2, 3, 4, 5, 6};

    private FolderItem folder(String name) {
        DocumentDatabase db = new DocumentDatabase(ctx());
        db.openReadable();
        try {
            return db.getFolderByName(name);
        } finally {
            db.close();
        }
    }

    private List<FileItem> documents(int folderId) {
        DocumentDao dao = new DocumentDao(ctx());
        dao.openReadable();
        try {
            return dao.listDocuments(folderId, DocumentsActivity.SortOrder.Name.ordinal());
        } finally {
            dao.close();
        }
    }

    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A folder with one hidden document imported through the import screen, as the folder screen starts it. */
    private FolderItem folderWithImportedDocument() throws Exception {
        new DocumentFolderCreator().addDocumentsFolder(ctx(), "My Documents");
        FolderItem folder = folder("My Documents");
        AppState.currentFolderId = folder.getId();
        File source = write(new File(root, "Download/report.pdf"), PDF);

        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        documents.findViewById(R.id.btn_impGallery).performClick();
        Intent started = shadowOf(documents).getNextStartedActivity();
        assertEquals(DocumentsImportActivity.class.getName(), started.getComponent().getClassName());

        DocumentsImportActivity importer = Robolectric.buildActivity(DocumentsImportActivity.class, started).setup().get();
        for (FileItem item : importer.deviceFiles)
            item.setSelected(item.getFilePath().equals(source.getAbsolutePath()));
        importer.findViewById(R.id.btnDocumentsImport).performClick();
        return folder;
    }

    @Test
    public void createRenameAndDeleteFolder() {
        DocumentsFolderActivity activity = Robolectric.buildActivity(DocumentsFolderActivity.class).setup().get();
        activity.findViewById(R.id.btnAddDocumentfolder).performClick();
        answer("Work");
        FolderItem work = folder("Work");
        assertEquals(new File(root, "Vault/Documents/Work").getAbsolutePath(), work.getPath());
        assertEquals(1, ((ListView) activity.findViewById(R.id.documentfolderListView)).getAdapter().getCount());

        new File(work.getPath()).mkdirs();
        View rename = new View(activity);
        rename.setId(R.id.tv_AlbumRename);
        activity.onAlbumAction(rename, 0);
        answer("Office");
        assertNull(folder("Work"));
        assertEquals(new File(root, "Vault/Documents/Office").getAbsolutePath(), folder("Office").getPath());
        assertTrue(new File(root, "Vault/Documents/Office").isDirectory());

        View delete = new View(activity);
        delete.setId(R.id.tv_AlbumDelete);
        activity.onAlbumAction(delete, 0);
        assertNull(folder("Office"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.documentfolderListView)).getAdapter().getCount());
    }

    @Test
    public void importHidesTheDocumentInTheFolder() throws Exception {
        FolderItem folder = folderWithImportedDocument();
        File hidden = new File(folder.getPath(), "report#pdf");
        assertFalse(new File(root, "Download/report.pdf").exists());
        assertTrue(hidden.exists());
        assertFalse("the header is reversed", java.util.Arrays.equals(PDF, read(hidden)));
        FileItem row = documents(folder.getId()).get(0);
        assertEquals("report.pdf", row.getFileName());
        assertEquals(hidden.getAbsolutePath(), row.getFilePath());
        assertEquals(new File(root, "Download/report.pdf").getAbsolutePath(), row.getOriginalPath());
    }

    @Test
    public void openSendsTheDocumentThroughTheFileProvider() throws Exception {
        FolderItem folder = folderWithImportedDocument();
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.customGalleryGrid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.valmetec.folderlock_v1", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals("shown under its real name with its header restored", PDF,
                read(new File(folder.getPath(), "report.pdf")));
    }

    @Test
    public void moveUnhideAndDelete() throws Exception {
        FolderItem mine = folderWithImportedDocument();
        new DocumentFolderCreator().addDocumentsFolder(ctx(), "Work");
        FolderItem work = folder("Work");
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        FileItem item = (FileItem) activity.documentItems.get(0);

        item.setSelected(true);
        activity.moveDocuments(mine.getPath(), vault("Vault/Documents/Work").getAbsolutePath(), "Work");
        FileItem moved = documents(work.getId()).get(0);
        assertEquals(vault("Vault/Documents/Work/report#pdf").getAbsolutePath(), moved.getFilePath());
        assertTrue(new File(moved.getFilePath()).exists());

        AppState.currentFolderId = work.getId();
        activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        ((FileItem) activity.documentItems.get(0)).setSelected(true);
        activity.unhideSelected();
        assertTrue(documents(work.getId()).isEmpty());
        assertArrayEquals("restored to the unhide folder with its header back", PDF,
                read(new File(root, "FolderLock Unhide Files/report.pdf")));

        File again = write(vault("Vault/Documents/Work/b#txt"), PDF);
        DocumentDao dao = new DocumentDao(ctx());
        dao.openWritable();
        FileItem b = new FileItem();
        b.setFileName("b.txt");
        b.setFolderId(work.getId());
        dao.addDocument(b, again.getAbsolutePath());
        dao.close();
        activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        ((FileItem) activity.documentItems.get(0)).setSelected(true);
        activity.deleteSelected();
        assertTrue(documents(work.getId()).isEmpty());
        assertFalse(again.exists());
    }

    @Test
    public void documentsAreListedByNameOrSize() throws Exception {
        DocumentDao dao = new DocumentDao(ctx());
        dao.openWritable();
        String[] names = {"b.txt", "a.txt", "c.txt"};
        int[] sizes = {3, 9, 1};
        for (int i = 0; i < names.length; i++) {
            FileItem item = new FileItem();
            item.setFileName(names[i]);
            item.setFolderId(7);
            dao.addDocument(item, write(vault("Vault/Documents/X/" + names[i]), new byte[sizes[i]]).getAbsolutePath());
        }
        List<FileItem> byName = dao.listDocuments(7, DocumentsActivity.SortOrder.Name.ordinal());
        List<FileItem> bySize = dao.listDocuments(7, DocumentsActivity.SortOrder.Size.ordinal());
        dao.close();
        assertEquals("a.txt", byName.get(0).getFileName());
        assertEquals("c.txt", byName.get(2).getFileName());
        assertEquals("c.txt", bySize.get(0).getFileName());
        assertEquals("a.txt", bySize.get(2).getFileName());
    }
}

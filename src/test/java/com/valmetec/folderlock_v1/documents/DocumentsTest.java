/*
 * Drives the documents screens under Robolectric against the vault on external storage that
 * DocsTestBase sets up, and checks the document database and the files on disk. Folders come from
 * DocumentFolderCreator or from the folder screen's add button. Documents come from the import
 * screen, which moves each chosen device file into the folder under a hidden name, with '.' turned
 * into '#' and its header reversed. Most end-to-end tests start at home tile 4 and follow each
 * screen to the next with AppStart. Work done off the main thread is awaited through AppState
 * flags, toasts or the files themselves, and some tests call DocumentsActivity's move, unhide and
 * delete methods directly.
 */
package com.valmetec.folderlock_v1.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.DocumentsFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.entities.DocumentFolderInfo;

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
import app.documents.DocumentFolderCreator;
import app.documents.FileItem;
import app.documents.FolderItem;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends DocsTestBase {

    /**
     * Bytes starting with a PDF header. Tests compare the stored file against them to show that
     * the header is changed while hidden and restored on view or unhide.
     */
    private static final byte[] PDF = "%PDF-1.4 report".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    /**
     * Returns the folder record of that name, or null when there is none, as
     * createRenameAndDeleteFolder relies on. The finally block closes the database even when the
     * lookup throws.
     */
    private FolderItem folder(String name) {
        DocumentDatabase db = new DocumentDatabase(ctx());
        db.openReadable();
        try {
            return db.getFolderByName(name);
        } finally {
            db.close();
        }
    }

    /**
     * Lists a folder's rows in name order, so callers can index the result by position.
     */
    private List<FileItem> documents(int folderId) {
        DocumentDao dao = new DocumentDao(ctx());
        dao.openReadable();
        try {
            return dao.listDocuments(folderId, DocumentsActivity.SortOrder.Name.ordinal());
        } finally {
            dao.close();
        }
    }

    /**
     * The latest AlertDialog is expected to hold a single EditText as its view. After the positive
     * click, idling the main looper runs whatever the click posted, so the record exists before
     * the caller looks it up.
     */
    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A folder with one hidden document imported through the import screen, as the folder screen starts it. */
    private FolderItem folderWithImportedDocument() throws Exception {
        // Setting AppState.currentFolderId makes the DocumentsActivity built next show this folder
        // without going through the folder screen.
        new DocumentFolderCreator().addDocumentsFolder(ctx(), "My Documents");
        FolderItem folder = folder("My Documents");
        AppState.currentFolderId = folder.getId();
        File source = write(new File(root, "Download/report.pdf"), PDF);

        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        documents.findViewById(R.id.btn_impGallery).performClick();
        Intent started = shadowOf(documents).getNextStartedActivity();
        // The import button must start DocumentsImportActivity, and that same intent is used to
        // build the importer so it gets whatever extras the button set.
        assertEquals(DocumentsImportActivity.class.getName(), started.getComponent().getClassName());

        DocumentsImportActivity importer = Robolectric.buildActivity(DocumentsImportActivity.class, started).setup().get();
        // Only the file written above is ticked; every other device file is unticked.
        for (FileItem item : importer.deviceFiles)
            item.setSelected(item.getFilePath().equals(source.getAbsolutePath()));
        importer.findViewById(R.id.btnDocumentsImport).performClick();
        return folder;
    }

    /**
     * From the start (tile 4): two folders made with the add button are recorded in the vault's documents folder;
     * two documents imported into the first are each hidden under its own name, and one moves into the second.
     */
    @Test
    public void newFoldersTakeImportedDocumentsAndAMove() throws Exception {
        // Both names start with bars_, which the selection below matches by path prefix.
        File[] sources = {write(new File(root, "Download/bars_report.pdf"), PDF),
                write(new File(root, "Download/bars_notes.txt"), "notes of the bar".getBytes())};
        DocumentsFolderActivity folders = AppStart.tile(AppStart.home(), 4, DocumentsFolderActivity.class);
        for (String name : new String[]{"Bars Work", "Bars Home"}) {
            folders.findViewById(R.id.btnAddDocumentfolder).performClick();
            answer(name);
        }
        FolderItem work = folder("Bars Work");
        FolderItem home = folder("Bars Home");
        assertEquals(vault(FolderPaths.documentsDir + "Bars Work").getAbsolutePath(), work.getPath());
        assertEquals(vault(FolderPaths.documentsDir + "Bars Home").getAbsolutePath(), home.getPath());

        // Work's position is found by id rather than assumed, since the list also holds the
        // default folder.
        ListView list = folders.findViewById(R.id.documentfolderListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((DocumentFolderInfo) list.getAdapter().getItem(i)).getId() == work.getId())
                list.performItemClick(null, i, 0);
        DocumentsActivity documents = AppStart.next(folders, DocumentsActivity.class);
        documents.findViewById(R.id.btn_impGallery).performClick();
        DocumentsImportActivity importer = AppStart.next(documents, DocumentsImportActivity.class);
        for (FileItem item : importer.deviceFiles)
            item.setSelected(item.getFilePath().startsWith(new File(root, "Download/bars_").getPath()));
        importer.findViewById(R.id.btnDocumentsImport).performClick();

        List<FileItem> rows = documents(work.getId());
        assertEquals(2, rows.size());
        for (FileItem row : rows) {
            // The hidden file keeps the name with each '.' replaced by '#', for example
            // bars_report.pdf becomes bars_report#pdf in the folder's directory.
            File hidden = new File(work.getPath(), row.getFileName().replace('.', '#'));
            assertTrue(hidden.getPath(), hidden.isFile());
            assertEquals(hidden.getAbsolutePath(), row.getFilePath());
            // The import removes the device originals.
            assertFalse(new File(row.getOriginalPath()).exists());
        }

        // After importing, the importer returns to a new documents screen, which is the one whose
        // selection is moved.
        documents = AppStart.next(importer, DocumentsActivity.class);
        FileItem moving = (FileItem) documents.documentItems.get(0);
        moving.setSelected(true);
        shadowOf(documents).clickMenuItem(R.id.action_move);
        // The move dialog lists destination folder names as plain strings, so Bars Home is found
        // by string equality.
        ListView destinations = ShadowDialog.getLatestDialog().findViewById(R.id.ListViewfolderslist);
        for (int i = 0; i < destinations.getAdapter().getCount(); i++)
            if ("Bars Home".equals(destinations.getAdapter().getItem(i)))
                destinations.performItemClick(null, i, 0);
        File moved = new File(home.getPath(), moving.getFileName().replace('.', '#'));
        // The move runs in the background and clears AppState.moving when done, so the database is
        // read only after that.
        AppStart.waitFor(() -> !AppState.moving);
        assertEquals(moved.getAbsolutePath(), documents(home.getId()).get(0).getFilePath());
        assertTrue(moved.isFile());
        // One of the two documents stays in the first folder.
        assertEquals(1, documents(work.getId()).size());
    }

    /**
     * From the start (tile 4): a document opened in a viewer and closed with Back is stored again as before
     * opening (hidden name, reversed header), so its unhide gives back its own bytes.
     */
    @Test
    public void anOpenedDocumentIsHiddenAgainAndUnhidesWhole() throws Exception {
        byte[] text = "plain notes text".getBytes();
        DocumentsActivity shown = importedNotes(text);
        FileItem row = (FileItem) shown.documentItems.get(0);
        File hidden = new File(row.getFilePath());
        // The hidden file's bytes before opening, to compare after the viewer returns.
        byte[] stored = read(hidden);

        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        // The grid has no child views under Robolectric until populateItems fills them, and the
        // click needs them.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(shown).getNextStartedActivity().getAction());
        // Pause and resume stand for leaving to the viewer and coming back, which is when the
        // shown copy is hidden again. The wait covers work finished off the main thread.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shown);
        AppStart.waitFor(hidden::isFile);
        assertArrayEquals("hidden again as before opening", stored, read(hidden));

        // A long press on the first item starts selection with that item ticked.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_unlock);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // The restore is done once the folder has no rows left and AppState.unhiding is cleared.
        AppStart.waitFor(() -> documents(row.getFolderId()).isEmpty() && !AppState.unhiding);
        assertArrayEquals(text, read(new File(root, "FolderLock Unhide Files/bars_notes.txt")));
    }

    /**
     * From the start (tile 4): two documents restored together, the first when no name for it is free in the
     * unhide folder: that one stays hidden with the restore error, and the other is still restored.
     */
    @Test
    public void aFailedRestoreLeavesTheOtherSelectedDocumentRestored() throws Exception {
        // Both sources get the same bytes, so only the blocked name tells the two restores apart.
        write(new File(root, "Download/bars_notes.txt"), PDF);
        write(new File(root, "Download/bars_memo.txt"), PDF);
        DocumentsActivity shown = imported("bars_notes.txt", "bars_memo.txt");
        FileItem failing = (FileItem) shown.documentItems.get(0);
        FileItem other = (FileItem) shown.documentItems.get(1);
        // Occupies the name and name(0) to name(99) in the unhide folder, 101 files, so this
        // document's restore finds no free name.
        restoredManyTimes(failing.getFileName());

        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The long press ticks one item, and select-all ticks the other as well.
        shadowOf(shown).clickMenuItem(R.id.action_select_unselectall);
        shadowOf(shown).clickMenuItem(R.id.action_unlock);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // The restore toast marks the end of the whole run, after both documents were tried.
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_unhide)));

        List<FileItem> left = documents(failing.getFolderId());
        assertEquals(1, left.size());
        assertEquals(failing.getFilePath(), left.get(0).getFilePath());
        assertTrue(new File(failing.getFilePath()).isFile());
        // The other document's hidden file is gone, and its bytes are back under its own name in
        // the unhide folder.
        assertFalse(new File(other.getFilePath()).exists());
        assertArrayEquals(PDF, read(new File(root, "FolderLock Unhide Files/" + other.getFileName())));
        assertTrue(ShadowToast.showedToast(ctx().getString(R.string.Unhide_error)));
    }

    /** A share that no app on the device takes closes its progress and does not report it shared. */
    @Test
    public void aShareNoAppTakesClosesItsProgress() throws Exception {
        DocumentsActivity shown = importedNotes(PDF);
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(shown).clickMenuItem(R.id.action_share);
        // No activity is registered for a share here. progressDialog is a static field of
        // DocumentsActivity, so it is read directly to see that it was dismissed.
        AppStart.waitFor(() -> !DocumentsActivity.progressDialog.isShowing());
        assertFalse(ShadowToast.showedToast(ctx().getString(R.string.toast_share)));
    }

    /** From the start (tile 4): a text document shared is offered to an app on the device that takes text files. */
    @Test
    public void aSharedDocumentIsOfferedToAnAppThatTakesText() throws Exception {
        // A made-up app is registered with the package manager as taking ACTION_SEND_MULTIPLE of
        // text/plain, so the share has one target to offer.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Send");
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(notes, IntentFilter.create(Intent.ACTION_SEND_MULTIPLE, "text/plain"));
        DocumentsActivity shown = importedNotes("notes".getBytes());
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Clears intents started earlier, such as screen changes, so the next started activity is
        // the share chooser.
        shadowOf(shown).clearNextStartedActivities();
        shadowOf(shown).clickMenuItem(R.id.action_share);
        // The wait ends on either the share toast or the progress closing, so a share that fails
        // does not hang the test.
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_share)) || !DocumentsActivity.progressDialog.isShowing());
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertNotNull("a chooser opened", chooser);
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent must name the
        // registered app's package.
        assertEquals("org.example.notes", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    /**
     * From the start (tile 4): after a document was viewed, the screen left as a delete is confirmed: it is not
     * started again while away, but on return, listing the rest.
     */
    @Test
    public void aDeleteEndingWhileTheScreenIsLeftRestartsItOnReturn() throws Exception {
        write(new File(root, "Download/bars_notes.txt"), PDF);
        write(new File(root, "Download/bars_memo.txt"), PDF);
        DocumentsActivity shown = imported("bars_notes.txt", "bars_memo.txt");
        File viewed = new File(((FileItem) shown.documentItems.get(0)).getFilePath());
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(shown).getNextStartedActivity().getAction());
        // Leaving for the viewer must not end the app. The resume and wait bring the viewed copy
        // back to its hidden file before selection starts.
        assertFalse(AppStart.pauseEnds(shown));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shown);
        AppStart.waitFor(viewed::isFile);

        // Selection starts on the second document, which is the one deleted.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        shadowOf(shown).clickMenuItem(R.id.action_delete);
        // Leaving while the delete dialog is open must not end the app either.
        assertFalse(AppStart.pauseEnds(shown));
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // The confirmed delete finishes in the background and shows its toast while the screen is
        // still away.
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_delete)));

        assertFalse(shown.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shown);
        // On return the screen starts itself again, and the new instance lists the one document
        // left.
        assertEquals(1, AppStart.next(shown, DocumentsActivity.class).documentItems.size());
    }

    /** From the start (tile 4): imports the text as bars_notes.txt into the first folder; returns the screen that shows it. */
    private DocumentsActivity importedNotes(byte[] text) throws Exception {
        write(new File(root, "Download/bars_notes.txt"), text);
        return imported("bars_notes.txt");
    }

    /** From the start (tile 4): imports the device's documents of these names into the first folder; returns the screen that shows them. */
    private DocumentsActivity imported(String... names) throws Exception {
        DocumentsImportActivity importer = importScreen();
        for (FileItem item : importer.deviceFiles)
            item.setSelected(java.util.Arrays.asList(names).contains(item.getFileName()));
        importer.findViewById(R.id.btnDocumentsImport).performClick();
        return AppStart.next(importer, DocumentsActivity.class);
    }

    /** From the start (tile 4): the import screen that the first folder's import button opens. */
    private DocumentsImportActivity importScreen() {
        DocumentsFolderActivity folders = AppStart.tile(AppStart.home(), 4, DocumentsFolderActivity.class);
        // Always opens the folder at position 0.
        shadowOf((ListView) folders.findViewById(R.id.documentfolderListView)).performItemClick(0);
        DocumentsActivity documents = AppStart.next(folders, DocumentsActivity.class);
        documents.findViewById(R.id.btn_impGallery).performClick();
        return AppStart.next(documents, DocumentsImportActivity.class);
    }

    /**
     * From the start (tile 4), the documents grid's title counts the documents ticked: when selection starts again
     * after Back, and when one is ticked after a select-all was cleared.
     */
    @Test
    public void theSelectionCountIsTheNumberOfTickedDocuments() throws Exception {
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"})
            write(new File(root, "Download/" + name), name.getBytes());
        DocumentsActivity shown = imported("a.txt", "b.txt", "c.txt");
        GridView grid = shown.findViewById(R.id.customGalleryGrid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Lays the grid out so its child views exist for the clicks below.
        AppStart.layout(grid);
        grid.getChildAt(1).findViewById(R.id.rl_thumimage).performClick();
        // Child 1's thumbnail ticks a second document beside the long-pressed one, so the title
        // reads 2.
        assertEquals("2", shown.selectionTitle);

        // Back ends selection. The next long press must start again from the pressed item alone,
        // giving 1 rather than adding to the old count.
        shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AppStart.layout(grid);
        assertEquals("selection started again", "1", shown.selectionTitle);

        shadowOf(shown).clickMenuItem(R.id.action_select_unselectall);
        AppStart.layout(grid);
        // The first select-all ticks all three and the second clears them, leaving 0.
        shadowOf(shown).clickMenuItem(R.id.action_select_unselectall);
        AppStart.layout(grid);
        assertEquals("0", shown.selectionTitle);
        // Ticking one after the clear must count 1, not build on the earlier total.
        grid.getChildAt(2).findViewById(R.id.rl_thumimage).performClick();
        assertEquals("one ticked after clearing all", "1", shown.selectionTitle);
    }

    /** On the import screen, a ticked document whose row comes back into sight in a newly made row view is counted once. */
    @Test
    public void aTickedDocumentScrolledBackIntoSightIsCountedOnce() throws Exception {
        // Thirty files make the list longer than the screen, so scrolling recycles and recreates
        // row views.
        for (int i = 0; i < 30; i++)
            write(new File(root, "Download/bars_" + i + ".txt"), "notes".getBytes());
        DocumentsImportActivity importer = importScreen();
        ListView list = importer.findViewById(R.id.lvDocumentsImport);
        AppStart.layout(list);
        int views = list.getChildCount();
        // row is the spacing between two row tops. lastShown is how much of the last visible row
        // lies inside the list.
        int row = list.getChildAt(1).getTop() - list.getChildAt(0).getTop();
        int lastShown = list.getHeight() - list.getChildAt(views - 1).getTop();
        list.getChildAt(0).findViewById(R.id.rl_thumimage).performClick();
        // One row down the ticked row's view shows the next one; a little back up it returns while the last row
        // stays in sight, so the list makes it a new view.
        list.scrollListBy(row);
        // Scrolling back half of lastShown brings row 0 partly into sight while the last row stays
        // visible, so the list holds one view more than before and row 0 gets a newly made view.
        list.scrollListBy(-lastShown / 2);
        assertEquals(views + 1, list.getChildCount());
        // The ticked row must still count once after getting its new view.
        assertEquals("1", ((TextView) importer.findViewById(R.id.tvDocumentsImportCount)).getText().toString());
    }

    /**
     * From the start (tile 4): a document found through the folder screen's search opens in a viewer through the
     * app's file provider, from a copy in the app's own storage, under its real name and with its own bytes.
     */
    @Test
    public void aFoundDocumentOpensThroughTheFileProviderAsItWasImported() throws Exception {
        byte[] text = "plain notes text".getBytes();
        // Back from the documents screen leads to the folder screen, whose search field finds
        // documents by name.
        DocumentsFolderActivity searched = AppStart.back(importedNotes(text), DocumentsFolderActivity.class);
        ((EditText) searched.findViewById(R.id.txtdocumentsearch)).setText("bars");
        // Idling runs the search that typing started, and the wait then covers results filled in
        // later.
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = searched.findViewById(R.id.searchdocumentListView);
        AppStart.waitFor(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        // The result of pauseEnds is not checked here; the pause stands for leaving to the viewer.
        AppStart.pauseEnds(searched);
        Intent view = shadowOf(searched).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.valmetec.folderlock_v1", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content URI's last segment names a clear copy in the app's files directory, and that
        // copy must hold the original bytes under the real name.
        File copy = new File(ctx().getFilesDir(), view.getData().getLastPathSegment());
        assertTrue(copy.getPath(), copy.isFile());
        assertEquals("bars_notes.txt", view.getData().getLastPathSegment());
        assertEquals("text/plain", view.getType());
        assertArrayEquals(text, read(new File(ctx().getFilesDir(), "bars_notes.txt")));
    }

    @Test
    public void createRenameAndDeleteFolder() {
        DocumentsFolderActivity activity = Robolectric.buildActivity(DocumentsFolderActivity.class).setup().get();
        activity.findViewById(R.id.btnAddDocumentfolder).performClick();
        answer("Work");
        FolderItem work = folder("Work");
        assertEquals(vault(FolderPaths.documentsDir + "Work").getAbsolutePath(), work.getPath());
        // The default My Documents folder is already listed, so adding Work makes two.
        assertEquals("My Documents and Work", 2, ((ListView) activity.findViewById(R.id.documentfolderListView)).getAdapter().getCount());

        // The directory is made so that the rename has a directory to move.
        new File(work.getPath()).mkdirs();
        // A bare View carrying the rename entry's id stands for the popup choice, and
        // onAlbumAction acts on the folder at position 1 by that id.
        View rename = new View(activity);
        rename.setId(R.id.tv_AlbumRename);
        activity.onAlbumAction(rename, 1);
        answer("Office");
        assertNull(folder("Work"));
        assertEquals(vault(FolderPaths.documentsDir + "Office").getAbsolutePath(), folder("Office").getPath());
        assertTrue(vault(FolderPaths.documentsDir + "Office").isDirectory());

        View delete = new View(activity);
        delete.setId(R.id.tv_AlbumDelete);
        // Delete asks for no answer here; the record is gone as soon as onAlbumAction returns.
        activity.onAlbumAction(delete, 1);
        assertNull(folder("Office"));
        assertEquals(1, ((ListView) activity.findViewById(R.id.documentfolderListView)).getAdapter().getCount());
    }

    @Test
    public void importHidesTheDocumentInTheFolder() throws Exception {
        FolderItem folder = folderWithImportedDocument();
        // The hidden name of report.pdf is report#pdf.
        File hidden = new File(folder.getPath(), "report#pdf");
        assertFalse(new File(root, "Download/report.pdf").exists());
        assertTrue(hidden.exists());
        // The stored bytes differ from the source, since the header is reversed on import.
        assertFalse("the header is reversed", java.util.Arrays.equals(PDF, read(hidden)));
        FileItem row = documents(folder.getId()).get(0);
        assertEquals("report.pdf", row.getFileName());
        assertEquals(hidden.getAbsolutePath(), row.getFilePath());
        // The row keeps the file's original device path, which differs from its hidden path.
        assertEquals(new File(root, "Download/report.pdf").getAbsolutePath(), row.getOriginalPath());
    }

    @Test
    public void openSendsTheDocumentThroughTheFileProvider() throws Exception {
        FolderItem folder = folderWithImportedDocument();
        // Shows the folder the helper put in AppState.currentFolderId.
        DocumentsActivity activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.customGalleryGrid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.valmetec.folderlock_v1", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening writes report.pdf beside the hidden file, with the original bytes.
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
        // Called with the source and destination directories and the destination's name; the
        // selected item moves and keeps its hidden name report#pdf.
        activity.moveDocuments(mine.getPath(), vault(FolderPaths.documentsDir + "Work").getAbsolutePath(), "Work");
        FileItem moved = documents(work.getId()).get(0);
        assertEquals(vault(FolderPaths.documentsDir + "Work/report#pdf").getAbsolutePath(), moved.getFilePath());
        assertTrue(new File(moved.getFilePath()).exists());

        // A new screen on the Work folder, since the earlier one listed My Documents.
        AppState.currentFolderId = work.getId();
        activity = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        ((FileItem) activity.documentItems.get(0)).setSelected(true);
        // unhideSelected has finished by the time it returns, as the checks follow with no wait.
        activity.unhideSelected();
        assertTrue(documents(work.getId()).isEmpty());
        assertArrayEquals("restored to the unhide folder with its header back", PDF,
                read(new File(root, "FolderLock Unhide Files/report.pdf")));

        // A hidden file and its row are made by hand, skipping import, to give delete something to
        // remove.
        File again = write(vault(FolderPaths.documentsDir + "Work/b#txt"), PDF);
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
        // Delete removes both the row and the hidden file.
        assertFalse(again.exists());
    }

    @Test
    public void documentsAreListedByNameOrSize() throws Exception {
        DocumentDao dao = new DocumentDao(ctx());
        dao.openWritable();
        String[] names = {"b.txt", "a.txt", "c.txt"};
        // Folder 7 has no folder record; rows only need a folder id. By name the order is a, b, c;
        // by size it is c (1 byte), b (3), a (9).
        int[] sizes = {3, 9, 1};
        for (int i = 0; i < names.length; i++) {
            FileItem item = new FileItem();
            item.setFileName(names[i]);
            item.setFolderId(7);
            dao.addDocument(item, write(vault(FolderPaths.documentsDir + "X/" + names[i]), new byte[sizes[i]]).getAbsolutePath());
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

/*
 * Robolectric tests of the notes screens: each test drives activities by clicks and typed text,
 * then checks the outcome through the note databases and the note files on disk. The helpers
 * notes() and notesFolder() read saved state back, opening and closing their own database each
 * call. The add, edit and delete tests pass the Intent that one screen started into the next
 * screen they build, which is how extras travel between them. MyNoteActivity reads shared static
 * selections (NoteState, MyAppState), so the tests set those before building it.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetec.folderlock_v1.AddNoteActivity;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.EditNoteActivity;
import com.valmetec.folderlock_v1.NotesActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.db.dal.NoteDbHelper;
import com.valmetec.folderlock_v1.documents.DocsTestBase;
import com.valmetec.folderlock_v1.model.NoteItem;

import net.valmetec.notes.MyNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.FolderPaths;
import app.NoteFolders;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends DocsTestBase {

    /**
     * Opens a fresh readable helper on every call, so it returns the rows as saved at that moment.
     * The finally block closes the helper even when the query throws.
     */
    private List<NoteItem> notes() {
        NoteDbHelper db = new NoteDbHelper(ctx());
        db.openReadable();
        try {
            return db.getAllNotes();
        } finally {
            db.close();
        }
    }

    /**
     * Resolves a folder's id from its name. The tests call it only with names they have just
     * created.
     */
    private int notesFolder(String name) {
        NotesFolderInfoDatabase db = new NotesFolderInfoDatabase(ctx());
        try {
            return db.getFolderId("SELECT * FROM TableNotesFolder WHERE NotesFolderName = '" + name + "'");
        } finally {
            db.close();
        }
    }

    @Test
    public void writeEditAndDeleteANote() {
        NotesActivity list = Robolectric.buildActivity(NotesActivity.class).setup().get();
        list.findViewById(R.id.btnAddNote).performClick();
        // The Intent the add button started. Building AddNoteActivity from it gives the editor the
        // same extras a real launch would.
        Intent add = shadowOf(list).getNextStartedActivity();
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, add).setup().get();
        // With no notes yet, the editor suggests the title "Note 1".
        assertEquals("Note 1", ((EditText) editor.findViewById(R.id.txtnotetitle)).getText().toString());
        ((EditText) editor.findViewById(R.id.txtnotecontent)).setText("buy milk");
        editor.findViewById(R.id.btnSaveNote).performClick();
        NoteItem saved = notes().get(0);
        assertEquals("Note 1", saved.getTitle());
        // The stored path is the title, then "_1", then "#txt" inside the vault's notes folder.
        // For "Note 1" that gives "Note 1_1#txt".
        assertEquals(vault(FolderPaths.notesDir + "Note 1_1#txt").getAbsolutePath(), saved.getPath());
        assertTrue(new File(saved.getPath()).exists());

        // The list is built again so it loads the note the editor just saved.
        list = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ListView notesList = list.findViewById(R.id.notesListView);
        shadowOf(notesList).performItemClick(0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        EditNoteActivity changer = Robolectric.buildActivity(EditNoteActivity.class, edit).setup().get();
        EditText content = changer.findViewById(R.id.txteditnotecontent);
        assertEquals("buy milk", content.getText().toString());
        ((EditText) changer.findViewById(R.id.txteditnotetitle)).setText("Shopping");
        content.setText("buy bread");
        changer.findViewById(R.id.btnSaveEditNote).performClick();
        NoteItem edited = notes().get(0);
        assertEquals("Shopping", edited.getTitle());
        // Renaming writes a new file and removes the one at the old path. Without that removal,
        // each rename would leave a stray file behind.
        assertFalse("the renamed note's old file is gone", new File(saved.getPath()).exists());
        assertEquals("buy bread", NoteFolders.readNoteFile(edited.getPath()).get("Text"));

        // A new edit screen is built from the same Intent to reach the delete button.
        changer = Robolectric.buildActivity(EditNoteActivity.class, edit).setup().get();
        changer.findViewById(R.id.btnDeleteNote).performClick();
        // Delete only asks first; the row stays until the dialog's yes button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bmessageDialogYes).performClick();
        assertTrue(notes().isEmpty());
    }

    /** From the start (tile 11): a note with accented letters opens for editing with its text, and keeps the new text. */
    @Test
    public void aNoteWithAccentedLettersIsEditedWithItsText() {
        NotesActivity list = AppStart.tile(AppStart.home(), 11, NotesActivity.class);
        list.findViewById(R.id.btnAddNote).performClick();
        AddNoteActivity editor = AppStart.next(list, AddNoteActivity.class);
        ((EditText) editor.findViewById(R.id.txtnotecontent)).setText("café crème");
        editor.findViewById(R.id.btnSaveNote).performClick();
        list = AppStart.next(editor, NotesActivity.class);
        shadowOf((ListView) list.findViewById(R.id.notesListView)).performItemClick(0);
        EditNoteActivity changer = AppStart.next(list, EditNoteActivity.class);
        EditText content = changer.findViewById(R.id.txteditnotecontent);
        assertEquals("café crème", content.getText().toString());
        content.setText("crème brûlée");
        changer.findViewById(R.id.btnSaveEditNote).performClick();
        assertEquals("crème brûlée", NoteFolders.readNoteFile(notes().get(0).getPath()).get("Text"));
    }

    /** From the start (tile 11): a note whose file can't be written (its title is longer than a file name may be) stays on its screen. */
    @Test
    public void aNoteThatCannotBeWrittenStaysOnItsScreen() {
        NotesActivity list = AppStart.tile(AppStart.home(), 11, NotesActivity.class);
        list.findViewById(R.id.btnAddNote).performClick();
        AddNoteActivity editor = AppStart.next(list, AddNoteActivity.class);
        ((EditText) editor.findViewById(R.id.txtnotetitle)).setText(new String(new char[30]).replace("\0", "A long title "));
        ((EditText) editor.findViewById(R.id.txtnotecontent)).setText("buy milk");
        editor.findViewById(R.id.btnSaveNote).performClick();
        // A failed write must leave no database row behind.
        assertTrue(notes().isEmpty());
        // isFinishing stays false because the screen did not close itself after the failed save.
        // The typed text is still there to retry.
        assertFalse("the unsaved note stays on its screen", editor.isFinishing());
        assertEquals("buy milk", ((EditText) editor.findViewById(R.id.txtnotecontent)).getText().toString());
    }

    /** From the start (tile 11): renaming a note to a title too long for a file name fails and keeps its old file. */
    @Test
    public void aRenameThatCannotBeWrittenKeepsTheOldNote() {
        NotesActivity list = AppStart.tile(AppStart.home(), 11, NotesActivity.class);
        list.findViewById(R.id.btnAddNote).performClick();
        AddNoteActivity editor = AppStart.next(list, AddNoteActivity.class);
        ((EditText) editor.findViewById(R.id.txtnotecontent)).setText("buy milk");
        editor.findViewById(R.id.btnSaveNote).performClick();
        list = AppStart.next(editor, NotesActivity.class);
        shadowOf((ListView) list.findViewById(R.id.notesListView)).performItemClick(0);
        EditNoteActivity changer = AppStart.next(list, EditNoteActivity.class);
        ((EditText) changer.findViewById(R.id.txteditnotetitle)).setText(new String(new char[30]).replace("\0", "A long title "));
        changer.findViewById(R.id.btnSaveEditNote).performClick();
        assertFalse("the unsaved note stays on its screen", changer.isFinishing());
        // The row still points at the old file, and that file still holds the original text.
        assertEquals("buy milk", NoteFolders.readNoteFile(notes().get(0).getPath()).get("Text"));
    }

    @Test
    public void noteFoldersAreRegisteredOnce() {
        // The same name is registered twice. The count of 1 below shows the second call adds no
        // row.
        NoteFolders.createNotesFolder(ctx(), "Trips");
        NoteFolders.createNotesFolder(ctx(), "Trips");
        NotesFolderInfoDatabase db = new NotesFolderInfoDatabase(ctx());
        assertEquals(1, db.queryInt("SELECT COUNT(*) FROM TableNotesFolder WHERE NotesFolderName = 'Trips'"));
        db.close();
        // getFolderPath resolves the directory of the folder selected in NoteState, so the id must
        // be set first.
        NoteState.selectedFolderId = notesFolder("Trips");
        assertTrue(new File(NoteState.getFolderPath(ctx())).isDirectory());
    }

    @Test
    public void myNoteWritesViewsAndDeletesANoteFile() {
        // The folder must exist and be selected before MyNoteActivity is built, because the screen
        // saves into NoteState's folder.
        NoteFolders.createNotesFolder(ctx(), "My Notes");
        NoteState.selectedFolderId = notesFolder("My Notes");
        NoteState.selectedFolderName = "My Notes";
        // An empty selectedName opens the screen for a new note; a file name opens that file, as
        // the viewer below shows.
        MyAppState.selectedName = "";
        MyNoteActivity writer = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        ((EditText) writer.findViewById(R.id.etMyNoteTitle)).setText("Plans");
        ((EditText) writer.findViewById(R.id.etMyNoteText)).setText("line one\nline two");
        ((CheckBox) writer.findViewById(R.id.cbMyNoteLines)).setChecked(true);
        writer.findViewById(R.id.btnMyNoteSave).performClick();

        // The saved file is named after the title plus ".dat". "Plans" becomes "Plans.dat".
        File file = new File(NoteState.getFolderPath(ctx()), "Plans.dat");
        HashMap note = new NotesParser().parseNotesDecoded(file.getAbsolutePath());
        assertEquals("Plans", note.get("Title"));
        assertEquals("line one\nline two", note.get("Text"));
        // The checked lines box is stored as the string "true".
        assertEquals("true", note.get("IsLine"));
        // No color was chosen, yet the file holds "#FFFFFF". The writer fills in this value when
        // none is set.
        assertEquals("#FFFFFF", note.get("BgColor"));

        MyAppState.selectedName = "Plans.dat";
        MyNoteActivity viewer = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        assertEquals("line one\nline two", ((EditText) viewer.findViewById(R.id.etMyNoteText)).getText().toString());
        viewer.findViewById(R.id.btnMyNoteDelete).performClick();
        assertFalse(file.exists());
        NotesDatabase db = new NotesDatabase(ctx());
        db.openReadable();
        // After the delete, the folder lists no notes, so the row goes along with the file.
        assertTrue(db.getNotesByFolder(NoteState.selectedFolderId, 0).isEmpty());
        db.close();
    }

    @Test
    public void olderNoteKeysAreWrittenInTheFormatTheParserReads() throws Exception {
        // A raw map with older key names (NoteColor, note_datetime_c) and text containing
        // XML-special characters.
        HashMap older = new HashMap();
        older.put("Title", "Old");
        older.put("Text", "<kept & encoded>");
        older.put("NoteColor", "#ffffff");
        older.put("note_datetime_c", "Mon 1 Jan 2024, 10:00:00");
        File file = new File(root, "old.dat");
        new NoteFileWriter().writeNote(ctx(), older, file.getAbsolutePath());
        // The parser reads the older keys back under BgColor and CreatedDate, and the text comes
        // back unchanged.
        HashMap read = new NotesParser().parseNotesDecoded(file.getAbsolutePath());
        assertEquals("<kept & encoded>", read.get("Text"));
        assertEquals("#ffffff", read.get("BgColor"));
        assertEquals("Mon 1 Jan 2024, 10:00:00", read.get("CreatedDate"));
    }
}

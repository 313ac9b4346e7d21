/*
 * Chooses the folder a note belongs in and saves the note there as an XML file plus a database
 * row. getFolderPath resolves the folder from the static selected fields, and saveNote writes the
 * file through NoteFileWriter before inserting or updating the matching TableNotesFile row via
 * NotesDatabase. The static fields are shared by every caller, so selectedFolderId and
 * selectedFolderName must be set before saveNote runs.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import app.FolderPaths;
import app.StorageUtils;

/**
 * The notes folder being worked in, and the writing of a note file in the XML format NotesParser reads:
 * {@code <Notes><Title/><Text/><BgColor/><IsLine/><CreatedDate/><ModifiedDate/><Audio/></Notes>}, written by
 * NoteFileWriter. A note file is {@code <folder>/<title>.dat} and has one
 * TableNotesFile row.
 */
public class NoteState {
    /**
     * Read by getFolderPath and saveNote; both the row lookup and the folder path depend on these.
     */
    public static int selectedFolderId;
    public static String selectedFolderName = "";
    /** The folder NoteFileWriter.write saves into. */
    public static int folderId;
    public static String folderName = "";

    public String getCurrentDate() {
        return StorageUtils.getDisplayDate();
    }

    public String getCurrentDateTime() {
        return StorageUtils.getDisplayDate();
    }

    public String getTimestamp() {
        // Fourteen digits with no separators, year first down to seconds, in the device's default
        // time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
    }

    /**
     * The file's bytes as Base64 text (the Audio element of a note), "" when it cannot be read.
     */
    public String getFileContent(String path) {
        File file = new File(path);
        // Sized from the file's length before reading; a missing file has length 0 and then fails
        // to open, which returns "".
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
                off += n;
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Folder of the selected notes folder: its stored location, or the notes folder of that name.
     */
    public static String getFolderPath(Context context) {
        // Opens and closes its own connection, separate from the NotesDatabase used by saveNote.
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT NotesFolderLocation FROM TableNotesFolder WHERE NotesFolderId = ?",
                new String[]{String.valueOf(selectedFolderId)});
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        // Falls back when no row matches or the stored location is empty: the notes root path,
        // with selectedFolderName joined as a child.
        if (path == null || path.isEmpty())
            path = new File(FolderPaths.storageRoot + FolderPaths.notesFolder, selectedFolderName).getAbsolutePath();
        return path;
    }

    /**
     * Writes the note into the selected folder and stores or updates its row. A note renamed from oldTitle
     * replaces the old file. Returns the note file, or null when it could not be written.
     */
    public File saveNote(Context context, String bgColor, String text, String title, String oldTitle, String audio,
                         String createdDate, String modifiedDate, boolean isLine, String module) {
        // If the folder still cannot be made, writeNote throws below and the method returns null.
        File dir = new File(getFolderPath(context));
        if (!dir.exists())
            dir.mkdirs();
        // The title is used unchanged as the file name, so saving the same title again overwrites
        // that file.
        File noteFile = new File(dir, title + ".dat");
        HashMap<String, String> note = new HashMap<>();
        note.put("Title", title);
        note.put("Text", text);
        note.put("BgColor", bgColor);
        note.put("IsLine", String.valueOf(isLine));
        note.put("CreatedDate", createdDate);
        note.put("ModifiedDate", modifiedDate);
        note.put("Audio", audio);
        try {
            new NoteFileWriter().writeNote(context, note, noteFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The file is written before the row, so the stored size is the new file's length.
        NotesDatabase db = new NotesDatabase(context);
        db.openWritable();
        try {
            NoteEntry entry = null;
            String previous = (oldTitle == null || oldTitle.isEmpty()) ? title : oldTitle;
            // Scans the selected folder's rows for the current decoy mode without stopping, so
            // with duplicate titles the last, highest-id match is used.
            for (NoteEntry n : db.getNotesByFolder(selectedFolderId, SecurityLockState.decoyMode))
                if (n.getTitle().equals(previous))
                    entry = n;
            if (entry == null) {
                entry = new NoteEntry();
                entry.setFolderId(selectedFolderId);
                entry.setIsDecoy(SecurityLockState.decoyMode);
            } else if (!previous.equals(title)) {
                new File(entry.getFilePath()).delete();
            }
            entry.setTitle(title);
            entry.setText(text);
            entry.setBgColor(bgColor);
            entry.setIsLine(isLine);
            entry.setCreatedDate(createdDate);
            entry.setModifiedDate(modifiedDate);
            entry.setFilePath(noteFile.getAbsolutePath());
            entry.setFileSize(noteFile.length());
            // A fresh entry has noteId 0 and is inserted; a found row keeps its id and is updated.
            if (entry.getNoteId() == 0)
                db.insertNote(entry);
            else
                db.updateNote(entry);
        } finally {
            db.close();
        }
        return noteFile;
    }

}

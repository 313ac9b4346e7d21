/*
 * Reads and updates notes-folder rows through a SQLiteDatabase obtained from DatabaseHelper.
 * Callers must call openWritable or openReadable before any query, because database stays null
 * until one of them runs, and should call close when done. Every method works on whichever handle
 * was opened last, so updates need openWritable. Rows become NotesFolder objects on reading, and
 * updates change either one row by id or every row that shares a location.
 */
package notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for TableNotesFolder. Columns by position: 0 NotesFolderId, 1 NotesFolderName, 2 NotesFolderLocation,
 * 3 NotesFolderCreatedDate, 4 NotesFolderModifiedDate, 5 NotesFolderFilesSortBy, 6 NotesFolderColor, 7 NotesFolderIsDecoy.
 */
public class NotesFolderDatabase {
    private final DatabaseHelper helper;
    /**
     * Replaced on each open call; close does nothing while no handle has been opened.
     */
    private SQLiteDatabase database;

    public NotesFolderDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void openWritable() {
        database = helper.getWritableDatabase();
    }

    public void openReadable() {
        database = helper.getReadableDatabase();
    }

    public void close() {
        if (database != null)
            database.close();
    }

    /**
     * Folders of the current decoy mode, by id.
     */
    public List<NotesFolder> getAllFolders() {
        List<NotesFolder> folders = new ArrayList<>();
        // decoyMode is read when the method is called, so the same call returns different folders
        // as the lock state changes; the value is bound as a string parameter.
        Cursor cursor = database.rawQuery("SELECT * FROM TableNotesFolder WHERE NotesFolderIsDecoy = ? ORDER BY NotesFolderId",
                new String[]{String.valueOf(SecurityLockState.decoyMode)});
        // The cursor starts before the first row, so an empty result gives an empty list.
        while (cursor.moveToNext()) {
            NotesFolder folder = new NotesFolder();
            folder.setId(cursor.getInt(0));
            folder.setName(cursor.getString(1));
            folder.setPath(cursor.getString(2));
            folder.setCreatedDate(cursor.getString(3));
            folder.setModifiedDate(cursor.getString(4));
            folder.setSortBy(cursor.getInt(5));
            folder.setColor(cursor.getString(6));
            folder.setIsDecoy(cursor.getInt(7));
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }

    public void updateFolder(NotesFolder folder) {
        ContentValues values = new ContentValues();
        values.put("NotesFolderName", folder.getName());
        values.put("NotesFolderLocation", folder.getPath());
        // Only name and location are written, so the other columns keep their stored values; an id
        // that matches no row changes nothing.
        database.update("TableNotesFolder", values, "NotesFolderId = ?", new String[]{String.valueOf(folder.getId())});
    }

    /**
     * Rewrites the folder location oldLocation to newLocation.
     */
    public void updateLocation(String oldLocation, String newLocation) {
        ContentValues values = new ContentValues();
        values.put("NotesFolderLocation", newLocation);
        // Matches the exact location text, so every folder stored at oldLocation moves, and
        // matching zero rows is not an error.
        database.update("TableNotesFolder", values, "NotesFolderLocation = ?", new String[]{oldLocation});
    }
}

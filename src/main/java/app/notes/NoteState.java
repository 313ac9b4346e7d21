package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Xml;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.FolderPaths;
import app.StorageUtils;
import app.restore.CipherUtil;

/**
 * The notes folder being worked in, and the writing of a note file in the XML format NotesParser reads:
 * {@code <Notes><Title/><Text/><BgColor/><IsLine/><CreatedDate/><ModifiedDate/><Audio/></Notes>}, the text
 * encoded with CipherUtil as NoteXmlExporter writes it. A note file is {@code <folder>/<title>.dat} and has one
 * TableNotesFile row.
 */
public class NoteState {
    public static int selectedFolderId;
    public static String selectedFolderName = "";

    public String getCurrentDate() {
        return StorageUtils.getDisplayDate();
    }

    public String getCurrentDateTime() {
        return StorageUtils.getDisplayDate();
    }

    public String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
    }

    /**
     * The file's bytes as Base64 text (the Audio element of a note), "" when it cannot be read.
     */
    public String getFileContent(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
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
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT NotesFolderLocation FROM TableNotesFolder WHERE NotesFolderId = ?",
                new String[]{String.valueOf(selectedFolderId)});
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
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
        File dir = new File(getFolderPath(context));
        if (!dir.exists())
            dir.mkdirs();
        File noteFile = new File(dir, title + ".dat");
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "Notes");
            tag(serializer, "Title", title);
            tag(serializer, "Text", CipherUtil.getencodedstring(text));
            tag(serializer, "BgColor", bgColor);
            tag(serializer, "IsLine", String.valueOf(isLine));
            tag(serializer, "CreatedDate", createdDate);
            tag(serializer, "ModifiedDate", modifiedDate);
            tag(serializer, "Audio", audio);
            serializer.endTag(null, "Notes");
            serializer.endDocument();
            serializer.flush();
            try (FileOutputStream out = new FileOutputStream(noteFile)) {
                out.write(writer.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        NotesDatabase db = new NotesDatabase(context);
        db.openWritable();
        try {
            NoteEntry entry = null;
            String previous = (oldTitle == null || oldTitle.isEmpty()) ? title : oldTitle;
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
            if (entry.getNoteId() == 0)
                db.insertNote(entry);
            else
                db.updateNote(entry);
        } finally {
            db.close();
        }
        return noteFile;
    }

    private static void tag(XmlSerializer serializer, String name, String value) throws IOException {
        serializer.startTag(null, name);
        serializer.text(value == null ? "" : value);
        serializer.endTag(null, name);
    }
}

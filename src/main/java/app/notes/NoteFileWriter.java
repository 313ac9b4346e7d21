/*
 * Turns a note map into an XML document and either writes it to a path or hands it to NoteState to
 * save in the current notes folder. writeNote serializes the whole document into memory before
 * opening the file, and write routes through NoteState.saveNote, which calls back into writeNote.
 */
package app.notes;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import app.StorageUtils;
import app.restore.CipherUtil;

/**
 * Writes a note in the XML format NotesParser reads: {@code <Notes><Title/><Text/><BgColor/><IsLine/><CreatedDate/>
 * <ModifiedDate/><Audio/></Notes>}, the text encoded with CipherUtil. The map holds NotesParser's keys (Title, Text,
 * BgColor, IsLine, CreatedDate, ModifiedDate, Audio) or the older reader's (NoteColor, note_datetime_c, note_datetime_m).
 */
public class NoteFileWriter {

    /**
     * Looks up key first and falls back to olderKey only when key has no value; a missing value
     * gives "" and any other object its String.valueOf, e.g. Boolean true becomes "true".
     */
    private static String get(HashMap map, String key, String olderKey) {
        Object value = map.get(key);
        if (value == null && olderKey != null)
            value = map.get(olderKey);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Writes the note to path, replacing the file.
     */
    public void writeNote(Context context, HashMap map, String path) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", Boolean.TRUE);
        serializer.startTag(null, "Notes");
        tag(serializer, "Title", get(map, "Title", null));
        // Only the text is encoded; write passes it raw to saveNote, which calls this method, so
        // it is encoded exactly once.
        tag(serializer, "Text", CipherUtil.getencodedstring(get(map, "Text", null)));
        tag(serializer, "BgColor", get(map, "BgColor", "NoteColor"));
        tag(serializer, "IsLine", get(map, "IsLine", null));
        tag(serializer, "CreatedDate", get(map, "CreatedDate", "note_datetime_c"));
        tag(serializer, "ModifiedDate", get(map, "ModifiedDate", "note_datetime_m"));
        tag(serializer, "Audio", get(map, "Audio", "audioData"));
        serializer.endTag(null, "Notes");
        serializer.endDocument();
        serializer.flush();
        // Opened only after serialization succeeds, so an exception above leaves any existing file
        // untouched; the stream truncates the file before writing.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(writer.toString().getBytes("UTF-8"));
        }
    }

    /**
     * Saves the note under title into the notes folder NoteState.folderId / NoteState.folderName and stores its row.
     */
    public void write(Context context, HashMap map, String title, boolean isLine) {
        // saveNote and getFolderPath read the selected fields, so the working folder must be
        // copied into them first.
        NoteState.selectedFolderId = NoteState.folderId;
        NoteState.selectedFolderName = NoteState.folderName;
        String now = StorageUtils.getDisplayDate();
        // An empty or missing date is replaced with the current display date, so a new note gets
        // the same created and modified value.
        String created = get(map, "CreatedDate", "note_datetime_c");
        String modified = get(map, "ModifiedDate", "note_datetime_m");
        new NoteState().saveNote(context, get(map, "BgColor", "NoteColor"), get(map, "Text", null), title, "",
                get(map, "Audio", "audioData"), created.isEmpty() ? now : created, modified.isEmpty() ? now : modified,
                isLine, null);
    }

    private static void tag(XmlSerializer serializer, String name, String value) throws IOException {
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }
}

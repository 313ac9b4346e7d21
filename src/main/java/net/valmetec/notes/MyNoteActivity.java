/*
 * Loads the note named by MyAppState.selectedName into the editor. Save passes the edited fields
 * to NoteState.saveNote, and Delete removes every matching note in the folder. The loaded map note
 * and originalTitle are the state shared between loading and the two actions. Save keeps the
 * stored created date, colour and audio from that map, and delete matches rows by the title as it
 * was loaded.
 */
package net.valmetec.notes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.HashMap;

import app.StorageUtils;
import app.notes.MyAppState;
import app.notes.NoteEntry;
import app.notes.NoteState;
import app.notes.NotesDatabase;
import app.notes.NotesParser;

/**
 * One note of the selected notes folder (NoteState.selectedFolderId): NoteFileAdapter opens it with the note's
 * name in MyAppState.selectedName; an empty name starts a new note. Shows the title, text and lines setting read
 * by NotesParser, saves them through NoteState.saveNote (keeping the colour, audio and created date) and deletes
 * the note file and its row.
 */
public class MyNoteActivity extends Activity {

    EditText titleField;
    EditText textField;
    CheckBox linesBox;
    String originalTitle = "";
    /**
     * Stays empty for a new note or when parsing returns null, so value gives "" for every key.
     */
    HashMap note = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        titleField = (EditText) findViewById(R.id.etMyNoteTitle);
        textField = (EditText) findViewById(R.id.etMyNoteText);
        linesBox = (CheckBox) findViewById(R.id.cbMyNoteLines);

        String name = MyAppState.selectedName == null ? "" : MyAppState.selectedName;
        if (name.length() > 0) {
            if (!name.endsWith(".dat"))
                name = name + ".dat";
            HashMap parsed = new NotesParser().parseNotesDecoded(new File(NoteState.getFolderPath(this), name).getAbsolutePath());
            if (parsed != null)
                note = parsed;
            originalTitle = value("Title");
            titleField.setText(originalTitle);
            textField.setText(value("Text"));
            // parseBoolean gives false for a missing or empty IsLine.
            linesBox.setChecked(Boolean.parseBoolean(value("IsLine")));
        }

        ((Button) findViewById(R.id.btnMyNoteSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
        ((Button) findViewById(R.id.btnMyNoteDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNote();
            }
        });
    }

    private String value(String key) {
        Object value = note.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    void saveNote() {
        String title = titleField.getText().toString().trim();
        // An empty or blank title saves nothing and keeps the screen open.
        if (title.length() == 0)
            return;
        String now = StorageUtils.getDisplayDate();
        // An existing note keeps its CreatedDate. A new note takes the current display date for
        // both its created and modified dates.
        String created = value("CreatedDate").length() > 0 ? value("CreatedDate") : now;
        String color = value("BgColor").length() > 0 ? value("BgColor") : "#FFFFFF";
        new NoteState().saveNote(this, color, textField.getText().toString(), title, originalTitle, value("Audio"),
                created, now, linesBox.isChecked(), null);
        finish();
    }

    void deleteNote() {
        NotesDatabase db = new NotesDatabase(this);
        db.openWritable();
        try {
            for (NoteEntry entry : db.getNotesByFolder(NoteState.selectedFolderId, SecurityLockState.decoyMode)) {
                // For a new note originalTitle is empty, so only rows with an empty title match.
                // Every row with the loaded title is deleted, its file first and then its row.
                if (entry.getTitle().equals(originalTitle)) {
                    new File(entry.getFilePath()).delete();
                    db.deleteNote(entry.getNoteId());
                }
            }
        } finally {
            // Closed in finally, so a failed deletion does not leave the database open.
            db.close();
        }
        finish();
    }
}

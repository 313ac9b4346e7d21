/*
 * Holds the shared target folder for notes written by the migration and recovery code, plus thin
 * wrappers over NoteState.
 */
package net.valmetec.notes;

import android.content.Context;

import app.notes.NoteState;

/**
 * The notes folder that new notes go to (CurrentNotesFolderId / CurrentNotesFolder) and the
 * writing of a note into it, through the notes store of app.notes.NoteState.
 */
public class NotesCommon {
	public static int CurrentNotesFolderId;
	public static String CurrentNotesFolder = "";

	public String getCurrentDate() {
		return new NoteState().getCurrentDate();
	}

	/** The file's bytes as Base64 text, the Audio of a note. */
	public String getEncodedAudio(String path) {
		return new NoteState().getFileContent(path);
	}

	/** Writes a note file into the current notes folder and stores its row. */
	public void createNote(Context context, String bgColor, String text, String title, String oldTitle, String audio,
			String createdDate, String modifiedDate, boolean isLine) {
		// saveNote writes into NoteState's selected folder, so the current folder is copied there
		// first; this replaces whatever folder another screen had selected.
		NoteState.selectedFolderId = CurrentNotesFolderId;
		NoteState.selectedFolderName = CurrentNotesFolder;
		new NoteState().saveNote(context, bgColor, text, title, oldTitle, audio, createdDate, modifiedDate, isLine, "");
	}
}

/*
 * Static fields shared by the whole process; fromNotes starts false and selectedName starts empty.
 */
package app.notes;

/**
 * What NoteFileAdapter hands to MyNoteActivity: that the note is opened from the notes list, and the note's name.
 */
public class MyAppState {
    public static boolean fromNotes;
    public static String selectedName = "";
}

/*
 * Holds the names as public instance fields, not static ones, so callers need an instance; each
 * value is its own field's name.
 */
package com.valmetec.folderlock_v1.common;

/**
 * Table and column names of the notes tables (TableNotesFolder, TableNotesFile) used to build
 * queries.
 */
public class Constants {
	public String TableNotesFolder = "TableNotesFolder";
	public String NotesFolderName = "NotesFolderName";
	public String NotesFolderIsDecoy = "NotesFolderIsDecoy";
	public String TableNotesFile = "TableNotesFile";
	public String NotesFileName = "NotesFileName";
	public String NotesFileIsDecoy = "NotesFileIsDecoy";
}

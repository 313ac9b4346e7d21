/*
 * Plain holder with no checks for one folder row; NotesFolderDAL reads it from columns 0 to 7 in
 * field order.
 */
package net.valmetec.notes;

/**
 * One row of TableNotesFolder (a notes folder).
 */
public class NotesFolderDB_Pojo {
	/**
	 * Set when a row is read and left out on insert, so a new row's id comes from the table; it is
	 * 0 in an empty holder.
	 */
	private int notesFolderId;
	private String notesFolderName;
	private String notesFolderLocation;
	private String notesFolderCreatedDate;
	private String notesFolderModifiedDate;
	/**
	 * An int as stored in NotesFolderFilesSortBy.
	 */
	private int notesFolderFilesSortBy;
	private String notesFolderColor;
	/**
	 * An int flag as stored in NotesFolderIsDecoy, not a boolean.
	 */
	private int notesFolderIsDecoy;

	public int getNotesFolderId() { return notesFolderId; }
	public void setNotesFolderId(int id) { this.notesFolderId = id; }
	public String getNotesFolderName() { return notesFolderName; }
	public void setNotesFolderName(String name) { this.notesFolderName = name; }
	public String getNotesFolderLocation() { return notesFolderLocation; }
	public void setNotesFolderLocation(String location) { this.notesFolderLocation = location; }
	public String getNotesFolderCreatedDate() { return notesFolderCreatedDate; }
	public void setNotesFolderCreatedDate(String date) { this.notesFolderCreatedDate = date; }
	public String getNotesFolderModifiedDate() { return notesFolderModifiedDate; }
	public void setNotesFolderModifiedDate(String date) { this.notesFolderModifiedDate = date; }
	public int getNotesFolderFilesSortBy() { return notesFolderFilesSortBy; }
	public void setNotesFolderFilesSortBy(int sortBy) { this.notesFolderFilesSortBy = sortBy; }
	public String getNotesFolderColor() { return notesFolderColor; }
	public void setNotesFolderColor(String color) { this.notesFolderColor = color; }
	public int getNotesFolderIsDecoy() { return notesFolderIsDecoy; }
	public void setNotesFolderIsDecoy(int isDecoy) { this.notesFolderIsDecoy = isDecoy; }
}

/*
 * Plain holder with no checks, filled from a cursor by NotesFilesDAL and written back by it column
 * by column. The field order matches the cursor positions 0 to 10 that NotesFilesDAL reads.
 */
package net.valmetec.notes;

/**
 * One row of TableNotesFile (a note file).
 */
public class NotesFileDB_Pojo {
	/**
	 * Set from column 0 when a row is read. addNotesFilesInfoInDatabase does not write it, so a
	 * new row's id comes from the table.
	 */
	private int notesFileId;
	private int notesFileFolderId;
	private String notesFileName;
	private String notesFileLocation;
	private String notesFileCreatedDate;
	private String notesFileModifiedDate;
	/**
	 * A double, read with getDouble and written unchanged.
	 */
	private double notesFileSize;
	private String notesFileText;
	/**
	 * An int flag as stored in NotesFileIsDecoy, not a boolean.
	 */
	private int notesFileIsDecoy;
	/**
	 * An int flag as stored in NotesFileFromCloud.
	 */
	private int notesFileFromCloud;
	private String notesfileColor;

	public int getNotesFileId() { return notesFileId; }
	public void setNotesFileId(int id) { this.notesFileId = id; }
	public int getNotesFileFolderId() { return notesFileFolderId; }
	public void setNotesFileFolderId(int folderId) { this.notesFileFolderId = folderId; }
	public String getNotesFileName() { return notesFileName; }
	public void setNotesFileName(String name) { this.notesFileName = name; }
	public String getNotesFileLocation() { return notesFileLocation; }
	public void setNotesFileLocation(String location) { this.notesFileLocation = location; }
	public String getNotesFileCreatedDate() { return notesFileCreatedDate; }
	public void setNotesFileCreatedDate(String date) { this.notesFileCreatedDate = date; }
	public String getNotesFileModifiedDate() { return notesFileModifiedDate; }
	public void setNotesFileModifiedDate(String date) { this.notesFileModifiedDate = date; }
	public double getNotesFileSize() { return notesFileSize; }
	public void setNotesFileSize(double size) { this.notesFileSize = size; }
	public String getNotesFileText() { return notesFileText; }
	public void setNotesFileText(String text) { this.notesFileText = text; }
	public int getNotesFileIsDecoy() { return notesFileIsDecoy; }
	public void setNotesFileIsDecoy(int isDecoy) { this.notesFileIsDecoy = isDecoy; }
	public int getNotesFileFromCloud() { return notesFileFromCloud; }
	public void setNotesFileFromCloud(int fromCloud) { this.notesFileFromCloud = fromCloud; }
	public String getNotesfileColor() { return notesfileColor; }
	public void setNotesfileColor(String color) { this.notesfileColor = color; }
}

/*
 * Plain data holder for one note row, filled by NotesDatabase.queryNotes and read by
 * NotesDatabase.values and NoteState.saveNote; several accessors are aliases over the same few
 * fields.
 */
package app.notes;

/**
 * One row of TableNotesFile: a note file of a notes folder. The note's name is its title.
 */
public class NoteEntry {
    private int noteId;
    private int folderId;
    private String title;
    private String text;
    private String bgColor;
    private boolean isLine;
    private String createdDate;
    private String modifiedDate;
    private String filePath;
    private double fileSize;
    /**
     * Kept as an int as stored in the table; saveNote sets it from SecurityLockState.decoyMode and
     * getNotesByFolder compares it exactly.
     */
    private int isDecoy;

    public int getNoteId() { return noteId; }
    public void setNoteId(int noteId) { this.noteId = noteId; }
    public int getFolderId() { return folderId; }
    public void setFolderId(int folderId) { this.folderId = folderId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * getName, setName and getFileName all use title, so renaming through any of them changes the
     * title.
     */
    public String getName() { return title; }
    public void setName(String name) { this.title = name; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public boolean getIsLine() { return isLine; }
    public void setIsLine(boolean isLine) { this.isLine = isLine; }
    /**
     * Any nonzero value gives true: 0 is false, while 1 or -1 is true.
     */
    public void setIsLine(int isLine) { this.isLine = isLine != 0; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(String modifiedDate) { this.modifiedDate = modifiedDate; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    /**
     * getPath, getFileLocation and setPath all use filePath, which saveNote sets to the note
     * file's absolute path.
     */
    public String getPath() { return filePath; }
    public String getFileLocation() { return filePath; }
    public String getFileName() { return title; }
    public void setPath(String path) { this.filePath = path; }
    /**
     * Holds a byte count as a double; saveNote stores File.length() here.
     */
    public double getFileSize() { return fileSize; }
    public void setFileSize(double fileSize) { this.fileSize = fileSize; }
    public int getIsDecoy() { return isDecoy; }
    public void setIsDecoy(int isDecoy) { this.isDecoy = isDecoy; }
}

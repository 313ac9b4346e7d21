package app.notes;

/**
 * Plain holder for one note's fields; content starts as an empty string, and every other field
 * stays null or 0 until set.
 */
public class NoteFileInfo {
    private int color;
    private String content;
    private String date;
    private int fileSize;
    private int noteId;
    private String path;
    private String time;
    private String title;

    public NoteFileInfo() {
        this.content = "";
    }

    public String getContent() {
        return this.content;
    }

    public String getDate() {
        return this.date;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public int getNoteId() {
        return this.noteId;
    }

    public int getcolor() {
        return this.color;
    }

    public String getTime() {
        return this.time;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDate(String paramString) {
        this.date = paramString;
    }

    public void setFileSize(int paramInt) {
        this.fileSize = paramInt;
    }

    public void setNoteId(int paramInt) {
        this.noteId = paramInt;
    }

    public void setColor(int paramInt) {
        this.color = paramInt;
    }

    public void setTime(String paramString) {
        this.time = paramString;
    }

    public void setPath(String paramString) {
        this.path = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public void setContent(String paramString) {
        this.content = paramString;
    }

    // Names of the notes-folder callers for the slots above (see NotesFolderInfoDatabase): folder name in title,
    // location in time, created date in date, sort order in file size, colour in content, decoy flag in color.
    public void setFolderName(String folderName) {
        this.title = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.time = folderPath;
    }

    public void setFolderLocation(String folderLocation) {
        this.time = folderLocation;
    }

    public void setCreatedDate(String createdDate) {
        this.date = createdDate;
    }

    public void setSortBy(int sortBy) {
        this.fileSize = sortBy;
    }

    public void setBgColor(String bgColor) {
        this.content = bgColor;
    }

    public void setIsDecoy(int isDecoy) {
        this.color = isDecoy;
    }

    public int getId() {
        return noteId;
    }

    public String getFolderName() {
        return title;
    }

    public String getFolderLocation() {
        return time;
    }
}

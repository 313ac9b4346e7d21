/*
 * Holds one notes folder under two sets of accessors that share the same eight fields, so a value
 * written through one set is read through the other. For example, setFileSize(2) makes getSortBy()
 * return 2, and setColor(1) makes getIsDecoy() return 1. NotesFolderInfoDatabase fills it through
 * the slot setters and stores it through a mix of both sets.
 */
package app.notes;

/**
 * Plain holder for one notes folder (a TableNotesFolder row); the colour starts as an empty string, and
 * every other field stays null or 0 until set.
 */
public class NotesFolderInfo {
    private int isDecoy;
    private String bgColor;
    private String createdDate;
    private int sortBy;
    private int folderId;
    private String modifiedDate;
    private String folderLocation;
    private String folderName;

    public NotesFolderInfo() {
        this.bgColor = "";
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public int getSortBy() {
        return this.sortBy;
    }

    public int getFolderId() {
        return this.folderId;
    }

    public int getIsDecoy() {
        return this.isDecoy;
    }

    /**
     * Returns the folder location, the same value as getFolderLocation.
     */
    public String getTime() {
        return this.folderLocation;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public String getTitle() {
        return this.folderName;
    }

    /**
     * Writes createdDate, the same field as setCreatedDate.
     */
    public void setDate(String paramString) {
        this.createdDate = paramString;
    }

    /**
     * Writes sortBy; no size is kept anywhere in this class.
     */
    public void setFileSize(int paramInt) {
        this.sortBy = paramInt;
    }

    public void setFolderId(int paramInt) {
        this.folderId = paramInt;
    }

    /**
     * Writes isDecoy, the value getIsDecoy returns; no colour is touched.
     */
    public void setColor(int paramInt) {
        this.isDecoy = paramInt;
    }

    public void setTime(String paramString) {
        this.folderLocation = paramString;
    }

    public void setModifiedDate(String paramString) {
        this.modifiedDate = paramString;
    }

    public void setTitle(String paramString) {
        this.folderName = paramString;
    }

    /**
     * Writes bgColor, replacing the empty default the constructor sets.
     */
    public void setContent(String paramString) {
        this.bgColor = paramString;
    }

    // The same fields under the names of the other notes-folder callers. The accessors above that keep their
    // slot names (see NotesFolderInfoDatabase) hold the name in title, location in time, created date in date,
    // sort order in file size, colour in content and decoy flag in color.
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * setFolderPath, setFolderLocation and setTime all write folderLocation; the last call wins.
     */
    public void setFolderPath(String folderPath) {
        this.folderLocation = folderPath;
    }

    public void setFolderLocation(String folderLocation) {
        this.folderLocation = folderLocation;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIsDecoy(int isDecoy) {
        this.isDecoy = isDecoy;
    }

    /**
     * Same value as getFolderId.
     */
    public int getId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderLocation() {
        return folderLocation;
    }
}

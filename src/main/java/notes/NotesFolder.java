/*
 * Mutable holder for one notes folder, which NotesFolderDatabase.getAllFolders fills field by
 * field from cursor columns in matching order. isDecoy holds the int flag that reads compare with
 * SecurityLockState.decoyMode, and sortBy and color are kept exactly as read, with no checks.
 */
package notes;

/**
 * One row of TableNotesFolder: a notes folder.
 */
public class NotesFolder {
    /**
     * The NotesFolderId key, which updateFolder uses to choose the row to change.
     */
    private int id;
    private String name;
    private String path;
    private String createdDate;
    private String modifiedDate;
    private int sortBy;
    private String color;
    private int isDecoy;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(String modifiedDate) { this.modifiedDate = modifiedDate; }
    public int getSortBy() { return sortBy; }
    public void setSortBy(int sortBy) { this.sortBy = sortBy; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public int getIsDecoy() { return isDecoy; }
    public void setIsDecoy(int isDecoy) { this.isDecoy = isDecoy; }
}

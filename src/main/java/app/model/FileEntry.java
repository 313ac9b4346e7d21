/*
 * Plain data holder for one voice memo row; callers fill it through setters and read it back, and
 * nothing here touches storage or files.
 */
package app.model;

/**
 * One voice memo row of tbl_GarviBex: id, name, stored location and original (unhide) location,
 * with its selection state.
 */
public class FileEntry {
    private int id;
    private String name;
    private String location;
    private String originalLocation;
    /**
     * Starts as FALSE rather than null, so a fresh entry reads as unselected; setSelected accepts
     * null, after which isSelected returns null.
     */
    private Boolean selected = Boolean.FALSE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOriginalLocation() {
        return originalLocation;
    }

    public void setOriginalLocation(String originalLocation) {
        this.originalLocation = originalLocation;
    }

    /**
     * Writes the same field as setOriginalLocation; the last call of either wins.
     */
    public void setUnhidePath(String unhidePath) {
        this.originalLocation = unhidePath;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}

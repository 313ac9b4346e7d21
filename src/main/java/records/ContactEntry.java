/*
 * Mutable holder for one contact: its id, the id of the group it belongs to, a display name and a
 * file path. Values go in and out through plain setters and getters with no checks.
 */
package records;

/**
 * One contact row of tbl_contact_info as the newer screens use it: id, group (folder) id, display
 * name and the path of the contact file.
 */
public class ContactEntry {
    private int id;
    private int folderId;
    private String name;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

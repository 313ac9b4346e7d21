/*
 * Mutable holder for one contact group: its id, its name, its type as a string and its folder
 * path. Getters and setters pass values through unchanged, so nothing checks the type against a
 * fixed set.
 */
package records;

/**
 * One contact group row of tbl_contact_group: id, name, type (AppState.ContactCategory) and folder
 * path.
 */
public class ContactFolder {
    private int id;
    private String name;
    private String type;
    private String path;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

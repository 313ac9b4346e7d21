/*
 * A plain data object for one password folder, filled from tbl_password_folders by
 * PasswordFolderDatabase and read by PasswordFolderAdapter. It holds an id, a name, a location, a
 * creation date and three cloud file ids, with no checks or defaults. The id starts at 0 and every
 * string starts as null until it is set.
 */
package app.melvenex;

/**
 * A holder for one row of tbl_password_folders (id, folder_name, CreateDate, fl_melvenex_location and
 * the three cloud file ids). The callers name the folder and its location with several spellings
 * (getName/getFolderName, getLocation/getFolderLocation/getFolderPath, setPath); they all read and
 * write the same two fields.
 */
public class PasswordFolder {

    private int id;
    private String name;
    private String location;
    /**
     * Stored as "date,time" text; PasswordFolderAdapter splits it on the comma to fill its date
     * and time labels.
     */
    private String createDate;
    /**
     * The three cloud ids are set only by PasswordFolderDatabase.getFolder, from columns 5 to 7,
     * and are read when a folder is deleted to remove its cloud copies; every other query leaves
     * them null.
     */
    private String googleDriveFileId;
    private String oneDriveFileId;
    private String dropboxFileId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the same id as getId; there is no matching setter under this name.
     */
    public int getFolderId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderName() {
        return name;
    }

    public void setFolderName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFolderLocation() {
        return location;
    }

    public void setFolderLocation(String location) {
        this.location = location;
    }

    public String getFolderPath() {
        return location;
    }

    public void setFolderPath(String location) {
        this.location = location;
    }

    public void setPath(String location) {
        this.location = location;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGoogleDriveFileId() {
        return googleDriveFileId;
    }

    public void setGoogleDriveFileId(String googleDriveFileId) {
        this.googleDriveFileId = googleDriveFileId;
    }

    public String getOneDriveFileId() {
        return oneDriveFileId;
    }

    public void setOneDriveFileId(String oneDriveFileId) {
        this.oneDriveFileId = oneDriveFileId;
    }

    public String getDropboxFileId() {
        return dropboxFileId;
    }

    public void setDropboxFileId(String dropboxFileId) {
        this.dropboxFileId = dropboxFileId;
    }
}

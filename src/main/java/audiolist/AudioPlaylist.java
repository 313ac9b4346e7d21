/*
 * Holds one playlist row as plain mutable fields with no checks. getAlbumId, getAlbumName and
 * getAlbumPath return the same fields as getId, getName and getPath. getTableId, getFileName and
 * getFilePath return the three cloud ids in the order setCloudIds takes them.
 */
package audiolist;

/**
 * One audio playlist (album) row of tbl_audio_playlists: id, name, folder path, date and the
 * number of tracks in it, with the playlist's cloud file ids (Google Drive, OneDrive, Dropbox).
 */
public class AudioPlaylist {
    private int id;
    private String name;
    private String path;
    private String dateTime;
    /**
     * Number of tracks as stored; nothing in this class keeps it in step with the tracks.
     */
    private int fileCount;
    /**
     * Within this class the cloud ids are set only through setCloudIds.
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getAlbumId() {
        return id;
    }

    public String getAlbumName() {
        return name;
    }

    public String getAlbumPath() {
        return path;
    }

    // The playlist screen passes these three to CloudDeleter as the Google Drive, OneDrive and
    // Dropbox ids of the deleted playlist.
    public String getTableId() {
        return googleDriveFileId;
    }

    public String getFileName() {
        return oneDriveFileId;
    }

    public String getFilePath() {
        return dropboxFileId;
    }

    /**
     * Sets all three ids together; a null is stored as given.
     */
    public void setCloudIds(String googleDriveFileId, String oneDriveFileId, String dropboxFileId) {
        this.googleDriveFileId = googleDriveFileId;
        this.oneDriveFileId = oneDriveFileId;
        this.dropboxFileId = dropboxFileId;
    }
}

package app.garvibex;

/**
 * This class holds the data for a deleted file: the file Ids at the various cloud providers.
 * It holds 4 fields: the record Id, one for the Id of Google Drive, another for OneDrive and the other for DropBox.
 */
public class DeleteTaskHolder {
    /**
     * Any of these may be null, or an empty string once CloudDeleter.clearFileId has cleared that
     * provider's entry.
     */
    private String googleDriveFileId, dropboxFileId,oneDriveFileId;
    /**
     * Set from the first column of tblDeletedFiles by CloudDeleter.getAllDeletedFiles.
     */
    private int recordId;

    public String getGoogleDriveFileId() {
        return googleDriveFileId;
    }

    public String getDropboxFileId() {
        return dropboxFileId;
    }

    public void setDropboxFileId(String dropboxFileId) {
        this.dropboxFileId = dropboxFileId;
    }

    public String getOneDriveFileId() {
        return oneDriveFileId;
    }

    public void setOneDriveFileId(String oneDriveFileId) {
        this.oneDriveFileId = oneDriveFileId;
    }


    public void setGoogleDriveFileId(String googleDriveFileId) {
        this.googleDriveFileId = googleDriveFileId;
    }




    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }


}

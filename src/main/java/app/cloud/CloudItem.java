/*
 * State of one sync or transfer entry, filled through setters and read back by the upload and list
 * code. It holds local and remote paths, upload and download counters and tables, the listed
 * Dropbox Metadata, and the IUpdateScreen to notify. DropboxUploadTask reads the upload table,
 * marks a local path as done, and writes the item back into CloudService.cloudItems at its index.
 * The last four getters derive their values from the stored Metadata, or return the stored screen.
 */
package app.cloud;

import com.dropbox.core.v2.files.FileMetadata;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.util.ArrayList;
import java.util.Hashtable;

import com.dropbox.core.v2.files.Metadata;

public class CloudItem {
    private String localPath;
    private String remoteName;
    private String remotePath;

    private int state = 0;

    /**
     * Boxed, so it stays null until setFileSize is called.
     */
    private Long fileSize;
    private int uploadCount;
    private int total;
    /**
     * Keys are absolute local paths. DropboxUploadTask sets a key's value to true after that file
     * uploads, but only if the key is already present. It never adds keys.
     */
    private Hashtable uploadTable;
    private boolean selected = false;
    /**
     * getScreen and getSyncListener both return this same object.
     */
    private IUpdateScreen screen;
    private String title;
    private int retries;
    private int downloadCount;
    private Hashtable downloadTable;
    private boolean synced = false;
    private ArrayList entries;
    private int category;
    /**
     * Listed Dropbox entry that getFilePath, getFileName and getFileLength read. When it is null,
     * the first two return null and getFileLength returns 0, because instanceof is false for null.
     * A non-file entry also gives length 0.
     */
    private Metadata file;
    private String mimeType;
    private boolean hidden = false;

    public void setState(int state) { this.state = state; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    /**
     * Keeps the caller's table itself rather than a copy, so puts made through getUploadTable
     * change this item directly.
     */
    public void setUploadTable(Hashtable uploadTable) {
        this.uploadTable = uploadTable;
    }

    public String getTitle() { return title; }

    public IUpdateScreen getScreen() { return screen; }

    public void setTitle(String title) { this.title = title; }

    public void setScreen(IUpdateScreen screen) { this.screen = screen; }

    public int getDownloadCount() { return downloadCount; }

    public Hashtable getDownloadTable() { return downloadTable; }

    public int getCategory() { return category; }

    public ArrayList getEntries() { return entries; }

    public String getMimeType() { return mimeType; }

    public String getRemotePath() { return remotePath; }

    public String getLocalPath() { return localPath; }

    public String getRemoteName() { return remoteName; }

    public Long getFileSize() {return fileSize; }

    public int getTotal() { return total; }

    public int getUploadCount() { return uploadCount; }

    public Hashtable getUploadTable() { return uploadTable; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public void setDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }

    public void setDownloadTable(Hashtable downloadTable) { this.downloadTable = downloadTable; }

    public void setCategory(int val) { this.category = val; }

    public void setEntries(ArrayList entries) { this.entries = entries; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public void setRetries(int val) {
        this.retries = val;
    }

    public void setSynced(boolean val) {
        this.synced = val;
    }

    public void setFile(Metadata file) { this.file = file; }

    public void setRemotePath(String val) {
        this.remotePath = val;
    }

    public void setLocalPath(String val) {
        this.localPath = val;
    }

    public void setRemoteName(String val) {
        this.remoteName = val;
    }

    public void setFileSize(Long val) {
        this.fileSize = val;
    }

    public void setTotal(int val) {
        this.total = val;
    }

    private String folderName;
    private String folderPath;
    private String tag;
    private int syncMode;

    public String getFolderName() { return folderName; }

    public void setFolderName(String folderName) { this.folderName = folderName; }

    public String getFolderPath() { return folderPath; }

    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public int getSyncMode() { return syncMode; }

    public void setSyncMode(int syncMode) { this.syncMode = syncMode; }

    /** The screen to tell when a transfer of this item ends. */
    public IUpdateScreen getSyncListener() { return screen; }

    /** Remote path of the listed entry. */
    public String getFilePath() { return file == null ? null : file.getPathDisplay(); }

    /** Name of the listed entry. */
    public String getFileName() { return file == null ? null : file.getName(); }

    /** Size of the listed entry; 0 for a folder. */
    public Long getFileLength() { return file instanceof FileMetadata ? ((FileMetadata) file).getSize() : 0L; }

}

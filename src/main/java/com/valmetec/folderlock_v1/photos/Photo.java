/*
 * Holds the values of one row of tbl_photos as PhotoDAL reads and writes them.
 */
package com.valmetec.folderlock_v1.photos;

/**
 * A stored photo as the older screens, the Wi-Fi server and the cloud backup read it (tbl_photos).
 */
public class Photo {
    private int id;
    private String photoName;
    /**
     * The photo's path inside the vault, from fl_photo_location.
     */
    private String folderLockPhotoLocation;
    /**
     * Where the photo was before import, from fl_original_location.
     */
    private String originalPhotoLocation;
    private int albumId;
    /**
     * From fl_file_size; PhotoDAL reads this column with getLong, so a row with no size recorded
     * gives 0.
     */
    private long size;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPhotoName() { return photoName; }
    public void setPhotoName(String photoName) { this.photoName = photoName; }
    public String getFolderLockPhotoLocation() { return folderLockPhotoLocation; }
    public void setFolderLockPhotoLocation(String location) { this.folderLockPhotoLocation = location; }
    public String getOriginalPhotoLocation() { return originalPhotoLocation; }
    public void setOriginalPhotoLocation(String location) { this.originalPhotoLocation = location; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public long getsize() { return size; }
    public void setsize(long size) { this.size = size; }
}

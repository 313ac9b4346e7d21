/*
 * Plain holder of one video row's columns. VideoDAL's query fills every field, while AddVideos
 * reads all fields but id and size, so those two only come back from the table.
 */
package com.valmetec.folderlock_v1.videos;

/**
 * A stored video as the older screens, the Wi-Fi server and the cloud backup read it (tbl_videos).
 */
public class Video {
    private int id;
    private String videoName;
    /**
     * The path inside the vault. VideoDAL looks rows up and checks for duplicates by this exact
     * string.
     */
    private String folderLockVideoLocation;
    private String originalVideoLocation;
    /**
     * Read and written through getthumbnail_video_location and setthumbnail_video_location, which
     * are spelled after the column rather than the field.
     */
    private String thumbnailVideoLocation;
    private int albumId;
    /**
     * Length in bytes from fl_file_size. AddVideos never writes it; only InsertFileSizeOneTime
     * sets it.
     */
    private long size;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public String getFolderLockVideoLocation() { return folderLockVideoLocation; }
    public void setFolderLockVideoLocation(String location) { this.folderLockVideoLocation = location; }
    public String getOriginalVideoLocation() { return originalVideoLocation; }
    public void setOriginalVideoLocation(String location) { this.originalVideoLocation = location; }
    public String getthumbnail_video_location() { return thumbnailVideoLocation; }
    public void setthumbnail_video_location(String location) { this.thumbnailVideoLocation = location; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public long getsize() { return size; }
    public void setsize(long size) { this.size = size; }
}

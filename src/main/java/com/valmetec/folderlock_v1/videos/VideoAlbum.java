package com.valmetec.folderlock_v1.videos;

/**
 * A video album as the older screens, the Wi-Fi server and the cloud backup read it (tbl_video_albums).
 */
public class VideoAlbum {
    private int id;
    private String albumName;
    private String albumLocation;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getAlbumLocation() { return albumLocation; }
    public void setAlbumLocation(String albumLocation) { this.albumLocation = albumLocation; }

    /** The cloud backup's name for the album name (its folder's name). */
    public String getFolderName() { return albumName; }
}

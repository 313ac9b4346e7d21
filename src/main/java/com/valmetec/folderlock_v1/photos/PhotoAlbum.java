/*
 * Holds the id, name and stored location of one photo album row.
 */
package com.valmetec.folderlock_v1.photos;

/**
 * A photo album as the older screens, the Wi-Fi server and the cloud backup read it (tbl_photo_albums).
 */
public class PhotoAlbum {
    private int id;
    private String albumName;
    /**
     * The album's vault path, from fl_album_location.
     */
    private String albumLocation;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getAlbumLocation() { return albumLocation; }
    public void setAlbumLocation(String albumLocation) { this.albumLocation = albumLocation; }
}

package com.valmetec.folderlock_v1.videos;

import com.valmetec.folderlock_v1.photos.PhotoAlbum;

/**
 * A video album as the older screens, the Wi-Fi server and the cloud backup read it (tbl_video_albums):
 * the same fields as a PhotoAlbum.
 */
public class VideoAlbum extends PhotoAlbum {

    /** The cloud backup's name for the album name (its folder's name). */
    public String getFolderName() { return getAlbumName(); }
}

/*
 * Connects MediaAlbumDAL to the photo album table and AlbumDatabase's owner email, and adds the
 * photo-named entry points.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;

import java.util.List;

/**
 * The older screens' access to the photo albums (tbl_photo_albums, the same rows the album screens
 * show) for the logged-in user.
 */
public class PhotoAlbumDAL extends MediaAlbumDAL<PhotoAlbum> {

    public PhotoAlbumDAL(Context context) {
        super(context, AlbumDatabase.TABLE);
    }

    protected PhotoAlbum newAlbum() {
        return new PhotoAlbum();
    }

    protected String email() {
        return AlbumDatabase.email();
    }

    public long AddPhotoAlbum(PhotoAlbum album) {
        // Owner and creation date are stamped by addAlbum, not taken from album.
        return addAlbum(album);
    }

    public List<PhotoAlbum> GetAllPhotoAlbums() {
        // No filter, so every user's albums are returned, ordered by id.
        return query(null, null);
    }
}

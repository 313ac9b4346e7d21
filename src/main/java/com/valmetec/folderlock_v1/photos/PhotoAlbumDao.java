/*
 * Wraps one AlbumDatabase and forwards each call to it; open and close map onto the same handle.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;

import java.util.List;

import app.albums.AlbumInfo;

/**
 * The cloud backup's access to the photo albums (the rows of AlbumDatabase). getAlbumByName gives
 * an empty AlbumInfo (null name) when the user has no album of that name.
 */
public class PhotoAlbumDao {
    private final AlbumDatabase albums;

    public PhotoAlbumDao(Context context) {
        albums = new AlbumDatabase(context);
    }

    public void openRead() {
        albums.openReadable();
    }

    public void openWrite() {
        albums.openWritable();
    }

    public void close() {
        albums.close();
    }

    public long addAlbum(AlbumInfo album) {
        // Owner and creation date come from the current login and clock.
        return albums.insert(album);
    }

    public AlbumInfo getAlbumByName(String name) {
        return albums.getAlbumByName(name);
    }

    public List<AlbumInfo> getAllAlbums() {
        // Sort 0 gives the logged-in user's albums by id, with photo count and cover already
        // filled in.
        return albums.getAlbums(0);
    }
}

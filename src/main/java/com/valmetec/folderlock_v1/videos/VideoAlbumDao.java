/*
 * Wraps one AlbumDatabase and converts between its AlbumInfo records and VideoAlbum beans.
 * addAlbum copies the name and location into an AlbumInfo for insertion, and every read comes back
 * through bean. The caller owns the connection: it opens it with openRead or openWrite before the
 * other calls and closes it after, as the album screen does with AlbumDatabase.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import albums.AlbumInfo;

/**
 * The cloud backup's access to the video albums (the rows of AlbumDatabase) as VideoAlbum beans.
 * getAlbumByName gives an empty VideoAlbum (null name) when the user has no album of that name.
 */
public class VideoAlbumDao {
    private final AlbumDatabase albums;

    public VideoAlbumDao(Context context) {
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

    public long addAlbum(VideoAlbum album) {
        // The album's id is not copied; the id that counts is the value insertAlbum returns.
        AlbumInfo info = new AlbumInfo();
        info.setAlbumName(album.getAlbumName());
        info.setAlbumPath(album.getAlbumLocation());
        return albums.insertAlbum(info);
    }

    private static VideoAlbum bean(AlbumInfo info) {
        VideoAlbum album = new VideoAlbum();
        album.setId(info.getAlbumId());
        album.setAlbumName(info.getAlbumName());
        album.setAlbumLocation(info.getAlbumPath());
        return album;
    }

    public VideoAlbum getAlbumByName(String name) {
        AlbumInfo info = albums.getAlbumByName(name);
        // Tests the name rather than the object, because a lookup that finds nothing still yields
        // an AlbumInfo, only with no name.
        return info.getAlbumName() == null ? new VideoAlbum() : bean(info);
    }

    public List<VideoAlbum> getAllAlbums() {
        List<VideoAlbum> list = new ArrayList<VideoAlbum>();
        // Passes 0 on to getAlbums exactly as the album screen does, so both list the same rows.
        for (AlbumInfo info : albums.getAlbums(0)) {
            list.add(bean(info));
        }
        return list;
    }
}

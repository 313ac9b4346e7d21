/*
 * Adapts the shared MediaAlbumDAL to video albums. The constructor points it at AlbumDatabase's
 * table, newAlbum supplies the bean type it fills, and email names the account whose rows it reads
 * and writes. The public methods keep the older screens' method names and forward to the base
 * class's generic calls.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.ContentValues;
import android.content.Context;

import com.valmetec.folderlock_v1.photos.MediaAlbumDAL;

import java.util.List;

/**
 * The older screens' access to the video albums (tbl_video_albums, the same rows the album screens
 * show) for the current user.
 */
public class VideoAlbumDAL extends MediaAlbumDAL<VideoAlbum> {

    public VideoAlbumDAL(Context context) {
        super(context, AlbumDatabase.TABLE);
    }

    /**
     * Gives a fresh VideoAlbum on every call, so no two results share a bean.
     */
    protected VideoAlbum newAlbum() {
        return new VideoAlbum();
    }

    protected String email() {
        return AlbumDatabase.email();
    }

    public long AddVideoAlbum(VideoAlbum album) {
        return addAlbum(album);
    }

    public List<VideoAlbum> GetAllVideoAlbums() {
        // No filter is passed, so the result is every row that query lets through.
        return query(null, null);
    }

    public VideoAlbum GetAlbumById(int id) {
        return GetAlbumById(String.valueOf(id));
    }

    public String GetFolderName(String id) {
        return GetAlbumName(id);
    }

    /**
     * Despite the name, this also writes the location, so the caller must set both name and
     * location on the bean first.
     */
    public void UpdateAlbumName(VideoAlbum album) {
        ContentValues values = new ContentValues();
        values.put("album_name", album.getAlbumName());
        values.put("fl_album_location", album.getAlbumLocation());
        updateRow(AlbumDatabase.TABLE, values, album.getId());
    }

    public void UpdateAlbumLocation(VideoAlbum album) {
        UpdateAlbumLocation(album.getId(), album.getAlbumLocation());
    }
}

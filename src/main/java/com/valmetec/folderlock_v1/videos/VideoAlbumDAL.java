package com.valmetec.folderlock_v1.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' access to the video albums (tbl_video_albums, the same rows the album screens
 * show) for the current user.
 */
public class VideoAlbumDAL {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public VideoAlbumDAL(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void OpenRead() {
        database = helper.getReadableDatabase();
    }

    public void OpenWrite() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public long AddVideoAlbum(VideoAlbum album) {
        ContentValues values = new ContentValues();
        values.put("album_name", album.getAlbumName());
        values.put("fl_album_location", album.getAlbumLocation());
        values.put("fl_email", AlbumDatabase.email());
        values.put("created_date", AlbumDatabase.now());
        return database.insert(AlbumDatabase.TABLE, null, values);
    }

    private List<VideoAlbum> query(String where, String[] args) {
        List<VideoAlbum> list = new ArrayList<VideoAlbum>();
        Cursor c = database.query(AlbumDatabase.TABLE, new String[]{"id", "album_name", "fl_album_location"}, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                VideoAlbum album = new VideoAlbum();
                album.setId(c.getInt(0));
                album.setAlbumName(c.getString(1));
                album.setAlbumLocation(c.getString(2));
                list.add(album);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<VideoAlbum> GetAlbums() {
        return query("fl_email = ?", new String[]{AlbumDatabase.email()});
    }

    public List<VideoAlbum> GetAllVideoAlbums() {
        return query(null, null);
    }

    /** The album with this name, or null. */
    public VideoAlbum GetAlbum(String albumName) {
        List<VideoAlbum> list = query("album_name = ? AND fl_email = ?", new String[]{albumName, AlbumDatabase.email()});
        return list.isEmpty() ? null : list.get(0);
    }

    public VideoAlbum GetAlbumById(String id) {
        List<VideoAlbum> list = query("id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public VideoAlbum GetAlbumById(int id) {
        return GetAlbumById(String.valueOf(id));
    }

    public String GetAlbumName(String id) {
        VideoAlbum album = GetAlbumById(id);
        return album == null ? "" : album.getAlbumName();
    }

    public String GetFolderName(String id) {
        return GetAlbumName(id);
    }

    public void UpdateAlbumName(VideoAlbum album) {
        ContentValues values = new ContentValues();
        values.put("album_name", album.getAlbumName());
        values.put("fl_album_location", album.getAlbumLocation());
        database.update(AlbumDatabase.TABLE, values, "id = ?", new String[]{String.valueOf(album.getId())});
    }

    public void UpdateAlbumLocation(VideoAlbum album) {
        UpdateAlbumLocation(album.getId(), album.getAlbumLocation());
    }

    /** The id of the album with this name, or 0 when there is none. */
    public int IfAlbumNameExistReturnId(String albumName) {
        VideoAlbum album = GetAlbum(albumName);
        return album == null ? 0 : album.getId();
    }

    public int GetLastAlbumId() {
        Cursor c = database.rawQuery("SELECT MAX(id) FROM " + AlbumDatabase.TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void UpdateAlbumLocation(int id, String location) {
        ContentValues values = new ContentValues();
        values.put("fl_album_location", location);
        database.update(AlbumDatabase.TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }
}

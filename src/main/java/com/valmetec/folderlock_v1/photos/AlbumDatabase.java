package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.AppState;
import app.albums.AlbumInfo;

/**
 * Photo albums (tbl_photo_albums) of the logged-in user.
 */
public class AlbumDatabase {
    public static final String TABLE = "tbl_photo_albums";

    /** The account's folder under "FolderLock Encrypted Data/" (app.FolderPaths); the free account's by default. */
    public static String accountFolderName = "FolderLockFree";

    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public AlbumDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void openWritable() {
        database = helper.getWritableDatabase();
    }

    public void openReadable() {
        database = helper.getReadableDatabase();
    }

    public void ensureOpen() {
        if (database == null || !database.isOpen()) {
            open();
        }
    }

    public void close() {
        helper.close();
    }

    static String email() {
        return String.valueOf(AppState.loggedInEmail);
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy, hh:mm a", Locale.US).format(new Date());
    }

    public boolean exists(String query) {
        ensureOpen();
        Cursor c = database.rawQuery(query, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public long insert(AlbumInfo info) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("album_name", info.getName());
        values.put("fl_album_location", info.getPath());
        values.put("fl_email", email());
        values.put("created_date", now());
        return database.insert(TABLE, null, values);
    }

    public long addAlbum(AlbumInfo info) {
        return insert(info);
    }

    public int update(AlbumInfo info) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("album_name", info.getName());
        values.put("fl_album_location", info.getPath());
        return database.update(TABLE, values, "id = ?", new String[]{String.valueOf(info.getId())});
    }

    public int updateAlbum(AlbumInfo info) {
        return update(info);
    }

    /** Gives every album row the email of the logged-in user. */
    public void updateEmail() {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("fl_email", email());
        database.update(TABLE, values, null, null);
    }

    /** Replaces oldLoc by newLoc in the album's path and in the paths of its photos. */
    public void updateAlbumPath(int albumId, String oldLoc, String newLoc) {
        ensureOpen();
        database.execSQL("UPDATE " + TABLE + " SET fl_album_location = REPLACE(fl_album_location, ?, ?) WHERE id = ?",
                new Object[]{oldLoc, newLoc, albumId});
        database.execSQL("UPDATE " + PhotoDao.TABLE + " SET fl_photo_location = REPLACE(fl_photo_location, ?, ?) WHERE fl_album_id = ?",
                new Object[]{oldLoc, newLoc, albumId});
    }

    public void deleteAlbum(int albumId) {
        ensureOpen();
        database.delete(PhotoDao.TABLE, "fl_album_id = ?", new String[]{String.valueOf(albumId)});
        database.delete(TABLE, "id = ?", new String[]{String.valueOf(albumId)});
    }

    private AlbumInfo read(Cursor c) {
        AlbumInfo info = new AlbumInfo();
        info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        info.setName(c.getString(c.getColumnIndexOrThrow("album_name")));
        info.setPath(c.getString(c.getColumnIndexOrThrow("fl_album_location")));
        info.setOwner(c.getString(c.getColumnIndexOrThrow("fl_email")));
        info.setDate(c.getString(c.getColumnIndexOrThrow("created_date")));
        return info;
    }

    private AlbumInfo queryOne(String where, String arg) {
        ensureOpen();
        Cursor c = database.query(TABLE, null, where, new String[]{arg}, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public AlbumInfo getAlbumById(int albumId) {
        return queryOne("id = ?", String.valueOf(albumId));
    }

    public AlbumInfo getAlbum(String albumId) {
        return queryOne("id = ?", albumId);
    }

    /** The user's album with this name; an empty AlbumInfo (id 0, no name) when there is none. */
    public AlbumInfo getAlbumByName(String name) {
        ensureOpen();
        Cursor c = database.query(TABLE, null, "album_name = ? AND fl_email = ?", new String[]{name, email()}, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : new AlbumInfo();
        } finally {
            c.close();
        }
    }

    public int getAlbumId(String name) {
        return getAlbumByName(name).getId();
    }

    /** Cloud sync's name for getAlbumId: the id of the user's album with this name, 0 if none. */
    public int getFolderIdByName(String name) {
        return getAlbumId(name);
    }

    /** Cloud sync's name for getLastAlbumId. */
    public int getLastFolderId() {
        return getLastAlbumId();
    }

    public int getLastAlbumId() {
        ensureOpen();
        Cursor c = database.rawQuery("SELECT MAX(id) FROM " + TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public List<AlbumInfo> getAllAlbums() {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        Cursor c = database.query(TABLE, null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Albums of the logged-in user for the album screens: count of photos, newest photo as cover
     * (folder) and "date, time" (size). sortBy 1 orders by name, otherwise by creation.
     */
    public List<AlbumInfo> getAlbums(int sortBy) {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        Cursor c = database.query(TABLE, null, "fl_email = ?", new String[]{email()}, null, null,
                sortBy == 1 ? "album_name COLLATE NOCASE" : "id");
        try {
            while (c.moveToNext()) {
                AlbumInfo info = read(c);
                info.setSize(info.getDate());
                Cursor p = database.rawQuery("SELECT fl_photo_location FROM " + PhotoDao.TABLE + " WHERE fl_album_id = ? ORDER BY id DESC",
                        new String[]{String.valueOf(info.getId())});
                try {
                    info.setCount(p.getCount());
                    if (p.moveToFirst()) {
                        info.setFolder(p.getString(0));
                    }
                } finally {
                    p.close();
                }
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /* Names the cloud restore (DataRestorer) uses. */
    public void openReadableDatabase() {
        openReadable();
    }

    public void openWritableDatabase() {
        openWritable();
    }

    public int getAlbumIdByName(String name) {
        return getAlbumId(name);
    }
}

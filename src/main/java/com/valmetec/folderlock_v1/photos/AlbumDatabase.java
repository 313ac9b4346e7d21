/*
 * Reads and writes the photo album rows and keeps the album's photo rows in step when an album
 * moves or is deleted. New rows are stamped with the logged-in email and the current time. Lookups
 * by name and the album screen list are limited to that email, while lookups by id, getAllAlbums
 * and getLastAlbumId cover every row. Every public method calls ensureOpen first, so callers need
 * not open the database themselves.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.albums.AlbumInfo;
import app.cloud.AppConstants.CloudProvider;

/**
 * Photo albums (tbl_photo_albums) of the logged-in user.
 */
public class AlbumDatabase extends MediaDatabase {
    public static final String TABLE = "tbl_photo_albums";

    public AlbumDatabase(Context context) {
        super(context);
    }

    /**
     * String.valueOf turns a null email into the text "null", so rows get that string rather than
     * a NULL column.
     */
    static String email() {
        return String.valueOf(AppState.loggedInEmail);
    }

    /**
     * The caller supplies the whole SQL; any closes the cursor after checking whether it returned
     * at least one row.
     */
    public boolean exists(String query) {
        ensureOpen();
        return any(database.rawQuery(query, null));
    }

    /**
     * Owner and created date come from the current login and clock, not from info; the result is
     * the new row id, or -1 if the insert fails.
     */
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

    /**
     * Only the name and location change; owner and created date keep their values. Returns the
     * number of rows changed, 0 when no row has that id.
     */
    public int update(AlbumInfo info) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("album_name", info.getName());
        values.put("fl_album_location", info.getPath());
        return updateRow(TABLE, values, info.getId());
    }

    public int updateAlbum(AlbumInfo info) {
        return update(info);
    }

    /** Gives every album row the email of the logged-in user. */
    public void updateEmail() {
        setEmail(TABLE, email());
    }

    /**
     * Replaces oldLoc by newLoc in the album's path and in the paths of its photos. StorageUtils.updateItemInCategory
     * calls it with a cloud provider's name and the album's cloud folder id, which this table has no column for.
     */
    public void updateAlbumPath(int albumId, String oldLoc, String newLoc) {
        // Returns before opening the database, so these calls leave both tables untouched.
        if (CloudProvider.GoogleDrive.toString().equals(oldLoc) || CloudProvider.OneDrive.toString().equals(oldLoc)
                || CloudProvider.DropBox.toString().equals(oldLoc)) {
            return;
        }
        ensureOpen();
        // REPLACE swaps every occurrence of oldLoc anywhere in the path, not just a prefix:
        // "/vault/Photos/Trip" with oldLoc "Trip" and newLoc "Beach" becomes
        // "/vault/Photos/Beach".
        database.execSQL("UPDATE " + TABLE + " SET fl_album_location = REPLACE(fl_album_location, ?, ?) WHERE id = ?",
                new Object[]{oldLoc, newLoc, albumId});
        // Only photos of this album are rewritten, with the same substitution as their album.
        database.execSQL("UPDATE " + PhotoDao.TABLE + " SET fl_photo_location = REPLACE(fl_photo_location, ?, ?) WHERE fl_album_id = ?",
                new Object[]{oldLoc, newLoc, albumId});
    }

    public void deleteAlbum(int albumId) {
        ensureOpen();
        // The photo rows go first, so no photo row is left pointing at an album id that no longer
        // exists.
        database.delete(PhotoDao.TABLE, "fl_album_id = ?", new String[]{String.valueOf(albumId)});
        deleteRow(TABLE, albumId);
    }

    /**
     * Each column is looked up by name, so a result without one of these columns throws
     * IllegalArgumentException.
     */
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
            // Gives null when no row matches and the first row when several do.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public AlbumInfo getAlbumById(int albumId) {
        // There is no owner filter, so any user's album can be returned.
        return queryOne("id = ?", String.valueOf(albumId));
    }

    public AlbumInfo getAlbum(String albumId) {
        return queryOne("id = ?", albumId);
    }

    /** The user's album with this name; an empty AlbumInfo (id 0, no name) when there is none. */
    public AlbumInfo getAlbumByName(String name) {
        ensureOpen();
        // Unlike the id lookups, this one is limited to the logged-in email.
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
        // The maximum is taken over every user's rows, not just the logged-in user's.
        return maxId(TABLE);
    }

    public List<AlbumInfo> getAllAlbums() {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        // Returns every user's albums, oldest id first.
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
     * (coverPhotoPath) and "date, time" (dateTime). sortBy 1 orders by name, otherwise by creation.
     */
    public List<AlbumInfo> getAlbums(int sortBy) {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        Cursor c = database.query(TABLE, null, "fl_email = ?", new String[]{email()}, null, null,
                sortBy == 1 ? "album_name COLLATE NOCASE" : "id");
        try {
            while (c.moveToNext()) {
                AlbumInfo info = read(c);
                // dateTime is simply the stored created_date text, already in "date, time" form.
                info.setDateTime(info.getDate());
                // One extra query runs per album; ordering by id descending puts the newest photo
                // first for the cover.
                Cursor p = database.rawQuery("SELECT fl_photo_location FROM " + PhotoDao.TABLE + " WHERE fl_album_id = ? ORDER BY id DESC",
                        new String[]{String.valueOf(info.getId())});
                try {
                    // The count covers every photo row of the album, whatever its owner.
                    info.setCount(p.getCount());
                    if (p.moveToFirst()) {
                        info.setCoverPhotoPath(p.getString(0));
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

    public int getAlbumIdByName(String name) {
        return getAlbumId(name);
    }
}

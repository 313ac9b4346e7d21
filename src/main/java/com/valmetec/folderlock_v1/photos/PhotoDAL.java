/*
 * Reads and writes photo rows for the older screens as Photo objects. query maps a fixed list of
 * columns and the lookups build on it, first turning a list into one photo or null. These methods
 * never open the database themselves, so the caller opens it first, and rows are not filtered by
 * owner.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' access to the photos (tbl_photos, the same rows the photo grid shows).
 */
public class PhotoDAL extends MediaDatabase {
    public PhotoDAL(Context context) {
        super(context);
    }

    /**
     * fl_file_size is left unset here; InsertFileSizeOneTime fills it in later. The return value
     * is the new row id, or -1 on failure.
     */
    public long AddPhotos(Photo photo) {
        ContentValues values = new ContentValues();
        values.put("fl_photo_name", photo.getPhotoName());
        values.put("fl_photo_location", photo.getFolderLockPhotoLocation());
        values.put("fl_original_location", photo.getOriginalPhotoLocation());
        values.put("fl_album_id", photo.getAlbumId());
        values.put("fl_email", AlbumDatabase.email());
        values.put("created_date", AlbumDatabase.now());
        return database.insert(PhotoDao.TABLE, null, values);
    }

    private List<Photo> query(String where, String[] args, String order) {
        List<Photo> list = new ArrayList<Photo>();
        Cursor c = database.query(PhotoDao.TABLE, new String[]{"id", "fl_photo_name", "fl_photo_location",
                "fl_original_location", "fl_album_id", "fl_file_size"}, where, args, null, null, order);
        try {
            while (c.moveToNext()) {
                Photo photo = new Photo();
                photo.setId(c.getInt(0));
                photo.setPhotoName(c.getString(1));
                photo.setFolderLockPhotoLocation(c.getString(2));
                photo.setOriginalPhotoLocation(c.getString(3));
                photo.setAlbumId(c.getInt(4));
                photo.setsize(c.getLong(5));
                list.add(photo);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private Photo first(List<Photo> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Photo> GetAllPhotos() {
        // Every user's photos, oldest id first.
        return query(null, null, "id");
    }

    public List<Photo> GetPhotos() {
        return GetAllPhotos();
    }

    public List<Photo> GetPhotoByAlbumId(int albumId) {
        // The album's photos, oldest id first.
        return query("fl_album_id = ?", new String[]{String.valueOf(albumId)}, "id");
    }

    /** The album's newest photo, or null for an empty album. */
    public Photo GetCoverPhoto(int albumId) {
        // Ordering by id descending makes the first row the photo with the highest id.
        return first(query("fl_album_id = ?", new String[]{String.valueOf(albumId)}, "id DESC"));
    }

    public boolean IsPhotoInAlbum(int albumId) {
        // Finds out whether the album has any photo by loading its newest one.
        return GetCoverPhoto(albumId) != null;
    }

    public Photo GetPhoto(String id) {
        // With no order given, an id that appears more than once returns whichever row SQLite
        // yields first.
        return first(query("id = ?", new String[]{id}, null));
    }

    /** The photo stored at this vault path, or null. */
    public Photo GetPhotoWithOldLocation(String location) {
        // An exact string match, so the same file under a different path spelling is not found.
        return first(query("fl_photo_location = ?", new String[]{location}, null));
    }

    public void DeletePhotoById(int id) {
        deleteRow(PhotoDao.TABLE, id);
    }

    public void DeleteAllPhotos() {
        // No where clause, so every user's photo rows are removed.
        database.delete(PhotoDao.TABLE, null, null);
    }

    public void UpdatePhotoLocationById(Photo photo) {
        UpdatePhotosLocation(photo.getId(), photo.getFolderLockPhotoLocation());
    }

    public void UpdatePhotosLocation(int id, String location) {
        ContentValues values = new ContentValues();
        values.put("fl_photo_location", location);
        updateRow(PhotoDao.TABLE, values, id);
    }

    /** Records the file's length for a row that has none yet. */
    public void InsertFileSizeOneTime(int id, File file) {
        ContentValues values = new ContentValues();
        // The length is written whether or not the row already has one; a file that does not exist
        // gives a length of 0.
        values.put("fl_file_size", file.length());
        updateRow(PhotoDao.TABLE, values, id);
    }

    /** Whether a row already holds this vault path. */
    public boolean IsFileAlreadyExist(String location) {
        // An exact match on the stored vault path, over all users' rows.
        return hasRow(PhotoDao.TABLE, "fl_photo_location", location);
    }
}

/*
 * Reads and writes photo rows as MediaItem objects for the album screens and the photo import.
 * Every public method calls ensureOpen first. New rows are stamped with the login email and time.
 * query maps all columns by name, and getPhotos applies the grid's sort orders on top of it.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.albums.MediaItem;

/**
 * Photos (tbl_photos). A MediaItem carries the album id in albumId, the vault path in path and the
 * original path in originalPath, as the photo import's savePhotoRecord fills it.
 */
public class PhotoDao extends MediaDatabase {
    /**
     * The other album and photo classes refer to this table name too, so renaming it affects all
     * of them.
     */
    public static final String TABLE = "tbl_photos";

    public PhotoDao(Context context) {
        super(context);
    }

    /**
     * Email and date are left out, so updatePhoto keeps the row's original owner and creation
     * time.
     */
    private ContentValues values(MediaItem item) {
        ContentValues values = new ContentValues();
        values.put("fl_photo_name", item.getName());
        values.put("fl_photo_location", item.getPath());
        values.put("fl_original_location", item.getOriginalPath());
        values.put("fl_album_id", item.getPhotoAlbumId());
        return values;
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insert(MediaItem item) {
        ensureOpen();
        ContentValues values = values(item);
        values.put("fl_email", AlbumDatabase.email());
        values.put("created_date", AlbumDatabase.now());
        return database.insert(TABLE, null, values);
    }

    public long addPhoto(MediaItem item) {
        return insert(item);
    }

    public int updatePhoto(MediaItem item) {
        ensureOpen();
        // Returns the number of rows changed, 0 when the item's id has no row.
        return updateRow(TABLE, values(item), item.getId());
    }

    public void deletePhoto(int id) {
        ensureOpen();
        deleteRow(TABLE, id);
    }

    public void updateEmail() {
        // Reassigns every photo row to the logged-in email, whatever its previous owner.
        setEmail(TABLE, AlbumDatabase.email());
    }

    private List<MediaItem> query(String where, String[] args, String order) {
        ensureOpen();
        List<MediaItem> list = new ArrayList<MediaItem>();
        Cursor c = database.query(TABLE, null, where, args, null, null, order);
        try {
            while (c.moveToNext()) {
                MediaItem item = new MediaItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                item.setName(c.getString(c.getColumnIndexOrThrow("fl_photo_name")));
                item.setPath(c.getString(c.getColumnIndexOrThrow("fl_photo_location")));
                item.setOriginalPath(c.getString(c.getColumnIndexOrThrow("fl_original_location")));
                item.setAlbumId(c.getInt(c.getColumnIndexOrThrow("fl_album_id")));
                // The single created_date text fills both time and date.
                item.setTime(c.getString(c.getColumnIndexOrThrow("created_date")));
                item.setDate(item.getTime());
                // Each load starts with nothing selected, so the selection is not carried over
                // between reloads.
                item.setSelected(false);
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<MediaItem> getAllPhotos() {
        // Every user's photos, oldest id first.
        return query(null, null, "id");
    }

    public List<MediaItem> getPhotosByAlbumId(int albumId) {
        // The album's photos, oldest id first, unlike the newest-first grid order of
        // getAlbumPhotos.
        return query("fl_album_id = ?", new String[]{String.valueOf(albumId)}, "id");
    }

    /** The album's photos in the order the photo grid shows them (newest first). */
    public List<MediaItem> getAlbumPhotos(int albumId) {
        return getPhotos(albumId, 0);
    }

    /** sortBy: 0 newest first, 1 by name, 2 by file size (largest first). */
    public List<MediaItem> getPhotos(int albumId, int sortBy) {
        // Sort 2 also loads in id descending order first, and the size sort below reorders that
        // list.
        List<MediaItem> list = query("fl_album_id = ?", new String[]{String.valueOf(albumId)},
                sortBy == 1 ? "fl_photo_name COLLATE NOCASE" : "id DESC");
        if (sortBy == 2) {
            // Collections.sort is stable, so photos of equal size keep their newest-first order.
            Collections.sort(list, new Comparator<MediaItem>() {
                public int compare(MediaItem a, MediaItem b) {
                    // Sizes are read from the files on disk, not from fl_file_size, and b is
                    // compared before a so larger files come first: 3 MB sorts before 1 MB, and a
                    // missing file counts as 0 bytes.
                    return Long.compare(new File(b.getPath()).length(), new File(a.getPath()).length());
                }
            });
        }
        return list;
    }

    /** Whether a photo row already holds this vault path. */
    public boolean photoExists(String path) {
        ensureOpen();
        return hasRow(TABLE, "fl_photo_location", path);
    }
}

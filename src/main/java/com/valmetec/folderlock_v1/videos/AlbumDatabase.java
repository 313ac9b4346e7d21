/*
 * Reads and writes video album rows through the database field inherited from MediaDatabase, and
 * every method calls ensureOpen before using it. Albums belong to a user through fl_email, but
 * getAllAlbums, getLastAlbumId and the id lookups do not filter by it. Album changes reach the
 * video table through VideoDatabase.TABLE: path rewrites and deletions also update the album's
 * videos, and getAlbums counts them. Several methods are extra names for the same lookup, so the
 * different callers share one query.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.photos.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

import albums.AlbumInfo;
import albums.VideoDatabase;
import app.AppState;
import app.cloud.AppConstants.CloudProvider;

/**
 * Video albums (tbl_video_albums) of the current user (AppState.email), with each album's sort order.
 */
public class AlbumDatabase extends MediaDatabase {
    public static final String TABLE = "tbl_video_albums";

    public AlbumDatabase(Context context) {
        super(context);
    }

    /**
     * String.valueOf turns a null email into the text "null", so rows inserted in that state carry
     * that text and later lookups match it.
     */
    public static String email() {
        return String.valueOf(AppState.email);
    }

    /**
     * Runs the caller's complete SQL text with no bound arguments; the result is whatever any
     * reports for the returned cursor.
     */
    public boolean recordExists(String query) {
        ensureOpen();
        return any(database.rawQuery(query, null));
    }

    /**
     * Stamps the owner and the creation time; sort_by is left unset here. Returns the id that
     * insert reports for the new row.
     */
    public long insertAlbum(AlbumInfo info) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("album_name", info.getAlbumName());
        values.put("fl_album_location", info.getAlbumPath());
        values.put("fl_email", email());
        values.put("created_date", now());
        return database.insert(TABLE, null, values);
    }

    /**
     * Changes only the name and the path; owner and creation date keep their stored values. The
     * row is chosen by info's album id.
     */
    public int updateAlbum(AlbumInfo info) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("album_name", info.getAlbumName());
        values.put("fl_album_location", info.getAlbumPath());
        return updateRow(TABLE, values, info.getAlbumId());
    }

    public void updateEmail() {
        setEmail(TABLE, email());
    }

    /**
     * Replaces oldLoc by newLoc in the album's path and in the paths of its videos. StorageUtils.updateItemInCategory
     * calls it with a cloud provider's name and the album's cloud folder id, which this table has no column for.
     */
    public void updateAlbumPath(int albumId, String oldLoc, String newLoc) {
        if (CloudProvider.GoogleDrive.toString().equals(oldLoc) || CloudProvider.OneDrive.toString().equals(oldLoc)
                || CloudProvider.DropBox.toString().equals(oldLoc)) {
            return;
        }
        ensureOpen();
        // REPLACE swaps every occurrence, not only a prefix: with oldLoc /a and newLoc /b, the
        // path /a/x/a becomes /b/x/b.
        database.execSQL("UPDATE " + TABLE + " SET fl_album_location = REPLACE(fl_album_location, ?, ?) WHERE id = ?",
                new Object[]{oldLoc, newLoc, albumId});
        // The album's video and thumbnail paths get the same substitution, so their rows keep
        // pointing inside the renamed folder.
        database.execSQL("UPDATE " + VideoDatabase.TABLE + " SET fl_video_location = REPLACE(fl_video_location, ?, ?),"
                + " fl_thumbnail_location = REPLACE(fl_thumbnail_location, ?, ?) WHERE fl_album_id = ?",
                new Object[]{oldLoc, newLoc, oldLoc, newLoc, albumId});
    }

    public void deleteAlbum(int albumId) {
        ensureOpen();
        // Video rows are deleted first, then the album row; no files on disk are touched.
        database.delete(VideoDatabase.TABLE, "fl_album_id = ?", new String[]{String.valueOf(albumId)});
        deleteRow(TABLE, albumId);
    }

    /** Sort mode (Time 0, Name 1, Size 2) of the album. */
    public int getSortOrder(int albumId) {
        ensureOpen();
        // Looked up by id alone, with no check on the owning user.
        return firstInt(database.rawQuery("SELECT sort_by FROM " + TABLE + " WHERE id = ?", new String[]{String.valueOf(albumId)}));
    }

    /** Saves the sort mode of the album that is open (AppState.currentAlbumId). */
    public void setSortOrder(int sortBy) {
        ensureOpen();
        ContentValues values = new ContentValues();
        values.put("sort_by", sortBy);
        // The row is chosen by AppState.currentAlbumId, not by a parameter, so that field must
        // already name the open album.
        updateRow(TABLE, values, AppState.currentAlbumId);
    }

    private AlbumInfo read(Cursor c) {
        AlbumInfo info = new AlbumInfo();
        info.setAlbumId(c.getInt(c.getColumnIndexOrThrow("id")));
        info.setAlbumName(c.getString(c.getColumnIndexOrThrow("album_name")));
        info.setAlbumPath(c.getString(c.getColumnIndexOrThrow("fl_album_location")));
        // The folder name is copied from the album name, not read from a column.
        info.setFolderName(info.getAlbumName());
        info.setCreatedTime(c.getString(c.getColumnIndexOrThrow("created_date")));
        return info;
    }

    private AlbumInfo queryOne(String where, String[] args) {
        ensureOpen();
        // Selects all columns; when several rows match, only the first one returned is read.
        Cursor c = database.query(TABLE, null, where, args, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            // The cursor is closed even if read throws on a missing column.
            c.close();
        }
    }

    public AlbumInfo getAlbumById(String albumId) {
        return queryOne("id = ?", new String[]{albumId});
    }

    public AlbumInfo getAlbumById(int albumId) {
        return getAlbumById(String.valueOf(albumId));
    }

    /** The user's album with this name; an empty AlbumInfo (id 0, no name) when there is none. */
    public AlbumInfo getAlbumByName(String name) {
        // The name must match exactly, and only the current user's albums are searched.
        AlbumInfo info = queryOne("album_name = ? AND fl_email = ?", new String[]{name, email()});
        return info == null ? new AlbumInfo() : info;
    }

    public int getAlbumId(String name) {
        return getAlbumByName(name).getAlbumId();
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
        // The largest id in the whole table, across all users.
        return maxId(TABLE);
    }

    public List<AlbumInfo> getAllAlbums() {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        // Every user's albums, ordered by id.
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
     * Albums of the current user for the album list: count of videos, newest thumbnail as cover
     * (coverThumbnailPath) and "date, time" (dateTime), as VideoAlbumAdapter reads them. sortBy 1
     * orders by name.
     */
    public List<AlbumInfo> getAlbums(int sortBy) {
        ensureOpen();
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();
        Cursor c = database.query(TABLE, null, "fl_email = ?", new String[]{email()}, null, null,
                sortBy == 1 ? "album_name COLLATE NOCASE" : "id");
        try {
            while (c.moveToNext()) {
                AlbumInfo info = read(c);
                // dateTime is just the stored created_date text.
                info.setDateTime(info.getCreatedTime());
                // One extra query per album. Ordering by id DESC makes the first row the most
                // recently added video, which gives the cover.
                Cursor v = database.rawQuery("SELECT fl_thumbnail_location FROM " + VideoDatabase.TABLE + " WHERE fl_album_id = ? ORDER BY id DESC",
                        new String[]{String.valueOf(info.getAlbumId())});
                try {
                    // The row count is the album's video count; an album with no videos keeps no
                    // cover path.
                    info.setCount(v.getCount());
                    if (v.moveToFirst()) {
                        info.setCoverThumbnailPath(v.getString(0));
                    }
                } finally {
                    v.close();
                }
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Another name for getAlbumId: 0 when the user has no album with this name.
     */
    public int getAlbumIdByName(String name) {
        return getAlbumId(name);
    }

    /**
     * Another name for insertAlbum, returning the same row id.
     */
    public long addAlbum(AlbumInfo info) {
        return insertAlbum(info);
    }
}

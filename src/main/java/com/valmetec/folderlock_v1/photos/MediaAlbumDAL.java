/*
 * Shares the album table code of the older photo and video DALs: subclasses give the table, an
 * album factory and the owner email. query maps the id, name and location columns into new album
 * objects, and the lookups build on it. These methods never open the database themselves, so
 * callers must call OpenRead or OpenWrite first and close afterwards.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' access to one album table (the same rows the album screens show) for the
 * user that email() names; PhotoAlbumDAL and VideoAlbumDAL add their own names.
 */
public abstract class MediaAlbumDAL<A extends PhotoAlbum> extends MediaDatabase {
    /**
     * Set once by the subclass and used in every statement, so one instance only ever touches one
     * table.
     */
    private final String table;

    protected MediaAlbumDAL(Context context, String table) {
        super(context);
        this.table = table;
    }

    protected abstract A newAlbum();

    protected abstract String email();

    /**
     * Owner and date are stamped here and never taken from the album; returns the new row id, or
     * -1 on failure.
     */
    protected long addAlbum(A album) {
        ContentValues values = new ContentValues();
        values.put("album_name", album.getAlbumName());
        values.put("fl_album_location", album.getAlbumLocation());
        values.put("fl_email", email());
        values.put("created_date", now());
        return database.insert(table, null, values);
    }

    protected List<A> query(String where, String[] args) {
        List<A> list = new ArrayList<A>();
        // Only these three columns are read, and the reads below rely on this exact column order.
        Cursor c = database.query(table, new String[]{"id", "album_name", "fl_album_location"}, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                A album = newAlbum();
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

    public List<A> GetAlbums() {
        return query("fl_email = ?", new String[]{email()});
    }

    /** The album with this name, or null. */
    public A GetAlbum(String albumName) {
        List<A> list = query("album_name = ? AND fl_email = ?", new String[]{albumName, email()});
        // If several rows match, the one with the lowest id is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public A GetAlbumById(String id) {
        // There is no owner filter, so an id from any user matches.
        List<A> list = query("id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public String GetAlbumName(String id) {
        A album = GetAlbumById(id);
        // A missing id gives an empty string, not null.
        return album == null ? "" : album.getAlbumName();
    }

    /** The id of the album with this name, or 0 when there is none. */
    public int IfAlbumNameExistReturnId(String albumName) {
        A album = GetAlbum(albumName);
        return album == null ? 0 : album.getId();
    }

    public int GetLastAlbumId() {
        // The largest id over all users' rows, 0 when the table is empty.
        return maxId(table);
    }

    public void UpdateAlbumLocation(int id, String location) {
        ContentValues values = new ContentValues();
        values.put("fl_album_location", location);
        // The number of rows changed is discarded, so a missing id goes unnoticed.
        updateRow(table, values, id);
    }
}

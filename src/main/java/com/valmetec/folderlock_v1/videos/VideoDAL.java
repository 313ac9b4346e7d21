/*
 * Maps Video beans to and from the video table through the database handle inherited from
 * MediaDatabase. Every read goes through query, which selects a fixed column list in id order and
 * builds one Video per row; first then reduces a result to its earliest row or null. Writes either
 * insert a full row stamped with the current account and time, or update a few columns of one row
 * by id through updateRow. Nothing here checks that the album id given to a row exists.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.photos.MediaDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import albums.VideoDatabase;

/**
 * The older screens' access to the videos (tbl_videos, the same rows the video grid shows).
 */
public class VideoDAL extends MediaDatabase {
    public VideoDAL(Context context) {
        super(context);
    }

    public long AddVideos(Video video) {
        ContentValues values = new ContentValues();
        values.put("fl_video_name", video.getVideoName());
        values.put("fl_video_location", video.getFolderLockVideoLocation());
        values.put("fl_original_location", video.getOriginalVideoLocation());
        values.put("fl_thumbnail_location", video.getthumbnail_video_location());
        values.put("fl_album_id", video.getAlbumId());
        // Tags the row with the current account from AlbumDatabase. The reads below do not filter
        // by account.
        values.put("fl_email", AlbumDatabase.email());
        values.put("created_date", AlbumDatabase.now());
        // fl_file_size is left unset here and filled later by InsertFileSizeOneTime. The method
        // returns whatever insert gives back.
        return database.insert(VideoDatabase.TABLE, null, values);
    }

    private List<Video> query(String where, String[] args) {
        List<Video> list = new ArrayList<Video>();
        // The column order here is the index order read below, with id at 0 and fl_file_size at 6,
        // so adding or moving a column means changing both places. Sorting by id makes first
        // return the lowest id.
        Cursor c = database.query(VideoDatabase.TABLE, new String[]{"id", "fl_video_name", "fl_video_location",
                "fl_original_location", "fl_thumbnail_location", "fl_album_id", "fl_file_size"}, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                Video video = new Video();
                video.setId(c.getInt(0));
                video.setVideoName(c.getString(1));
                video.setFolderLockVideoLocation(c.getString(2));
                video.setOriginalVideoLocation(c.getString(3));
                video.setthumbnail_video_location(c.getString(4));
                video.setAlbumId(c.getInt(5));
                video.setsize(c.getLong(6));
                list.add(video);
            }
        } finally {
            // Closed in finally, so a failure while reading a row still releases the cursor.
            c.close();
        }
        return list;
    }

    private Video first(List<Video> list) {
        // Returns null when nothing matched, and callers must check for it.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Video> GetAllVideos() {
        return query(null, null);
    }

    public List<Video> GetVideos() {
        return GetAllVideos();
    }

    /** The videos of the album with this id. */
    public List<Video> GetVideosById(int albumId) {
        // Exact match on the album id. An id with no videos gives an empty list, not null.
        return query("fl_album_id = ?", new String[]{String.valueOf(albumId)});
    }

    public List<Video> GetVideoByAlbumId(int albumId) {
        return GetVideosById(albumId);
    }

    public Video GetVideo(String id) {
        // The id goes in as text through the arguments, so a non-numeric id simply finds nothing.
        return first(query("id = ?", new String[]{id}));
    }

    /** The video stored at this vault path, or null. */
    public Video GetVideoWithOldLocation(String location) {
        // When several rows share the path, the one with the lowest id is returned.
        return first(query("fl_video_location = ?", new String[]{location}));
    }

    public void DeleteVideoById(int id) {
        deleteRow(VideoDatabase.TABLE, id);
    }

    public void DeleteAllVideos() {
        // Removes every video row of every account and album, not only the current user's. Files
        // on disk are not touched here.
        database.delete(VideoDatabase.TABLE, null, null);
    }

    /**
     * Writes only the location and thumbnail columns; the name, album id and original location
     * stay as stored.
     */
    public void UpdateVideoLocationOnly(Video video) {
        ContentValues values = new ContentValues();
        values.put("fl_video_location", video.getFolderLockVideoLocation());
        values.put("fl_thumbnail_location", video.getthumbnail_video_location());
        updateRow(VideoDatabase.TABLE, values, video.getId());
    }

    public void UpdateVideosLocation(int id, String location, String thumbnailLocation) {
        ContentValues values = new ContentValues();
        values.put("fl_video_location", location);
        values.put("fl_thumbnail_location", thumbnailLocation);
        updateRow(VideoDatabase.TABLE, values, id);
    }

    /** Records the file's length for a row that has none yet. */
    public void InsertFileSizeOneTime(int id, File file) {
        ContentValues values = new ContentValues();
        // Nothing checks that the row has no size yet, so a second call overwrites it. File.length
        // gives 0 for a missing file, and that 0 is what gets stored.
        values.put("fl_file_size", file.length());
        updateRow(VideoDatabase.TABLE, values, id);
    }

    /** Whether a row already holds this vault path. */
    public boolean IsFileAlreadyExist(String location) {
        // Matches the exact stored string, so the same file under a path written differently is
        // not found.
        return hasRow(VideoDatabase.TABLE, "fl_video_location", location);
    }
}

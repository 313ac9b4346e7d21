/*
 * Maps GalleryVideo objects to rows of the videos table and back, using the database connection
 * inherited from MediaDatabase. Each public method first calls ensureOpen, then inserts, updates
 * or deletes, or reads through one shared query helper that builds the objects. New rows are
 * stamped with the current user's e-mail and creation time, and updates leave those two columns as
 * they were. Sorting is done in SQL, except size order, which comes from the files on disk.
 */
package albums;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.photos.MediaDatabase;
import com.valmetec.folderlock_v1.videos.AlbumDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Videos (tbl_videos). A GalleryVideo holds the file name in title, the vault path in filePath,
 * the original path in originalPath and the thumbnail path in thumbnailPath.
 */
public class VideoDatabase extends MediaDatabase {
	public static final String TABLE = "tbl_videos";

	public VideoDatabase(Context context) {
		super(context);
	}

	/**
	 * Shared by insert and update, so it holds only the columns a caller may change; the owner
	 * e-mail and date are added in addVideo alone.
	 */
	private ContentValues values(GalleryVideo video) {
		ContentValues values = new ContentValues();
		values.put("fl_video_name", video.getTitle());
		values.put("fl_video_location", video.getFilePath());
		values.put("fl_original_location", video.getOriginalPath());
		values.put("fl_thumbnail_location", video.getThumbnailPath());
		values.put("fl_album_id", video.getAlbumId());
		return values;
	}

	public long addVideo(GalleryVideo video) {
		ensureOpen();
		ContentValues values = values(video);
		values.put("fl_email", AlbumDatabase.email());
		values.put("created_date", AlbumDatabase.now());
		return database.insert(TABLE, null, values);
	}

	public int updateVideo(GalleryVideo video) {
		ensureOpen();
		return updateRow(TABLE, values(video), video.getId());
	}

	public void deleteVideo(int id) {
		ensureOpen();
		deleteRow(TABLE, id);
	}

	/**
	 * where and args go to SQLite as a selection with ? placeholders, and a null where returns
	 * every row. The cursor is closed in finally, even when getColumnIndexOrThrow throws for a
	 * missing column.
	 */
	private List<GalleryVideo> query(String where, String[] args, String order) {
		ensureOpen();
		List<GalleryVideo> list = new ArrayList<GalleryVideo>();
		Cursor c = database.query(TABLE, null, where, args, null, null, order);
		try {
			while (c.moveToNext()) {
				GalleryVideo video = new GalleryVideo();
				video.setId(c.getInt(c.getColumnIndexOrThrow("id")));
				video.setName(c.getString(c.getColumnIndexOrThrow("fl_video_name")));
				video.setFilePath(c.getString(c.getColumnIndexOrThrow("fl_video_location")));
				video.setOriginalPath(c.getString(c.getColumnIndexOrThrow("fl_original_location")));
				video.setThumbnailPath(c.getString(c.getColumnIndexOrThrow("fl_thumbnail_location")));
				video.setAlbumId(c.getInt(c.getColumnIndexOrThrow("fl_album_id")));
				video.setDateTime(c.getString(c.getColumnIndexOrThrow("created_date")));
				// Every loaded video starts unselected, whatever its state was in an earlier list.
				video.setSelected(false);
				list.add(video);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public List<GalleryVideo> getAllVideos() {
		return query(null, null, "id");
	}

	public List<GalleryVideo> getVideosByAlbumId(int albumId) {
		return query("fl_album_id = ?", new String[]{String.valueOf(albumId)}, "id");
	}

	public List<GalleryVideo> getAlbumVideos(int albumId) {
		return getVideosByAlbumId(albumId);
	}

	/** sortBy: 0 newest first, 1 by name, 2 by file size (largest first). */
	public List<GalleryVideo> getVideos(int albumId, int sortBy) {
		// Any sortBy other than 1, including 2 and unknown values, first reads the rows newest
		// first by id.
		List<GalleryVideo> list = query("fl_album_id = ?", new String[]{String.valueOf(albumId)},
				sortBy == 1 ? "fl_video_name COLLATE NOCASE" : "id DESC");
		if (sortBy == 2) {
			// Collections.sort is stable, so videos of equal size keep their newest-first order; a
			// missing file reads as length 0 and so goes last.
			Collections.sort(list, new Comparator<GalleryVideo>() {
				public int compare(GalleryVideo a, GalleryVideo b) {
					return Long.compare(new File(b.getFilePath()).length(), new File(a.getFilePath()).length());
				}
			});
		}
		return list;
	}

	/** Names of the current user's video albums other than albumId. */
	public List<String> getOtherAlbumFolders(int albumId) {
		ensureOpen();
		List<String> names = new ArrayList<String>();
		// The names come from the album table, not from the video rows, and are limited to albums
		// whose fl_email is the current user's.
		Cursor c = database.rawQuery("SELECT album_name FROM " + AlbumDatabase.TABLE + " WHERE id <> ? AND fl_email = ? ORDER BY id",
				new String[]{String.valueOf(albumId), AlbumDatabase.email()});
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return names;
	}

	public String[] getOtherAlbumNames(int albumId) {
		List<String> names = getOtherAlbumFolders(albumId);
		return names.toArray(new String[names.size()]);
	}

	public void closeDatabase() {
		close();
	}

	/** Whether a video row already holds this vault path. */
	public boolean videoExists(String path) {
		ensureOpen();
		return hasRow(TABLE, "fl_video_location", path);
	}
}

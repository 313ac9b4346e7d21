/*
 * Creates and renames video album records for the user in AppState.email through AlbumDatabase.
 * The album path is the root folder, then the videos folder, then the album name. Each call opens
 * its own connection and closes it in a finally block, and failures are only printed, so callers
 * get no sign of them.
 */
package albums;

import android.content.Context;

import app.AppState;
import app.FolderPaths;

import com.valmetec.folderlock_v1.videos.AlbumDatabase;

public class AlbumStore {
	/**
	 * Inserts only when recordExists reports no row for this email and name, so adding the same
	 * name twice leaves one record. The id stays at its default of 0.
	 */
	public void addAlbum(Context context, String albumName) {
		String sqlGetallAlbums = "SELECT * FROM tbl_video_albums where fl_email = '"
				+ escapeSql(AppState.email) + "' AND album_name ='" + escapeSql(albumName) + "'";
		AlbumInfo objAlbumInfo = new AlbumInfo();
		objAlbumInfo.setAlbumName(albumName);
		objAlbumInfo.setAlbumPath(FolderPaths.rootDir + FolderPaths.videosDir
				+ albumName);
		AlbumDatabase db = new AlbumDatabase(context);
		try {
			db.open();
			if (!db.recordExists(sqlGetallAlbums))
				db.insertAlbum(objAlbumInfo);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			db.close();
		}

	}

	public void updateAlbum(Context context, int albumID, String albumName) {

		AlbumInfo objAlbumInfo = new AlbumInfo();
		objAlbumInfo.setAlbumId(albumID);
		objAlbumInfo.setAlbumName(albumName);
		objAlbumInfo.setAlbumPath(FolderPaths.rootDir + FolderPaths.videosDir
				+ albumName);
		AlbumDatabase db = new AlbumDatabase(context);
		try {
			db.open();
			db.updateAlbum(objAlbumInfo);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			db.close();
		}

	}

	// Doubles single quotes so the value can sit inside a SQL string literal.
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text null. A name such as Bob's becomes Bob''s.
		return String.valueOf(value).replace("'", "''");
	}

}

/*
 * Stores audio playlists through AudioAlbumDatabase, each with a folder path built from
 * FolderPaths.rootDir, FolderPaths.audiosDir and its name. addAlbum and addFolderIfAbsent look the
 * name up before calling createAlbum, which inserts whatever it is given. renameAlbum rewrites the
 * name, the path and the tracks' paths in one open session. Every method opens and closes its own
 * connection.
 */
package audiolist;

import android.content.Context;

import app.FolderPaths;

import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;

/**
 * Adds and renames audio playlists; each playlist's path is FolderPaths.rootDir plus
 * FolderPaths.audiosDir plus its name.
 */
public class AlbumFileHelper {

	/**
	 * Inserts even when the name is already taken; errors are printed, and the connection is
	 * closed in every case.
	 */
	public void createAlbum(Context context, String albumName) {
		AudioPlaylist album = new AudioPlaylist();
		album.setName(albumName);
		album.setPath(FolderPaths.rootDir + FolderPaths.audiosDir + albumName);
		AudioAlbumDatabase db = new AudioAlbumDatabase(context);
		try {
			db.openWritable();
			db.addAlbum(album);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			db.close();
		}
	}

	/**
	 * Adds the playlist only when no playlist of that name exists, so the default playlist is
	 * stored once however often the default folders are created.
	 */
	public void addAlbum(Context context, String albumName) {
		AudioAlbumDatabase db = new AudioAlbumDatabase(context);
		boolean exists;
		try {
			db.openReadable();
			// An id of 0 is read as no playlist with that name.
			exists = db.getAlbumIdByName(albumName) != 0;
		} finally {
			db.close();
		}
		if (!exists) {
			createAlbum(context, albumName);
		}
	}

	public void addFolderIfAbsent(Context context, String albumName) {
		addAlbum(context, albumName);
	}

	public void renameAlbum(Context context, int albumId, String albumName) {
		AudioAlbumDatabase db = new AudioAlbumDatabase(context);
		try {
			db.openWritable();
			AudioPlaylist album = db.getAlbumById(albumId);
			// Read before the path changes, so the tracks can be moved from the old prefix to the
			// new one.
			String oldPath = album.getPath();
			album.setId(albumId);
			album.setName(albumName);
			album.setPath(FolderPaths.rootDir + FolderPaths.audiosDir + albumName);
			db.updateAlbum(album);
			if (oldPath != null) {
				// The tracks' stored paths follow the renamed folder.
				db.updateAlbumPath(albumId, oldPath, album.getPath());
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			db.close();
		}
	}
}

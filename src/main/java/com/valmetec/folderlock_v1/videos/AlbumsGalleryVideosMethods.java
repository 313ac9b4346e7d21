/*
 * Stores video album records through VideoAlbumDAL, deriving each album's location by appending a
 * name to the storage path and videos folder. Each method opens a write connection, performs one
 * insert or update, and closes the connection in finally; failures are printed rather than thrown.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

public class AlbumsGalleryVideosMethods {

	public void AddAlbumToDatabase(Context context, String name) {

		VideoAlbum AddAlbum = new VideoAlbum();
		AddAlbum.setAlbumName(name);
		// The parts are concatenated as-is, with no separator added here.
		AddAlbum.setAlbumLocation(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.VIDEOS + name);

		VideoAlbumDAL AlbumDAL = new VideoAlbumDAL(context);

		try {
			AlbumDAL.OpenWrite();

			AlbumDAL.AddVideoAlbum(AddAlbum);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			// Runs even when OpenWrite fails.
			AlbumDAL.close();

		}

	}

	public void UpdateAlbumInDatabase(Context context, int id, String name) {

		VideoAlbum UpateAlbum = new VideoAlbum();
		UpateAlbum.setId(id);
		UpateAlbum.setAlbumName(name);
		// The location is recomputed so it follows the new name.
		UpateAlbum.setAlbumLocation(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.VIDEOS + name);

		VideoAlbumDAL AlbumDAL = new VideoAlbumDAL(context);

		try {
			AlbumDAL.OpenWrite();

			AlbumDAL.UpdateAlbumName(UpateAlbum);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			AlbumDAL.close();
		}

	}

	// Update Album Path
	public void UpdateAlbumPath(VideoAlbum album, Context context,
			String foldername) {

		// This changes the caller's album object before the update is written.
		album.setAlbumLocation(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.VIDEOS + foldername);

		VideoAlbumDAL AlbumDAL = new VideoAlbumDAL(context);
		try {
			AlbumDAL.OpenWrite();

			AlbumDAL.UpdateAlbumLocation(album);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			AlbumDAL.close();
		}

	}

}

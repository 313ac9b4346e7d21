/*
 * Moves a photo album's recorded location to the photo folder with the given name and saves it
 * through the older DAL. The object is changed in memory first, then the row is written in its own
 * open and close.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

/**
 * Photo counterpart of videos.AlbumsGalleryVideosMethods: keeps a photo album's stored location in
 * step with its folder name.
 */
public class AlbumsGalleryPhotosMethods {

	// Update Album Path
	public void UpdateAlbumPath(PhotoAlbum album, Context context,
			String foldername) {
		// Plain concatenation, so any path separators must already be part of STORAGEPATH, PHOTOS
		// or foldername.
		album.setAlbumLocation(HiddenFileNames.STORAGEPATH
				+ HiddenFileNames.PHOTOS + foldername);
		PhotoAlbumDAL AlbumDAL = new PhotoAlbumDAL(context);
		try {
			AlbumDAL.OpenWrite();
			AlbumDAL.UpdateAlbumLocation(album.getId(), album.getAlbumLocation());
		} catch (Exception e) {
			// Errors are only printed; the in-memory location has already changed even if the
			// write failed, and close still runs.
			System.out.println(e.getMessage());
		} finally {
			AlbumDAL.close();
		}
	}
}

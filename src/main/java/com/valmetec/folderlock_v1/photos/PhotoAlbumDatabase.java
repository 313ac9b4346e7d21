/*
 * Keeps the Drive sync's class name while AlbumDatabase does all the work.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;

/**
 * The name the Drive sync uses for the photo album table; the work is done by AlbumDatabase.
 */
public class PhotoAlbumDatabase extends AlbumDatabase {
    public PhotoAlbumDatabase(Context context) {
        super(context);
    }
}

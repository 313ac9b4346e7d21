/*
 * Adds nothing to AlbumDatabase: the constructor only passes the context on, so both names reach
 * the same album table.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Context;

/**
 * The name StorageUtils and the cloud screens use for the video album table; the work is done by AlbumDatabase.
 */
public class VideoAlbumDatabase extends AlbumDatabase {
    public VideoAlbumDatabase(Context context) {
        super(context);
    }
}

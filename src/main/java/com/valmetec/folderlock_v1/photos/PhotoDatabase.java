/*
 * Adds nothing to PhotoDao: the constructor only hands the context on to it.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;

/**
 * The name StorageUtils uses for the photo table; the work is done by PhotoDao.
 */
public class PhotoDatabase extends PhotoDao {
    public PhotoDatabase(Context context) {
        super(context);
    }
}

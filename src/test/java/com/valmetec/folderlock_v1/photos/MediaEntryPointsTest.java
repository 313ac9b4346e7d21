/*
 * Checks that the older home's Photos and Videos buttons each start the matching album screen.
 * After each click, the test reads the class of the next started intent.
 */
package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.videos.VideosAlbumActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older home's buttons open the media screens (the home grid's tiles open them in the import tests). */
@RunWith(RobolectricTestRunner.class)
public class MediaEntryPointsTest extends MediaTestBase {

    /**
     * Each call removes the next started intent from the activity's queue, so it must follow the
     * click it checks. If nothing was started, getNextStartedActivity returns null and this
     * throws.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void oldHomeButtonsOpenPhotoAndVideoAlbums() throws Exception {
        FeaturesActivity old = AppStart.olderHome(AppStart.home());
        old.findViewById(R.id.btnPhotos).performClick();
        assertEquals(PhotosAlbumActivty.class.getName(), next(old));
        old.findViewById(R.id.btnVideos).performClick();
        assertEquals(VideosAlbumActivty.class.getName(), next(old));
    }
}

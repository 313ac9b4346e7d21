package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.gallery.GalleryActivity;
import com.valmetec.folderlock_v1.videos.VideosAlbumActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The home grid's Photos, Videos and Gallery tiles and the older home's buttons open the media screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaEntryPointsTest extends MediaTestBase {

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String tile(int position) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Method openTile = MainActivity.class.getDeclaredMethod("openTile", int.class);
        openTile.setAccessible(true);
        openTile.invoke(home, position);
        return next(home);
    }

    @Test
    public void homeTilesOpenPhotosVideosAndGallery() throws Exception {
        assertEquals(PhotosAlbumActivty.class.getName(), tile(0));
        assertEquals(VideosAlbumActivty.class.getName(), tile(1));
        assertEquals(GalleryActivity.class.getName(), tile(2));
    }

    @Test
    public void oldHomeButtonsOpenPhotoAndVideoAlbums() {
        FeaturesActivity old = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        old.findViewById(R.id.btnPhotos).performClick();
        assertEquals(PhotosAlbumActivty.class.getName(), next(old));
        old.findViewById(R.id.btnVideos).performClick();
        assertEquals(VideosAlbumActivty.class.getName(), next(old));
    }
}

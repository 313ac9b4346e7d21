package com.valmetec.folderlock_v1.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valmetec.folderlock_v1.photos.FakeMediaProvider;
import com.valmetec.folderlock_v1.photos.MediaTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import albums.AlbumItem;
import albums.GalleryVideo;
import albums.VideoDatabase;
import app.AppState;
import app.FolderPaths;

@RunWith(RobolectricTestRunner.class)
public class VideoImportTest extends MediaTestBase {

    @Test
    public void importFolderMakesAlbumAndHidesVideo() throws Exception {
        File source = write(new File(root, "Movies/Holiday/clip.mp4"), new byte[]{1, 2, 3, 4, 5, 6});
        FakeMediaProvider.rows.add(source.getPath());
        ImportAlbumsGalleryVideoActivity activity = Robolectric.buildActivity(ImportAlbumsGalleryVideoActivity.class).setup().get();
        assertEquals(1, activity.folders.size());

        ((AlbumItem) activity.folders.get(0)).setSelected(true);
        activity.fabOnImportClick(null);
        for (int i = 0; i < 100 && activity.importedCount == 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        File hidden = vault(FolderPaths.videosDir + "Holiday/clip#mp4");
        assertArrayEquals(new byte[]{4, 3, 2, 1, 5, 6}, Files.readAllBytes(hidden.toPath()));
        assertFalse(source.exists());
        assertEquals(source.getPath(), FakeMediaProvider.deleted.get(0));
        VideoDatabase db = new VideoDatabase(ctx());
        List<GalleryVideo> rows = db.getVideos(AppState.currentAlbumId, 0);
        db.close();
        assertEquals(1, rows.size());
        assertEquals("clip.mp4", rows.get(0).getTitle());
        assertEquals(hidden.getPath(), rows.get(0).getSize());
        assertEquals(source.getPath(), rows.get(0).getDescription());
    }

    @Test
    public void takenAlbumNameGetsNumberSuffix() throws Exception {
        vault(FolderPaths.videosDir + "Holiday").mkdirs();
        File source = write(new File(root, "Movies/Holiday/b.mp4"), new byte[]{1, 2, 3, 4});
        FakeMediaProvider.rows.add(source.getPath());
        ImportAlbumsGalleryVideoActivity activity = Robolectric.buildActivity(ImportAlbumsGalleryVideoActivity.class).setup().get();
        ((AlbumItem) activity.folders.get(0)).setSelected(true);

        activity.importSelectedItems();

        assertTrue(vault(FolderPaths.videosDir + "Holiday(1)/b#mp4").exists());
    }

    @Test
    public void freeUserLimitRule() throws Exception {
        File big = write(new File(root, "Movies/big.mp4"), new byte[100]);
        AppState.freeStorageLimit = 50;
        assertFalse(ImportAlbumsGalleryVideoActivity.withinFreeLimit(big.getPath()));
        AppState.freeStorageLimit = 500;
        assertTrue(ImportAlbumsGalleryVideoActivity.withinFreeLimit(big.getPath()));
        AppState.freeStorageLimit = 50;
        AppState.isPremium = true;
        assertTrue(ImportAlbumsGalleryVideoActivity.withinFreeLimit(big.getPath()));
    }
}

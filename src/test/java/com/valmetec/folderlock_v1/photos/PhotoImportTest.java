package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.albums.ImportItem;
import app.albums.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoImportTest extends MediaTestBase {

    private ImportAlbumsGalleryPhotoActivity openImport() throws InterruptedException {
        AppState.currentAlbumId = photoAlbum("My Photos");
        ImportAlbumsGalleryPhotoActivity activity = Robolectric.buildActivity(ImportAlbumsGalleryPhotoActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.folders.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private void importFirstFolder(ImportAlbumsGalleryPhotoActivity activity) throws InterruptedException {
        ((ImportItem) activity.folders.get(0)).setSelected(true);
        activity.fabOnImportClick(null);
        for (int i = 0; i < 100 && AppState.importRunning; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importFolderMakesAlbumAndHidesPhoto() throws Exception {
        File source = write(new File(root, "DCIM/Camera/IMG_1.jpg"), new byte[]{1, 2, 3, 4, 5, 6});
        FakeMediaProvider.rows.add(source.getPath());

        ImportAlbumsGalleryPhotoActivity activity = openImport();
        assertEquals(1, activity.folders.size());
        importFirstFolder(activity);

        File hidden = vault(FolderPaths.photosDir + "Camera/IMG_1#jpg");
        assertTrue("copied under the '#' name", hidden.exists());
        assertArrayEquals("header reversed", new byte[]{4, 3, 2, 1, 5, 6}, java.nio.file.Files.readAllBytes(hidden.toPath()));
        assertFalse("original removed", source.exists());
        assertEquals(source.getPath(), FakeMediaProvider.deleted.get(0));

        AlbumDatabase albums = new AlbumDatabase(ctx());
        int cameraId = albums.getAlbumByName("Camera").getId();
        albums.close();
        PhotoDao photos = new PhotoDao(ctx());
        List<MediaItem> rows = photos.getPhotosByAlbumId(cameraId);
        photos.close();
        assertEquals(1, rows.size());
        assertEquals(hidden.getPath(), rows.get(0).getPath());
        assertEquals(source.getPath(), rows.get(0).getFolder());
    }

    @Test
    public void freeUserOverTheLimitImportsNothing() throws Exception {
        AppState.freeStorageLimit = 3;
        File source = write(new File(root, "DCIM/Camera/IMG_2.jpg"), new byte[]{1, 2, 3, 4, 5, 6});
        FakeMediaProvider.rows.add(source.getPath());

        importFirstFolder(openImport());

        assertTrue(source.exists());
        assertFalse(vault(FolderPaths.photosDir + "Camera/IMG_2#jpg").exists());
    }
}

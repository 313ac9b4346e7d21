package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.valmetec.folderlock_v1.FullScreenViewActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.albums.AlbumManager;
import app.albums.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest extends MediaTestBase {

    /** Hides a device photo into the album the way the import does; returns the vault path. */
    private String hide(int albumId, String album, String name, byte[] bytes) throws Exception {
        File source = write(new File(root, "DCIM/" + name), bytes);
        String dest = StorageUtils.copyFileAppend(ctx(), source, vault(FolderPaths.photosDir + album));
        StorageUtils.reverseFileHeaderCopy(new File(dest));
        new AlbumManager().addPhoto(ctx(), albumId, name, dest, source.getPath());
        return dest;
    }

    private Photos_Gallery_Actitvity openAlbum(int albumId) {
        AppState.currentAlbumId = albumId;
        return Robolectric.buildActivity(Photos_Gallery_Actitvity.class).setup().get();
    }

    private int photoCount(int albumId) {
        PhotoDao db = new PhotoDao(ctx());
        try {
            return db.getPhotosByAlbumId(albumId).size();
        } finally {
            db.close();
        }
    }

    @Test
    public void gridShowsAlbumAndOpensPhotoFullScreen() throws Exception {
        int id = photoAlbum("Family");
        hide(id, "Family", "a.jpg", new byte[]{1, 2, 3, 4, 5});
        hide(id, "Family", "b.jpg", new byte[]{6, 7, 8, 9, 10});
        Photos_Gallery_Actitvity gallery = openAlbum(id);
        assertEquals(2, gallery.gridView.getAdapter().getCount());
        assertFalse("the empty-album text stays hidden", gallery.findViewById(R.id.lbl_photo_video_empty).isShown());

        gallery.gridView.performItemClick(null, 1, 1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("IMAGE_POSITION", -1));

        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void thumbnailsOfHiddenPhotosAreReadWithTheirHeaderTurnedBack() throws Exception {
        int id = photoAlbum("Family");
        String hidden = hide(id, "Family", "t.jpg", new byte[]{1, 2, 3, 4, 5, 6});
        java.io.InputStream in = new app.albums.VaultImageDownloader(ctx()).getStream("file:///" + hidden, null);
        byte[] read = new byte[6];
        assertEquals(6, in.read(read));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, read);
    }

    @Test
    public void unhideRestoresNameAndHeader() throws Exception {
        int id = photoAlbum("Family");
        String hidden = hide(id, "Family", "c.jpg", new byte[]{1, 2, 3, 4, 5, 6});
        assertTrue(hidden.endsWith("/c#jpg"));
        assertArrayEquals(new byte[]{4, 3, 2, 1, 5, 6}, Files.readAllBytes(new File(hidden).toPath()));

        Photos_Gallery_Actitvity gallery = openAlbum(id);
        gallery.startSelection(0);
        assertEquals(1, gallery.unhideSelected());

        // From the scoped-storage SDK on, files come back to "FolderLock Unhide Files".
        File restored = new File(Environment.getExternalStorageDirectory(), "FolderLock Unhide Files/c.jpg");
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, Files.readAllBytes(restored.toPath()));
        assertFalse(new File(hidden).exists());
        assertEquals(0, photoCount(id));
    }

    @Test
    public void moveAndDeleteSelectedPhotos() throws Exception {
        int family = photoAlbum("Family");
        int friends = photoAlbum("Friends");
        hide(family, "Family", "d.jpg", new byte[]{1, 2, 3, 4});
        hide(family, "Family", "e.jpg", new byte[]{1, 2, 3, 4});
        Photos_Gallery_Actitvity gallery = openAlbum(family);

        gallery.startSelection(0);
        AlbumDatabase albums = new AlbumDatabase(ctx());
        assertEquals(1, gallery.moveSelected(albums.getAlbumById(friends)));
        albums.close();
        PhotoDao db = new PhotoDao(ctx());
        MediaItem moved = db.getPhotosByAlbumId(friends).get(0);
        db.close();
        assertTrue(new File(moved.getPath()).exists());
        assertTrue(moved.getPath().startsWith(vault(FolderPaths.photosDir + "Friends/").getPath()));

        gallery.endSelection();
        gallery.startSelection(0);
        String left = ((MediaItem) gallery.photoItems.get(0)).getPath();
        assertEquals(1, gallery.deleteSelected());
        assertFalse(new File(left).exists());
        assertEquals(0, photoCount(family));
    }

    @Test
    public void longPressStartsEditModeAndSelectAllToggles() throws Exception {
        int id = photoAlbum("Family");
        hide(id, "Family", "f.jpg", new byte[]{1, 2, 3, 4});
        hide(id, "Family", "g.jpg", new byte[]{1, 2, 3, 4});
        Photos_Gallery_Actitvity gallery = openAlbum(id);

        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        assertTrue(gallery.selectionMode);
        assertEquals(1, gallery.selectedPhotos().size());

        gallery.toggleSelectAll();
        assertEquals(2, gallery.selectedPhotos().size());
        gallery.toggleSelectAll();
        assertEquals(0, gallery.selectedPhotos().size());
    }
}

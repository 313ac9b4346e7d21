/*
 * Robolectric tests that drive the photo vault screens: importing device photos from the gallery
 * into albums, the album grid and full-screen viewer, reading hidden thumbnails, unhiding, moving,
 * deleting and selecting. The helpers build state directly. hide copies a device file into an
 * album's vault folder, turns its header and records the row. openAlbum sets the global
 * AppState.currentAlbumId before building the screen, so that global must be set first.
 * importPhotos runs the import screen end to end, and albumNames and photoCount read the databases
 * back for the assertions.
 */
package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.FullScreenViewActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.albums.AlbumInfo;
import app.albums.AlbumManager;
import app.albums.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest extends MediaTestBase {

    /** Hides a device photo into the album the way the import does; returns the vault path. */
    private String hide(int albumId, String album, String name, byte[] bytes) throws Exception {
        // The source sits under root/DCIM so that its device path can be stored as the row's
        // original path; unlike a real import, it is left on the device.
        File source = write(new File(root, "DCIM/" + name), bytes);
        // copyFileAppend returns the destination path inside the album's vault folder; the unhide
        // test later checks that "c.jpg" lands as a name ending in "/c#jpg".
        String dest = StorageUtils.copyFileAppend(ctx(), source, vault(FolderPaths.photosDir + album));
        // The header is turned on the vault copy only after the copy is made, so the on-disk bytes
        // match hidden(...) in the assertions below while the device source keeps its plain bytes.
        StorageUtils.reverseFileHeaderCopy(new File(dest));
        // Without this row the album screen and photoCount would not see the file, even though it
        // exists in the vault.
        new AlbumManager().addPhoto(ctx(), albumId, name, dest, source.getPath());
        return dest;
    }

    private Photos_Gallery_Actitvity openAlbum(int albumId) {
        // Must precede buildActivity, because the screen is built for whatever album id the global
        // holds at that moment; setup() runs the create, start and resume lifecycle.
        AppState.currentAlbumId = albumId;
        return Robolectric.buildActivity(Photos_Gallery_Actitvity.class).setup().get();
    }

    private int albumId(String name) {
        AlbumDatabase db = new AlbumDatabase(ctx());
        // The database is closed in finally even when getAlbumId throws.
        try {
            return db.getAlbumId(name);
        } finally {
            db.close();
        }
    }

    private int photoCount(int albumId) {
        PhotoDao db = new PhotoDao(ctx());
        try {
            return db.getPhotosByAlbumId(albumId).size();
        } finally {
            db.close();
        }
    }

    /**
     * On the import screen: opens the device's first photo folder, taps its photos at these places
     * and imports them, into this album of the chooser when it asks for one.
     */
    private void importPhotos(final ImportAlbumsGalleryPhotoActivity importer, String album, int... places) throws Exception {
        // The folder list only has an adapter once the screen has loaded its folders, so clicking
        // row 0 earlier would have nothing to click.
        AppStart.waitFor(() -> importer.folderListView.getAdapter() != null);
        // Opens the first folder; in the first test every row is under DCIM/Camera, so this is the
        // Camera folder.
        importer.folderListView.performItemClick(null, 0, 0);
        // Waits until the grid holds at least one photo, so the places below refer to loaded
        // thumbnails.
        AppStart.waitFor(() -> importer.photoGrid.getAdapter() != null && importer.photoGrid.getAdapter().getCount() > 0);
        // getChildAt returns views only after a layout pass, so without this the tag lookup below
        // would fail on a null child.
        AppStart.layout(importer.photoGrid);
        // Each grid child keeps its thumbnail view as a tag under R.id.thumbImage; clicking that
        // view selects the photo at the given place.
        for (int place : places) {
            ((View) importer.photoGrid.getChildAt(place).getTag(R.id.thumbImage)).performClick();
        }
        // The lock button starts the import; when the screen was opened from the main gallery, it
        // asks for a target album in a dialog.
        importer.findViewById(R.id.btn_Lock_Album).performClick();
        // A null album means the importer was opened from an album's own menu, where no chooser
        // dialog is expected.
        if (album != null) {
            ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListViewfolderslist);
            // Assumes the chooser lists albums in the order getAlbums(0) returns, so the name's
            // index picks its row; a missing name gives -1.
            chooser.performItemClick(null, albumNames().indexOf(album), 0);
        }
        // Returns only once the importer has finished, so the following AppStart.next sees the
        // screen it started.
        AppStart.waitFor(importer::isFinishing);
    }

    private List<String> albumNames() {
        // Unlike the other helpers, the close here is not in a finally block.
        AlbumDatabase db = new AlbumDatabase(ctx());
        List<String> names = new ArrayList<String>();
        for (AlbumInfo info : db.getAlbums(0)) {
            names.add(info.getName());
        }
        db.close();
        return names;
    }

    private int galleryCount(GalleryActivity gallery) {
        return ((GridView) gallery.findViewById(R.id.customGalleryGrid)).getAdapter().getCount();
    }

    /**
     * The albums "Friends", "Family" and "Private Photos" are never created here; they must
     * already exist once home is open, or indexOf yields -1. Counts trace as Friends 2, then
     * Family 1, then Private Photos 1, and the gallery ends at 2 + 1 + 1 = 4.
     */
    @Test
    public void galleryImportsGoToTheChosenAlbumAndBackToTheGalleryAlbumImportsBackToTheAlbum() throws Exception {
        for (String name : new String[]{"IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg", "IMG_4.jpg"}) {
            // Each path added to FakeMediaProvider.rows is a device photo the import screen will
            // list.
            FakeMediaProvider.rows.add(write(new File(root, "DCIM/Camera/" + name), media(1)).getPath());
        }
        MainActivity home = AppStart.home();
        // Tile 2 of home opens the main gallery, whose import asks for a target album.
        GalleryActivity gallery = AppStart.tile(home, 2, GalleryActivity.class);
        gallery.findViewById(R.id.btn_impGallery).performClick();
        ImportAlbumsGalleryPhotoActivity importer = AppStart.next(gallery, ImportAlbumsGalleryPhotoActivity.class);
        importPhotos(importer, "Friends", 0, 1);
        // The gallery reopened after the import shows the two photos just put into Friends.
        assertEquals(2, galleryCount(AppStart.next(importer, GalleryActivity.class)));
        assertEquals(2, photoCount(albumId("Friends")));

        PhotosAlbumActivty photos = AppStart.tile(home, 0, PhotosAlbumActivty.class);
        AppStart.layout(photos.albumList);
        // Opens the edit menu of the Family row, located by its index in the album list.
        photos.albumList.getChildAt(albumNames().indexOf("Family")).findViewById(R.id.iv_EditOptions).performClick();
        // The edit options appear in a PopupWindow, fetched from the application's shadow as the
        // latest one shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_ImportFromGallery).performClick();
        importer = AppStart.next(photos, ImportAlbumsGalleryPhotoActivity.class);
        importPhotos(importer, null, 0);
        // Importing from an album's menu returns to that album's grid, with its single new photo.
        assertEquals(1, AppStart.next(importer, Photos_Gallery_Actitvity.class).gridView.getAdapter().getCount());
        // It also leaves the global current album pointing at Family.
        assertEquals(albumId("Family"), AppState.currentAlbumId);

        gallery = AppStart.tile(home, 2, GalleryActivity.class);
        gallery.findViewById(R.id.btn_impGallery).performClick();
        importer = AppStart.next(gallery, ImportAlbumsGalleryPhotoActivity.class);
        importPhotos(importer, "Private Photos", 0);
        // Four is the running total of photos hidden across all albums: 2 in Friends, 1 in Family
        // and 1 here.
        assertEquals(4, galleryCount(AppStart.next(importer, GalleryActivity.class)));
        assertEquals(1, photoCount(albumId("Private Photos")));
    }

    @Test
    public void gridShowsAlbumAndOpensPhotoFullScreen() throws Exception {
        int id = photoAlbum("Family");
        hide(id, "Family", "a.jpg", media(1));
        hide(id, "Family", "b.jpg", media(6));
        Photos_Gallery_Actitvity gallery = openAlbum(id);
        assertEquals(2, gallery.gridView.getAdapter().getCount());
        // isShown is false because the label is not visible when the album has photos.
        assertFalse("the empty-album text stays hidden", gallery.findViewById(R.id.lbl_photo_video_empty).isShown());

        // Taps position 1 (the second photo), with a null view and id 1.
        gallery.gridView.performItemClick(null, 1, 1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the "IMAGE_POSITION" extra, with -1 as the default should
        // it be absent.
        assertEquals(1, started.getIntExtra("IMAGE_POSITION", -1));

        // The viewer is built from the captured intent, so it receives the same extras and opens
        // on page 1 of 2.
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Paging back to 0 shows the pager accepts moves within the album's two pages.
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void thumbnailsOfHiddenPhotosAreReadWithTheirHeaderTurnedBack() throws Exception {
        int id = photoAlbum("Family");
        String hidden = hide(id, "Family", "t.jpg", media(1));
        java.io.InputStream in = new app.albums.VaultImageDownloader(ctx()).getStream("file:///" + hidden, null);
        byte[] read = new byte[media(1).length];
        // A single read is expected to fill the whole buffer; a shorter read fails on the count.
        assertEquals(read.length, in.read(read));
        assertArrayEquals(media(1), read);
    }

    @Test
    public void unhideRestoresNameAndHeader() throws Exception {
        int id = photoAlbum("Family");
        String hidden = hide(id, "Family", "c.jpg", media(1));
        // The vault name replaces the extension's dot with '#', so "c.jpg" becomes "c#jpg".
        assertTrue(hidden.endsWith("/c#jpg"));
        assertArrayEquals(hidden(media(1)), Files.readAllBytes(new File(hidden).toPath()));

        Photos_Gallery_Actitvity gallery = openAlbum(id);
        // Selects the photo at grid position 0 before acting on the selection.
        gallery.startSelection(0);
        // unhideSelected returns how many photos it restored: 1 here.
        assertEquals(1, gallery.unhideSelected());

        // From the scoped-storage SDK on, files come back to "FolderLock Unhide Files".
        File restored = new File(Environment.getExternalStorageDirectory(), "FolderLock Unhide Files/c.jpg");
        // The restored file has the plain bytes again and the original name "c.jpg".
        assertArrayEquals(media(1), Files.readAllBytes(restored.toPath()));
        // Unhiding removes both the vault file and the album row, checked by the next two
        // assertions.
        assertFalse(new File(hidden).exists());
        assertEquals(0, photoCount(id));
    }

    @Test
    public void moveAndDeleteSelectedPhotos() throws Exception {
        // Family starts with two photos; one is moved and one deleted, so its count goes 2, then
        // 1, then 0.
        int family = photoAlbum("Family");
        int friends = photoAlbum("Friends");
        hide(family, "Family", "d.jpg", media(1));
        hide(family, "Family", "e.jpg", media(1));
        Photos_Gallery_Actitvity gallery = openAlbum(family);

        gallery.startSelection(0);
        AlbumDatabase albums = new AlbumDatabase(ctx());
        // moveSelected takes the target AlbumInfo and returns the count moved, 1 here.
        assertEquals(1, gallery.moveSelected(albums.getAlbumById(friends)));
        albums.close();
        PhotoDao db = new PhotoDao(ctx());
        MediaItem moved = db.getPhotosByAlbumId(friends).get(0);
        db.close();
        assertTrue(new File(moved.getPath()).exists());
        // The moved file must now live under the Friends vault folder, not just have its row
        // reassigned.
        assertTrue(moved.getPath().startsWith(vault(FolderPaths.photosDir + "Friends/").getPath()));

        // Ending and restarting selection clears the moved photo's selection, so index 0 now picks
        // the photo still in Family.
        gallery.endSelection();
        gallery.startSelection(0);
        // The path is read before the delete, so the test can afterwards check that the file is
        // gone.
        String left = ((MediaItem) gallery.photoItems.get(0)).getPath();
        assertEquals(1, gallery.deleteSelected());
        assertFalse(new File(left).exists());
        assertEquals(0, photoCount(family));
    }

    @Test
    public void longPressStartsEditModeAndSelectAllToggles() throws Exception {
        int id = photoAlbum("Family");
        hide(id, "Family", "f.jpg", media(1));
        hide(id, "Family", "g.jpg", media(1));
        Photos_Gallery_Actitvity gallery = openAlbum(id);

        // Invokes the long-press listener directly at position 0, which enters edit mode with that
        // photo selected.
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        assertTrue(gallery.selectionMode);
        assertEquals(1, gallery.selectedPhotos().size());

        // With one of two selected, the first toggle selects both and the second clears them all,
        // giving 2 and then 0.
        gallery.toggleSelectAll();
        assertEquals(2, gallery.selectedPhotos().size());
        gallery.toggleSelectAll();
        assertEquals(0, gallery.selectedPhotos().size());
    }
}

/*
 * Robolectric tests that drive video import the way a user would, then check the vault, the video
 * database and the fake MediaStore. Each test writes clip files under root and adds their paths to
 * the static FakeMediaProvider.rows, which the import screen's folder list is built from. The
 * screen is reached by clicking through from home via AppStart, or built directly. Import through
 * fabOnImportClick finishes in the background, so those tests wait for a toast before asserting.
 * The tests share FakeMediaProvider's static rows and deleted lists, and AppState.currentAlbumId.
 */
package com.valmetec.folderlock_v1.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.FakeMediaProvider;
import com.valmetec.folderlock_v1.photos.MediaTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import albums.AlbumItem;
import albums.GalleryVideo;
import albums.VideoDatabase;
import app.AppState;
import app.FolderPaths;

@RunWith(RobolectricTestRunner.class)
public class VideoImportTest extends MediaTestBase {

    /** From the start, a free user imports the two videos of a device folder through an album's import button. */
    @Test
    public void aFreeUserImportsTwoVideosFromTheStart() throws Exception {
        File[] sources = {write(new File(root, "Movies/Holiday/clip.mp4"), media(1)),
                write(new File(root, "Movies/Holiday/dive.mp4"), media(20))};
        for (File source : sources)
            FakeMediaProvider.rows.add(source.getPath());
        // Opens the albums screen from home tile 1 and runs layout, so that getChildAt(0) has a
        // row view to click.
        VideosAlbumActivty albums = AppStart.tile(AppStart.home(), 1, VideosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Videos_Gallery_Actitvity album = AppStart.next(albums, Videos_Gallery_Actitvity.class);
        album.findViewById(R.id.btn_impGallery).performClick();
        ImportAlbumsGalleryVideoActivity activity = AppStart.next(album, ImportAlbumsGalleryVideoActivity.class);
        assertEquals(1, activity.folders.size());

        ((AlbumItem) activity.folders.get(0)).setSelected(true);
        // Import runs off the test's thread, so the next line polls until the success toast with
        // the count 2 appears instead of asserting at once.
        activity.fabOnImportClick(null);
        AppStart.waitFor(() -> "2 video(s) imported successfully".equals(ShadowToast.getTextOfLatestToast()));
        VideoDatabase db = new VideoDatabase(ctx());
        // Reads the rows of the album the import went into, whose id AppState.currentAlbumId holds
        // after the album was opened.
        List<GalleryVideo> rows = db.getVideos(AppState.currentAlbumId, 0);
        db.close();
        assertEquals(2, rows.size());
        for (File source : sources) {
            // A hidden copy lies under the vault's videos dir in a folder named after the source
            // folder, with ".mp4" turned into "#mp4": Movies/Holiday/clip.mp4 becomes videosDir +
            // "Holiday/clip#mp4".
            File hidden = vault(FolderPaths.videosDir + "Holiday/" + source.getName().replace(".mp4", "#mp4"));
            assertEquals(media(1).length, hidden.length());
            // The original must be gone from disk, and its MediaStore row deleted through the
            // provider.
            assertFalse(source.exists());
            assertTrue(FakeMediaProvider.deleted.contains(source.getPath()));
            // The order of the database rows is not fixed, so the row is picked by title: if row 0
            // is dive.mp4, clip.mp4's row is row 1.
            GalleryVideo row = rows.get(rows.get(0).getTitle().equals(source.getName()) ? 0 : 1);
            assertEquals(hidden.getPath(), row.getFilePath());
            assertEquals(source.getPath(), row.getOriginalPath());
        }
    }

    @Test
    public void takenAlbumNameGetsNumberSuffix() throws Exception {
        // A vault folder named Holiday already exists, so importing the device folder Holiday must
        // pick the next free name, Holiday(1).
        vault(FolderPaths.videosDir + "Holiday").mkdirs();
        File source = write(new File(root, "Movies/Holiday/b.mp4"), media(1));
        FakeMediaProvider.rows.add(source.getPath());
        ImportAlbumsGalleryVideoActivity activity = Robolectric.buildActivity(ImportAlbumsGalleryVideoActivity.class).setup().get();
        ((AlbumItem) activity.folders.get(0)).setSelected(true);

        // The assertion follows without any wait, so this test relies on importSelectedItems
        // having written the file when it returns.
        activity.importSelectedItems();

        assertTrue(vault(FolderPaths.videosDir + "Holiday(1)/b#mp4").exists());
    }

    /** The device's MediaStore refusing to delete another app's video, as newer Android versions do. */
    public static class RefusingMediaProvider extends FakeMediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reads args[0], so it expects a delete that passes the file path as its first
            // selection argument.
            throw new SecurityException("not the owner of " + args[0]);
        }
    }

    /** From the start, a video whose MediaStore row the device keeps is hidden, and the toast says its original stays. */
    @Test
    public void anOriginalTheDeviceKeepsIsReported() throws Exception {
        File source = write(new File(root, "Movies/Holiday/clip.mp4"), media(1));
        FakeMediaProvider.rows.add(source.getPath());
        // Registers the refusing provider for the "media" authority, so that this test's deletes
        // throw.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, "media");
        ImportAlbumsGalleryVideoActivity activity = importScreen();
        ((AlbumItem) activity.folders.get(0)).setSelected(true);

        // The toast count is taken first, so that the wait below only ends on a toast shown by
        // this import.
        int toasts = ShadowToast.shownToastCount();
        activity.fabOnImportClick(null);
        AppStart.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // The file is still hidden in the vault, and the toast counts both the imported videos and
        // the originals left on the device.
        assertEquals("1 video(s) imported, but 1 original(s) could not be removed from the device", ShadowToast.getTextOfLatestToast());
        assertTrue(vault(FolderPaths.videosDir + "Holiday/clip#mp4").exists());
    }

    /** From the start, the import screen that My Videos' import button opens. */
    private ImportAlbumsGalleryVideoActivity importScreen() {
        VideosAlbumActivty albums = AppStart.tile(AppStart.home(), 1, VideosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Videos_Gallery_Actitvity album = AppStart.next(albums, Videos_Gallery_Actitvity.class);
        album.findViewById(R.id.btn_impGallery).performClick();
        return AppStart.next(album, ImportAlbumsGalleryVideoActivity.class);
    }

    /** The import screen's list of the forty device folders, laid out. */
    private ImportAlbumsGalleryVideoActivity fortyFolders() throws Exception {
        // Forty folders, F0 to F39, each with one a.mp4. That is more rows than the list shows at
        // once, so scrolling makes the list reuse row views for other folders.
        for (int i = 0; i < 40; i++)
            FakeMediaProvider.rows.add(write(new File(root, "Movies/F" + i + "/a.mp4"), media(i)).getPath());
        ImportAlbumsGalleryVideoActivity activity = importScreen();
        AppStart.layout(activity.folderListView);
        return activity;
    }

    /** A folder ticked and then scrolled out of sight leaves no tick on the rows that now show other folders. */
    @Test
    public void aTickScrolledOutOfSightStaysWithItsFolder() throws Exception {
        ListView list = fortyFolders().folderListView;
        ((CheckBox) list.getChildAt(0).getTag(R.id.cb_import_album_item)).performClick();
        // Scrolls 800 pixels so the ticked first row leaves the screen and its view can be rebound
        // to another folder, whose box must then show no tick.
        list.scrollListBy(800);
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse("row of folder " + (list.getFirstVisiblePosition() + i),
                    ((CheckBox) list.getChildAt(i).getTag(R.id.cb_import_album_item)).isChecked());
    }

    /** A folder ticked before the list is scrolled a little, so that a new row comes in, is still imported. */
    @Test
    public void aFolderTickedBeforeAScrollIsImported() throws Exception {
        ImportAlbumsGalleryVideoActivity activity = fortyFolders();
        ListView list = activity.folderListView;
        ((CheckBox) list.getChildAt(0).getTag(R.id.cb_import_album_item)).performClick();
        // A 40 pixel scroll binds a newly visible row while the first row is still ticked; the
        // tick must survive that rebinding and still be imported.
        list.scrollListBy(40);
        int toasts = ShadowToast.shownToastCount();
        activity.fabOnImportClick(null);
        AppStart.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The ticked folder is the first entry of activity.folders, so its vault folder name is
        // read from that entry's path, not assumed.
        String folder = new File(((AlbumItem) activity.folders.get(0)).getPath()).getName();
        assertTrue(vault(FolderPaths.videosDir + folder + "/a#mp4").exists());
    }

    /** All sixty videos of a folder picked, one unpicked, then the grid scrolled: the count stays at the 59 picked. */
    @Test
    public void scrollingAfterUnpickingOneKeepsTheCount() throws Exception {
        // Sixty videos in one folder, more than the grid shows at once, so scrolling rebinds
        // cells.
        for (int i = 0; i < 60; i++)
            FakeMediaProvider.rows.add(write(new File(root, "Movies/Trip/v" + i + ".mp4"), media(i)).getPath());
        ImportAlbumsGalleryVideoActivity activity = importScreen();
        // Clicking folder 0 opens its video grid, and select all then picks all 60.
        shadowOf(activity.folderListView).performItemClick(0);
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        AppStart.layout(activity.videoGrid);
        ((View) activity.videoGrid.getChildAt(0).getTag(R.id.thumbImage)).performClick();
        // After the first cell is unpicked, the scroll rebinds cells; the title must stay 60 − 1 =
        // 59.
        activity.videoGrid.scrollListBy(100);
        assertEquals("59", activity.selectionTitle);
    }
}

package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.videos.VideoImportTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.albums.ImportItem;
import app.albums.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoImportTest extends MediaTestBase {

    /** Opens the import screen from the album's import button and imports the device folder of the name given. */
    private ImportAlbumsGalleryPhotoActivity importFolder(Photos_Gallery_Actitvity album, String name) throws Exception {
        album.findViewById(R.id.btn_impGallery).performClick();
        ImportAlbumsGalleryPhotoActivity activity = AppStart.next(album, ImportAlbumsGalleryPhotoActivity.class);
        AppStart.waitFor(() -> activity.folderListView.getAdapter() != null);
        for (Object folder : activity.folders)
            ((ImportItem) folder).setSelected(((ImportItem) folder).getFilePath().endsWith("/" + name));
        activity.fabOnImportClick(null);
        AppStart.waitFor(() -> !AppState.importRunning);
        return activity;
    }

    /**
     * From the start, a free user imports the two photos of the camera folder through My Photos' import button:
     * each is hidden in the album of its folder, header reversed, and leaves the device; a folder whose photo does
     * not fit in the free quota that is left is refused with the code's message and stays on the device.
     */
    @Test
    public void aFreeUserImportsTwoPhotosAndAPhotoPastTheQuotaIsRefused() throws Exception {
        File one = write(new File(root, "DCIM/Camera/IMG_1.jpg"), media(1));
        File two = write(new File(root, "DCIM/Camera/IMG_2.jpg"), media(20));
        File big = new File(root, "DCIM/Big/big.jpg");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(AppState.FREE_QUOTA);
        }
        FakeMediaProvider.rows.add(one.getPath());
        FakeMediaProvider.rows.add(two.getPath());
        FakeMediaProvider.rows.add(big.getPath());

        PhotosAlbumActivty albums = AppStart.tile(AppStart.home(), 0, PhotosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Photos_Gallery_Actitvity myPhotos = AppStart.next(albums, Photos_Gallery_Actitvity.class);
        importFolder(myPhotos, "Camera");
        assertEquals("2 photo(s) imported successfully", ShadowToast.getTextOfLatestToast());
        importFolder(myPhotos, "Big");

        assertEquals("Free user limit exceeded", ShadowToast.getTextOfLatestToast());
        assertTrue(big.exists());
        assertFalse(vault(FolderPaths.photosDir + "Big").exists());
        AlbumDatabase albumRows = new AlbumDatabase(ctx());
        int cameraId = albumRows.getAlbumByName("Camera").getId();
        albumRows.close();
        PhotoDao photos = new PhotoDao(ctx());
        List<MediaItem> rows = photos.getPhotosByAlbumId(cameraId);
        photos.close();
        assertEquals(2, rows.size());
        File[] sources = {one, two};
        byte[][] hiddenBytes = {hidden(media(1)), hidden(media(20))};
        for (int i = 0; i < 2; i++) {
            File hidden = vault(FolderPaths.photosDir + "Camera/" + sources[i].getName().replace(".jpg", "#jpg"));
            assertArrayEquals("header reversed", hiddenBytes[i], java.nio.file.Files.readAllBytes(hidden.toPath()));
            assertFalse("original removed", sources[i].exists());
            assertTrue(FakeMediaProvider.deleted.contains(sources[i].getPath()));
            MediaItem row = rows.get(rows.get(0).getOriginalPath().equals(sources[i].getPath()) ? 0 : 1);
            assertEquals(hidden.getPath(), row.getPath());
            assertEquals(sources[i].getPath(), row.getOriginalPath());
        }
    }

    /** From the start, a photo whose MediaStore row the device keeps is hidden, and the toast says its original stays. */
    @Test
    public void anOriginalTheDeviceKeepsIsReported() throws Exception {
        File source = write(new File(root, "DCIM/Camera/IMG_1.jpg"), media(1));
        FakeMediaProvider.rows.add(source.getPath());
        Robolectric.setupContentProvider(VideoImportTest.RefusingMediaProvider.class, "media");
        PhotosAlbumActivty albums = AppStart.tile(AppStart.home(), 0, PhotosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        importFolder(AppStart.next(albums, Photos_Gallery_Actitvity.class), "Camera");

        assertEquals("1 photo(s) imported, but 1 original(s) could not be removed from the device", ShadowToast.getTextOfLatestToast());
        assertTrue(vault(FolderPaths.photosDir + "Camera/IMG_1#jpg").exists());
    }

    /** From My Photos' import button, the import screen's list of the forty device folders, laid out. */
    private ImportAlbumsGalleryPhotoActivity fortyFolders() throws Exception {
        for (int i = 0; i < 40; i++)
            FakeMediaProvider.rows.add(write(new File(root, "DCIM/F" + i + "/a.jpg"), media(i)).getPath());
        PhotosAlbumActivty albums = AppStart.tile(AppStart.home(), 0, PhotosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Photos_Gallery_Actitvity myPhotos = AppStart.next(albums, Photos_Gallery_Actitvity.class);
        myPhotos.findViewById(R.id.btn_impGallery).performClick();
        ImportAlbumsGalleryPhotoActivity activity = AppStart.next(myPhotos, ImportAlbumsGalleryPhotoActivity.class);
        AppStart.waitFor(() -> activity.folderListView.getAdapter() != null);
        AppStart.layout(activity.folderListView);
        return activity;
    }

    /** A folder ticked and then scrolled out of sight leaves no tick on the rows that now show other folders. */
    @Test
    public void aTickScrolledOutOfSightStaysWithItsFolder() throws Exception {
        ListView list = fortyFolders().folderListView;
        ((CheckBox) list.getChildAt(0).getTag(R.id.cb_import_album_item)).performClick();
        list.scrollListBy(800);
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse("row of folder " + (list.getFirstVisiblePosition() + i),
                    ((CheckBox) list.getChildAt(i).getTag(R.id.cb_import_album_item)).isChecked());
    }

    /** A folder ticked before the list is scrolled a little, so that a new row comes in, is still imported. */
    @Test
    public void aFolderTickedBeforeAScrollIsImported() throws Exception {
        ImportAlbumsGalleryPhotoActivity activity = fortyFolders();
        ListView list = activity.folderListView;
        ((CheckBox) list.getChildAt(0).getTag(R.id.cb_import_album_item)).performClick();
        list.scrollListBy(40);
        activity.fabOnImportClick(null);
        AppStart.waitFor(() -> !AppState.importRunning);
        String folder = new File(((ImportItem) activity.folders.get(0)).getFilePath()).getName();
        assertTrue(vault(FolderPaths.photosDir + folder + "/a#jpg").exists());
    }
}

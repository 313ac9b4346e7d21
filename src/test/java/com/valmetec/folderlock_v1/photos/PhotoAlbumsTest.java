/*
 * Photo album tests that work through the album screen's own methods, its row views and popup, and
 * the older home's first-start path. Each test checks the album and photo rows as well as the
 * directories and files under the vault's photos folder. Renames must carry the album's files and
 * update photo paths, and deletes must remove rows together with files. Album rows are read
 * through an AlbumDatabase opened and closed for each call.
 */
package com.valmetec.folderlock_v1.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.albums.AlbumInfo;
import app.albums.AlbumManager;
import app.albums.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumsTest extends MediaTestBase {

    private List<AlbumInfo> albums() {
        AlbumDatabase db = new AlbumDatabase(ctx());
        try {
            return db.getAlbums(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void createRenameAndDeleteAlbum() throws Exception {
        PhotosAlbumActivty activity = Robolectric.buildActivity(PhotosAlbumActivty.class).setup().get();

        // createAlbum returns false for a name that is already taken, leaving the one directory
        // and row.
        assertTrue(activity.createAlbum("Trips"));
        assertFalse("a taken name is refused", activity.createAlbum("Trips"));
        assertTrue(vault(FolderPaths.photosDir + "Trips").isDirectory());
        AlbumInfo trips = albums().get(0);
        assertEquals("Trips", trips.getName());

        File photo = write(vault(FolderPaths.photosDir + "Trips/a#jpg"), new byte[]{1, 2, 3});
        // A photo row points at the hidden file a#jpg, so the rename below must move that file and
        // rewrite its path.
        new AlbumManager().addPhoto(ctx(), trips.getId(), "a.jpg", photo.getPath(), "/orig/a.jpg");

        assertTrue(activity.renameAlbum(trips, "Travel"));
        assertEquals("Travel", albums().get(0).getName());
        assertTrue(vault(FolderPaths.photosDir + "Travel/a#jpg").exists());
        assertFalse(vault(FolderPaths.photosDir + "Trips").exists());
        PhotoDao photos = new PhotoDao(ctx());
        // The photo keeps its album id across the rename; only its path changes to the Travel
        // directory.
        MediaItem moved = photos.getPhotosByAlbumId(trips.getId()).get(0);
        assertEquals(vault(FolderPaths.photosDir + "Travel/a#jpg").getPath(), moved.getPath());

        // Deleting the album removes its row, every photo row, and the Travel directory.
        activity.deleteAlbum(albums().get(0));
        assertTrue(albums().isEmpty());
        assertTrue(photos.getAllPhotos().isEmpty());
        photos.close();
        assertFalse(vault(FolderPaths.photosDir + "Travel").exists());
    }

    @Test
    public void tapOpensAlbumGridAndMyPhotosCannotBeRenamed() {
        int myPhotos = photoAlbum("My Photos");
        PhotosAlbumActivty activity = Robolectric.buildActivity(PhotosAlbumActivty.class).setup().get();
        AppStart.layout(activity.albumList);
        View row = activity.albumList.getChildAt(0);

        // Rename sits in the popup opened from the row's edit icon. For My Photos it only shows a
        // toast refusing the rename.
        row.findViewById(R.id.iv_EditOptions).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_AlbumRename).performClick();
        assertEquals(activity.getString(R.string.lbl_default_album_notrenamed), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.fl_ripple).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photos_Gallery_Actitvity.class.getName(), next.getComponent().getClassName());
        // Tapping the row opens the gallery and records the album's id in AppState.currentAlbumId.
        assertEquals(myPhotos, AppState.currentAlbumId);
    }

    @Test
    public void albumCardsFitSeveralToAScreenAndKeepTheirActionsInThePopup() {
        photoAlbum("Family");
        photoAlbum("Friends");
        photoAlbum("Holiday");
        PhotosAlbumActivty activity = Robolectric.buildActivity(PhotosAlbumActivty.class).setup().get();
        AppStart.layout(activity.albumList);
        assertEquals(3, activity.albumList.getChildCount());
        View card = activity.albumList.getChildAt(0);
        // Each card must be shorter than a third of 1920 (640), so several fit on one screen.
        assertTrue(card.getHeight() < 1920 / 3);
        // Rename and import are not in the card's views; they are reached only through the popup.
        assertNull(card.findViewById(R.id.tv_AlbumRename));
        assertNull(card.findViewById(R.id.tv_ImportFromGallery));
    }

    @Test
    public void addAlbumIfAbsentKeepsOneRowPerName() {
        new AlbumManager().addAlbumIfAbsent(ctx(), "Family");
        // Adding the same name twice leaves a single row.
        new AlbumManager().addAlbumIfAbsent(ctx(), "Family");
        assertEquals(1, albums().size());
        AlbumDatabase db = new AlbumDatabase(ctx());
        // An unknown name gives an album whose name is null, not a null album.
        assertNull(db.getAlbumByName("Friends").getName());
        db.close();
    }

    /**
     * From the start: an older version's album (a photo in the older layout, with its rows) reaches the vault's Photos
     * folder by the older home's first-start transfer, and deleting it from Photos removes its files.
     */
    @Test
    public void anOlderVersionsAlbumReachesTheVaultAndDeletingItRemovesItsFiles() throws Exception {
        // The photo is written under the older layout's folder, named beach#jpg, with bytes longer
        // than the header.
        File old = write(new File(root, HiddenFileNames.OLDPHOTOS + "Trip/beach#jpg"), media(1));
        PhotoAlbumDAL albumRows = new PhotoAlbumDAL(ctx());
        albumRows.OpenWrite();
        PhotoAlbum trip = new PhotoAlbum();
        trip.setAlbumName("Trip");
        trip.setAlbumLocation(old.getParent());
        Photo beach = new Photo();
        beach.setPhotoName("beach#jpg");
        // The older album row's id, returned as a long, becomes the photo's album id. This ties
        // the two rows that the transfer reads.
        beach.setAlbumId((int) albumRows.AddPhotoAlbum(trip));
        beach.setFolderLockPhotoLocation(old.getPath());
        albumRows.close();
        PhotoDAL photoRows = new PhotoDAL(ctx());
        photoRows.OpenWrite();
        photoRows.AddPhotos(beach);
        photoRows.close();

        FeaturesActivity features = AppStart.olderHome(AppStart.home());
        features.findViewById(R.id.btnPhotos).performClick();
        PhotosAlbumActivty photos = AppStart.next(features, PhotosAlbumActivty.class);
        File moved = vault(FolderPaths.photosDir + "Trip/beach#jpg");
        assertTrue(moved.exists());
        // The transfer moves the file, so it exists in the vault's Photos folder and no longer at
        // the older path.
        assertFalse(old.exists());
        AppStart.layout(photos.albumList);
        int position = 0;
        // The album order isn't fixed, so the loop finds Trip by name. A missing Trip would run
        // past the end and throw.
        while (!"Trip".equals(((AlbumInfo) photos.albums.get(position)).getName()))
            position++;
        photos.albumList.getChildAt(position).findViewById(R.id.iv_EditOptions).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_AlbumDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the confirm button before the file check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(moved.exists());
    }
}

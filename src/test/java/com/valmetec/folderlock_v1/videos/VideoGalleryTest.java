/*
 * Robolectric tests of the hidden-video gallery. The hide helper stores a video the way an import
 * does: it copies the file into the album's vault directory, reverses its header and adds a
 * database row. openAlbum then sets the static AppState.currentAlbumId before building the
 * gallery, because the gallery shows that album. The tests cover playing through the player,
 * selection counts, unhide with and without a failure, moving to another album, and sharing. They
 * also cover screens paused or rebuilt while a restore or move is running, checked through
 * AppState.isMoving and the toasts.
 */
package com.valmetec.folderlock_v1.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.VideoPlayerActivity;
import com.valmetec.folderlock_v1.documents.DocsTestBase;
import com.valmetec.folderlock_v1.photos.MediaTestBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import albums.GalleryVideo;
import albums.VideoDatabase;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest extends MediaTestBase {

    /** Hides a device video into the album the way the import does; returns the vault path. */
    private String hide(int albumId, String album, String name, byte[] bytes) throws Exception {
        // The source is written under Movies so it has a real original path; copyFileAppend
        // returns the destination path in the album's directory, and that copy gets its header
        // reversed.
        File source = write(new File(root, "Movies/" + name), bytes);
        String dest = StorageUtils.copyFileAppend(ctx(), source, vault(FolderPaths.videosDir + album));
        StorageUtils.reverseFileHeaderCopy(new File(dest));
        GalleryVideo video = new GalleryVideo();
        video.setName(name);
        video.setFilePath(dest);
        video.setOriginalPath(source.getPath());
        // The thumbnail path is only recorded; no file is written there.
        video.setThumbnailPath(vault(FolderPaths.videosDir + album + "/VideoThumnails/thumbnil-x#jpg").getPath());
        video.setAlbumId(albumId);
        VideoDatabase db = new VideoDatabase(ctx());
        db.addVideo(video);
        db.close();
        return dest;
    }

    private Videos_Gallery_Actitvity openAlbum(int albumId) {
        // Set before setup because the gallery built next shows the current album.
        AppState.currentAlbumId = albumId;
        return Robolectric.buildActivity(Videos_Gallery_Actitvity.class).setup().get();
    }

    @Test
    public void tapOpensPlayerWhichPlaysThePlainFileAndHidesItAgain() throws Exception {
        int id = videoAlbum("Movies");
        String hidden = hide(id, "Movies", "clip.mp4", media(1));
        Videos_Gallery_Actitvity gallery = openAlbum(id);
        assertEquals(1, gallery.gridView.getAdapter().getCount());

        // A tap is expected to start VideoPlayerActivity with the hidden file's path in the
        // VIDEO_URL extra.
        gallery.gridView.performItemClick(null, 0, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(hidden, started.getStringExtra("VIDEO_URL"));

        // After setup the player has written a plain clip.mp4 holding the original bytes; pausing
        // removes it, and the hidden copy still holds the reversed-header bytes.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup();
        File playable = vault(FolderPaths.videosDir + "Movies/clip.mp4");
        assertArrayEquals(media(1), Files.readAllBytes(playable.toPath()));
        player.pause();
        assertFalse(playable.exists());
        assertArrayEquals(hidden(media(1)), Files.readAllBytes(new File(hidden).toPath()));
    }

    @Test
    public void playerPausedWhilePlayingPlaysAgainOnResumeAndKeepsTheVideo() throws Exception {
        int id = videoAlbum("Movies");
        String hidden = hide(id, "Movies", "clip.mp4", media(1));
        Videos_Gallery_Actitvity gallery = openAlbum(id);
        gallery.gridView.performItemClick(null, 0, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup();
        File playable = vault(FolderPaths.videosDir + "Movies/clip.mp4");

        // Resuming brings the plain copy back, and the next pause removes it again.
        player.pause().resume();
        assertArrayEquals(media(1), Files.readAllBytes(playable.toPath()));
        player.pause();
        assertFalse(playable.exists());
        assertArrayEquals(hidden(media(1)), Files.readAllBytes(new File(hidden).toPath()));
    }

    @Test
    public void selectingAgainAfterBackShowsTheRightCount() throws Exception {
        int id = videoAlbum("Movies");
        hide(id, "Movies", "a.mp4", media(1));
        hide(id, "Movies", "b.mp4", media(2));
        Videos_Gallery_Actitvity gallery = openAlbum(id);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        // Layout and an idle looper let the selection count reach the action bar title.
        AppStart.layout(gallery.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", gallery.getSupportActionBar().getTitle());

        // Back ends selection mode, so selecting item 1 afterwards must show "1" rather than
        // adding to the earlier count.
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 1, 0);
        AppStart.layout(gallery.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", gallery.getSupportActionBar().getTitle());
    }

    @Test
    public void unhideRestoresVideoAndDropsRow() throws Exception {
        int id = videoAlbum("Movies");
        hide(id, "Movies", "trip.mp4", media(9));
        Videos_Gallery_Actitvity gallery = openAlbum(id);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);

        // Called directly with the long-pressed item 0 selected.
        gallery.unhideSelectedVideos();

        // The file is restored under the external storage root with its original bytes, meaning
        // the header is reversed back.
        File restored = new File(Environment.getExternalStorageDirectory(), "FolderLock Unhide Files/trip.mp4");
        assertArrayEquals(media(9), Files.readAllBytes(restored.toPath()));
        VideoDatabase db = new VideoDatabase(ctx());
        assertTrue(db.getVideosByAlbumId(id).isEmpty());
        db.close();
    }

    /**
     * Two videos restored together, the first when no name for it is free in the unhide folder: that one stays
     * hidden with the restore error, and the other is still restored.
     */
    @Test
    public void aFailedRestoreLeavesTheOtherSelectedVideoRestored() throws Exception {
        int id = videoAlbum("Movies");
        hide(id, "Movies", "a.mp4", media(1));
        hide(id, "Movies", "b.mp4", media(2));
        Videos_Gallery_Actitvity gallery = openAlbum(id);
        GalleryVideo failing = (GalleryVideo) gallery.gridView.getAdapter().getItem(0);
        GalleryVideo other = (GalleryVideo) gallery.gridView.getAdapter().getItem(1);
        // Takes up every restore name for item 0, so only that video's unhide fails.
        DocsTestBase.restoredManyTimes(failing.getName());

        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        shadowOf(gallery).clickMenuItem(R.id.action_select_unselectall);
        shadowOf(gallery).clickMenuItem(R.id.action_unlock);
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_unhide)));

        VideoDatabase db = new VideoDatabase(ctx());
        java.util.List<GalleryVideo> left = db.getVideosByAlbumId(id);
        db.close();
        assertEquals(1, left.size());
        assertEquals(failing.getFilePath(), left.get(0).getFilePath());
        assertTrue(new File(failing.getFilePath()).isFile());
        assertFalse(new File(other.getFilePath()).exists());
        // The expected bytes follow the other video's name, because a.mp4 was hidden with media(1)
        // and b.mp4 with media(2).
        assertArrayEquals(other.getName().equals("a.mp4") ? media(1) : media(2),
                Files.readAllBytes(new File(root, "FolderLock Unhide Files/" + other.getName()).toPath()));
        assertTrue(ShadowToast.showedToast(ctx().getString(R.string.Unhide_error)));
    }

    @Test
    public void moveSelectedVideoToOtherAlbum() throws Exception {
        int movies = videoAlbum("Movies");
        int clips = videoAlbum("Clips");
        hide(movies, "Movies", "m.mp4", media(1));
        Videos_Gallery_Actitvity gallery = openAlbum(movies);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);

        String clipsDir = vault(FolderPaths.videosDir + "Clips").getPath();
        // Moves the selected video from the current album into Clips by passing the target
        // directory and album name.
        gallery.moveSelectedVideos(gallery.albumName, clipsDir, "Clips");

        VideoDatabase db = new VideoDatabase(ctx());
        GalleryVideo moved = db.getVideosByAlbumId(clips).get(0);
        db.close();
        // The moved file keeps its hidden name, e.g. Clips/m#mp4.
        assertEquals(clipsDir + "/m#mp4", moved.getFilePath());
        assertTrue(new File(moved.getFilePath()).exists());
        // The gallery switches the current album to the target of the move.
        assertEquals(clips, AppState.currentAlbumId);
    }

    /**
     * From the start (tile 1): a share that no app takes, then the album screen left as its video is restored: it
     * is not started again while away, but on return, showing the album without it.
     */
    @Test
    public void aRestoreEndingWhileTheScreenIsLeftRestartsItOnReturn() throws Exception {
        MainActivity home = AppStart.home();
        // The home screen is built first, and the hidden video is then placed in My Videos; tile 1
        // opens the video albums.
        hide(videoAlbum("My Videos"), "My Videos", "m.mp4", media(1));
        VideosAlbumActivty albums = AppStart.tile(home, 1, VideosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Videos_Gallery_Actitvity gallery = AppStart.next(albums, Videos_Gallery_Actitvity.class);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // A share with no app installed to take it; the test waits for the static wait dialog to
        // close before continuing.
        AppStart.waitFor(() -> !Videos_Gallery_Actitvity.waitDialog.isShowing());
        shadowOf(gallery).clickMenuItem(R.id.action_unlock);
        assertFalse(AppStart.pauseEnds(gallery));
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_unhide)));

        assertFalse(gallery.isFinishing());
        // On resume, the next started activity is expected to be a new gallery with the album now
        // empty.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        assertEquals(0, AppStart.next(gallery, Videos_Gallery_Actitvity.class).gridView.getAdapter().getCount());
    }

    /**
     * From the start (tile 1): a video moved to another album, and the album screen made anew (as a turn of the
     * phone does) while the move runs: the new screen waits for the move, which ends in the other album.
     */
    @Test
    public void albumMadeAnewWhileAMoveRunsWaitsForIt() throws Exception {
        MainActivity home = AppStart.home();
        int mine = videoAlbum("My Videos");
        hide(mine, "My Videos", "m.mp4", media(1));
        videoAlbum("Clips");
        VideosAlbumActivty albums = AppStart.tile(home, 1, VideosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Videos_Gallery_Actitvity gallery = AppStart.next(albums, Videos_Gallery_Actitvity.class);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        shadowOf(gallery).clickMenuItem(R.id.action_move);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListViewfolderslist)).performItemClick(0);
        // Polls for up to 30 seconds in 5 ms steps, because the move's worker sets the flag off
        // the main thread.
        long end = System.currentTimeMillis() + 30000;
        while (!AppState.isMoving && System.currentTimeMillis() < end) {
            Thread.sleep(5); // the move's worker sets the flag; the main looper, where it is cleared, stays still
        }
        assertTrue(AppState.isMoving);
        // A gallery rebuilt from the same intent while the move runs must not finish itself.
        assertFalse(Robolectric.buildActivity(Videos_Gallery_Actitvity.class, gallery.getIntent()).setup().get().isFinishing());
        // Once the flag clears, the source album is expected to have no rows left.
        AppStart.waitFor(() -> !AppState.isMoving);
        VideoDatabase db = new VideoDatabase(ctx());
        assertTrue(db.getVideosByAlbumId(mine).isEmpty());
        db.close();
    }

    /** From the start (tile 1): a video shared is offered to an app on the device that takes videos. */
    @Test
    public void aSharedVideoIsOfferedToAnAppThatTakesVideos() throws Exception {
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Send");
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(player, IntentFilter.create(Intent.ACTION_SEND_MULTIPLE, "video/*"));
        MainActivity home = AppStart.home();
        hide(videoAlbum("My Videos"), "My Videos", "m.mp4", media(1));
        VideosAlbumActivty albums = AppStart.tile(home, 1, VideosAlbumActivty.class);
        AppStart.layout(albums.albumList);
        albums.albumList.getChildAt(0).findViewById(R.id.fl_ripple).performClick();
        Videos_Gallery_Actitvity gallery = AppStart.next(albums, Videos_Gallery_Actitvity.class);
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, 0, 0);
        // Clearing earlier started intents makes the next one read below the share's chooser.
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // Waits for either the share toast or the closing of the latest dialog, whichever comes
        // first.
        AppStart.waitFor(() -> ShadowToast.showedToast(ctx().getString(R.string.toast_share)) || !ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertNotNull("a chooser opened", chooser);
        // The chooser's inner intent is expected to name the registered app's package.
        assertEquals("org.example.player", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}

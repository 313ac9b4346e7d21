/*
 * Tests video albums: creating, renaming and deleting one through VideosAlbumActivty, and keeping
 * a sort order per album in AlbumDatabase. The rename test places a video file and its row inside
 * the album, then checks that the folder, file path and thumbnail path all follow the new name,
 * and that deleting removes the album, its rows and its folder. The sort test shows that
 * setSortOrder writes to whichever album AppState.currentAlbumId names.
 */
package com.valmetec.folderlock_v1.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetec.folderlock_v1.photos.MediaTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import albums.AlbumInfo;
import albums.GalleryVideo;
import albums.VideoDatabase;
import app.FolderPaths;

@RunWith(RobolectricTestRunner.class)
public class VideoAlbumsTest extends MediaTestBase {

    private List<AlbumInfo> albums() {
        AlbumDatabase db = new AlbumDatabase(ctx());
        // The database is closed in finally even if getAlbums throws.
        try {
            return db.getAlbums(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void createRenameAndDeleteAlbum() throws Exception {
        VideosAlbumActivty activity = Robolectric.buildActivity(VideosAlbumActivty.class).setup().get();

        assertTrue(activity.createAlbum("Clips"));
        // Creating a second album with the same name is refused, returning false.
        assertFalse(activity.createAlbum("Clips"));
        // The new album is expected first in getAlbums(0), since no other video album exists here.
        AlbumInfo clips = albums().get(0);
        write(vault(FolderPaths.videosDir + "Clips/v#mp4"), new byte[]{1});
        GalleryVideo video = new GalleryVideo();
        video.setName("v.mp4");
        video.setFilePath(vault(FolderPaths.videosDir + "Clips/v#mp4").getPath());
        // Only the thumbnail path is recorded; no thumbnail file is written, yet the rename still
        // rewrites this path.
        video.setThumbnailPath(vault(FolderPaths.videosDir + "Clips/VideoThumnails/thumbnil-v#jpg").getPath());
        video.setAlbumId(clips.getAlbumId());
        VideoDatabase videos = new VideoDatabase(ctx());
        videos.addVideo(video);

        // Renaming moves the album folder and rewrites every path in the video row that held the
        // old folder name.
        assertTrue(activity.renameAlbum(clips, "Films"));
        assertEquals("Films", albums().get(0).getAlbumName());
        assertTrue(vault(FolderPaths.videosDir + "Films/v#mp4").exists());
        GalleryVideo moved = videos.getAllVideos().get(0);
        assertEquals(vault(FolderPaths.videosDir + "Films/v#mp4").getPath(), moved.getFilePath());
        assertEquals(vault(FolderPaths.videosDir + "Films/VideoThumnails/thumbnil-v#jpg").getPath(), moved.getThumbnailPath());

        // Deleting the album removes its row, its video rows and its vault folder, each checked
        // below.
        activity.deleteAlbum(albums().get(0));
        assertTrue(albums().isEmpty());
        assertTrue(videos.getAllVideos().isEmpty());
        videos.close();
        assertFalse(vault(FolderPaths.videosDir + "Films").exists());
    }

    @Test
    public void sortOrderIsKeptPerAlbum() {
        int first = videoAlbum("One");
        int second = videoAlbum("Two");
        // setSortOrder takes no album id, so the target album must be made current first.
        app.AppState.currentAlbumId = second;
        AlbumDatabase db = new AlbumDatabase(ctx());
        db.setSortOrder(2);
        assertEquals(2, db.getSortOrder(second));
        // The other album keeps 0, so the stored order applies to one album only.
        assertEquals(0, db.getSortOrder(first));
        db.close();
    }
}

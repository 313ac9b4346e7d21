/*
 * Shows all hidden photos and videos in one grid. loadItems reads photos from PhotoDao and then
 * videos from VideoDatabase into items, filling albumIds and albumPositions in step, so the three
 * lists share one index per grid cell. openItem uses that index to set AppState.currentAlbumId and
 * to start the player for a video or the full-screen viewer at the photo's place in its album.
 * Before leaving for another screen the code clears SecurityLockState.lockOnPause, and onResume
 * sets it again.
 */
package com.valmetec.folderlock_v1.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.FullScreenViewActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.VideoPlayerActivity;
import com.valmetec.folderlock_v1.photos.AlbumDatabase;
import com.valmetec.folderlock_v1.photos.ImportAlbumsGalleryPhotoActivity;
import com.valmetec.folderlock_v1.photos.PhotoDao;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import albums.GalleryVideo;
import albums.VideoDatabase;
import app.AppState;
import app.gallery.GalleryAdapter;
import app.gallery.MediaItem;

/**
 * Every hidden photo and video of the user in one grid (the Gallery tile); a photo opens full
 * screen within its album, a video opens in the player, the import button picks photos for an album.
 */
public class GalleryActivity extends BaseActivity {

    GridView gridView;
    LinearLayout emptyLayout;
    /**
     * Holds the app.gallery.MediaItem of each cell, photos first then videos; each load replaces
     * it with a new list.
     */
    List items = new ArrayList();
    /**
     * albumIds.get(i) is the album of items.get(i); loadItems must add to all three lists once per
     * item, or openItem opens the wrong album.
     */
    List<Integer> albumIds = new ArrayList<Integer>();
    /**
     * Index of each photo in the list getAlbumPhotos returns for its album; 0 for every video.
     */
    List<Integer> albumPositions = new ArrayList<Integer>();
    /**
     * Holds the selection count as text, set by updateSelectedCount.
     */
    String selectionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_videos_gallery_activity);
        AppState.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");
        AppState.galleryEnabled = true;
        gridView = (GridView) findViewById(R.id.customGalleryGrid);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_photo_video_empty);
        // Only the gallery import button is offered here; the camera and browser import buttons
        // are hidden.
        findViewById(R.id.btn_impCam).setVisibility(View.GONE);
        findViewById(R.id.btn_impBrowser).setVisibility(View.GONE);
        ((FloatingActionButton) findViewById(R.id.btn_impGallery)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cleared so leaving for the import screen does not count as a pause that locks;
                // onResume sets it back to true.
                SecurityLockState.lockOnPause = false;
                AppState.fromGallery = true;
                AppState.fromPhotoAlbums = false;
                // The import reads the current album (its chooser then picks where the photos go).
                AlbumDatabase albumDb = new AlbumDatabase(GalleryActivity.this);
                AppState.currentAlbumId = albumDb.getAlbumId("My Photos");
                albumDb.close();
                startActivity(new Intent(GalleryActivity.this, ImportAlbumsGalleryPhotoActivity.class));
                // Finishing means the grid is rebuilt from the databases by onCreate when the
                // gallery is opened again.
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openItem(position);
            }
        });
        loadItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the flag again after returning from the viewer, player or import, each of which
        // cleared it before starting.
        SecurityLockState.lockOnPause = true;
    }

    public void loadItems() {
        items = new ArrayList();
        albumIds.clear();
        albumPositions.clear();
        PhotoDao photoDb = new PhotoDao(this);
        try {
            photoDb.openReadable();
            List<app.albums.MediaItem> photos = photoDb.getAllPhotos();
            // Caches each album's ordered photo list so getAlbumPhotos runs once per album, not
            // once per photo; for 100 photos in 3 albums that is 3 queries.
            Map<Integer, List<app.albums.MediaItem>> byAlbum = new HashMap<Integer, List<app.albums.MediaItem>>();
            for (app.albums.MediaItem photo : photos) {
                MediaItem item = new MediaItem();
                item.setId(photo.getId());
                item.setName(photo.getName());
                item.setPath(photo.getPath());
                item.setDetails(photo.getTime());
                item.setVideo(false);
                item.setSelected(false);
                items.add(item);
                albumIds.add(photo.getAlbumId());
                List<app.albums.MediaItem> album = byAlbum.get(photo.getAlbumId());
                if (album == null) {
                    album = photoDb.getAlbumPhotos(photo.getAlbumId());
                    byAlbum.put(photo.getAlbumId(), album);
                }
                // Example: if album 2 lists photos with ids 7, 9 and 4 and this photo has id 9,
                // its position is 1.
                albumPositions.add(indexOf(album, photo.getId()));
            }
        } finally {
            photoDb.close();
        }
        VideoDatabase videoDb = new VideoDatabase(this);
        try {
            videoDb.openReadable();
            for (GalleryVideo video : videoDb.getAllVideos()) {
                MediaItem item = new MediaItem();
                item.setId(video.getId());
                item.setName(video.getTitle());
                item.setPath(video.getFilePath());
                item.setVideoThumbPath(video.getThumbnailPath());
                item.setDetails(video.getDateTime());
                item.setVideo(true);
                item.setSelected(false);
                items.add(item);
                albumIds.add(video.getAlbumId());
                // Keeps albumPositions the same length as items; openItem reads a position only
                // for photos.
                albumPositions.add(0);
            }
        } finally {
            videoDb.close();
        }
        gridView.setAdapter(new GalleryAdapter(this, this, 1, items, false, 1));
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /** Position of the photo in its album's full-screen order. */
    static int indexOf(List<app.albums.MediaItem> album, int id) {
        // Linear search; when the id is not in the album the result is 0, so the photo opens at
        // the album's first image.
        for (int i = 0; i < album.size(); i++) {
            if (album.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    public void openItem(int position) {
        // position indexes items, albumIds and albumPositions alike, since loadItems added to all
        // three together.
        MediaItem item = (MediaItem) items.get(position);
        SecurityLockState.lockOnPause = false;
        AppState.currentAlbumId = albumIds.get(position);
        Intent intent;
        // Boolean.TRUE.equals yields false rather than throwing if isVideo returns null.
        if (Boolean.TRUE.equals(item.isVideo())) {
            intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("VIDEO_URL", item.getPath());
        } else {
            intent = new Intent(this, FullScreenViewActivity.class);
            // The album id and the photo's index inside that album are passed, not the grid
            // position, which counts the photos of every album and the videos.
            intent.putExtra("ALBUM_ID", albumIds.get(position));
            intent.putExtra("IMAGE_POSITION", albumPositions.get(position));
        }
        startActivity(intent);
    }

    /** Called by app.gallery.GalleryAdapter when the selection changes. */
    public void updateSelectedCount(int count) {
        // Only records the count; no view is updated here.
        selectionTitle = Integer.toString(count);
    }

    @Override
    public void onBackPressed() {
        SecurityLockState.lockOnPause = false;
        // Clears the flag that onCreate set before the activity finishes.
        AppState.galleryEnabled = false;
        finish();
    }
}

/*
 * Lists the device's videos grouped by folder and imports the chosen ones into the vault on a
 * background thread. loadVideoList fills three parallel lists indexed by folder: the folder items,
 * their VideoItem entries and their file paths, with each VideoItem at the same index as its path.
 * Tapping a folder shows a grid over that folder's lists, where selection is per video. In the
 * folder list, selection is read from each AlbumItem. fabOnImportClick checks the selection and
 * the free-storage limit, runs importSelectedItems off the UI thread, then reports the counts and
 * leaves through goBack.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import albums.AlbumItem;
import albums.AlbumStore;
import albums.GalleryVideo;
import albums.ImportAlbumAdapter;
import albums.ImportVideoAlbumAdapter;
import albums.VideoDatabase;
import albums.VideoItem;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

/**
 * Imports videos from the device (MediaStore) into the vault: the folder list imports whole
 * folders as new albums, a folder's grid imports the picked videos into the current album. Each
 * video is copied into the album folder under its '#' name with the header reversed, gets a
 * thumbnail in VideoThumnails/, a row in tbl_videos, and loses its original file and MediaStore row.
 */
public class ImportAlbumsGalleryVideoActivity extends BaseActivity {

    ListView folderListView;
    GridView videoGrid;
    ProgressBar progressBar;
    /**
     * folders, folderVideos and folderPaths share one index per folder. Inside a folder, a video's
     * VideoItem and its path share an index too.
     */
    ArrayList folders = new ArrayList();
    List<ArrayList> folderVideos = new ArrayList<ArrayList>();
    List<List<String>> folderPaths = new ArrayList<List<String>>();
    /**
     * While the grid is shown, these refer to the open folder's own lists, not to copies.
     */
    ArrayList albumVideos = new ArrayList();
    List<String> albumVideoPaths = new ArrayList<String>();
    boolean inAlbumView = false;
    boolean allSelected = false;
    String selectionTitle;
    String from;
    /**
     * Both counters are reset at the start of each import and read by the closing toast.
     */
    int importedCount;
    int originalsKept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_album_list_activity);
        AppState.init(this);
        // The caller's "from" extra decides which screen goBack returns to.
        from = getIntent().getStringExtra("from");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbl_videos_albums);
        progressBar = (ProgressBar) findViewById(R.id.prbLoading);
        folderListView = (ListView) findViewById(R.id.album_import_ListView);
        videoGrid = (GridView) findViewById(R.id.customGalleryGrid);
        videoGrid.setVisibility(View.INVISIBLE);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showFolder(position);
            }
        });
        AppState.selectedCount = 0;
        loadVideoList();
        // The list loads synchronously on the UI thread, so the bar is hidden as soon as onCreate
        // finishes.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-armed on every resume, so a pause that does not come through goBack finds it set.
        SecurityLockState.lockOnPause = true;
    }

    /** Reads the device's videos, newest first, grouped by their folder. */
    public void loadVideoList() {
        folders = new ArrayList();
        folderVideos.clear();
        folderPaths.clear();
        Map<String, Integer> index = new LinkedHashMap<String, Integer>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID}, null, null, "date_added DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    int videoId = cursor.getInt(1);
                    // Rows whose file is gone are skipped, so they never appear or get imported.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String parent = new File(path).getParent();
                    // The LinkedHashMap keeps folders in first-seen order. For example, rows a/1,
                    // b/2 and a/3 give folders [a, b], with paths [a/1, a/3] and [b/2].
                    Integer k = index.get(parent);
                    if (k == null) {
                        k = folders.size();
                        index.put(parent, k);
                        AlbumItem folder = new AlbumItem();
                        folder.setPath(parent);
                        folder.setVideoId(videoId);
                        folder.setThumbPath(path);
                        folders.add(folder);
                        folderVideos.add(new ArrayList());
                        folderPaths.add(new ArrayList<String>());
                    }
                    VideoItem video = new VideoItem();
                    video.setVideoId(videoId);
                    video.setTitle(new File(path).getName());
                    video.setSelected(false);
                    folderVideos.get(k).add(video);
                    folderPaths.get(k).add(path);
                }
            } finally {
                cursor.close();
            }
        }
        folderListView.setAdapter(new ImportAlbumAdapter(this, 1, folders, false, true));
    }

    public void showFolder(int position) {
        inAlbumView = true;
        // The grid works on the folder's own lists, so picks stay on its VideoItems until back
        // clears them.
        albumVideos = folderVideos.get(position);
        albumVideoPaths = folderPaths.get(position);
        AppState.selectedCount = 0;
        videoGrid.setAdapter(new ImportVideoAlbumAdapter(this, this, 1, albumVideos));
        folderListView.setVisibility(View.INVISIBLE);
        videoGrid.setVisibility(View.VISIBLE);
        // The menu is rebuilt so onPrepareOptionsMenu can show select-all in the grid.
        invalidateOptionsMenu();
    }

    /** Called by ImportVideoAlbumAdapter when the number of picked videos changes. */
    public void setSelectionCount(int count) {
        selectionTitle = Integer.toString(count);
    }

    public void selectAll() {
        // This toggles: the first call selects every video, the next clears them. The AppState
        // flags are updated to match, and a new adapter redraws the grid.
        allSelected = !allSelected;
        for (int i = 0; i < albumVideos.size(); i++) {
            ((VideoItem) albumVideos.get(i)).setSelected(allSelected);
        }
        AppState.allSelected = allSelected;
        AppState.selectedCount = allSelected ? albumVideos.size() : 0;
        videoGrid.setAdapter(new ImportVideoAlbumAdapter(this, this, 1, albumVideos));
    }

    public void fabOnImportClick(View v) {
        List<String> first = new ArrayList<String>();
        collectSelected(first);
        if (first.isEmpty()) {
            Toast.makeText(this, "Please select video(s)", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first picked file is checked against the remaining free space, before any copy
        // starts.
        if (!withinFreeLimit(first.get(0))) {
            Toast.makeText(this, "Free user limit exceeded", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                importSelectedItems();
                // The import runs off the UI thread, so the progress bar, toast and navigation are
                // posted back to it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // For example, 5 imports with 1 failed MediaStore delete read "5 video(s)
                        // imported, but 1 original(s) could not be removed from the device".
                        Toast.makeText(ImportAlbumsGalleryVideoActivity.this, importedCount + " video(s) imported" + (originalsKept > 0 ? ", but " + originalsKept + " original(s) could not be removed from the device" : " successfully"), Toast.LENGTH_SHORT).show();
                        goBack();
                    }
                });
            }
        }.start();
    }

    /** Paths of the picked videos (album view) or of the picked folders' videos. */
    void collectSelected(List<String> out) {
        if (inAlbumView) {
            for (int i = 0; i < albumVideos.size(); i++) {
                // Boolean.TRUE.equals treats a null selection as not picked.
                if (Boolean.TRUE.equals(((VideoItem) albumVideos.get(i)).isSelected())) {
                    out.add(albumVideoPaths.get(i));
                }
            }
        } else {
            for (int k = 0; k < folders.size(); k++) {
                if (((AlbumItem) folders.get(k)).isSelected()) {
                    out.addAll(folderPaths.get(k));
                }
            }
        }
    }

    /** Free users may import only while the first picked file fits in what is left of the free storage. */
    public static boolean withinFreeLimit(String firstPath) {
        if (AppState.isPremium) {
            return true;
        }
        // The space left is the free limit minus what the vault already uses. The test is strict,
        // so a file exactly that size is refused.
        long remSpace = AppState.freeStorageLimit - StorageUtils.getStorageSize();
        return StorageUtils.getFileSize(firstPath) < remSpace;
    }

    public void importSelectedItems() {
        importedCount = 0;
        originalsKept = 0;
        if (inAlbumView) {
            // The album name is looked up once, and every picked video goes into the album of
            // AppState.currentAlbumId.
            String albumName = currentAlbumName();
            for (int i = 0; i < albumVideos.size(); i++) {
                if (Boolean.TRUE.equals(((VideoItem) albumVideos.get(i)).isSelected())) {
                    importVideo(albumVideoPaths.get(i), albumName, AppState.currentAlbumId);
                }
            }
        } else {
            for (int k = 0; k < folders.size(); k++) {
                if (((AlbumItem) folders.get(k)).isSelected()) {
                    importFolder(k);
                }
            }
        }
    }

    String currentAlbumName() {
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openReadable();
            return db.getAlbumById(AppState.currentAlbumId).getAlbumName();
        } finally {
            db.close();
        }
    }

    /** A new album named after the folder ((1)..(99) when the name is taken), holding all its videos. */
    void importFolder(int k) {
        String folderName = new File(((AlbumItem) folders.get(k)).getPath()).getName();
        String albumName = folderName;
        File albumFolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + albumName);
        if (albumFolder.exists()) {
            // Suffixes (1) to (99) are tried until a folder is free. For example, with "Camera"
            // and "Camera(1)" taken, the result is "Camera(2)". If all are taken, the loop ends on
            // "Camera(99)".
            for (int x = 1; x < 100; x++) {
                albumName = folderName + "(" + x + ")";
                albumFolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + albumName);
                if (!albumFolder.exists()) {
                    break;
                }
            }
        }
        // The album is created first, then read back by name to learn its id.
        new AlbumStore().addAlbum(this, albumName);
        albumFolder.mkdirs();
        int albumId;
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openReadable();
            albumId = db.getAlbumByName(albumName).getAlbumId();
        } finally {
            db.close();
        }
        // After importing several folders, currentAlbumId points at the last album created.
        AppState.currentAlbumId = albumId;
        for (String path : folderPaths.get(k)) {
            importVideo(path, albumName, albumId);
        }
    }

    /** Hides one video in the album folder; true when it was copied and recorded. */
    public boolean importVideo(String sourcePath, String albumName, int albumId) {
        File source = new File(sourcePath);
        String albumDir = FolderPaths.rootDir + FolderPaths.videosDir + albumName + "/";
        String hashedName = StorageUtils.toHashedName(source.getName());
        // The thumbnail name is the hashed name up to its last '#', plus "#jpg". For example,
        // "clip#mp4" gives "thumbnil-clip#jpg" under VideoThumnails/.
        String thumbPath = albumDir + "VideoThumnails/thumbnil-" + hashedName.substring(0, hashedName.lastIndexOf('#')) + "#jpg";
        try {
            new File(albumDir + "VideoThumnails/").mkdirs();
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(sourcePath, MediaStore.Video.Thumbnails.MINI_KIND);
            // When no thumbnail can be made, nothing is written, but thumbPath is still recorded
            // below.
            if (thumb != null) {
                FileOutputStream out = new FileOutputStream(thumbPath);
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                StorageUtils.reverseFileHeaderCopy(new File(thumbPath));
            }
            // An empty result means the copy failed. Nothing is recorded and importedCount stays
            // unchanged.
            String dest = StorageUtils.copyFileAppend(this, source, new File(albumDir));
            if (dest.length() == 0) {
                return false;
            }
            // Both the copy and the thumbnail get their header reversed by the same helper.
            StorageUtils.reverseFileHeaderCopy(new File(dest));
            GalleryVideo video = new GalleryVideo();
            // The stored display name comes from the copied file's hashed name.
            video.setName(StorageUtils.fromHashedName(new File(dest).getName()));
            video.setFilePath(dest);
            video.setOriginalPath(sourcePath);
            video.setThumbnailPath(thumbPath);
            video.setAlbumId(albumId);
            VideoDatabase db = new VideoDatabase(this);
            try {
                db.openWritable();
                db.addVideo(video);
            } finally {
                db.close();
            }
            try {
                // The MediaStore row is matched by its file path. A failure still leaves the
                // import counted, because the video is already in the vault and in tbl_videos.
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{sourcePath});
            } catch (Exception e) {
                // The video stays hidden in the vault; the toast names the originals left visible.
                originalsKept++;
                e.printStackTrace();
            }
            importedCount++;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_import_selectall, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Select-all only applies to the grid, so it is hidden in the folder list.
        menu.findItem(R.id.action_select_all).setVisible(inAlbumView);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select_all) {
            selectAll();
        } else if (id == R.id.action_import) {
            fabOnImportClick(null);
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In the grid, back returns to the folder list and clears that folder's picks and the
        // select-all toggle instead of leaving.
        if (inAlbumView) {
            inAlbumView = false;
            for (int i = 0; i < albumVideos.size(); i++) {
                ((VideoItem) albumVideos.get(i)).setSelected(false);
            }
            allSelected = false;
            folderListView.setVisibility(View.VISIBLE);
            videoGrid.setVisibility(View.INVISIBLE);
            invalidateOptionsMenu();
            return;
        }
        goBack();
    }

    void goBack() {
        // Cleared so the pause caused by this navigation does not exit the app. A "video" caller
        // returns to the video gallery; any other caller returns to the albums screen.
        SecurityLockState.lockOnPause = false;
        AppState.selectedCount = 0;
        Class target = "video".equals(from) ? Videos_Gallery_Actitvity.class : VideosAlbumActivty.class;
        startActivity(new Intent(this, target));
        finish();
    }
}

/*
 * Shows the photos of the album in AppState.currentAlbumId as a grid and runs the actions on them.
 * Rows come from PhotoDao in loadPhotos, and each MediaItem's own selected flag is the selection.
 * A long press enters selection mode, the adapter and toggleSelectAll set the flags, and
 * selectedPhotos collects them when a menu action runs. Every finished action calls endSelection,
 * which leaves selection mode and rereads the rows, so the grid reflects the database after a
 * change. Opening a photo, importing or going back starts another screen and finishes this one.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.FullScreenViewActivity;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.albums.AlbumInfo;
import app.albums.GalleryAdapter;
import app.albums.MediaItem;

/**
 * Photo grid of the album AppState.currentAlbumId: view full screen, import, and in selection mode
 * (long press) select all, unhide, move and delete.
 */
public class Photos_Gallery_Actitvity extends BaseActivity {

    GridView gridView;
    LinearLayout emptyLayout;
    LinearLayout gridLayout;
    FloatingActionButton galleryButton;
    GalleryAdapter gridAdapter;
    /**
     * Replaced on every loadPhotos; the flags of its items are the current selection.
     */
    List photoItems = new ArrayList();
    /**
     * The album's name, read once in onCreate and shown as the title outside selection mode.
     */
    String albumFolder;
    boolean selectionMode = false;
    /**
     * Whether the last select-all turned every item on; the next toggle turns them all off.
     */
    boolean allSelected = false;
    /**
     * The selected count as text, shown as the title while in selection mode.
     */
    String selectionTitle;
    int viewMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_videos_gallery_activity);
        AppState.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        gridView = (GridView) findViewById(R.id.customGalleryGrid);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_photo_video_empty);
        gridLayout = (LinearLayout) findViewById(R.id.ll_photo_video_grid);
        galleryButton = (FloatingActionButton) findViewById(R.id.btn_impGallery);
        // Only the gallery import button is offered here.
        findViewById(R.id.btn_impCam).setVisibility(View.GONE);
        findViewById(R.id.btn_impBrowser).setVisibility(View.GONE);

        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openReadable();
            // The album row is looked up by its id as a string.
            albumFolder = db.getAlbum(Integer.toString(AppState.currentAlbumId)).getName();
        } finally {
            db.close();
        }
        getSupportActionBar().setTitle(albumFolder);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // In selection mode a tap doesn't open the photo; the menu is only rebuilt so the
                // title and items follow the current state.
                if (!selectionMode) {
                    openPhoto(position);
                } else {
                    invalidateOptionsMenu();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                startSelection(position);
                return true;
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SecurityLockState.lockOnPause = false;
                AppState.fromPhotoAlbums = false;
                AppState.fromGallery = false;
                // The import screen reads the album from AppState.currentAlbumId; both from-flags
                // are cleared for it.
                startActivity(new Intent(Photos_Gallery_Actitvity.this, ImportAlbumsGalleryPhotoActivity.class));
                finish();
            }
        });
        loadPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SecurityLockState.lockOnPause = true;
    }

    void loadPhotos() {
        PhotoDao db = new PhotoDao(this);
        try {
            db.openReadable();
            photoItems = db.getAlbumPhotos(AppState.currentAlbumId);
        } finally {
            db.close();
        }
        AppState.selectedCount = 0;
        setAdapter(selectionMode);
        // INVISIBLE keeps the hidden layout's space, so the screen doesn't reflow between the
        // empty view and the grid view.
        gridLayout.setVisibility(photoItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        emptyLayout.setVisibility(photoItems.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    void setAdapter(boolean multiSelect) {
        // A new adapter each time, so a change of selectionMode or of photoItems takes effect at
        // once.
        gridAdapter = new GalleryAdapter(this, this, 1, photoItems, multiSelect, viewMode);
        gridView.setAdapter(gridAdapter);
    }

    /** Opens the photo at position full screen; the pager pages through the album in the same order. */
    public void openPhoto(int position) {
        SecurityLockState.lockOnPause = false;
        Intent intent = new Intent(this, FullScreenViewActivity.class);
        intent.putExtra("ALBUM_ID", AppState.currentAlbumId);
        intent.putExtra("IMAGE_POSITION", position);
        startActivity(intent);
        finish();
    }

    public void startSelection(int position) {
        selectionMode = true;
        ((MediaItem) photoItems.get(position)).setSelected(true);
        AppState.selectedCount = 0;
        setAdapter(true);
        invalidateOptionsMenu();
    }

    /** Called by GalleryAdapter when the number of selected photos changes. */
    public void setSelectedCount(int count) {
        selectionTitle = Integer.toString(count);
        invalidateOptionsMenu();
    }

    public void toggleSelectAll() {
        allSelected = !allSelected;
        // Every flag gets the same value, so after a partial manual selection the first toggle
        // selects all.
        for (int i = 0; i < photoItems.size(); i++) {
            ((MediaItem) photoItems.get(i)).setSelected(allSelected);
        }
        AppState.selectAllActive = allSelected;
        // For example, with 12 photos, turning all on sets the count and the title to 12; turning
        // them off sets both to 0.
        AppState.selectedCount = allSelected ? photoItems.size() : 0;
        setSelectedCount(AppState.selectedCount);
        setAdapter(true);
    }

    List<MediaItem> selectedPhotos() {
        // Built fresh from the flags on every call, in grid order; the menu code calls it several
        // times per action.
        List<MediaItem> list = new ArrayList<MediaItem>();
        for (int i = 0; i < photoItems.size(); i++) {
            if (((MediaItem) photoItems.get(i)).isSelected()) {
                list.add((MediaItem) photoItems.get(i));
            }
        }
        return list;
    }

    /** Restores each selected photo to its original path (name and header back) and drops its row. */
    public int unhideSelected() {
        int done = 0;
        PhotoDao db = new PhotoDao(this);
        try {
            db.openWritable();
            for (MediaItem photo : selectedPhotos()) {
                // Each photo is tried on its own, so one that throws doesn't stop the rest.
                try {
                    if (StorageUtils.unhideFile(this, photo.getPath(), photo.getOriginalPath())) {
                        // The row goes only when the file was put back, so a photo that fails
                        // stays in the album.
                        db.deletePhoto(photo.getId());
                        done++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            db.close();
        }
        return done;
    }

    public int deleteSelected() {
        int done = 0;
        PhotoDao db = new PhotoDao(this);
        try {
            db.openWritable();
            for (MediaItem photo : selectedPhotos()) {
                // The file is removed before its row.
                new File(photo.getPath()).delete();
                db.deletePhoto(photo.getId());
                done++;
            }
        } finally {
            db.close();
        }
        return done;
    }

    /** Moves the selected photos' files into the other album's folder and points their rows at it. */
    public int moveSelected(AlbumInfo target) {
        int done = 0;
        PhotoDao db = new PhotoDao(this);
        try {
            db.openWritable();
            for (MediaItem photo : selectedPhotos()) {
                // The file keeps its name in the target album's folder. For example,
                // '.../Old/a.jpg' moved to album 'Trip' goes to rootDir + photosDir +
                // 'Trip/a.jpg'.
                String dest = FolderPaths.rootDir + FolderPaths.photosDir + target.getName() + "/" + new File(photo.getPath()).getName();
                if (StorageUtils.moveFile(photo.getPath(), dest)) {
                    // The item changes only after a successful move, and is then written back with
                    // its new path and album id. A failed move leaves the file and the row where
                    // they were.
                    photo.setPath(dest);
                    photo.setAlbumId(target.getId());
                    db.updatePhoto(photo);
                    done++;
                }
            }
        } finally {
            db.close();
        }
        return done;
    }

    void confirm(String message, final Runnable action) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.lbl_Confirm)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        // The action runs before endSelection, so the reload shows its result;
                        // 'No' does nothing and selection mode stays.
                        action.run();
                        endSelection();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    void showMoveDialog() {
        AlbumDatabase db = new AlbumDatabase(this);
        final List<AlbumInfo> others = new ArrayList<AlbumInfo>();
        try {
            db.openReadable();
            for (AlbumInfo a : db.getAlbums(0)) {
                // The current album isn't offered as a target.
                if (a.getId() != AppState.currentAlbumId) {
                    others.add(a);
                }
            }
        } finally {
            db.close();
        }
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = others.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.lbl_Confirm)
                .setItems(names, new DialogInterface.OnClickListener() {
                    // Picking a name moves the photos at once, with no further confirm; with no
                    // other album the list is empty.
                    public void onClick(DialogInterface d, int which) {
                        moveSelected(others.get(which));
                        endSelection();
                    }
                })
                .show();
    }

    void endSelection() {
        selectionMode = false;
        allSelected = false;
        AppState.selectAllActive = false;
        invalidateOptionsMenu();
        // loadPhotos runs last, so the adapter is rebuilt with selectionMode already false.
        loadPhotos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (selectionMode) {
            menu.findItem(R.id.action_more).setVisible(false);
            // Selection mode adds the delete, unlock, move and select-all actions; share is among
            // them but hidden here.
            getMenuInflater().inflate(R.menu.menu_del_unlock_mov_share_select_all, menu);
            menu.findItem(R.id.action_share).setVisible(false);
            getSupportActionBar().setTitle(selectionTitle);
        } else {
            menu.findItem(R.id.action_more).setVisible(false);
            getSupportActionBar().setTitle(albumFolder);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Computed up front. Home and select-all work with nothing selected, while delete, unlock
        // and move first need at least one photo.
        boolean any = !selectedPhotos().isEmpty();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_select_unselectall) {
            toggleSelectAll();
        } else if (!any && (id == R.id.action_delete || id == R.id.action_unlock || id == R.id.action_move)) {
            Toast.makeText(this, "Please select photo(s)", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_delete) {
            confirm("Are you sure you want to delete (" + selectedPhotos().size() + ") photo(s)?", new Runnable() {
                public void run() {
                    deleteSelected();
                }
            });
        } else if (id == R.id.action_unlock) {
            // Free space is compared with the size of the first selected photo, so 5 MB free
            // passes when that photo is 3 MB.
            if (AppState.getAvailableStorage() > new File(selectedPhotos().get(0).getPath()).length()) {
                confirm("Are you sure you want to restore (" + selectedPhotos().size() + ") photo(s)?", new Runnable() {
                    public void run() {
                        unhideSelected();
                    }
                });
            } else {
                Toast.makeText(this, R.string.Phonememoryfull_error, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_move) {
            showMoveDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            // In selection mode, back clears every flag and leaves the mode, staying on this
            // screen.
            for (int i = 0; i < photoItems.size(); i++) {
                ((MediaItem) photoItems.get(i)).setSelected(false);
            }
            endSelection();
            return;
        }
        SecurityLockState.lockOnPause = false;
        // Outside selection mode, back starts a new album list, since that screen finished when it
        // opened this one.
        startActivity(new Intent(this, PhotosAlbumActivty.class));
        finish();
    }
}

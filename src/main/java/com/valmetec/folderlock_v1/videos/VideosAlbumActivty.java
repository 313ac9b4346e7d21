/*
 * Lists the user's video albums in a two-column grid and handles each album's menu. Every change
 * follows the same path: a dialog or confirmation calls createAlbum, renameAlbum or deleteAlbum,
 * these change the album folder under FolderPaths and the AlbumDatabase rows, and then loadAlbums
 * rereads the table and replaces the adapter. The albums list is shared by the adapter and the
 * menu handlers, so an adapter position indexes the list loaded last.
 * SecurityLockState.lockOnPause is cleared just before deliberately leaving for another screen and
 * set again on every resume.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.ArrayList;

import albums.AlbumInfo;
import albums.AlbumStore;
import albums.VideoAlbumAdapter;
import app.AppState;
import app.FolderPaths;

/**
 * Video album list: create, rename and delete albums; opening an album shows Videos_Gallery_Actitvity.
 */
public class VideosAlbumActivty extends BaseActivity {

    RecyclerView albumList;
    VideoAlbumAdapter adapter;
    /**
     * Raw list of the AlbumInfo records read from the table; each use casts its entries back to
     * AlbumInfo.
     */
    ArrayList albums = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_album);
        AppState.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbl_videos_albums);
        albumList = (RecyclerView) findViewById(R.id.rv_albums);
        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.btn_add_album).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNameDialog(-1);
            }
        });
        loadAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the flag every time the screen comes back. Only the menu's navigation and
        // onBackPressed clear it before leaving.
        SecurityLockState.lockOnPause = true;
    }

    void loadAlbums() {
        // Opens and closes its own connection on each call, and close runs in finally even if the
        // read fails.
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openReadable();
            albums = new ArrayList(db.getAlbums(0));
        } finally {
            db.close();
        }
        // A new adapter is built over the new list each time, so the adapter and the menu handlers
        // always index the same list.
        adapter = new VideoAlbumAdapter(this, albums);
        adapter.setGridMode(true);
        albumList.setAdapter(adapter);
    }

    /** Called by VideoAlbumAdapter's popup: rename, delete, import from gallery or camera. */
    public void onAlbumOptionSelected(View v, int position) {
        // The position must come from the current adapter. Once loadAlbums replaces the list, an
        // older position may name a different album or fall past the end.
        final AlbumInfo info = (AlbumInfo) albums.get(position);
        int id = v.getId();
        if (id == R.id.tv_AlbumRename) {
            showNameDialog(position);
        } else if (id == R.id.tv_AlbumDelete) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.lbl_Confirm)
                    .setMessage("Are you sure you want to delete the album " + info.getAlbumName() + "?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int w) {
                            deleteAlbum(info);
                            // The reload runs only after the delete returns, so the grid drops the
                            // removed album.
                            loadAlbums();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else {
            // Every other menu id opens a screen for this album. The album id is stored in
            // AppState for that screen, and lockOnPause is cleared so that leaving does not count
            // as a pause.
            AppState.currentAlbumId = info.getAlbumId();
            SecurityLockState.lockOnPause = false;
            Intent intent;
            if (id == R.id.tv_ImportFromGallery) {
                intent = new Intent(this, ImportAlbumsGalleryVideoActivity.class);
                intent.putExtra("from", "albums");
            } else {
                // Any id not matched above, the camera option included, opens the album's video
                // screen.
                intent = new Intent(this, Videos_Gallery_Actitvity.class);
            }
            startActivity(intent);
            // Ends this screen, so when it is shown again onCreate rebuilds the list.
            finish();
        }
    }

    void showNameDialog(final int position) {
        final EditText input = new EditText(this);
        input.setHint(R.string.lbl_album_name);
        // Position -1 (the add button) means create; a list position means rename, and the field
        // is prefilled with the current name.
        if (position >= 0) {
            input.setText(((AlbumInfo) albums.get(position)).getAlbumName());
        }
        new AlertDialog.Builder(this)
                .setTitle(position >= 0 ? R.string.lbl_album_name : R.string.lbl_add_album)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        // Trimmed, so a name of only spaces becomes empty and nameTaken refuses
                        // it.
                        String name = input.getText().toString().trim();
                        boolean done = position >= 0 ? renameAlbum((AlbumInfo) albums.get(position), name) : createAlbum(name);
                        // A taken name and a failed folder rename both come back as false, so both
                        // show the same toast.
                        if (!done) {
                            Toast.makeText(VideosAlbumActivty.this, R.string.lbl_album_exists, Toast.LENGTH_SHORT).show();
                        }
                        // Reloads after either outcome.
                        loadAlbums();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    boolean nameTaken(String name) {
        // Refuses an empty name first, then any name whose folder already exists on disk. For
        // example, a name "Trip" with rootDir+videosDir+"Trip" present returns true without
        // opening the database. The table is asked only after both checks pass.
        if (name.length() == 0 || new File(FolderPaths.rootDir + FolderPaths.videosDir + name).exists()) {
            return true;
        }
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openReadable();
            // A lookup with no match still returns an AlbumInfo, only with a null name, so the
            // test is on the name.
            return db.getAlbumByName(name).getAlbumName() != null;
        } finally {
            db.close();
        }
    }

    /** Makes the album folder and its row; false when the name is empty or taken. */
    public boolean createAlbum(String name) {
        if (nameTaken(name)) {
            return false;
        }
        new File(FolderPaths.rootDir + FolderPaths.videosDir + name).mkdirs();
        new AlbumStore().addAlbum(this, name);
        return true;
    }

    /** Renames the album folder and row, and moves the stored paths of its videos along. */
    public boolean renameAlbum(AlbumInfo info, String name) {
        if (nameTaken(name)) {
            return false;
        }
        String oldPath = FolderPaths.rootDir + FolderPaths.videosDir + info.getAlbumName();
        String newPath = FolderPaths.rootDir + FolderPaths.videosDir + name;
        // The folder is renamed first. If that fails, the method returns before touching any row,
        // so disk and table stay as they were.
        if (!new File(oldPath).renameTo(new File(newPath))) {
            return false;
        }
        new AlbumStore().updateAlbum(this, info.getAlbumId(), name);
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openWritable();
            // Both folder paths are passed with a trailing slash, so the old prefix cannot match a
            // sibling folder whose name merely starts the same, such as Trips for Trip.
            db.updateAlbumPath(info.getAlbumId(), oldPath + "/", newPath + "/");
        } finally {
            db.close();
        }
        return true;
    }

    /** Deletes the album folder with its videos and thumbnails, then the album and its video rows. */
    public void deleteAlbum(AlbumInfo info) {
        // Files are deleted before the rows. deleteTree reports nothing, so the rows are removed
        // whatever is left on disk.
        deleteTree(new File(FolderPaths.rootDir + FolderPaths.videosDir + info.getAlbumName()));
        AlbumDatabase db = new AlbumDatabase(this);
        try {
            db.openWritable();
            db.deleteAlbum(info.getAlbumId());
        } finally {
            db.close();
        }
    }

    static void deleteTree(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so the loop is skipped
        // and only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children go first because File.delete cannot remove a folder that still has entries.
        file.delete();
    }

    @Override
    public void onBackPressed() {
        // Cleared before finish, so leaving by back does not count as a pause.
        SecurityLockState.lockOnPause = false;
        finish();
    }
}

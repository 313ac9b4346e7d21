/*
 * Shows a list of AudioPlaylist items from an ArrayList in a RecyclerView, using a grid or list
 * card layout chosen by gridMode. Each row shows the name, the file count, an icon chosen by
 * whether that count is zero, and date and time split from the playlist's date-time string.
 * Tapping a row writes the playlist id into several AppState fields, starts AudioActivity and
 * finishes the hosting AudioPlayListActivity. The options icon opens a popup whose rename and
 * delete entries call activity.onAlbumMenuClick, except for the playlist named "My Playlist",
 * which gets a toast instead. The layout is picked only when a holder is created.
 */
package audiolist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.AudioActivity;
import com.valmetec.folderlock_v1.audio.AudioPlayListActivity;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;

import app.AppState;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * Elements are cast to AudioPlaylist wherever they are read. The constructor keeps the
     * caller's list reference.
     */
    ArrayList albums;
    Context context;
    LayoutInflater inflater;
    Resources resources;
    /**
     * Picks the row layout in onCreateViewHolder and the popup anchor in the options-button
     * listener.
     */
    boolean gridMode = false;
    boolean showHeader = false;
    /**
     * Receives the rename and delete callbacks, and is finished once a playlist is opened.
     */
    AudioPlayListActivity activity;


    /**
     * Caches the row's views and handles taps on the ripple layout by opening the tapped playlist.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView albumName;
        TextView dateView;
        TextView timeView;
        TextView countView;
        ImageView thumbImage;
        ImageView optionsButton;
        LinearLayout selectionLayout;
        MaterialRippleLayout rippleLayout;

        public AlbumViewHolder(View row) {
            super(row);
            this.albumName = (TextView) row.findViewById(R.id.textAlbumName);
            this.dateView = (TextView) row.findViewById(R.id.lbl_Date);
            this.timeView = (TextView) row.findViewById(R.id.lbl_Time);
            this.countView = (TextView) row.findViewById(R.id.lbl_Count);
            this.thumbImage = (ImageView) row.findViewById(R.id.thumbImage);
            this.optionsButton = (ImageView) row.findViewById(R.id.iv_EditOptions);
            this.selectionLayout = (LinearLayout) row.findViewById(R.id.ll_selection);
            this.rippleLayout = (MaterialRippleLayout) row.findViewById(R.id.fl_ripple);
            this.rippleLayout.setOnClickListener(this);
            this.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    AlbumAdapter parent = AlbumAdapter.this.outerAdapter();
                    // In grid mode the popup drops below the thumbnail, and in list mode below the
                    // count label.
                    if (parent.gridMode) {
                        AlbumAdapter.openOptionsMenu(parent, AlbumViewHolder.this.thumbImage, AlbumViewHolder.this.getAdapterPosition());
                    } else {
                        AlbumAdapter.openOptionsMenu(parent, AlbumViewHolder.this.countView, AlbumViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION (-1) is reported while the row is being removed or the adapter has
            // pending updates; returning here keeps -1 from being used as a list index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SecurityLockState.lockActive = false;
            // The same id goes into the selected and current fields of both AppState classes, so
            // any of the four holds the tapped playlist afterwards.
            AppState.selectedPlaylistId = ((AudioPlaylist) AlbumAdapter.this.albums.get(position)).getId();
            AppState.currentPlaylistId = AppState.selectedPlaylistId;
            com.valmetec.folderlock_v1.utilities.AppState.currentPlaylist = AppState.selectedPlaylistId;
            com.valmetec.folderlock_v1.utilities.AppState.currentPlaylistId = AppState.selectedPlaylistId;
            Intent intent = new Intent(AlbumAdapter.this.context, AudioActivity.class);
            AlbumAdapter.this.activity.startActivity(intent);
            // Finishing after startActivity takes the playlist screen off the back stack, so Back
            // from AudioActivity does not return to it.
            AlbumAdapter.this.activity.finish();
        }
    }

    /**
     * Returns this adapter instance so the inner options listener can hand it to openOptionsMenu.
     */
    final AlbumAdapter outerAdapter() {
        return AlbumAdapter.this;
    }

    /**
     * The activity serves as the context, the source of resources and the inflater, and the target
     * of menu callbacks.
     */
    public AlbumAdapter(AudioPlayListActivity aplActivity, ArrayList albums) {
        this.resources = aplActivity.getResources();
        this.albums = albums;
        this.context = aplActivity;
        this.activity = aplActivity;
        this.inflater = (LayoutInflater) aplActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // The count follows the live size of the shared list.
        return this.albums.size();
    }

    /**
     * Builds a popup from popup_delete_rename, shows it below v and wires rename and delete to the
     * playlist at position. The position is fixed when the popup opens.
     */
    private void showOptionsMenu(View v, final int position) {
        View menuLayout = this.inflater.inflate(R.layout.popup_delete_rename, null);
        final PopupWindow popupWindow = new PopupWindow(this.context);
        popupWindow.setContentView(menuLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a non-null background closes on Back or on a touch outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        TextView tv_AlbumRename = (TextView) menuLayout.findViewById(R.id.tv_AlbumRename);
        TextView tv_AlbumDelete = (TextView) menuLayout.findViewById(R.id.tv_AlbumDelete);
        LinearLayout ll_gallery = (LinearLayout) menuLayout.findViewById(R.id.ll_gallery);
        LinearLayout ll_camera = (LinearLayout) menuLayout.findViewById(R.id.ll_camera);
        // The layout also holds gallery and camera entries; hiding them leaves only rename and
        // delete.
        ll_gallery.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        tv_AlbumRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // The name check is exact and case-sensitive. After the toast the popup stays
                // open, because return comes before dismiss.
                if (((AudioPlaylist) AlbumAdapter.this.albums.get(position)).getName().equals("My Playlist")) {
                    Toast.makeText(AlbumAdapter.this.context, R.string.lbl_default_folder_notrenamed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rename and delete both call onAlbumMenuClick, and the clicked view v2 tells the
                // handler which entry was chosen.
                AlbumAdapter.this.activity.onAlbumMenuClick(v2, position);
                popupWindow.dismiss();
            }
        });
        tv_AlbumDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (((AudioPlaylist) AlbumAdapter.this.albums.get(position)).getName().equals("My Playlist")) {
                    Toast.makeText(AlbumAdapter.this.context, R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT).show();
                    return;
                }
                AlbumAdapter.this.activity.onAlbumMenuClick(v2, position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fills a holder from the playlist at position. Both date and time come from splitting
     * getDateTime on the first comma: "x, y" gives date "x" and time " y", keeping the leading
     * space. A string with no comma throws ArrayIndexOutOfBoundsException at index 1.
     */
    public void bindAlbum(AlbumViewHolder vh, int position) {
        if (this.albums.size() > 0) {
            String str_Date = ((AudioPlaylist) this.albums.get(position)).getDateTime().split(",")[0];
            String str_Time = ((AudioPlaylist) this.albums.get(position)).getDateTime().split(",")[1];
            // setSelected(true) is what lets a TextView with marquee ellipsizing scroll.
            vh.dateView.setSelected(true);
            vh.dateView.setText("Date: " + str_Date);
            vh.timeView.setText("Time: " + str_Time);
            vh.albumName.setText(((AudioPlaylist) this.albums.get(position)).getName());
            vh.albumName.setSelected(true);
            vh.countView.setText(Integer.toString(((AudioPlaylist) this.albums.get(position)).getFileCount()));
            vh.thumbImage.setVisibility(View.VISIBLE);
            // Both modes pick the same icon: a filled folder when the count is above 0, an empty
            // one at 0.
            if (this.gridMode) {
                if (((AudioPlaylist) this.albums.get(position)).getFileCount() > 0) {
                    vh.thumbImage.setImageResource(R.drawable.audiosfolder_thumb_icon);
                } else {
                    vh.thumbImage.setImageResource(R.drawable.audiosfolder_empty_thumb_icon);
                }
            } else if (((AudioPlaylist) this.albums.get(position)).getFileCount() > 0) {
                vh.thumbImage.setImageResource(R.drawable.audiosfolder_thumb_icon);
            } else {
                vh.thumbImage.setImageResource(R.drawable.audiosfolder_empty_thumb_icon);
            }
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (this.gridMode) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_list, parent, false);
        }
        return new AlbumViewHolder(v);
    }

    /**
     * Holders that already exist keep the layout they were inflated with. Only holders created
     * afterwards use the new mode.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an AlbumViewHolder.
        bindAlbum((AlbumViewHolder) holder, position);
    }

    /**
     * Static bridge that the inner class's options listener uses to reach the private
     * showOptionsMenu.
     */
    static void openOptionsMenu(AlbumAdapter outerAdapter, View anchor, int position) {
        outerAdapter.showOptionsMenu(anchor, position);
    }
}

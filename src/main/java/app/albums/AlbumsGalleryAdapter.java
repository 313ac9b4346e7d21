/*
 * Shows a list of photo albums in a RecyclerView and routes taps on them. Each AlbumInfo in the
 * shared albums list is bound to one row, showing its date, time, name, photo count and either a
 * cover image or an empty-folder icon. Tapping a row stores the album id in AppState and opens the
 * photo gallery screen. Tapping the edit icon opens a popup whose four actions are all forwarded
 * to PhotosAlbumActivty.onAlbumAction with the row position. setGridMode chooses the row layout
 * and must be called before rows are created.
 */
package app.albums;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import app.AppState;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.photos.PhotosAlbumActivty;
import com.valmetec.folderlock_v1.photos.Photos_Gallery_Actitvity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class AlbumsGalleryAdapter extends RecyclerView.Adapter {
    boolean sortAscending = false;
    boolean gridMode = false;
    LayoutInflater inflater;
    Context context;
    Resources resources;
    PhotosAlbumActivty activity;
    /**
     * Raw list read by position and cast to AlbumInfo at each use; the activity passes it in and
     * the adapter keeps the same reference.
     */
    ArrayList albums;
    DisplayImageOptions displayOptions;

    public AlbumsGalleryAdapter(PhotosAlbumActivty photosAlbumActivty, ArrayList<AlbumInfo> albumInfo) {
        resources = photosAlbumActivty.getResources();
        albums = albumInfo;
        context = photosAlbumActivty;
        activity = photosAlbumActivty;
        inflater = (LayoutInflater) photosAlbumActivty.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Cover images are cached in memory and on disk, rotated by EXIF data, and decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {

        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, never for another album.
        return position;
    }

    /**
     * Holders are only bound while the list is non-empty, so a bind requested after the list was
     * emptied leaves the row unchanged.
     */
    public void bindAlbumItem(AlbumViewHolder txtViewHolder, final int position) {

        if (albums.size() > 0) {
            // getDateTime() is expected to hold "date,time"; a value with no comma makes the [1] index
            // on the next line throw ArrayIndexOutOfBoundsException.
            String strDate = ((AlbumInfo)albums.get(position)).getDateTime().split(",")[0];
            // Only the first two comma fields are used; for "a, b" the time text is " b", keeping
            // the space after the comma.
            String strTime = ((AlbumInfo)albums.get(position)).getDateTime().split(",")[1];
            txtViewHolder.dateText.setSelected(true);
            txtViewHolder.dateText.setText("Date: " + strDate);
            txtViewHolder.timeText.setText("Time: " + strTime);
            txtViewHolder.albumName.setText(((AlbumInfo)albums.get(position)).getName());
            txtViewHolder.albumName.setSelected(true);

            // The count is shown as a bare number, with no label.
            txtViewHolder.countText.setText(Integer.toString(((AlbumInfo)albums.get(position)).getCount()));

            if (((AlbumInfo)albums.get(position)).getCoverPhotoPath() != null) {
                txtViewHolder.albumThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                try {
                    AppState.imageLoader.displayImage("file:///" + ((AlbumInfo)albums.get(position)).getCoverPhotoPath().toString(), txtViewHolder.albumThumbnail, displayOptions);

                } catch (Exception ex) {
                }
                // The album thumbnail and the empty-folder placeholder share the slot, so exactly
                // one is shown: the placeholder is hidden when a cover photo exists and shown with
                // its icon otherwise.
                txtViewHolder.thumbnail.setVisibility(View.INVISIBLE);
            } else {
                txtViewHolder.thumbnail.setVisibility(View.VISIBLE);
                txtViewHolder.thumbnail.setImageResource(R.drawable.ic_photos_empty_folder);
                // Clearing the drawable stops a cover shown by an earlier bind from staying on a
                // row whose album no longer has one.
                txtViewHolder.albumThumbnail.setImageDrawable(null);
            }
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;
        int layoutId = 0;

        // gridMode is read only here, so setGridMode changes the layout of holders created
        // afterwards, not of rows already on screen.
        if (gridMode)
        {
            layoutId = R.layout.cardview_albums_gallery_item_grid;

            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        else
        {
            layoutId = R.layout.cardview_albums_gallery_item_list;

            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindAlbumItem((AlbumViewHolder)viewHolder, i);
    }

    /**
     * Holds one row's views. A tap on the ripple area opens the album, and a tap on the edit icon
     * opens the options popup.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        MaterialRippleLayout rippleLayout;
        ImageView thumbnail;
        TextView albumName;
        ImageView albumThumbnail;
        TextView dateText;
        TextView timeText;
        TextView countText;
        ImageView editOptions;
        LinearLayout selectionLayout;

        public AlbumViewHolder(View v) {
            super(v);

            albumName = v.findViewById(R.id.textAlbumName);

            dateText = v.findViewById(R.id.lbl_Date);
            timeText = v.findViewById(R.id.lbl_Time);
            countText = v.findViewById(R.id.lbl_Count);
            thumbnail = v.findViewById(R.id.thumbImage);
            albumThumbnail = (ImageView)v.findViewById(R.id.iv_album_thumbnil);
            editOptions = v.findViewById(R.id.iv_EditOptions);
            selectionLayout = v.findViewById(R.id.ll_selection);
            rippleLayout = v.findViewById(R.id.fl_ripple);
            rippleLayout.setOnClickListener(this);

            editOptions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlbumViewHolder vh = AlbumViewHolder.this;
                    AlbumsGalleryAdapter adapter = vh.getAdapter();
                    // anchor the popup differently depending on the layout mode
                    if(adapter.gridMode) {
                        AlbumsGalleryAdapter.openAlbumMenu(adapter, vh.thumbnail, vh.getAdapterPosition());
                    } else {
                        AlbumsGalleryAdapter.openAlbumMenu(adapter, vh.countText, vh.getAdapterPosition());
                    }
                }
            });
        }
        /**
         * Lets the anonymous listener reach the outer adapter's gridMode and popup method.
         */
        private AlbumsGalleryAdapter getAdapter() {
            return AlbumsGalleryAdapter.this;
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time rather than at bind time, so it matches the row's
            // current place in the adapter.
            int position = AlbumViewHolder.this.getAdapterPosition();
            SecurityLockState.isAppInactive = false;
            // The album id is passed through shared AppState rather than as an intent extra, so
            // the gallery screen depends on this field being set before it starts.
            AppState.currentAlbumId = ((AlbumInfo)albums.get(position)).getId();
            Intent intent = new Intent(context, Photos_Gallery_Actitvity.class);
            activity.startActivity(intent);
            // Finishing the album screen removes it from the back stack once the gallery screen is
            // started.
            activity.finish();
        }
    }

   /**
    * Static entry point used by the holder's edit listener; it forwards to the private popup
    * builder on the given adapter.
    */
   static void openAlbumMenu(AlbumsGalleryAdapter adapter, View v, int i) {
        adapter.showPopupMenu(v, i);
    }

    /**
     * Builds a new popup on each call, anchored below v. Every option captures i, the position at
     * the time the popup opened, and passes it, together with the tapped option view, to
     * onAlbumAction. That view is the only thing that tells the four actions apart.
     */
    private void showPopupMenu(View v, int i) {
        View view = inflater.inflate(R.layout.popup_delete_rename, null);
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A focusable popup with a background drawable can be dismissed by a touch outside it or
        // by the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        TextView tvRenameAlbum = (TextView) view.findViewById(R.id.tv_AlbumRename);
        TextView tv_AlbumDelete = (TextView) view.findViewById(R.id.tv_AlbumDelete);
        TextView tv_importgallery = (TextView) view.findViewById(R.id.tv_ImportFromGallery);
        TextView tv_importcamera = (TextView) view.findViewById(R.id.tv_ImportFromCamera);
        tvRenameAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The album named exactly "My Photos" (case-sensitive) cannot be renamed or
                // deleted. In that case a toast is shown and the popup stays open.
                if (!((AlbumInfo)albums.get(i)).getName().equals("My Photos")) {
                    AlbumsGalleryAdapter.this.activity.onAlbumAction(view, i);
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(AlbumsGalleryAdapter.this.context,R.string.lbl_default_album_notrenamed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_AlbumDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!((AlbumInfo)albums.get(i)).getName().equals("My Photos")) {
                    AlbumsGalleryAdapter.this.activity.onAlbumAction(view, i);
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(AlbumsGalleryAdapter.this.context, R.string.lbl_default_album_notdeleted, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The two import options have no name check and apply to any album, including "My Photos".
        tv_importgallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AlbumsGalleryAdapter.this.activity.onAlbumAction(view, i);
                popupWindow.dismiss();
            }
        });
        tv_importcamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AlbumsGalleryAdapter.this.activity.onAlbumAction(view, i);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Only sets the flag; it does not notify the adapter, so the caller has to recreate rows for
     * the new layout to appear.
     */
    public void setGridMode(boolean mode) {
        gridMode = mode;
    }
}

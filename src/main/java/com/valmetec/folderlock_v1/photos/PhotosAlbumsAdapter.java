/*
 * Shows photo albums as grid or list cards in a RecyclerView, reading each album from a list it
 * shares by reference with the owning activity. Tapping a card puts the album id in
 * Common.FolderId, opens the gallery screen and finishes the album screen. The card's edit icon
 * opens a popup menu of rename, delete and two import actions, and each of them goes back to
 * photoAlbumActivity.show_Dialog. The grid or list flag is read when a holder is created, so
 * holders that already exist keep the layout they were built with.
 */
package com.valmetec.folderlock_v1.photos;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.MyInterstitialAd;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.utilities.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class PhotosAlbumsAdapter extends RecyclerView.Adapter<PhotosAlbumsAdapter.ViewHolder> {
    Resources res;
    Context con;
    ArrayList<PhotoAlbum> list;
    int focusedPosition;
    LayoutInflater layoutInflater;
    boolean _isEdit = false;
    boolean _isGridView = false;
    PhotosAlbumActivty photoAlbumActivity;
    DisplayImageOptions options;

    public PhotosAlbumsAdapter(PhotosAlbumActivty con, ArrayList<PhotoAlbum> list) {
        this.res = con.getResources();
        this.list = list;
        this.con = con;
        this.photoAlbumActivity = con;
        this.layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves thumbnail
        // memory. Caching in memory and on disk saves decoding again on scroll, and the EXIF
        // setting keeps rotated photos upright.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_AlbumName, tv_Date, tv_Time, tv_PhotoCount;
        ImageView iv_imageAlbum, iv_album_thumbnil, iv_EditOptions;
        LinearLayout ll_selection;
        MaterialRippleLayout fl_ripple;

        public ViewHolder(View v) {
            super(v);
            tv_AlbumName = (TextView) v.findViewById(R.id.textAlbumName);
            tv_Date = (TextView) v.findViewById(R.id.lbl_Date);
            tv_Time = (TextView) v.findViewById(R.id.lbl_Time);
            tv_PhotoCount = (TextView) v.findViewById(R.id.lbl_Count);

            iv_imageAlbum = (ImageView) v.findViewById(R.id.thumbImage);
            iv_album_thumbnil = (ImageView) v.findViewById(R.id.iv_album_thumbnil);
            iv_EditOptions = (ImageView) v.findViewById(R.id.iv_EditOptions);

            ll_selection = (LinearLayout) v.findViewById(R.id.ll_selection);
            fl_ripple = (MaterialRippleLayout) v.findViewById(R.id.fl_ripple);
            // A tap on the whole card is handled by this holder's onClick below.
            fl_ripple.setOnClickListener(this);

            iv_EditOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In grid layout the popup hangs below the thumbnail, and in list layout below
                    // the photo count label.
                    if (_isGridView) {
                        showPopup(iv_imageAlbum, getAdapterPosition());
                    } else {
                        showPopup(tv_PhotoCount, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {

            int pos = getAdapterPosition();
            // The position is NO_POSITION (-1) while the item is being removed or a layout is
            // pending, and returning here avoids list.get(-1).
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            MyInterstitialAd.getInstance().setCountToShowAd(con);
            SecurityLocksCommon.IsAppDeactive = false;
            // The Intent below carries no extras, so the selected album's id reaches the gallery
            // screen only through this static field. It must be set before startActivity.
            Common.FolderId = list.get(pos).getId();

            Intent photos_Gallery = new Intent(con, Photos_Gallery_Actitvity.class);
            photoAlbumActivity.startActivity(photos_Gallery);
            // Finishing removes the album list from the back stack.
            photoAlbumActivity.finish();

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int imgPosition) {
        if (list.size() > 0) {

            String ModifiedDateTime = list.get(imgPosition).get_modifiedDateTime();

            // The modified date-time is expected as "date,time". For example, "a,b" gives date "a"
            // and time "b". A value without a comma throws ArrayIndexOutOfBoundsException at index
            // 1.
            String date = ModifiedDateTime.split(",")[0];
            String time = ModifiedDateTime.split(",")[1];

            // Selecting the TextView is what lets a marquee-ellipsized label scroll.
            holder.tv_Date.setSelected(true);
            holder.tv_Date.setText("Date: " + date);
            holder.tv_Time.setText("Time: " + time);
            holder.tv_AlbumName.setText(list.get(imgPosition).getAlbumName());
            holder.tv_AlbumName.setSelected(true);

            // Converting to a String matters, because setText(int) would treat the count as a
            // resource id.
            holder.tv_PhotoCount.setText(Integer.toString(list.get(imgPosition).getPhotoCount()));

            if (list.get(imgPosition).getAlbumCoverLocation() != null) {
                holder.iv_album_thumbnil.setScaleType(ImageView.ScaleType.CENTER_CROP);

                try {
                    String imageUrl = "file:///";
                    imageUrl = imageUrl + list.get(imgPosition).getAlbumCoverLocation().toString();
                    // Loading is asynchronous. Any exception is swallowed, and the thumbnail then
                    // keeps whatever it showed before.
                    Common.imageLoader.displayImage(imageUrl, holder.iv_album_thumbnil, options);
                } catch (Exception e) {
                }
                // The else branch clears iv_album_thumbnil, so a recycled holder does not keep the
                // previous album's cover under the placeholder.
                holder.iv_imageAlbum.setVisibility(View.INVISIBLE);
            } else {
                // An album without a cover shows the empty-album icon in the placeholder view
                // instead.
                holder.iv_imageAlbum.setVisibility(View.VISIBLE);
                holder.iv_imageAlbum.setImageResource(R.drawable.photo_thumb_empty_icon);
                holder.iv_album_thumbnil.setImageDrawable(null);
            }


        }
    }

    @Override
    public PhotosAlbumsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView;
        // The layout is chosen from _isGridView at creation time, so changing the flag affects
        // only holders created afterwards.
        if (_isGridView) {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);
        } else {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.cardview_albums_gallery_item_list, parent, false);
        }
        PhotosAlbumsAdapter.ViewHolder holder = new PhotosAlbumsAdapter.ViewHolder(itemView);
        return holder;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    // Album options menu (rename, delete, import)

    private void showPopup(View anchorView, final int folderPosition) {
        // Inflate our popup view from resource
        final PopupWindow popup;
        TextView tv_AlbumRename, tv_AlbumDelete, tv_ImportFromGallery, tv_ImportFromCamera;

        // The view is inflated without a parent because the PopupWindow supplies its own
        // container.
        View popupView = layoutInflater.inflate(R.layout.popup_delete_rename, null);
        popup = new PopupWindow(con);
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it take touches and be dismissed by the back key.
        popup.setFocusable(true);

        // Set a drawable so our popup will be dismissed when user touch outside of it
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown before its listeners are attached. This still works because they are
        // set on the same view tree.
        popup.showAsDropDown(anchorView);

        // Popup initialization
        tv_AlbumRename = (TextView) popupView.findViewById(R.id.tv_AlbumRename);
        tv_AlbumDelete = (TextView) popupView.findViewById(R.id.tv_AlbumDelete);
        tv_ImportFromGallery = (TextView) popupView.findViewById(R.id.tv_ImportFromGallery);
        tv_ImportFromCamera = (TextView) popupView.findViewById(R.id.tv_ImportFromCamera);

        tv_AlbumRename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The default album is protected by comparing names, so any album named exactly
                // "My Photos" cannot be renamed. All four menu actions call show_Dialog with the
                // same position, and the tapped view v is the only thing that tells the activity
                // which action was picked. When the album is refused, the toast appears and the
                // popup stays open.
                if (!list.get(folderPosition).getAlbumName().equals("My Photos")) {
                    photoAlbumActivity.show_Dialog(v, folderPosition);
                    popup.dismiss();
                } else {
                    Toast.makeText(con, R.string.lbl_default_album_notrenamed, Toast.LENGTH_SHORT).show();
                }


            }
        });

        tv_AlbumDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion uses the same name check as rename and gives its own refusal message.
                if (!list.get(folderPosition).getAlbumName().equals("My Photos")) {
                    photoAlbumActivity.show_Dialog(v, folderPosition);
                    popup.dismiss();
                } else {
                    Toast.makeText(con, R.string.lbl_default_album_notdeleted, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The import actions have no default-album check, so they are offered for every album, "My
        // Photos" included.
        tv_ImportFromGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoAlbumActivity.show_Dialog(v, folderPosition);
                popup.dismiss();
            }
        });

        tv_ImportFromCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoAlbumActivity.show_Dialog(v, folderPosition);
                popup.dismiss();
            }
        });
    }

    /**
     * This only stores the flag and does not notify the adapter. The new layout is used only once
     * holders are created again.
     */
    public void setViewBy(boolean isGrid) {
        this._isGridView = isGrid;
    }
}

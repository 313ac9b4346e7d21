/*
 * Shows audio playlists as RecyclerView cards in either a grid or a list layout, filling each card
 * with the playlist's name, file count and a date and time split from its modified-date string.
 * Tapping a card stores the playlist id in the static Common fields, opens AudioActivity and
 * finishes the host activity. The edit icon opens a popup with only rename and delete rows, and
 * both are passed back to the activity through onAlbumMenuClick. The layout flag set by setViewBy
 * is read when holders are created and bound, so it must be set before the adapter builds its
 * views.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.AudioActivity;
import com.valmetec.folderlock_v1.MyInterstitialAd;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.utilities.Common;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class AudioPlayListAdapter extends RecyclerView.Adapter<AudioPlayListAdapter.ViewHolder> {

    ArrayList<AudioPlayListEnt> list;
    AudioPlayListActivity activity;
    Context con;
    LayoutInflater layoutInflater;
    int focusedPosition;
    boolean _isEdit = false;
    /**
     * Picks the card layout when a holder is created, the thumbnail icon when it is bound, and
     * which view anchors the edit popup.
     */
    boolean _isGridView = false;
    Resources res;

    /**
     * The activity is both the context and the target for menu callbacks and navigation, so it
     * must be an AudioPlayListActivity.
     */
    public AudioPlayListAdapter(AudioPlayListActivity con, ArrayList<AudioPlayListEnt> list) {
        res = con.getResources();
        this.list = list;
        this.con = con;
        this.activity = con;
        layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public AudioPlayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View convertView = null;
        // The layout is fixed per holder when it is created, so holders built before a setViewBy
        // change keep their old layout until they are recreated.
        if (_isGridView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);

        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_list, parent, false);

        }
        return new AudioPlayListAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AudioPlayListAdapter.ViewHolder holder, int position) {
        if (list.size() > 0) {
            // The modified-date string must hold a comma: the part before it becomes the date and
            // the part after it the time, and with no comma date[1] throws.
            String date[] = list.get(position).get_modifiedDateTime().split(",");
            String _date = date[0];
            String _time = date[1];
            holder.tv_Date.setSelected(true);
            holder.tv_Date.setText("Date: " + _date);
            holder.tv_Time.setText("Time: " + _time);

            holder.tv_PlayListName.setText(list.get(position).getPlayListName());
            holder.tv_PlayListName.setSelected(true);
            holder.tv_AudioCount.setText(Integer.toString(list.get(position).get_fileCount()));
            holder.iv_imageAlbum.setVisibility(View.VISIBLE);
            // The thumbnail is chosen from two cases each: grid or list, and empty or not; for
            // example, a file count of 0 in list mode shows audiosfolder_empty_list_icon.
            if (_isGridView) {

                if (list.get(position).get_fileCount() > 0) {
                    holder.iv_imageAlbum.setImageResource(R.drawable.audiosfolder_thumb_icon);
                } else {
                    holder.iv_imageAlbum.setImageResource(R.drawable.audiosfolder_empty_thumb_icon);
                }

            } else {
                if (list.get(position).get_fileCount() > 0) {
                    holder.iv_imageAlbum.setImageResource(R.drawable.audiosfolder_list_icon);
                } else {
                    holder.iv_imageAlbum.setImageResource(R.drawable.audiosfolder_empty_list_icon);
                }

            }


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_PlayListName, tv_AudioCount, tv_Date, tv_Time;
        ImageView iv_imageAlbum, iv_EditOptions;
        LinearLayout ll_selection;
        MaterialRippleLayout fl_ripple;

        public ViewHolder(View view) {
            super(view);


            tv_PlayListName = (TextView) view.findViewById(R.id.textAlbumName);
            tv_Date = (TextView) view.findViewById(R.id.lbl_Date);
            tv_Time = (TextView) view.findViewById(R.id.lbl_Time);
            tv_AudioCount = (TextView) view.findViewById(R.id.lbl_Count);
            iv_imageAlbum = (ImageView) view.findViewById(R.id.thumbImage);
            iv_EditOptions = (ImageView) view.findViewById(R.id.iv_EditOptions);
            ll_selection = (LinearLayout) view.findViewById(R.id.ll_selection);
            fl_ripple = (MaterialRippleLayout) view.findViewById(R.id.fl_ripple);
            // Only the ripple container opens the playlist, so a tap on the edit icon shows the
            // popup instead of navigating.
            fl_ripple.setOnClickListener(this);
            iv_EditOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup drops below the thumbnail in grid mode and below the count label
                    // in list mode.
                    if (_isGridView) {
                        showPopup(iv_imageAlbum, getAdapterPosition());
                    } else {
                        showPopup(tv_AudioCount, getAdapterPosition());
                    }

                }
            });

        }

        @Override
        public void onClick(View v) {


            int position = getAdapterPosition();
            // A holder whose item has been removed or is being laid out again reports NO_POSITION,
            // and the click is ignored so the list is never indexed with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            MyInterstitialAd.getInstance().setCountToShowAd(con);
            SecurityLocksCommon.IsAppDeactive = false;

            //Setting selected playlist id
            Common.FolderId = list.get(position).getId();
            // AudioActivity gets the playlist only through these static fields, because the intent
            // below carries no extras.
            Common.PlayListId = Common.FolderId;

            Intent intent = new Intent(con, AudioActivity.class);
            activity.startActivity(intent);
            // Finishing takes the playlist screen off the back stack once AudioActivity starts.
            activity.finish();


        }
    }

    /**
     * The position is captured when the popup opens, so its handlers act on the row that was
     * tapped, even if the list changes while the popup is showing.
     */
    private void showPopup(View anchorView, final int position) {
        View popupView = layoutInflater.inflate(R.layout.popup_delete_rename, null);
        final PopupWindow popup = new PopupWindow(con);
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A background drawable together with setFocusable(true) lets a touch outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorView);
        TextView renameView = (TextView) popupView.findViewById(R.id.tv_AlbumRename);
        TextView deleteView = (TextView) popupView.findViewById(R.id.tv_AlbumDelete);
        LinearLayout ll_gallery = (LinearLayout) popupView.findViewById(R.id.ll_gallery);
        LinearLayout ll_camera = (LinearLayout) popupView.findViewById(R.id.ll_camera);
        // The shared popup layout also has gallery and camera rows, and hiding them leaves only
        // rename and delete.
        ll_gallery.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);

        renameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The default playlist is found by an exact, case-sensitive name match; for it, a
                // toast is shown and the popup stays open.
                if (!list.get(position).getPlayListName().equals("My Playlist")) {
                    // Rename and delete call the same callback, so the activity tells the two
                    // actions apart by the clicked view v.
                    activity.onAlbumMenuClick(v, position);
                    popup.dismiss();

                } else
                    Toast.makeText(con, R.string.lbl_default_folder_notrenamed, Toast.LENGTH_SHORT).show();

            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).getPlayListName().equals("My Playlist")) {
                    activity.onAlbumMenuClick(v, position);
                    popup.dismiss();

                } else
                    Toast.makeText(con, R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only stores the flag and triggers no rebind, so the caller has to refresh or reattach the
     * adapter for the new layout to show.
     */
    public void setViewBy(boolean _isGridView) {
        this._isGridView = _isGridView;
    }
}

/*
 * Lists the user's miscellaneous folders in a RecyclerView, either as a grid or as a list
 * depending on a flag set through setViewBy. Tapping a row records the folder's id in the static
 * Common.FolderId, opens MiscellaneousActivity and finishes the host activity. The options icon on
 * each row opens a popup with rename and delete entries. Both entries are refused for the folder
 * named "My Miscellaneous"; for any other folder they hand the tapped view and position to the
 * activity's show_Dialog. The adapter keeps a reference to the caller's list and does not copy it,
 * so list positions and adapter positions are the same.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;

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

import com.valmetec.folderlock_v1.MyInterstitialAd;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.utilities.Common;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class MiscellaneousFolderListAdapter extends RecyclerView.Adapter<MiscellaneousFolderListAdapter.ViewHolder> {

    ArrayList<MiscellaneousFolder> list;
    Context con;
    int focusedPosition;
    MiscellaneousFolderActivity activity;
    boolean _isEdit = false;
    /**
     * When true, onCreateViewHolder inflates the grid card and onBindViewHolder uses thumb icons;
     * when false, it uses the list card and list icons.
     */
    boolean _isGridView = false;
    Resources res;
    LayoutInflater layoutInflater;

    public MiscellaneousFolderListAdapter(MiscellaneousFolderActivity con, ArrayList<MiscellaneousFolder> list) {

        this.res = con.getResources();
        this.list = list;
        this.con = con;
        this.activity = con;
        // Used only by showPopup; row views are inflated from the parent's context instead.
        layoutInflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_AlbumName, tv_Date, tv_Time, tv_DocumentCount;
        ImageView iv_imageAlbum, iv_EditOptions;
        LinearLayout ll_selection;
        MaterialRippleLayout fl_ripple;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_AlbumName = (TextView) itemView.findViewById(R.id.textAlbumName);
            tv_Date = (TextView) itemView.findViewById(R.id.lbl_Date);
            tv_Time = (TextView) itemView.findViewById(R.id.lbl_Time);
            tv_DocumentCount = (TextView) itemView.findViewById(R.id.lbl_Count);
            iv_imageAlbum = (ImageView) itemView.findViewById(R.id.thumbImage);
            iv_EditOptions = (ImageView) itemView.findViewById(R.id.iv_EditOptions);
            ll_selection = (LinearLayout) itemView.findViewById(R.id.ll_selection);
            fl_ripple = (MaterialRippleLayout) itemView.findViewById(R.id.fl_ripple);
            // The whole ripple layout is the tap target that opens the folder, while the edit icon
            // keeps its own listener.
            fl_ripple.setOnClickListener(this);
            iv_EditOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The popup drops below the thumbnail in grid cards and below the file count
                    // in list cards.
                    if (_isGridView)
                    {
                        showPopup(iv_imageAlbum,getAdapterPosition());
                    } else {
                        showPopup(tv_DocumentCount,getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
           final int position = getAdapterPosition();
           // NO_POSITION arrives while the row is being removed or is not yet laid out, and
           // list.get(-1) would throw.
           if (position == RecyclerView.NO_POSITION) {
               return;
           }
           MyInterstitialAd.getInstance().setCountToShowAd(con);
            SecurityLocksCommon.IsAppDeactive = false;
            // Go to Miscellaneous
            Common.FolderId = list.get(position).getId();
            Intent intent_miscellaneous = new Intent(con, MiscellaneousActivity.class);
            activity.startActivity(intent_miscellaneous);
            // Finishing the host activity keeps it from staying under MiscellaneousActivity in the
            // back stack.
            activity.finish();
        }


    }

    /**
     * Reuses the shared delete/rename popup layout and hides its gallery and camera rows, so only
     * the rename and delete entries remain.
     */
    private void showPopup(View anchorview, final int position) {

        View popUpView =  layoutInflater.inflate(R.layout.popup_delete_rename, null);

        final PopupWindow popup = new PopupWindow(con);
        popup.setContentView(popUpView);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A focusable popup with a background drawable closes on a touch outside it or on the back
        // key.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorview);
        TextView tv_Rename = (TextView)popUpView.findViewById(R.id.tv_AlbumRename);
        TextView tv_Delete = (TextView)popUpView.findViewById(R.id.tv_AlbumDelete);

        tv_Rename.setText("Rename Folder");
        tv_Delete.setText("Delete Folder");

        LinearLayout ll_AddFile = (LinearLayout)popUpView.findViewById(R.id.ll_gallery);
        LinearLayout ll_AddCamera = (LinearLayout)popUpView.findViewById(R.id.ll_camera);

        ll_AddFile.setVisibility(View.GONE);
        ll_AddCamera.setVisibility(View.GONE);

        tv_Rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The default folder is recognised only by this exact, case-sensitive name. On
                // refusal the popup stays open and a toast is shown.
                if (!list.get(position).getFolderName().equals("My Miscellaneous")) {
                    activity.show_Dialog(v,position);
                    popup.dismiss();
                } else {
                    Toast.makeText(con,R.string.lbl_default_folder_notrenamed,Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Applies the same default-folder rule as rename. The activity gets the clicked
                // view along with the position.
                if (!list.get(position).getFolderName().equals("My Miscellaneous")) {
                    activity.show_Dialog(v, position);
                    popup.dismiss();

                }
                else
                    {
                    Toast.makeText(con, R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    @Override
    public int getItemCount()
    {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return list.size();
    }


    @Override
    public void onBindViewHolder(final MiscellaneousFolderListAdapter.ViewHolder holder, final int position)
    {
        if(list.size() > 0)
        {
            // The stored value must hold a comma: for "A,B" the row shows "Date: A" and "Time: B".
            // Without a comma, index 1 is out of bounds.
            String date = list.get(position).get_modifiedDateTime().split(",")[0];
            String time = list.get(position).get_modifiedDateTime().split(",")[1];

            // Setting the view selected lets a TextView that is set up for marquee scroll its text
            // when it is too long.
            holder.tv_Date.setSelected(true);
            holder.tv_Date.setText("Date: " + date);
            holder.tv_Time.setText("Time: " + time);

            holder.tv_AlbumName.setText(list.get(position).getFolderName());
            holder.tv_AlbumName.setSelected(true);
            holder.tv_DocumentCount.setText(Integer.toString(list.get(position).get_fileCount()));

                // Holders are recycled, so every bind sets the visibility again instead of
                // trusting a previous row's state.
                holder.iv_imageAlbum.setVisibility(View.VISIBLE);

            if (_isGridView)
            {
                // Any file count above zero gets the filled icon, and zero gets the empty icon.
                // The list branch below follows the same rule.
                if(list.get(position).get_fileCount() > 0) {
                    holder.iv_imageAlbum.setImageResource(R.drawable.miscfolder_thumb_icon);
                }
                else
                {
                    holder.iv_imageAlbum.setImageResource(R.drawable.miscfolder_empty_thumb_icon);
                }

            }
            else
            {
                if(list.get(position).get_fileCount() > 0) {
                    holder.iv_imageAlbum.setImageResource(R.drawable.miscfolder_list_icon);
                }
                else
                {
                    holder.iv_imageAlbum.setImageResource(R.drawable.miscfolder_empty_list_icon);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = null;

        // The layout is chosen only when a holder is created. getItemViewType is not overridden,
        // so all holders share one view type.
        if (_isGridView)
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);

        }
        else
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_albums_gallery_item_list, parent, false);

        }

        return new ViewHolder(v);
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    /**
     * Stores the argument as the grid flag, so true selects the grid. Layouts change only for
     * holders created after the call, and icons change at the next bind.
     */
    public void setViewBy(boolean _isListView) {
        this._isGridView = _isListView;
    }
}

/*
 * Shows the user's miscellaneous folders in a RecyclerView as list or grid cards, each with name,
 * date, time, file count and a thumbnail chosen by whether the folder has files. Tapping a card
 * stores the folder's id in AppState, sets SecurityLockState.requireUnlock to false, and replaces
 * the hosting MiscellaneousFolderActivity with MiscellaneousActivity. The edit icon opens a
 * drop-down popup whose rename and delete entries call the activity's handleAlbumAction; for the
 * folder named "My Miscellaneous" they only show a toast. gridMode is read when view holders are
 * created and when the popup anchor is chosen.
 */
package ui.miscellaneous;

import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;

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

import app.AppState;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousActivity;
import com.valmetec.folderlock_v1.MiscellaneousFolderActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MiscFolderViewHolder>  {

    Context context;
    MiscellaneousFolderActivity activity;
    Resources resources;
    /**
     * A raw list whose elements are cast to MiscellaneousFolder on each access; it is the caller's
     * own list object, so changes the caller makes show up on the next bind.
     */
    ArrayList folders;
    LayoutInflater inflater;
    boolean selectingEnabled = false;
    /**
     * Holders that already exist keep the layout they were inflated with, because the layout is
     * chosen only in onCreateViewHolder.
     */
    boolean gridMode = false;

    public AlbumAdapter(MiscellaneousFolderActivity activity, ArrayList folders) {
        this.resources = activity.getResources();
        this.folders = folders;
        this.context = activity;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a new PopupWindow on every tap and anchors it below the given view. The position
     * captured at tap time is reused by both click handlers, even if the list changes while the
     * popup is open.
     */
    private void showFolderPopup(View btnAlbumEditOptions, final int position){
        final PopupWindow popup;
        View layout = inflater.inflate(R.layout.popup_delete_rename, null);
        popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // On Android, a background drawable together with focusable lets a touch outside the
        // window dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(btnAlbumEditOptions);

        TextView tv_AlbumRename, tv_AlbumDelete;

        tv_AlbumRename = (TextView)layout.findViewById(R.id.tv_AlbumRename);
        tv_AlbumDelete = (TextView)layout.findViewById(R.id.tv_AlbumDelete);

        tv_AlbumRename.setText("Rename Folder");
        tv_AlbumDelete.setText("Delete Folder");

        LinearLayout ll_gallery;
        LinearLayout ll_camera;

        ll_gallery = (LinearLayout)layout.findViewById(R.id.ll_gallery);
        ll_camera = (LinearLayout)layout.findViewById(R.id.ll_camera);
        // The shared popup layout also holds gallery and camera rows; they are hidden so only
        // rename and delete show.
        ll_gallery.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);

        // the default folder can be neither renamed nor deleted
        tv_AlbumRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match is by folder name, so any folder with exactly this name is protected.
                // In that case the popup stays open and only the toast appears.
                if(!((MiscellaneousFolder)folders.get(position)).getFolderName().equals("My Miscellaneous")) {
                    activity.handleAlbumAction(v, position);
                    popup.dismiss();
                }else{
                    Toast.makeText(context, R.string.lbl_default_folder_notrenamed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_AlbumDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!((MiscellaneousFolder)folders.get(position)).getFolderName().equals("My Miscellaneous")) {
                    activity.handleAlbumAction(v, position);
                    popup.dismiss();
                }else{
                    Toast.makeText(context, R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class MiscFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView dateText;
        TextView timeText;
        TextView countText;
        TextView albumNameText;
        ImageView thumbImage;
        ImageView editOptions;
        MaterialRippleLayout rippleLayout;
        LinearLayout selectionLayout;

        public MiscFolderViewHolder(View itemView) {
            super(itemView);

            albumNameText = (TextView) itemView.findViewById(R.id.textAlbumName);
            dateText = (TextView) itemView.findViewById(R.id.lbl_Date);
            timeText = (TextView) itemView.findViewById(R.id.lbl_Time);
            countText = (TextView) itemView.findViewById(R.id.lbl_Count);
            thumbImage = (ImageView)itemView.findViewById(R.id.thumbImage);
            editOptions = (ImageView)itemView.findViewById(R.id.iv_EditOptions);
            selectionLayout = (LinearLayout)itemView.findViewById(R.id.ll_selection);
            rippleLayout = (MaterialRippleLayout)itemView.findViewById(R.id.fl_ripple);
            rippleLayout.setOnClickListener(this);

            editOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reaches the enclosing adapter through the holder so that the static
                    // showOptions can be given it.
                    MiscFolderViewHolder holder = AlbumAdapter.MiscFolderViewHolder.this;
                    AlbumAdapter adapter = holder.getAdapter();
                    // In grid mode the popup drops below the thumbnail; in list mode it drops
                    // below the file-count text.
                    if(adapter.gridMode) {
                        AlbumAdapter.showOptions(adapter, holder.thumbImage, holder.getAdapterPosition());
                    }else{
                        AlbumAdapter.showOptions(adapter, holder.countText, holder.getAdapterPosition());
                    }
                }
            });
        }

        private AlbumAdapter getAdapter(){
            return AlbumAdapter.this;
        }

        @Override
        public void onClick(View v) {
            
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) when the holder is no longer bound, for
            // example right after its item is removed; returning early avoids folders.get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            SecurityLockState.requireUnlock = false;
            // The chosen folder is handed on through the static AppState.miscFolderId; the intent
            // below carries no extras.
            AppState.miscFolderId = ((MiscellaneousFolder)folders.get(position)).getFolderId();

            Intent intent = new Intent(context, MiscellaneousActivity.class);
            activity.startActivity(intent);
            // Finishing closes this list screen, so it is not kept underneath the opened folder.
            activity.finish();
        }
    }

    @Override
    public AlbumAdapter.MiscFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // The layout is chosen from gridMode alone and viewType is ignored, so every holder in one
        // adapter shares a layout.
        if(gridMode)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_albums_gallery_item_list, parent, false);

        MiscFolderViewHolder vh = new MiscFolderViewHolder(v);

        return vh;
    }

    /**
     * Fills a holder from the folder at position. The size check skips all binding when the list
     * is empty.
     */
    public void bindItem(AlbumAdapter.MiscFolderViewHolder holder, final int position) {
        if(folders.size() > 0) {

            // stored as "date,time"
            String date = ((MiscellaneousFolder)folders.get(position)).getModifiedDateTime().split(",")[0];
            // For a value "D,T", date is "D" and time is "T"; a value without a comma makes index
            // 1 throw ArrayIndexOutOfBoundsException.
            String time = ((MiscellaneousFolder)folders.get(position)).getModifiedDateTime().split(",")[1];
            holder.dateText.setSelected(true);
            holder.dateText.setText("Date: " + date);
            holder.timeText.setText("Time: " + time);
            holder.albumNameText.setText(((MiscellaneousFolder)folders.get(position)).getFolderName());
            holder.albumNameText.setSelected(true);
            // The count is turned into a String first, because setText(int) would treat the number
            // as a string resource id.
            holder.countText.setText(Integer.toString(((MiscellaneousFolder)folders.get(position)).getFileCount()));
            // Reset on every bind because a recycled holder keeps whatever state its previous item
            // left.
            holder.thumbImage.setVisibility(View.VISIBLE);

            // Both branches choose the same way: miscfolder_thumb_icon when the folder has at
            // least one file, and the empty icon when the count is 0.
            if(gridMode){
                if(((MiscellaneousFolder)folders.get(position)).getFileCount() > 0)
                    holder.thumbImage.setImageResource(R.drawable.miscfolder_thumb_icon);
                else
                    holder.thumbImage.setImageResource(R.drawable.miscfolder_empty_thumb_icon);
            }else {
                if (((MiscellaneousFolder)folders.get(position)).getFileCount() > 0)
                    holder.thumbImage.setImageResource(R.drawable.miscfolder_thumb_icon);
                else
                    holder.thumbImage.setImageResource(R.drawable.miscfolder_empty_thumb_icon);
            }
        }
    }

    @Override
    public void onBindViewHolder(MiscFolderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Static bridge that the holder's edit-icon listener uses to open the popup on a given
     * adapter.
     */
    static void showOptions(AlbumAdapter adapter, View v, int position){
        adapter.showFolderPopup(v, position);
    }

    /**
     * Only changes the field; nothing is notified, so the new mode affects only holders created
     * afterwards.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }
}

/*
 * Shows the video albums held in `albums` as `AlbumInfo` cards in a RecyclerView, in either a list
 * or a grid layout chosen by `gridMode`. `onCreateViewHolder` picks the card layout, and
 * `onBindViewHolder` passes each holder to `bindAlbum`, which fills in the text and loads the
 * cover thumbnail through `AppState.imageLoader`. Tapping a card stores the album id in
 * `AppState.currentAlbumId`, opens `Videos_Gallery_Actitvity` and finishes the album screen. The
 * edit button opens a popup menu, and each of its options reports back through
 * `activity.onAlbumOptionSelected` with the clicked view and the album position.
 */
package albums;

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
import com.valmetec.folderlock_v1.videos.VideosAlbumActivty;
import com.valmetec.folderlock_v1.videos.Videos_Gallery_Actitvity;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class VideoAlbumAdapter extends RecyclerView.Adapter
{

    /**
     * The constructor stores the caller's list reference, so changes the activity makes to that
     * list are what this adapter shows; each element is cast to `AlbumInfo`.
     */
    ArrayList albums;
    Context context;
    VideosAlbumActivty activity;
    LayoutInflater inflater;
    Resources resources;
    boolean pendingRefresh = false;
    /**
     * False selects the list card layout. The value is read when holders are created and when the
     * edit button is tapped.
     */
    boolean gridMode=false;
    /**
     * The images are cached in memory and on disk, and EXIF orientation is honoured. RGB_565 uses
     * 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory each thumbnail needs.
     */
    DisplayImageOptions displayOptions;
    /**
     * The activity serves both as the Context for views and resources and as the target of the
     * album option callbacks.
     */
    public VideoAlbumAdapter(VideosAlbumActivty context, ArrayList albmuList)
    {
        resources = context.getResources();
        this.albums = albmuList;
        this.context=context;

        activity = context;

        this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)

                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }
    /**
     * Opens a popup menu just below `v` for the album at `position`. The position is captured when
     * the menu opens, and all four listeners report that same index.
     */
    private void openAlbumMenu(View v, final int position)
    {


       final View popupview = inflater.inflate(R.layout.popup_delete_rename, null);

        final PopupWindow popup = new PopupWindow(context);

        popup.setContentView(popupview);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A non-null background lets a focusable PopupWindow be dismissed by touching outside it
        // on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(v);
        final TextView renameBtn=(TextView)popupview.findViewById(R.id.tv_AlbumRename);
        final TextView deleteBtn=(TextView)popupview.findViewById(R.id.tv_AlbumDelete);
        final TextView importfromgallery=(TextView)popupview.findViewById(R.id.tv_ImportFromGallery);
        final TextView importfromCamera=(TextView)popupview.findViewById(R.id.tv_ImportFromCamera);

        renameBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The album named "My Videos" may not be renamed, so tapping Rename on it only
                // shows a toast and leaves the popup open.
                if(!((AlbumInfo)albums.get(position)).getAlbumName().equals("My Videos"))
                {
                    activity.onAlbumOptionSelected(v,position);
                    popup.dismiss();
                }
                else
                {
                    Toast.makeText(context,R.string.lbl_default_album_notrenamed,Toast.LENGTH_SHORT).show();
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Delete follows the same rule as Rename: the "My Videos" album is refused with a
                // toast.
                if(!((AlbumInfo)albums.get(position)).getAlbumName().equals("My Videos"))
                {
                    activity.onAlbumOptionSelected(v,position);
                    popup.dismiss();
                }
                else
                {
                    Toast.makeText(context, R.string.lbl_default_album_notdeleted,Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The gallery and camera imports have no name check, so they are forwarded for every
        // album, including "My Videos".
        importfromgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onAlbumOptionSelected(v,position);
                popup.dismiss();
            }
        });
        importfromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onAlbumOptionSelected(v,position);
                popup.dismiss();
            }
        });



    }
    @Override
    public int getItemCount()
    {
        return albums.size();
    }
    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

       View view;

       // The layout is fixed when a holder is created, so a holder made in one mode keeps that
       // card layout until the RecyclerView creates new holders.
       if(!gridMode)
       {
          view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_albums_gallery_item_list, viewGroup, false);
      }
       else
      {
          view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_albums_gallery_item_grid, viewGroup, false);
      }


        return new AlbumViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        bindAlbum(holder, i);
    }

    /**
     * Fills a holder from `albums.get(i)`. `getDateTime()` must contain a comma: for example "A,B"
     * shows date "A" and time "B", while a value with no comma makes index 1 out of range and
     * binding throws.
     */
    public void bindAlbum(AlbumViewHolder holder, int i)
    {

        if(albums.size()>0)
        {

            // The value holds "date,time"
            String date=((AlbumInfo) albums.get(i)).getDateTime().split(",")[0];
            String time=((AlbumInfo) albums.get(i)).getDateTime().split(",")[1];

            // Selecting the TextView is what lets a marquee ellipsize scroll, if the layout sets
            // one.
            holder.dateView.setSelected(true);

            holder.dateView.setText("Date: "+date);
            holder.timeView.setText("Time: "+time);
            holder.albumName.setText(((AlbumInfo) albums.get(i)).getAlbumName());
            holder.albumName.setSelected(true);
            holder.countView.setText(Integer.toString(((AlbumInfo) albums.get(i)).getCount()));

            // A non-null getCoverThumbnailPath() value is used as the thumbnail file path; null
            // means no thumbnail, so the placeholder icon is shown instead.
            if(((AlbumInfo) albums.get(i)).getCoverThumbnailPath()!=null)
            {
                holder.albumThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

                try
                {
                    // The path is turned into a file URI for the image loader. Any exception is
                    // swallowed, so a failed load leaves the image view as it was.
                    AppState.imageLoader.displayImage("file:///"
                            + ((AlbumInfo) albums.get(i)).getCoverThumbnailPath().toString(), holder.albumThumb,displayOptions);
                } catch (Exception e) {}


                // Once a real cover is shown, the placeholder is hidden and the play overlay is
                // shown.
                holder.thumbImage.setVisibility(View.INVISIBLE);
                holder.playIcon.setImageResource(R.drawable.play_video_btn);
            }
            else
            {
                // Holders are recycled, so this branch clears the cover and the play icon. Without
                // that, an album with no thumbnail would still show the previous album's image.
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.thumbImage.setImageResource(R.drawable.video_thumb_empty_icon);
                holder.albumThumb.setImageDrawable(null);
                holder.playIcon.setImageDrawable(null);
            }
        }

    }



    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView albumName;
        ImageView albumThumb, thumbImage,playIcon,editButton;
        TextView countView,dateView,timeView;
        LinearLayout selectionLayout;
        MaterialRippleLayout rippleLayout;




        public AlbumViewHolder(View view) {
            super(view);
            albumName = (TextView) view.findViewById(R.id.textAlbumName);
            dateView = (TextView) view.findViewById(R.id.lbl_Date);
            timeView = (TextView) view.findViewById(R.id.lbl_Time);
            countView = (TextView) view.findViewById(R.id.lbl_Count);
            thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
            playIcon = (ImageView) view.findViewById(R.id.playthumbImage);
            albumThumb = (ImageView) view.findViewById(R.id.iv_album_thumbnil);
            editButton = (ImageView) view.findViewById(R.id.iv_EditOptions);
            selectionLayout = (LinearLayout) view.findViewById(R.id.ll_selection);
            rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.fl_ripple);
            // A tap anywhere on the ripple area opens the album through `onClick` below.
            rippleLayout.setOnClickListener(this);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   VideoAlbumAdapter adapter = getOuterAdapter();
                    // The popup is anchored under the thumbnail in grid mode and under the count
                    // label in list mode.
                    if(adapter.gridMode)
                    {
                        adapter.openAlbumMenu(thumbImage, getAdapterPosition());
                    }
                    else
                    {
                        adapter.openAlbumMenu(countView, getAdapterPosition());
                    }
                }
            });

        }





        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // `NO_POSITION` is returned while an item is removed or awaiting layout, and returning
            // here avoids calling `albums.get(-1)`.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The gallery screen receives the chosen album only through `AppState.currentAlbumId`,
            // because the intent carries no extras. The lock flag is cleared before the activity
            // switch.
            SecurityLockState.lockPending=false;
            AppState.currentAlbumId = ((AlbumInfo) albums.get(position)).getAlbumId();
            Intent intent = new Intent(context, Videos_Gallery_Actitvity.class);
            activity.startActivity(intent);
            // Finishing removes the album list from the back stack.
            activity.finish();

        }

    }
    /**
     * Only sets the flag and does not notify the RecyclerView. Existing holders keep their current
     * layout until new ones are created, for example after the adapter is set again.
     */
    public void setGridMode(boolean bstatus)
    {
        gridMode=bstatus;
    }


    /**
     * Returns the enclosing adapter. Inside the anonymous click listener, `this` refers to the
     * listener, so `gridMode` and `openAlbumMenu` are reached through this adapter reference.
     */
    private VideoAlbumAdapter getOuterAdapter()
    {
        return VideoAlbumAdapter.this;

    }
}

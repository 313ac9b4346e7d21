/*
 * Binds MediaItem rows for a photo gallery in one of three layouts chosen by mode: 0 and 1 are
 * grid variants with a tinted overlay and a tick, and 2 is a list row with name, date, time and
 * file size. A row is inflated once, and its views are kept in a ViewHolder stored in the row's
 * tag for reuse. Click listeners are attached at inflation and read the current position from the
 * tapped view's tag, which every getView call rewrites. Selection lives on each MediaItem, while
 * the running total sits in AppState.selectedCount, guarded by AppState.selectAllActive, and is
 * pushed to the owning activity through setSelectedCount.
 */
package app.albums;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppState;
import app.StorageUtils;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.Photos_Gallery_Actitvity;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GalleryAdapter extends ArrayAdapter<MediaItem> {

    private final Context context;
    /**
     * The same list handed to the superclass; every element is cast to MediaItem, so every element
     * must be one.
     */
    private  List items;
    LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    /**
     * Must be 0, 1 or 2: any other value inflates nothing and leaves the holder's views null.
     */
    private  int mode;
    /**
     * When false, no selection listeners are attached, so rows only display the stored selection.
     */
    private  boolean multiSelect;
    private  Photos_Gallery_Actitvity activity;
    public GalleryAdapter(Photos_Gallery_Actitvity activity, Context context, int textViewResourceId, List items, boolean mSelect, int m)
    {
        super(context, textViewResourceId, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
        multiSelect = mSelect;
        mode = m;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The same placeholder icon shows while loading, for an empty URI and on failure; images
        // are cached on disk but not in memory, and are decoded as RGB_565 at two bytes per pixel
        // instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_empty_icon)
                .showImageForEmptyUri(R.drawable.photo_empty_icon)
                .showImageOnFail(R.drawable.photo_empty_icon)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder holder;

        // Only a freshly inflated row builds the holder, wires the listeners and applies the first
        // look; a recycled row goes straight to the shared binding below.
        if (convertView==null)
        {
            MediaItem item = (MediaItem)items.get(position);
            holder = new ViewHolder();

            if(mode == 0) {
                rowView = inflater.inflate(R.layout.custom_gallery_item, null);
                holder.container = (RelativeLayout) rowView.findViewById(R.id.ll_custom_gallery);
                holder.darkOverlay = (LinearLayout) rowView.findViewById(R.id.ll_dark_on_click);
                holder.tickIcon = (ImageView) rowView.findViewById(R.id.iv_tick);
                holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbImage);
                holder.tickIcon.setId(position);
            }
            else if(mode == 1)
            {
                rowView = inflater.inflate(R.layout.custom_gallery_item_tiles, null);
                holder.container = (RelativeLayout) rowView.findViewById(R.id.ll_custom_gallery);
                holder.darkOverlay = (LinearLayout) rowView.findViewById(R.id.ll_dark_on_click);
                holder.tickIcon = (ImageView) rowView.findViewById(R.id.iv_tick);
                holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbImage);
                holder.tickIcon.setId(position);
            }
            else if(mode == 2)
            {
                rowView = inflater.inflate(R.layout.custom_gallery_item_list, null);
                holder.albumName = (TextView) rowView.findViewById(R.id.textAlbumName);
                holder.thumbContainer = (RelativeLayout) rowView.findViewById(R.id.rl_thumimage);
                holder.selectionLayout = (LinearLayout) rowView.findViewById(R.id.ll_selection);
                holder.dateLabel = (TextView) rowView.findViewById(R.id.lbl_Date);
                holder.timeLabel = (TextView) rowView.findViewById(R.id.lbl_Time);
                holder.sizeLabel = (TextView) rowView.findViewById(R.id.lbl_Size);
                holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbImage);
                holder.checkedIcon = (ImageView) rowView.findViewById(R.id.ivItemIsChecked);

            }

            // View ids take the position only at inflation; later positions reach the listeners
            // through tags instead.
            holder.thumbnail.setId(position);
            if (item.isSelected()) {
                if(mode != 2) {
                    holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
                    holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
                    holder.tickIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                }
                // A new row showing a selected item refreshes the count unless select-all already
                // set it.
                if (!AppState.selectAllActive) {
                    AppState.selectedCount = countSelected();
                    activity.setSelectedCount(AppState.selectedCount);
                }
            } else {

                if(mode != 2) {
                    holder.container.setBackgroundResource(R.color.transparent);
                    holder.darkOverlay.setBackgroundResource(R.color.transparent);
                    holder.tickIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
                }
            }

            if(multiSelect) {
                // Grid-mode toggle; in mode 2 the guard below makes it do nothing, and taps on
                // thumbContainer handle selection instead.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(getMode(GalleryAdapter.this) != 2) {
                            // The item comes from the tag, not the captured position, because the
                            // row may since have been recycled for another position.
                            int getPosition = (Integer) arg0.getTag();
                            if (((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).isSelected()) {
                                holder.container.setBackgroundResource(R.color.transparent);
                                holder.darkOverlay.setBackgroundResource(R.color.transparent);
                                ((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).setSelected(false);
                                holder.tickIcon.setVisibility(View.INVISIBLE);
                                // Deselecting always decrements the total and ends select-all, so
                                // 10 selected with select-all on becomes 9 with the flag cleared.
                                --AppState.selectedCount;
                                AppState.selectAllActive = false;
                               getActivity(GalleryAdapter.this).setSelectedCount(AppState.selectedCount);
                            } else {
                                holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
                                holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
                                ((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).setSelected(true);
                                holder.tickIcon.setVisibility(View.VISIBLE);
                                // Under select-all the total already counts every item, so
                                // selecting one again leaves it unchanged.
                                if (!AppState.selectAllActive) {
                                    ++AppState.selectedCount;
                                    getActivity(GalleryAdapter.this).setSelectedCount(AppState.selectedCount);
                                }
                            }
                        }
                    }
                });

                if(mode == 2) {
                    // List-mode toggle: the same counting rules as the grid, but only the check
                    // icon changes.
                    holder.thumbContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            int getPosition = (Integer) arg0.getTag();
                            if (((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).isSelected()) {

                                holder.checkedIcon.setVisibility(View.INVISIBLE);
                                ((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).setSelected(false);
                                --AppState.selectedCount;
                               getActivity(GalleryAdapter.this).setSelectedCount(AppState.selectedCount);
                                AppState.selectAllActive = false;
                            } else {
                                holder.checkedIcon.setVisibility(View.VISIBLE);
                                ((MediaItem) getItems(GalleryAdapter.this).get(getPosition)).setSelected(true);
                                if (!AppState.selectAllActive) {
                                    ++AppState.selectedCount;
                                   getActivity(GalleryAdapter.this).setSelectedCount(AppState.selectedCount);
                                }


                            }
                        }
                    });
                }

            }

            // The plain tag holds the holder that a recycled row reads back; the keyed tags also
            // store the thumbnail and the tick or container under their view ids.
            rowView.setTag(holder);
            rowView.setTag(R.id.thumbImage, holder.thumbnail);
            if(mode != 2)
                rowView.setTag(R.id.iv_tick, holder.tickIcon);
            else
                rowView.setTag(R.id.rl_thumimage, holder.thumbContainer);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind so that the listeners of a recycled row act on the item now
        // shown.
        holder.thumbnail.setTag(position);
        if(mode != 2)
            holder.tickIcon.setTag(position);
        else
            holder.thumbContainer.setTag(position);

        if(mode == 2)
        {
            holder.albumName.setText(((MediaItem)items.get(position)).getName());
            String dateTime;
            String mDate;
            String mTime;
            dateTime = ((MediaItem)items.get(position)).getTime();

            // The time must contain a comma followed by a space. For "x, y", splitting on ","
            // gives the date "x" and splitting on ", " gives the time "y"; without ", " the lookup
            // at index 1 throws.
            String[] splited = dateTime.split(",");
            mDate = splited[0];
            String[] splited1 = dateTime.split(", ");
            mTime = splited1[1];
            holder.dateLabel.setText(mDate);
            holder.timeLabel.setText(mTime);
            String fsize = StorageUtils.getFileSizeLabel(((MediaItem)items.get(position)).getPath());
            holder.sizeLabel.setText(fsize);
        }
        try {
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads from a file URI built from the item's path; any exception from building or
            // starting the load is dropped so binding carries on.
            AppState.imageLoader.displayImage("file:///" + ((MediaItem) items.get(position)).getPath().toString(), holder.thumbnail, imageOptions);
        }
        catch(Exception exc)
        {

        }
        // Reapplied on every bind, because a recycled row still shows the previous item's
        // selection look.
        if(((MediaItem) items.get(position)).isSelected()) {
            if(mode != 2) {
                holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
                holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
                holder.tickIcon.setVisibility(View.VISIBLE);
                // Sends the stored total again rather than recounting it.
                activity.setSelectedCount(AppState.selectedCount);
            }
            else
                holder.checkedIcon.setVisibility(View.VISIBLE);
        }
        else {
            if(mode != 2) {
                holder.container.setBackgroundResource(R.color.transparent);
                holder.darkOverlay.setBackgroundResource(R.color.transparent);
                holder.tickIcon.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        }

        holder.position = position;
        return rowView;
    }

    class ViewHolder {

        RelativeLayout container;
        RelativeLayout thumbContainer;
        ImageView thumbnail;
        TextView albumName;
        TextView dateLabel;
        TextView timeLabel;
        TextView sizeLabel;
        LinearLayout darkOverlay;
        LinearLayout selectionLayout;
        ImageView tickIcon;
        ImageView checkedIcon;
        int position;
    }

    /**
     * Static accessors that give the anonymous listeners the adapter's mode, item list and
     * activity.
     */
    static int getMode(GalleryAdapter activity)
    {
        return activity.mode;
    }

    static List getItems(GalleryAdapter activity)
    {
        return activity.items;
    }

    static Photos_Gallery_Actitvity getActivity(GalleryAdapter activity) {
        return activity.activity;
    }

    /**
     * Scans all items; it runs whenever a newly inflated row shows a selected item while
     * select-all is off.
     */
    private int countSelected() {
        int count = 0;
        for (Object item : items) {
            if (((MediaItem) item).isSelected()) {
                count++;
            }
        }
        return count;
    }
}

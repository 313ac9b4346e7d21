/*
 * Shows PhotoItem thumbnails in a grid and lets the user toggle each one. A newly inflated row
 * first shows the item's stored bitmap; every bind then asks the shared image loader for the file
 * at the item's URI. A tap flips the item's selected flag and adjusts AppState.selectedItemCount,
 * which stays fixed while AppState.allItemsSelected is on, and passes the total to the activity's
 * setSelectedCount. Row views are kept in a ViewHolder stored in the row tag, and the tapped
 * view's tag carries the current position.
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

import app.AppState;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.ImportAlbumsGalleryPhotoActivity;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImportGalleryAdapter extends ArrayAdapter<PhotoItem>{

    private final Context context;
    private ArrayList<PhotoItem> items;
    LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    private ImportAlbumsGalleryPhotoActivity activity;

    public ImportGalleryAdapter(ImportAlbumsGalleryPhotoActivity activityObj,Context context, int textViewResourceId, ArrayList items)
    {
        super(context, textViewResourceId, items);
        this.activity = activityObj;
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The same placeholder icon covers loading, an empty URI and failure; images are cached on
        // disk but not in memory, and decoded as RGB_565.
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
        if (convertView==null)
        {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.custom_gallery_item, null);
            holder.container = (RelativeLayout) rowView.findViewById(R.id.ll_custom_gallery);
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbImage);
            holder.playIcon = (ImageView) rowView.findViewById(R.id.playthumbImage);
            holder.darkOverlay = (LinearLayout) rowView.findViewById(R.id.ll_dark_on_click);
            holder.tickIcon = (ImageView) rowView.findViewById(R.id.iv_tick);
            // Initial selection is only applied here for a newly inflated row; it also refreshes the
            // count.
            PhotoItem mItem = items.get(position);

            // The stored bitmap shows at once; the loader request further down replaces it when it
            // completes.
            holder.thumbnail.setImageBitmap(mItem.getBitmap());

            if (mItem.isSelected()) {
                holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
                holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
                holder.tickIcon.setVisibility(View.VISIBLE);
                if (!AppState.allItemsSelected) {
                    AppState.selectedItemCount = countSelected();
                    activity.setSelectedCount(AppState.selectedItemCount);
                }
            } else {
                holder.container.setBackgroundResource(R.color.transparent);
                holder.darkOverlay.setBackgroundResource(R.color.transparent);
                holder.tickIcon.setVisibility(View.INVISIBLE);
            }
            // Colour 0 is fully transparent, so no background shows around the image.
            holder.thumbnail.setBackgroundColor(0);
            holder.container.setId(position);
            holder.thumbnail.setId(position);
            holder.tickIcon.setId(position);
            // Attached only at inflation; it reads the item index from the tag that every bind
            // rewrites.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int getPosition = (Integer) arg0.getTag();

                    if (((PhotoItem) getItems2(ImportGalleryAdapter.this).get(getPosition)).isSelected()) {

                        holder.container.setBackgroundResource(R.color.transparent);
                        ((PhotoItem) getItems2(ImportGalleryAdapter.this).get(getPosition)).setSelected(false);
                        holder.darkOverlay.setBackgroundResource(R.color.transparent);
                        holder.tickIcon.setVisibility(View.INVISIBLE);
                        // Deselecting always decrements the total and leaves select-all, so 8 with
                        // select-all on becomes 7 with the flag false.
                        --AppState.selectedItemCount;
                        getItems(ImportGalleryAdapter.this).setSelectedCount(AppState.selectedItemCount);
                        AppState.allItemsSelected = false;
                    } else {
                        holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
                        ((PhotoItem) getItems2(ImportGalleryAdapter.this).get(getPosition)).setSelected(true);
                        holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
                        holder.tickIcon.setVisibility(View.VISIBLE);
                        // Under select-all the total already includes this item, so it is not
                        // incremented again.
                        if (!AppState.allItemsSelected) {
                            ++AppState.selectedItemCount;
                            getItems(ImportGalleryAdapter.this).setSelectedCount(AppState.selectedItemCount);
                        }
                    }
                }
            });
            rowView.setTag(holder);
            rowView.setTag(R.id.thumbImage, holder.thumbnail);
            rowView.setTag(R.id.iv_tick, holder.tickIcon);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both tags are refreshed on every bind so that a recycled row's listener targets the item
        // now shown.
        holder.thumbnail.setTag(position);
        holder.tickIcon.setTag(position);
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        AppState.imageLoader.displayImage("file:///"+ items.get(position).getUri().toString(), holder.thumbnail, imageOptions);

        // Reapplied on every bind, because a recycled row keeps the previous item's look.
        if (items.get(position).isSelected()) {
            holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
            holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
            holder.tickIcon.setVisibility(View.VISIBLE);
            // Re-sends the stored total without recounting it.
            activity.setSelectedCount(AppState.selectedItemCount);
        } else {
            holder.container.setBackgroundResource(R.color.transparent);
            holder.darkOverlay.setBackgroundResource(R.color.transparent);
            holder.tickIcon.setVisibility(View.INVISIBLE);
        }
        holder.position = position;
        return rowView;
    }

    class ViewHolder {

        RelativeLayout container;
        ImageView thumbnail;
        LinearLayout darkOverlay;
        ImageView tickIcon;
        ImageView playIcon;
        int position;
    }

    /**
     * Returns the adapter's activity, which the listeners use to push the selected count.
     */
    static ImportAlbumsGalleryPhotoActivity getItems(ImportGalleryAdapter activity)
    {
        return activity.activity;
    }

    /**
     * Returns the adapter's item list for the anonymous listener.
     */
    static ArrayList getItems2(ImportGalleryAdapter activity)
    {
        return activity.items;
    }

    /**
     * Counts the selected items in a single pass; it runs when a newly inflated row shows a
     * selected item while select-all is off.
     */
    private int countSelected() {
        int count = 0;
        for (PhotoItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }
}

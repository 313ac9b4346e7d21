/*
 * Binds ImportItem rows that show a file name, a thumbnail and a checkbox, with a play icon in
 * video mode. A checkbox change writes straight to the item's selected flag, and the item is found
 * through the position stored in the checkbox tag. Because of that, selection follows the items
 * rather than the rows as rows are reused. Row views are kept in a ViewHolder stored in the row
 * tag.
 */
package app.albums;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppState;

import com.valmetec.folderlock_v1.R;

import java.io.File;
import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImportAlbumAdapter extends ArrayAdapter {

    /**
     * Raw list; every element is cast to ImportItem.
     */
    ArrayList items;
    Context context;
    LayoutInflater inflater;
    Resources resources;
    DisplayImageOptions imageOptions;
    boolean showCheckBoxes = false;
    boolean videoMode = false;
    /**
     * One-shot guard, so the reset below runs for the first inflated row only.
     */
    boolean itemsCleared = false;
    public ImportAlbumAdapter(Context context, int resourceId, ArrayList albumsList, boolean showcheckbox, boolean modevideo) {
        super(context, resourceId, albumsList);
        resources = context.getResources();
        this.items = albumsList;
        this.context = context;
        this.showCheckBoxes = showcheckbox;
        this.videoMode = modevideo;
       inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A folder icon shows while loading, for an empty URI and on failure; images are cached on
        // disk only and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_move_folder)
                .showImageForEmptyUri(R.drawable.ic_move_folder)
                .showImageOnFail(R.drawable.ic_move_folder)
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
            rowView = inflater.inflate(R.layout.import_album_list_item_activity, null);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.cb_import_album_item);
            holder.nameLabel = (TextView) rowView.findViewById(R.id.lbl_import_album_item);
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbnil_import_album_titem);
            holder.playIcon = (ImageView) rowView.findViewById(R.id.playimageAlbum);
            holder.thumbnail.setBackgroundColor(0);
            holder.checkBox.setId(position);
            holder.thumbnail.setId(position);
            // Without checkboxes every item is unselected once, at the first row, so nothing hidden
            // counts as chosen and a tick made since is kept.
            if(!showCheckBoxes && !itemsCleared)
            {
                itemsCleared = true;
                for (int i=0;i<items.size();i++)
                {
                    ((ImportItem)items.get(i)).setSelected(false);
                }
            }
            // Attached once per inflated row; the tag, which is updated on every bind, decides
            // which item the listener writes.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean b)
                {
                    int getPosition = (Integer) cb.getTag();
                    ((ImportItem)items.get(getPosition)).setSelected(cb.isChecked());


                }
            });
            rowView.setTag(holder);
            rowView.setTag(R.id.thumbImage, holder.thumbnail);
            rowView.setTag(R.id.cb_import_album_item, holder.checkBox);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.thumbnail.setTag(position);
        // The tag must change before setChecked. On a recycled row setChecked can fire the
        // listener, which would otherwise copy the new item's state onto the previous item.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(((ImportItem)items.get(position)).isSelected());
        // Only the last path segment is shown, so /a/b/pic.jpg appears as pic.jpg.
        File path = new File(((ImportItem)items.get(position)).getFilePath());
        holder.nameLabel.setText(path.getName());
        // A TextView marquee scrolls only while the view is selected, single-line and set to
        // MARQUEE, so all three calls are needed.
        holder.nameLabel.setSelected(true);
        holder.nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.nameLabel.setSingleLine(true);
        if(videoMode)
        {
            AppState.imageLoader.displayImage("file:///"+ ((ImportItem) items.get(position)).getUri().toString(), holder.thumbnail, imageOptions);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setImageResource(R.drawable.play_video_btn);
        }
        else
        {
            // In photo mode any load exception is ignored so the row is still returned.
            try
            {
                holder.playIcon.setVisibility(View.INVISIBLE);
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppState.imageLoader.displayImage("file:///" + ((ImportItem) items.get(position)).getUri().toString(), holder.thumbnail, imageOptions);
            }
            catch(Exception exc)
            {}
        }

        return rowView;
    }
    class ViewHolder {
        TextView nameLabel;
        ImageView thumbnail;
        CheckBox checkBox;
        ImageView playIcon;
    }
}

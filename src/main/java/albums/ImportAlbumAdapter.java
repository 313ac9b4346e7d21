/*
 * Fills a list of AlbumItem rows for choosing media to import, each with a check box, the file
 * name as a scrolling label and a thumbnail. Rows are recycled through a ViewHolder kept in the
 * view's tag. The check box and thumbnail carry the current row position as their tag, so the one
 * listener set at inflation writes each tick back into the item the row now shows. For videos the
 * thumbnail comes from the media store by video id; otherwise it is decoded from the item's
 * thumbnail path.
 */
package albums;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import app.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class ImportAlbumAdapter extends ArrayAdapter {

	Context                context;
	ArrayList              items;
	Resources              resources;
	LayoutInflater         inflater;
	/**
	 * When false, every item starts unticked the first time a row is built. When true, earlier
	 * selections are shown as they are.
	 */
	boolean keepChecked = false;
	boolean isVideo = false;
	/**
	 * Makes the clear-all step run at most once per adapter.
	 */
	boolean itemsCleared = false;

	public ImportAlbumAdapter(Context context, int textViewResourceId, ArrayList objects,boolean keepChecked,boolean isVideo) {
		super(context, textViewResourceId, objects);
		resources  = context.getResources();
		items      = objects;
		this.context = context;
		this.keepChecked = keepChecked;
		this.isVideo=isVideo;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.import_album_list_item_activity, null);
			holder.checkBox = (CheckBox) v.findViewById(R.id.cb_import_album_item);
			holder.label    = (TextView) v.findViewById(R.id.lbl_import_album_item);
			holder.thumbnail = (ImageView) v.findViewById(R.id.thumbnil_import_album_titem);
			holder.playIcon = (ImageView) v.findViewById(R.id.playimageAlbum);
			holder.thumbnail.setBackgroundColor(Color.TRANSPARENT);

			holder.checkBox.setId(position);
			holder.thumbnail.setId(position);

			// Unless keepChecked is set, every item is cleared once, when the first row is
			// inflated, so a tick made since is kept.
			if(!keepChecked && !itemsCleared)
			{
				itemsCleared = true;
				for (int i = 0; i < items.size(); i++) {
					((AlbumItem)items.get(i)).setSelected(false);
				}
			}

			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{	
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// Reads the position from the tag rather than the captured position, because a
					// recycled row shows a different item than the one it was built for.
					int id = (Integer)buttonView.getTag();
					((AlbumItem)items.get(id)).setSelected(buttonView.isChecked());				


				}
			});

			v.setTag(holder);

			v.setTag(R.id.thumbImage, holder.thumbnail);
			v.setTag(R.id.cb_import_album_item, holder.checkBox);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags must be updated before setChecked. The change listener fires on it and uses the
		// tag, so a stale tag would copy this item's state onto the item the row showed before.
		holder.thumbnail.setTag(position);
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(((AlbumItem)items.get(position)).isSelected());

		File objFile = new File(((AlbumItem)items.get(position)).getPath());
		holder.label.setText(objFile.getName());
		// The label must be selected for the marquee ellipsize to scroll long file names.
		holder.label.setSelected(true);
		holder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.label.setSingleLine(true);
		
		try {
			if(isVideo)
			{
				holder.thumbnail.setImageBitmap(MediaStore.Video.Thumbnails.getThumbnail(((Activity)getContext()).getContentResolver(), ((AlbumItem)items.get(position)).getVideoId(),MediaStore.Video.Thumbnails.MICRO_KIND,null));
				holder.playIcon.setVisibility(View.VISIBLE);
				holder.playIcon.setImageResource(R.drawable.play_video_btn);
			}
			else
			{
				holder.playIcon.setVisibility(View.INVISIBLE);
				holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.thumbnail.setImageBitmap(StorageUtils.decodeSampledBitmap(new File(((AlbumItem)items.get(position)).getThumbPath())));
			}
		} catch (Exception ex) {}

		return v;
	}

	class ViewHolder
	{
		ImageView thumbnail;
		CheckBox checkBox;
		TextView label;		
		ImageView playIcon;
	}



}

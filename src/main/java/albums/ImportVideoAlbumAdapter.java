/*
 * Shows a grid of media store videos for import. Each cell has a cached micro thumbnail, a play
 * icon, and a tick plus dark overlay when it is selected. Tapping a thumbnail toggles the
 * VideoItem's selected flag and keeps the shared AppState.selectedCount in step, passing each
 * value to the import activity's counter; AppState.allSelected suspends the counting. Cells are
 * recycled through a ViewHolder in the view tag, and the thumbnail's tag holds the position so the
 * click handler acts on the item the cell currently shows.
 */
package albums;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.videos.ImportAlbumsGalleryVideoActivity;

import app.AppState;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ImportVideoAlbumAdapter extends ArrayAdapter {

	private final Context context;
	private ArrayList items;
	LayoutInflater inflater;
	
	DisplayImageOptions displayOptions;	
	
	private ImportAlbumsGalleryVideoActivity activity;

	public ImportVideoAlbumAdapter(ImportAlbumsGalleryVideoActivity activity, Context context,
			int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		items = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading( R.drawable.video_empty_icon )
				.showImageForEmptyUri( R.drawable.video_empty_icon )
				.showImageOnFail(R.drawable.video_empty_icon)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.custom_gallery_item, null);
			holder.thumbnail = (ImageView) v.findViewById(R.id.thumbImage);
			holder.itemRoot = (RelativeLayout) v.findViewById(R.id.ll_custom_gallery);
			holder.darkOverlay = (LinearLayout) v.findViewById(R.id.ll_dark_on_click);
			holder.playIcon = (ImageView) v.findViewById(R.id.playthumbImage);
			holder.tickIcon = (ImageView) v.findViewById(R.id.iv_tick);

			// Uses the item at the position the cell is first built for. The look is applied again
			// on every bind below, so this pass matters mainly for the count refresh.
			VideoItem obj = ((VideoItem) items.get(position));
			
			holder.playIcon.setBackgroundResource(R.drawable.play_video_btn);

			if(obj.isSelected())
			{ 
				holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
				holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
				holder.tickIcon.setVisibility(View.VISIBLE);
				// Each inflation of a selected item recounts the selection unless everything is
				// already selected, so scrolling cannot count the same item twice.
				if(!AppState.allSelected)

				{
					AppState.selectedCount = countSelected();
					activity.setSelectionCount(AppState.selectedCount);
				}
			}
			else
			{
				holder.itemRoot.setBackgroundResource(R.color.transparent);
				holder.darkOverlay.setBackgroundResource(R.color.transparent);
				holder.tickIcon.setVisibility(View.INVISIBLE);
			}
			
			holder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
			
			holder.itemRoot.setId(position);
			holder.thumbnail.setId(position);
			holder.tickIcon.setId(position);

			holder.thumbnail.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v) 
				{
					// Takes the position from the tag set on each bind, not the position captured
					// when the listener was made, since the cell may have been recycled.
					int id = (Integer)v.getTag();

					if(((VideoItem)items.get(id)).isSelected())
					{
						holder.itemRoot.setBackgroundResource(R.color.transparent);
						((VideoItem)items.get(id)).setSelected(false);
						holder.darkOverlay.setBackgroundResource(R.color.transparent);
						holder.tickIcon.setVisibility(View.INVISIBLE);
						// Deselecting also clears allSelected, so later taps are counted one by
						// one. For example, a count of 3 drops to 2, and the next selection raises
						// it back to 3.
						AppState.selectedCount--;
						activity.setSelectionCount(AppState.selectedCount);
						AppState.allSelected = false;
					}
					else
					{
						holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
						((VideoItem)items.get(id)).setSelected(true);
						holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
						holder.tickIcon.setVisibility(View.VISIBLE);
						// While allSelected is set, selecting changes only the item and the cell,
						// not the count.
						if(!AppState.allSelected)
						{
							AppState.selectedCount++;
							activity.setSelectionCount(AppState.selectedCount);
						}
					}

				}
			});
			
			v.setTag(holder);
			v.setTag(holder);
			
			v.setTag(R.id.thumbImage,holder.thumbnail);
			v.setTag(R.id.iv_tick,holder.tickIcon);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}		
		
		holder.thumbnail.setTag(position);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.tickIcon.setTag(position);
		
		// The bitmap is cached on the VideoItem the first time it is shown, so later binds of the
		// same item skip the media store query. A null result or an exception leaves it null, and
		// it is fetched again on the next bind.
		if(((VideoItem) items.get(position)).getThumbnail() == null )
		{
		try {
			((VideoItem) items.get(position)).setThumbnail(MediaStore.Video.Thumbnails.getThumbnail(
					((Activity)getContext()).getContentResolver(), 
					((VideoItem) items.get(position)).getVideoId(), 
					MediaStore.Video.Thumbnails.MICRO_KIND, null));
			
			holder.thumbnail.setImageBitmap(((VideoItem) items.get(position)).getThumbnail());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
		else
		{
			holder.thumbnail.setImageBitmap(((VideoItem) items.get(position)).getThumbnail());
		}
		
		// Re-applied on every bind because a recycled cell may still carry the look of the item it
		// showed before. Selected cells also push the current count to the activity.
		if(((VideoItem) items.get(position)).isSelected())
		{
			holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
			holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
			holder.tickIcon.setVisibility(View.VISIBLE);
			activity.setSelectionCount(AppState.selectedCount);
		}
		else
		{
			holder.itemRoot.setBackgroundResource(R.color.transparent);
			holder.darkOverlay.setBackgroundResource(R.color.transparent);
			holder.tickIcon.setVisibility(View.INVISIBLE);
		}
		
		holder.position = position;

		return v;
	}


	/**
	 * Walks every item and counts the ticked ones, so ticked, unticked, ticked gives 2. Each call
	 * costs one pass over the whole list, and it runs on each inflation of a selected cell.
	 */
	private int countSelected()
	{
		int count = 0;
		for(Object o : items)
		{
			if(((VideoItem)o).isSelected())
				count++;
		}
		return count;
	}

	class ViewHolder
	{
		ImageView thumbnail;
		RelativeLayout itemRoot;
		LinearLayout darkOverlay;
		ImageView playIcon;
		ImageView tickIcon;
		int position;
	}
}

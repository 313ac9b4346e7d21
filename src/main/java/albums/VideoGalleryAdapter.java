/*
 * Shows the videos kept in the vault as GalleryVideo items in one of three layouts chosen by mode:
 * 0 a grid, 1 tiles, 2 a list with title, date, time and file size. Selection lives on each
 * GalleryVideo and is counted in the shared AppState.selectedCount. The constructor recomputes
 * that count unless AppState.allSelected is set, taps raise or lower it, and each new value goes
 * to the gallery activity. Thumbnails load from the item's thumbnail path through
 * AppState.imageLoader with the options built here. Rows are recycled through a ViewHolder in the
 * view's tag, and each clickable view carries its row position as a tag.
 */
package albums;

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

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.videos.Videos_Gallery_Actitvity;

import app.AppState;
import app.StorageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoGalleryAdapter extends ArrayAdapter 
{

	private final Context context;
	private List items;
	LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	/**
	 * When false, no tap listeners are attached and the adapter only displays.
	 */
	private boolean clickEnabled;
	/**
	 * Must be 0, 1 or 2, the only values getView builds a row for.
	 */
	private int layoutMode;

	private Videos_Gallery_Actitvity activity;

	public VideoGalleryAdapter(Videos_Gallery_Actitvity activity, Context context, int textViewResourceId, List objects, boolean clickEnabled,int mode)
	{
		super(context, textViewResourceId, objects);

		this.activity = activity;
		this.context = context;
		items = objects;
		this.clickEnabled = clickEnabled;
		layoutMode = mode;
		// Counting once here gives later binds a ready total; items selected, unselected, selected
		// set selectedCount to 2. Under select-all, the count set elsewhere is left alone.
		if(!AppState.allSelected)
		{
			int count = 0;
			for(Object o : objects)
			{
				if(((GalleryVideo)o).isSelected())
					count++;
			}
			AppState.selectedCount = count;
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Every placeholder case shows the video empty icon. Images are cached in memory and on
		// disk and decoded as RGB_565, which takes half the memory of ARGB_8888.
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

	class ViewHolder
	{
		TextView albumName;
		TextView date;
		TextView time;
		TextView size;
		RelativeLayout itemRoot;
		RelativeLayout thumbLayout;
		LinearLayout darkOverlay;
		LinearLayout selectionLayout;
		ImageView thumbImage;
		ImageView tickIcon;
		ImageView playIcon;
		ImageView checkedIcon;
		
		int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		GalleryVideo item=((GalleryVideo)items.get(position));

		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			// The mode is fixed for the adapter's life, so a recycled view always has the layout
			// of the current mode.
			if(layoutMode==0)
			{

				v = inflater.inflate(R.layout.custom_gallery_item, null);
				holder.itemRoot = (RelativeLayout) v.findViewById(R.id.ll_custom_gallery);
				holder.darkOverlay = (LinearLayout) v.findViewById(R.id.ll_dark_on_click);
				holder.tickIcon = (ImageView) v.findViewById(R.id.iv_tick);
				holder.thumbImage = (ImageView) v.findViewById(R.id.thumbImage);
				holder.playIcon = (ImageView) v.findViewById(R.id.playthumbImage);
				holder.tickIcon.setId(position);
			}
			else if(layoutMode==1)
			{
				v = inflater.inflate(R.layout.custom_gallery_item_tiles, null);
				holder.itemRoot = (RelativeLayout) v.findViewById(R.id.ll_custom_gallery);
				holder.darkOverlay = (LinearLayout) v.findViewById(R.id.ll_dark_on_click);
				holder.tickIcon = (ImageView) v.findViewById(R.id.iv_tick);
				holder.thumbImage = (ImageView) v.findViewById(R.id.thumbImage);
				holder.playIcon = (ImageView) v.findViewById(R.id.playthumbImage);
				holder.tickIcon.setId(position);
			}
			else if(layoutMode==2)
			{
				// The list layout has no root, overlay or tick icon and marks selection with
				// checkedIcon instead. That is why every selection step branches on mode 2.
				v = inflater.inflate(R.layout.custom_gallery_item_list, null);
				holder.albumName = (TextView) v.findViewById(R.id.textAlbumName);
				holder.thumbLayout = (RelativeLayout) v.findViewById(R.id.rl_thumimage);
				holder.selectionLayout = (LinearLayout) v.findViewById(R.id.ll_selection);
				holder.date = (TextView) v.findViewById(R.id.lbl_Date);
				holder.time = (TextView) v.findViewById(R.id.lbl_Time);
				holder.size = (TextView) v.findViewById(R.id.lbl_Size);
				holder.thumbImage = (ImageView) v.findViewById(R.id.thumbImage);
				holder.playIcon = (ImageView) v.findViewById(R.id.playthumbImage);
				holder.checkedIcon = (ImageView) v.findViewById(R.id.ivItemIsChecked);
			}

			holder.thumbImage.setId(position);

			holder.playIcon.setBackgroundResource(R.drawable.play_video_btn);

			if(item.isSelected())
			{ 
				if(layoutMode == 2)
				{
					holder.checkedIcon.setVisibility(View.VISIBLE);
				}
				else
				{					
					holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
					holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
					holder.tickIcon.setVisibility(View.VISIBLE);
				}

				// The count is taken from the items when the adapter is built, so inflation only
				// shows it unless allSelected is set.
				if(!AppState.allSelected)
				{
					activity.setSelectionCount(AppState.selectedCount);
				}
			}
			else
			{
				if(layoutMode==2)
				{
					holder.checkedIcon.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.itemRoot.setBackgroundResource(R.color.transparent);
					holder.darkOverlay.setBackgroundResource(R.color.transparent);
					holder.tickIcon.setVisibility(View.INVISIBLE);
				}
			}

			if(clickEnabled)
			{
				holder.thumbImage.setOnClickListener(new View.OnClickListener()
				{	
					@Override
					public void onClick(View v) 
					{
						// In list mode a tap on the thumbnail does nothing; selection there goes
						// through thumbLayout's listener.
						if(layoutMode!=2)
						{
							int id = (Integer)v.getTag();
							if(((GalleryVideo)items.get(id)).isSelected())
							{
								holder.itemRoot.setBackgroundResource(R.color.transparent);
								holder.darkOverlay.setBackgroundResource(R.color.transparent);
								((GalleryVideo)items.get(id)).setSelected(false);
								holder.tickIcon.setVisibility(View.INVISIBLE);
								// Deselecting clears allSelected so later changes are counted one
								// by one. For example, 4 selected with one tap off gives 3.
								AppState.selectedCount--;
								activity.setSelectionCount(AppState.selectedCount);
								AppState.allSelected = false;
							}
							else
							{
								holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
								holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
								((GalleryVideo)items.get(id)).setSelected(true);
								holder.tickIcon.setVisibility(View.VISIBLE);
								// Under select-all, selecting changes only the item and the cell,
								// not the count.
								if(!AppState.allSelected)
								{
									AppState.selectedCount++;
									activity.setSelectionCount(AppState.selectedCount);
								}
							}
						}

					}
				});

				if(layoutMode == 2)
				{

					holder.thumbLayout.setOnClickListener(new View.OnClickListener()
					{	
						@Override
						public void onClick(View v) 
						{
							// Same toggle as the grid handler, but it shows or hides checkedIcon
							// instead of the overlay and tick.
							int id = (Integer)v.getTag();
							if(((GalleryVideo)items.get(id)).isSelected())
							{								
								holder.checkedIcon.setVisibility(View.INVISIBLE);
								((GalleryVideo)items.get(id)).setSelected(false);
								AppState.selectedCount--;
								activity.setSelectionCount(AppState.selectedCount);
								AppState.allSelected = false;
							}
							else
							{
								holder.checkedIcon.setVisibility(View.VISIBLE);
								((GalleryVideo)items.get(id)).setSelected(true);
								if(!AppState.allSelected)
								{
									AppState.selectedCount++;
									activity.setSelectionCount(AppState.selectedCount);
								}
							}

						}
					});
				}
			}

			v.setTag(holder);

			v.setTag(R.id.thumbImage, holder.thumbImage);
			if(layoutMode!=2)
			v.setTag(R.id.iv_tick, holder.tickIcon);
			else
				v.setTag(R.id.rl_thumimage,holder.thumbLayout);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions are rewritten on every bind so the listeners made for a recycled view act on
		// the item it now shows.
		holder.thumbImage.setTag(position);
		if(layoutMode!=2)
		{
			holder.tickIcon.setTag(position);
		}
		else
		{
			holder.thumbLayout.setTag(position);
		}

		
		if(layoutMode==2)
		{
			holder.albumName.setText(item.getTitle());
			// Expects dateTime as a date, a comma, a space and a time: "day, hh:mm" gives date
			// "day" and time "hh:mm". A value with no ", " has no second part for index 1.
			String date = item.getDateTime().split(",")[0];
			String time = item.getDateTime().split(", ")[1];
			holder.date.setText(date);
			holder.time.setText(time);
			// The size label is worked out from the vault file path on each bind.
			holder.size.setText(StorageUtils.getFileSizeLabel(item.getFilePath()));
		}

		try 
		{
			holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The path becomes a file URI for the loader. A null thumbnail path throws at
			// toString, and the exception is dropped, so the image view is left as it was.
			AppState.imageLoader.displayImage("file:///" + item.getThumbnailPath().toString(),holder.thumbImage, displayOptions);
		} catch (Exception e) {}

		// Re-applied on every bind because a recycled view may still show the previous item's
		// selection. In the grid modes a selected item also pushes the current count to the
		// activity.
		if(((GalleryVideo)items.get(position)).isSelected())
		{
			if(layoutMode==2)
			{
				holder.checkedIcon.setVisibility(View.VISIBLE);				
			}
			else
			{				
				holder.itemRoot.setBackgroundResource(R.drawable.photo_grid_item_click);
				holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
				holder.tickIcon.setVisibility(View.VISIBLE);
				activity.setSelectionCount(AppState.selectedCount);
			}
		}
		else
		{
			if(layoutMode==2)
			{
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
			else
			{			
				holder.itemRoot.setBackgroundResource(R.color.transparent);
				holder.darkOverlay.setBackgroundResource(R.color.transparent);
				holder.tickIcon.setVisibility(View.INVISIBLE);
			}
		}

		holder.position = position;
		return v;
	}

}

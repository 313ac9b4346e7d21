/*
 * Binds a list of MediaItem entries to gallery cells in one of three layouts chosen at
 * construction, and loads each thumbnail from a local file through the shared AppState image
 * loader. getView inflates a cell and its ViewHolder only when no recycled view is passed in.
 * Every bind after that refreshes the position tags, play icon, list texts and selection look.
 * With multi-select on, tapping a cell flips the item's selected flag and keeps
 * AppState.selectedCount and the activity's counter in step. Selection is kept in the MediaItem
 * objects, not the views, so it survives view recycling.
 */
package app.gallery;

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
import com.valmetec.folderlock_v1.gallery.GalleryActivity;

import app.AppState;
import app.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter{
	private List items;
	LayoutInflater inflater;
	private final Context context;
	private boolean multiSelect;
	DisplayImageOptions imageOptions;
	private GalleryActivity activity;
	// 0 = grid, 1 = tiles, 2 = list
	private int viewMode;
	
	public GalleryAdapter(GalleryActivity activity, Context context, int resource,List items, boolean multiSelect, int viewMode){
		super(context, resource, items);
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.multiSelect = multiSelect;
		this.viewMode = viewMode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every bind shares these options. The placeholder icon shows while loading, for an empty
		// URI and on failure. Decoded images are cached in memory and on disk, and RGB_565 uses
		// two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.photo_empty_icon)
	     .showImageForEmptyUri(R.drawable.photo_empty_icon)
	     .showImageOnFail(R.drawable.photo_empty_icon)
	     .resetViewBeforeLoading(false)
	     .cacheInMemory(true)
	     .cacheOnDisk(true)
	     .bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	/**
	 * getCount and getView read this field, while the ArrayAdapter base keeps the list given to
	 * the constructor. Nothing here refreshes the list view after the swap.
	 */
	public void setItems(List items)
	{
		this.items = items;
	}
	@Override
	public int getCount() {
		// Counts the adapter's own list, so a list set through setItems decides how many cells
		// there are.
		return items.size();
	}
	/**
	 * Scans every item each time it is called. For example, items 3 and 7 selected out of ten
	 * gives 2.
	 */
	private int countSelected() {
		int count = 0;
		for (Object o : items) {
			if (((MediaItem) o).isSelected()) count++;
		}
		return count;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		// Fresh cell: inflate the layout for viewMode and look up its children once. A recycled
		// cell skips this block and reuses the holder stored in its tag.
		if (convertView == null) {
			MediaItem item = (MediaItem) items.get(position);
        	holder = new ViewHolder();
        	if(viewMode == 1) {
            convertView = inflater.inflate(R.layout.custom_gallery_item_tiles, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_custom_gallery);
            holder.darkOverlay = (LinearLayout) convertView.findViewById(R.id.ll_dark_on_click);
            holder.tickView = (ImageView) convertView.findViewById(R.id.iv_tick);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumbImage);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.playthumbImage);
            // Once the id is changed, findViewById(R.id.iv_tick) no longer finds this view, but
            // the keyed tag set below still holds it.
            holder.tickView.setId(position);
        	}
        	else if(viewMode == 0) {
        		convertView = inflater.inflate(R.layout.custom_gallery_item, null);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_custom_gallery);
                holder.darkOverlay = (LinearLayout) convertView.findViewById(R.id.ll_dark_on_click);
                holder.tickView = (ImageView) convertView.findViewById(R.id.iv_tick);
                holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumbImage);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.playthumbImage);
                holder.tickView.setId(position);
        	}
        	else if(viewMode == 2) {
        		// The list layout has no container, darkOverlay or tickView, so those stay null
        		// and every later use of them sits behind a viewMode check.
        		convertView = inflater.inflate(R.layout.custom_gallery_item_list, null);
        		holder.albumName = (TextView) convertView.findViewById(R.id.textAlbumName);
        		holder.thumbContainer = (RelativeLayout) convertView.findViewById(R.id.rl_thumimage);
        		holder.selectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_selection);
        		holder.dateText = (TextView) convertView.findViewById(R.id.lbl_Date);
        		holder.timeText = (TextView) convertView.findViewById(R.id.lbl_Time);
        		holder.sizeText = (TextView) convertView.findViewById(R.id.lbl_Size);
        		holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumbImage);
        		holder.playIcon = (ImageView) convertView.findViewById(R.id.playthumbImage);
        	}
        	holder.thumbImage.setId(position);
        	// First-time selection look for a fresh cell. The same look is applied again on every
        	// bind further down.
        	if(item.isSelected())
        	{
        		if(viewMode == 2) {
                 	holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
        		}
        		else {
	                 	holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
	                    holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color); 
	                    holder.tickView.setVisibility(View.VISIBLE);
        		}
        		// Unless everything is selected, the shared counter is rebuilt by a full scan
        		// instead of being adjusted by one.
        		if(!AppState.allSelected)
        		{
        			AppState.selectedCount = countSelected();
            		activity.updateSelectedCount(AppState.selectedCount);	
        		}
        		
        	}
        	else
        	{
        		if(viewMode == 2) {
                 	holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
        		}
        		else {
	                    holder.tickView.setVisibility(View.INVISIBLE);
        		}
        	}
        	
        	 // Click handlers are attached once per inflated cell. They read the position from the
        	 // view's tag when clicked, so a recycled cell toggles the item it currently shows.
        	 if(multiSelect) {
        		 holder.thumbImage.setOnClickListener(new View.OnClickListener() {
    	    		    @Override
    	    		    public void onClick(View v) {
    	    		    	// In list mode the thumbnail ignores taps, and the frame handler below
    	    		    	// does the toggling instead.
    	    		    	if( viewMode != 2) {
        	    	    	int position = (Integer) v.getTag();
        	    			if(((MediaItem)items.get(position)).isSelected())
        	    			{
        	    				((MediaItem)items.get(position)).setSelected(false);
        	    			    holder.container.setBackgroundResource(R.color.transparent);
        	    			    holder.darkOverlay.setBackgroundResource(R.color.transparent);
            	    			holder.tickView.setVisibility(View.INVISIBLE);
            	    			// Deselecting one item means not everything is selected any more,
            	    			// so allSelected is cleared along with the decrement.
            	    			AppState.selectedCount--;
            	    			activity.updateSelectedCount(AppState.selectedCount);
            	    			AppState.allSelected = false;
        	    			}
        	    			else
        	    			{
        	    			    holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
        	    			    holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color);
        	    			    ((MediaItem)items.get(position)).setSelected(true);
        	    			    holder.tickView.setVisibility(View.VISIBLE);
            	    			// While allSelected is set, the counter is not raised here, so
            	    			// selecting an item leaves the shown count unchanged.
            	    			if(!AppState.allSelected)
            	    			{
            	    				AppState.selectedCount++;
            	    				activity.updateSelectedCount(AppState.selectedCount);
            	    			}
        	    			}
    	    		    	}
    	    		    }
        	    	});
        		 
        		 if(viewMode == 2) {
        		 // List-mode counterpart of the thumbnail handler. It swaps the border drawable
        		 // instead of showing an overlay and tick.
        		 holder.thumbContainer.setOnClickListener(new View.OnClickListener() {
      	    		    @Override
      	    		    public void onClick(View v) {
      	    		    	int position = (Integer) v.getTag();
      	    		    	if(((MediaItem)items.get(position)).isSelected())
      	    		    	{
      	    		    		holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
      	    		    		((MediaItem)items.get(position)).setSelected(false);
        	    		    	AppState.selectedCount--;
        	    		    	activity.updateSelectedCount(AppState.selectedCount);
        	    		    	AppState.allSelected = false;
      	    		    	}
      	    		    	else
      	    		    	{
      	    		    		holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
      	    		    		((MediaItem)items.get(position)).setSelected(true);
        	    		    	if(!AppState.allSelected)
        	    		    	{
        	    		    		AppState.selectedCount++;
        	    		    		activity.updateSelectedCount(AppState.selectedCount);
        	    		    	}
      	    		    	}
      	    		    }
          	    	});
        		 }
        		 
        		 
        	 }
        	 
        	// The plain tag holds the holder for reuse. The keyed tags give other code the child
        	// views without a lookup by id.
        	convertView.setTag(holder);
        	convertView.setTag(R.id.thumbImage, holder.thumbImage);
        	if(viewMode != 2) {
        	convertView.setTag(R.id.iv_tick, holder.tickView);
        	}
        	else {
        		convertView.setTag(R.id.rl_thumimage, holder.thumbContainer);
        	}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, because the click handlers take their position from this tag.
		holder.thumbImage.setTag(position);
		if(((MediaItem)items.get(position)).isVideo()){
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.playIcon.setBackgroundResource(R.drawable.play_video_btn);
		}
		else {
			holder.playIcon.setVisibility(View.INVISIBLE);
		}
		
		// Grid and tiles keep the position on the tick, and the list keeps it on the thumbnail
		// frame.
		if(viewMode != 2) {
			holder.tickView.setTag(position);
		}
		else
		{
			holder.thumbContainer.setTag(position);
		}
		if(viewMode == 2) {
			
			holder.albumName.setText(((MediaItem)items.get(position)).getName());
			// Details must contain ", ". The date is the text before the first comma, and the time
			// is the second piece of a split on ", ". For example, "X, Y" gives date "X" and time
			// "Y".
			String _date = ((MediaItem)items.get(position)).getDetails().split(",")[0];
			String _time = ((MediaItem)items.get(position)).getDetails().split(", ")[1];
			holder.dateText.setText(_date);
        	holder.timeText.setText(_time);
        	holder.sizeText.setText(StorageUtils.getFileSizeLabel(((MediaItem)items.get(position)).getPath()));	
		}
		
		// Videos show their separate thumbnail file and other items show the file itself. Any
		// exception here, such as a null path, is caught and dropped, and binding goes on.
		try{
			
		if(((MediaItem)items.get(position)).isVideo()) {
			AppState.imageLoader.displayImage("file:///"+((MediaItem)items.get(position)).getVideoThumbPath().toString(), holder.thumbImage, imageOptions);
		}
		else {
			AppState.imageLoader.displayImage("file:///"+((MediaItem)items.get(position)).getPath().toString(), holder.thumbImage, imageOptions);
		}
		
		} catch (Exception e) {}
		// Applied on every bind because a recycled cell may still show the look of the item it
		// held before. The unselected case resets background, overlay and tick to transparent or
		// hidden.
		if(((MediaItem)items.get(position)).isSelected()) {
			if(viewMode == 2) {
                 	holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
        		}
        		else {
	                holder.container.setBackgroundResource(R.drawable.photo_grid_item_click);
	            	holder.darkOverlay.setBackgroundResource(R.color.transparent_black_color); 
	    			holder.tickView.setVisibility(View.VISIBLE); 
	    			// Grid and tiles push the running counter to the activity each time a selected
	    			// cell is bound.
	    			activity.updateSelectedCount(AppState.selectedCount);
        		}
   										
		}		
		else {
			if(viewMode == 2) {
                holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
			}
			else {
    			holder.container.setBackgroundResource(R.color.transparent);
    			holder.darkOverlay.setBackgroundResource(R.color.transparent);
    			holder.tickView.setVisibility(View.INVISIBLE);
			}
				
		}
		holder.position = position;
		return convertView;
	}
	
	/**
	 * Holds a cell's child views so they are looked up once per inflation. Fields that the cell's
	 * layout lacks stay null.
	 */
	class ViewHolder {
		TextView albumName;
        TextView dateText;
        TextView timeText;
        TextView sizeText;
        ImageView thumbImage;
        RelativeLayout container;

        LinearLayout darkOverlay;
        ImageView tickView;
        ImageView playIcon;
        RelativeLayout thumbContainer;
        LinearLayout selectionLayout;
        int position;
    }
}

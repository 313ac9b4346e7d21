/*
 * Binds a list of MiscellaneousEnt items to rows for MiscellaneousActivity, in one of two layouts
 * picked by the viewBy value given at construction: 0 gives a name-only list row, and any other
 * value gives a detail row with date, time and size. getView inflates a row only when no recycled
 * view is passed in. It caches the row's child views in a ViewHolder stored as the row's tag, then
 * rebinds the text and selection border on every call. Selection state is shared through the
 * static Common.SelectedCount and Common.IsSelectAll. In edit mode a tap on the thumbnail flips
 * the item's check flag, adjusts the count and reports it back through SelectedItemsCount on the
 * activity.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;

import java.util.List;
import java.util.Random;

public class MiscellaneousFileAdapter extends ArrayAdapter {
	LayoutInflater layoutInflater;
	private final Context con;
	private List<MiscellaneousEnt> listItems;
	private boolean isEdit;
	private MiscellaneousActivity p_miscellaneouslist_activity;
	/**
	 * A value of 0 selects card_view_misc_item_list; any other value selects
	 * card_view_misc_item_detail and also fills the date, time and size labels on each bind.
	 */
	private int _ViewBy = 0;
	
	public MiscellaneousFileAdapter(MiscellaneousActivity activity, Context aCon,
			int aFileListRowId, List<MiscellaneousEnt> aListItems, Boolean aEdit,int viewBy) {
		super(aCon, aFileListRowId, aListItems);
		p_miscellaneouslist_activity = activity;
		con = aCon;
		listItems = aListItems;
		isEdit = aEdit;
		_ViewBy = viewBy;
		layoutInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Holds the looked-up child views of one row so a recycled row skips findViewById; lbl_Date,
	 * lbl_Time and lbl_Size stay null in the list layout.
	 */
	public class ViewHolder {
		int id;
		TextView textAlbumName;  
		ImageView imageview;
		LinearLayout ll_thumimage;
		RelativeLayout rl_thumimage;
		LinearLayout ll_selection;
		TextView lbl_Date;
		TextView lbl_Time;
		TextView lbl_Size;
	}
	/**
	 * Paints the layout's background with a random entry from Common.ColorsArray. nextInt(11)
	 * gives an index from 0 to 10, so the array needs at least 11 entries. The background must
	 * already be a GradientDrawable or the cast throws. The color is chosen only when a row is
	 * inflated, so a recycled row keeps its color for whatever item it shows next.
	 */
	public LinearLayout changeLayoutColor(LinearLayout layout) {
		Random mRandom = new Random();
		GradientDrawable drawable = (GradientDrawable) layout.getBackground();
		drawable.setColor(Color.parseColor(Common.ColorsArray[mRandom.nextInt(11)]));
		// setBackground exists only from API 16 (Jelly Bean); older releases take the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackground(drawable);
		} else {
			layout.setBackgroundDrawable(drawable);
		}
		return layout;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	    {
			final ViewHolder finalHolder;
			ViewHolder holder = null;
	    	View rowView = convertView;
	    	// The item at this position is used here only to set up the new row; the name and
	    	// border are set again below on every call, recycled or not.
	    	if (convertView == null) {
	    		MiscellaneousEnt miscEnt = listItems.get(position);
	    		holder = new ViewHolder();
				if(_ViewBy == 0) {
					rowView = layoutInflater.inflate(R.layout.card_view_misc_item_list, null);
					holder.textAlbumName = (TextView) rowView.findViewById(R.id.textAlbumName);
					holder.rl_thumimage = (RelativeLayout) rowView.findViewById(R.id.rl_thumimage);
					holder.ll_selection = (LinearLayout) rowView.findViewById(R.id.ll_selection);
					holder.imageview = (ImageView) rowView.findViewById(R.id.thumbImage);
					holder.ll_thumimage = (LinearLayout) rowView.findViewById(R.id.ll_thumimage);
					holder.textAlbumName.setText(miscEnt.getMiscellaneousName());
				}
				else {
					rowView = layoutInflater.inflate(R.layout.card_view_misc_item_detail, null);
					holder.textAlbumName = (TextView) rowView.findViewById(R.id.textAlbumName);
					holder.rl_thumimage = (RelativeLayout) rowView.findViewById(R.id.rl_thumimage);
					holder.ll_selection = (LinearLayout) rowView.findViewById(R.id.ll_selection);
					holder.lbl_Date = (TextView) rowView.findViewById(R.id.lbl_Date);
					holder.lbl_Time = (TextView) rowView.findViewById(R.id.lbl_Time);
					holder.lbl_Size = (TextView) rowView.findViewById(R.id.lbl_Size);
					holder.imageview = (ImageView) rowView.findViewById(R.id.thumbImage);
					holder.ll_thumimage = (LinearLayout) rowView.findViewById(R.id.ll_thumimage);
				}
				holder.ll_thumimage = changeLayoutColor(holder.ll_thumimage);
				
				// A checked item was counted when it was checked, so a newly inflated row of it only
				// reports Common.SelectedCount, unless select-all is on, where the count is handled elsewhere.
				if (miscEnt.GetFileCheck()) {
					holder.ll_selection
							.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
					if (!Common.IsSelectAll) {
						p_miscellaneouslist_activity
								.SelectedItemsCount(Common.SelectedCount);
					}
				} else {
					holder.ll_selection
							.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
				}

				// The click listener is attached once, when the row is inflated, and only if the
				// adapter was built in edit mode. It finds its item through the position tag
				// refreshed on each bind, so a recycled row toggles whichever item it now shows.
				if (isEdit) {
					finalHolder = holder;
					holder.rl_thumimage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									int position = (Integer) v.getTag();
									MiscellaneousEnt fileEnt = listItems
											.get(position);
									if (fileEnt.GetFileCheck()) {
										finalHolder.ll_selection
												.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
										listItems.get(position).SetFileCheck(false);
										// Unchecking always lowers the count and turns select-all
										// off, since at least one item is now unselected.
										Common.SelectedCount--;
										p_miscellaneouslist_activity
												.SelectedItemsCount(Common.SelectedCount);
										Common.IsSelectAll = false;
									} else {
										finalHolder.ll_selection
												.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
										listItems.get(position).SetFileCheck(true);
										// With select-all on, checking an item leaves
										// Common.SelectedCount as it is.
										if (!Common.IsSelectAll) {
											Common.SelectedCount++;
											p_miscellaneouslist_activity
													.SelectedItemsCount(Common.SelectedCount);
										}
									}
								}
							});

				}

				rowView.setTag(holder);
				// These keyed tags let the thumbnail image and its container be fetched from the
				// row view itself, beside the holder kept in the plain tag.
				rowView.setTag(R.id.thumbImage,holder.imageview);			
				rowView.setTag(R.id.rl_thumimage, holder.rl_thumimage);
			}
			else {
				holder = (ViewHolder) rowView.getTag();
			}
				
			// Reset on every bind, this is the position the click listener reads back.
			holder.rl_thumimage.setTag(position);
			if(_ViewBy == 0) {
				holder.textAlbumName.setText(listItems.get(position).getMiscellaneousName());
			}
			else {
				holder.textAlbumName.setText(listItems.get(position).getMiscellaneousName());
				// The modified time must contain ", ". For a value "A, B" the date label gets "A"
				// and the time label gets "B"; without ", " the [1] lookup throws. The size is
				// recomputed from the file location on every bind.
				String Date = listItems.get(position).get_modifiedDateTime().split(",")[0];
				String Time = listItems.get(position).get_modifiedDateTime().split(", ")[1];
				holder.lbl_Date.setText(Date);
				holder.lbl_Time.setText(Time);
				String fileSize = Utilities.FileSize(listItems.get(position).getFolderLockMiscellaneousLocation());
				holder.lbl_Size.setText(fileSize);
			}
			// Each bind of a checked row reports the current count again; it repeats the value and
			// does not change it.
			if (listItems.get(position).GetFileCheck()) {
				holder.ll_selection
						.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
				p_miscellaneouslist_activity
				.SelectedItemsCount(Common.SelectedCount);
			} else {
				holder.ll_selection
						.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
			}
			
			holder.id=position;
			
	        return rowView;
	    }
	}

/*
 * Adapts a list of DocumentsEnt into rows, using a name-only layout when _ViewBy is 0 and a detail
 * layout with date, time and size otherwise. Each newly inflated row gets a random background
 * color for its thumbnail. In edit mode, tapping a thumbnail toggles that entry's check flag,
 * updates the shared statics Common.SelectedCount and Common.IsSelectAll, and reports the count to
 * DocumentsActivity.SelectedItemsCount. Rows are recycled through a ViewHolder kept as the view's
 * tag, and the thumbnail's tag holds the current position for the click listener.
 */
package com.valmetec.folderlock_v1.documents;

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

public class AppDocumentsAdapter extends ArrayAdapter {
	private final Context con;
	private boolean isEdit;
	LayoutInflater layoutInflater;
	private List<DocumentsEnt> listItems;
	private int _ViewBy = 0;
	private DocumentsActivity documentsActivity;

	public AppDocumentsAdapter(DocumentsActivity documentsActivity, Context context,
			int resourceId, List<DocumentsEnt> items, boolean isEdit,
			int viewBy) {
		super(context, resourceId, items);
		this.documentsActivity = documentsActivity;
		this.con = context;
		this.listItems = items;
		this.isEdit = isEdit;
		this._ViewBy = viewBy;
		layoutInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * nextInt(11) gives an index from 0 to 10, so ColorsArray needs at least 11 entries, and the
	 * background must be a GradientDrawable for the cast. SDK 16 and later use setBackground;
	 * older versions use the deprecated setBackgroundDrawable.
	 */
	public LinearLayout changeLayoutColor(LinearLayout view) {
		Random rand = new Random();
		GradientDrawable background = (GradientDrawable) view.getBackground();
		background.setColor(Color.parseColor(Common.ColorsArray[rand.nextInt(11)]));
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}

		return view;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		ViewHolder holder = null;

		// Inflation happens only when no recycled view is passed, and the layout is chosen by
		// _ViewBy at that moment.
		if (view == null) {

			DocumentsEnt rowItem = listItems.get(pos);
			holder = new ViewHolder();

			if (_ViewBy == 0) {
				view = layoutInflater.inflate(R.layout.card_view_file_item_list,
						null);
				holder.textAlbumName = (TextView) view
						.findViewById(R.id.textAlbumName);

				holder.rl_thumimage = (RelativeLayout) view
						.findViewById(R.id.rl_thumimage);
				holder.ll_selection = (LinearLayout) view
						.findViewById(R.id.ll_selection);
				holder.imageview = (ImageView) view.findViewById(R.id.thumbImage);
				holder.ll_thumimage = (LinearLayout) view
						.findViewById(R.id.ll_thumimage);
				holder.textAlbumName.setText(rowItem.getDocumentName());
			} else {
				view = layoutInflater.inflate(R.layout.card_view_file_item_detail,
						null);
				holder.textAlbumName = (TextView) view
						.findViewById(R.id.textAlbumName);

				holder.rl_thumimage = (RelativeLayout) view
						.findViewById(R.id.rl_thumimage);
				holder.ll_selection = (LinearLayout) view
						.findViewById(R.id.ll_selection);
				holder.lbl_Date = (TextView) view.findViewById(R.id.lbl_Date);
				holder.lbl_Time = (TextView) view.findViewById(R.id.lbl_Time);
				holder.lbl_Size = (TextView) view.findViewById(R.id.lbl_Size);

				holder.imageview = (ImageView) view.findViewById(R.id.thumbImage);
				holder.ll_thumimage = (LinearLayout) view
						.findViewById(R.id.ll_thumimage);
			}
			

			// The color is applied only on inflation, so a recycled row keeps the color it was
			// first given.
			holder.ll_thumimage = changeLayoutColor(holder.ll_thumimage);

			if (rowItem.GetFileCheck()) {
				holder.ll_selection
						.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
				// The item was counted when it was checked, so a freshly inflated checked row
				// only reports the count.
				if (!Common.IsSelectAll) {
					documentsActivity.SelectedItemsCount(Common.SelectedCount);
				}

			} else {
				holder.ll_selection
						.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
			}

			if (isEdit) {

				// The listener is attached once per inflated view and captures this holder, which
				// stays with the view when it is recycled.
				final ViewHolder tmpHolder = holder;

				holder.rl_thumimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The position is read from the tag that getView resets on every call, not
						// from pos captured at inflation time.
						int itemId = (Integer) v.getTag();
						if (listItems.get(itemId).GetFileCheck()) {
							tmpHolder.ll_selection
									.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
							listItems.get(itemId).SetFileCheck(false);
							// Unchecking lowers the shared count by one and clears IsSelectAll.
							Common.SelectedCount--;
							documentsActivity.SelectedItemsCount(Common.SelectedCount);
							Common.IsSelectAll = false;

						} else {
							tmpHolder.ll_selection
									.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
							listItems.get(itemId).SetFileCheck(true);
							// While IsSelectAll is set, checking an item leaves SelectedCount
							// unchanged and reports nothing.
							if (!Common.IsSelectAll) {
								Common.SelectedCount++;
								documentsActivity.SelectedItemsCount(Common.SelectedCount);
							}
						}
					}
				});
			}
			view.setTag(holder);
			view.setTag(R.id.thumbImage, holder.imageview);
			view.setTag(R.id.rl_thumimage, holder.rl_thumimage);
		} else
			holder = (ViewHolder) view.getTag();

		// Reset on every call so a recycled thumbnail points at the position it now shows.
		holder.rl_thumimage.setTag(pos);

		if (_ViewBy == 0)
			holder.textAlbumName.setText(listItems.get(pos).getDocumentName());
		else {
			holder.textAlbumName.setText(listItems.get(pos).getDocumentName());
			// The timestamp must contain ", ": for "A, B" the date is "A" and the time is "B";
			// without ", " the [1] index throws.
			String date = listItems.get(pos).get_modifiedDateTime()
					.split(",")[0];
			String time = listItems.get(pos).get_modifiedDateTime()
					.split(", ")[1];
			holder.lbl_Date.setText(date);
			holder.lbl_Time.setText(time);
			holder.lbl_Size.setText(Utilities.FileSize(listItems.get(pos)
					.getFolderLockDocumentLocation()));
		}

		// Reapplied on every call so a recycled row does not keep the border of the item it showed
		// before.
		if (listItems.get(pos).GetFileCheck()) {
			holder.ll_selection
					.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
			documentsActivity.SelectedItemsCount(Common.SelectedCount);
		} else {
			holder.ll_selection
					.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
		}
		holder.id = pos;
		return view;
	}

	/**
	 * lbl_Date, lbl_Time and lbl_Size are only set for the detail layout and remain null in the
	 * list layout.
	 */
	class ViewHolder {
		public TextView textAlbumName;
		public TextView lbl_Date;
		public TextView lbl_Time;
		public TextView lbl_Size;
		public ImageView imageview;
		public RelativeLayout rl_thumimage;
		public LinearLayout ll_selection;
		public LinearLayout ll_thumimage;
		public int id;
	}
}

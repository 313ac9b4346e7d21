/*
 * Fills the grid from the list of misc items. Each call inflates a new row from one of two layouts
 * chosen by viewMode and fills it from the MiscItem at that position. The frame is drawn from the
 * item's own selected flag. In selection mode a tap flips that flag and adjusts the shared
 * AppState.selectedItemCount.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousActivity;

import java.util.List;

import app.AppState;

/**
 * Grid of MiscellaneousActivity: each file's name (list view mode 0) or name and date (detail view), framed when
 * selected. In selection mode a tap on a file toggles its selection.
 */
public class MiscGridAdapter extends ArrayAdapter {

	private final MiscellaneousActivity activity;
	private final List files;
	private final boolean selectionMode;
	private final int viewMode;
	private final LayoutInflater inflater;

	public MiscGridAdapter(MiscellaneousActivity activity, Context context, int resourceId, List files,
			Boolean selectionMode, int viewMode) {
		super(context, resourceId, files);
		this.activity = activity;
		this.files = files;
		// The Boolean argument is unboxed here, so passing null throws a NullPointerException.
		this.selectionMode = selectionMode;
		this.viewMode = viewMode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView; mode 0 picks the list layout,
		// and any other value picks the detail layout.
		View row = inflater.inflate(viewMode == 0 ? R.layout.card_view_misc_item_list : R.layout.card_view_misc_item_detail, null);
		final MiscItem item = (MiscItem) files.get(position);
		((TextView) row.findViewById(R.id.textAlbumName)).setText(item.getName());
		if (viewMode != 0 && item.getModifiedDate() != null) {
			// The value is split on comma-space: "D, T" shows D as the date and T as the time.
			// With no separator the whole string is the date, and the time label keeps its layout
			// text.
			String[] dateTime = item.getModifiedDate().split(", ");
			((TextView) row.findViewById(R.id.lbl_Date)).setText(dateTime[0]);
			if (dateTime.length > 1)
				((TextView) row.findViewById(R.id.lbl_Time)).setText(dateTime[1]);
		}
		final LinearLayout selection = (LinearLayout) row.findViewById(R.id.ll_selection);
		selection.setBackgroundResource(item.isSelected() ? R.drawable.album_grid_item_boarder_select
				: R.drawable.album_grid_item_boarder_unselect);
		if (selectionMode) {
			// Only the thumbnail area takes taps, and only when the adapter was built in selection
			// mode.
			row.findViewById(R.id.rl_thumimage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setSelected(!item.isSelected());
					// The count moves by one with each toggle, so two taps on the same item leave
					// it where it was.
					AppState.selectedItemCount += item.isSelected() ? 1 : -1;
					selection.setBackgroundResource(item.isSelected() ? R.drawable.album_grid_item_boarder_select
							: R.drawable.album_grid_item_boarder_unselect);
				}
			});
		}
		return row;
	}
}

/*
 * Builds a row in code for each VoiceMemoItem, with the name across the free width. Only when
 * showCheckBoxes is on does it add a check box on the right that writes toggles back into the
 * item.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.model.VoiceMemoItem;

import java.util.List;

/**
 * Rows of the hidden voice memos: the memo's name and, in edit mode, a check box bound to its
 * selected state.
 */
public class VoiceMemoListAdapter extends ArrayAdapter {
	private final List items;
	private final boolean showCheckBoxes;

	public VoiceMemoListAdapter(Context context, int resource, List items, boolean showCheckBoxes) {
		super(context, resource, items);
		this.items = items;
		this.showCheckBoxes = showCheckBoxes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoiceMemoItem item = (VoiceMemoItem) items.get(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView name = new TextView(getContext());
		name.setText(item.getName());
		// Width 0 with weight 1 lets the name fill the space left, pushing the box to the end of
		// the row.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (showCheckBoxes) {
			CheckBox check = new CheckBox(getContext());
			// Unfocusable so the ListView row itself still receives item clicks.
			check.setFocusable(false);
			// The box is ticked before its listener exists, so showing the row does not alter the
			// item.
			check.setChecked(item.isSelected());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setSelected(isChecked);
				}
			});
			row.addView(check);
		}
		return row;
	}
}

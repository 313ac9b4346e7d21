/*
 * Returns a bare CheckBox built in code for each VoiceMemoItem, labelled with its name and ticked
 * from its selected flag; each toggle writes back into that same item.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valmetec.folderlock_v1.model.VoiceMemoItem;

import java.util.List;

/**
 * Rows of the device's voice recordings offered for import: a check box with the file name bound
 * to the item's selected state.
 */
public class VoiceMemoImportListAdapter extends ArrayAdapter {
	private final List items;

	public VoiceMemoImportListAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoiceMemoItem item = (VoiceMemoItem) items.get(position);
		CheckBox check = new CheckBox(getContext());
		check.setText(item.getName());
		check.setChecked(item.isSelected());
		// Attached after setChecked, so building the row never changes the item; a new box is made
		// on every call, so no listener from another row lingers.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelected(isChecked);
			}
		});
		return check;
	}
}

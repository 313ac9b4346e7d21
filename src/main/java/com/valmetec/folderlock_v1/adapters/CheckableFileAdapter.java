/*
 * Makes each row a bare CheckBox built in code for the ImportFileItem at that position, and copies
 * every toggle back into the item so the caller later reads the selection from the list.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valmetec.folderlock_v1.entities.ImportFileItem;

import java.util.List;

/**
 * Rows of the older import screens: a check box with the file's name that marks the file for import.
 * allSelected is the screen's select-all state; the rows show each file's own check.
 */
public class CheckableFileAdapter extends ArrayAdapter {

	private final List items;

	public CheckableFileAdapter(Context context, int resource, List items, boolean allSelected) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImportFileItem item = (ImportFileItem) items.get(position);
		CheckBox row = new CheckBox(getContext());
		row.setText(item.getName());
		row.setChecked(item.isSelected());
		// Attached after the first setChecked, so only a user toggle reaches the item; a new box
		// is made for every row, so no listener from another position is carried over.
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelected(isChecked);
			}
		});
		return row;
	}
}

/*
 * Builds each row in code from the ImportFolderItem at that position: a check box that writes
 * toggles back into the item, followed by the last segment of the folder path.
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

import com.valmetec.folderlock_v1.entities.ImportFolderItem;

import java.io.File;
import java.util.List;

/**
 * Rows of the device folders offered for import: a check box bound to the folder's selected state
 * and the folder's name (a click on the name opens the folder).
 */
public class FileListAdapter extends ArrayAdapter {
	private final List items;

	public FileListAdapter(Context context, int resource, List items, boolean selected) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImportFolderItem folder = (ImportFolderItem) items.get(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox check = new CheckBox(getContext());
		// Kept unfocusable so the ListView row itself still receives item clicks.
		check.setFocusable(false);
		check.setChecked(folder.isSelected());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				folder.setSelected(isChecked);
			}
		});
		row.addView(check);
		TextView name = new TextView(getContext());
		// Only the last path segment is shown; for example /storage/emulated/0/DCIM gives DCIM,
		// and a trailing separator changes nothing because File drops it.
		name.setText(new File(folder.getFolderPath()).getName());
		row.addView(name);
		return row;
	}
}

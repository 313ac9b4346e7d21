/*
 * Builds a horizontal row in code for each ContactInfo, with the name stretched across the free
 * width and, only when editMode is on, a check box on the right.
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

import com.valmetec.folderlock_v1.entities.ContactInfo;

import java.util.List;

/**
 * Rows of a group's contacts: the display name and, in edit mode, a check box bound to the
 * contact's selected state (checked for all when allSelected).
 */
public class ContactAdapter extends ArrayAdapter {
	private final List items;
	private final boolean editMode;
	private final boolean allSelected;

	public ContactAdapter(Context context, int resource, List items, boolean editMode, boolean allSelected) {
		super(context, resource, items);
		this.items = items;
		this.editMode = editMode;
		this.allSelected = allSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactInfo contact = (ContactInfo) items.get(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView name = new TextView(getContext());
		name.setText(contact.getDisplayName());
		// Width 0 with weight 1 lets the name take all the space left over, which pushes the check
		// box to the row's end.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (editMode) {
			CheckBox check = new CheckBox(getContext());
			// A focusable child in a ListView row would keep the row itself from receiving item
			// clicks.
			check.setFocusable(false);
			// With allSelected true every box starts checked; the contact's own flag changes only
			// when the user toggles the box.
			check.setChecked(allSelected || contact.isSelected());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					contact.setSelected(isChecked);
				}
			});
			row.addView(check);
		}
		return row;
	}
}

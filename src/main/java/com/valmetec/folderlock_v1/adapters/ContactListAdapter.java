/*
 * Returns a bare CheckBox built in code for each Contact, labelled with the display name and
 * ticked from the contact's selected flag. Toggling the box writes the new state back into that
 * same Contact.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valmetec.folderlock_v1.entities.Contact;

import java.util.List;

/**
 * Rows of the phone's contacts offered for import: a check box with the display name bound to the
 * contact's selected state.
 */
public class ContactListAdapter extends ArrayAdapter {
	private final List items;

	public ContactListAdapter(Context context, int resource, List items, boolean allSelected) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Contact contact = (Contact) items.get(position);
		CheckBox check = new CheckBox(getContext());
		check.setText(contact.getDisplayName());
		check.setChecked(contact.isSelected());
		// Set after setChecked, so building the row does not itself change the contact; only a
		// user toggle does.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				contact.setSelected(isChecked);
			}
		});
		return check;
	}
}

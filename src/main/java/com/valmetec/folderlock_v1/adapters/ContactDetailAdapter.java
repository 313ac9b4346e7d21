/*
 * Builds a vertical two-line row in code for each ContactListItem: the type text on top and the
 * value beneath it.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.entities.ContactListItem;

import java.util.List;

/**
 * Rows of a contact's phone numbers and email addresses: the type and the value.
 */
public class ContactDetailAdapter extends ArrayAdapter {
	private final List items;

	public ContactDetailAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold only ContactListItem objects; any other type fails this cast.
		ContactListItem item = (ContactListItem) items.get(position);
		// A new layout is made on every call, so convertView is never reused and each row holds
		// exactly two TextViews.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		TextView type = new TextView(getContext());
		type.setText(item.getType());
		row.addView(type);
		TextView value = new TextView(getContext());
		value.setText(item.getValue());
		row.addView(value);
		return row;
	}
}

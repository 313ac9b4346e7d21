/*
 * Shows each string of the array kept in items as a plain TextView built in code, both in the
 * closed spinner and in its drop-down list.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmetec.folderlock_v1.AddContactActivity;

/**
 * The section names of the contact form's spinner (Name, Phone, Email, Address, Other).
 */
public class ContactCustomAdapter extends ArrayAdapter<String> {
	private final String[] items;

	public ContactCustomAdapter(AddContactActivity activity, Context context, int resource, String[] items) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = new TextView(getContext());
		text.setText(items[position]);
		return text;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The drop-down reuses getView, so open and closed entries look the same.
		return getView(position, convertView, parent);
	}
}

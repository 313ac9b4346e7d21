/*
 * Relies wholly on ArrayAdapter: resource must be a layout whose root is a TextView, and that view
 * gets each group's toString.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the contact groups: each group's name (its toString), filterable by the search text.
 */
public class ContactGroupAdapter extends ArrayAdapter {

	public ContactGroupAdapter(Context context, int resource, List groups) {
		super(context, resource, groups);
	}
}

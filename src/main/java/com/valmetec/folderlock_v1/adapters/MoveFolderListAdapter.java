/*
 * Builds each row in code with the same icon for every folder and a name found by reflection, so
 * the list may hold any type that offers one of the three getters.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Rows of the folders offered as move targets: the given folder icon and the folder's name (read
 * through the item's getName, getFolderName or getAlbumName).
 */
public class MoveFolderListAdapter extends ArrayAdapter {
	private final List items;
	private final int iconId;

	public MoveFolderListAdapter(Context context, int resource, List items, int iconId) {
		super(context, resource, items);
		this.items = items;
		this.iconId = iconId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(iconId);
		row.addView(icon);
		TextView name = new TextView(getContext());
		name.setText(nameOf(items.get(position)));
		row.addView(name);
		return row;
	}

	/**
	 * Tries the public getters in order and returns the first one that exists and can be called. A
	 * getter that returns null shows as the text null, and an item with none of them falls back to
	 * its toString.
	 */
	static String nameOf(Object item) {
		for (String getter : new String[]{"getName", "getFolderName", "getAlbumName"}) {
			try {
				Method method = item.getClass().getMethod(getter);
				return String.valueOf(method.invoke(item));
			} catch (Exception e) {
				// try the next getter
			}
		}
		return String.valueOf(item);
	}
}

/*
 * Returns a plain TextView built in code holding the PlaylistInfo's name for each position;
 * convertView is not reused, and every list entry must be a PlaylistInfo.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmetec.folderlock_v1.entities.PlaylistInfo;

import java.util.List;

/**
 * Rows of the audio playlists: each playlist's name.
 */
public class PlaylistAdapter extends ArrayAdapter {
	private final List items;

	public PlaylistAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = new TextView(getContext());
		name.setText(((PlaylistInfo) items.get(position)).getName());
		return name;
	}
}

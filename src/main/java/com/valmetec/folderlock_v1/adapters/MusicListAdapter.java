/*
 * Builds a row in code for each AudioTrack: an icon, then the title stretched over the free width.
 * Only when selectable is on does it add a check box whose toggles write the checked flag back
 * into the track.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.entities.AudioTrack;

import java.util.List;

/**
 * Rows of a playlist's tracks: the track's icon (playing or idle) and title, and in selection mode
 * a check box bound to the track's checked state.
 */
public class MusicListAdapter extends ArrayAdapter {
	private final List items;
	private final boolean selectable;

	public MusicListAdapter(Context context, int resource, List items, boolean selectable) {
		super(context, resource, items);
		this.items = items;
		this.selectable = selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AudioTrack track = (AudioTrack) items.get(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		ImageView icon = new ImageView(getContext());
		// An icon resource of 0 means none; the image view is still added, empty, so the titles
		// stay aligned.
		if (track.getIconResource() != 0) {
			icon.setImageResource(track.getIconResource());
		}
		row.addView(icon);
		TextView title = new TextView(getContext());
		title.setText(track.getTitle());
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (selectable) {
			CheckBox check = new CheckBox(getContext());
			// Not focusable, so the row itself still receives the ListView's item clicks.
			check.setFocusable(false);
			// This uses the checked flag, not a selected flag, and the listener is attached
			// afterwards, so this first state is not written back.
			check.setChecked(track.isChecked());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					track.setChecked(isChecked);
				}
			});
			row.addView(check);
		}
		return row;
	}
}

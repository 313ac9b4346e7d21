/*
 * Builds each row in code from the AudioTrack at that position, adding an image only when the
 * track has a thumbnail. Check-box changes are written straight back into the track, so the list
 * itself carries the selection.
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

import com.valmetec.folderlock_v1.entities.AudioTrack;

import java.util.List;

/**
 * Rows of the device's audio files offered for import: cover art when there is one, and a check
 * box with the file name bound to the track's selected state.
 */
public class AudioListAdapter extends ArrayAdapter {
	private final List items;

	public AudioListAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AudioTrack track = (AudioTrack) items.get(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		// A track with no thumbnail gets no image view at all, so its check box starts at the left
		// edge of the row.
		if (track.getThumbnail() != null) {
			ImageView art = new ImageView(getContext());
			art.setImageBitmap(track.getThumbnail());
			row.addView(art);
		}
		CheckBox check = new CheckBox(getContext());
		check.setText(track.getName());
		check.setChecked(track.isSelected());
		// The listener is attached after setChecked, so restoring the stored state does not write
		// back into the track.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				track.setSelected(isChecked);
			}
		});
		row.addView(check);
		return row;
	}
}

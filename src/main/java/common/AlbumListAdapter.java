/*
 * Builds a new row on every getView call and keeps the selection in the AlbumItem objects rather
 * than in the views. A row scrolled away and back is therefore redrawn from its item. In checkAll
 * mode each item is selected once, the first time it is shown, and after that only the user's
 * ticks change it.
 */
package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Rows of the import screen's folder list: a check box that marks the folder for import and the folder's name.
 * checkAll checks every row when it is first shown.
 */
public class AlbumListAdapter extends ArrayAdapter<AlbumItem> {

	private final List<AlbumItem> albums;
	private final boolean checkAll;
	/**
	 * Items already shown, compared by identity rather than equals, so two items with equal
	 * contents are still tracked apart.
	 */
	private final Set<AlbumItem> shown = Collections.newSetFromMap(new IdentityHashMap<AlbumItem, Boolean>());

	public AlbumListAdapter(Context context, int resource, List<AlbumItem> albums, boolean checkAll) {
		super(context, resource, albums);
		this.albums = albums;
		this.checkAll = checkAll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a fresh row is made every time.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox checkBox = new CheckBox(getContext());
		checkBox.setFocusable(false);
		TextView name = new TextView(getContext());
		name.setText(new File(albums.get(position).getFolderPath()).getName());
		row.addView(checkBox);
		row.addView(name);
		// add returns true only the first time an item is seen, so checkAll selects each item
		// once. Unticking it afterwards sticks when the row is redrawn.
		if (checkAll && shown.add(albums.get(position)))
			albums.get(position).setSelected(true);
		// Set before the listener is attached, so this check does not fire onCheckedChanged for
		// the new box.
		checkBox.setChecked(albums.get(position).isSelected());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				albums.get(position).setSelected(isChecked);
			}
		});
		return row;
	}
}

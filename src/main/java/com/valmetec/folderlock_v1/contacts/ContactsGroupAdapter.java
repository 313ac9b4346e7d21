package com.valmetec.folderlock_v1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;

import app.AppState;
import app.StorageUtils;

import app.wallet2.ContactGroupRow;
import app.wallet2.ContactInfoRow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contactstore.ContactDao;

/**
 * Shows two kinds of rows in one list: ContactGroupRow items render as group tiles and
 * ContactInfoRow items as contact rows. The view type is picked per item by its runtime class.
 */
public class ContactsGroupAdapter extends RecyclerView.Adapter {
	private final int groupViewType = 0;
	private final int contactViewType = 1;
	int layoutMode = 0;
	ArrayList items;
	Context context;
	IContactGroupListener listener;
	ContactDao database;
	List counts;
	String date = "", time = "";

	public ContactsGroupAdapter(Context context, ArrayList items,
			IContactGroupListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		database = new ContactDao(context);
		counts = new ArrayList();
		// Only the first item is checked, and an empty list loads no counts. Counts are loaded only
		// when the list starts with a ContactGroupRow, and they stay index-aligned with items.
		if (!items.isEmpty() && items.get(0) instanceof ContactGroupRow) {
			for (int i = 0; i < items.size(); i++) {
				// One count per item, looked up by the group id. setItems rebuilds the
				// list, so the counts stay in step with the new items.
				counts.add(items.get(i) instanceof ContactGroupRow
						? database.getCount(((ContactGroupRow) items.get(i)).getId()) : null);
			}
		}
	}

	private void bindGroupItem(GroupTileViewHolder holder, int pos) {
		ContactGroupRow item = (ContactGroupRow) items.get(pos);
		if (item != null) {
			try {
				holder.folderNameText.setText(item.getName());
				// Relies on counts holding an entry for every position. A list that mixes groups
				// and contacts still works, because the counts cover every index.
				holder.countText.setText(String.valueOf(counts.get(pos)));

				if (pos == 0) {
					// The dateTime must hold "date,time", for example "12/03,10:45". A value with no
					// comma throws here, and the catch below then leaves the date, time and icon
					// unset for this row.
					date = item.getDateTime().split(",")[0];
					time = item.getDateTime().split(",")[1];
					// The parsed date and time are stored in fields; contact rows take their own.
					holder.dateText.setText("Date: " + date);
					holder.timeText.setText("Time: " + time);
				} else {
					date = item.getDateTime().split(",")[0];
					time = item.getDateTime().split(",")[1];
					holder.dateText.setText("Date: " + date);
					holder.timeText.setText("Time: " + time);
				}

				// The group whose name matches the my_contacts string hides its options button.
				// Other groups show it again, so a recycled holder does not keep it hidden.
				if(item.getName().equals(context.getString(R.string.my_contacts))){
					holder.optionsButton.setVisibility(View.INVISIBLE);
				} else {
					holder.optionsButton.setVisibility(View.VISIBLE);
				}
				if (item.getType().equals(AppState.ContactGroup.Family.toString())) {
					// The icon depends both on the group type and on the current layout
					// mode. A type outside these four keeps whatever background the view
					// already had.
					holder.iconView
							.setBackgroundResource(layoutMode == ContactsGroupAdapter.LayoutMode.List
									.ordinal() ? R.drawable.family_list_icon
									: R.drawable.family_thumb_icon);
				} else if (item.getType().equals(AppState.ContactGroup.Friends.toString())) {
					holder.iconView
							.setBackgroundResource(layoutMode == ContactsGroupAdapter.LayoutMode.List
									.ordinal() ? R.drawable.friends_list_icon
									: R.drawable.friends_thumb_icon);
				} else if (item.getType().equals(AppState.ContactGroup.Work.toString())) {
					holder.iconView
							.setBackgroundResource(layoutMode == ContactsGroupAdapter.LayoutMode.List
									.ordinal() ? R.drawable.work_list_icon
									: R.drawable.work_thumb_icon);
				} else if (item.getType().equals(AppState.ContactGroup.Others.toString())) {
					holder.iconView
							.setBackgroundResource(layoutMode == ContactsGroupAdapter.LayoutMode.List
									.ordinal() ? R.drawable.other_list_icon
									: R.drawable.other_thumb_icon);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void bindContactItem(GroupItemViewHolder holder, int pos) {
		ContactInfoRow item = (ContactInfoRow) items.get(pos);
		if (item != null) {
			try {
				String fileName = "";
				// An empty location leaves fileName empty. The letter badge's substring below
				// then throws, and the catch below swallows the exception.
				if (item.getLocation().length() > 0) {
					fileName = StorageUtils.getFileName(item.getLocation());
				}
				// For "Ann_3.xml" the name shown is "Ann", taken up to the last underscore.
				// Without an underscore the name is cut at the last dot instead, and a name with
				// no dot is shown whole.
				if (fileName.contains("_")) {
					holder.nameText.setText(fileName.substring(0,
							fileName.lastIndexOf("_")));
				} else {
					holder.nameText.setText(fileName.lastIndexOf(".") >= 0 ? fileName.substring(0,
							fileName.lastIndexOf(".")) : fileName);
				}
				// The letter badge is the first character of the full file name.
				holder.letterText.setText(fileName.substring(0, 1));
				// The contact's own date and time, from its contact file as the notes take theirs.
				String[] dateTime = StorageUtils.getFileModifiedDate(new File(item.getLocation())).split(", ");
				String date = dateTime[0], time = dateTime[1];
				if (pos == 0) {
					holder.dateText.setText("Date: " + date);
					holder.timeText.setText("Time: " + time);
				} else {
					holder.dateText.setText("Date: " + date);
					holder.timeText.setText("Time: " + time);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position) instanceof ContactGroupRow) {
			return groupViewType;
		} else if (items.get(position) instanceof ContactInfoRow) {
			return contactViewType;
		}
		// Any item that is neither a ContactGroupRow nor a ContactInfoRow returns -1. No holder is
		// created for that type, so onCreateViewHolder returns null.
		return -1;
	}

	public class GroupTileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView folderNameText;
		TextView countText;
		ImageView iconView;
		ImageView optionsButton;
		MaterialRippleLayout rippleLayout;
		com.neopixl.pixlui.components.textview.TextView dateText;
		com.neopixl.pixlui.components.textview.TextView timeText;

		public GroupTileViewHolder(View view) {
			super(view);
			folderNameText = (TextView) view
					.findViewById(R.id.textFolderName);
			countText = (TextView) view
					.findViewById(R.id.tv_conatactsGroupCount);
			iconView = (ImageView) view
					.findViewById(R.id.walletFolder);
			optionsButton = (ImageView) view
					.findViewById(R.id.iv_EditOptions);
			rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.fl_ripple);

			dateText = (com.neopixl.pixlui.components.textview.TextView) view
					.findViewById(R.id.lbl_Date);
			timeText = (com.neopixl.pixlui.components.textview.TextView) view
					.findViewById(R.id.lbl_Time);

			// The mode is read when the holder is built, and layoutMode is a field of the outer
			// adapter. Changing the mode later only affects holders created after the change.
			if (layoutMode == ContactsGroupAdapter.LayoutMode.Tile.ordinal()) {
				rippleLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = GroupTileViewHolder.this
								.getAbsoluteAdapterPosition();
						listener.onGroupClick(position);
					}
				});
			}
			view.setOnClickListener(this);
			optionsButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position can be NO_POSITION (-1) while the list is changing, and
							// the click is then ignored.
							if (GroupTileViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
								return;
							}
							listener.onGroupOptionsClick(v,
									((ContactGroupRow) items.get(
                                            GroupTileViewHolder.this
                                                    .getAdapterPosition())));
						}
					});
		}

		@Override
		public void onClick(View v) {
			int position = GroupTileViewHolder.this.getAdapterPosition();
			listener.onGroupClick(position);
		}
	}

	public class GroupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView letterText;
		TextView nameText;
		com.neopixl.pixlui.components.textview.TextView dateText;
		com.neopixl.pixlui.components.textview.TextView timeText;
		ImageView optionsIcon;

		public GroupItemViewHolder(View view) {
			super(view);
			letterText = (TextView) view
					.findViewById(R.id.tv_titleLetter);
			nameText = (TextView) view
					.findViewById(R.id.tv_conatactsName);
			dateText = (com.neopixl.pixlui.components.textview.TextView) view
					.findViewById(R.id.lbl_Date);
			timeText = (com.neopixl.pixlui.components.textview.TextView) view
					.findViewById(R.id.lbl_Time);
			optionsIcon = (ImageView) view.findViewById(R.id.iv_EditOptions);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			listener.onContactClick(getAdapterPosition());
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		int viewType = holder.getItemViewType();
		switch (viewType) {
		case groupViewType:
			bindGroupItem((GroupTileViewHolder) holder, pos);
			break;
		case contactViewType:
			// Holders are cast by view type. This works because onCreateViewHolder builds the
			// matching holder class for each type.
			bindContactItem((GroupItemViewHolder) holder, pos);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder = null;
		View view;
		switch (viewType) {
		case groupViewType:
			view = layoutMode == ContactsGroupAdapter.LayoutMode.List
					.ordinal() ? inflater.inflate(
							R.layout.list_item_contacts_group_listview, parent,
							false) : inflater.inflate(
							R.layout.list_item_contacts_group_gridview, parent,
							false);
			holder = new GroupTileViewHolder(view);
			break;
		case contactViewType:
			// Contacts use the same list layout in both modes.
			view = layoutMode == ContactsGroupAdapter.LayoutMode.List
					.ordinal() ? inflater.inflate(
							R.layout.list_item_contacts_listview, parent,
							false) : inflater.inflate(
							R.layout.list_item_contacts_listview, parent,
							false);
			holder = new GroupItemViewHolder(view);
			break;

		}

		return holder;
	}

	public interface IContactGroupListener {
		public void onGroupClick(int pos);

		public void onContactClick(int pos);

		public void onGroupOptionsClick(View view, ContactGroupRow group);
	}

	public enum LayoutMode {
		Tile, List
	}

	public void setItems(ArrayList items) {
		this.items = items;
		counts = new ArrayList();
		if (!items.isEmpty() && items.get(0) instanceof ContactGroupRow) {
			for (int i = 0; i < items.size(); i++) {
				counts.add(items.get(i) instanceof ContactGroupRow
						? database.getCount(((ContactGroupRow) items.get(i)).getId()) : null);
			}
		}
	}

	/**
	 * Expects LayoutMode ordinals: 0 for Tile, 1 for List. Set it before holders are created,
	 * because they read it at construction.
	 */
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}
}

/*
 * Holds ActionMenuItems, capped by maxItems when setItems runs. show lays them out as rows of
 * itemsPerRow ImageButtons in a focusable PopupWindow below the anchor. A tap dismisses the popup
 * when hideOnSelect is true, then calls three listener callbacks in turn with the same item.
 * dismiss and hide both act on the popup from the latest show and do nothing before the first.
 */
package com.valmetec.folderlock_v1.actionmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of icon buttons shown below an anchor view, in rows of itemsPerRow. Tapping an icon
 * closes the popup and passes its ActionMenuItem to the listener.
 */
public class ActionMenu2 {
	private final Context context;
	private final ActionMenuListener listener;
	private final LayoutInflater inflater;
	private final List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
	private PopupWindow popup;
	private int itemsPerRow = 3;
	private int maxItems = Integer.MAX_VALUE;
	private int anchorOffset;
	private boolean hideTitle;
	private boolean hideOnSelect = true;

	public ActionMenu2(Context context, ActionMenuListener listener, LayoutInflater inflater) {
		this.context = context;
		this.listener = listener;
		this.inflater = inflater;
	}

	/**
	 * This replaces the list and keeps only the first maxItems entries, so maxItems 2 with five
	 * items keeps two. maxItems is read now, so setMaxItems must be called first to take effect.
	 */
	public void setItems(List<ActionMenuItem> newItems) {
		items.clear();
		for (ActionMenuItem item : newItems) {
			if (items.size() < maxItems) {
				items.add(item);
			}
		}
	}

	public void setHideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}

	public void setItemsPerRow(int itemsPerRow) {
		// The value is clamped to at least 1 because show divides by it in i % itemsPerRow.
		this.itemsPerRow = Math.max(1, itemsPerRow);
	}

	/**
	 * This is another name for setItemsPerRow, with the same clamp.
	 */
	public void setColumns(int columns) {
		setItemsPerRow(columns);
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	/**
	 * Only the vertical offset is set: show passes it as y, with x fixed at 0.
	 */
	public void setAnchor(int offset) {
		this.anchorOffset = offset;
	}

	public void setHideOnSelect(boolean hideOnSelect) {
		this.hideOnSelect = hideOnSelect;
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void hide() {
		dismiss();
	}

	public void show(View anchor) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % itemsPerRow == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content.addView(row);
			}
			final ActionMenuItem item = items.get(i);
			ImageButton button = new ImageButton(context);
			button.setImageResource(item.getIconResource());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With hideOnSelect false the popup stays open, and further taps report more
					// items.
					if (hideOnSelect) {
						dismiss();
					}
					// All three callbacks fire for every tap, in this order.
					listener.onEditOptionSelected(item);
					listener.onActionItemClick(item);
					listener.onMenuItemClick(item);
				}
			});
			row.addView(button);
		}
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xff333333));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor, 0, anchorOffset);
	}
}

/*
 * Collects ActionItems through addActionItems, along with the layout settings. show then builds a
 * new vertical LinearLayout of horizontal rows, one ImageButton per item, and displays it in a
 * focusable PopupWindow below the anchor. Each button's click dismisses the popup and then calls
 * both listener callbacks with its item. isShowing and dismiss act on the popup from the latest
 * show; before any show they report false and do nothing.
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
 * A popup of icon buttons shown at an anchor view, in one row (horizontal) or in rows of
 * columnCount. Tapping an icon closes the popup and passes its ActionItem to the listener.
 */
public class ActionMenu {
	private final Context context;
	private final ActionListener listener;
	private final LayoutInflater inflater;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private PopupWindow popup;
	private boolean horizontal;
	private int columnCount = 4;
	private int position;
	private int offset;
	private int itemPadding;
	private boolean animated;

	public ActionMenu(Context context, ActionListener listener, LayoutInflater inflater) {
		this.context = context;
		this.listener = listener;
		this.inflater = inflater;
	}

	/**
	 * This appends and items are never removed, so calling it twice keeps both lists, duplicates
	 * included.
	 */
	public void addActionItems(List<ActionItem> newItems) {
		items.addAll(newItems);
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setColumnCount(int columnCount) {
		// The value is clamped to at least 1 because show uses it as the divisor in i % perRow.
		this.columnCount = Math.max(1, columnCount);
	}

	public void setItemPadding(int itemPadding) {
		this.itemPadding = itemPadding;
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	public void show(View anchor) {
		// Horizontal puts every item in one row, so 5 items give one row of 5; otherwise
		// columnCount 4 splits them into rows of 4 and 1. Math.max keeps the divisor at 1 when the
		// list is empty.
		int perRow = horizontal ? Math.max(1, items.size()) : columnCount;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % perRow == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content.addView(row);
			}
			final ActionItem item = items.get(i);
			ImageButton button = new ImageButton(context);
			button.setImageResource(item.getIcon());
			button.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onOptionSelected(item);
					listener.onActionSelected(item);
				}
			});
			// row is never null here, since i = 0 always opens the first row.
			row.addView(button);
		}
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xff333333));
		popup.setOutsideTouchable(true);
		// The same offset shifts the popup both right and down from the anchor.
		popup.showAsDropDown(anchor, offset, offset);
	}
}

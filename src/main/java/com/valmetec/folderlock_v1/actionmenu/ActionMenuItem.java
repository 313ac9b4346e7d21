/*
 * Holds an icon resource and an id as plain fields; setIconResId, setItemId and getItemId are
 * second names that read or write the same two fields as the main accessors.
 */
package com.valmetec.folderlock_v1.actionmenu;

/**
 * One icon entry of an ActionMenu2: the icon resource and the id passed back to the listener.
 */
public class ActionMenuItem {
	private int iconResource;
	private int id;

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIconResId(int iconResource) {
		setIconResource(iconResource);
	}

	public void setItemId(int id) {
		setId(id);
	}

	public int getItemId() {
		return id;
	}
}

/*
 * Holds one device folder for the import list: the folder path, a category string for the kind of
 * files in it, and a selected flag that starts false.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * A device folder offered for import: its path, the kind of files in it and whether it is
 * selected.
 */
public class ImportFolderItem {
	private String folderPath;
	private String category;
	private boolean selected;

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

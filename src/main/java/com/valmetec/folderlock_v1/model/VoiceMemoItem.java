/*
 * Holds one voice memo for the list and player; filePath, path and originalPath are three
 * independent fields, so setting one leaves the others unchanged, and getTitle returns the same
 * name field as getName.
 */
package com.valmetec.folderlock_v1.model;

import java.io.File;

/**
 * One voice memo: its row in tbl_GarviBex (id, name, stored location, original location) or a
 * device file offered for import, with its selection state.
 */
public class VoiceMemoItem {
	private int id;
	private String name;
	private String filePath;
	/**
	 * Not filled by setFilePath or setOriginalPath; callers set each path on its own.
	 */
	private String path;
	private String originalPath;
	private File file;
	/**
	 * Starts false, so a new item is unselected.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name as shown in the player.
	 */
	public String getTitle() {
		return name;
	}

	/** The stored (hidden) location. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** The file to read: the stored location of a memo, or the device file offered for import. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * Holds one candidate file for import with its name, path, check state and target folder id;
 * DocumentEntry extends it, and toString returns the name so list widgets show the file name.
 */
package com.valmetec.folderlock_v1.entities;

import java.io.File;

/**
 * A device file offered for import by the older import screens: the file, its name and path, its check and the
 * folder it is imported into.
 */
public class ImportFileItem {
	private File file;
	private String name;
	private String path;
	private boolean selected;
	/**
	 * Stays 0 until setFolderId is called.
	 */
	private int folderId;

	public File getFile() { return file; }
	public void setFile(File file) { this.file = file; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public int getFolderId() { return folderId; }
	public void setFolderId(int folderId) { this.folderId = folderId; }

	@Override
	public String toString() { return name; }
}

/*
 * Holds a folder's id, name and path; getLocation returns the same path field, and toString
 * returns the name so list widgets show it, while FolderListItemClickListener reads the id.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One miscellaneous folder (a row of tbl_miscellaneous_folders) as the older screens use it.
 */
public class MiscellaneousFolderInfo {
	private int id;
	private String name;
	private String path;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getLocation() { return path; }

	@Override
	public String toString() { return name; }
}

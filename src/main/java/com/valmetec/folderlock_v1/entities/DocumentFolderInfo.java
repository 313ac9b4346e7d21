/*
 * Holds a folder's id, name and location; getName and getFolderName share one field, as do
 * getLocation and getFolderLocation, and toString returns the name for list display.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * A document folder (a row of tbl_document_folders) as the older document screens use it.
 */
public class DocumentFolderInfo {
	private int id;
	private String name;
	private String location;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public String getFolderName() { return name; }
	public void setFolderName(String name) { this.name = name; }
	public String getLocation() { return location; }
	public String getFolderLocation() { return location; }
	public void setFolderLocation(String location) { this.location = location; }

	@Override
	public String toString() { return name; }
}

/*
 * Holds one contact group as plain fields; getTitle and getGroupName both read name, and
 * getGroupType and getNote both read label, so setting one field changes what every alias returns.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One contact group row of tbl_contact_group: id, name (title), label (type) and folder path.
 */
public class ContactGroup {
	private int id;
	private String name = "";
	private String label = "";
	private String path = "";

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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return name;
	}

	public String getGroupName() {
		return name;
	}

	public String getGroupType() {
		return label;
	}

	public String getNote() {
		return label;
	}

	@Override
	public String toString() {
		// Returning the name means list widgets that call toString show the group name.
		return name;
	}
}

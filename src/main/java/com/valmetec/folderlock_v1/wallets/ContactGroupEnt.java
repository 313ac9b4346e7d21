/*
 * Holds one contact group as a mutable bean with a title, a type, a location string and an int id
 * that starts at 0. Each setter overwrites one field with no validation, and the String fields
 * read as null until set.
 */
package com.valmetec.folderlock_v1.wallets;

public class ContactGroupEnt {

	private String _group_location;
	private int _id = 0;
	private String _group_title;
	private String _group_type;

	public String getGroupLocation() {
		return this._group_location;
	}

	public int getId() {
		return this._id;
	}

	public String getgroup_title() {
		return this._group_title;
	}

	public String getgroup_type() {
		return this._group_type;
	}

	public void setGroupLocation(String _group_location2) {
		this._group_location = _group_location2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setgroup_title(String _group_title2) {
		this._group_title = _group_title2;
	}

	public void setgroup_type(String _group_type2) {
		this._group_type = _group_type2;
	}
}

/*
 * Carries one contact's database row plus the fields inherited from ContactFields and a marked
 * flag for list selection; getGroupId and setGroupId are aliases of contactGroupId, so both pairs
 * of names read and write the same value.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One contact row of tbl_contact_info (group id and contact file path) with the fields of the contact file,
 * and its selection state in the list.
 */
public class ContactInfo extends ContactFields {
	private int id;
	private int contactGroupId;
	private String displayName = "";
	private String contactPhotoPath = "";
	/**
	 * True while the contact is checked in the list; a new object starts unchecked.
	 */
	private boolean marked;
	private String contactLocation = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContactGroupId() {
		return contactGroupId;
	}

	public void setContactGroupId(int contactGroupId) {
		this.contactGroupId = contactGroupId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getContactPhotoPath() {
		return contactPhotoPath;
	}

	public void setContactPhotoPath(String contactPhotoPath) {
		this.contactPhotoPath = contactPhotoPath;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getContactLocation() {
		return contactLocation;
	}

	public void setContactLocation(String contactLocation) {
		this.contactLocation = contactLocation;
	}

	/**
	 * Same field as getContactGroupId; either getter can be used.
	 */
	public int getGroupId() {
		return contactGroupId;
	}

	public void setGroupId(int contactGroupId) {
		this.contactGroupId = contactGroupId;
	}

}

/*
 * Gives the phone, email and address entries of a contact their own row id and the id of the
 * contact they belong to.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * The id and contact id shared by the rows of a contact's phones, emails and address.
 */
public class ContactDetail {
	private int id;
	private int contactInfoId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getContactInfoId() {
		return contactInfoId;
	}

	public void setContactInfoId(int contactInfoId) {
		this.contactInfoId = contactInfoId;
	}
}

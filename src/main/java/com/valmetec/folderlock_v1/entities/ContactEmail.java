package com.valmetec.folderlock_v1.entities;

/**
 * One email row of tbl_contact_email: id, contact id, type and address.
 */
public class ContactEmail {
	private int id;
	private int contactInfoId;
	private String emailAddressType = "";
	private String emailAddress = "";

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

	public String getEmailAddressType() {
		return emailAddressType;
	}

	public void setEmailAddressType(String emailAddressType) {
		this.emailAddressType = emailAddressType;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getEmailType() {
		return emailAddressType;
	}

	public void setEmailType(String emailAddressType) {
		this.emailAddressType = emailAddressType;
	}

	public void setType(String emailAddressType) {
		this.emailAddressType = emailAddressType;
	}
}

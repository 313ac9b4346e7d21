/*
 * Holds one email of a contact; setEmailType, setType and setEmailAddressType all write the one
 * type field that getEmailType and getEmailAddressType read.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One email row of tbl_contact_email: id, contact id, type and address.
 */
public class ContactEmail extends ContactDetail {
	/**
	 * Both start empty rather than null.
	 */
	private String emailAddressType = "";
	private String emailAddress = "";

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

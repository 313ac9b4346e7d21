/*
 * Adds a phone type and number to ContactDetail; setNumber and setPhoneNo write the same field as
 * setPhoneNumber, and setType writes phoneType, so any of these names fills the object.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One phone row of tbl_contact_phone_info: id, contact id, type and number.
 */
public class ContactPhone extends ContactDetail {
	private String phoneType = "";
	private String phoneNumber = "";

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNo() {
		return phoneNumber;
	}

	public void setPhoneNo(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setType(String phoneType) {
		this.phoneType = phoneType;
	}
}

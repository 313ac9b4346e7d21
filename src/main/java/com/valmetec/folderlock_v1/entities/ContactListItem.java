/*
 * Holds the label, text and kind of one line in the contact view; email tells whether value is an
 * address rather than a phone number.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One phone number or email address shown in the contact view.
 */
public class ContactListItem {
	private String type = "";
	private String value = "";
	private boolean email;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEmail() {
		return email;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

}

/*
 * Holds one email entry, an address string and its type label, together with its own _id and an
 * int _contact_info_id. Setters overwrite values without validation, and strings start as null.
 */
package com.valmetec.folderlock_v1.wallets;

public class ContactEmailEnt {

	/**
	 * Stays 0 until setcontact_info_id assigns it, and it is independent of _id.
	 */
	private int _contact_info_id = 0;
	private String _email_address;
	private String _email_address_type;

	private int _id = 0;

	public int getId() {
		return _id;
	}

	public int getcontact_info_id() {
		return _contact_info_id;
	}

	public String getemail_address() {
		return _email_address;
	}

	public String getemail_address_type() {
		return _email_address_type;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setcontact_info_id(int _contact_info_id2) {
		this._contact_info_id = _contact_info_id2;
	}

	public void setemail_address(String _email_address2) {
		this._email_address = _email_address2;
	}

	public void setemail_address_type(String _email_address_type2) {
		this._email_address_type = _email_address_type2;
	}

}

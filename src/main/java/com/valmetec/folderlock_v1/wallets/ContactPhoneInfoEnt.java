/*
 * Holds one phone entry, a number string and its type label, with its own _id and an int
 * _contact_info_id. Setters overwrite values without validation, and the strings start as null.
 */
package com.valmetec.folderlock_v1.wallets;

public class ContactPhoneInfoEnt {

	/**
	 * Defaults to 0 and is stored independently of _id.
	 */
	private int _contact_info_id = 0;
	private String _phone_no;
	private String _phone_type;

	private int _id = 0;

	public int getId() {
		return _id;
	}

	public int getcontact_info_id() {
		return _contact_info_id;
	}

	public String getphone_no() {
		return _phone_no;
	}

	public String getphone_type() {
		return _phone_type;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setcontact_info_id(int _contact_info_id2) {
		this._contact_info_id = _contact_info_id2;
	}

	public void setphone_no(String _phone_no2) {
		this._phone_no = _phone_no2;
	}

	public void setphone_type(String _phone_type2) {
		this._phone_type = _phone_type2;
	}
}

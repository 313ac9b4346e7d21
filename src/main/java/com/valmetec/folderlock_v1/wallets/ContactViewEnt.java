package com.valmetec.folderlock_v1.wallets;

/// Represents class for creating sections for phone email list
public class ContactViewEnt {

	/// Checks whether email or phone number
	private Boolean _isEmail;
	/// Contact type
	private String _contactType;
	/// Email or phone number
	private String _contactValue;

	/**
	 * Accessors here start with capitals, unlike the lower-case accessors in the other classes.
	 */
	public String GetContactType() {
		return _contactType;
	}

	public String GetContactValue() {
		return _contactValue;
	}

	/**
	 * Boxed Boolean with no default, so this returns null until SetIsEmail is called.
	 */
	public Boolean GetIsEmail() {
		return _isEmail;
	}

	public void SetContactType(String _contactType2) {
		this._contactType = _contactType2;
	}

	public void SetContactValue(String _contactValue2) {
		this._contactValue = _contactValue2;
	}

	public void SetIsEmail(Boolean _isEmail2) {
		this._isEmail = _isEmail2;
	}
}

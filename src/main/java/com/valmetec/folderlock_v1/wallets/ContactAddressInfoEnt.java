/*
 * Holds one address entry, with type, street, town or city, region, post code and country, plus
 * two int values: the entry's own _id and a _contact_info_id. Getters and setters only read and
 * overwrite fields, with no checks.
 */
package com.valmetec.folderlock_v1.wallets;

public class ContactAddressInfoEnt {

	/**
	 * Defaults to 0. Any int passed to setcontact_info_id is stored without being compared to any
	 * other object, and it is kept separate from _id.
	 */
	private int _contact_info_id = 0;
	private String _addressType;
	private String _country;
	private String _countryRegion;
	private String _postCode;
	private String _street;
	private String _townCity;

	/**
	 * Also defaults to 0, and setId changes only this field.
	 */
	private int _id = 0;

	public int getId() {
		return _id;
	}

	public String getaddressType() {
		return _addressType;
	}

	public int getcontact_info_id() {
		return _contact_info_id;
	}

	public String getcountry() {
		return _country;
	}

	public String getcountryRegion() {
		return _countryRegion;
	}

	public String getpostCode() {
		return _postCode;
	}

	public String getstreet() {
		return _street;
	}

	public String gettownCity() {
		return _townCity;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setaddressType(String _addressType2) {
		this._addressType = _addressType2;
	}

	public void setcontact_info_id(int _contact_info_id2) {
		this._contact_info_id = _contact_info_id2;
	}

	public void setcountry(String _country2) {
		this._country = _country2;
	}

	public void setcountryRegion(String _countryRegion2) {
		this._countryRegion = _countryRegion2;
	}

	public void setpostCode(String _postCode2) {
		this._postCode = _postCode2;
	}

	public void setstreet(String _street2) {
		this._street = _street2;
	}

	public void settownCity(String _townCity2) {
		this._townCity = _townCity2;
	}
}

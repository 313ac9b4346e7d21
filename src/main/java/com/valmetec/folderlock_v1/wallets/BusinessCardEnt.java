/*
 * Holds one business card record as a mutable bean whose getters return the stored reference and
 * whose setters overwrite it without any check. The record covers a name, a company, phone and fax
 * numbers, an address, an email, a web address and five free custom slots. Nothing links the
 * fields, so they may be filled in any order.
 */
package com.valmetec.folderlock_v1.wallets;

public class BusinessCardEnt {

	/**
	 * These fourteen String fields start as null and stay null until their own setter is called.
	 */
	private String _address;
	private String _card_name;
	private String _cell;
	private String _company;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	private String _email;
	private String _fax;
	/**
	 * _name and _card_name are separate fields, and setname and setcard_name each change only
	 * their own.
	 */
	private String _name;
	private String _telephone;
	private String _url;
	/**
	 * Kept as given and not computed from the address or any other field.
	 */
	private String _fl_wallet_location;
	/**
	 * Reads 0 until setId assigns a value.
	 */
	private int _id = 0;

	public String getFLWalletLocation() {
		return this._fl_wallet_location;
	}

	public int getId() {
		return this._id;
	}

	public String getaddress() {
		return this._address;
	}

	public String getcard_name() {
		return this._card_name;
	}

	public String getcell() {
		return this._cell;
	}

	public String getcompany() {
		return this._company;

	}

	public String getcustom1() {
		return this._custom1;
	}

	public String getcustom2() {
		return this._custom2;
	}

	public String getcustom3() {
		return this._custom3;
	}

	public String getcustom4() {
		return this._custom4;

	}

	public String getcustom5() {
		return this._custom5;

	}

	public String getemail() {
		return this._email;
	}

	public String getfax() {
		return this._fax;
	}

	public String getname() {
		return this._name;
	}

	public String gettelephone() {
		return this._telephone;
	}

	public String geturl() {
		return this._url;

	}

	public void setFLWalletLocation(String _fl_wallet_location2) {
		this._fl_wallet_location = _fl_wallet_location2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setaddress(String _address2) {
		this._address = _address2;
	}

	public void setcard_name(String _card_name2) {
		this._card_name = _card_name2;
	}

	public void setcell(String _cell2) {
		this._cell = _cell2;
	}

	public void setcompany(String _company2) {
		this._company = _company2;

	}

	public void setcustom1(String _custom12) {
		this._custom1 = _custom12;
	}

	public void setcustom2(String _custom22) {
		this._custom2 = _custom22;
	}

	public void setcustom3(String _custom32) {
		this._custom3 = _custom32;

	}

	public void setcustom4(String _custom42) {
		this._custom4 = _custom42;
	}

	public void setcustom5(String _custom52) {
		this._custom5 = _custom52;
	}

	public void setemail(String _email2) {
		this._email = _email2;
	}

	public void setfax(String _fax2) {
		this._fax = _fax2;
	}

	public void setname(String _name2) {
		this._name = _name2;
	}

	public void settelephone(String _telephone2) {
		this._telephone = _telephone2;
	}

	public void seturl(String _url2) {
		this._url = _url2;
	}
}

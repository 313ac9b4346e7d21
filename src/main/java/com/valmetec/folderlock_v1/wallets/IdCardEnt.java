/*
 * Holds one identity-card record as mutable fields, with a getter and setter for each field and no
 * logic beyond plain reads and writes. Every value is a String except the int id, so nothing is
 * parsed, checked or trimmed on the way in. A field never set reads back as null, and the id reads
 * back as 0.
 */
package com.valmetec.folderlock_v1.wallets;

public class IdCardEnt {

	/**
	 * Defaults to 0 until setId is called; the class never assigns or checks it itself, so
	 * uniqueness depends on whoever calls setId.
	 */
	private int _id;
	private String _card_name;
	private String _card_title;
	private String _country;
	private String _country_org;
	private String _name;
	private String _id_no;
	private String _email;
	/**
	 * The five custom slots are independent free-text fields; each setter replaces only its own
	 * slot and each getter returns it unchanged.
	 */
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	private String _fl_wallet_location;
	public String getFLWalletLocation() {
		return _fl_wallet_location;
	}
	public int getId() {
		return _id;
	}
	
	public String getcard_name() {
		return _card_name;
	}
	public String getcard_title() {
		return _card_title;
	}
	public String getcountry() {
		return _country;
	}
	public String getcountry_org() {
		return _country_org;
	}
	public String getcustom1() {
		return _custom1;
	}
	public String getcustom2() {
		return _custom2;
	}
	public String getcustom3() {
		return _custom3;
	}
	public String getcustom4() {
		return _custom4;
	}
	public String getcustom5() {
		return _custom5;
	}
	public String getemail() {
		return _email;
	}
	public String getid_no() {
		return _id_no;
	}
	public String getname() {
		return _name;
	}
	public void setFLWalletLocation(String fLWalletLocation) {
		_fl_wallet_location = fLWalletLocation;
	}
	public void setId(int id) {
		_id = id;
	}
	
	public void setcard_name(String cardName) {
		_card_name = cardName;
	}
	public void setcard_title(String cardTitle) {
		_card_title = cardTitle;
	}
	public void setcountry(String country) {
		_country = country;
	}
	public void setcountry_org(String countryOrg) {
		_country_org = countryOrg;
	}
	public void setcustom1(String custom1) {
		_custom1 = custom1;
	}
	public void setcustom2(String custom2) {
		_custom2 = custom2;
	}
	public void setcustom3(String custom3) {
		_custom3 = custom3;
	}
	public void setcustom4(String custom4) {
		_custom4 = custom4;
	}
	public void setcustom5(String custom5) {
		_custom5 = custom5;
	}
	public void setemail(String email) {
		_email = email;
	}
	public void setid_no(String idNo) {
		_id_no = idNo;
	}
	public void setname(String name) {
		_name = name;
	}
	
}

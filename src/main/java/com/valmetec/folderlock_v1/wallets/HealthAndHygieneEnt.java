/*
 * Holds one health record as a mutable bean with separate fields for a card name and title, blood
 * group, emergency and health numbers, an id number, an allergy note, login name, password, plan,
 * telephone, web address and five custom slots. Getters return stored values and setters overwrite
 * one field each with no validation. Nothing is derived from another field.
 */
package com.valmetec.folderlock_v1.wallets;

public class HealthAndHygieneEnt {

	/**
	 * All seventeen String fields start as null and hold whatever text their setter last received.
	 */
	private String _blood_group;
	private String _card_name;
	/**
	 * _card_title and _card_name are separate fields with their own accessors.
	 */
	private String _card_title;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	private String _emergency_no;
	private String _health_no;
	/**
	 * This String is unrelated to the int _id: setid_number leaves _id unchanged, and setId leaves
	 * _id_number unchanged.
	 */
	private String _id_number;
	private String _infection_alergy;
	/**
	 * Kept as the plain String that was passed in; no transformation is applied here.
	 */
	private String _password;
	private String _plan;
	private String _telephone;
	private String _url;
	private String _user_name;

	private String _fl_wallet_location;
	/**
	 * Reads 0 until setId assigns a value.
	 */
	private int _id = 0;

	public String getFLWalletLocation() {
		return _fl_wallet_location;
	}

	public int getId() {
		return _id;
	}

	public String getblood_group() {
		return _blood_group;
	}

	public String getcard_name() {
		return _card_name;
	}

	public String getcard_title() {
		return _card_title;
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

	public String getemergency_no() {
		return _emergency_no;
	}

	public String gethealth_no() {
		return _health_no;
	}

	public String getid_number() {
		return _id_number;
	}

	public String getinfection_alergy() {
		return _infection_alergy;
	}

	public String getpassword() {
		return _password;
	}

	public String getplan() {
		return _plan;
	}

	public String gettelephone() {
		return _telephone;
	}

	public String geturl() {
		return _url;
	}

	public String getuser_name() {
		return _user_name;
	}

	public void setFLWalletLocation(String _fl_wallet_location2) {
		this._fl_wallet_location = _fl_wallet_location2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setblood_group(String _blood_group2) {
		this._blood_group = _blood_group2;
	}

	public void setcard_name(String _card_name2) {
		this._card_name = _card_name2;
	}

	public void setcard_title(String _card_title2) {
		this._card_title = _card_title2;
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

	public void setemergency_no(String _emergency_no2) {
		this._emergency_no = _emergency_no2;
	}

	public void sethealth_no(String _health_no2) {
		this._health_no = _health_no2;
	}

	public void setid_number(String _id_number2) {
		this._id_number = _id_number2;
	}

	public void setinfection_alergy(String _infection_alergy2) {
		this._infection_alergy = _infection_alergy2;
	}

	public void setpassword(String _password2) {
		this._password = _password2;
	}

	public void setplan(String _plan2) {
		this._plan = _plan2;
	}

	public void settelephone(String _telephone2) {
		this._telephone = _telephone2;
	}

	public void seturl(String _url2) {
		this._url = _url2;
	}

	public void setuser_name(String _user_name2) {
		this._user_name = _user_name2;
	}

}

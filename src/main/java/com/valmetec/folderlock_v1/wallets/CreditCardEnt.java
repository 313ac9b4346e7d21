/*
 * Holds one credit card record as a mutable bean. The record covers card number, security digits,
 * dates, holder name, provider details, login name, passwords, PIN, phone, web address and five
 * custom slots. Getters return the stored value and setters overwrite it with no format, length or
 * consistency check. The fields are independent, so any subset may be filled.
 */
package com.valmetec.folderlock_v1.wallets;

public class CreditCardEnt {

	/**
	 * The name is legal in Java because it starts with an underscore. As a String it keeps any
	 * text passed to it, including leading zeros, and its length is not checked.
	 */
	private String _3_digit_cvc;
	private String _card_name;
	private String _card_number;
	/**
	 * _card_password, _user_password and _pin are three separate fields, and each setter changes
	 * only its own.
	 */
	private String _card_password;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	/**
	 * The three date fields are plain Strings, and no order between start, issuing and expiration
	 * values is enforced.
	 */
	private String _expiration_date;
	private String _issuing_date;
	private String _name_on_card;
	private String _phone_no;
	private String _pin;
	private String _provider_name;
	private String _start_date;
	private String _url;
	private String _user_name;
	private String _user_password;

	/**
	 * Stored as given and not derived from the card data.
	 */
	private String _fl_wallet_location;
	/**
	 * Reads 0 until setId is called.
	 */
	private int _id = 0;

	/**
	 * Pairs with set3_digit_cvc. Both keep the leading digit after the underscore in the method
	 * name.
	 */
	public String get3_digit_cvc() {
		return _3_digit_cvc;
	}

	public String getFLWalletLocation() {
		return _fl_wallet_location;
	}

	public int getId() {
		return _id;
	}

	public String getcard_name() {
		return _card_name;
	}

	public String getcard_number() {
		return _card_number;
	}

	public String getcard_password() {
		return _card_password;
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

	public String getexpiration_date() {
		return _expiration_date;
	}

	public String getissuing_date() {
		return _issuing_date;
	}

	public String getname_on_card() {
		return _name_on_card;
	}

	public String getphone_no() {
		return _phone_no;
	}

	public String getpin() {
		return _pin;
	}

	public String getprovider_name() {
		return _provider_name;
	}

	public String getstart_date() {
		return _start_date;
	}

	public String geturl() {
		return _url;
	}

	public String getuser_name() {
		return _user_name;
	}

	public String getuser_password() {
		return _user_password;
	}

	public void set3_digit_cvc(String _3_digit_cvc2) {
		this._3_digit_cvc = _3_digit_cvc2;
	}

	public void setFLWalletLocation(String _fl_wallet_location2) {
		this._fl_wallet_location = _fl_wallet_location2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setcard_name(String _card_name2) {
		this._card_name = _card_name2;
	}

	public void setcard_number(String _card_number2) {
		this._card_number = _card_number2;
	}

	public void setcard_password(String _card_password2) {
		this._card_password = _card_password2;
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

	public void setexpiration_date(String _expiration_date2) {
		this._expiration_date = _expiration_date2;
	}

	public void setissuing_date(String _issuing_date2) {
		this._issuing_date = _issuing_date2;
	}

	public void setname_on_card(String _name_on_card2) {
		this._name_on_card = _name_on_card2;
	}

	public void setphone_no(String _phone_no2) {
		this._phone_no = _phone_no2;
	}

	public void setpin(String _pin2) {
		this._pin = _pin2;
	}

	public void setprovider_name(String _provider_name2) {
		this._provider_name = _provider_name2;
	}

	public void setstart_date(String _start_date2) {
		this._start_date = _start_date2;
	}

	public void seturl(String _url2) {
		this._url = _url2;
	}

	public void setuser_name(String _user_name2) {
		this._user_name = _user_name2;
	}

	public void setuser_password(String _user_password2) {
		this._user_password = _user_password2;
	}
}

/*
 * Carries one bank account record in memory as a plain mutable bean. Each private field has a
 * getter that returns the stored reference and a setter that replaces it. No method checks, trims,
 * formats or copies its argument. No field depends on another, so setters may run in any order and
 * as often as wanted, and the last call for a field wins.
 */
package com.valmetec.folderlock_v1.wallets;

public class BankAccountEnt {

	/**
	 * All nineteen descriptive fields are Strings with no initializer, so each reads as null until
	 * its setter runs. Number-like values such as the account, routing or sort values are kept
	 * exactly as passed, leading zeros and spaces included.
	 */
	private String _aba_routing_no;
	private String _account_holder;
	private String _account_no;
	private String _account_type;
	private String _bank_name;
	private String _card_name;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	private String _email;
	private String _mother_name;
	private String _pin;
	/**
	 * _pin and _pin2 are independent fields, and setting one leaves the other as it was.
	 */
	private String _pin2;
	private String _sort_code;
	private String _surname;
	private String _swift_code;
	private String _url;

	/**
	 * Stored and returned exactly as given, and not derived from any other field of the record.
	 */
	private String _fl_wallet_location;
	/**
	 * Starts at 0 and changes only through setId, so an object that was never given an id reports
	 * 0.
	 */
	private int _id = 0;

	public String getFLWalletLocation() {
		return this._fl_wallet_location;
	}

	public int getId() {
		return this._id;
	}

	public String getaba_routing_no() {
		return this._aba_routing_no;
	}

	public String getaccount_holder() {
		return this._account_holder;
	}

	public String getaccount_no() {
		return this._account_no;
	}

	public String getaccount_type() {
		return this._account_type;
	}

	public String getbank_name() {
		return this._bank_name;
	}

	public String getcard_name() {
		return this._card_name;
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

	public String getmother_name() {
		return this._mother_name;
	}

	public String getpin() {
		return this._pin;
	}

	public String getpin2() {
		return this._pin2;
	}

	public String getsort_code() {
		return this._sort_code;
	}

	public String getsurname() {
		return this._surname;
	}

	public String getswift_code() {
		return this._swift_code;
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

	public void setaba_routing_no(String _aba_routing_no2) {
		this._aba_routing_no = _aba_routing_no2;
	}

	public void setaccount_holder(String _account_holder2) {
		this._account_holder = _account_holder2;
	}

	public void setaccount_no(String _account_no2) {
		this._account_no = _account_no2;
	}

	public void setaccount_type(String _account_type2) {
		this._account_type = _account_type2;
	}

	public void setbank_name(String _bank_name2) {
		this._bank_name = _bank_name2;
	}

	public void setcard_name(String _card_name2) {
		this._card_name = _card_name2;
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

	public void setmother_name(String _mother_name2) {
		this._mother_name = _mother_name2;
	}

	/**
	 * The parameter is named _pin2 but it writes _pin. The field _pin2 is written only by setpin2.
	 */
	public void setpin(String _pin2) {
		this._pin = _pin2;
	}

	public void setpin2(String _pin22) {
		this._pin2 = _pin22;
	}

	public void setsort_code(String _sort_code2) {
		this._sort_code = _sort_code2;
	}

	public void setsurname(String _surname2) {
		this._surname = _surname2;
	}

	public void setswift_code(String _swift_code2) {
		this._swift_code = _swift_code2;
	}

	public void seturl(String _url2) {
		this._url = _url2;
	}

}

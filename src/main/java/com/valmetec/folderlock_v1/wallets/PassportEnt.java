/*
 * Holds one passport record as a mutable bean whose fields are written and read only through
 * matching setters and getters, with no validation or derived values. Every field but the int id
 * is a String, including gender, type and the birth, issue and expiry dates, so any text is
 * accepted and returned unchanged. Fields never set return null, and the id returns 0.
 */
package com.valmetec.folderlock_v1.wallets;

public class PassportEnt {

	private int _id;
	/**
	 * The passport number is kept apart from _card_name; nothing here ties the two together or
	 * checks either for uniqueness.
	 */
	private String _passport_no;
	/**
	 * Type and gender are free strings rather than enums, so whatever text a caller passes is
	 * stored and returned as is.
	 */
	private String _type;
	private String _sur_name;
	private String _card_name;
	private String _nationality;
	private String _given_name;
	private String _authority;
	private String _gender;
	/**
	 * Birth, issue and expiry dates are unparsed text; no order between them is checked, and
	 * sorting by them would compare characters, not dates.
	 */
	private String _date_of_birth;
	private String _date_issued;
	private String _place_of_birth;
	private String _expiration_date;
	private String _phone_no;
	/**
	 * Five custom text slots, each independent of the others and of the fixed fields.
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
	public String getauthority() {
		return _authority;
	}
	public String getcard_name() {
		return _card_name;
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
	public String getdate_issued() {
		return _date_issued;
	}
	public String getdate_of_birth() {
		return _date_of_birth;
	}
	public String getexpiration_date() {
		return _expiration_date;
	}
	public String getgender() {
		return _gender;
	}
	public String getgiven_name() {
		return _given_name;
	}
	public String getnationality() {
		return _nationality;
	}
	public String getpassport_no() {
		return _passport_no;
	}
	public String getphone_no() {
		return _phone_no;
	}
	public String getplace_of_birth() {
		return _place_of_birth;
	}
	public String getsur_name() {
		return _sur_name;
	}
	public String gettype() {
		return _type;
	}
	public void setFLWalletLocation(String fLWalletLocation) {
		_fl_wallet_location = fLWalletLocation;
	}
	public void setId(int id) {
		_id = id;
	}
	public void setauthority(String authority) {
		_authority = authority;
	}
	public void setcard_name(String cardName) {
		_card_name = cardName;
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
	public void setdate_issued(String dateIssued) {
		_date_issued = dateIssued;
	}
	public void setdate_of_birth(String dateOfBirth) {
		_date_of_birth = dateOfBirth;
	}
	public void setexpiration_date(String expirationDate) {
		_expiration_date = expirationDate;
	}
	public void setgender(String gender) {
		_gender = gender;
	}
	public void setgiven_name(String givenName) {
		_given_name = givenName;
	}
	public void setnationality(String nationality) {
		_nationality = nationality;
	}
	public void setpassport_no(String passportNo) {
		_passport_no = passportNo;
	}
	public void setphone_no(String phoneNo) {
		_phone_no = phoneNo;
	}
	public void setplace_of_birth(String placeOfBirth) {
		_place_of_birth = placeOfBirth;
	}
	public void setsur_name(String surName) {
		_sur_name = surName;
	}
	public void settype(String type) {
		_type = type;
	}
}

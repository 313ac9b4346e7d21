/*
 * Holds one licence-card record as a mutable bean with one getter and setter per field. Apart from
 * the int id, every value, including the dates and phone number, is kept as a raw String, so no
 * format is enforced and no date arithmetic happens here. Unset fields read back as null, and the
 * id reads back as 0.
 */
package com.valmetec.folderlock_v1.wallets;

public class LicenseEnt {

	private int _id;
	private String _card_name;
	private String _state_province;
	private String _lisense_no;
	private String _lisense_holder;
	/**
	 * Issue and expiry dates are plain strings that nothing here compares, so an expiry earlier
	 * than the issue date is stored as given, and sorting by these fields would order characters
	 * rather than dates.
	 */
	private String _date_issued;
	private String _expiration_date;
	private String _city_location;
	private String _url;
	/**
	 * Held as _class with getclass and setclass accessors; these are distinct from
	 * Object.getClass(), which returns the runtime type, so callers must use the lower-case name
	 * to reach this field.
	 */
	private String _class;
	private String _phone_no;
	private String _nic_or_any_no;
	/**
	 * Five free-text custom slots, each set and read on its own with no link between them or to
	 * the fixed fields.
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
	public String getcity_location() {
		return _city_location;
	}
	public String getclass() {
		return _class;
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
	public String getexpiration_date() {
		return _expiration_date;
	}
	public String getlisense_holder() {
		return _lisense_holder;
	}
	public String getlisense_no() {
		return _lisense_no;
	}
	public String getnic_or_any_no() {
		return _nic_or_any_no;
	}
	public String getphone_no() {
		return _phone_no;
	}
	public String getstate_province() {
		return _state_province;
	}
	public String geturl() {
		return _url;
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
	public void setcity_location(String cityLocation) {
		_city_location = cityLocation;
	}
	public void setclass(String Class) {
		_class = Class;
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
	public void setexpiration_date(String expirationDate) {
		_expiration_date = expirationDate;
	}
	public void setlisense_holder(String lisenseHolder) {
		_lisense_holder = lisenseHolder;
	}
	public void setlisense_no(String lisenseNo) {
		_lisense_no = lisenseNo;
	}
	public void setnic_or_any_no(String nicOrAnyNo) {
		_nic_or_any_no = nicOrAnyNo;
	}
	public void setphone_no(String phoneNo) {
		_phone_no = phoneNo;
	}
	public void setstate_province(String stateProvince) {
		_state_province = stateProvince;
	}
	public void seturl(String url) {
		_url = url;
	}
}

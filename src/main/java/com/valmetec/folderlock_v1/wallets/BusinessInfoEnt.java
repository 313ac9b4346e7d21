/*
 * Holds one business information record, with status, company name, dates, ratings, rewards and
 * five custom slots, as a mutable bean. The getters hand back the stored value and the setters
 * overwrite it with no validation. No setter touches more than its own field.
 */
package com.valmetec.folderlock_v1.wallets;

public class BusinessInfoEnt {

	/**
	 * All thirteen String fields start as null and hold whatever text their setter last received.
	 */
	private String _business_status;
	private String _card_name;
	private String _company_name;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	/**
	 * Kept as a String, so no date parsing or format rule is applied here.
	 */
	private String _establish_date;
	private String _media_response;
	/**
	 * _product_ratting and _rating are independent fields, and the accessors use the same
	 * spellings as the fields.
	 */
	private String _product_ratting;
	private String _rating;
	private String _rewards;

	private String _fl_wallet_location;
	/**
	 * Stays 0 until setId is called.
	 */
	private int _id = 0;

	public String getFLWalletLocation() {
		return _fl_wallet_location;
	}

	public int getId() {
		return _id;
	}

	public String getbusiness_status() {
		return _business_status;
	}

	public String getcard_name() {
		return _card_name;
	}

	public String getcompany_name() {
		return _company_name;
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

	public String getestablish_date() {
		return _establish_date;
	}

	public String getmedia_response() {
		return _media_response;
	}

	public String getproduct_ratting() {
		return _product_ratting;
	}

	public String getrating() {
		return _rating;
	}

	public String getrewards() {
		return _rewards;
	}

	public void setFLWalletLocation(String _fl_wallet_location2) {
		this._fl_wallet_location = _fl_wallet_location2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setbusiness_status(String _business_status2) {
		this._business_status = _business_status2;
	}

	public void setcard_name(String _card_name2) {
		this._card_name = _card_name2;
	}

	public void setcompany_name(String _company_name2) {
		this._company_name = _company_name2;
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

	public void setestablish_date(String _establish_date2) {
		this._establish_date = _establish_date2;
	}

	public void setmedia_response(String _media_response2) {
		this._media_response = _media_response2;
	}

	public void setproduct_ratting(String _product_ratting2) {
		this._product_ratting = _product_ratting2;
	}

	public void setrating(String _rating2) {
		this._rating = _rating2;
	}

	public void setrewards(String _rewards2) {
		this._rewards = _rewards2;
	}

}

/*
 * Holds one general-purpose record, with a card name, a title and ten free custom text slots, as a
 * mutable bean. Getters return stored values and setters overwrite them without checks. The String
 * fields start as null.
 */
package com.valmetec.folderlock_v1.wallets;

public class GeneralPurposeEnt {

	private String _card_name;
	private String _custom1;
	/**
	 * Declared between _custom1 and _custom2, but this is the tenth slot, read and written only by
	 * getcustom10 and setcustom10.
	 */
	private String _custom10;
	private String _custom2;
	private String _custom3;
	private String _custom4;
	private String _custom5;
	private String _custom6;
	private String _custom7;
	private String _custom8;
	private String _custom9;
	/**
	 * Written by settitle and read by getcard_title. The class has no gettitle or setcard_title,
	 * so callers must pair those two names.
	 */
	private String _title;

	private String _fl_wallet_location;
	/**
	 * Stays 0 until setId is called.
	 */
	private int _id = 0;

	public String getFLWalletLocation() {
		return this._fl_wallet_location;
	}

	public int getId() {
		return this._id;
	}

	public String getcard_name() {
		return this._card_name;
	}

	/**
	 * Returns _title, the value last passed to settitle, not _card_name.
	 */
	public String getcard_title() {
		return this._title;
	}

	public String getcustom1() {
		return this._custom1;
	}

	public String getcustom10() {
		return this._custom10;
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

	public String getcustom6() {
		return this._custom6;
	}

	public String getcustom7() {
		return this._custom7;
	}

	public String getcustom8() {
		return this._custom8;
	}

	public String getcustom9() {
		return this._custom9;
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

	public void setcustom1(String _custom12) {
		this._custom1 = _custom12;
	}

	public void setcustom10(String _custom102) {
		this._custom10 = _custom102;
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

	public void setcustom6(String _custom62) {
		this._custom6 = _custom62;
	}

	public void setcustom7(String _custom72) {
		this._custom7 = _custom72;
	}

	public void setcustom8(String _custom82) {
		this._custom8 = _custom82;
	}

	public void setcustom9(String _custom92) {
		this._custom9 = _custom92;
	}

	/**
	 * This is the only setter for _title; its value is read back through getcard_title.
	 */
	public void settitle(String _title2) {
		this._title = _title2;
	}

}

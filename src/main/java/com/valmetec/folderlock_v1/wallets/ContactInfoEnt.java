/*
 * Holds one contact's personal and work details as a mutable bean. It also keeps an int group id,
 * a location string, a boxed check flag and its own id. Every getter returns the stored value, and
 * every setter overwrites exactly one field with no validation or copying. No field is computed
 * from another.
 */
package com.valmetec.folderlock_v1.wallets;

public class ContactInfoEnt {

	/**
	 * These seventeen String fields (this one through _webSite, apart from the int group id) start
	 * as null. Date-like values such as the birthday are kept as plain text, with no format
	 * applied.
	 */
	private String _anniversary;
	private String _birthDay;
	private String _childern;
	private String _company;
	/**
	 * Stores only a path string; no file is opened or checked by this class.
	 */
	private String _contactPhotoPath;
	/**
	 * Defaults to 0 and holds whatever int setcontact_group_id last received.
	 */
	private int _contact_group_id = 0;
	/**
	 * Stored on its own and not built from the first, middle or last name, so changing those
	 * leaves it as it was.
	 */
	private String _displayName;
	private String _firstName;
	private String _jobTitle;
	private String _lastName;
	private String _middleName;
	private String _nickName;
	private String _notes;
	private String _officeLocation;
	private String _significantOther;
	private String _suffix;
	private String _title;
	private String _webSite;

	/**
	 * Returned by getFLContactLocation exactly as setFLContactLocation stored it.
	 */
	private String _fl_contact_location;
	/**
	 * A boxed Boolean that starts as false and is read and written by getFileCheck and
	 * setFileCheck. Passing null to setFileCheck stores null, and a caller that unboxes the result
	 * into a boolean then gets a NullPointerException.
	 */
	private Boolean _isCheck = false;
	/**
	 * Stays 0 until setId is called.
	 */
	private int _id = 0;

	public String getFLContactLocation() {
		return this._fl_contact_location;
	}

	public Boolean getFileCheck() {
		return this._isCheck;
	}

	public int getId() {
		return this._id;
	}

	public String getanniversary() {
		return _anniversary;
	}

	public String getbirthDay() {
		return _birthDay;
	}

	public String getchildern() {
		return _childern;
	}

	public String getcompany() {
		return _company;
	}

	public String getcontactPhotoPath() {
		return _contactPhotoPath;
	}

	public int getcontact_group_id() {
		return _contact_group_id;
	}

	public String getdisplayName() {
		return _displayName;
	}

	public String getfirstName() {
		return _firstName;
	}

	public String getjobTitle() {
		return _jobTitle;
	}

	public String getlastName() {
		return _lastName;
	}

	public String getmiddleName() {
		return _middleName;
	}

	public String getnickName() {
		return _nickName;
	}

	public String getnotes() {
		return _notes;
	}

	public String getofficeLocation() {
		return _officeLocation;
	}

	public String getsignificantOther() {
		return _significantOther;
	}

	public String getsuffix() {
		return _suffix;
	}

	public String gettitle() {
		return _title;
	}

	public String getwebSite() {
		return _webSite;
	}

	public void setFLContactLocation(String _fl_contact_location2) {
		this._fl_contact_location = _fl_contact_location2;
	}

	public void setFileCheck(Boolean _isCheck2) {
		this._isCheck = _isCheck2;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setanniversary(String _anniversary2) {
		this._anniversary = _anniversary2;
	}

	public void setbirthDay(String _birthDay2) {
		this._birthDay = _birthDay2;
	}

	public void setchildern(String _childern2) {
		this._childern = _childern2;
	}

	public void setcompany(String _company2) {
		this._company = _company2;
	}

	public void setcontactPhotoPath(String _contactPhotoPath2) {
		this._contactPhotoPath = _contactPhotoPath2;
	}

	public void setcontact_group_id(int _contact_group_id2) {
		this._contact_group_id = _contact_group_id2;
	}

	public void setdisplayName(String _displayName2) {
		this._displayName = _displayName2;
	}

	public void setfirstName(String _firstName2) {
		this._firstName = _firstName2;
	}

	public void setjobTitle(String _jobTitle2) {
		this._jobTitle = _jobTitle2;
	}

	public void setlastName(String _lastName2) {
		this._lastName = _lastName2;
	}

	public void setmiddleName(String _middleName2) {
		this._middleName = _middleName2;
	}

	public void setnickName(String _nickName2) {
		this._nickName = _nickName2;
	}

	public void setnotes(String _notes2) {
		this._notes = _notes2;
	}

	public void setofficeLocation(String _officeLocation2) {
		this._officeLocation = _officeLocation2;
	}

	public void setsignificantOther(String _significantOther2) {
		this._significantOther = _significantOther2;
	}

	public void setsuffix(String _suffix2) {
		this._suffix = _suffix2;
	}

	public void settitle(String _title2) {
		this._title = _title2;
	}

	public void setwebSite(String _webSite2) {
		this._webSite = _webSite2;
	}

}

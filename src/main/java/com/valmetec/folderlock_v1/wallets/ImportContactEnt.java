/*
 * Carries one contact's details as a mutable bean: scalar String fields, two int link ids, a
 * Boolean selection flag, two lists for email and phone entries, and one address object. Getters
 * and setters only read or overwrite a field with no checks, so setters can run in any order and
 * any field left unset stays null or 0. The nested lists are held by reference, so a list taken
 * from a getter and then changed is the same list this object holds.
 */
package com.valmetec.folderlock_v1.wallets;

import java.util.ArrayList;

public class ImportContactEnt {

	private int _id;
	private String _anniversary;
	private String _birthDay;
	private String _childern;
	private String _company;
	private String _contactPhotoPath;
	/**
	 * Both int ids default to 0 until their setters run, so a stored 0 cannot be told apart from a
	 * value never set by reading these fields alone.
	 */
	private int _contact_group_id;
	private int _contact_info_id;
	private String _displayName;
	private String _firstName;
	private String _jobTitle;
	private String _lastName;
	private String _middleName;
	private String _nickName;
	private String _notes;
	private String _officeLocation;
	/**
	 * A single phone number and type string sit beside the phone-entry list below; no method here
	 * keeps the two in step, so callers decide which one they read.
	 */
	private String _phone_no;
	private String _phone_type;
	private String _significantOther;
	private String _suffix;
	private String _title;
	private String _webSite;
	/**
	 * Wrapper Boolean, so it starts as null rather than false; unboxing getFileCheck() into a
	 * boolean before setFileCheck has run throws a NullPointerException.
	 */
	private Boolean _isCheck;
	/**
	 * Both lists stay null until their setters are called; the class never creates an empty list,
	 * so callers iterating them must handle null.
	 */
	private ArrayList<ContactEmailEnt> _contactEmailEnt;
	private ArrayList<ContactPhoneInfoEnt> _contactPhoneInfoEnt;
	private ContactAddressInfoEnt _contactAddressInfoEnt;
	
	public ContactAddressInfoEnt getContactAddressInfoEnt() {
		return _contactAddressInfoEnt;
	}
	public ArrayList<ContactEmailEnt> getContactEmailEnt() {
		return _contactEmailEnt;
	}
	public ArrayList<ContactPhoneInfoEnt> getContactPhoneInfoEnt() {
		return _contactPhoneInfoEnt;
	}
	/**
	 * Returns the _isCheck flag under the FileCheck name; setFileCheck is its matching writer.
	 */
	public Boolean getFileCheck() {
		return _isCheck;
	}
	public int getId() {
		return _id;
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
	public int getcontact_info_id() {
		return _contact_info_id;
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
	public String getphone_no() {
		return _phone_no;
	}
	public String getphone_type() {
		return _phone_type;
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
	public void setContactAddressInfoEnt(
			ContactAddressInfoEnt contactAddressInfoEnt) {
		_contactAddressInfoEnt = contactAddressInfoEnt;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later additions to that list show up through
	 * getContactEmailEnt as well.
	 */
	public void setContactEmailEnt(ArrayList<ContactEmailEnt> contactEmailEnt) {
		_contactEmailEnt = contactEmailEnt;
	}
	public void setContactPhoneInfoEnt(
			ArrayList<ContactPhoneInfoEnt> contactPhoneInfoEnt) {
		_contactPhoneInfoEnt = contactPhoneInfoEnt;
	}
	public void setFileCheck(Boolean filecheck) {
		_isCheck = filecheck;
	}
	public void setId(int id) {
		_id = id;
	}
	public void setanniversary(String anniversary) {
		_anniversary = anniversary;
	}
	public void setbirthDay(String birthDay) {
		_birthDay = birthDay;
	}
	public void setchildern(String childern) {
		_childern = childern;
	}
	public void setcompany(String companyName) {
		_company = companyName;
	}
	public void setcontactPhotoPath(String contactPhotoPath) {
		_contactPhotoPath = contactPhotoPath;
	}
	public void setcontact_group_id(int id) {
		_contact_group_id = id;
	}
	public void setcontact_info_id(int id) {
		_contact_info_id = id;
	}
	public void setdisplayName(String displayName) {
		_displayName = displayName;
	}
	public void setfirstName(String firstName) {
		_firstName = firstName;
	}
	public void setjobTitle(String jobTitle) {
		_jobTitle = jobTitle;
	}
	public void setlastName(String lastName) {
		_lastName = lastName;
	}
	public void setmiddleName(String middleName) {
		_middleName = middleName;
	}
	public void setnickName(String nickName) {
		_nickName = nickName;
	}
	public void setnotes(String notes) {
		_notes = notes;
	}
	public void setofficeLocation(String officeLocation) {
		_officeLocation = officeLocation;
	}
	public void setphone_no(String phoneNo) {
		_phone_no = phoneNo;
	}
	public void setphone_type(String phoneType) {
		_phone_type = phoneType;
	}
	public void setsignificantOther(String significantOther) {
		_significantOther = significantOther;
	}
	public void setsuffix(String suffix) {
		_suffix = suffix;
	}
	public void settitle(String title) {
		_title = title;
	}
	public void setwebSite(String webSite) {
		_webSite = webSite;
	}
}

/*
 * Holds the name, work, date and note texts of a contact plus a list selection flag, extended by
 * Contact. Every text starts as the empty string, so getters return "" rather than null unless a
 * setter stores null; nothing here checks or formats a value.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * The fields of a contact file shared by a contact of the address book (Contact) and a saved contact
 * (ContactInfo), and its selection state in the list. Its texts start empty.
 */
public class ContactFields {
	private String firstName = "";
	private String lastName = "";
	private String company = "";
	private String middleName = "";
	private String nickName = "";
	private String title = "";
	private String suffix = "";
	private String webSite = "";
	/**
	 * Birthday and anniversary are plain strings; no date format is enforced.
	 */
	private String birthDay = "";
	private String notes = "";
	private String anniversary = "";
	private String significantOther = "";
	private String children = "";
	private String officeLocation = "";
	private String jobTitle = "";
	/**
	 * Starts false and is independent of every text field.
	 */
	private boolean selected;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Contact.setNickname forwards here.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Contact.setNameSuffix forwards here.
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getWebSite() {
		return webSite;
	}

	/**
	 * Contact.setWebsite forwards here.
	 */
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getNotes() {
		return notes;
	}

	/**
	 * Contact.setNote forwards here.
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(String anniversary) {
		this.anniversary = anniversary;
	}

	public String getSignificantOther() {
		return significantOther;
	}

	public void setSignificantOther(String significantOther) {
		this.significantOther = significantOther;
	}

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

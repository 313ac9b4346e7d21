package com.valmetec.folderlock_v1.entities;

import java.util.ArrayList;

/**
 * A contact read from the phone's address book, offered for import. Its texts start empty; the
 * display name and photo start unset (null).
 */
public class Contact {
	private String displayName;
	private String firstName = "";
	private String lastName = "";
	private String middleName = "";
	private String nickName = "";
	private String suffix = "";
	private String title = "";
	private String company = "";
	private String jobTitle = "";
	private String officeLocation = "";
	private String webSite = "";
	private String notes = "";
	private String birthDay = "";
	private String anniversary = "";
	private String significantOther = "";
	private String children = "";
	private String photo;
	private boolean favorite;
	private String folderName = "";
	private String groupName = "";
	private String relations = "";
	private String ringtone = "";
	private String otherRingtone = "";
	private String categories = "";
	private ArrayList<ContactPhone> phones;
	private ArrayList<ContactEmail> emails;
	private ContactAddress address;
	private boolean selected;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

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

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRelations() {
		return relations;
	}

	public void setRelations(String relations) {
		this.relations = relations;
	}

	public String getRingtone() {
		return ringtone;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public String getOtherRingtone() {
		return otherRingtone;
	}

	public void setOtherRingtone(String otherRingtone) {
		this.otherRingtone = otherRingtone;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public ArrayList<ContactPhone> getPhones() {
		return phones;
	}

	public void setPhones(ArrayList<ContactPhone> phones) {
		this.phones = phones;
	}

	public ArrayList<ContactEmail> getEmails() {
		return emails;
	}

	public void setEmails(ArrayList<ContactEmail> emails) {
		this.emails = emails;
	}

	public ContactAddress getAddress() {
		return address;
	}

	public void setAddress(ContactAddress address) {
		this.address = address;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setNickname(String nickName) {
		this.nickName = nickName;
	}

	public void setNameSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setNote(String notes) {
		this.notes = notes;
	}

	public void setWebsite(String webSite) {
		this.webSite = webSite;
	}

}

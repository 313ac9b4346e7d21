/*
 * Holds an address-book contact: the shared fields of ContactFields plus display name, photo,
 * favorite flag, further texts, phones, emails and one address. setNickname, setNameSuffix,
 * setNote and setWebsite only forward to the ContactFields setters under other names. Unlike the
 * texts, the phone and email lists and the address start null until set.
 */
package com.valmetec.folderlock_v1.entities;

import java.util.ArrayList;

/**
 * A contact read from the phone's address book, offered for import. Its texts start empty; the
 * display name and photo start unset (null).
 */
public class Contact extends ContactFields {
	private String displayName;
	/**
	 * Kept as a String; nothing here reads or checks its form.
	 */
	private String photo;
	private boolean favorite;
	private String folderName = "";
	private String groupName = "";
	private String relations = "";
	private String ringtone = "";
	private String otherRingtone = "";
	private String categories = "";
	/**
	 * Null until setPhones or setEmails; the getters hand back the stored list itself, so changing
	 * it changes the contact.
	 */
	private ArrayList<ContactPhone> phones;
	private ArrayList<ContactEmail> emails;
	/**
	 * One address per contact, null until setAddress.
	 */
	private ContactAddress address;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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

	public void setNickname(String nickName) {
		// Writes the same field getNickName reads.
		setNickName(nickName);
	}

	public void setNameSuffix(String suffix) {
		setSuffix(suffix);
	}

	/**
	 * Writes the same field getNotes reads.
	 */
	public void setNote(String notes) {
		setNotes(notes);
	}

	/**
	 * Writes the field read by getWebSite, spelled with a capital S.
	 */
	public void setWebsite(String webSite) {
		setWebSite(webSite);
	}

}

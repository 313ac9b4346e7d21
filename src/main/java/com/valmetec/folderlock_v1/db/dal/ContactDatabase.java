/*
 * Maps a ContactInfo to and from the twenty columns of tbl_contact_info. values builds the row for
 * insert and update, and query reads rows in the column order of COLUMNS. Lookups by id fall back
 * to an empty ContactInfo, and lists are sorted by displayName without regard to case. The
 * existence checks look for a displayName, either across all rows or with one contact left out.
 * Open a handle through ContactDatabaseBase before any call.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the contacts of tbl_contact_info (the fields of the contact file and its path). Open a handle first.
 */
public class ContactDatabase extends ContactDatabaseBase {

	public ContactDatabase(Context context) {
		super(context);
	}

	/**
	 * This order fixes the cursor indexes used in query: id is 0, contact_group_id is 1, and so on
	 * up to fl_contact_location at 19. Adding a column means changing both places. childern is the
	 * column's name as stored.
	 */
	private static final String COLUMNS = "id, contact_group_id, firstName, lastName, company, middleName, nickName, title, suffix, webSite,"
			+ " birthDay, notes, anniversary, significantOther, childern, officeLocation, jobTitle, displayName, contactPhotoPath, fl_contact_location";

	private ContentValues values(ContactInfo contact) {
		// id is left out, so insert lets the table assign it and update never changes it.
		ContentValues values = new ContentValues();
		values.put("contact_group_id", contact.getContactGroupId());
		values.put("firstName", contact.getFirstName());
		values.put("lastName", contact.getLastName());
		values.put("company", contact.getCompany());
		values.put("middleName", contact.getMiddleName());
		values.put("nickName", contact.getNickName());
		values.put("title", contact.getTitle());
		values.put("suffix", contact.getSuffix());
		values.put("webSite", contact.getWebSite());
		values.put("birthDay", contact.getBirthDay());
		values.put("notes", contact.getNotes());
		values.put("anniversary", contact.getAnniversary());
		values.put("significantOther", contact.getSignificantOther());
		values.put("childern", contact.getChildren());
		values.put("officeLocation", contact.getOfficeLocation());
		values.put("jobTitle", contact.getJobTitle());
		values.put("displayName", contact.getDisplayName());
		values.put("contactPhotoPath", contact.getContactPhotoPath());
		values.put("fl_contact_location", contact.getContactLocation());
		return values;
	}

	public void insertContact(ContactInfo contact) {
		database.insert("tbl_contact_info", null, values(contact));
	}

	public void insert(ContactInfo contact) {
		insertContact(contact);
	}

	public void updateContact(ContactInfo contact) {
		// All nineteen data columns are overwritten, so a field left empty on the object replaces
		// the stored value.
		database.update("tbl_contact_info", values(contact), "id = ?", new String[]{String.valueOf(contact.getId())});
	}

	public void deleteContact(int contactId) {
		database.delete("tbl_contact_info", "id = ?", new String[]{String.valueOf(contactId)});
	}

	public int getLastContactId() {
		// Both this method and getLastInsertId return MAX(id), the highest id in the table, not
		// the row of this handle's last insert. The result stays 0 when no row comes back.
		return lastId("tbl_contact_info");
	}

	public int getLastInsertId() {
		return lastId("tbl_contact_info");
	}

	/**
	 * An exact match on displayName, so case and spacing count.
	 */
	public Boolean isContactExist(String displayName) {
		return exists("displayName = ?", new String[]{displayName});
	}

	public Boolean isContactExistForOther(String displayName, int contactId) {
		// The same check with contactId left out, so a contact does not match its own name.
		return exists("displayName = ? AND id <> ?", new String[]{displayName, String.valueOf(contactId)});
	}

	private boolean exists(String where, String[] args) {
		Cursor cursor = database.rawQuery("SELECT id FROM tbl_contact_info WHERE " + where, args);
		// True when at least one row matches.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * Returns an empty contact (id 0) when no row matches.
	 */
	public ContactInfo getContact(int contactId) {
		List<ContactInfo> list = query("WHERE id = ?", new String[]{String.valueOf(contactId)});
		return list.isEmpty() ? new ContactInfo() : list.get(0);
	}

	public ArrayList<ContactInfo> getContactsByGroup(int groupId) {
		// COLLATE NOCASE sorts "alice" before "Bob"; a plain sort would put "Bob" first, because
		// uppercase letters come before lowercase.
		return query("WHERE contact_group_id = ? ORDER BY displayName COLLATE NOCASE", new String[]{String.valueOf(groupId)});
	}

	public ArrayList<ContactInfo> getAllContacts() {
		return query("ORDER BY displayName COLLATE NOCASE", null);
	}

	private ArrayList<ContactInfo> query(String where, String[] args) {
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		// where holds the clause and any ORDER BY; args must match its placeholders, or be null
		// when there are none.
		Cursor cursor = database.rawQuery("SELECT " + COLUMNS + " FROM tbl_contact_info " + where, args);
		while (cursor.moveToNext()) {
			ContactInfo contact = new ContactInfo();
			contact.setId(cursor.getInt(0));
			// The group id is read as an int. The text columns go through text, so no field is
			// left null.
			contact.setContactGroupId(cursor.getInt(1));
			contact.setFirstName(text(cursor, 2));
			contact.setLastName(text(cursor, 3));
			contact.setCompany(text(cursor, 4));
			contact.setMiddleName(text(cursor, 5));
			contact.setNickName(text(cursor, 6));
			contact.setTitle(text(cursor, 7));
			contact.setSuffix(text(cursor, 8));
			contact.setWebSite(text(cursor, 9));
			contact.setBirthDay(text(cursor, 10));
			contact.setNotes(text(cursor, 11));
			contact.setAnniversary(text(cursor, 12));
			contact.setSignificantOther(text(cursor, 13));
			contact.setChildren(text(cursor, 14));
			contact.setOfficeLocation(text(cursor, 15));
			contact.setJobTitle(text(cursor, 16));
			contact.setDisplayName(text(cursor, 17));
			contact.setContactPhotoPath(text(cursor, 18));
			contact.setContactLocation(text(cursor, 19));
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	private static String text(Cursor cursor, int column) {
		String value = cursor.getString(column);
		// A NULL column becomes "", so readers get empty strings instead of null.
		return value == null ? "" : value;
	}
}

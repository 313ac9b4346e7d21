/*
 * Inserts, updates, deletes and lists the email rows tied to a contact through contact_info_id.
 * The list methods take raw Lists and cast them, so every element must be a ContactEmail. Open a
 * handle through ContactDatabaseBase before any call.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.ContactEmail;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the email addresses of tbl_contact_email. Open a handle first.
 */
public class ContactEmailDatabase extends ContactDatabaseBase {

	public ContactEmailDatabase(Context context) {
		super(context);
	}

	public void insertEmails(List emails) {
		// The unchecked cast fails with ClassCastException at the first element that is not a
		// ContactEmail, and rows inserted before that element stay in the table.
		for (ContactEmail email : (List<ContactEmail>) emails) {
			ContentValues values = new ContentValues();
			values.put("contact_info_id", email.getContactInfoId());
			values.put("email_address_type", email.getEmailAddressType());
			values.put("email_address", email.getEmailAddress());
			database.insert("tbl_contact_email", null, values);
		}
	}

	public void insert(List emails) {
		insertEmails(emails);
	}

	/**
	 * Updates the type and address of each email row by its id.
	 */
	public void updateEmails(List emails) {
		for (ContactEmail email : (List<ContactEmail>) emails) {
			ContentValues values = new ContentValues();
			values.put("email_address_type", email.getEmailAddressType());
			values.put("email_address", email.getEmailAddress());
			// contact_info_id is not touched, so this method cannot move an email to another
			// contact. An id with no row updates nothing.
			database.update("tbl_contact_email", values, "id = ?", new String[]{String.valueOf(email.getId())});
		}
	}

	public void deleteByContactId(int contactId) {
		// Removes every email of the contact in one statement.
		database.delete("tbl_contact_email", "contact_info_id = ?", new String[]{String.valueOf(contactId)});
	}

	public List<ContactEmail> getEmails(int contactId) {
		List<ContactEmail> list = new ArrayList<ContactEmail>();
		// Returns only that contact's rows, in id order.
		Cursor cursor = database.rawQuery("SELECT id, contact_info_id, email_address_type, email_address FROM tbl_contact_email WHERE contact_info_id = ? ORDER BY id",
				new String[]{String.valueOf(contactId)});
		while (cursor.moveToNext()) {
			ContactEmail email = new ContactEmail();
			email.setId(cursor.getInt(0));
			email.setContactInfoId(cursor.getInt(1));
			email.setEmailAddressType(cursor.getString(2));
			email.setEmailAddress(cursor.getString(3));
			list.add(email);
		}
		cursor.close();
		return list;
	}
}

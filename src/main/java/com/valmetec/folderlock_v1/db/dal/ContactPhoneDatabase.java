/*
 * Reads and writes a contact's phone-number rows in tbl_contact_phone_info through the database
 * handle inherited from ContactDatabaseBase, which must already be open. Inserts and updates issue
 * one statement per phone in list order. Rows belong to a contact through contact_info_id, so
 * deleteByContactId removes them all at once and getPhones returns them in id order.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.ContactPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the phone numbers of tbl_contact_phone_info. Open a handle first.
 */
public class ContactPhoneDatabase extends ContactDatabaseBase {

	public ContactPhoneDatabase(Context context) {
		super(context);
	}

	public void insertPhones(List phones) {
		// The raw List is cast per element, so an element that is not a ContactPhone throws
		// ClassCastException when reached. The row id is left to the database.
		for (ContactPhone phone : (List<ContactPhone>) phones) {
			ContentValues values = new ContentValues();
			values.put("contact_info_id", phone.getContactInfoId());
			values.put("phone_type", phone.getPhoneType());
			values.put("phone_no", phone.getPhoneNumber());
			database.insert("tbl_contact_phone_info", null, values);
		}
	}

	/**
	 * Same as insertPhones.
	 */
	public void insert(List phones) {
		insertPhones(phones);
	}

	/**
	 * Updates the type and number of each phone row by its id.
	 */
	public void updatePhones(List phones) {
		for (ContactPhone phone : (List<ContactPhone>) phones) {
			ContentValues values = new ContentValues();
			values.put("phone_type", phone.getPhoneType());
			values.put("phone_no", phone.getPhoneNumber());
			// Each phone is matched by its own id, and contact_info_id is never changed. A phone
			// whose id matches no row updates nothing.
			database.update("tbl_contact_phone_info", values, "id = ?", new String[]{String.valueOf(phone.getId())});
		}
	}

	public void deleteByContactId(int contactId) {
		database.delete("tbl_contact_phone_info", "contact_info_id = ?", new String[]{String.valueOf(contactId)});
	}

	public List<ContactPhone> getPhones(int contactId) {
		List<ContactPhone> list = new ArrayList<ContactPhone>();
		// Ordering by id returns phones in insertion order, and a contact with no phones yields an
		// empty list. The column positions read below follow this select list.
		Cursor cursor = database.rawQuery("SELECT id, contact_info_id, phone_type, phone_no FROM tbl_contact_phone_info WHERE contact_info_id = ? ORDER BY id",
				new String[]{String.valueOf(contactId)});
		while (cursor.moveToNext()) {
			ContactPhone phone = new ContactPhone();
			phone.setId(cursor.getInt(0));
			phone.setContactInfoId(cursor.getInt(1));
			phone.setPhoneType(cursor.getString(2));
			phone.setPhoneNumber(cursor.getString(3));
			list.add(phone);
		}
		cursor.close();
		return list;
	}
}

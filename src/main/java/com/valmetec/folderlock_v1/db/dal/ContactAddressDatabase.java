package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.ContactAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the addresses of tbl_contact_addressinfo (one per contact). Open a handle first.
 */
public class ContactAddressDatabase {
	SQLiteDatabase database;
	DatabaseHelper helper;

	public ContactAddressDatabase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void openWrite() {
		open();
	}

	public void openForWrite() {
		open();
	}

	public void openRead() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	private int lastId(String table) {
		int id = 0;
		Cursor cursor = database.rawQuery("SELECT MAX(id) FROM " + table, null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	private ContentValues values(ContactAddress address) {
		ContentValues values = new ContentValues();
		values.put("contact_info_id", address.getContactInfoId());
		values.put("street", address.getStreet());
		values.put("townCity", address.getTownCity());
		values.put("country", address.getCountry());
		values.put("postCode", address.getPostCode());
		values.put("countryRegion", address.getCountryRegion());
		return values;
	}

	public void insertAddress(ContactAddress address) {
		database.insert("tbl_contact_addressinfo", null, values(address));
	}

	public void insert(ContactAddress address) {
		insertAddress(address);
	}

	/**
	 * Updates the address of the contact the address belongs to.
	 */
	public void updateAddress(ContactAddress address) {
		database.update("tbl_contact_addressinfo", values(address), "contact_info_id = ?",
				new String[]{String.valueOf(address.getContactInfoId())});
	}

	public int getLastAddressId() {
		return lastId("tbl_contact_addressinfo");
	}

	public void deleteByContactId(int contactId) {
		database.delete("tbl_contact_addressinfo", "contact_info_id = ?", new String[]{String.valueOf(contactId)});
	}
}

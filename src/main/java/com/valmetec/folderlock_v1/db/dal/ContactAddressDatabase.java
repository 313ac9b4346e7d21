/*
 * Writes address rows for a contact and removes them by contact. values maps the six columns from
 * a ContactAddress and serves both insert and update. Requires a handle opened through
 * ContactDatabaseBase.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.ContactAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the addresses of tbl_contact_addressinfo (one per contact). Open a handle first.
 */
public class ContactAddressDatabase extends ContactDatabaseBase {

	public ContactAddressDatabase(Context context) {
		super(context);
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
		// Keyed on contact_info_id, not on the address id, so every address row of that contact
		// gets these values.
		database.update("tbl_contact_addressinfo", values(address), "contact_info_id = ?",
				new String[]{String.valueOf(address.getContactInfoId())});
	}

	public int getLastAddressId() {
		// Gives the highest id in the table through the base class's MAX(id) query, which is not
		// necessarily the row this handle inserted last.
		return lastId("tbl_contact_addressinfo");
	}

	public void deleteByContactId(int contactId) {
		// Removes every address of the contact; if there are none, it deletes nothing and raises
		// no error.
		database.delete("tbl_contact_addressinfo", "contact_info_id = ?", new String[]{String.valueOf(contactId)});
	}
}

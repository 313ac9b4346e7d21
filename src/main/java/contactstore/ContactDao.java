/*
 * Reads and updates contact rows through the database field inherited from ContactDatabaseBase.
 * Every method except getCount uses that field, so openWritable or openReadable must run before
 * them. getAllContacts maps each row to a ContactEntry in id order. getContact also reads the
 * photo path into a ContactInfoRow. getCount opens and closes a handle of its own.
 */
package contactstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.dal.ContactDatabaseBase;

import app.wallet2.ContactInfoRow;
import records.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the contact rows of tbl_contact_info (group id and contact file path). Open a
 * handle first.
 */
public class ContactDao extends ContactDatabaseBase {

	public ContactDao(Context context) {
		super(context);
	}

	public void openWritable() {
		open();
	}

	public void openReadable() {
		openRead();
	}

	public List<ContactEntry> getAllContacts() {
		List<ContactEntry> list = new ArrayList<ContactEntry>();
		// The column order of the SELECT fixes the indexes read below: 0 id, 1 group id, 2 name, 3
		// location.
		Cursor cursor = database.rawQuery("SELECT id, contact_group_id, displayName, fl_contact_location FROM tbl_contact_info ORDER BY id", null);
		while (cursor.moveToNext()) {
			ContactEntry contact = new ContactEntry();
			contact.setId(cursor.getInt(0));
			contact.setFolderId(cursor.getInt(1));
			contact.setName(cursor.getString(2));
			contact.setPath(cursor.getString(3));
			list.add(contact);
		}
		cursor.close();
		// Empty when the table has no rows.
		return list;
	}

	public void updateContact(ContactEntry contact) {
		ContentValues values = new ContentValues();
		values.put("contact_group_id", contact.getFolderId());
		values.put("fl_contact_location", contact.getPath());
		// Only the group id and the location change, and the display name stays as stored; an
		// unknown id updates no row.
		database.update("tbl_contact_info", values, "id = ?", new String[]{String.valueOf(contact.getId())});
	}

	public boolean isContactSaved(String location) {
		// The location is bound as a parameter; the result is true when at least one row has
		// exactly this path.
		Cursor cursor = database.rawQuery("SELECT id FROM tbl_contact_info WHERE fl_contact_location = ?", new String[]{location});
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * The contact as the newer contact view reads it: id, group id, display name, photo path
	 * and contact file path (location). Null when no row has this id.
	 */
	public ContactInfoRow getContact(int id) {
		ContactInfoRow contact = null;
		Cursor cursor = database.rawQuery("SELECT id, contact_group_id, displayName, contactPhotoPath, fl_contact_location FROM tbl_contact_info WHERE id = ?",
				new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			contact = new ContactInfoRow();
			contact.setId(cursor.getInt(0));
			contact.setGroupId(cursor.getInt(1));
			contact.setDisplayName(cursor.getString(2));
			contact.setContactPhotoPath(cursor.getString(3));
			contact.setLocation(cursor.getString(4));
		}
		cursor.close();
		return contact;
	}

	/** The number of contacts in a group; reads through its own handle. */
	public int getCount(int groupId) {
		// This local handle comes from helper and shadows the inherited field, so the method works
		// without openReadable and leaves the inherited handle untouched.
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM tbl_contact_info WHERE contact_group_id = ?", new String[]{String.valueOf(groupId)});
		// COUNT(*) returns one row, so a group with two contacts gives 2 and a group with none
		// gives 0.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		// Closes only the handle opened above, not the inherited one.
		database.close();
		return count;
	}
}

package contactstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import records.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the contact rows of tbl_contact_info (group id and contact file path). Open a
 * handle first.
 */
public class ContactDao {
	SQLiteDatabase database;
	DatabaseHelper helper;

	public ContactDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void openWritable() {
		database = helper.getWritableDatabase();
	}

	public void openReadable() {
		database = helper.getReadableDatabase();
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	public List<ContactEntry> getAllContacts() {
		List<ContactEntry> list = new ArrayList<ContactEntry>();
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
		return list;
	}

	public void updateContact(ContactEntry contact) {
		ContentValues values = new ContentValues();
		values.put("contact_group_id", contact.getFolderId());
		values.put("fl_contact_location", contact.getPath());
		database.update("tbl_contact_info", values, "id = ?", new String[]{String.valueOf(contact.getId())});
	}

	public boolean isContactSaved(String location) {
		Cursor cursor = database.rawQuery("SELECT id FROM tbl_contact_info WHERE fl_contact_location = ?", new String[]{location});
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}
}

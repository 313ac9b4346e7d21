/*
 * Lists, loads and updates contact groups through the inherited database handle. Every read goes
 * through one private query helper, which appends a WHERE or ORDER BY clause to a fixed SELECT.
 * Rows map to ContactFolder in the column order id, title, type, location.
 */
package contactstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.db.dal.ContactDatabaseBase;

import app.AppState;
import records.ContactFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_contact_group (the contact groups). Open a handle first.
 */
public class ContactFolderDao extends ContactDatabaseBase {

	public ContactFolderDao(Context context) {
		super(context);
	}

	public void openWritable() {
		open();
	}

	public void openReadable() {
		openRead();
	}

	/**
	 * Sets every group's email to the signed-in account's.
	 */
	public void updateEmail() {
		ContentValues values = new ContentValues();
		values.put("fl_email", AppState.email);
		// A null where-clause updates every row; the value is whatever AppState.email holds at
		// call time.
		database.update("tbl_contact_group", values, null, null);
	}

	public List<ContactFolder> getAllFolders() {
		return query("ORDER BY id", null);
	}

	public ContactFolder getFolderById(int id) {
		List<ContactFolder> list = query("WHERE id = ?", new String[]{String.valueOf(id)});
		// An unknown id yields a new, empty ContactFolder rather than null.
		return list.isEmpty() ? new ContactFolder() : list.get(0);
	}

	public void updateContactFolder(ContactFolder folder) {
		ContentValues values = new ContentValues();
		values.put("group_title", folder.getName());
		values.put("group_type", folder.getType());
		values.put("fl_group_location", folder.getPath());
		database.update("tbl_contact_group", values, "id = ?", new String[]{String.valueOf(folder.getId())});
	}

	private List<ContactFolder> query(String where, String[] args) {
		List<ContactFolder> list = new ArrayList<ContactFolder>();
		// The clause is joined as text, so only the fixed strings of this class go here; values
		// travel in args as bound parameters.
		Cursor cursor = database.rawQuery("SELECT id, group_title, group_type, fl_group_location FROM tbl_contact_group " + where, args);
		while (cursor.moveToNext()) {
			ContactFolder folder = new ContactFolder();
			folder.setId(cursor.getInt(0));
			folder.setName(cursor.getString(1));
			folder.setType(cursor.getString(2));
			folder.setPath(cursor.getString(3));
			list.add(folder);
		}
		cursor.close();
		return list;
	}
}

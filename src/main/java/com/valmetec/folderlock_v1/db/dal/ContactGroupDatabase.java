/*
 * Stores and reads contact groups; the object's name, label and path map to group_title,
 * group_type and fl_group_location in both directions. Lookups by id fall back to an empty
 * ContactGroup, and query builds every list with the same four-column order. Open a handle through
 * ContactDatabaseBase first.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmetec.folderlock_v1.entities.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the contact groups of tbl_contact_group: title, type (label) and folder path. Open a handle first.
 */
public class ContactGroupDatabase extends ContactDatabaseBase {

	public ContactGroupDatabase(Context context) {
		super(context);
	}

	public void insert(ContactGroup group) {
		// No id is written, so the table assigns it.
		ContentValues values = new ContentValues();
		values.put("group_title", group.getName());
		values.put("group_type", group.getLabel());
		values.put("fl_group_location", group.getPath());
		database.insert("tbl_contact_group", null, values);
	}

	public ArrayList<ContactGroup> getAllGroups() {
		return query("ORDER BY id", null);
	}

	/**
	 * Returns an empty group (id 0) when no row matches.
	 */
	public ContactGroup getGroup(int groupId) {
		List<ContactGroup> list = query("WHERE id = ?", new String[]{String.valueOf(groupId)});
		return list.isEmpty() ? new ContactGroup() : list.get(0);
	}

	public ContactGroup getContactGroup(int groupId) {
		// Returns the same result as getGroup.
		return getGroup(groupId);
	}

	private ArrayList<ContactGroup> query(String where, String[] args) {
		ArrayList<ContactGroup> list = new ArrayList<ContactGroup>();
		// This column order fixes the indexes read below. where holds the whole clause, including
		// WHERE or ORDER BY, and args must match its placeholders.
		Cursor cursor = database.rawQuery("SELECT id, group_title, group_type, fl_group_location FROM tbl_contact_group " + where, args);
		while (cursor.moveToNext()) {
			ContactGroup group = new ContactGroup();
			group.setId(cursor.getInt(0));
			group.setName(cursor.getString(1));
			group.setLabel(cursor.getString(2));
			group.setPath(cursor.getString(3));
			list.add(group);
		}
		cursor.close();
		return list;
	}
}

/*
 * Reads and writes contact email rows in tbl_contact_email, where one contact_info_id can own
 * several emails. OpenRead or OpenWrite must be called first to fill the database field.
 * UpdateContactEmail and DeleteContactEmail close the database afterwards, so later calls need a
 * fresh Open. Readers map columns by position, expecting id, contact_info_id, email_address_type,
 * email_address. GetContactEmail looks up a single row by id, and the list getters select by
 * contact_info_id.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.wallets.ContactEmailEnt;

import java.util.ArrayList;
import java.util.List;

public class ContactEmailDAL {
	// Database fields
	SQLiteDatabase database;
	DatabaseHelper helper;


	public ContactEmailDAL(Context context)
	{
		helper = new DatabaseHelper(context);
	}

	public void OpenRead() throws SQLException
	{

		database = helper.getReadableDatabase();
	}

	public  void OpenWrite() throws SQLException
	{

		database = helper.getWritableDatabase();
	}

	public void close()
	{
		// Throws NullPointerException if no Open method ran first, since database is still null.
		database.close();
	}

	/**
	 * Inserts one row without supplying id and leaves the database open for further calls.
	 */
	public void AddContactEmail(ContactEmailEnt Ent)
	{
		ContentValues values = new ContentValues();

		values.put("contact_info_id", Ent.getcontact_info_id());
		values.put("email_address_type", Ent.getemail_address_type());
		values.put("email_address", Ent.getemail_address());
		database.insert("tbl_contact_email",null,values);
	}

	/**
	 * Each entity becomes its own insert, in list order; an empty list inserts nothing, and the
	 * database stays open.
	 */
	public void AddContactEmails(List<ContactEmailEnt> Ents)
	{
		ContentValues values;
		for(ContactEmailEnt ent : Ents) {
			values = new ContentValues();
			values.put("contact_info_id", ent.getcontact_info_id());
			values.put("email_address_type", ent.getemail_address_type());
			values.put("email_address", ent.getemail_address());
			database.insert("tbl_contact_email", null, values);
		}
	}

	/**
	 * Each row is matched by its own id, and only type and address change; contact_info_id keeps
	 * its stored value. An empty list updates nothing but still closes the database.
	 */
	public void UpdateContactEmail(List<ContactEmailEnt> ents)
	{
		ContentValues values;
		for (ContactEmailEnt ent: ents) {
			values = new ContentValues();
			values.put("email_address_type", ent.getemail_address_type());
			values.put("email_address", ent.getemail_address());
			database.update("tbl_contact_email", values, "id" + " = ?", new String[]{String.valueOf(ent.getId())});
		}
		// The close comes after the loop, so every update runs on the same open connection; a
		// later call needs OpenWrite again.
		close();
	}


	/**
	 * Matching on contact_info_id removes every email of that contact, not a single email.
	 */
	public void DeleteContactEmail(int contactInfoId)
	{
		database.delete("tbl_contact_email", "contact_info_id" +  " = ?", new String[] {String.valueOf(contactInfoId)});
		close();

	}

	public ContactEmailEnt GetContactEmail(int ContcatInfoId)
	{
		ContactEmailEnt ent =new ContactEmailEnt();

		// The parameter is compared with the row id; no match returns an empty entity, and several
		// matches leave the last row read.
		String selectQuery = "SELECT * FROM " + "tbl_contact_email" +" where id ="+ ContcatInfoId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			ent.setId(cursor.getInt(0));
			ent.setcontact_info_id(cursor.getInt(1));
			ent.setemail_address_type(cursor.getString(2));
			ent.setemail_address(cursor.getString(3));
		}
		cursor.close();
		return ent;
	}

	public List<ContactEmailEnt> GetContactEmailFromContactId(int ContcatInfoId)
	{
		List<ContactEmailEnt> ents = new ArrayList<>();

		String selectQuery = "SELECT * FROM " + "tbl_contact_email" +" where contact_info_id ="+ ContcatInfoId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			// A new entity per row keeps each email a separate list element; for example, two rows
			// for contact 5 give a list of two.
			ContactEmailEnt ent = new ContactEmailEnt();
			ent.setId(cursor.getInt(0));
			ent.setcontact_info_id(cursor.getInt(1));
			ent.setemail_address_type(cursor.getString(2));
			ent.setemail_address(cursor.getString(3));
			ents.add(ent);
		}
		cursor.close();
		return ents;
	}

	public List<ContactEmailEnt> GetAllContactEmails()
	{
		List<ContactEmailEnt> contactEmailList = new ArrayList<ContactEmailEnt>();
		String selectQuery = "SELECT * FROM " + "tbl_contact_email" +" ORDER BY id";
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			ContactEmailEnt contactEmailEnt = new ContactEmailEnt();
			contactEmailEnt.setId(cursor.getInt(0));
			contactEmailEnt.setcontact_info_id(cursor.getInt(1));
			contactEmailEnt.setemail_address_type(cursor.getString(2));
			contactEmailEnt.setemail_address(cursor.getString(3));
			// Adding email to list
			contactEmailList.add(contactEmailEnt);
		}
		cursor.close();
		return contactEmailList;
	}

	/**
	 * Runs the same query and mapping as GetContactEmailFromContactId but returns the concrete
	 * ArrayList type.
	 */
	public ArrayList<ContactEmailEnt> GetContactEmailFromContactid(int contactid) {
		ArrayList<ContactEmailEnt> array = new ArrayList<ContactEmailEnt>();

		String selectQuery = "SELECT * FROM " + "tbl_contact_email" +" where contact_info_id ="+ contactid;
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			ContactEmailEnt ent = new ContactEmailEnt();

			ent.setId(cursor.getInt(0));
			ent.setcontact_info_id(cursor.getInt(1));
			ent.setemail_address_type(cursor.getString(2));
			ent.setemail_address(cursor.getString(3));
			array.add(ent);
		}
		cursor.close();
		return array;
	}

	public int GetLastContactEmailId()
	{
		int lastId= 0;
		// On an empty table MAX(id) is NULL, no row matches, and the method returns 0.
		String selectQuery = "SELECT Id FROM " + "tbl_contact_email" + " WHERE id = (SELECT MAX(id) " + " FROM " + "tbl_contact_email" + ")";

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext())
		{
			lastId = cursor.getInt(0);
		}

		cursor.close();
		return lastId;
	}

	
}

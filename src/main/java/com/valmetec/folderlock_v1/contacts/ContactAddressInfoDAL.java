/*
 * Reads and writes rows of tbl_contact_addressinfo through an SQLiteDatabase obtained from a
 * DatabaseHelper and kept in the database field. A caller must call OpenRead or OpenWrite before
 * any data method, because those methods use that field directly. UpdateContactAddressInfo and
 * DeleteContactAddressInfo close the database when they finish, so the caller must open it again
 * before the next call. The add and query methods leave it open until close() is called. Every
 * reader maps cursor columns by position, so the table's columns must be ordered id,
 * contact_info_id, street, townCity, country, postCode, countryRegion, addressType.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.wallets.ContactAddressInfoEnt;

import java.util.ArrayList;
import java.util.List;

public class ContactAddressInfoDAL {
	// Database fields
	SQLiteDatabase database;
	DatabaseHelper helper;


	/**
	 * Only creates the helper; no database is opened until OpenRead or OpenWrite runs.
	 */
	public ContactAddressInfoDAL(Context context)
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
		// Throws NullPointerException if neither Open method was called first, because database is
		// still null.
		database.close();
	}

	/**
	 * Inserts one row without supplying id, discards the insert result and leaves the database
	 * open.
	 */
	public void AddContactAddressInfo(ContactAddressInfoEnt Ent)
	{
		ContentValues values = new ContentValues();

		values.put("contact_info_id", Ent.getcontact_info_id());
		values.put("street", Ent.getstreet());
		values.put("townCity" , Ent.gettownCity());
		values.put("country", Ent.getcountry());
		values.put("postCode", Ent.getpostCode());
		values.put("countryRegion", Ent.getcountryRegion());
		values.put("addressType", Ent.getaddressType());
		database.insert("tbl_contact_addressinfo",null,values);
	}

	public void UpdateContactAddressInfo(ContactAddressInfoEnt ent)
	{
		ContentValues values = new ContentValues();
		values.put("contact_info_id", ent.getcontact_info_id());
		values.put("street", ent.getstreet());
		values.put("townCity", ent.gettownCity());
		values.put("country", ent.getcountry());
		values.put("postCode", ent.getpostCode());
		values.put("countryRegion", ent.getcountryRegion());
		values.put("addressType", ent.getaddressType());
		// Matches the contact_info_id column against the contact_info_id value, so the row updated
		// is the address belonging to that contact.
		database.update("tbl_contact_addressinfo",values,  "contact_info_id" + " = ?", new String[] {String.valueOf(ent.getcontact_info_id())});
		// The database is closed here, so OpenWrite must be called again before the next write.
		close();
	}

	public void DeleteContactAddressInfo(int id)
	{

		// Matches the row's own id, not contact_info_id, so only that single address row is
		// removed.
		database.delete("tbl_contact_addressinfo", "id" +  " = ?", new String[] {String.valueOf(id)});
		close();

	}

	public ContactAddressInfoEnt GetContactAddressInfo(int ContcatInfoId)
	{
		ContactAddressInfoEnt ent =new ContactAddressInfoEnt();

		// The parameter is compared with the row id despite its name;
		// GetContactAddressInfoFromContactId does the lookup by contact.
		String selectQuery = "SELECT * FROM " + "tbl_contact_addressinfo" +" where id ="+ ContcatInfoId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		// With no matching row the fresh entity comes back with nothing set; with several rows
		// each one overwrites the same entity, so the last row read wins.
		while (cursor.moveToNext())
		{
			ent.setId(cursor.getInt(0));
			ent.setcontact_info_id(cursor.getInt(1));
			ent.setstreet(cursor.getString(2));
			ent.settownCity(cursor.getString(3));
			ent.setcountry(cursor.getString(4));
			ent.setpostCode(cursor.getString(5));
			ent.setcountryRegion(cursor.getString(6));
			ent.setaddressType(cursor.getString(7));
		}
		cursor.close();
		return ent;
	}

	public ContactAddressInfoEnt GetContactAddressInfoFromContactId(int ContcatInfoId)
	{
		ContactAddressInfoEnt ent =new ContactAddressInfoEnt();

		String selectQuery = "SELECT * FROM " + "tbl_contact_addressinfo" +" where contact_info_id ="+ ContcatInfoId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		// A contact with two address rows yields only the second row the cursor returns, because
		// both rows are written into one entity.
		while (cursor.moveToNext())
		{
			ent.setId(cursor.getInt(0));
			ent.setcontact_info_id(cursor.getInt(1));
			ent.setstreet(cursor.getString(2));
			ent.settownCity(cursor.getString(3));
			ent.setcountry(cursor.getString(4));
			ent.setpostCode(cursor.getString(5));
			ent.setcountryRegion(cursor.getString(6));
			ent.setaddressType(cursor.getString(7));
		}
		cursor.close();
		return ent;
	}

	public List<ContactAddressInfoEnt> GetAllContactsAddressInfo()
	{
		List<ContactAddressInfoEnt> ContactsAddressList = new ArrayList<ContactAddressInfoEnt>();
		// Rows come back in id order; an empty table gives an empty list, not null.
		String selectQuery = "SELECT * FROM " + "tbl_contact_addressinfo" +" ORDER BY id";
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			ContactAddressInfoEnt ContactAddressEnt = new ContactAddressInfoEnt();
			ContactAddressEnt.setId(cursor.getInt(0));
			ContactAddressEnt.setcontact_info_id(cursor.getInt(1));
			ContactAddressEnt.setstreet(cursor.getString(2));
			ContactAddressEnt.settownCity(cursor.getString(3));
			ContactAddressEnt.setcountry(cursor.getString(4));
			ContactAddressEnt.setpostCode(cursor.getString(5));
			ContactAddressEnt.setcountryRegion(cursor.getString(6));
			ContactAddressEnt.setaddressType(cursor.getString(7));
			// Adding address to list
			ContactsAddressList.add(ContactAddressEnt);
		}
		cursor.close();
		return ContactsAddressList;
	}

	public int GetLastContactAddressId()
	{
		int lastId= 0;
		// The subquery finds MAX(id) and the outer query returns that id. On an empty table MAX is
		// NULL, no row matches, and lastId stays 0.
		String selectQuery = "SELECT Id FROM " + "tbl_contact_addressinfo" + " WHERE id = (SELECT MAX(id) " + " FROM " + "tbl_contact_addressinfo" + ")";

		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext())
		{
			lastId = cursor.getInt(0);
		}

		cursor.close();
		return lastId;
	}

	
}

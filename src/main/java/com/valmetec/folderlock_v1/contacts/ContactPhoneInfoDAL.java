/*
 * Stores and reads phone numbers in tbl_contact_phone_info as ContactPhoneInfoEnt objects, each
 * row tied to a contact through contact_info_id. The caller opens the connection with OpenRead or
 * OpenWrite first. The insert overloads leave it open, while the update and delete methods close
 * it when done. Reads return rows by row id, by contact, or for the whole table.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.wallets.ContactPhoneInfoEnt;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneInfoDAL
{
    DatabaseHelper helper;
    /**
     * Null until OpenRead or OpenWrite. Unlike the other two DAL classes, no Context is kept,
     * since nothing here opens another DAL.
     */
    SQLiteDatabase database;
    public ContactPhoneInfoDAL(Context context)
    {
        helper = new DatabaseHelper(context);
    }
    public void OpenRead() throws SQLException
    {
        database = helper.getReadableDatabase();
    }
    public void OpenWrite() throws SQLException
    {
        database = helper.getWritableDatabase();
    }

    public void AddContactPhoneInfo(ContactPhoneInfoEnt objentity) {
        ContentValues values = new ContentValues();
        values.put("contact_info_id", objentity.getcontact_info_id());
        values.put("phone_type", objentity.getphone_type());
        values.put("phone_no", objentity.getphone_no());
        database.insert("tbl_contact_phone_info", null, values);
    }

    /**
     * Inserts one row per list entry on the current connection and leaves it open; an empty list
     * inserts nothing. No transaction is started here, so each insert stands on its own.
     */
    public void AddContactPhoneInfo(List<ContactPhoneInfoEnt> lstObjentity)
    {
        for (ContactPhoneInfoEnt objphoneInfo : lstObjentity)
        {
            ContentValues values = new ContentValues();
            values.put("contact_info_id", objphoneInfo.getcontact_info_id());
            values.put("phone_type", objphoneInfo.getphone_type());
            values.put("phone_no", objphoneInfo.getphone_no());
            database.insert("tbl_contact_phone_info", null, values);
        }

    }

    public ContactPhoneInfoEnt GetContactPhoneInfo(int phoneInfoId)
    {
        ContactPhoneInfoEnt objentity = new ContactPhoneInfoEnt();
        String SelectQuery = "SELECT * FROM tbl_contact_phone_info" +
                " where id =" + phoneInfoId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            // Columns by position: 0 id, 1 contact_info_id, 2 phone_type, 3 phone_no. An unknown
            // phoneInfoId returns an entity with default values.
            objentity.setId(crs.getInt(0));
            objentity.setcontact_info_id(crs.getInt(1));
            objentity.setphone_type(crs.getString(2));
            objentity.setphone_no(crs.getString(3));
        }
        crs.close();
        return objentity;
    }

    /**
     * Returns a List; GetContactPhoneInfoFromContactid below runs the same query and returns an
     * ArrayList instead. A contact with no phones gives an empty list.
     */
    public List<ContactPhoneInfoEnt> GetContactPhoneInfoFromContactId(int contactInfoId)
    {
        List<ContactPhoneInfoEnt> lst = new ArrayList<ContactPhoneInfoEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_phone_info" +
                " where contact_info_id =" + contactInfoId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactPhoneInfoEnt objentity = new ContactPhoneInfoEnt();
            objentity.setId(crs.getInt(0));
            objentity.setcontact_info_id(crs.getInt(1));
            objentity.setphone_type(crs.getString(2));
            objentity.setphone_no(crs.getString(3));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    public List<ContactPhoneInfoEnt> GetAllContactsPhoneInfo()
    {
        List<ContactPhoneInfoEnt> lst = new ArrayList<ContactPhoneInfoEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_phone_info ORDER BY id";
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactPhoneInfoEnt objentity = new ContactPhoneInfoEnt();
            objentity.setId(crs.getInt(0));
            objentity.setcontact_info_id(crs.getInt(1));
            objentity.setphone_type(crs.getString(2));
            objentity.setphone_no(crs.getString(3));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    /**
     * Updates the type and number of each entry by its row id. contact_info_id is not rewritten,
     * so entries stay with their contact. Closes once after the loop, so the caller must reopen
     * before further use.
     */
    public void UpdateContactPhoneInfo(List<ContactPhoneInfoEnt> lstcntphnInfo)
    {
       for(ContactPhoneInfoEnt objectEnt : lstcntphnInfo)
       {
            final ContentValues values = new ContentValues();
            values.put("phone_type", objectEnt.getphone_type());
            values.put("phone_no", objectEnt.getphone_no());
            database.update("tbl_contact_phone_info", values, "id = ?",new String[] { String.valueOf(objectEnt.getId())});
       }
        close();
    }

    public void DeleteContactPhoneInfo(int contactinfoId)
    {
        // Matches on contact_info_id, not on the row id, so one call removes every phone of that
        // contact.
        database.delete("tbl_contact_phone_info", "contact_info_id = ?",new String[] { String.valueOf(contactinfoId)});
        close();
    }
    public int GetLastPhoneInfoId()
    {
        // The largest phone row id, or 0 when the table is empty.
        String SelectQuery =  "SELECT id FROM tbl_contact_phone_info" +
                " WHERE id" +
                " = (SELECT MAX(id)  FROM tbl_contact_phone_info)";

        Cursor cursor = database.rawQuery(SelectQuery, null);

        int phoneInfoId = 0;

        while(cursor.moveToNext())
        {
            phoneInfoId = cursor.getInt(0);
        }

        cursor.close();
        return phoneInfoId;
    }

    public ArrayList<ContactPhoneInfoEnt> GetContactPhoneInfoFromContactid(int contactInfoId)
    {
        ArrayList<ContactPhoneInfoEnt> lst = new ArrayList<ContactPhoneInfoEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_phone_info" +
                " where contact_info_id =" + contactInfoId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactPhoneInfoEnt objentity = new ContactPhoneInfoEnt();
            objentity.setId(crs.getInt(0));
            objentity.setcontact_info_id(crs.getInt(1));
            objentity.setphone_type(crs.getString(2));
            objentity.setphone_no(crs.getString(3));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    public void close()
    {
        database.close();
    }

}

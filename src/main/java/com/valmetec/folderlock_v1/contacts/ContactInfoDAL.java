/*
 * Maps rows of tbl_contact_info to ContactInfoEnt objects over a SQLiteDatabase taken from
 * DatabaseHelper, and writes each contact's group id and file location. Most methods need OpenRead
 * or OpenWrite first, and the writers close the connection when done.
 * GetAllContactsInfoWithOldLocation, GetTotalCount and GetContactGroupCount open and close the
 * connection on their own. UpdateFolderLocation runs from ContactGroupDAL.UpdateCotactGroup on a
 * writable connection and rewrites each member's stored path under a new folder. Name fields are
 * only read here; inserts and updates write just contact_group_id and fl_contact_location.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.ContactInfoEnt;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoDAL
{
    DatabaseHelper helper;
    /**
     * Null until OpenRead or OpenWrite; close() closes whichever connection it currently holds.
     */
    SQLiteDatabase database;
    Context con;
    public ContactInfoDAL(Context context)
    {
        helper = new DatabaseHelper(context);
        con = context;
    }
    public void OpenRead() throws SQLException
    {
        database = helper.getReadableDatabase();
    }
    public void OpenWrite() throws SQLException
    {
        database = helper.getWritableDatabase();
    }

    /**
     * Writes only the group id and file location. Under SQLite insert rules every other column
     * gets its column default, and the connection stays open.
     */
    public void AddContactInfo(ContactInfoEnt objentity) {
        ContentValues values = new ContentValues();
        values.put("contact_group_id", objentity.getcontact_group_id());
        values.put("fl_contact_location", objentity.getFLContactLocation());
        database.insert("tbl_contact_info", null, values);
    }

    public ContactInfoEnt GetContactInfo(int contactId)
    {
        // Fills only id, group id and location (column 20). An unknown contactId returns an entity
        // with default values.
        ContactInfoEnt objentity = new ContactInfoEnt();
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " where id =" + contactId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            objentity.setId(crs.getInt(0));
            objentity.setcontact_group_id(crs.getInt(1));
            objentity.setFLContactLocation(crs.getString(20));
        }
        crs.close();
        return objentity;
    }

    public List<ContactInfoEnt> GetAllContactsInfo()
    {
        List<ContactInfoEnt> lst = new ArrayList<ContactInfoEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_info ORDER BY id";
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactInfoEnt objentity = new ContactInfoEnt();
            // Positional mapping from SELECT *: 0 id, 1 group id, 2 to 18 the name, company, date,
            // notes and photo fields in the order set here, and 20 file location. Column 19 is
            // skipped.
            objentity.setId(crs.getInt(0));
            objentity.setcontact_group_id(crs.getInt(1));
            objentity.setfirstName(crs.getString(2));
            objentity.setlastName(crs.getString(3));
            objentity.setcompany(crs.getString(4));
            objentity.setmiddleName(crs.getString(5));
            objentity.setnickName(crs.getString(6));
            objentity.settitle(crs.getString(7));
            objentity.setsuffix(crs.getString(8));
            objentity.setwebSite(crs.getString(9));
            objentity.setbirthDay(crs.getString(10));
            objentity.setnotes(crs.getString(11));
            objentity.setanniversary(crs.getString(12));
            objentity.setsignificantOther(crs.getString(13));
            objentity.setchildern(crs.getString(14));
            objentity.setofficeLocation(crs.getString(15));
            objentity.setjobTitle(crs.getString(16));
            objentity.setdisplayName(crs.getString(17));
            objentity.setcontactPhotoPath(crs.getString(18));
            objentity.setFLContactLocation(crs.getString(20));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    public List<ContactInfoEnt> GetAllContactsInfoWithOldLocation()
    {
        // Opens and closes its own read connection, so it can be called while the object is
        // closed.
        OpenRead();
        List<ContactInfoEnt> lst = new ArrayList<ContactInfoEnt>();
        // Matches any location that contains HiddenFileNames.OLDCONTACTS anywhere, because the
        // value sits between two % wildcards.
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " Where fl_contact_location LIKE '%" + HiddenFileNames.OLDCONTACTS +"%' " +
                " ORDER BY id";
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactInfoEnt objentity = new ContactInfoEnt();
            objentity.setId(crs.getInt(0));
            objentity.setcontact_group_id(crs.getInt(1));
            objentity.setfirstName(crs.getString(2));
            objentity.setlastName(crs.getString(3));
            objentity.setcompany(crs.getString(4));
            objentity.setmiddleName(crs.getString(5));
            objentity.setnickName(crs.getString(6));
            objentity.settitle(crs.getString(7));
            objentity.setsuffix(crs.getString(8));
            objentity.setwebSite(crs.getString(9));
            objentity.setbirthDay(crs.getString(10));
            objentity.setnotes(crs.getString(11));
            objentity.setanniversary(crs.getString(12));
            objentity.setsignificantOther(crs.getString(13));
            objentity.setchildern(crs.getString(14));
            objentity.setofficeLocation(crs.getString(15));
            objentity.setjobTitle(crs.getString(16));
            objentity.setdisplayName(crs.getString(17));
            objentity.setcontactPhotoPath(crs.getString(18));
            objentity.setFLContactLocation(crs.getString(20));
            lst.add(objentity);
        }
        crs.close();

        close();

        return lst;
    }

    public void UpdateContactInfo(ContactInfoEnt objentity)
    {
        final ContentValues values = new ContentValues();
        values.put("contact_group_id", objentity.getcontact_group_id());
        values.put("fl_contact_location", objentity.getFLContactLocation());
        // Writes only group id and location, keyed by the entity's id, then closes the connection.
        database.update("tbl_contact_info", values, "id = ?",new String[] { String.valueOf(objentity.getId())});
        close();
    }

    public void UpdatefileLocation(int contactId,String Location)
    {
        final ContentValues values = new ContentValues();
        values.put("fl_contact_location", Location);
        // Location-only form of the update above, keyed by contactId; it also closes the
        // connection.
        database.update("tbl_contact_info", values, "id = ?",new String[] { String.valueOf(contactId)});
        close();
    }

    public void DeleteContactInfo(int contactId)
    {
        // Removes only this contact row and closes. Phone rows for the contact are in
        // tbl_contact_phone_info and are deleted through ContactPhoneInfoDAL.
        database.delete("tbl_contact_info", "id = ?",new String[] { String.valueOf(contactId)});
        close();
    }

    public int GetLastContactId()
    {
        // Returns the largest id, or 0 on an empty table. "Id" and "id" name the same column
        // because SQLite column names ignore case.
        String SelectQuery =  "SELECT Id FROM tbl_contact_info" +
                " WHERE id" +
                " = (SELECT MAX(id)  FROM tbl_contact_info)";

        Cursor cursor = database.rawQuery(SelectQuery, null);

        int contactId = 0;

        while(cursor.moveToNext())
        {
            contactId = cursor.getInt(0);
        }

        cursor.close();
        return contactId;
    }

    public int GetTotalCount()
    {
        // Opens and closes its own connection. It counts by stepping through every row instead of
        // using COUNT(*), so its cost grows with the table.
        OpenRead();
        int Count = 0;

        Cursor cursor = database.rawQuery("SELECT * FROM tbl_contact_info", null);

        while(cursor.moveToNext())
        {
            Count = Count +1;
        }

        cursor.close();
        close();
        return Count;
    }

    public ArrayList<ContactInfoEnt> GetContactsInfo(int contactGroupId)
    {
        // Fills only id, group id and location. UpdateFolderLocation calls it on the connection
        // that is already open.
        ArrayList<ContactInfoEnt> lst = new ArrayList<ContactInfoEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " where contact_group_id =" + contactGroupId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactInfoEnt objentity = new ContactInfoEnt();
            objentity.setId(crs.getInt(0));
            objentity.setcontact_group_id(crs.getInt(1));
            objentity.setFLContactLocation(crs.getString(20));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    public int GetContactGroupCount(int contactGroupId)
    {
        OpenRead();
        int count = 0;
        // COUNT(*) always returns exactly one row, so the loop runs once, and a group with no
        // contacts gives 0.
        String SelectQuery = "SELECT COUNT(*) FROM tbl_contact_info" +
                " where contact_group_id =" + contactGroupId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            count = crs.getInt(0);
        }
        crs.close();
        close();
        return count;
    }

    // Moves every contact file of the group into the group's new folder
    public void UpdateFolderLocation(int contactGroupId, String contactGroupTitle,String UpdatedLocation)
    {
        // Reads the group's members on the connection the caller opened, then rewrites each stored
        // path. Only database rows change in this method; no file on disk is moved.
        List<ContactInfoEnt> lst = GetContactsInfo(contactGroupId);

        for (ContactInfoEnt objctcinfo :lst)
        {
            final ContentValues values = new ContentValues();
            String contsctFileName = Utilities.FileName(objctcinfo.getFLContactLocation());
            // The new path is the updated folder, a slash, and whatever Utilities.FileName returns
            // for the old path; e.g. folder "/a/Work" and name "x.vcf" give "/a/Work/x.vcf".
            String fileLocation = UpdatedLocation +"/" + contsctFileName;
            values.put("fl_contact_location", fileLocation);
            database.update("tbl_contact_info", values, "id = ?",new String[] { String.valueOf(objctcinfo.getId())});
        }


        // Closes once after the loop, not after each row.
        close();
    }

    public boolean IsDisplayNameExist(String displayName)
    {
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " where displayName = ?";
        Cursor crs = database.rawQuery(SelectQuery,new String[] { String.valueOf(displayName) });
        // True when at least one row has this displayName; only the first row is checked.
        boolean isDisplayNameExist = crs.moveToNext();
        crs.close();
        return isDisplayNameExist;
    }

    public boolean IsDisplayNameExistOnUpdate(String displayName, int contactId)
    {
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " where displayName = ? AND Id !=" + contactId ;
        Cursor crs = database.rawQuery(SelectQuery,new String[] { String.valueOf(displayName) });
        boolean isDisplayNameExist = crs.moveToNext();
        crs.close();
        return isDisplayNameExist;
    }

    public boolean IsFileAlreadyExist(String contactLocation)
    {
        String SelectQuery = "SELECT * FROM tbl_contact_info" +
                " where fl_contact_location = ?";
        // Exact match on the full stored path; true if any row has it.
        Cursor crs = database.rawQuery(SelectQuery,new String[] { String.valueOf(contactLocation) });
        boolean isFileExist = false;
        while(crs.moveToNext())
        {
            isFileExist = true;
        }
        crs.close();
        return  isFileExist;
    }

    public void close()
    {
        database.close();
    }

}

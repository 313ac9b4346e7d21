/*
 * Reads and writes rows of tbl_contact_group through a SQLiteDatabase taken from DatabaseHelper,
 * mapping each row to a ContactGroupEnt. A caller opens the connection with OpenRead or OpenWrite,
 * calls one or more methods, and then either closes the connection itself or relies on the update,
 * delete and location methods, which close it. GetCotactGroupsWithOldLocation opens and closes on
 * its own. UpdateCotactGroup also drives ContactInfoDAL, so each contact stored under the group
 * gets its path rebuilt from the group's new location.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.wallets.ContactGroupEnt;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupDAL
{
    DatabaseHelper helper;
    /**
     * Null until OpenRead or OpenWrite runs. Every method except GetCotactGroupsWithOldLocation
     * uses it as it stands, so one of those two must be called first.
     */
    SQLiteDatabase database;
    /**
     * Kept so UpdateCotactGroup can build a ContactInfoDAL on the same context.
     */
    Context con;
    public ContactGroupDAL(Context context)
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
     * Leaves the connection open, so GetLastGroupId can follow on the same connection to read the
     * new row's id.
     */
    public void AddCotactGroup(ContactGroupEnt objentity) {
        ContentValues values = new ContentValues();
        values.put("group_title", objentity.getgroup_title());
        values.put("group_type", objentity.getgroup_type());
        values.put("fl_group_location", objentity.getGroupLocation());
        database.insert("tbl_contact_group", null, values);
    }
    public List<ContactGroupEnt> GetCotactGroups()
    {
        List<ContactGroupEnt> lst = new ArrayList<ContactGroupEnt>();
        String SelectQuery = "SELECT * FROM tbl_contact_group ORDER BY id";
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactGroupEnt objentity = new ContactGroupEnt();
            // Columns are read by position from SELECT *: 0 id, 1 title, 2 type and 5 location.
            // Columns 3 and 4 are not read, so this mapping depends on the table's column order.
            objentity.setId(crs.getInt(0));
            objentity.setgroup_title(crs.getString(1));
            objentity.setgroup_type(crs.getString(2));
            objentity.setGroupLocation(crs.getString(5));
            lst.add(objentity);
        }
        crs.close();
        return lst;
    }

    public List<ContactGroupEnt> GetCotactGroupsWithOldLocation()
    {
        // Opens its own read connection and closes it before returning, so it needs no earlier
        // Open call and leaves the database closed.
        OpenRead();
        List<ContactGroupEnt> lst = new ArrayList<ContactGroupEnt>();
        // HiddenFileNames.OLDCONTACTS sits between two % wildcards, so any row whose location
        // contains it anywhere matches.
        String SelectQuery = "SELECT * FROM tbl_contact_group" +
                " Where fl_group_location LIKE '%" + HiddenFileNames.OLDCONTACTS +"%'" +
                " ORDER BY id";
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            ContactGroupEnt objentity = new ContactGroupEnt();
            objentity.setId(crs.getInt(0));
            objentity.setgroup_title(crs.getString(1));
            objentity.setgroup_type(crs.getString(2));
            objentity.setGroupLocation(crs.getString(5));
            lst.add(objentity);
        }
        crs.close();

        close();

        return lst;
    }

    public ContactGroupEnt GetCotactGroup(int groupId)
    {
        // If no row has this groupId, the entity comes back with its default field values; if
        // several rows matched, the last one read would win.
        ContactGroupEnt objentity = new ContactGroupEnt();
        String SelectQuery = "SELECT * FROM tbl_contact_group" +
                " where id =" + groupId;
        Cursor crs = database.rawQuery(SelectQuery,null);
        while(crs.moveToNext())
        {
            objentity.setId(crs.getInt(0));
            objentity.setgroup_title(crs.getString(1));
            objentity.setgroup_type(crs.getString(2));
            objentity.setGroupLocation(crs.getString(5));
        }
        crs.close();
        return objentity;
    }

    public void UpdateCotactGroup(ContactGroupEnt objentity)
    {
        final ContentValues values = new ContentValues();
        values.put("group_title", objentity.getgroup_title());
        values.put("group_type", objentity.getgroup_type());
        values.put("fl_group_location", objentity.getGroupLocation());
        // Only the row whose id equals the entity's id changes; an id with no row updates nothing.
        database.update("tbl_contact_group", values, "id = ?",new String[] { String.valueOf(objentity.getId())});
        // The group connection is closed before ContactInfoDAL opens its own writable one. After
        // this, this object needs OpenWrite again before any further use.
        close();
        ContactInfoDAL objcidal = new ContactInfoDAL(con);
        objcidal.OpenWrite();
        // Passes the new location so each contact of this group gets fl_contact_location rebuilt
        // as that folder plus its file name.
        objcidal.UpdateFolderLocation(objentity.getId(), objentity.getgroup_title(), objentity.getGroupLocation());
        objcidal.close();

    }

    public void DeleteCotactGroup(ContactGroupEnt objentity)
    {
        // Deletes only the group row; rows in tbl_contact_info that carry this group id are not
        // touched here.
        database.delete("tbl_contact_group", "id = ?",new String[] { String.valueOf(objentity.getId())});
        close();
    }

    public int IfGroupNameExistReturnId(String grptitle)
    {
        String SelectQuery = "SELECT * FROM tbl_contact_group" +
                " where group_title = ?";
        Cursor crs = database.rawQuery(SelectQuery,new String[] { String.valueOf(grptitle) });
        // Stays 0 when no row has this title; with duplicate titles the last row's id is returned.
        int groupId = 0;
        while(crs.moveToNext())
        {
            groupId = crs.getInt(0);
        }
        crs.close();
        return groupId;
    }

    public boolean IsGroupTitleExist(String grptitle)
    {
        String SelectQuery = "SELECT * FROM tbl_contact_group" +
                " where group_title = ?";
        Cursor crs = database.rawQuery(SelectQuery,new String[] { String.valueOf(grptitle) });
        // Becomes true once at least one row matches; the loop only drains the remaining rows.
        boolean isGroupTitleExist = false;
        while(crs.moveToNext())
        {
            isGroupTitleExist =true;
        }
        crs.close();
        return isGroupTitleExist;
    }

    public int GetLastGroupId()
    {
        // Picks the row holding the largest id, e.g. ids 1, 4 and 7 give 7. An empty table yields
        // no row, and the method returns 0.
        String SelectQuery =  "SELECT id FROM tbl_contact_group" +
                " WHERE id" +
                " = (SELECT MAX(id)  FROM tbl_contact_group)";

        Cursor cursor = database.rawQuery(SelectQuery, null);

        int groupId = 0;

        while(cursor.moveToNext())
        {
            groupId = cursor.getInt(0);
        }

        cursor.close();
        return groupId;

    }

    public void UpdateGroupLocation(int groupId, String docFolderPath)
    {
        final ContentValues values = new ContentValues();
        values.put("fl_group_location", docFolderPath);
        database.update("tbl_contact_group", values, "id = ?",new String[] { String.valueOf(groupId)});
        // Closes after the update, so the object must be reopened before reuse.
        close();
    }


    public void close()
    {
        database.close();
    }

}

/*
 * Stores and reads tbl_GarviBex rows that record a file's name, its current location and its
 * original location, kept apart by the IsFakeAccount flag. Callers open a connection with open(),
 * openReadable() or openWritable(), then call insertVoiceMemo, getAllVoiceMemos or isLocationSaved
 * on the shared database field, and close it afterwards. deleteVoiceMemo opens and then closes its
 * own connection, while updateLocation only closes one, so after either call the field holds a
 * closed database until it is reopened. open, close, getAll and delete are alternate names for the
 * methods above.
 */
package app.garvibex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.FileEntry;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tbl_GarviBex; every method uses the shared database field, so openReadable or
 * openWritable must run first or the field is null.
 */
public  class VoiceMemoDao
{
    /**
     * Set by openReadable or openWritable and replaced on each call, so every query goes through
     * whichever connection was opened last.
     */
    SQLiteDatabase database;
    com.valmetec.folderlock_v1.db.helper.DatabaseHelper dbHelper;

    public VoiceMemoDao(Context context)
    {
        dbHelper = new com.valmetec.folderlock_v1.db.helper.DatabaseHelper(context);
    }

    // Expects the database to be opened by the caller.
    public void insertVoiceMemo(FileEntry fve, String s)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("GarviBexName", fve.getName());
        contentvalues.put("FlGarviBexLocation", s);
        contentvalues.put("OriginalGarviBexLocation", fve.getOriginalLocation());
        // Rows are tagged with the current account flag so getAllVoiceMemos can filter by it
        // later.
        contentvalues.put("IsFakeAccount", Integer.valueOf(SecurityLockState.isFakeAccount));
        database.insert("tbl_GarviBex", null, contentvalues);
    }

    /**
     * Deletes by id only, so the FileEntry needs the id that getAllVoiceMemos read from column 0;
     * its other fields are not used here.
     */
    public void deleteVoiceMemo(FileEntry fve)
    {
        // Opens and closes its own connection, unlike insertVoiceMemo, which relies on the caller.
        openWritable();
        database.delete("tbl_GarviBex", "id = ?", new String[] {
            String.valueOf(fve.getId())
        });
        closeDatabase();
    }

    /**
     * Needs an open connection, and returns a raw List of FileEntry objects, each with selected
     * set to false.
     */
    public List getAllVoiceMemos()
    {
        List list = new ArrayList();
        // Only rows whose IsFakeAccount matches the current flag are returned, ordered by Id.
        String s = "SELECT * FROM tbl_GarviBex Where IsFakeAccount = " + SecurityLockState.isFakeAccount + " ORDER BY Id";
        Cursor cursor;
        for (cursor = database.rawQuery(s, null); cursor.moveToNext(); )
        {
            FileEntry fve = new FileEntry();
            // Columns are read by position, so the table must keep the order id, name, location,
            // original location.
            fve.setId(cursor.getInt(0));
            fve.setName(cursor.getString(1));
            fve.setLocation(cursor.getString(2));
            fve.setOriginalLocation(cursor.getString(3));
            fve.setSelected(Boolean.valueOf(false));
            list.add(fve);
        }

        cursor.close();
        return list;
    }

    /**
     * Matches FlGarviBexLocation exactly, across both account flags, because IsFakeAccount is not
     * part of the where clause.
     */
    public boolean isLocationSaved(String s)
    {
    	Cursor cursor;
    	
        String s1 = "SELECT * FROM tbl_GarviBex where FlGarviBexLocation = ?";
        cursor = database.rawQuery(s1, new String[] {
            String.valueOf(s)
        });
        boolean flag = false;
        // The loop body is empty; any row at all makes the result true, and an empty result leaves
        // it false.
        for (;cursor.moveToNext();flag = true);
        cursor.close();
        return flag;
    }

    public void openReadable()
    {
        database = dbHelper.getReadableDatabase();
    }

    public void openWritable()
    {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Matches on Id and writes only the location column; i is the row id, as set by
     * getAllVoiceMemos from column 0.
     */
    public void updateLocation(int i, String s)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("FlGarviBexLocation", s);
        database.update("tbl_GarviBex", contentvalues, "Id = ?", new String[] {
            String.valueOf(i)
        });
        // Closes the connection after updating, so the caller must reopen before the next query.
        closeDatabase();
    }

    public void closeDatabase()
    {
        database.close();
    }

    public void open()
    {
        openWritable();
    }

    public void close()
    {
        closeDatabase();
    }

    public List getAll()
    {
        return getAllVoiceMemos();
    }

    public void delete(FileEntry fve)
    {
        deleteVoiceMemo(fve);
    }
}

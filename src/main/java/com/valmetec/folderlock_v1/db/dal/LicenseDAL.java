/*
 * Stores and queries driving license wallet records in the tbl_lisense table, following the same
 * pattern as the ID card store. Adds and updates persist only the wallet file location, while the
 * getters rebuild a LicenseEnt from every column by position. One shared database field is set by
 * OpenWrite or OpenRead and used by the other methods, so the caller opens before calling them.
 * DeleteLicense and GetLicensesWithOldPath open for themselves, and those two plus every update
 * method close the connection before returning.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.LicenseEnt;

import java.util.ArrayList;
import java.util.List;

public class LicenseDAL {

    /**
     * Factory for connections; each open call asks it for a readable or writable database.
     */
    DatabaseHelper helper;
    /**
     * Connection used by every query; null until the first open and reassigned on each later one.
     */
    SQLiteDatabase database;
    Context con;
    public LicenseDAL(Context con){
        helper = new DatabaseHelper(con);
        this.con=con;
    }

    //To Add license (only the wallet file location is stored)
    public void AddLicense(LicenseEnt ent){
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", ent.getFLWalletLocation());
        // Relies on an already open writable connection; only the location column is given, so any
        // other columns receive whatever defaults the table defines.
        database.insert("tbl_lisense", null,values);
    }

    //To Delete license
    public void DeleteLicense(LicenseEnt ent){
        OpenWrite();
        // Deletes by id only; an id that matches no row leaves the table unchanged.
        database.delete("tbl_lisense",
                "id = ?",
                new String[] { String.valueOf(ent.getId()) });
        this.close();
    }

    //Get license by id
    public LicenseEnt GetLicense(String id) {
        LicenseEnt ent = null;
        // The argument is placed straight into the SQL text, so it must be a numeric id string
        // such as "4".
        String selectQuery = "SELECT * FROM tbl_lisense Where id = "+id ;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Built before reading, so the method never returns null: an unknown id gives a blank
        // LicenseEnt, and with several matches the last row's values win.
        ent=new LicenseEnt();
        while (cursor.moveToNext()) {
            // Column positions 0 to 16 map to the license fields in order and position 18 to the
            // wallet location, so any change to the table layout must be mirrored here and in the
            // two list getters.
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setlisense_holder(cursor.getString(2));
            ent.setlisense_no(cursor.getString(3));
            ent.setcity_location(cursor.getString(4));
            ent.setdate_issued(cursor.getString(5));
            ent.setexpiration_date(cursor.getString(6));
            ent.setnic_or_any_no(cursor.getString(7));
            ent.seturl(cursor.getString(8));
            ent.setstate_province(cursor.getString(9));
            ent.setclass(cursor.getString(10));
            ent.setphone_no(cursor.getString(11));
            ent.setcustom1(cursor.getString(12));
            ent.setcustom2(cursor.getString(13));
            ent.setcustom3(cursor.getString(14));
            ent.setcustom4(cursor.getString(15));
            ent.setcustom5(cursor.getString(16));
            ent.setFLWalletLocation(cursor.getString(18));
        }
        cursor.close();
        return ent;
    }

    public int GetLicenseId() {
        int GetMaxId=0;
        // The inner query finds the top id and the outer one reads it back; an empty table leaves
        // the result at 0, and ids 2, 9 and 4 give 9.
        String selectQuery = "SELECT Id FROM tbl_lisense WHERE id = (SELECT MAX(id)  FROM tbl_lisense)";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            GetMaxId =cursor.getInt(0);
        }
        cursor.close();
        return GetMaxId;
    }

    //Get licenses
    public List<LicenseEnt> GetLicenses() {
        List<LicenseEnt> LicenseEntList = new ArrayList<LicenseEnt>();
        // Ascending by id; no rows gives an empty list.
        String selectQuery = "SELECT * FROM tbl_lisense ORDER BY id";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            LicenseEnt ent = new LicenseEnt();
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setlisense_holder(cursor.getString(2));
            ent.setlisense_no(cursor.getString(3));
            ent.setcity_location(cursor.getString(4));
            ent.setdate_issued(cursor.getString(5));
            ent.setexpiration_date(cursor.getString(6));
            ent.setnic_or_any_no(cursor.getString(7));
            ent.seturl(cursor.getString(8));
            ent.setstate_province(cursor.getString(9));
            ent.setclass(cursor.getString(10));
            ent.setphone_no(cursor.getString(11));
            ent.setcustom1(cursor.getString(12));
            ent.setcustom2(cursor.getString(13));
            ent.setcustom3(cursor.getString(14));
            ent.setcustom4(cursor.getString(15));
            ent.setcustom5(cursor.getString(16));
            ent.setFLWalletLocation(cursor.getString(18));
            LicenseEntList.add(ent);
        }
        cursor.close();
        return LicenseEntList;
    }

    public List<LicenseEnt> GetLicensesWithOldPath() {
        // Unlike GetLicenses, this method manages its own connection: it opens here and closes
        // below, so it can be called with nothing open.
        OpenRead();
        List<LicenseEnt> LicenseEntList = new ArrayList<LicenseEnt>();
        // Substring match on the location, so any row whose path contains
        // HiddenFileNames.OLDWALLETS is returned.
        String selectQuery = "SELECT * FROM tbl_lisense where fl_wallet_location like '%"+HiddenFileNames.OLDWALLETS+"%'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            LicenseEnt ent = new LicenseEnt();
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setlisense_holder(cursor.getString(2));
            ent.setlisense_no(cursor.getString(3));
            ent.setcity_location(cursor.getString(4));
            ent.setdate_issued(cursor.getString(5));
            ent.setexpiration_date(cursor.getString(6));
            ent.setnic_or_any_no(cursor.getString(7));
            ent.seturl(cursor.getString(8));
            ent.setstate_province(cursor.getString(9));
            ent.setclass(cursor.getString(10));
            ent.setphone_no(cursor.getString(11));
            ent.setcustom1(cursor.getString(12));
            ent.setcustom2(cursor.getString(13));
            ent.setcustom3(cursor.getString(14));
            ent.setcustom4(cursor.getString(15));
            ent.setcustom5(cursor.getString(16));
            ent.setFLWalletLocation(cursor.getString(18));
            LicenseEntList.add(ent);
        }
        cursor.close();
        close();
        return LicenseEntList;
    }

    public void UpdatefileLocation(int id, String fileName) {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", fileName);
        String strFilter ="id = ?";
        database.update("tbl_lisense", values, strFilter, new String[]{String.valueOf(id)});
        // Ends with close(), so further calls on this instance need a fresh OpenWrite or OpenRead.
        this.close();
    }

    public void UpdateLicense(LicenseEnt ent) {
        ContentValues values = new ContentValues();
        // Only the location is persisted from ent; its other fields are ignored here.
        values.put("fl_wallet_location", ent.getFLWalletLocation());
        String strFilter = "id = ?";
        database.update("tbl_lisense", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    //Check card name exists or not
    public boolean IsCardNameExist(String cardname) {
        String selectQuery ="SELECT * FROM tbl_lisense where card_name = ?";
        // Returns true as soon as one row with this card name is found, closing the cursor first.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cardname)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //Check card name exists on another record or not
    public boolean IsCardNameExistOnUpdate(String cardname,int id) {
        // The id condition drops the record being edited, so a license keeping its own name is not
        // reported as a duplicate.
        String selectQuery ="SELECT * FROM tbl_lisense where card_name = ? AND Id !="+id;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cardname)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean IsFileAlreadyExist(String file) {
        boolean isExist=false;
        // Matches the stored location exactly; the flag is set if at least one row comes back.
        String selectQuery = "SELECT * FROM tbl_lisense where fl_wallet_location = ?" ;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(file)});
        while (cursor.moveToNext()) {
            isExist=true;
        }
        cursor.close();
        return isExist;
    }

    public void UpdateLocation(String cardName, String location) {
        // GetLicense compares its argument with the id column, and the row found there is the one
        // whose location is replaced.
        LicenseEnt ent = GetLicense(cardName);
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", location);
        String strFilter = "Id = ?";
        database.update("tbl_lisense", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    public void UpdateFolderLocation(String cardName, String folderName) {
        LicenseEnt ent = GetLicense(cardName);
        ContentValues values = new ContentValues();
        // Keeps only the file name part of the current location and rebuilds the path under
        // STORAGEPATH + WALLETS + folderName, so for folder "Home" and file name "b.dat" the new
        // location is STORAGEPATH + WALLETS + "Home/b.dat".
        String fileName = Utilities.FileName(ent.getFLWalletLocation());
        values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + folderName + "/" + fileName);
        String strFilter = "id = ?";
        database.update("tbl_lisense", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    public int GetLastCardId() {
        int GetMaxId=0;
        // Identical in effect to GetLicenseId: the highest id, or 0 for an empty table.
        String selectQuery = "SELECT id FROM tbl_lisense WHERE id = (SELECT MAX(id)  FROM tbl_lisense)";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            GetMaxId =cursor.getInt(0);
        }
        cursor.close();
        return GetMaxId;
    }

    public void OpenWrite()  throws SQLException {
        // Must precede AddLicense and the updates, since they write through the database field.
        database = helper.getWritableDatabase();
    }

    public void OpenRead()  throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void close() {
        // Only valid after an open call, because database is null until then.
        database.close();
    }
}

/*
 * Stores and queries ID card wallet records in the tbl_id_card table of the app's SQLite database.
 * Inserts and updates write only the wallet file location, while reads map every column into an
 * IdCardEnt. All methods share one database field that stays null until OpenWrite or OpenRead
 * assigns it, so callers must open first for every method except DeleteIdCard and
 * GetIdCardsWithOldPath, which open on their own. The delete, the update methods and
 * GetIdCardsWithOldPath close the connection when done, so a caller that continues afterwards must
 * open again; the other methods leave it open for the caller to close.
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
import com.valmetec.folderlock_v1.wallets.IdCardEnt;

import java.util.ArrayList;
import java.util.List;

public class IdCardDAL {

    /**
     * Opens connections on demand; created once per instance in the constructor.
     */
    DatabaseHelper helper;
    /**
     * Current connection, replaced on each OpenWrite or OpenRead and released by close(); null
     * before the first open.
     */
    SQLiteDatabase database;
    Context con;

    public IdCardDAL(Context con) {
        helper = new DatabaseHelper(con);
        this.con = con;
    }

    //To Add id card (only the wallet file location is stored)
    public void AddIdCard(IdCardEnt ent) {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", ent.getFLWalletLocation());
        // Writes through whatever connection is already open, so a writable one from OpenWrite
        // must be in place before this call.
        database.insert("tbl_id_card", null,
                values);
    }

    //To Delete id card
    public void DeleteIdCard(IdCardEnt ent) {
        OpenWrite();
        // Removes the row whose id equals the entity's id; when no row matches, nothing is deleted
        // and no error is raised.
        database.delete("tbl_id_card",
                "id = ?",
                new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    //Get id card by id
    public IdCardEnt GetIdCard(String id) {
        IdCardEnt ent = null;
        String selectQuery = "SELECT * FROM tbl_id_card Where id = " + id;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // The entity is created before the loop, so an id with no row yields an empty IdCardEnt
        // rather than null; if several rows matched, the values of the last one would remain.
        ent = new IdCardEnt();
        while (cursor.moveToNext()) {
            // Reads by column position, so this mapping depends on the table's column order as
            // returned by SELECT *; the wallet location is read from position 14.
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setcard_title(cursor.getString(2));
            ent.setcountry_org(cursor.getString(3));
            ent.setid_no(cursor.getString(4));
            ent.setname(cursor.getString(5));
            ent.setcountry(cursor.getString(6));
            ent.setemail(cursor.getString(7));
            ent.setcustom1(cursor.getString(8));
            ent.setcustom2(cursor.getString(9));
            ent.setcustom3(cursor.getString(10));
            ent.setcustom4(cursor.getString(11));
            ent.setcustom5(cursor.getString(12));
            ent.setFLWalletLocation(cursor.getString(14));
        }
        cursor.close();
        return ent;
    }

    public int GetIdCardId() {
        int GetMaxId = 0;
        // Returns the largest id, or 0 when the table is empty because the loop body never runs;
        // for ids 3, 7 and 5 the result is 7.
        String selectQuery = "SELECT Id FROM tbl_id_card WHERE id = (SELECT MAX(id)  FROM tbl_id_card)";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            GetMaxId = cursor.getInt(0);
        }
        cursor.close();
        return GetMaxId;
    }

    //Get id cards
    public List<IdCardEnt> GetIdCards() {
        List<IdCardEnt> idCardEntList = new ArrayList<IdCardEnt>();
        // Rows come back in ascending id order; an empty table gives an empty list, not null.
        String selectQuery = "SELECT * FROM tbl_id_card ORDER BY id";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            IdCardEnt ent = new IdCardEnt();
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setcard_title(cursor.getString(2));
            ent.setcountry_org(cursor.getString(3));
            ent.setid_no(cursor.getString(4));
            ent.setname(cursor.getString(5));
            ent.setcountry(cursor.getString(6));
            ent.setemail(cursor.getString(7));
            ent.setcustom1(cursor.getString(8));
            ent.setcustom2(cursor.getString(9));
            ent.setcustom3(cursor.getString(10));
            ent.setcustom4(cursor.getString(11));
            ent.setcustom5(cursor.getString(12));
            ent.setFLWalletLocation(cursor.getString(14));
            idCardEntList.add(ent);
        }
        cursor.close();
        return idCardEntList;
    }

    public List<IdCardEnt> GetIdCardsWithOldPath() {
        // Opens its own read connection and closes it before returning, unlike the other getters,
        // which use the caller's connection.
        OpenRead();
        List<IdCardEnt> idCardEntList = new ArrayList<IdCardEnt>();
        // LIKE with % on both sides matches any location that contains HiddenFileNames.OLDWALLETS
        // anywhere in its path.
        String selectQuery = "SELECT * FROM tbl_id_card where fl_wallet_location like '%"+ HiddenFileNames.OLDWALLETS +"%'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            IdCardEnt ent = new IdCardEnt();
            ent.setId(cursor.getInt(0));
            ent.setcard_name(cursor.getString(1));
            ent.setcard_title(cursor.getString(2));
            ent.setcountry_org(cursor.getString(3));
            ent.setid_no(cursor.getString(4));
            ent.setname(cursor.getString(5));
            ent.setcountry(cursor.getString(6));
            ent.setemail(cursor.getString(7));
            ent.setcustom1(cursor.getString(8));
            ent.setcustom2(cursor.getString(9));
            ent.setcustom3(cursor.getString(10));
            ent.setcustom4(cursor.getString(11));
            ent.setcustom5(cursor.getString(12));
            ent.setFLWalletLocation(cursor.getString(14));
            idCardEntList.add(ent);
        }
        cursor.close();
        close();
        return idCardEntList;
    }

    public void UpdatefileLocation(int id, String fileName) {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", fileName);
        String strFilter = "id = ?";
        database.update("tbl_id_card", values, strFilter, new String[]{String.valueOf(id)});
        // Closes the shared connection, so the caller must reopen before making another call on
        // this instance.
        this.close();
    }

    public void UpdateIdCard(IdCardEnt ent) {
        ContentValues values = new ContentValues();
        // Only the location column is written; the other fields held by ent are not saved by this
        // update.
        values.put("fl_wallet_location", ent.getFLWalletLocation());
        String strFilter = "id = ?";
        database.update("tbl_id_card", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    //Check card name exists or not
    public boolean IsCardNameExist(String cardname) {
        String selectQuery = "SELECT * FROM tbl_id_card where card_name = ?";
        // Stops at the first matching row, closing the cursor before returning true.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cardname)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //Check card name exists on another record or not
    public boolean IsCardNameExistOnUpdate(String cardname, int id) {
        // Leaves out the record being edited, so keeping a card's current name does not count as a
        // clash.
        String selectQuery = "SELECT * FROM tbl_id_card where card_name = ? AND Id !=" + id;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(cardname)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean IsFileAlreadyExist(String file) {
        boolean isExist = false;
        // Exact string equality on the stored location; the loop only records whether any row came
        // back.
        String selectQuery = "SELECT * FROM tbl_id_card where fl_wallet_location = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(file)});
        while (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    public void UpdateLocation(String cardName, String location) {
        // Looks the row up through GetIdCard, which matches its argument against the id column,
        // then overwrites that row's location with the given value.
        IdCardEnt ent = GetIdCard(cardName);
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", location);
        String strFilter = "Id = ?";
        database.update("tbl_id_card", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    public void UpdateFolderLocation(String cardName, String folderName) {
        IdCardEnt ent = GetIdCard(cardName);
        ContentValues values = new ContentValues();
        // Keeps the current file name and places it under the named wallet folder: if
        // Utilities.FileName returns "a.dat" and folderName is "Work", the stored location becomes
        // STORAGEPATH + WALLETS + "Work/a.dat".
        String fileName = Utilities.FileName(ent.getFLWalletLocation());
        values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + folderName + "/" + fileName);
        String strFilter = "id = ?";
        database.update("tbl_id_card", values, strFilter, new String[]{String.valueOf(ent.getId())});
        this.close();
    }

    public int GetLastCardId() {
        int GetMaxId = 0;
        // Same query as GetIdCardId: the highest id, or 0 when there are no rows.
        String selectQuery = "SELECT id FROM tbl_id_card WHERE id = (SELECT MAX(id)  FROM tbl_id_card)";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            GetMaxId = cursor.getInt(0);
        }
        cursor.close();
        return GetMaxId;
    }

    public void OpenWrite() throws SQLException {
        // Required before AddIdCard and the update methods, which write through this field.
        database = helper.getWritableDatabase();
    }

    public void OpenRead() throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void close() {
        // Must follow OpenWrite or OpenRead, since database stays null until one of them runs.
        database.close();
    }
}

/*
 * Reads and writes rows of the tbl_general_purpose SQLite table through one SQLiteDatabase held in
 * a field, which OpenRead or OpenWrite fills from a DatabaseHelper. Writes only ever set the
 * fl_wallet_location column, while reads copy columns 0 to 12 and 14 of each row into
 * GeneralPurposeEnt objects. Connection handling differs by method: DeleteGeneralPurposeCard and
 * GetGeneralPurposeCardsWithOldPath open and close on their own, the update methods close but do
 * not open, and the rest neither open nor close. Callers must therefore open a connection first
 * and reopen it after any method that closes.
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
import com.valmetec.folderlock_v1.wallets.GeneralPurposeEnt;

import java.util.ArrayList;
import java.util.List;

public class GeneralPurposeDAL {

    /**
     * Shared connection used by every query; it stays null until OpenRead or OpenWrite runs, and
     * close() closes it without clearing the field.
     */
    SQLiteDatabase database;
    DatabaseHelper helper;
    Context con;

    public GeneralPurposeDAL(Context context) {
        helper = new DatabaseHelper(context);
        con = context;
    }


    /**
     * Inserts a row that sets only fl_wallet_location. It neither opens nor closes, so a writable
     * connection must already be open.
     */
    public void AddGeneralPurposeCard(GeneralPurposeEnt general) {

        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", general.getFLWalletLocation());
        database.insert("tbl_general_purpose", null, values);
    }

    /**
     * Opens its own writable connection, deletes the row whose id equals the entity's id and then
     * closes; an id with no row deletes nothing.
     */
    public void DeleteGeneralPurposeCard(GeneralPurposeEnt general) {
        OpenWrite();

        database.delete("tbl_general_purpose", "id = ?",
                new String[]{String.valueOf(general.getId())});

        close();
    }

    /**
     * Id is appended to the SQL text, so it must be a numeric string. Each matching row overwrites
     * the same entity, and when no row matches, the entity is returned as newly constructed with
     * nothing copied from the table.
     */
    public GeneralPurposeEnt GetGeneralPurposeCard(String Id) {
        String strquery = "SELECT * FROM tbl_general_purpose Where id = " + Id;

        Cursor cursor = database.rawQuery(strquery, null);

        GeneralPurposeEnt generaltmpent = new GeneralPurposeEnt();

        while (cursor.moveToNext()) {
            generaltmpent.setId(cursor.getInt(0));
            generaltmpent.setcard_name(cursor.getString(1));
            generaltmpent.settitle(cursor.getString(2));
            generaltmpent.setcustom1(cursor.getString(3));
            generaltmpent.setcustom2(cursor.getString(4));
            generaltmpent.setcustom3(cursor.getString(5));
            generaltmpent.setcustom4(cursor.getString(6));
            generaltmpent.setcustom5(cursor.getString(7));
            generaltmpent.setcustom6(cursor.getString(8));
            generaltmpent.setcustom7(cursor.getString(9));
            generaltmpent.setcustom8(cursor.getString(10));
            generaltmpent.setcustom9(cursor.getString(11));
            generaltmpent.setcustom10(cursor.getString(12));
            // The location comes from index 14; index 13 is never copied.
            generaltmpent.setFLWalletLocation(cursor.getString(14));
        }
        cursor.close();
        return generaltmpent;
    }


    /**
     * Returns the largest id, or 0 on an empty table because the loop body never runs;
     * GetLastCardId runs the same query.
     */
    public int GetGeneralPurposeCardId() {
        String strquery = "SELECT Id FROM tbl_general_purpose WHERE id = (SELECT MAX(id)  FROM tbl_general_purpose)";
        Cursor cursor = database.rawQuery(strquery, null);
        int result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    public List<GeneralPurposeEnt> GetGeneralPurposeCards() {

        List<GeneralPurposeEnt> listgeneraltmpent = new ArrayList<GeneralPurposeEnt>();

        String strquery = "SELECT * FROM tbl_general_purpose ORDER BY id";

        Cursor cursor = database.rawQuery(strquery, null);

        while (cursor.moveToNext()) {
            GeneralPurposeEnt generaltmpent = new GeneralPurposeEnt();
            generaltmpent.setId(cursor.getInt(0));
            generaltmpent.setcard_name(cursor.getString(1));
            generaltmpent.settitle(cursor.getString(2));
            generaltmpent.setcustom1(cursor.getString(3));
            generaltmpent.setcustom2(cursor.getString(4));
            generaltmpent.setcustom3(cursor.getString(5));
            generaltmpent.setcustom4(cursor.getString(6));
            generaltmpent.setcustom5(cursor.getString(7));
            generaltmpent.setcustom6(cursor.getString(8));
            generaltmpent.setcustom7(cursor.getString(9));
            generaltmpent.setcustom8(cursor.getString(10));
            generaltmpent.setcustom9(cursor.getString(11));
            generaltmpent.setcustom10(cursor.getString(12));
            generaltmpent.setFLWalletLocation(cursor.getString(14));
            listgeneraltmpent.add(generaltmpent);
        }
        cursor.close();
        return listgeneraltmpent;

    }

    /**
     * Unlike the other readers, this opens a readable connection and closes it before returning.
     */
    public List<GeneralPurposeEnt> GetGeneralPurposeCardsWithOldPath() {
        OpenRead();
        List<GeneralPurposeEnt> listgeneraltmpent = new ArrayList<GeneralPurposeEnt>();

        // The % wildcards on both sides match any location that contains
        // HiddenFileNames.OLDWALLETS anywhere. The constant is pasted into the SQL rather than
        // bound.
        String strquery = "SELECT * FROM tbl_general_purpose where fl_wallet_location like '%" + HiddenFileNames.OLDWALLETS + "%'";

        Cursor cursor = database.rawQuery(strquery, null);

        while (cursor.moveToNext()) {
            GeneralPurposeEnt generaltmpent = new GeneralPurposeEnt();
            generaltmpent.setId(cursor.getInt(0));
            generaltmpent.setcard_name(cursor.getString(1));
            generaltmpent.settitle(cursor.getString(2));
            generaltmpent.setcustom1(cursor.getString(3));
            generaltmpent.setcustom2(cursor.getString(4));
            generaltmpent.setcustom3(cursor.getString(5));
            generaltmpent.setcustom4(cursor.getString(6));
            generaltmpent.setcustom5(cursor.getString(7));
            generaltmpent.setcustom6(cursor.getString(8));
            generaltmpent.setcustom7(cursor.getString(9));
            generaltmpent.setcustom8(cursor.getString(10));
            generaltmpent.setcustom9(cursor.getString(11));
            generaltmpent.setcustom10(cursor.getString(12));
            generaltmpent.setFLWalletLocation(cursor.getString(14));
            listgeneraltmpent.add(generaltmpent);
        }
        cursor.close();
        close();
        return listgeneraltmpent;
    }


    public int GetLastCardId() {
        String strquery = "SELECT id FROM tbl_general_purpose WHERE id = (SELECT MAX(id)  FROM tbl_general_purpose)";
        Cursor cursor = database.rawQuery(strquery, null);
        int result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * The name is bound as a parameter, and the method returns true at the first row with exactly
     * that card_name.
     */
    public boolean IsCardNameExist(String cardName) {
        String strquery = "SELECT * FROM tbl_general_purpose where card_name = ?";
        Cursor cursor = database.rawQuery(strquery, new String[]{cardName});
        boolean result = false;

        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return result;
    }

    /**
     * Ignores the row with the given id, so keeping a card's own name on update is not a clash.
     */
    public boolean IsCardNameExistOnUpdate(String cardName, int id) {
        String strquery = "SELECT * FROM tbl_general_purpose where card_name = ? AND Id !=" + id;
        Cursor cursor = database.rawQuery(strquery, new String[]{cardName});
        boolean result = false;

        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }

        cursor.close();
        return result;
    }

    /**
     * Compares against the whole stored location; any matching row makes the result true.
     */
    public boolean IsFileAlreadyExist(String flLocation) {
        String strquery = "SELECT * FROM tbl_general_purpose where fl_wallet_location = ?";
        Cursor cursor = database.rawQuery(strquery, new String[]{flLocation});
        boolean result = false;

        while (cursor.moveToNext()) {

            result = true;
        }

        cursor.close();
        return result;
    }


    /**
     * Replaces the field with a connection from the helper; this must precede any method that does
     * not open one itself.
     */
    public void OpenRead() throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void OpenWrite() throws SQLException {
        database = helper.getWritableDatabase();
    }

    /**
     * Writes the location to the row with this id and then closes, so a writable connection must
     * be open beforehand and reopened for later calls.
     */
    public void UpdatefileLocation(int id, String flLocation) {
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", flLocation);

        database.update("tbl_general_purpose", values, "id = ?",
                new String[]{String.valueOf(id)});

        close();
    }

    /**
     * Keeps the file name but moves it into another folder. It reads the card on the open
     * connection, takes Utilities.FileName of the current location and stores STORAGEPATH +
     * WALLETS + newFLLocation + "/" + that name. For example, newFLLocation "Travel" with file
     * name "c1" gives a path ending in "Travel/c1".
     */
    public void UpdateFolderLocation(String id, String newFLLocation) {

        GeneralPurposeEnt general = GetGeneralPurposeCard(id);

        ContentValues values = new ContentValues();

        String strFileName = Utilities.FileName(general.getFLWalletLocation());

        values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + newFLLocation + "/" + strFileName);

        database.update("tbl_general_purpose", values, "id = ?",
                new String[]{String.valueOf(general.getId())});

        close();
    }

    /**
     * Looks the card up only to get its id, stores locationName as given and then closes.
     */
    public void UpdateLocation(String id, String locationName) {

        GeneralPurposeEnt general = GetGeneralPurposeCard(id);

        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", locationName);

        database.update("tbl_general_purpose", values, "Id = ?",
                new String[]{String.valueOf(general.getId())});

        close();
    }

    /**
     * Only fl_wallet_location is written from the entity, matched on its id, and the connection is
     * closed afterward.
     */
    public void UpdateGeneralPurposeCard(GeneralPurposeEnt generalpurpose) {

        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", generalpurpose.getFLWalletLocation());
        database.update("tbl_general_purpose", values, "id = ?",
                new String[]{String.valueOf(generalpurpose.getId())});

        close();
    }

    /**
     * Any query after this needs OpenRead or OpenWrite first.
     */
    public void close() {
        database.close();
    }

}

/*
 * Reads and writes rows of the tbl_health_and_hygine SQLite table through one SQLiteDatabase kept
 * in a field, which OpenRead or OpenWrite obtains from a DatabaseHelper. Inserts and updates set
 * only fl_wallet_location, while reads copy columns 0 to 17 and 19 of each row into
 * HealthAndHygieneEnt objects through their setters. DeleteHealthAndHygieneCard and
 * GetHealthAndHygieneCardsWithOldPath open and close their own connection, the update methods
 * close without opening, and the rest neither open nor close. A caller must open a connection
 * before most calls and reopen it after any method that closes it.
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
import com.valmetec.folderlock_v1.wallets.HealthAndHygieneEnt;

import java.util.ArrayList;
import java.util.List;

public class HealthAndHygieneDAL {

    /**
     * Single connection shared by all methods; it is null before the first OpenRead or OpenWrite,
     * and after close() it still refers to the closed connection.
     */
    SQLiteDatabase database;
    DatabaseHelper helper;
    Context con;

    /**
     * Creates the helper right away but opens no connection, so no query can run until OpenRead or
     * OpenWrite is called.
     */
    public HealthAndHygieneDAL(Context context) {
        helper = new DatabaseHelper(context);
        con = context;
    }


    /**
     * Sets only fl_wallet_location on the new row. It relies on an already open writable
     * connection and leaves it open for the caller to close.
     */
    public void AddHealthAndHygieneCard(HealthAndHygieneEnt healthandhygiene) {

        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", healthandhygiene.getFLWalletLocation());

        database.insert("tbl_health_and_hygine", null, values);
    }

    /**
     * Opens its own writable connection, deletes by the entity's id and closes; if no row has that
     * id, nothing is removed.
     */
    public void DeleteHealthAndHygieneCard(HealthAndHygieneEnt healthandhygiene) {
        OpenWrite();

        database.delete("tbl_health_and_hygine", "id = ?",
                new String[]{String.valueOf(healthandhygiene.getId())});

        close();
    }

    /**
     * Id is concatenated into the SQL, so it must be a numeric string. If several rows matched,
     * the last would win; if none match, the caller gets a newly constructed entity with no table
     * values in it.
     */
    public HealthAndHygieneEnt GetHealthAndHygieneCard(String Id) {
        String strquery = "SELECT * FROM tbl_health_and_hygine Where id = " + Id;

        Cursor cursor = database.rawQuery(strquery, null);

        HealthAndHygieneEnt healthandhygienetmpent = new HealthAndHygieneEnt();

        while (cursor.moveToNext()) {
            healthandhygienetmpent.setId(cursor.getInt(0));
            healthandhygienetmpent.setcard_name(cursor.getString(1));
            healthandhygienetmpent.setcard_title(cursor.getString(2));
            healthandhygienetmpent.setid_number(cursor.getString(3));
            healthandhygienetmpent.setblood_group(cursor.getString(4));
            healthandhygienetmpent.setplan(cursor.getString(5));
            healthandhygienetmpent.settelephone(cursor.getString(6));
            healthandhygienetmpent.setinfection_alergy(cursor.getString(7));
            healthandhygienetmpent.sethealth_no(cursor.getString(8));
            healthandhygienetmpent.setemergency_no(cursor.getString(9));
            healthandhygienetmpent.seturl(cursor.getString(10));
            healthandhygienetmpent.setuser_name(cursor.getString(11));
            healthandhygienetmpent.setpassword(cursor.getString(12));
            healthandhygienetmpent.setcustom1(cursor.getString(13));
            healthandhygienetmpent.setcustom2(cursor.getString(14));
            healthandhygienetmpent.setcustom3(cursor.getString(15));
            healthandhygienetmpent.setcustom4(cursor.getString(16));
            healthandhygienetmpent.setcustom5(cursor.getString(17));
            // Location is read from index 19; index 18 is not copied.
            healthandhygienetmpent.setFLWalletLocation(cursor.getString(19));
        }
        cursor.close();
        return healthandhygienetmpent;
    }


    /**
     * Yields the highest id, or 0 when the table is empty since the loop never runs. For ids 1, 3
     * and 8 it returns 8. GetLastCardId is the same query.
     */
    public int GetHealthAndHygieneCardId() {
        String strquery = "SELECT Id FROM tbl_health_and_hygine WHERE id = (SELECT MAX(id)  FROM tbl_health_and_hygine)";
        Cursor cursor = database.rawQuery(strquery, null);
        int result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    public List<HealthAndHygieneEnt> GetHealthAndHygieneCards() {

        List<HealthAndHygieneEnt> listhealthandhygienetmpent = new ArrayList<HealthAndHygieneEnt>();

        // Rows are returned in ascending id order.
        String strquery = "SELECT * FROM tbl_health_and_hygine ORDER BY id";

        Cursor cursor = database.rawQuery(strquery, null);

        while (cursor.moveToNext()) {
            HealthAndHygieneEnt healthandhygienetmpent = new HealthAndHygieneEnt();
            healthandhygienetmpent.setId(cursor.getInt(0));
            healthandhygienetmpent.setcard_name(cursor.getString(1));
            healthandhygienetmpent.setcard_title(cursor.getString(2));
            healthandhygienetmpent.setid_number(cursor.getString(3));
            healthandhygienetmpent.setblood_group(cursor.getString(4));
            healthandhygienetmpent.setplan(cursor.getString(5));
            healthandhygienetmpent.settelephone(cursor.getString(6));
            healthandhygienetmpent.setinfection_alergy(cursor.getString(7));
            healthandhygienetmpent.sethealth_no(cursor.getString(8));
            healthandhygienetmpent.setemergency_no(cursor.getString(9));
            healthandhygienetmpent.seturl(cursor.getString(10));
            healthandhygienetmpent.setuser_name(cursor.getString(11));
            healthandhygienetmpent.setpassword(cursor.getString(12));
            healthandhygienetmpent.setcustom1(cursor.getString(13));
            healthandhygienetmpent.setcustom2(cursor.getString(14));
            healthandhygienetmpent.setcustom3(cursor.getString(15));
            healthandhygienetmpent.setcustom4(cursor.getString(16));
            healthandhygienetmpent.setcustom5(cursor.getString(17));
            healthandhygienetmpent.setFLWalletLocation(cursor.getString(19));
            listhealthandhygienetmpent.add(healthandhygienetmpent);
        }
        cursor.close();
        return listhealthandhygienetmpent;

    }

    /**
     * Opens a readable connection itself and closes it before returning, so afterwards the shared
     * field is closed.
     */
    public List<HealthAndHygieneEnt> GetHealthAndHygieneCardsWithOldPath() {
        OpenRead();
        List<HealthAndHygieneEnt> listhealthandhygienetmpent = new ArrayList<HealthAndHygieneEnt>();

        // The % wildcards match OLDWALLETS anywhere in the stored location; the constant is
        // inserted into the SQL text, not bound.
        String strquery = "SELECT * FROM tbl_health_and_hygine where fl_wallet_location like '%" + HiddenFileNames.OLDWALLETS + "%'";

        Cursor cursor = database.rawQuery(strquery, null);

        while (cursor.moveToNext()) {
            HealthAndHygieneEnt healthandhygienetmpent = new HealthAndHygieneEnt();
            healthandhygienetmpent.setId(cursor.getInt(0));
            healthandhygienetmpent.setcard_name(cursor.getString(1));
            healthandhygienetmpent.setcard_title(cursor.getString(2));
            healthandhygienetmpent.setid_number(cursor.getString(3));
            healthandhygienetmpent.setblood_group(cursor.getString(4));
            healthandhygienetmpent.setplan(cursor.getString(5));
            healthandhygienetmpent.settelephone(cursor.getString(6));
            healthandhygienetmpent.setinfection_alergy(cursor.getString(7));
            healthandhygienetmpent.sethealth_no(cursor.getString(8));
            healthandhygienetmpent.setemergency_no(cursor.getString(9));
            healthandhygienetmpent.seturl(cursor.getString(10));
            healthandhygienetmpent.setuser_name(cursor.getString(11));
            healthandhygienetmpent.setpassword(cursor.getString(12));
            healthandhygienetmpent.setcustom1(cursor.getString(13));
            healthandhygienetmpent.setcustom2(cursor.getString(14));
            healthandhygienetmpent.setcustom3(cursor.getString(15));
            healthandhygienetmpent.setcustom4(cursor.getString(16));
            healthandhygienetmpent.setcustom5(cursor.getString(17));
            healthandhygienetmpent.setFLWalletLocation(cursor.getString(19));
            listhealthandhygienetmpent.add(healthandhygienetmpent);
        }
        cursor.close();
        close();
        return listhealthandhygienetmpent;

    }

    public int GetLastCardId() {
        String strquery = "SELECT id FROM tbl_health_and_hygine WHERE id = (SELECT MAX(id)  FROM tbl_health_and_hygine)";
        Cursor cursor = database.rawQuery(strquery, null);
        int result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * Binds cardName as a parameter and returns true on the first exact match, without reading the
     * rest.
     */
    public boolean IsCardNameExist(String cardName) {
        String strquery = "SELECT * FROM tbl_health_and_hygine where card_name = ?";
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
     * Excludes the row being edited. For example, with cardName "Clinic" and id 4, a row 4 named
     * "Clinic" gives false, but a row 7 with that name gives true.
     */
    public boolean IsCardNameExistOnUpdate(String cardName, int id) {
        String strquery = "SELECT * FROM tbl_health_and_hygine where card_name = ? AND Id !=" + id;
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
     * True if any row stores exactly this location; every matching row is stepped through, but the
     * result only records that one exists.
     */
    public boolean IsFileAlreadyExist(String flLocation) {
        String strquery = "SELECT * FROM tbl_health_and_hygine where fl_wallet_location = ?";
        Cursor cursor = database.rawQuery(strquery, new String[]{flLocation});
        boolean result = false;

        while (cursor.moveToNext()) {

            result = true;
        }

        cursor.close();
        return result;
    }

    /**
     * Takes a connection from the helper and stores it in the field; required before methods that
     * do not open one.
     */
    public void OpenRead() throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void OpenWrite() throws SQLException {
        database = helper.getWritableDatabase();
    }

    /**
     * Stores the given location for this id and then closes, so a writable connection must already
     * be open, and later calls need a new one.
     */
    public void UpdatefileLocation(int id, String flLocation) {
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", flLocation);

        database.update("tbl_health_and_hygine", values, "id = ?",
                new String[]{String.valueOf(id)});

        close();
    }

    /**
     * Moves the card's file reference into another folder while keeping its file name. It reads
     * the card on the current connection, extracts the file name with Utilities.FileName and
     * writes STORAGEPATH + WALLETS + newFLLocation + "/" + name. With newFLLocation "Med" and name
     * "x", the stored path ends in "Med/x".
     */
    public void UpdateFolderLocation(String id, String newFLLocation) {

        HealthAndHygieneEnt health = GetHealthAndHygieneCard(id);

        ContentValues values = new ContentValues();

        String strFileName = Utilities.FileName(health.getFLWalletLocation());

        values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + newFLLocation + "/" + strFileName);

        database.update("tbl_health_and_hygine", values, "id = ?",
                new String[]{String.valueOf(health.getId())});

        close();
    }

    /**
     * Fetches the card only to reuse its id, writes locationName unchanged and then closes.
     */
    public void UpdateLocation(String id, String locationName) {

        HealthAndHygieneEnt pin = GetHealthAndHygieneCard(id);

        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", locationName);

        database.update("tbl_health_and_hygine", values, "Id = ?",
                new String[]{String.valueOf(pin.getId())});

        close();
    }

    /**
     * From the whole entity, only fl_wallet_location is saved, matched on its id, and the
     * connection is closed afterwards.
     */
    public void UpdateHealthAndHygieneCard(HealthAndHygieneEnt healthandhygiene) {

        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", healthandhygiene.getFLWalletLocation());
        database.update("tbl_health_and_hygine", values, "id = ?",
                new String[]{String.valueOf(healthandhygiene.getId())});

        close();
    }

    /**
     * Closes the shared connection; later queries need OpenRead or OpenWrite first.
     */
    public void close() {
        database.close();
    }
}

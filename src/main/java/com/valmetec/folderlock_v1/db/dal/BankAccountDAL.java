/*
 * Reads and writes rows of the tbl_bankaccount SQLite table through a DatabaseHelper, and maps
 * each row by column position into a BankAccountEnt. Most methods use the shared database field,
 * so callers must call OpenRead or OpenWrite first; GetBankAccountsWithOldPath and
 * DeleteBankAccount open it themselves. The update and delete methods and
 * GetBankAccountsWithOldPath close the connection when done, so a later call on the same object
 * needs another Open call. Inserts and updates write only fl_wallet_location; the other columns
 * are only read here.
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
import com.valmetec.folderlock_v1.wallets.BankAccountEnt;

import java.util.ArrayList;
import java.util.List;

public class BankAccountDAL {
    Context con;
    DatabaseHelper helper;
    /**
     * Set by OpenRead or OpenWrite and shared by every query; it stays null until one of them
     * runs.
     */
    SQLiteDatabase database;

    public BankAccountDAL(Context context) {
        helper = new DatabaseHelper(context);
        con = context;
    }

    public void OpenRead() throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void OpenWrite() throws SQLException {
        database = helper.getWritableDatabase();
    }

    /**
     * Closes the shared connection; the next method that uses database needs OpenRead or OpenWrite
     * again.
     */
    public void close() {
        database.close();
    }


    //BankAccounts
    public void AddBankAccount(BankAccountEnt _bankAccountEnt)
    {
        // Only the wallet location is written, so the other columns take whatever defaults the
        // table defines.
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", _bankAccountEnt.getFLWalletLocation());
        database.insert("tbl_bankaccount", null, values);
    }

    /**
     * Returns the id of the row with the largest id, for example 9 when the ids are 3, 7 and 9,
     * and 0 when the table is empty because the loop never runs.
     */
    public int GetBankAccounId()
    {
        int id = 0;

        String sql = "SELECT Id FROM tbl_bankaccount WHERE id = (SELECT MAX(id)  FROM tbl_bankaccount)";
        Cursor cursor = database.rawQuery(sql, null);

        while (cursor.moveToNext())
        {
            id = cursor.getInt(0);
        }

        cursor.close();
        return  id;
    }


    /**
     * Looks up one account by id; when no row matches, the returned entity is freshly constructed
     * with no fields set, and each matching row overwrites the same object, so the last one wins.
     */
    public BankAccountEnt GetBankAccount(String accountId) {
        String selectQuery = "SELECT * FROM tbl_bankaccount Where id = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{accountId});
        BankAccountEnt card = new BankAccountEnt();
        while (cursor.moveToNext()) {
            // Columns are read by index, so these positions must follow the table's column order;
            // index 20 is not read and the wallet location comes from index 21.
            card.setId(cursor.getInt(0));
            card.setcard_name(cursor.getString(1));
            card.setbank_name(cursor.getString(2));
            card.setaccount_no(cursor.getString(3));
            card.setaccount_holder(cursor.getString(4));
            card.setaccount_type(cursor.getString(5));
            card.setpin(cursor.getString(6));
            card.setemail(cursor.getString(7));
            card.setmother_name(cursor.getString(8));
            card.setsurname(cursor.getString(9));
            card.setsort_code(cursor.getString(10));
            card.setswift_code(cursor.getString(11));
            card.setaba_routing_no(cursor.getString(12));
            card.setpin2(cursor.getString(13));
            card.seturl(cursor.getString(14));
            card.setcustom1(cursor.getString(15));
            card.setcustom2(cursor.getString(16));
            card.setcustom3(cursor.getString(17));
            card.setcustom4(cursor.getString(18));
            card.setcustom5(cursor.getString(19));
            card.setFLWalletLocation(cursor.getString(21));

        }
        cursor.close();
        return card;
    }

    /**
     * Builds one new entity per row in the order the query yields them; an empty table gives an
     * empty list.
     */
    public List<BankAccountEnt> GetBankAccounts()
    {
        List<BankAccountEnt> bankAccounts = new ArrayList<BankAccountEnt>();
        String selectQuery = "SELECT * FROM tbl_bankaccount";

        Cursor cursor = database.rawQuery(selectQuery, null);
        BankAccountEnt bankAccount;

        while (cursor.moveToNext())
        {
            bankAccount = new BankAccountEnt();
            bankAccount.setId(cursor.getInt(0));
            bankAccount.setcard_name(cursor.getString(1));
            bankAccount.setbank_name(cursor.getString(2));
            bankAccount.setaccount_no(cursor.getString(3));
            bankAccount.setaccount_holder(cursor.getString(4));
            bankAccount.setaccount_type(cursor.getString(5));
            bankAccount.setpin(cursor.getString(6));
            bankAccount.setemail(cursor.getString(7));
            bankAccount.setmother_name(cursor.getString(8));
            bankAccount.setsurname(cursor.getString(9));
            bankAccount.setsort_code(cursor.getString(10));
            bankAccount.setswift_code(cursor.getString(11));
            bankAccount.setaba_routing_no(cursor.getString(12));
            bankAccount.setpin2(cursor.getString(13));
            bankAccount.seturl(cursor.getString(14));
            bankAccount.setcustom1(cursor.getString(15));
            bankAccount.setcustom2(cursor.getString(16));
            bankAccount.setcustom3(cursor.getString(17));
            bankAccount.setcustom4(cursor.getString(18));
            bankAccount.setcustom5(cursor.getString(19));
            bankAccount.setFLWalletLocation(cursor.getString(21));

            bankAccounts.add(bankAccount);
        }
        cursor.close();
        return bankAccounts;
    }



    /**
     * Opens its own read connection and closes it before returning, so any connection the caller
     * had open on this object is closed too.
     */
    public List<BankAccountEnt> GetBankAccountsWithOldPath() {
        OpenRead();
        List<BankAccountEnt> bankAccountList = new ArrayList<BankAccountEnt>();
        // Accounts whose wallet file still lies under the old wallets folder
        String selectQuery = "SELECT * FROM tbl_bankaccount where fl_wallet_location like '%" + HiddenFileNames.OLDWALLETS + "%'";
        // The pattern wraps HiddenFileNames.OLDWALLETS in % on both sides, so a stored path
        // matches wherever that text appears in it.
        Cursor cursor = database.rawQuery(selectQuery, null);
        BankAccountEnt bankAccount = null;
        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            bankAccount = new BankAccountEnt();
            bankAccount.setId(cursor.getInt(0));
            bankAccount.setcard_name(cursor.getString(1));
            bankAccount.setbank_name(cursor.getString(2));
            bankAccount.setaccount_no(cursor.getString(3));
            bankAccount.setaccount_holder(cursor.getString(4));
            bankAccount.setaccount_type(cursor.getString(5));
            bankAccount.setpin(cursor.getString(6));
            bankAccount.setemail(cursor.getString(7));
            bankAccount.setmother_name(cursor.getString(8));
            bankAccount.setsurname(cursor.getString(9));
            bankAccount.setsort_code(cursor.getString(10));
            bankAccount.setswift_code(cursor.getString(11));
            bankAccount.setaba_routing_no(cursor.getString(12));
            bankAccount.setpin2(cursor.getString(13));
            bankAccount.seturl(cursor.getString(14));
            bankAccount.setcustom1(cursor.getString(15));
            bankAccount.setcustom2(cursor.getString(16));
            bankAccount.setcustom3(cursor.getString(17));
            bankAccount.setcustom4(cursor.getString(18));
            bankAccount.setcustom5(cursor.getString(19));
            bankAccount.setFLWalletLocation(cursor.getString(21));

            bankAccountList.add(bankAccount);
        }
        cursor.close();
        close();
        return bankAccountList;
    }


    /**
     * Updates the wallet location of the row with recordId and then closes the connection; the
     * caller must have opened it for writing beforehand.
     */
    public void UpdatefileLocation(int recordId, String filePath)
    {
        ContentValues _cVal = new ContentValues();
        _cVal.put("fl_wallet_location", filePath);
        database.update("tbl_bankaccount", _cVal, "id = ?", new String[]{String.valueOf(recordId)});
        close();
    }

    /**
     * True when at least one row stores exactly this location; the loop walks every match, but the
     * answer depends only on there being one.
     */
    public boolean IsFileAlreadyExist(String fileLocation)
    {
        boolean _existance = false;
        String selectQuery = "SELECT * FROM tbl_bankaccount where fl_wallet_location = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{fileLocation});
        while (cursor.moveToNext()) {
            _existance = true;
        }
        cursor.close();
        return _existance;
    }

    /**
     * Fetches the account first and updates by the id read back from that row; it needs an open
     * writable connection and closes it afterwards.
     */
    public void UpdateLocation(String id, String _filePath) {

        BankAccountEnt account = GetBankAccount(id);
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", _filePath);
        database.update("tbl_bankaccount", values, "Id = ?",
                new String[]{String.valueOf(account.getId())});
        close();

    }


    /**
     * Writes only the entity's wallet location to the row with the entity's id, then closes the
     * connection.
     */
    public void UpdateBankAccount(BankAccountEnt _bankAccountEnt)
    {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", _bankAccountEnt.getFLWalletLocation());
        database.update("tbl_bankaccount", values, "id = ?",
                new String[] { String.valueOf(_bankAccountEnt.getId()) });
        close();
    }

    /**
     * Opens its own writable connection, deletes by the entity's id and closes; if the id matches
     * no row, nothing is removed.
     */
    public void DeleteBankAccount(BankAccountEnt bankAccount) {
        OpenWrite();
        database.delete("tbl_bankaccount", "id = ?",
                new String[]{String.valueOf(bankAccount.getId())});
        close();
    }


    /**
     * Rebuilds the location as STORAGEPATH + WALLETS + tag + "/" + the name Utilities.FileName
     * takes from the current location; with tag "Work" the file is recorded under the Work
     * subfolder of the wallets path. The connection is closed afterwards.
     */
    public void UpdateFolderLocation(String id, String tag) {
        BankAccountEnt ckAimg = GetBankAccount(id);
        ContentValues values = new ContentValues();
        String FileName = Utilities.FileName(ckAimg.getFLWalletLocation());
        values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + tag + "/" + FileName);
        database.update("tbl_bankaccount", values, "Id = ?",
                new String[]{String.valueOf(ckAimg.getId())});
        close();
    }

    /**
     * Stops at the first row whose card_name matches exactly; the break skips the remaining rows.
     */
    public boolean IsCardNameExist(String cardName)
    {
        boolean _existance = false;
        String selectQuery = "SELECT * FROM tbl_bankaccount where card_name = ?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{cardName});
        while (cursor.moveToNext()) {

            _existance = true;
            break;

        }
        cursor.close();
        return _existance;
    }

    /**
     * Same check, but the row being edited is excluded: renaming record 5 to its own current name
     * returns false, while a clash with any other row returns true.
     */
    public boolean IsCardNameExistOnUpdate(String cardName, int recordId)
    {
        boolean _existance = false;
        String selectQuery = "SELECT * FROM tbl_bankaccount where card_name = ? AND Id !=" + recordId;

        Cursor cursor = database.rawQuery(selectQuery, new String[]{cardName});
        while (cursor.moveToNext()) {

            _existance = true;
            break;

        }
        cursor.close();
        return _existance;
    }


    /**
     * Same query as GetBankAccounId: it returns the largest id, or 0 for an empty table.
     */
    public int GetLastCardId()
    {
        int id = 0;

        String sql = "SELECT id FROM tbl_bankaccount WHERE id = (SELECT MAX(id)  FROM tbl_bankaccount)";
        Cursor cursor = database.rawQuery(sql, null);

        while (cursor.moveToNext())
        {
            id = cursor.getInt(0);
        }

        cursor.close();
        return  id;
    }


}

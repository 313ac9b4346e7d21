package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Database access for license rows in table "tbl_lisense", which is spelled that way in the
 * schema. Writes other than insert close the database when they finish.
 */
public class LicenseStore {

    Context context;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    public LicenseStore(Context context){
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    public void insertLicense(PersonalRecord personalRecord)
    {
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", personalRecord.getWalletLocation());


        database.insert("tbl_lisense", null, values);
    }

    /**
     * Opens and closes its own writable handle, so any handle the caller opened is closed here.
     */
    public void deleteLicense(PersonalRecord personalRecord)
    {
        openWriteDatabase();

        // The row is matched by getSequence(), which getLicense fills from column 0.
        database.delete("tbl_lisense", "id = ?", new String[]{String.valueOf(personalRecord.getSequence())});

        closeDatabase();

    }

    public PersonalRecord getLicense(String id)
    {
        // The id is joined straight into the SQL text, so it must be a numeric string.
        String selectQuery = "SELECT * FROM tbl_lisense Where id = "+id;

        Cursor c = database.rawQuery(selectQuery, null);
        PersonalRecord personalRecord = new PersonalRecord();
        // When no row matches, an empty PersonalRecord comes back instead of null.
        while (c.moveToNext()) {

            personalRecord.setSequence(c.getInt(0));
            personalRecord.setFirstName(c.getString(1));
            personalRecord.setLastName(c.getString(2));
            personalRecord.setMiddleName(c.getString(3));
            personalRecord.setState(c.getString(4));
            personalRecord.setBirthDate(c.getString(5));
            personalRecord.setGender(c.getString(6));
            personalRecord.setSsn(c.getString(7));
            personalRecord.setLicense(c.getString(8));
            personalRecord.setZipCode(c.getString(9));
            personalRecord.setNotes(c.getString(10));
            personalRecord.setPassport(c.getString(11));
            personalRecord.setWebsite(c.getString(12));
            personalRecord.setFax(c.getString(13));
            personalRecord.setOccupation(c.getString(14));
            personalRecord.setEmployer(c.getString(15));
            personalRecord.setNickname(c.getString(16));
            // The title is read from column 18 and column 17 is skipped, so reads depend on the
            // table's column order.
            personalRecord.setWalletLocation(c.getString(18));
        }

        c.close();

        return personalRecord;

    }

    /**
     * Returns 0 when the table is empty.
     */
    public int getLastLicenseId()
    {
        String selectQuery = "SELECT Id FROM tbl_lisense WHERE id = (SELECT MAX(id)  FROM tbl_lisense)";

        Cursor c = database.rawQuery(selectQuery, null);
        int maxId =0;
        while (c.moveToNext()) {

            maxId = c.getInt(0);

        }

        c.close();

        return maxId;

    }

    public void setEmailOnAllLicenses()
    {
        ContentValues values = new ContentValues();
        values.put("fl_email", AppState.email);
        database.update("tbl_lisense", values, null, null);
    }

    /**
     * The early return inside the loop leaves the cursor unclosed whenever a match is found.
     */
    public boolean licenseNameExists(String cardName)
    {
        String selectQuery = "SELECT * FROM tbl_lisense where card_name = ?";

        Cursor c = database.rawQuery(selectQuery, new String[]{cardName});

        while (c.moveToNext()) {

            return true;
        }

        c.close();

        return false;
    }

    public boolean licenseNameExistsExcluding(String cardName,int id)
    {
        // The excluded id is joined into the SQL, while the name is passed as a bound argument.
        String selectQuery = "SELECT * FROM tbl_lisense where card_name = ? AND Id !="+id;

        Cursor c = database.rawQuery(selectQuery, new String[]{cardName});

        while (c.moveToNext()) {

            return true;
        }

        c.close();

        return false;
    }

    public void openReadDatabase()
    {
        database = dbHelper.getReadableDatabase();
    }
    public void openWriteDatabase()
    {
        database = dbHelper.getWritableDatabase();
    }

    //move card to selected folder

    public void moveLicenseToFolder(String licenseId, String folderName)
    {
        // Reads and updates through the same handle, so the database must be opened writable
        // before this call.
        PersonalRecord personalRecord = getLicense(licenseId);

        ContentValues values = new ContentValues();

        String f_name = StorageUtils.getFileName(personalRecord.getWalletLocation());

        // The stored location is rebuilt as rootDir + walletsDir + folderName + "/" + the file
        // name taken from the stored location.
        values.put("fl_wallet_location", FolderPaths.rootDir+FolderPaths.walletsDir+folderName+"/"+f_name);
        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(personalRecord.getSequence())});

        closeDatabase();

    }

    /**
     * Closes the database afterwards, so it must be reopened before any further call.
     */
    public void updateLicenseLocation(PersonalRecord personalRecord)
    {
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", personalRecord.getWalletLocation());


        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(personalRecord.getSequence())});



        closeDatabase();

    }

    //save card to selected folder


    public void saveLicenseLocation(PersonalRecord personalRecord)
    {
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location", personalRecord.getWalletLocation());


        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(personalRecord.getSequence())});



        closeDatabase();

    }

    public void closeDatabase()
    {
        database.close();
    }

    // Names the callers use for the methods above.
    public PersonalRecord findById(String id) { return getLicense(id); }

    public void openReadable() { openReadDatabase(); }

    public void openWritable() { openWriteDatabase(); }

    public void close() { closeDatabase(); }
}

/*
 * Reads and writes rows of the tbl_lisense table, mapping each row onto a DriverLicense by column
 * position and keying rows on the license's sequence value. Every query goes through the single
 * database field, which openReadDatabase or openWriteDatabase must set first; deleteLicense opens
 * a writable handle itself. deleteLicense and the three location updates close the connection when
 * they finish, while the lookups, the insert and the bulk email update leave it open for the
 * caller. moveLicenseToFolder reads the license and rewrites its location on the same connection,
 * so it needs a writable one.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class LicenseStore {

    Context context;
    /**
     * Shared handle for every method; null until an open method runs, and closeDatabase closes
     * whatever it holds.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * Creates only the helper; no connection exists yet.
     */
    public LicenseStore(Context context){
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    public void insertLicense(DriverLicense license)
    {
        // Only card_name and fl_wallet_location are written, on the current connection, which must
        // be writable; the insert leaves that connection open.
        ContentValues values = new ContentValues();

        values.put("card_name", license.getCardName());
        values.put("fl_wallet_location", license.getWalletLocation());


        database.insert("tbl_lisense", null, values);
    }

    public void deleteLicense(DriverLicense license)
    {
        // Replaces database with its own writable handle and closes it after the delete, leaving
        // the store closed whatever the caller had opened.
        openWriteDatabase();

        // getSequence supplies the id, matching getLicense, which fills the sequence from column
        // 0.
        database.delete("tbl_lisense", "id = ?", new String[]{String.valueOf(license.getSequence())});

        closeDatabase();

    }

    public DriverLicense getLicense(String id)
    {
        // The id text goes straight into the SQL, so "12" yields "... Where id = 12".
        String selectQuery = "SELECT * FROM tbl_lisense Where id = "+id;

        Cursor c = database.rawQuery(selectQuery, null);
        DriverLicense license = new DriverLicense();
        // When no row matches, an empty DriverLicense comes back instead of null.
        while (c.moveToNext()) {

            license.setSequence(c.getInt(0));
            license.setCardName(c.getString(1));
            license.setHolderName(c.getString(2));
            license.setLicenseNo(c.getString(3));
            license.setState(c.getString(4));
            license.setBirthDate(c.getString(5));
            license.setGender(c.getString(6));
            license.setSsn(c.getString(7));
            license.setLink(c.getString(8));
            license.setZipCode(c.getString(9));
            license.setNotes(c.getString(10));
            license.setPhoneNo(c.getString(11));
            license.setWebsite(c.getString(12));
            license.setCustom2(c.getString(13));
            license.setCustom3(c.getString(14));
            license.setCustom4(c.getString(15));
            license.setCustom5(c.getString(16));
            // The wallet location is read from column 18 and column 17 is skipped, so reads depend
            // on the table's column order.
            license.setWalletLocation(c.getString(18));
        }

        c.close();

        return license;

    }

    public int getLastLicenseId()
    {
        // Returns the largest id, e.g. 14 for ids 2, 5 and 14; an empty table makes MAX(id) NULL,
        // no row matches, and 0 is returned.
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
        // Without a where clause every license row gets AppState.email in fl_email.
        database.update("tbl_lisense", values, null, null);
    }

    public boolean licenseNameExists(String cardName)
    {
        String selectQuery = "SELECT * FROM tbl_lisense where card_name = ?";

        // The name is bound to the placeholder, so it is matched as exact text; the first matching
        // row returns true, and no row returns false.
        Cursor c = database.rawQuery(selectQuery, new String[]{cardName});

        while (c.moveToNext()) {

            return true;
        }

        c.close();

        return false;
    }

    public boolean licenseNameExistsExcluding(String cardName,int id)
    {
        // The given id is excluded: with one row named "Home" at id 3,
        // licenseNameExistsExcluding("Home", 3) returns false and the same call with any other id
        // returns true.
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
        // Overwrites database without closing a handle it held before.
        database = dbHelper.getWritableDatabase();
    }

    //move card to selected folder

    public void moveLicenseToFolder(String licenseId, String folderName)
    {
        // getLicense runs on the current connection, so one opened for writing serves both this
        // read and the update below; the connection is closed at the end.
        DriverLicense license = getLicense(licenseId);

        ContentValues values = new ContentValues();

        String f_name = StorageUtils.getFileName(license.getWalletLocation());

        // The stored location is rebuilt as rootDir + walletsDir + folderName + "/" + the file
        // name taken from the stored location.
        values.put("fl_wallet_location", FolderPaths.rootDir+FolderPaths.walletsDir+folderName+"/"+f_name);
        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(license.getSequence())});

        closeDatabase();

    }

    public void updateLicenseLocation(DriverLicense license)
    {
        ContentValues values = new ContentValues();

        // Writes both card name and location to the row keyed by the sequence value, then closes
        // the connection.
        values.put("card_name", license.getCardName());
        values.put("fl_wallet_location", license.getWalletLocation());


        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(license.getSequence())});



        closeDatabase();

    }

    //save card to selected folder


    public void saveLicenseLocation(DriverLicense license)
    {
        ContentValues values = new ContentValues();

        // Changes fl_wallet_location alone; card_name keeps its stored value, and the connection
        // is closed afterwards.
        values.put("fl_wallet_location", license.getWalletLocation());


        database.update("tbl_lisense", values,"id = ?", new String[]{String.valueOf(license.getSequence())});



        closeDatabase();

    }

    public void closeDatabase()
    {
        // Later calls need one of the open methods again before they touch the database.
        database.close();
    }

    // Names the callers use for the methods above.
    public DriverLicense findById(String id) { return getLicense(id); }

    public void openReadable() { openReadDatabase(); }

    public void openWritable() { openWriteDatabase(); }

    public void close() { closeDatabase(); }
}

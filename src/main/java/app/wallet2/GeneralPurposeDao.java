/*
 * Reads and writes tbl_general_purpose in the same way as CreditCardDao: the caller opens the
 * shared SQLiteDatabase field first, then each method runs raw SQL or a ContentValues insert,
 * update or delete on the card_name, fl_wallet_location, fl_email and id columns. deleteEntry
 * opens and closes the handle itself. updateWalletLocation, updateWalletLocationInFolder and
 * updateWalletLocationWithoutClose each close it after their update, so the next call needs a
 * fresh open. getById keeps only the id, label and location of a row.
 */
package app.wallet2;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

public class GeneralPurposeDao {

    /**
     * Null until openReadable or openWritable runs. Every method except deleteEntry and the open
     * methods uses it directly, so calling one first throws a NullPointerException.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Context context;

    public GeneralPurposeDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * Stores the label in card_name and the location value in the fl_wallet_location column. The
     * database stays open.
     */
    public void insertEntry(GeneralPurposeRecord entry) {

        //Empty contentValues
        ContentValues contentValues = new ContentValues();

        // The label goes to card_name, the column existsByName matches, so a name check done
        // before the insert finds earlier entries with the same label.
        contentValues.put("card_name", entry.getLabel());
        contentValues.put("fl_wallet_location", entry.getLocation());

        //Insert Row
        database.insert("tbl_general_purpose", null, contentValues);

    }

    /**
     * Opens its own writable handle and closes it. A record still at id 0 matches only a row whose
     * id is 0.
     */
    public void deleteEntry(GeneralPurposeRecord entry) {
        openWritable();
        database.delete("tbl_general_purpose",
                "id = ?",
                new String[]{String.valueOf(entry.getId())});
        closeDatabase();
    }

    /**
     * With no match, this returns a new record with id 0. Only the id, column 1 as label and
     * column 14 as location are kept from the row.
     */
    public GeneralPurposeRecord getById(String id) {

        String sql = "SELECT * FROM tbl_general_purpose Where id = ?";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        GeneralPurposeRecord record = new GeneralPurposeRecord();
        // Each pass overwrites the same record object, so if several rows matched, the last row's
        // values would be the ones returned.
        while (cursor.moveToNext()) {
            record.setId(cursor.getInt(0));
            record.setLabel(cursor.getString(1));
            // Column 14 must be the last read here. Changing the table's column order changes what
            // the location holds.
            record.setLocation(cursor.getString(14));

            // Debug strings, built but not used
            String s0 = "cursor.getInt(0): " + cursor.getInt(0);
            String s1 = "cursor.getInt(1): " + cursor.getString(1);
            String s2 = "cursor.getInt(2): " + cursor.getString(2);
            String s3 = "cursor.getInt(3): " + cursor.getString(3);
            String s4 = "cursor.getInt(4): " + cursor.getString(4);
            String s5 = "cursor.getInt(5): " + cursor.getString(5);

            String s6 = "cursor.getInt(6): " + cursor.getString(6);
            String s7 = "cursor.getInt(7): " + cursor.getString(7);
            String s8 = "cursor.getInt(7): " + cursor.getString(7);
            String s9 = "cursor.getInt(8): " + cursor.getString(8);
            String s10 = "cursor.getInt(9): " + cursor.getString(9);

            String s11 = "cursor.getInt(10): " + cursor.getString(10);
            String s12 = "cursor.getInt(11): " + cursor.getString(11);
            String s13 = "cursor.getInt(12): " + cursor.getString(12);
            String s14 = "cursor.getInt(13): " + cursor.getString(13);
            String s15 = "cursor.getInt(14): " + cursor.getString(14);

        }
        cursor.close();
        return record;
    }

    public int getLastId() {
        // The subquery picks the largest id. An empty table gives MAX NULL, no row matches, and 0
        // is returned.
        String sql = "SELECT Id FROM tbl_general_purpose WHERE id = (SELECT MAX(id)  FROM tbl_general_purpose)";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();

        return id;
    }

    /**
     * Overwrites fl_email on every row with AppState.email.
     */
    public void updateAllEmails() {

        //Empty contentValues
        ContentValues contentValues = new ContentValues();
        // With null for both the where clause and its arguments, every row gets the current
        // AppState.email; a null email writes NULL into all of them.
        contentValues.put("fl_email", AppState.email);

        //Update
        database.update("tbl_general_purpose",
                contentValues,
                null,
                null);

    }

    public boolean existsByName(String name) {

        String sql = "SELECT * FROM tbl_general_purpose where card_name = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(name)});

        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean existsByNameExcludingId(String name, int id) {

        // The id is concatenated into the SQL and only the name is bound. For "Home" and id 3 the
        // query finds rows named "Home" whose Id is not 3.
        String sql = "SELECT * FROM tbl_general_purpose where card_name = ?" + " AND " + "Id !=" + id;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(name)});

        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public void openReadable() {
        database = dbHelper.getReadableDatabase();
    }

    public void openWritable() {
        database = dbHelper.getWritableDatabase();
    }

    public void updateWalletLocation(GeneralPurposeRecord obj) {
        //ContentValues
        ContentValues cv = new ContentValues();
        cv.put("card_name", obj.getLabel());
        cv.put("fl_wallet_location", obj.getLocation());

        database.update("tbl_general_purpose", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
        // Writes the label and the location for the record's id, then closes the handle.
        closeDatabase();
    }

    /**
     * Moves the file name taken from the location under rootDir + walletsDir + folderName, then
     * closes the database.
     */
    public void updateWalletLocationInFolder(String id, String folderName) {
        // getById runs on the already open handle, so an open call must come before this method.
        GeneralPurposeRecord obj = getById(id);

        ContentValues cv = new ContentValues();
        String fileName = StorageUtils.getFileName(obj.getLocation());
        String dir = FolderPaths.rootDir + FolderPaths.walletsDir;
        // A location whose file name is "n.xml", moved to the folder "Docs", is stored as rootDir
        // + walletsDir + "Docs/n.xml".
        cv.put("fl_wallet_location", dir + folderName + "/" + fileName);

        database.update("tbl_general_purpose", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
        closeDatabase();
    }

    public void updateWalletLocationWithoutClose(GeneralPurposeRecord obj) {
        //ContentValues
        ContentValues cv = new ContentValues();
        cv.put("fl_wallet_location", obj.getLocation());
        database.update("tbl_general_purpose", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
        // This variant also closes the database, so calling it for several records in a row needs
        // an open call before each one.
        closeDatabase();
    }

    public void closeDatabase() {
        database.close();
    }

    // Names the callers use for the methods above.
    public GeneralPurposeRecord findById(String id) { return getById(id); }

    /**
     * deleteSecureNote runs deleteEntry, so it opens and closes the database on its own.
     */
    public void deleteSecureNote(GeneralPurposeRecord entry) { deleteEntry(entry); }

    public void close() { closeDatabase(); }
}

/*
 * Reads and writes tbl_credit_card through one SQLiteDatabase field that the caller must open with
 * openReadable or openWritable first, since only deleteCard opens a handle itself. Lookups,
 * existence checks and the last-id query run raw SQL on card_name and id, while writes go through
 * ContentValues keyed by id. deleteCard, updateWalletLocation and updateWalletLocationInFolder
 * close the handle when done, so any further call after them needs a new open call.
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

public class CreditCardDao {

    /**
     * Null until an open method runs. Every method except deleteCard and the two open methods
     * calls it directly, so using them first throws a NullPointerException.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Context context;

    public CreditCardDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * Writes only the card name and wallet location columns. Needs an open writable database and
     * leaves it open.
     */
    public void insertCard(CreditCard cc) {

        //Empty contentValues
        ContentValues contentValues = new ContentValues();

        contentValues.put("card_name", cc.getCardName());
        contentValues.put("fl_wallet_location", cc.getWalletLocation());

        //Insert
        database.insert("tbl_credit_card", null, contentValues);

    }

    /**
     * Opens its own writable handle and closes it afterwards, so it needs no earlier open call and
     * leaves the database closed for the caller.
     */
    public void deleteCard(CreditCard card) {

        openWritable();
        database.delete("tbl_credit_card", "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    /**
     * Binds the id as a parameter and loops over all matches, so if several rows matched, the last
     * one's values would remain. With no match the empty CreditCard comes back with id 0 and null
     * fields.
     */
    public CreditCard getById(String id) {

        String sql = "SELECT * FROM tbl_credit_card Where id = ?";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});

        CreditCard obj = new CreditCard();
        while (cursor.moveToNext()) {
            obj.setId(cursor.getInt(0));
            obj.setCardName(cursor.getString(1));
            obj.setCardNumber(cursor.getString(2));
            obj.setCardNo(cursor.getString(3));
            obj.setExpiryDate(cursor.getString(4));
            obj.setCvv(cursor.getString(5));
            obj.setSecurityCode(cursor.getString(6));
            obj.setIssueDate(cursor.getString(7));
            obj.setPinNumber(cursor.getString(8));
            obj.setPin(cursor.getString(9));
            obj.setStartDate(cursor.getString(10));
            obj.setExpiryYear(cursor.getString(11));
            obj.setUrl(cursor.getString(12));
            obj.setUserName(cursor.getString(13));
            obj.setUserPassword(cursor.getString(14));
            obj.setCustom1(cursor.getString(15));
            obj.setCustom2(cursor.getString(16));
            obj.setCustom3(cursor.getString(17));
            obj.setCustom4(cursor.getString(18));
            obj.setCustom5(cursor.getString(19));
            obj.setWalletLocation(cursor.getString(21));
        }
        cursor.close();
        return obj;
    }

    public int getLastId() {
        // The subquery finds the largest id and the outer query returns that row's Id. On an empty
        // table MAX is NULL, no row matches, and the method returns 0.
        String sql = "SELECT Id FROM tbl_credit_card WHERE id = (SELECT MAX(id)  FROM tbl_credit_card)";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();


        return id;
    }

    /**
     * No where clause, so every row gets the current AppState.email. The database stays open.
     */
    public void updateAllEmails() {
        //Empty contentValues
        ContentValues contentValues = new ContentValues();
        // AppState.email is read when the method runs, and with no where clause a null value there
        // writes NULL into fl_email for every row.
        contentValues.put("fl_email", AppState.email);
        //Update
        database.update("tbl_credit_card", contentValues, null, null);

    }

    public boolean existsByName(String name) {

        // Any row with exactly this card_name makes the result true, including the row being
        // edited; existsByNameExcludingId leaves one id out.
        String sql = "SELECT * FROM tbl_credit_card where card_name = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(name)});

        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean existsByNameExcludingId(String name, int id) {

        // The int id is appended to the SQL text while the name is bound. For the name "Visa" and
        // id 5 the clause ends in "Id !=5", so the result is true only when another row already
        // has that name.
        String sql = "SELECT * FROM tbl_credit_card where card_name = ?" + " AND " + "Id !=" + id;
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

    public void updateWalletLocation(CreditCard obj) {
        //ContentValues
        ContentValues cv = new ContentValues();
        cv.put("card_name", obj.getCardName());
        cv.put("fl_wallet_location", obj.getWalletLocation());
        database.update("tbl_credit_card", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
        // Closes after writing card_name and location. updateWalletLocationWithoutClose writes
        // only the location and keeps the handle open for more updates.
        closeDatabase();
    }

    public void updateWalletLocationInFolder(String id, String folderName) {
        // Needs the database open already: getById reads the current location through it, and the
        // update below reuses the same handle before closing it.
        CreditCard obj = getById(id);

        ContentValues cv = new ContentValues();
        String fileName = StorageUtils.getFileName(obj.getWalletLocation());
        String dir = FolderPaths.rootDir + FolderPaths.walletsDir;
        // For the folder "Cards" and the file name "a.xml", the stored value becomes rootDir +
        // walletsDir + "Cards/a.xml". The folder part of the old location is not kept.
        cv.put("fl_wallet_location", dir + folderName + "/" + fileName);

        database.update("tbl_credit_card", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
        closeDatabase();
    }

    public void updateWalletLocationWithoutClose(CreditCard obj) {
        //ContentValues
        ContentValues cv = new ContentValues();
        cv.put("fl_wallet_location", obj.getWalletLocation());
        database.update("tbl_credit_card", cv,
                "id = ?", new String[]{String.valueOf(obj.getId())});
    }

    public void closeDatabase() {
        database.close();
    }

    // Names the callers use for the methods above.
    public CreditCard findById(String id) { return getById(id); }

    /**
     * deleteCreditCard opens and closes through deleteCard, while close only closes and so needs
     * an earlier open call.
     */
    public void deleteCreditCard(CreditCard card) { deleteCard(card); }

    public void close() { closeDatabase(); }
}

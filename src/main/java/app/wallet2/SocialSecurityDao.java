/*
 * Reads and writes rows of tbl_social_security_numbers using the same pattern as PassportDao.
 * openReadable or openWritable assigns the shared database field before queries. deleteNumber
 * opens its own connection, and the delete and both location updates close it afterwards.
 * getNumberById maps columns by position into a SocialSecurityNumber, and the two name checks
 * report whether a row already holds a given card name.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class SocialSecurityDao {
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Context context;

    public SocialSecurityDao(Context context){

        this.dbHelper = new DatabaseHelper(context);
        this.context = context;
    }


    /**
     * Only the card name, which the name checks read, and fl_wallet_location are inserted. The
     * names and number live in the encrypted card file, so those columns stay at their defaults.
     */
    public void saveNumber(SocialSecurityNumber SocialSecurityNumber){

        ContentValues values = new ContentValues();

        values.put("card_name",SocialSecurityNumber.getCardName());
        values.put("fl_wallet_location",SocialSecurityNumber.getWalletLocation());

        database.insert("tbl_social_security_numbers", null, values);

    }

    /**
     * Opens and closes its own writable connection; only the id is matched.
     */
    public void deleteNumber(SocialSecurityNumber SocialSecurityNumber){
        openWritable();
        database.delete("tbl_social_security_numbers", "id = ?", new String[] {String.valueOf(SocialSecurityNumber.getId())});
        close();

    }

    /**
     * If no row matches, a new object with id 0 and null fields is returned; column index 5 is
     * skipped and the location is read from index 6.
     */
    public SocialSecurityNumber getNumberById(String NumberId){

        String querystring = "SELECT * FROM tbl_social_security_numbers Where id = ?";
        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(NumberId)});


        SocialSecurityNumber Number = new SocialSecurityNumber();

        while (cursor.moveToNext()) {

            Number.setId(cursor.getInt(0));
            Number.setCardName(cursor.getString(1));
            Number.setFullName(cursor.getString(2));
            Number.setNumber(cursor.getString(3));
            Number.setNotes(cursor.getString(4));
            Number.setWalletLocation(cursor.getString(6));

        }
        cursor.close();
        return Number;

    }

    /**
     * Returns the highest id, e.g. 12 for ids 3, 7 and 12. On an empty table MAX gives NULL, no
     * row matches and 0 is returned.
     */
    public int getLastNumberId(){

        String querystring = "SELECT Id FROM tbl_social_security_numbers WHERE id = (SELECT MAX(id)  FROM tbl_social_security_numbers)";
        Cursor cursor = database.rawQuery(querystring, null);

        int lastNumberId = 0;

        while (cursor.moveToNext()) {

            lastNumberId = cursor.getInt(0);

        }
        cursor.close();
        return lastNumberId;

    }


    /**
     * With no where clause, fl_email becomes AppState.email on every row; it uses the open
     * connection and leaves it open.
     */
    public void updateEmail(){

        ContentValues cv = new ContentValues();
        cv.put("fl_email", AppState.email);

        database.update("tbl_social_security_numbers", cv, null, null);

    }

    public boolean existsByCardName(String CardName){

        boolean cardExists = false;

        String querystring = "SELECT * FROM tbl_social_security_numbers where card_name = ?";

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(CardName)});

        while (cursor.moveToNext()) {

            cardExists = true;
            break;

        }
        cursor.close();

        return cardExists;

    }

    /**
     * cardId is an int, so it enters the SQL text as decimal digits (4 gives Id !=4), while
     * cardName is bound. With rows (4, A) and (9, A), asking for A while excluding 4 gives true
     * because of row 9.
     */
    public boolean existsExcludingId(String cardName, int cardId){
        boolean cardExists = false;

        String querystring = "SELECT * FROM tbl_social_security_numbers where card_name = ? AND Id !=" + cardId;

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(cardName)});

        while (cursor.moveToNext()) {

            cardExists = true;
            break;

        }
        cursor.close();

        return cardExists;
    }

    public void openReadable() {
        this.database = dbHelper.getReadableDatabase();
    }

    public void openWritable() {
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Changes only fl_wallet_location on the matching row, then closes the connection.
     */
    public void updateWalletLocation(SocialSecurityNumber SocialSecurityNumber){
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location",SocialSecurityNumber.getWalletLocation());

        database.update("tbl_social_security_numbers", values, "id = ?", new String[] {String.valueOf(SocialSecurityNumber.getId())});
        close();
    }

    /**
     * Writes card_name as well as the location, so a rename and a move land in one update; closes
     * afterwards.
     */
    public void updateWalletLocationRecord(SocialSecurityNumber SocialSecurityNumber){

        ContentValues values = new ContentValues();

        values.put("card_name",SocialSecurityNumber.getCardName());
        values.put("fl_wallet_location",SocialSecurityNumber.getWalletLocation());

        database.update("tbl_social_security_numbers", values, "id = ?", new String[] {String.valueOf(SocialSecurityNumber.getId())});
        close();
    }

    public void close() {
        this.database.close();
    }

    // Names the callers use for the methods above.
    public SocialSecurityNumber findById(String numberId) { return getNumberById(numberId); }

    /**
     * Goes through deleteNumber, so it opens and closes its own connection.
     */
    public void deleteSocialSecurityNumber(SocialSecurityNumber number) { deleteNumber(number); }
}

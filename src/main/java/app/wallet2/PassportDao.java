/*
 * Reads and writes rows of tbl_passport through a SQLiteDatabase obtained from DatabaseHelper.
 * Every method shares the database field, and openReadable or openWritable must assign it before a
 * query or write. deletePassport opens its own connection, and deletePassport, both wallet
 * location updates and updatePassport close it when they finish, so a caller must open again
 * before the next call. Inserts map Passport getters to columns by name, while getPassportById
 * maps columns back by position.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class PassportDao {
    /**
     * Null until openReadable or openWritable runs; close and every query use whichever connection
     * was assigned last.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Context context;

    public PassportDao(Context context){

        this.dbHelper = new DatabaseHelper(context);
        this.context = context;
    }


    /**
     * Uses the connection already open and leaves it open, so openWritable must come first;
     * getters that return null become NULL columns.
     */
    public void savePassport(Passport Passport){

        ContentValues values = new ContentValues();


        values.put("card_name",Passport.getCardName() );

        values.put("given_name",Passport.getGivenName() );
        values.put("sur_name",Passport.getSurName() );
        values.put("passport_no",Passport.getPassportNo() );
        values.put("date_issued",Passport.getDateIssued() );
        values.put("expiration_date",Passport.getExpirationDate() );
        values.put("gender",Passport.getGender() );
        values.put("date_of_birth",Passport.getDateOfBirth() );
        values.put("place_of_birth",Passport.getPlaceOfBirth() );
        values.put("nationality",Passport.getNationality() );
        values.put("authority",Passport.getAuthority());
        values.put("type",Passport.getType());
        values.put("fl_wallet_location",Passport.getWalletLocation());

        // The new row id that insert returns is not kept; getLastPassportId reads the highest id
        // afterwards.
        database.insert("tbl_passport", null, values);

    }

    /**
     * Opens a writable connection itself, then closes it, and matches on id alone; if no row has
     * that id, nothing changes.
     */
    public void deletePassport(Passport Passport){
        openWritable();
        database.delete("tbl_passport", "id = ?", new String[] {String.valueOf(Passport.getId())});
        close();

    }

    /**
     * When no row matches, the loop body never runs and a new Passport with id 0 and null fields
     * is returned rather than null. Columns are read by position, so the mapping depends on the
     * table's column order.
     */
    public Passport getPassportById(String PassportId){

        String querystring = "SELECT * FROM tbl_passport Where id = ?";
        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(PassportId)});


        Passport passport = new Passport();

        while (cursor.moveToNext()) {

            passport.setId(cursor.getInt(0));
            passport.setCardName(cursor.getString(1));
            passport.setGivenName(cursor.getString(2));
            passport.setSurName(cursor.getString(3));
            passport.setPassportNo(cursor.getString(4));
            passport.setDateIssued(cursor.getString(5));
            passport.setExpirationDate(cursor.getString(6));
            passport.setGender(cursor.getString(7));
            passport.setDateOfBirth(cursor.getString(8));
            passport.setPlaceOfBirth(cursor.getString(9));
            passport.setNationality(cursor.getString(10));
            passport.setAuthority(cursor.getString(11));
            passport.setType(cursor.getString(12));
            // The location comes from column index 19, the twentieth column, so indexes 13 to 18
            // are not read.
            passport.setWalletLocation(cursor.getString(19));


        }
        cursor.close();
        return passport;

    }

    /**
     * The subquery finds MAX(id) and the outer query returns that row's id, so for ids 3, 7 and 12
     * the result is 12. On an empty table MAX is NULL, no row matches and 0 is returned.
     */
    public int getLastPassportId(){

        String querystring = "SELECT Id FROM tbl_passport WHERE id = (SELECT MAX(id)  FROM tbl_passport)";
        Cursor cursor = database.rawQuery(querystring, null);

        int lastPassportId = 0;

        while (cursor.moveToNext()) {

            lastPassportId = cursor.getInt(0);

        }
        cursor.close();
        return lastPassportId;

    }


    /**
     * Without a where clause, this stamps the current AppState.email on every row of the
     * table.
     */
    public void updateEmail(){

        ContentValues cv = new ContentValues();
        cv.put("fl_email", AppState.email);

        database.update("tbl_passport", cv, null, null);

    }

    /**
     * Returns true on the first row whose card_name equals the argument; the break stops the scan
     * there.
     */
    public boolean existsByCardName(String CardName){

        boolean cardExists = false;

        String querystring = "SELECT * FROM tbl_passport where card_name = ?";

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(CardName)});

        while (cursor.moveToNext()) {

            cardExists = true;
            break;

        }
        cursor.close();

        return cardExists;

    }

    /**
     * Same check, but the row with the given id is ignored, so keeping a card's own name is no
     * clash. With rows (5, Main) and (8, Travel), asking for Main with id 5 gives false and with
     * id 8 gives true.
     */
    public boolean cardNameExistsExcluding(String cardName, int id) {
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_passport where card_name = ? AND id != ?",
                new String[] {String.valueOf(cardName), String.valueOf(id)});
        boolean cardExists = cursor.moveToNext();
        cursor.close();
        return cardExists;
    }

    public void openReadable() {
        this.database = dbHelper.getReadableDatabase();
    }

    public void openWritable() {
        this.database = dbHelper.getWritableDatabase();
    }

    public void updateWalletLocation(Passport Passport){
        ContentValues values = new ContentValues();

        values.put("fl_wallet_location",Passport.getWalletLocation());

        database.update("tbl_passport", values, "id = ?", new String[] {String.valueOf(Passport.getId())});
        close();
    }

    public void updateWalletLocationRecord(Passport Passport){

        ContentValues values = new ContentValues();

        values.put("fl_wallet_location",Passport.getWalletLocation());

        database.update("tbl_passport", values, "id = ?", new String[] {String.valueOf(Passport.getId())});
        close();
    }

    /**
     * Throws NullPointerException if neither open method has run.
     */
    public void close() {
        this.database.close();
    }

    // Names the callers use for the methods above.
    public void addPassport(Passport passport) { savePassport(passport); }

    public Passport findById(String passportId) { return getPassportById(passportId); }

    public boolean cardNameExists(String cardName) { return existsByCardName(cardName); }

    public void openRead() { openReadable(); }

    public void openWrite() { openWritable(); }

    /** Writes the edited name and file location on the passport's row, then closes. */
    public void updatePassport(Passport passport) {
        ContentValues values = new ContentValues();
        values.put("card_name", passport.getCardName());
        values.put("fl_wallet_location", passport.getWalletLocation());
        // Only the row whose id matches is changed; other columns such as given_name keep their
        // values.
        database.update("tbl_passport", values, "id = ?", new String[] {String.valueOf(passport.getId())});
        close();
    }
}

/*
 * Reads and writes rows of the tbl_addressess SQLite table as Address objects, using a connection
 * from DatabaseHelper that is kept in the database field. Only openWritable (or its alias open)
 * assigns that field, so callers must open it before inserting, querying or updating;
 * deleteAddress opens it by itself. deleteAddress, updateAddress and updateAddressLocation close
 * the connection when they finish, so it must be opened again before the next call. insertAddress,
 * the lookups and updateEmail leave the connection open for the caller to close.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class AddressDao {



    Context context;
    DatabaseHelper helper;
    /**
     * Null until openWritable runs; every other method reads it, and close() closes whatever it
     * holds at that moment.
     */
    SQLiteDatabase database;

    public AddressDao(Context context) {
        helper = new DatabaseHelper(context);
        this.context = context;
    }

    public void insertAddress(Address address){

        // Only the card name and wallet location are written; every other column is left to the
        // table's defaults.
        ContentValues cv = new ContentValues();
        cv.put("card_name",address.getCardName());
        cv.put("fl_wallet_location",address.getWalletLocation());
        database.insert("tbl_addressess",null,cv);

    }

    public void deleteAddress (Address address){

        // Opens its own connection, so it works without a prior open, and closes it afterwards.
        openWritable();
        database.delete("tbl_addressess","id = ?",new String[]{String.valueOf(address.getId())});
        close();
    }

    public Address findAddressById(String addressID) {
        String query = "SELECT * FROM tbl_addressess Where id = ?";
        Cursor cursor = database.rawQuery(query,new String[]{addressID});
        // Returned even when no row matches, so an unknown id gives an Address with only default
        // field values, never null.
        Address address = new Address();

        while(cursor.moveToNext()){
            // Columns are read by position from SELECT *, so these indexes depend on the table's
            // column order.
            address.setId(cursor.getInt(0));
            address.setCardName(cursor.getString(1));
            address.setHouseNo(cursor.getString(2));
            address.setStreet(cursor.getString(3));
            address.setTown(cursor.getString(4));
            address.setDistrict(cursor.getString(5));
            address.setProvince(cursor.getString(6));
            address.setCountry(cursor.getString(7));
            address.setPostalCode(cursor.getString(8));

            address.setOwnerName(cursor.getString(9));
            address.setOwnerPhone(cursor.getString(10));
            address.setOwnerEmail(cursor.getString(11));
            address.setOwnerAddress(cursor.getString(12));
            address.setGender(cursor.getString(13));
            address.setTenure(cursor.getString(14));
            address.setReference(cursor.getString(15));
            address.setNote(cursor.getString(16));
            address.setPrefix(cursor.getString(17));
            address.setIssueDate(cursor.getString(18));
            address.setExpiryDate(cursor.getString(19));
            address.setProofPath(cursor.getString(20));
            address.setStatus(cursor.getString(21));
            address.setRemarks(cursor.getString(22));
            address.setWalletLocation(cursor.getString(24));

        }
        cursor.close();

        return address;
    }

    public int getMaxAddressId () {
        // Picks the row whose id equals the largest id; on an empty table no row comes back and
        // result stays 0.
        String query = "SELECT Id FROM tbl_addressess WHERE id = (SELECT MAX(id)  FROM tbl_addressess)";

        Cursor cursor = database.rawQuery(query, null);

        int result =0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;


    }

    public void updateEmail() {
        ContentValues cv = new ContentValues();
        // With no where clause, every row in the table gets the current AppState.email.
        cv.put("fl_email", AppState.email);
        database.update("tbl_addressess", cv, null, null);
    }



    public boolean existsAddressExcludingId(String name, int id) {
        // The id is joined into the SQL text and the name is bound as a parameter; for name "Home"
        // and id 5, any row named Home other than id 5 makes this true.
        String query = "SELECT * FROM tbl_addressess where card_name = ? AND Id !="+id;


        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(name)});
        if (cursor.moveToNext())
            return true;
        cursor.close();
        return false;
    }

    public void openWritable() {
        database = helper.getWritableDatabase();
    }


    public void updateAddress(Address address) {
        ContentValues cv = new ContentValues();
        cv.put("card_name", address.getCardName());
        cv.put("fl_wallet_location", address.getWalletLocation());
        // Matches by id, then closes the connection, so it has to be opened again before further
        // calls.
        database.update("tbl_addressess", cv, "id = ?", new String[]{String.valueOf(address.getId())});
        close();
    }

    public void updateAddressLocation(Address address) {
        ContentValues cv = new ContentValues();
        cv.put("fl_wallet_location", address.getWalletLocation());

        database.update("tbl_addressess", cv, "id = ?", new String[]{String.valueOf(address.getId())});
        close();
    }


    public void close() {
        database.close();
    }

    // Names the callers use for the methods above.
    public void addAddress(Address address) { insertAddress(address); }

    public Address findById(String addressID) { return findAddressById(addressID); }

    public int getLastAddressId() { return getMaxAddressId(); }

    public boolean cardNameExists(String name, int id) { return existsAddressExcludingId(name, id); }

    public void open() { openWritable(); }
}

/*
 * Stores and looks up IdCard rows in the tbl_id_card SQLite table, using a connection from
 * DatabaseHelper that is kept in the database field. Only openReadable or openWritable sets that
 * field, so one of them must run before the lookup, insert and update methods; deleteCard opens a
 * writable connection by itself. deleteCard, updateWalletLocation, updateCard and saveCardLocation
 * close the connection when they finish, while insertCard, the lookups and updateEmail leave it
 * open. updateWalletLocation calls findCardById and then runs an update, which moves a card's
 * stored path under an account's wallets folder.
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

public class IdCardDao {

    DatabaseHelper helper;
    /**
     * Null until one of the open methods runs; close() closes whatever it holds.
     */
    SQLiteDatabase database;
    Context context;

    public IdCardDao(Context context) {

        helper = new DatabaseHelper(context);
        this.context = context;


    }

    public void insertCard(IdCard card) {
        ContentValues cv = new ContentValues();
        // card_name is filled from the card type, and findCardById reads column 1 back into
        // setCardType.
        cv.put("card_name", card.getCardType());
        cv.put("fl_wallet_location", card.getWalletLocation());
        database.insert("tbl_id_card", null, cv);
    }


    public void deleteCard (IdCard card){

        // Opens its own writable connection, so no prior open is needed, and closes it afterwards.
        openWritable();
        database.delete("tbl_id_card","id = ?",new String[]{String.valueOf(card.getId())});
        close();
    }

    public IdCard findCardById(String cardID) {
        String query = "SELECT * FROM tbl_id_card Where id = ?";

        Cursor cursor = database.rawQuery(query,new String[]{cardID});
        // Returned even when no row matches, so an unknown id gives a card with only default field
        // values, never null.
        IdCard card = new IdCard();

        while(cursor.moveToNext()){
            // Columns are read by position from SELECT *, so these indexes depend on the table's
            // column order.
            card.setId(cursor.getInt(0));
            card.setCardType(cursor.getString(1));
            card.setCardNumber(cursor.getString(2));
            card.setCountryOfOrigin(cursor.getString(3));
            card.setIdNumber(cursor.getString(4));
            card.setName(cursor.getString(5));
            card.setCountry(cursor.getString(6));
            card.setEmail(cursor.getString(7));

            card.setCustom1(cursor.getString(8));
            card.setCustom2(cursor.getString(9));
            card.setCustom3(cursor.getString(10));
            card.setCustom4(cursor.getString(11));
            card.setCustom5(cursor.getString(12));
            card.setWalletLocation(cursor.getString(14));

        }
        cursor.close();

        return card;
    }

    public int getMaxCardId () {
        // Picks the row with the largest id; on an empty table no row comes back and 0 is
        // returned.
        String query = "SELECT Id FROM tbl_id_card WHERE id = (SELECT MAX(id)  FROM tbl_id_card)";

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
        // With no where clause, every row gets the current AppState.email.
        cv.put("fl_email", AppState.email);
        database.update("tbl_id_card", cv, null, null);
    }




    public boolean existsByCardName(String name) {
        String query = "SELECT * FROM tbl_id_card where card_name = ?";

        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(name)});
        // True as soon as any row has exactly this card_name.
        if (cursor.moveToNext())
            return true;
        cursor.close();
        return false;
    }

    public boolean existsByCardNameExcludingId(String name, int id) {
        // For name "Passport" and id 3, a row with id 7 named Passport makes this true, while a
        // match only on the row with id 3 gives false.
        String query = "SELECT * FROM tbl_id_card where card_name = ? AND Id !="+id;

        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(name)});
        if (cursor.moveToNext())
            return true;
        cursor.close();
        return false;
    }



    public void openReadable() {
        database = helper.getReadableDatabase();
    }

    /**
     * Needed before the methods that insert, update or delete.
     */
    public void openWritable() {
        database = helper.getWritableDatabase();
    }

    public void updateWalletLocation(String cardID, String accountID) {
        // Runs on the connection that is already open, so the caller must have opened it first.
        IdCard card = findCardById(cardID);

        ContentValues cv = new ContentValues();
        String incomingPath =  card.getWalletLocation();
        String fileName = StorageUtils.getFileName(incomingPath);
        // Keeps the name StorageUtils.getFileName gives for the old path and rebuilds the path as
        // rootDir + walletsDir + accountID + "/" + that name; for example, account "12" and name
        // "card.jpg" give rootDir + walletsDir + "12/card.jpg".
        cv.put("fl_wallet_location", FolderPaths.rootDir+FolderPaths.walletsDir+accountID+"/"+fileName);
        database.update("tbl_id_card", cv, "id = ?", new String[]{String.valueOf(card.getId())});
        // Closes the connection, so it has to be opened again before the next call.
        close();
    }


    public void updateCard(IdCard card) {
        ContentValues cv = new ContentValues();
        cv.put("card_name", card.getCardType());
        cv.put("fl_wallet_location", card.getWalletLocation());
        database.update("tbl_id_card", cv, "id = ?", new String[]{String.valueOf(card.getId())});
        close();
    }


    public void saveCardLocation (IdCard card) {
        ContentValues cv = new ContentValues();
        // Only the location column changes; the card name is left as stored.
        cv.put("fl_wallet_location", card.getWalletLocation());
        database.update("tbl_id_card", cv, "id = ?", new String[]{String.valueOf(card.getId())});
        close();
    }


    public void close() {
        database.close();
    }

    // Names the callers use for the methods above.
    public IdCard findById(String cardID) { return findCardById(cardID); }

    public void deleteIdCard(IdCard card) { deleteCard(card); }

    public void closeDatabase() { close(); }
}

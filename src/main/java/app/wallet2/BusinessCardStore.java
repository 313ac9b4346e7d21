/*
 * Reads and writes rows of the tbl_business_card table, filling a BusinessCardRecord from each row
 * by column position and matching rows on the record's id. All methods share the database field,
 * which openReadDatabase or openWriteDatabase must set before a query runs; deleteBusinessCard
 * opens a writable handle on its own. deleteBusinessCard and the three location updates close the
 * connection when they finish, while the lookups, the insert and the bulk email update leave it
 * open for the caller to close. moveCardToFolder reads the card and updates it on one connection,
 * so that connection must be writable.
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

public class BusinessCardStore {

    Context context;
    /**
     * The connection every method uses; it stays null until openReadDatabase or openWriteDatabase
     * assigns it, and closeDatabase closes whatever it holds at that moment.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * Only builds the helper; no connection is open until one of the open methods runs.
     */
    public BusinessCardStore(Context context){
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * Writes just card_name (from getTitle) and fl_wallet_location on the current connection,
     * which must already be writable; the row's other columns are not set here and the connection
     * stays open.
     */
    public void insertBusinessCard(BusinessCardRecord businessCard)
    {
        ContentValues values = new ContentValues();

        values.put("card_name", businessCard.getTitle());
        values.put("fl_wallet_location", businessCard.getLocation());


        database.insert("tbl_business_card", null, values);
    }

    public void deleteBusinessCard(BusinessCardRecord businessCard)
    {
        // Swaps in a fresh writable handle and closes it at the end, so any connection the caller
        // opened before is replaced and the store is left closed.
        openWriteDatabase();

        // The row is matched by getId(), which getBusinessCard fills from column 0.
        database.delete("tbl_business_card", "id = ?", new String[]{String.valueOf(businessCard.getId())});

        closeDatabase();

    }

    public BusinessCardRecord getBusinessCard(String id)
    {
        // The id is pasted into the SQL text as given, so callers pass a decimal string such as
        // "7", giving "... Where id = 7".
        String selectQuery = "SELECT * FROM tbl_business_card Where id = "+id;

        Cursor c = database.rawQuery(selectQuery, null);
        BusinessCardRecord card = new BusinessCardRecord();
        // When no row matches, an empty BusinessCardRecord comes back instead of null.
        while (c.moveToNext()) {

            card.setId(c.getInt(0));
            card.setTitle(c.getString(1));
            card.setName(c.getString(2));
            card.setCompany(c.getString(3));
            card.setMobile(c.getString(4));
            card.setTelephone(c.getString(5));
            card.setEmail(c.getString(6));
            card.setFax(c.getString(7));
            card.setAddress(c.getString(8));
            card.setUrl(c.getString(9));
            card.setNotes(c.getString(10));
            // The location prefers column 16 and falls back to column 12, so reads depend on the
            // table's column order.
            if(c.getString(16) != null)
                card.setLocation(c.getString(16));
            else if (c.getString(12) != null)
                card.setLocation(c.getString(12));
        }

        c.close();

        return card;

    }

    public int getLastCardId()
    {
        // With ids 3 and 9 this returns 9; with an empty table MAX(id) is NULL, no row matches,
        // and maxId stays 0.
        String selectQuery = "SELECT Id FROM tbl_business_card WHERE id = (SELECT MAX(id)  FROM tbl_business_card)";

        Cursor c = database.rawQuery(selectQuery, null);
        int maxId =0;
        while (c.moveToNext()) {

            maxId = c.getInt(0);

        }

        c.close();

        return maxId;

    }

    public void setEmailOnAllCards()
    {
        ContentValues values = new ContentValues();
        values.put("fl_email", AppState.email);
        // A null where clause updates every row, copying AppState.email into fl_email.
        database.update("tbl_business_card", values, null, null);
    }

    public boolean cardNameExists(String cardName)
    {
        String selectQuery = "SELECT * FROM tbl_business_card where card_name = ?";

        // The name is bound to the placeholder and matched as exact text; the first matching row
        // returns true, and no match returns false.
        Cursor c = database.rawQuery(selectQuery, new String[]{cardName});

        while (c.moveToNext()) {

            return true;
        }

        c.close();

        return false;
    }

    public boolean cardNameExistsExcluding(String cardName,int id)
    {
        // Rows whose Id equals id are skipped: if only card 5 is named "Work",
        // cardNameExistsExcluding("Work", 5) is false, while a second "Work" row makes it true.
        String selectQuery = "SELECT * FROM tbl_business_card where card_name = ? AND Id !="+id;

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
    public void updateCardLocation(BusinessCardRecord businessCard)
    {
        // Writes the title into card_name and the location into fl_wallet_location, then closes
        // the connection, so a later call needs a new open.
        ContentValues values = new ContentValues();

        values.put("card_name", businessCard.getTitle());
        values.put("fl_wallet_location", businessCard.getLocation());


        database.update("tbl_business_card", values,"id = ?", new String[]{String.valueOf(businessCard.getId())});



        closeDatabase();

    }

    //move card to selected folder

    public void moveCardToFolder(String cardId, String folderName)
    {
        // Reads the card on the current connection, which must be writable for the update below;
        // if getFileName returns "a.jpg" and folderName is "Trips", the new location is rootDir +
        // walletsDir + "Trips/a.jpg".
        BusinessCardRecord businessCard = getBusinessCard(cardId);

        ContentValues values = new ContentValues();

        String f_name = StorageUtils.getFileName(businessCard.getLocation());

        values.put("fl_wallet_location", FolderPaths.rootDir+FolderPaths.walletsDir+folderName+"/"+f_name);
        database.update("tbl_business_card", values,"id = ?", new String[]{String.valueOf(businessCard.getId())});



        closeDatabase();

    }

    //save card to selected folder


    public void saveCardLocation(BusinessCardRecord businessCard)
    {
        ContentValues values = new ContentValues();

        // Unlike updateCardLocation, only fl_wallet_location changes; card_name keeps its stored
        // value.
        values.put("fl_wallet_location", businessCard.getLocation());


        database.update("tbl_business_card", values,"id = ?", new String[]{String.valueOf(businessCard.getId())});



        closeDatabase();

    }

    public void closeDatabase()
    {
        // After this, every query needs openReadDatabase or openWriteDatabase again.
        database.close();
    }

    // Names the callers use for the methods above.
    public BusinessCardRecord findById(String id) { return getBusinessCard(id); }

    public void openReadable() { openReadDatabase(); }

    public void openWritable() { openWriteDatabase(); }

    public void close() { closeDatabase(); }
}

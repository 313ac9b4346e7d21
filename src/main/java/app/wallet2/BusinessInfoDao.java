/*
 * Reads and writes rows of tbl_business_info through one SQLiteDatabase field that every query
 * method shares. A caller opens the handle with openWritableDatabase or openReadableDatabase, then
 * runs insert, lookups, name checks or updateAllEmails on it; deleteBusinessInfo is the only
 * method that opens the handle for itself. deleteBusinessInfo and each update method close the
 * handle when they finish, so anything called after them needs a fresh open. The only columns
 * written here are card_name, fl_wallet_location and fl_email; the rest are read by
 * getBusinessInfo but never set.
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

public class BusinessInfoDao {

    /**
     * Created in the constructor; each open call asks it for a database and stores the result in
     * database.
     */
    DatabaseHelper helper;
    /**
     * Null until an open method runs; a query, update or closeDatabase call made before that
     * throws NullPointerException.
     */
    SQLiteDatabase database;
    Context context;

    public BusinessInfoDao(Context con) {
        helper = new DatabaseHelper(con);
        context = con;
    }

    /**
     * Stores only the card name and the wallet location; other columns keep their table defaults.
     * Needs an open writable database.
     */
    public void insertBusinessInfo(BusinessInfo info) {

        ContentValues values = new ContentValues();
        values.put("card_name", info.getCardName());
        values.put("fl_wallet_location", info.getWalletLocation());

        database.insert("tbl_business_info", null, values);
    }


    public void deleteBusinessInfo(BusinessInfo card) {
        openWritableDatabase();
        database.delete("tbl_business_info",
                "id = ?",
                new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    /**
     * Copies the row whose id equals cardId into a new BusinessInfo by column position: 0 is the
     * id, 1 the card name, 2 the company, up to 13 for the fifth custom value, and 15 the wallet
     * location. cardId becomes part of the SQL text, so it should be the digits of an id. With no
     * matching row the loop never runs and an empty object with id 0 comes back. Needs an open
     * database and leaves it open.
     */
    public BusinessInfo getBusinessInfo(String cardId) {
        String query = "SELECT * FROM tbl_business_info Where id = " + cardId;
        Cursor c = database.rawQuery(query, null);

        BusinessInfo info = new BusinessInfo();

        while (c.moveToNext()) {

            new StringBuilder().append("GetInt: ").append(c.getInt(0));
            new StringBuilder().append("CardName: ").append(c.getInt(1));
            new StringBuilder().append("CompanyName: ").append(c.getInt(2));
            new StringBuilder().append("EstablishDate: ").append(c.getInt(3));
            new StringBuilder().append("Rating: ").append(c.getInt(4));
            new StringBuilder().append("BusinessStatus: ").append(c.getInt(5));
            new StringBuilder().append("Rewards: ").append(c.getInt(6));
            new StringBuilder().append("MediaResponse: ").append(c.getInt(7));
            new StringBuilder().append("ProductRating: ").append(c.getInt(8));
            new StringBuilder().append("DontKnow1: ").append(c.getInt(9));
            new StringBuilder().append("DontKnow2: ").append(c.getInt(10));
            new StringBuilder().append("DontKnow3: ").append(c.getInt(11));
            new StringBuilder().append("DontKnow4: ").append(c.getInt(12));
            new StringBuilder().append("DontKnow5: ").append(c.getInt(13));
            new StringBuilder().append("DontKnow6: ").append(c.getInt(14));
            new StringBuilder().append("DontKnow7: ").append(c.getInt(15));

            info.setId(c.getInt(0));
            info.setCardName(c.getString(1));
            info.setCompanyName(c.getString(2));
            info.setEstablishDate(c.getString(3));
            info.setRating(c.getString(4));
            info.setBusinessStatus(c.getString(5));
            info.setRewards(c.getString(6));
            info.setMediaResponse(c.getString(7));
            info.setProductRating(c.getString(8));
            info.setDontKnow1(c.getString(9));
            info.setDontKnow2(c.getString(10));
            info.setDontKnow3(c.getString(11));
            info.setDontKnow4(c.getString(12));
            info.setDontKnow5(c.getString(13));
            info.setWalletLocation(c.getString(15));

        }
        c.close();
        return info;
    }

    /**
     * Returns the highest id, or 0 when the table is empty: MAX(id) is then NULL, id = NULL
     * matches no row, and cardId keeps its starting value. With ids 1 to 6 present it returns 6.
     */
    public int getLastInsertedId() {
        String query = "SELECT Id FROM tbl_business_info"
                + " WHERE id = (SELECT MAX(id)  FROM tbl_business_info)";
        Cursor c = database.rawQuery(query, null);
        int cardId = 0;
        while (c.moveToNext()) {
            cardId = c.getInt(0);
        }
        c.close();
        return cardId;

    }


    /**
     * The update has no where clause, so every row gets AppState.email in fl_email; needs an open
     * writable database.
     */
    public void updateAllEmails() {
        ContentValues values = new ContentValues();
        values.put("fl_email", AppState.email);
        database.update("tbl_business_info", values, null, null);
    }


    public boolean cardNameExists(String cardName) {
        String query = "SELECT * FROM tbl_business_info where card_name = ?";
        Cursor c = database.rawQuery(query, new String[]{cardName});
        boolean cardNameExists = false;
        if (c.moveToNext()) {
            cardNameExists = true;
        }
        c.close();
        return cardNameExists;
    }

    /**
     * Same test as cardNameExists but ignores the row with id cardId, so a card checked against
     * its own name is not reported. With only row (3, Acme), the call (Acme, 3) gives false and
     * (Acme, 5) gives true.
     */
    public boolean cardNameExistsExcludingId(String cardName, int cardId) {
        String query = "SELECT * FROM tbl_business_info where card_name = ?" + " AND Id !=" + cardId;
        Cursor c = database.rawQuery(query, new String[]{cardName});
        boolean cardNameExists = false;
        if (c.moveToNext()) {
            cardNameExists = true;
        }
        c.close();
        return cardNameExists;
    }


    public void openReadableDatabase() {
        database = helper.getReadableDatabase();
    }

    public void openWritableDatabase() {
        database = helper.getWritableDatabase();
    }


    /**
     * Writes only card_name and fl_wallet_location for the row with the card's id, then closes the
     * handle.
     */
    public void updateBusinessInfo(BusinessInfo card) {
        ContentValues values = new ContentValues();
        values.put("card_name", card.getCardName());
        values.put("fl_wallet_location", card.getWalletLocation());
        database.update("tbl_business_info", values, "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    /**
     * Looks the card up first, so the database must be open before the call. It keeps the file
     * name StorageUtils.getFileName takes from the stored location and sets fl_wallet_location to
     * FolderPaths.rootDir + FolderPaths.walletsDir + newCategoryName + "/" + that name. It then
     * closes the handle.
     */
    public void updateWalletLocationForCard(String cardId, String newCategoryName) {
        BusinessInfo card = getBusinessInfo(cardId);
        ContentValues values = new ContentValues();

        String fileName = StorageUtils.getFileName(card.getWalletLocation());

        String fullPath = FolderPaths.rootDir + FolderPaths.walletsDir + newCategoryName + "/" + fileName;
        values.put("fl_wallet_location", fullPath);
        database.update("tbl_business_info", values, "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    /**
     * Writes only fl_wallet_location, leaving card_name as stored, then closes the handle.
     */
    public void updateBusinessInfoLocation(BusinessInfo card) {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", card.getWalletLocation());
        database.update("tbl_business_info", values, "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }


    public void closeDatabase() {
        database.close();
    }

    // Names the callers use for the methods above.
    public void addBusinessInfo(BusinessInfo info) { insertBusinessInfo(info); }

    public BusinessInfo findById(String cardId) { return getBusinessInfo(cardId); }

    public int getLastBusinessInfoId() { return getLastInsertedId(); }

    public void openReadable() { openReadableDatabase(); }

    public void openWritable() { openWritableDatabase(); }

    public void close() { closeDatabase(); }
}

/*
 * Keeps tbl_wallet_cards in step with WalletCard objects through one shared SQLiteDatabase field
 * from DatabaseHelper. Most methods use whichever connection openReadable or openWritable last
 * assigned. countCards, countByFolder and deleteCard open and close their own, existsByLocation
 * opens one and leaves it open, and updateCardNameAndLocation closes after writing. getAllCards
 * and getCardsByFolder copy the first seven columns by position into new cards, and getCardById
 * also copies the three cloud file ids.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class WalletCardDao {
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    public WalletCardDao(Context context){

        // Only the helper is kept; unlike the other DAOs, no Context is stored.
        this.dbHelper = new DatabaseHelper(context);
    }


    /**
     * Needs an open writable connection and leaves it open; the new row id is not returned, so
     * getLastCardId is the way to read it.
     */
    public void saveCard(WalletCard walletCard){


        long tsLong = System.currentTimeMillis();
        DateFormat formatter  = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        Date date = new Date(tsLong);
        System.out.println(formatter.format(date));

        ContentValues values = new ContentValues();

        values.put("wallet_folder_id",walletCard.getFolderId() );
        values.put("card_name",walletCard.getCardName() );
        values.put("card_type",walletCard.getType() );
        values.put("card_type_id",walletCard.getTypeId() );
        // CreateDate gets Date.toString() of the time taken at the start of the method, not the
        // card's own createDate.
        values.put("CreateDate", date.toString() );
        values.put("fl_wallet_card_location",walletCard.getWalletCardLocation());

        database.insert("tbl_wallet_cards", null, values);

    }

    /**
     * Opens and closes its own writable connection and deletes by id only.
     */
    public void deleteCard(int id){
        openWritable();
        database.delete("tbl_wallet_cards", "id = ?", new String[] {String.valueOf(id)});
        close();
    }


    /**
     * Returns an empty list for an empty table; the cloud file ids on each card stay null because
     * only columns 0 to 6 are read.
     */
    public List getAllCards(){

        List<WalletCard> cards = new ArrayList<WalletCard>();

        Cursor cursor = database.rawQuery("SELECT * FROM tbl_wallet_cards", null);
        while (cursor.moveToNext()) {
            WalletCard card = new WalletCard();
            card.setId(cursor.getInt(0));
            card.setFolderId(cursor.getInt(1));
            card.setCardName(cursor.getString(2));
            card.setType(cursor.getInt(3));
            card.setTypeId(cursor.getInt(4));
            card.setCreateDate(cursor.getString(5));
            card.setWalletCardLocation(cursor.getString(6));

            cards.add(card);
        }
        cursor.close();

        return cards;

    }


    /**
     * Opens and closes its own connection and counts by stepping through every row, so three rows
     * give 3.
     */
    public int countCards(){
        int count = 0;
        this.openReadable();
        Cursor cursor = database.rawQuery("SELECT * FROM tbl_wallet_cards", null);
        while (cursor.moveToNext()) {
            count += 1;
        }
        cursor.close();
        this.close();
        return count;
    }

    /**
     * With no matching row, a new card with id 0 is returned. Positions 7, 8 and 9 fill
     * googleDriveFileId, oneDriveFileId and dropboxFileId in that order.
     */
    public WalletCard getCardById(String cardId){

        String querystring = "SELECT * FROM tbl_wallet_cards Where id = ?";
        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(cardId)});


        WalletCard card = new WalletCard();

        while (cursor.moveToNext()) {

            card.setId(cursor.getInt(0));
            card.setFolderId(cursor.getInt(1));
            card.setCardName(cursor.getString(2));
            card.setType(cursor.getInt(3));
            card.setTypeId(cursor.getInt(4));
            card.setCreateDate(cursor.getString(5));
            card.setWalletCardLocation(cursor.getString(6));
            card.setGoogleDriveFileId(cursor.getString(7));
            card.setOneDriveFileId(cursor.getString(8));
            card.setDropboxFileId(cursor.getString(9));

        }
        cursor.close();
        return card;

    }

    /**
     * The folder id is bound as text; only the first seven columns are copied, as in getAllCards.
     */
    public List getCardsByFolder(String folderId){


        List<WalletCard> cards = new ArrayList<WalletCard>();

        String querystring = "SELECT * FROM tbl_wallet_cards WHERE wallet_folder_id = ?";

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(folderId)});
        while (cursor.moveToNext()) {
            WalletCard card = new WalletCard();
            card.setId(cursor.getInt(0));
            card.setFolderId(cursor.getInt(1));
            card.setCardName(cursor.getString(2));
            card.setType(cursor.getInt(3));
            card.setTypeId(cursor.getInt(4));
            card.setCreateDate(cursor.getString(5));
            card.setWalletCardLocation(cursor.getString(6));

            cards.add(card);
        }
        cursor.close();

        return cards;

    }

    /**
     * Gives the highest id, e.g. 12 for ids 3, 7 and 12, or 0 when the table is empty.
     */
    public int getLastCardId(){

        String querystring = "SELECT id FROM tbl_wallet_cards WHERE id = (SELECT MAX(id)  FROM tbl_wallet_cards)";
        Cursor cursor = database.rawQuery(querystring, null);

        int lastCardId = 0;

        while (cursor.moveToNext()) {

            lastCardId = cursor.getInt(0);

        }
        cursor.close();
        return lastCardId;

    }

    /**
     * No where clause, so fl_email is set to AppState.email on every row.
     */
    public void updateEmail(){

        ContentValues cv = new ContentValues();
        cv.put("fl_email", AppState.email);

        database.update("tbl_wallet_cards", cv, null, null);

    }

    /**
     * Opens a readable connection itself but does not close it; the loop keeps stepping after the
     * first match, and any match makes the result true.
     */
    public boolean existsByLocation(String Location){

        this.openReadable();
        boolean cardExists = false;

        String querystring = "SELECT * FROM tbl_wallet_cards Where fl_wallet_card_location = ?";

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(Location)});

        while (cursor.moveToNext()) {

            cardExists = true;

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
     * Writes card_type only and leaves the connection open.
     */
    public void updateCardType(WalletCard walletCard){
        ContentValues values = new ContentValues();

        values.put("card_type",walletCard.getType());

        database.update("tbl_wallet_cards", values, "id = ?", new String[] {String.valueOf(walletCard.getId())});

    }

    /**
     * COUNT(*) always yields exactly one row, so the loop runs once and returns 0 for a folder
     * with no cards; opens and closes its own connection.
     */
    public int countByFolder(String folderId){


        this.openReadable();
        int count = 0;

        String querystring = "SELECT COUNT(*) FROM tbl_wallet_cards WHERE wallet_folder_id = ?";

        Cursor cursor = database.rawQuery(querystring, new String[] {String.valueOf(folderId)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        this.close();
        return count;

    }

    /**
     * Updates name and location on the row with the card's id, then closes; updateCard and
     * updateWalletCard lead here.
     */
    public void updateCardNameAndLocation(WalletCard walletCard){

        ContentValues values = new ContentValues();

        values.put("card_name",walletCard.getCardName());
        values.put("fl_wallet_card_location",walletCard.getWalletCardLocation());

        database.update("tbl_wallet_cards", values, "id = ?", new String[] {String.valueOf(walletCard.getId())});
        close();

    }

    /**
     * Like the method above, but writes the location only and leaves the connection open.
     */
    public void updateCardLocation(WalletCard walletCard){
        ContentValues values = new ContentValues();

        values.put("fl_wallet_card_location", walletCard.getWalletCardLocation());

        database.update("tbl_wallet_cards", values, "id = ?", new String[] {String.valueOf(walletCard.getId())});

    }
    /**
     * Throws NullPointerException if no open method has run yet.
     */
    public void close() {
        this.database.close();
    }

    // Names the callers use for the methods above.
    public void addCard(WalletCard walletCard) { saveCard(walletCard); }

    /**
     * Each forwarder here passes its argument through unchanged, so the open, close and
     * empty-result behaviour is that of the target method.
     */
    public void addWalletCard(WalletCard walletCard) { saveCard(walletCard); }

    public void updateCard(WalletCard walletCard) { updateCardNameAndLocation(walletCard); }

    public void updateWalletCard(WalletCard walletCard) { updateCardNameAndLocation(walletCard); }

    public void deleteWalletCard(int id) { deleteCard(id); }

    public WalletCard getCard(String cardId) { return getCardById(cardId); }

    public WalletCard getWalletCard(String cardId) { return getCardById(cardId); }

    public List getCardsByFolderId(String folderId) { return getCardsByFolder(folderId); }

    public List getItemsByFolder(String folderId) { return getCardsByFolder(folderId); }

    public List getWalletCards(String folderId) { return getCardsByFolder(folderId); }

    public int getCardCount() { return countCards(); }

    public int getWalletCardCount() { return countCards(); }

    public int getLastId() { return getLastCardId(); }

    /**
     * The read aliases only assign the readable connection and close nothing.
     */
    public void openRead() { openReadable(); }

    public void openForRead() { openReadable(); }

    public void openReadableDatabase() { openReadable(); }

    public void openWrite() { openWritable(); }

    public void openForWrite() { openWritable(); }

    public void openWritableDatabase() { openWritable(); }

    public void closeDatabase() { close(); }
}

/*
 * Reads and writes rows of tbl_membership through one SQLiteDatabase field that the query methods
 * share. Callers open it with openWritableDatabase, which is also reachable as open and
 * openWritable, before insert, lookups, name checks or updateAllEmails; deleteMembership opens the
 * handle for itself. deleteMembership and both update methods close the handle when they finish,
 * so a later call needs a new open. Writes here touch only card_name, fl_wallet_location and
 * fl_email.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class MembershipDao {
    DatabaseHelper helper;
    /**
     * Null until openWritableDatabase runs; a call made before that throws NullPointerException.
     */
    SQLiteDatabase database;
    Context context;

    public MembershipDao(Context con) {
        helper = new DatabaseHelper(con);
        context = con;
    }

    public void insertMembership(MembershipRecord membership) {

        ContentValues values = new ContentValues();
        values.put("card_name", membership.getCardName());
        values.put("fl_wallet_location", membership.getWalletLocation());

        // Needs an open writable database; only the card name and wallet location are written here.
        database.insert("tbl_membership", null, values);
    }

    public void deleteMembership(MembershipRecord membership) {
        openWritableDatabase();
        database.delete("tbl_membership",
                "id = ?",
                new String[]{String.valueOf(membership.getId())});
        closeDatabase();
    }

    /**
     * Copies the row whose id equals cardId into a new MembershipRecord by position: 0 id, 1 card
     * name, 2 provider, 3 valid-from, 4 expiry, 5 phone, 6 website, 7 address, 8 email, 9 notes,
     * 10 pin, 11 wallet location. cardId goes into the SQL text itself. With no match, an empty
     * record with id 0 comes back.
     */
    public MembershipRecord getMembership(String cardId) {
        String query = "SELECT * FROM tbl_membership Where id = " + cardId;
        Cursor c = database.rawQuery(query, null);

        MembershipRecord information = new MembershipRecord();

        while (c.moveToNext()) {


            information.setId(c.getInt(0));
            information.setCardName(c.getString(1));
            information.setProvider(c.getString(2));
            information.setValidFrom(c.getString(3));
            information.setExpiryDate(c.getString(4));
            information.setPhone(c.getString(5));
            information.setWebsite(c.getString(6));
            information.setAddress(c.getString(7));
            information.setEmail(c.getString(8));
            information.setNotes(c.getString(9));
            information.setPin(c.getString(10));
            information.setWalletLocation(c.getString(11));


        }
        c.close();
        return information;
    }

    /**
     * Returns the largest id, or 0 for an empty table, where MAX(id) is NULL and the outer match
     * finds no row.
     */
    public int getLastInsertedId() {
        String query = "SELECT Id FROM tbl_membership WHERE id = (SELECT MAX(id)  FROM tbl_membership)";
        Cursor c = database.rawQuery(query, null);
        int cardId = 0;
        while (c.moveToNext()) {
            cardId = c.getInt(0);
        }
        c.close();
        return cardId;

    }

    /**
     * Has no where clause, so every membership row gets AppState.email in fl_email.
     */
    public void updateAllEmails() {
        ContentValues values = new ContentValues();
        values.put("fl_email", AppState.email);
        database.update("tbl_membership", values, null, null);
    }


    public boolean cardNameExists(String cardName) {
        String query = "SELECT * FROM tbl_membership where card_name = ?";
        Cursor c = database.rawQuery(query, new String[]{cardName});
        boolean cardNameExists = false;
        if (c.moveToNext()) {
            cardNameExists = true;
        }
        c.close();
        return cardNameExists;
    }

    /**
     * Ignores only the row whose id is cardId. With rows (2, Gym) and (5, Gym), the call (Gym, 2)
     * is true because row 5 still matches; with only row 2 present it is false.
     */
    public boolean cardNameExistsExcludingId(String cardName, int cardId) {
        String query = "SELECT * FROM tbl_membership where card_name = ?" + " AND Id !=" + cardId;
        Cursor c = database.rawQuery(query, new String[]{cardName});
        boolean cardNameExists = false;
        if (c.moveToNext()) {
            cardNameExists = true;
        }
        c.close();
        return cardNameExists;
    }

    public void openWritableDatabase() {
        database = helper.getWritableDatabase();
    }

    public void updateMembership(MembershipRecord card) {
        ContentValues values = new ContentValues();
        values.put("card_name", card.getCardName());
        values.put("fl_wallet_location", card.getWalletLocation());

        database.update("tbl_membership", values, "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    /**
     * Updates fl_wallet_location alone; card_name stays as stored.
     */
    public void updateMembershipLocation(MembershipRecord card) {
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", card.getWalletLocation());
        database.update("tbl_membership", values, "id = ?", new String[]{String.valueOf(card.getId())});
        closeDatabase();
    }

    public void closeDatabase() {
        database.close();
    }

    // Names the callers use for the methods above.
    public void addMembership(MembershipRecord membership) { insertMembership(membership); }

    public MembershipRecord findById(String cardId) { return getMembership(cardId); }

    public int getLastMembershipId() { return getLastInsertedId(); }

    public boolean cardNameExistsForOther(String cardName, int cardId) { return cardNameExistsExcludingId(cardName, cardId); }

    public void open() { openWritableDatabase(); }

    public void openWritable() { openWritableDatabase(); }

    public void close() { closeDatabase(); }
}

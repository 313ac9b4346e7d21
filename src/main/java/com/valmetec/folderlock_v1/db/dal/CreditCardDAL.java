/*
 * Reads and writes credit-card rows in tbl_credit_card through one SQLiteDatabase field that
 * OpenRead or OpenWrite must set before most methods run. Only DeleteCreditCard and
 * GetCreditCardsWithOldPath open the connection themselves. The other queries and inserts use
 * whatever connection is current. The update methods and close() end by closing that connection,
 * so a caller must reopen it before the next call. Writes change only the fl_wallet_location
 * column, while reads map columns by position into a CreditCardEnt.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.CreditCardEnt;

import java.util.ArrayList;
import java.util.List;

public class CreditCardDAL {
	// Database fields
	SQLiteDatabase database;
	/**
	 * Supplies the connection that each OpenRead or OpenWrite call assigns to the database field.
	 */
	DatabaseHelper helper;
	Context con;

	public CreditCardDAL(Context context) {
		helper = new DatabaseHelper(context);
		con = context;
	}

	/**
	 * Inserts a row carrying only fl_wallet_location, so every other column takes its table
	 * default. The caller must have called OpenWrite first, and the connection stays open
	 * afterwards.
	 */
	public void AddCreditCard(CreditCardEnt cardEnt) {

		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", cardEnt.getFLWalletLocation());

		database.insert("tbl_credit_card", null, values);
	}

	/**
	 * Opens its own writable connection, deletes by the entity's id and closes that connection, so
	 * the field is closed after return.
	 */
	public void DeleteCreditCard(CreditCardEnt cardentity) {
		OpenWrite();
		database.delete("tbl_credit_card",
				"id = ?",
				new String[] { String.valueOf(cardentity.getId()) });
		close();
	}

	/**
	 * Builds the WHERE clause by appending CreditCardId as text: "5" gives "Where id = 5". When no
	 * row matches, the returned entity is freshly constructed and holds only its defaults. Needs
	 * an open connection and leaves it open.
	 */
	public CreditCardEnt GetCreditCard(String CreditCardId) {
		String selectQuery = "SELECT * FROM tbl_credit_card Where id = "
				+ CreditCardId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		CreditCardEnt contact = new CreditCardEnt();
		while (cursor.moveToNext()) {
			// Columns are read by position, 0 to 19 and then 21, so this mapping depends on the
			// table's column order; the same order is repeated in the two list readers below.
			contact.setId(cursor.getInt(0));
			contact.setcard_name(cursor.getString(1));

			contact.setprovider_name(cursor.getString(2));
			contact.setcard_number(cursor.getString(3));

			contact.setexpiration_date(cursor.getString(4));
			contact.setname_on_card(cursor.getString(5));
			contact.set3_digit_cvc(cursor.getString(6));
			contact.setissuing_date(cursor.getString(7));
			contact.setpin(cursor.getString(8));
			contact.setcard_password(cursor.getString(9));
			contact.setstart_date(cursor.getString(10));
			contact.setphone_no(cursor.getString(11));
			contact.seturl(cursor.getString(12));
			contact.setuser_name(cursor.getString(13));
			contact.setuser_password(cursor.getString(14));
			contact.setcustom1(cursor.getString(15));
			contact.setcustom2(cursor.getString(16));
			contact.setcustom3(cursor.getString(17));
			contact.setcustom4(cursor.getString(18));
			contact.setcustom5(cursor.getString(19));
			contact.setFLWalletLocation(cursor.getString(21));
		}
		cursor.close();
		return contact;

	}

	/**
	 * Returns the highest id through a MAX subquery: ids 3, 7 and 9 give 9. An empty table leaves
	 * WalletId at 0.
	 */
	public int GetCreditCardId() {
		Cursor cursor;

		cursor = database.rawQuery("SELECT Id FROM tbl_credit_card WHERE id = "
				+ "(SELECT MAX(id)  FROM tbl_credit_card)", null);
		int WalletId = 0;
		while (cursor.moveToNext()) {

			WalletId = cursor.getInt(0);

		}
		cursor.close();
		return WalletId;
	}

	/**
	 * Returns every card in ascending id order, or an empty list when the table is empty. The
	 * connection must already be open.
	 */
	public List<CreditCardEnt> GetCreditCards() {
		List<CreditCardEnt> contacts = new ArrayList<CreditCardEnt>();

		String selectQuery = "SELECT * FROM tbl_credit_card ORDER BY id";
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			CreditCardEnt contact = new CreditCardEnt();
			contact.setId(cursor.getInt(0));
			contact.setcard_name(cursor.getString(1));

			contact.setprovider_name(cursor.getString(2));
			contact.setcard_number(cursor.getString(3));

			contact.setexpiration_date(cursor.getString(4));
			contact.setname_on_card(cursor.getString(5));
			contact.set3_digit_cvc(cursor.getString(6));
			contact.setissuing_date(cursor.getString(7));
			contact.setpin(cursor.getString(8));
			contact.setcard_password(cursor.getString(9));
			contact.setstart_date(cursor.getString(10));
			contact.setphone_no(cursor.getString(11));
			contact.seturl(cursor.getString(12));
			contact.setuser_name(cursor.getString(13));
			contact.setuser_password(cursor.getString(14));
			contact.setcustom1(cursor.getString(15));
			contact.setcustom2(cursor.getString(16));
			contact.setcustom3(cursor.getString(17));
			contact.setcustom4(cursor.getString(18));
			contact.setcustom5(cursor.getString(19));
			contact.setFLWalletLocation(cursor.getString(21));
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}

	/**
	 * Opens a readable connection itself and closes it before returning. LIKE with % on both sides
	 * keeps any row whose location contains HiddenFileNames.OLDWALLETS anywhere in it.
	 */
	public List<CreditCardEnt> GetCreditCardsWithOldPath() {
		OpenRead();
		List<CreditCardEnt> contacts = new ArrayList<CreditCardEnt>();
		String selectQuery = "SELECT * FROM tbl_credit_card"
				+ " where fl_wallet_location"
				+ " like '%" + HiddenFileNames.OLDWALLETS + "%'";
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			CreditCardEnt contact = new CreditCardEnt();
			contact.setId(cursor.getInt(0));
			contact.setcard_name(cursor.getString(1));

			contact.setprovider_name(cursor.getString(2));
			contact.setcard_number(cursor.getString(3));

			contact.setexpiration_date(cursor.getString(4));
			contact.setname_on_card(cursor.getString(5));
			contact.set3_digit_cvc(cursor.getString(6));
			contact.setissuing_date(cursor.getString(7));
			contact.setpin(cursor.getString(8));
			contact.setcard_password(cursor.getString(9));
			contact.setstart_date(cursor.getString(10));
			contact.setphone_no(cursor.getString(11));
			contact.seturl(cursor.getString(12));
			contact.setuser_name(cursor.getString(13));
			contact.setuser_password(cursor.getString(14));
			contact.setcustom1(cursor.getString(15));
			contact.setcustom2(cursor.getString(16));
			contact.setcustom3(cursor.getString(17));
			contact.setcustom4(cursor.getString(18));
			contact.setcustom5(cursor.getString(19));
			contact.setFLWalletLocation(cursor.getString(21));
			contacts.add(contact);
		}
		cursor.close();
		close();
		return contacts;
	}

	/**
	 * Same query and result as GetCreditCardId: the largest id, or 0 when the table is empty.
	 */
	public int GetLastCardId() {
		Cursor cursor;
		cursor = database.rawQuery("SELECT id FROM tbl_credit_card WHERE id = "
				+ "(SELECT MAX(id)  FROM tbl_credit_card)", null);
		int WalletId = 0;
		while (cursor.moveToNext()) {
			WalletId = cursor.getInt(0);
		}
		cursor.close();
		return WalletId;
	}

	/**
	 * Parameter binding compares card_name exactly. The loop stops at the first row, so the result
	 * is true as soon as one card has that name.
	 */
	public boolean IsCardNameExist(String CardName) {

		String selectQuery = "SELECT * FROM tbl_credit_card where card_name = ?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(CardName) });
		boolean result = false;
		while (cursor.moveToNext()) {
			result = true;
			break;
		}
		cursor.close();
		return result;

	}

	/**
	 * Excludes the card being edited, so keeping its own name is not a clash. If card 4 is named
	 * Visa, checking Visa with CardId 4 returns false unless another row also uses that name.
	 */
	public boolean IsCardNameExistOnUpdate(String cardName, int CardId) {

		String selectQuery = "SELECT * FROM tbl_credit_card where card_name = ?"
				+ " AND Id !=" + CardId;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(cardName) });
		boolean result = false;
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		return result;

	}

	/**
	 * True when some row stores exactly fldfile as its fl_wallet_location; stops at the first
	 * match.
	 */
	public boolean IsFileAlreadyExist(String fldfile) {
		String query = "SELECT * FROM tbl_credit_card where fl_wallet_location =?";
		Cursor cursor = database.rawQuery(query,
				new String[] { String.valueOf(fldfile) });
		boolean IsExist = false;
		while (cursor.moveToNext()) {
			IsExist = true;
			break;
		}
		cursor.close();
		return IsExist;
	}

	/**
	 * Replaces the database field with a readable connection from the helper; pair each open with
	 * close().
	 */
	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	/**
	 * Writable counterpart of OpenRead, needed before the insert and update methods.
	 */
	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	/**
	 * Writes only the location column, keyed by the entity's id, then closes the connection.
	 * Requires a prior OpenWrite.
	 */
	public void UpdateCreditCard(CreditCardEnt CreditCard) {

		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", CreditCard.getFLWalletLocation());

		database.update("tbl_credit_card", values,

		"id = ?",
				new String[] { String.valueOf(CreditCard.getId()) });
		close();

	}

	/**
	 * Needs an open writable connection. GetCreditCard reads on it without closing, and the update
	 * then runs on the same connection before close(). The new location is STORAGEPATH + WALLETS +
	 * OldPath + "/" + the value Utilities.FileName returns for the stored location.
	 */
	public void UpdateFolderLocation(String cardId, String OldPath) {
		CreditCardEnt Card = GetCreditCard(cardId);
		ContentValues values = new ContentValues();
		String FileName = Utilities.FileName(Card.getFLWalletLocation());
		values.put("fl_wallet_location", HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + OldPath + "/" + FileName);
		database.update("tbl_credit_card", values,

		"id = ?",
				new String[] { String.valueOf(Card.getId()) });
		close();

	}

	/**
	 * Looks the card up first and updates by the id that lookup returns. SQLite matches column
	 * names case-insensitively, so Id and id name the same column.
	 */
	public void UpdateLocation(String cardId, String localPath) {
		CreditCardEnt contacts = GetCreditCard(cardId);
		// create a ContentValues object that contains the columns
		// you want to update along with their respective values
		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", localPath);
		// update the database
		database.update("tbl_credit_card", values,
		// a String containing a logical expression specifying your WHERE
		// clause
				"Id = ?",
				new String[] { String.valueOf(contacts.getId()) });
		close();
	}

	/**
	 * Same write as UpdateLocation, but keyed directly by the numeric id with no lookup. Closes
	 * the connection when done.
	 */
	public void UpdatefileLocation(int cardId, String FldFileLocation) {

		ContentValues values = new ContentValues();

		values.put("fl_wallet_location",
				FldFileLocation);

		database.update("tbl_credit_card", values,
		// a String containing a logical expression specifying your WHERE
		// clause
				"id = ?",
				new String[] { String.valueOf(cardId) });

		close();

	}

	/**
	 * Closes the current connection. Calling it before any Open method throws, because database is
	 * still null.
	 */
	public void close() {
		database.close();
	}
}

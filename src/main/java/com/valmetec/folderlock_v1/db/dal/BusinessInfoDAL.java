package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.BusinessInfoEnt;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BusinessInfoDAL.
 */
public class BusinessInfoDAL {
	
	/** The helper. */
	DatabaseHelper helper;

	/** The con. */
	Context con;

	/** The database. */
	SQLiteDatabase database;

	/** The Constant TABLE_NAME. */
	// Table Name
	private static final String TABLE_NAME = "tbl_business_info";

	/** The Constant Card_Id. */
	// Column Name
	private static final String Card_Id = "id";

	/** The Constant Card_Name. */
	private static final String Card_Name = "card_name";

	/** The Constant FlLocation. */
	private static final String FlLocation = "fl_wallet_location";

	/**
	 * Only the helper is created here. Callers must open a database before using any method that
	 * does not open its own.
	 */
	public BusinessInfoDAL(Context con) {
		helper = new DatabaseHelper(con);
		this.con = con;
	}

	/**
	 * Adds the card.
	 * 
	 * @param business
	 *            the business info card
	 */
	public void AddBusinessInfoCard(BusinessInfoEnt business) {
		// Only the location column is set on insert. This needs a writable database opened earlier
		// and leaves it open.
		ContentValues values = new ContentValues();
		values.put(FlLocation, business.getFLWalletLocation());
		database.insert(TABLE_NAME, null, values);
	}

	/**
	 * Delete business card.
	 */
	public void DeleteBusinessInfoCard(BusinessInfoEnt ent) {
		// This method opens and closes the database itself, so the field is left closed
		// afterwards.
		OpenWrite();
		database.delete(TABLE_NAME, Card_Id + " = ?",
				new String[] { String.valueOf(ent.getId()) });
		close();
	}

	/**
	 * Gets the business card.
	 * 
	 * @param Id
	 *            the id
	 * @return the business card
	 */
	public BusinessInfoEnt GetBusinessInfoCard(String Id) {

		String selectQuery = "SELECT * FROM " + TABLE_NAME + " Where "
				+ Card_Id + " = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(Id) });
		// If no row matches the id, a blank entity is returned rather than null.
		BusinessInfoEnt info = new BusinessInfoEnt();
		while (cursor.moveToNext()) {

			info.setId(cursor.getInt(0));
			info.setcard_name(cursor.getString(1));
			info.setcompany_name(cursor.getString(2));
			info.setestablish_date(cursor.getString(3));
			info.setrating(cursor.getString(4));
			info.setbusiness_status(cursor.getString(5));
			info.setrewards(cursor.getString(6));
			info.setmedia_response(cursor.getString(7));
			info.setproduct_ratting(cursor.getString(8));
			info.setcustom1(cursor.getString(9));
			info.setcustom2(cursor.getString(10));
			info.setcustom3(cursor.getString(11));
			info.setcustom4(cursor.getString(12));
			info.setcustom5(cursor.getString(13));
			// The location comes from column index 15. Index 14 is not mapped, so these indexes
			// must follow any change to the table's column order.
			info.setFLWalletLocation(cursor.getString(15));

		}
		cursor.close();
		return info;
	}

	/**
	 * Gets the business card id.
	 * 
	 * @return the business card id
	 */
	public int GetBusinessInfoCardId() {
		// This returns the largest id, or 0 when the table is empty. It needs an open database.
		String selectQuery = "SELECT " + Card_Id + " FROM " + TABLE_NAME
				+ " WHERE " + Card_Id + " = (SELECT MAX(" + Card_Id + ")  FROM "
				+ TABLE_NAME + ")";
		Cursor cursor = database.rawQuery(selectQuery, null);
		int id = 0;
		while (cursor.moveToNext()) {

			id = cursor.getInt(0);
		}

		cursor.close();
		return id;
	}

	/**
	 * Gets the business cards.
	 * 
	 * @return the business cards
	 */
	public List<BusinessInfoEnt> GetBusinessInfoCards() {
		List<BusinessInfoEnt> infocards = new ArrayList<BusinessInfoEnt>();
		// The rows are sorted by id, so the list follows insertion order by id.
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " +  Card_Id;
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			BusinessInfoEnt info = new BusinessInfoEnt();
			info.setId(cursor.getInt(0));
			info.setcard_name(cursor.getString(1));
			info.setcompany_name(cursor.getString(2));
			info.setestablish_date(cursor.getString(3));
			info.setrating(cursor.getString(4));
			info.setbusiness_status(cursor.getString(5));
			info.setrewards(cursor.getString(6));
			info.setmedia_response(cursor.getString(7));
			info.setproduct_ratting(cursor.getString(8));
			info.setcustom1(cursor.getString(9));
			info.setcustom2(cursor.getString(10));
			info.setcustom3(cursor.getString(11));
			info.setcustom4(cursor.getString(12));
			info.setcustom5(cursor.getString(13));
			info.setFLWalletLocation(cursor.getString(15));
			infocards.add(info);

		}
		cursor.close();
		return infocards;
	}
	
	/**
	 * Gets the business info card with old path.
	 *
	 * @return the business info cards with old path
	 */
	public List<BusinessInfoEnt> GetBusinessInfoCardsWithOldPath() {
		// This method opens and closes its own readable connection, so the database field is
		// closed when it returns.
		this.OpenRead();
		List<BusinessInfoEnt> infocards = new ArrayList<BusinessInfoEnt>();
		// OLDWALLETS is wrapped in % wildcards and concatenated, so any location that contains it
		// anywhere matches.
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " where "+FlLocation +" like '%"+HiddenFileNames.OLDWALLETS+"%'"  ;
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			BusinessInfoEnt info = new BusinessInfoEnt();
			info.setId(cursor.getInt(0));
			info.setcard_name(cursor.getString(1));
			info.setcompany_name(cursor.getString(2));
			info.setestablish_date(cursor.getString(3));
			info.setrating(cursor.getString(4));
			info.setbusiness_status(cursor.getString(5));
			info.setrewards(cursor.getString(6));
			info.setmedia_response(cursor.getString(7));
			info.setproduct_ratting(cursor.getString(8));
			info.setcustom1(cursor.getString(9));
			info.setcustom2(cursor.getString(10));
			info.setcustom3(cursor.getString(11));
			info.setcustom4(cursor.getString(12));
			info.setcustom5(cursor.getString(13));
			info.setFLWalletLocation(cursor.getString(15));
			infocards.add(info);

		}
		cursor.close();
		this.close();
		return infocards;
	}
	

	/**
	 * Gets the last card id.
	 * 
	 * @return the last card id
	 */
	public int GetLastCardId() {
		// This is the same query as GetBusinessInfoCardId and yields 0 on an empty table.
		String selectQuery = "SELECT " + Card_Id + " FROM " + TABLE_NAME
				+ " WHERE " + Card_Id + " = (SELECT MAX(" + Card_Id + ")  FROM "
				+ TABLE_NAME + ")";
		Cursor cursor = database.rawQuery(selectQuery, null);

		int data = 0;
		while (cursor.moveToNext()) {

			data = cursor.getInt(0);
		}
		cursor.close();

		return data;
	}

	/**
	 * Returns true if a card with the given name exists.
	 * 
	 * @param CardName
	 *            the card name
	 * @return true, if is card name exist
	 */
	public boolean IsCardNameExist(String CardName) {
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " where "
				+ Card_Name + " = ?";
		// One matching row is enough. The cursor is closed before returning true.
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(CardName) });
		while (cursor.moveToNext()) {
			cursor.close();
			return true;

		}

		cursor.close();
		return false;
	}

	/**
	 * Returns true if a card other than the given id has the given name.
	 * 
	 * @param Name
	 *            the name
	 * @param Id
	 *            the id
	 * @return true, if is card name exist on update
	 */
	public boolean IsCardNameExistOnUpdate(String Name, int Id) {
		String selectQuery = "SELECT * FROM " + TABLE_NAME + " where "
				+ Card_Name + " = ? AND " + Card_Id + " !=" + Id;
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(Name) });
		while (cursor.moveToNext()) {
			cursor.close();
			return true;

		}

		cursor.close();
		return false;
	}

	/**
	 * Open read.
	 * 
	 * @throws SQLException
	 *             the sQL exception
	 */
	public void OpenRead() throws SQLException {
		// This overwrites the field without closing any earlier connection.
		database = helper.getReadableDatabase();
	}

	/**
	 * Open write.
	 * 
	 * @throws SQLException
	 *             the sQL exception
	 */
	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	/**
	 * Update business card.
	 * 
	 * @param ent
	 *            the business info card
	 */
	public void UpdateBusinessInfoCard(BusinessInfoEnt ent) {
		ContentValues values = new ContentValues();
		// Only the location column changes. The database is closed afterwards, so later calls must
		// reopen it.
		values.put(FlLocation, ent.getFLWalletLocation());

		// updating row
		database.update(TABLE_NAME, values, Card_Id + " = ?",
				new String[] { String.valueOf(ent.getId()) });
		this.close();
	}

	/**
	 * Moves the card file location into the given wallet folder.
	 * 
	 * @param cardId
	 *            the card id
	 * @param FolderId
	 *            the folder id
	 */
	public void UpdateFolderLocation(String cardId, String FolderId) {
		// This reads through the current connection, so a writable database must already be open.
		// An unknown id leaves the update matching no rows.
		BusinessInfoEnt info = this.GetBusinessInfoCard(cardId);
		ContentValues values = new ContentValues();

		String fileName = Utilities.FileName(info.getFLWalletLocation());

		// The new path is the storage root, then the wallets folder, then FolderId, then the
		// existing file name. For example, "b.png" moved to folder 3 becomes STORAGEPATH + WALLETS
		// + "3/b.png".
		values.put(
				FlLocation,
				com.valmetec.folderlock_v1.utilities.HiddenFileNames.STORAGEPATH
						+ com.valmetec.folderlock_v1.utilities.HiddenFileNames.WALLETS
						+ FolderId + "/" + fileName);

		// updating row
		database.update(TABLE_NAME, values, Card_Id + " = ?",
				new String[] { String.valueOf(info.getId()) });
		this.close();
	}

	/**
	 * Update file location .
	 * 
	 * @param Id
	 *            the id
	 * @param Location
	 *            the location
	 */
	public void UpdatefileLocation(int Id, String Location) {
		// This updates by id without reading the row first, then closes the connection.
		ContentValues values = new ContentValues();
		values.put(FlLocation, Location);

		// updating row
		database.update(TABLE_NAME, values, Card_Id + " = ?",
				new String[] { String.valueOf(Id) });
		this.close();
	}

	/**
	 * Update location.
	 *
	 * @param cardId the card id
	 * @param Location the location
	 */
	public void UpdateLocation(String cardId, String Location) {
		BusinessInfoEnt info = this.GetBusinessInfoCard(cardId);
		ContentValues values = new ContentValues();
		// The update clause uses "Id", which SQLite resolves to the id column because column names
		// ignore case.
		values.put(FlLocation, Location);

		// updating row
		database.update(TABLE_NAME, values, "Id" + " = ?",
				new String[] { String.valueOf(info.getId()) });
		this.close();
	}

	/**
	 * Check specified filename exist in database.
	 * 
	 * @param filePath
	 *            - whole path of the file.
	 * @return true if booExists otherwise false
	 */
	public boolean IsFileAlreadyExist(String filePath) {
		boolean booExist = false;

		String selectQuery = "SELECT * FROM " + TABLE_NAME + " where "
				+ FlLocation + " = ?";
		// This is an exact path match. The loop only records whether at least one row exists.
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(filePath) });
		while (cursor.moveToNext()) {
			booExist = true;
		}

		cursor.close();
		return booExist;
	}

	/**
	 * Close.
	 */
	public void close() {
		// This closes whichever connection OpenRead or OpenWrite last stored.
		database.close();
	}
}

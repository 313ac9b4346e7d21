/*
 * Reads and writes rows of the tbl_passport table through one SQLiteDatabase held in the shared
 * database field. A caller must set that field with OpenRead or OpenWrite before most methods run;
 * only DeletePassport and GetPassportsWithOldPath open it themselves. DeletePassport,
 * GetPassportsWithOldPath and the four update methods close the connection when done, while the
 * lookups and AddPassport leave it open, so a typical sequence is open, check or look up, then
 * update. Rows are turned into PassportEnt by column position, reading indexes 0 to 17 and 19.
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
import com.valmetec.folderlock_v1.wallets.PassportEnt;

import java.util.ArrayList;
import java.util.List;

public class PassportDAL {
	DatabaseHelper helper;
	/**
	 * Assigned only by OpenRead and OpenWrite, so it is null until one of them runs, and after
	 * close() it still refers to the closed database until reopened.
	 */
	SQLiteDatabase database;
	Context con;

	public PassportDAL(Context con) {
		helper = new DatabaseHelper(con);
		this.con = con;
	}

	/**
	 * Supplies only the fl_wallet_location column and uses whatever connection is already open; it
	 * neither opens nor closes the database.
	 */
	public void AddPassport(PassportEnt ent) {
		ContentValues values = new ContentValues();
		
		values.put("fl_wallet_location", ent.getFLWalletLocation());
		database.insert("tbl_passport", null, values);
	}

	public void DeletePassport(PassportEnt ent) {
		OpenWrite();
		database.delete("tbl_passport", "id = ?", new String[] { String.valueOf(ent.getId()) });
		close();
	}

	/**
	 * Returns the highest id, for example 7 when the ids are 3 and 7. On an empty table MAX gives
	 * NULL, the outer WHERE matches nothing, the loop never runs and 0 is returned.
	 */
	public int GetLastCardId() {
		int id = 0;
		String selectQuery = "SELECT id FROM tbl_passport WHERE id = (SELECT MAX(id)  FROM tbl_passport)";
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}

		cursor.close();
		return id;
	}

	/**
	 * sId is placed into the SQL text as given. When no row matches, the loop never runs and a
	 * fresh PassportEnt with its default field values comes back. Column 18 is not read.
	 */
	public PassportEnt GetPassport(String sId) {

		String selectQuery = "SELECT * FROM tbl_passport Where id = " + sId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		PassportEnt ent = new PassportEnt();
		while (cursor.moveToNext()) {

			ent.setId(cursor.getInt(0));
			ent.setcard_name(cursor.getString(1));
			ent.setgiven_name(cursor.getString(2));
			ent.setsur_name(cursor.getString(3));
			ent.setpassport_no(cursor.getString(4));
			ent.setdate_issued(cursor.getString(5));
			ent.setexpiration_date(cursor.getString(6));
			ent.setgender(cursor.getString(7));
			ent.setdate_of_birth(cursor.getString(8));
			ent.setplace_of_birth(cursor.getString(9));
			ent.setnationality(cursor.getString(10));
			ent.setauthority(cursor.getString(11));
			ent.settype(cursor.getString(12));
			
			ent.setcustom1(cursor.getString(13));
			ent.setcustom2(cursor.getString(14));
			ent.setcustom3(cursor.getString(15));
			ent.setcustom4(cursor.getString(16));
			ent.setcustom5(cursor.getString(17));
			ent.setFLWalletLocation(cursor.getString(19));
			
		}
		cursor.close();

		return ent;
	}

	/**
	 * Same query and result as GetLastCardId: the largest id, or 0 for an empty table.
	 */
	public int GetPassportId() {
		int id = 0;
		String selectQuery = "SELECT Id FROM tbl_passport WHERE id = (SELECT MAX(id)  FROM tbl_passport)";
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}

		cursor.close();
		return id;
	}

	public List<PassportEnt> GetPassports() {
		List<PassportEnt> walletList = new ArrayList<PassportEnt>();

		// Select All Query
		String selectQuery = "SELECT * FROM tbl_passport ORDER BY id";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			PassportEnt ent = new PassportEnt();
			ent.setId(cursor.getInt(0));
			ent.setcard_name(cursor.getString(1));
			ent.setgiven_name(cursor.getString(2));
			ent.setsur_name(cursor.getString(3));
			ent.setpassport_no(cursor.getString(4));
			ent.setdate_issued(cursor.getString(5));
			ent.setexpiration_date(cursor.getString(6));
			ent.setgender(cursor.getString(7));
			ent.setdate_of_birth(cursor.getString(8));
			ent.setplace_of_birth(cursor.getString(9));
			ent.setnationality(cursor.getString(10));
			ent.setauthority(cursor.getString(11));
			ent.settype(cursor.getString(12));
			
			ent.setcustom1(cursor.getString(13));
			ent.setcustom2(cursor.getString(14));
			ent.setcustom3(cursor.getString(15));
			ent.setcustom4(cursor.getString(16));
			ent.setcustom5(cursor.getString(17));
			ent.setFLWalletLocation(cursor.getString(19));
			 
			walletList.add(ent);
		}
		cursor.close();

		return walletList;
	}

	/**
	 * Opens a readable connection itself and closes it before returning, so the caller needs no
	 * open connection but must reopen afterwards. The pattern puts % on both sides of OLDWALLETS,
	 * so a row matches when that text appears anywhere in its location.
	 */
	public List<PassportEnt> GetPassportsWithOldPath() {
		OpenRead();
		List<PassportEnt> walletList = new ArrayList<PassportEnt>();

		// passports still stored under the old wallets folder
		String selectQuery = "SELECT * FROM tbl_passport where fl_wallet_location like '%"+HiddenFileNames.OLDWALLETS+"%'";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			PassportEnt ent = new PassportEnt();
			ent.setId(cursor.getInt(0));
			ent.setcard_name(cursor.getString(1));
			ent.setgiven_name(cursor.getString(2));
			ent.setsur_name(cursor.getString(3));
			ent.setpassport_no(cursor.getString(4));
			ent.setdate_issued(cursor.getString(5));
			ent.setexpiration_date(cursor.getString(6));
			ent.setgender(cursor.getString(7));
			ent.setdate_of_birth(cursor.getString(8));
			ent.setplace_of_birth(cursor.getString(9));
			ent.setnationality(cursor.getString(10));
			ent.setauthority(cursor.getString(11));
			ent.settype(cursor.getString(12));
			
			ent.setcustom1(cursor.getString(13));
			ent.setcustom2(cursor.getString(14));
			ent.setcustom3(cursor.getString(15));
			ent.setcustom4(cursor.getString(16));
			ent.setcustom5(cursor.getString(17));
			ent.setFLWalletLocation(cursor.getString(19));
			 
			walletList.add(ent);
		}
		cursor.close();

		close();
		return walletList;
	}

	/**
	 * The loop breaks on the first row, so the result is true as soon as one card with this exact
	 * name exists.
	 */
	public boolean IsCardNameExist(String cardName) {
		 
		boolean isExist = false;
		String selectQuery = "SELECT * FROM tbl_passport where card_name = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(cardName) });

		while (cursor.moveToNext()) {
			isExist= true;
			break;
		}
		cursor.close();

		return isExist;
	}
	
	/**
	 * The current card's own id is excluded, so saving card 5 under its unchanged name returns
	 * false unless a different row already uses that name.
	 */
	public boolean IsCardNameExistOnUpdate(String cardName,int currentCardId) {
		 
		boolean isExist = false;
		String selectQuery = "SELECT * FROM tbl_passport where card_name = ? AND Id !="+String.valueOf(currentCardId);
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(cardName) });

		while (cursor.moveToNext()) {
			isExist= true;
			break;
		}
		cursor.close();

		return isExist;
	}
	
	/**
	 * True when any row stores exactly this location; the loop reads every matching row but only
	 * the flag is kept.
	 */
	public boolean IsFileAlreadyExist( String flCardLocation){
		boolean isFileExist = false;
		// Select Query
		String selectQuery = "SELECT * FROM tbl_passport where fl_wallet_location = ?";
		
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(flCardLocation) });

		while (cursor.moveToNext()) { 
			
			isFileExist = true; 
		}
		cursor.close();
		  
		// returns boolean true or false
		return isFileExist;
	}
	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	/**
	 * Looks the passport up first to keep its file name, then rebuilds the location under the
	 * wallets folder: a file name p.dat and folder Travel give STORAGEPATH + WALLETS +
	 * Travel/p.dat. The connection must already be open for writing, and it is closed at the end.
	 */
	public void UpdateFolderLocation(String PassportId,String folderName){

		PassportEnt ent = GetPassport(PassportId);
		ContentValues values = new ContentValues();
		String fileName = Utilities.FileName(ent.getFLWalletLocation());
		String flCardLocation = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+folderName+"/"+fileName;
		values.put("fl_wallet_location", flCardLocation);
		
		database.update("tbl_passport", values, "id = ?",  new String[] { String.valueOf(ent.getId())});
		close();
	
	}
	/**
	 * Looks the row up by id and then updates by the id read back, replacing only the location; it
	 * closes the connection afterwards.
	 */
	public void UpdateLocation(String passportId, String location) {

		PassportEnt ent = GetPassport(passportId);
		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", location);
		database.update("tbl_passport", values, "Id = ?", new String[] { String.valueOf(ent.getId()) });
		close();
	}

	/**
	 * Only fl_wallet_location is written; any other changed fields on ent are not saved. Closes
	 * the connection when finished.
	 */
	public void UpdatePassport(PassportEnt ent) {

		
		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", ent.getFLWalletLocation()); 
		database.update("tbl_passport", values, "id = ?", new String[] {String.valueOf(ent.getId()) });
		close();

	}

	/**
	 * Updates by the given id directly, with no lookup first, then closes the connection.
	 */
	public void UpdatefileLocation(int card_id, String location) {
		ContentValues values = new ContentValues();
		values.put("fl_wallet_location", location);
		database.update("tbl_passport", values, "id = ?", new String[] {String.valueOf(card_id) });
		close();
	}

	public void close() {
		database.close();
	}

}

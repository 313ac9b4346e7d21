/*
 * Stores and queries wallet card rows in tbl_wallet_cards through the shared database field, which
 * OpenRead or OpenWrite must set before most calls. The two DeleteWalletCard overloads,
 * GetTotalCount and getWalletCardsCount open and close the connection themselves; UpdateWalletCard
 * closes but does not open; the other methods use the open connection and leave it open. Each row
 * maps columns 0 to 5 onto WalletCardEnt.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletCardDAL {
	DatabaseHelper helper;
	SQLiteDatabase database;

	public WalletCardDAL(Context con) {
		helper = new DatabaseHelper(con);
	}

	public void AddWalletCard(WalletCardEnt ent) {
		// Create a new map of values, where column names are the keys
		 long  currIntTime= System.currentTimeMillis();
		 SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");  
         Date resultdate = new Date(currIntTime);  
         System.out.println(sdf.format(resultdate));
		ContentValues values = new ContentValues();
		// card_type and card_type_id are stored as integers, the same values
		// GetWalletCardByCardTypeId later matches on.
		values.put("wallet_folder_id", Integer.valueOf(ent.getwallet_folder_id()));
		values.put("card_name", ent.getcard_name());
		values.put("card_type", Integer.valueOf(ent.getcard_type()));
		values.put("card_type_id", Integer.valueOf(ent.getcard_type_id()));
		values.put("CreateDate", resultdate.toString());
		database.insert("tbl_wallet_cards", null, values);
	}

	/**
	 * Removes a single row by its primary id, opening a writable connection and closing it
	 * afterwards.
	 */
	public void DeleteWalletCard(int id) {
		OpenWrite();
		database.delete("tbl_wallet_cards", "id = ?", new String[] { String.valueOf(id) });
		close();
	}

	/**
	 * Deletes every card that shares this card_type and card_type_id, not just the one row.
	 */
	public void DeleteWalletCard(WalletCardEnt ent) {
		OpenWrite();
		database.delete("tbl_wallet_cards", "card_type_id = ? AND card_type = ?", new String[] { String.valueOf(ent.getcard_type_id()), String.valueOf(ent.getcard_type()) });
		close();
	}

	/**
	 * Returns every card in the order SQLite yields them, since the query has no ORDER BY; an
	 * empty table gives an empty list.
	 */
	public List<WalletCardEnt> GetAllWalletCards() {
		List<WalletCardEnt> walletList = new ArrayList<WalletCardEnt>();

		// Select All Query
		String selectQuery = "SELECT * FROM tbl_wallet_cards";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			WalletCardEnt ent = new WalletCardEnt();
			ent.setId(cursor.getInt(0));
			ent.setwallet_folder_id(cursor.getInt(1));
			ent.setcard_name(cursor.getString(2));
			ent.setcard_type(cursor.getInt(3));
			ent.setcard_type_id(cursor.getInt(4));
			ent.setCreateDate(cursor.getString(5));
			walletList.add(ent);
		}
		cursor.close();

		// return list
		return walletList;
	}

	/**
	 * Returns the largest id, or 0 when the table is empty because the subquery yields NULL and no
	 * row matches.
	 */
	public int GetLastCardId() {
		int id = 0;
		String selectQuery = "SELECT id FROM tbl_wallet_cards WHERE id = (SELECT MAX(id)  FROM tbl_wallet_cards)";
		Cursor cursor = database.rawQuery(selectQuery, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}

		cursor.close();
		return id;
	}

	/**
	 * Counts by stepping through every row. It opens and then closes the shared connection, so a
	 * caller that had the database open must reopen before further queries.
	 */
	public int GetTotalCount() {
		int count = 0;
		OpenRead();
		// Select All Query
		String selectQuery = "SELECT * FROM tbl_wallet_cards";
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {

			count = count + 1;
		}
		cursor.close();
		// close database
		close();
		return count;
	}

	/**
	 * sId goes into the SQL text unchanged; with no match, an empty WalletCardEnt is returned
	 * rather than null.
	 */
	public WalletCardEnt GetWalletCard(String sId) {

		String selectQuery = "SELECT * FROM tbl_wallet_cards Where id = " + sId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		WalletCardEnt ent = new WalletCardEnt();
		while (cursor.moveToNext()) {

			ent.setId(cursor.getInt(0));
			ent.setwallet_folder_id(cursor.getInt(1));
			ent.setcard_name(cursor.getString(2));
			ent.setcard_type(cursor.getInt(3));
			ent.setcard_type_id(cursor.getInt(4));
			ent.setCreateDate(cursor.getString(5));
		}
		cursor.close();

		return ent;
	}
	
	/**
	 * Each card type numbers its cards from 1, so the type is matched with the id. If several rows
	 * match, the last one read wins.
	 */
	public WalletCardEnt GetWalletCardByCardTypeId(String sId, int cardType) {

		String selectQuery = "SELECT * FROM tbl_wallet_cards Where card_type_id = ? AND card_type = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { sId, String.valueOf(cardType) });
		WalletCardEnt ent = new WalletCardEnt();
		while (cursor.moveToNext()) {

			ent.setId(cursor.getInt(0));
			ent.setwallet_folder_id(cursor.getInt(1));
			ent.setcard_name(cursor.getString(2));
			ent.setcard_type(cursor.getInt(3));
			ent.setcard_type_id(cursor.getInt(4));
			ent.setCreateDate(cursor.getString(5));
		}
		cursor.close();

		return ent;
	}

	/**
	 * cardFolderId is concatenated into the query; a folder with no cards yields an empty list.
	 */
	public List<WalletCardEnt> GetWalletCards(String cardFolderId) {
		List<WalletCardEnt> walletList = new ArrayList<WalletCardEnt>();

		String selectQuery = "SELECT * FROM tbl_wallet_cards WHERE wallet_folder_id =" + cardFolderId;
		Cursor cursor = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list

		while (cursor.moveToNext()) {
			WalletCardEnt ent = new WalletCardEnt();

			ent.setId(cursor.getInt(0));
			ent.setwallet_folder_id(cursor.getInt(1));
			ent.setcard_name(cursor.getString(2));
			ent.setcard_type(cursor.getInt(3));
			ent.setcard_type_id(cursor.getInt(4));
			ent.setCreateDate(cursor.getString(5));
			walletList.add(ent);
		}
		cursor.close();

		return walletList;
	}

	public void OpenRead() throws SQLException {
		database = helper.getReadableDatabase();
	}

	public void OpenWrite() throws SQLException {
		database = helper.getWritableDatabase();
	}

	/**
	 * Only card_name is written back, matched by the card's id, and the connection is closed
	 * afterwards.
	 */
	public void UpdateWalletCard(WalletCardEnt ent) {
		ContentValues values = new ContentValues();
		values.put("card_name", ent.getcard_name());
		database.update("tbl_wallet_cards", values, "id = ?",  new String[] { String.valueOf(ent.getId())});
		close();

	}
	
	/**
	 * COUNT(*) always returns exactly one row, so the result is 0 for a folder with no cards.
	 * Opens and closes its own connection.
	 */
	public int getWalletCardsCount(String cardFolderId) {
		OpenRead();
		int total = 0;
		String selectQuery = "SELECT COUNT(*) FROM tbl_wallet_cards WHERE wallet_folder_id =" + cardFolderId;
		Cursor cursor = database.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			total = cursor.getInt(0); 
		}
		cursor.close();
		close();
		   
		return total;
	}

	public void close() {
		database.close();
	}

}

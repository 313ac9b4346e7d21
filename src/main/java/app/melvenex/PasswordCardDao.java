/*
 * Reads and writes tbl_password_cards through one shared SQLiteDatabase field. Only deleteCard and
 * countCardsInFolder open and close the connection themselves. updateCard closes it but does not
 * open it, and the remaining queries and updates use the field as it stands, so a caller must call
 * openReadableDatabase or openWritableDatabase first and close afterwards. Rows are mapped by
 * column position from SELECT *, so the table's column order is part of the contract.
 */
package app.melvenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class PasswordCardDao {
	
	 DatabaseHelper dbHelper;
	 SQLiteDatabase database;
	
	public PasswordCardDao(Context context) {
		dbHelper = new DatabaseHelper(context);//create the object of database helper
	}

	public void insertCard(PasswordCard item){
		
		// The formatted time is only printed; the stored CreateDate is the Date.toString() text of
		// the same instant.
		long timestamp = System.currentTimeMillis();
		DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		Date date = new Date(timestamp);
		System.out.println(formatter.format(date));
		
		ContentValues cardValues = new ContentValues();
		
		// Needs a writable connection already open. Email, website and note are not part of this
		// insert.
		cardValues.put("password_folder_id", item.getFolderId());
		cardValues.put("card_name", item.getName());
		cardValues.put("card_type", item.getType());
		cardValues.put("card_type_id", item.getTypeId());
		cardValues.put("CreateDate", date.toString());
		cardValues.put("fl_password_location", item.getLocation());
		
		database.insert("tbl_password_cards", null, cardValues);
	}
	
	public void deleteCard(int id){
		openWritableDatabase();
		database.delete("tbl_password_cards", 
				"id = ?", new String[] { String.valueOf(id) });
		close();
		
	}
	
	
	/**
	 * Needs an open connection. An empty table returns an empty list, and cards built here carry
	 * no email, website or note.
	 */
	public List getAllCards() {
		 List cardList = new ArrayList();		 
		 String selectQuery = "SELECT * FROM tbl_password_cards";
		 
		  Cursor cursor = database.rawQuery(selectQuery, null);
		
		  while (cursor.moveToNext()) {
			  
			  PasswordCard card = new PasswordCard();
			    card.setId(cursor.getInt(0));
			    card.setFolderId(cursor.getInt(1));
			    card.setName(cursor.getString(2));
			    card.setType(cursor.getInt(3));
			    card.setTypeId(cursor.getInt(4));
			    card.setCreateDate(cursor.getString(5));
			    card.setLocation(cursor.getString(6));
			   
				cardList.add(card);
			}
			cursor.close();
			return cardList;
		}
	
	/**
	   * Getting the last card id from database
	   * */
	  public int getLastCardId() {
		  
		  // With ids 3, 8 and 5 stored this returns 8; an empty table returns 0.
		  String selectQuery = "SELECT id FROM tbl_password_cards WHERE id = (SELECT MAX(id)  FROM tbl_password_cards)";
		 
		  Cursor cursor = database.rawQuery(selectQuery, null);	
			
		  int cardId = 0;
		 
		  while (cursor.moveToNext()) {
		    cardId = cursor.getInt(0);
		  }
		  cursor.close();
		  return cardId;
	  }

	/**
	 * The id is bound as text. When no row matches, the returned card has default fields, with id
	 * 0 and a null name.
	 */
	public PasswordCard getCardById(String id) {
		
		String selectQuery = "SELECT * FROM tbl_password_cards Where id = ?";
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		
		 PasswordCard card = new PasswordCard();
		  while (cursor.moveToNext()) {
			 
				card.setId(cursor.getInt(0));
			    card.setFolderId(cursor.getInt(1));
			    card.setName(cursor.getString(2));
			    card.setType(cursor.getInt(3));
			    card.setTypeId(cursor.getInt(4));
			    card.setCreateDate(cursor.getString(5));
			    card.setLocation(cursor.getString(6));
			   
			    // Columns 7 to 9 are read only here, so this is the one read that fills email,
			    // website and note.
			    card.setEmail(cursor.getString(7));
			    card.setWebsite(cursor.getString(8));
			    card.setNote(cursor.getString(9));
		  }
		  cursor.close();
		  return card;
	}
	
	/**
	 * Uses the same mapping as getAllCards, limited to one folder; a folder with no cards gives an
	 * empty list.
	 */
	public List getCardsByFolderId(String folderId) {
		 List cardList = new ArrayList();		 
		 String selectQuery = "SELECT * FROM tbl_password_cards WHERE password_folder_id = ?";
		 
		  Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(folderId) });
		 
		  while (cursor.moveToNext()) {
			  
			  PasswordCard card = new PasswordCard();
			    card.setId(cursor.getInt(0));
			    card.setFolderId(cursor.getInt(1));
			    card.setName(cursor.getString(2));
			    card.setType(cursor.getInt(3));
			    card.setTypeId(cursor.getInt(4));
			    card.setCreateDate(cursor.getString(5));
			    card.setLocation(cursor.getString(6));
			   
				cardList.add(card);
			}
			cursor.close();
			return cardList;
		}

	 /**
	   * Sets the current email on every card
	   * */
	  public void updateAllEmails() {
		    ContentValues cardValues = new ContentValues();
		
		    cardValues.put("fl_email", AppState.email);
		    // Needs an open writable connection; the null where clause is what makes the update
		    // reach every row.
		    database.update("tbl_password_cards", cardValues, null, null);
	  }

	/**
	 * Returns true when a card other than the one with this id has the same name. With cards 4
	 * "Bank" and 9 "Mail", ("Bank", 4) gives false and ("Bank", 9) gives true.
	 */
	public boolean isCardNameTaken(String name, int id) {
		
		String name_Checking_Query = "SELECT * FROM tbl_password_cards where card_name = ? AND Id !=" + id;
 
		  Cursor namecursor = database.rawQuery(name_Checking_Query, new String[] { String.valueOf(name) });
		  boolean result = false;
		 
		  while (namecursor.moveToNext()) {
			  result = true;
		  }
		  namecursor.close();
		  return result;
	}

	public void openReadableDatabase() {
		database = dbHelper.getReadableDatabase();
	}
	
	public void openWritableDatabase() {
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Writes only the location column of the card's row and leaves the connection open.
	 */
	public void updateLocation(PasswordCard card) {
		
		ContentValues cardValues = new ContentValues();
		
		cardValues.put("fl_password_location", card.getLocation());
		database.update("tbl_password_cards", 
						cardValues, "id = ?", 
						new String[] {String.valueOf(card.getId())});		
	}
	
	/**
	 * Overwrites CreateDate with the current time on every update and closes the connection at the
	 * end, so a later call needs a fresh open.
	 */
	public void updateCard(PasswordCard card) {
		ContentValues cardValues = new ContentValues();
		
		long timestamp = System.currentTimeMillis();
		DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		Date date = new Date(timestamp);
		System.out.println(formatter.format(date));
		
		cardValues.put("card_name", card.getName());
		cardValues.put("fl_password_location", card.getLocation());
		cardValues.put("CreateDate", date.toString());
		
		database.update("tbl_password_cards", 
						cardValues, "id = ?", 
						new String[] {String.valueOf(card.getId())});
		close();
	}

	public void close() {
		database.close();
		
	}

	/**
	 * Opens and closes its own connection; a folder with no cards returns 0.
	 */
	public int countCardsInFolder(String folderId) {
		openReadableDatabase();
		String countQuery = "SELECT COUNT(*) FROM tbl_password_cards WHERE password_folder_id = ?";
		Cursor cursor = database.rawQuery(countQuery, new String[] { String.valueOf(folderId) });
		
		  int folderCount = 0;
		  while (cursor.moveToNext()) {
			  folderCount = cursor.getInt(0);
		  }
		  cursor.close();
		  close();
		  return folderCount;		
	}

	// Names the callers use for the methods above.
	public List getPasswordsByFolderId(String folderId) { return getCardsByFolderId(folderId); }

	public void openRead() { openReadableDatabase(); }
}

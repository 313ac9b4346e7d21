/*
 * Runs raw SQL for wallet entries through DatabaseHelper; each query and delete method opens the
 * shared database field and closes it before returning. getEntries turns rows into PasswordItem
 * objects by column position, and the two count methods each return one number. deleteEntry
 * removes matching rows from PasswordWalletEntries. CategoryAdapter uses queryCountEntries for its
 * per-category badges.
 */
package app.melvenex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.Password.PasswordItem;

import java.util.ArrayList;
import java.util.List;

import schema.DatabaseInitializer;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class WalletEntryDao {

	DatabaseHelper dbHelper;
	DatabaseInitializer settings;
	
	SQLiteDatabase database;
	public WalletEntryDao(Context context) {
		
		dbHelper = new DatabaseHelper(context);//create the object of database helper		
        settings = new DatabaseInitializer();
	}	
	
	/**
	 * Returns the first column of the last row, or 0 when there are no rows.
	 */
	public int queryCount(String sql){
		
		openReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		
		
		  int folderCount = 0;
		  while (cursor.moveToNext()) {
			  folderCount = cursor.getInt(0);
		  }
		  
		  cursor.close();
		  close();
		  return folderCount;
	}
	
	public void openReadableDatabase() {
		database = dbHelper.getReadableDatabase();
	}
	
	public void openWritableDatabase() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		database.close();
	}

	/**
	 * colm is spliced into the clause and value is bound as its argument, so every row whose colm
	 * equals value is deleted. A null value is bound as the text "null".
	 */
	public void deleteEntry(String colm, String value) {
		openWritableDatabase();
		database.delete("PasswordWalletEntries", 
						colm + " = ? ", 
						 new String[] { String.valueOf(value) });
		close();
		
	}

	public List getEntries(String sql) {
		   openReadableDatabase();
		  
		  Cursor cursor = null;
	      List entryList = new ArrayList();
		 
		  cursor = database.rawQuery(sql, null);

		  // Move to first row
		  if (cursor.moveToFirst()) {
		     do {
		    	 PasswordItem item = new PasswordItem();
		       
		          // The SELECT must list ten columns in this order: category id, color index, sort
		          // order, title, url, username, note, position, version, strength.
		          item.setCategoryId(cursor.getInt(0));
		          item.setColorIndex(cursor.getInt(1));
		          item.setSortOrder(cursor.getInt(2));
		          item.setTitle(cursor.getString(3));
		          item.setUrl(cursor.getString(4));
		          item.setUsername(cursor.getString(5));
		          item.setNote(cursor.getString(6));		        
		          
		          item.setPosition(cursor.getInt(7));
		          item.setVersion(cursor.getInt(8));
		          item.setStrength(cursor.getInt(9));		        
		          
		          entryList.add(item);
		      } while (cursor.moveToNext());
		  }
		  close();
		return entryList;
	}
	
	/**
	 * Uses the same result rule as queryCount: the first column of the last row, or 0 when the
	 * result is empty.
	 */
	public int queryCountEntries(String sql){
		
		openReadableDatabase();
			Cursor cursor = database.rawQuery(sql, null);
			
			  int folderCount = 0;
			  while (cursor.moveToNext()) {
				  folderCount = cursor.getInt(0);
			  }
			  
			  
			  close();
		  return folderCount;
	}

}

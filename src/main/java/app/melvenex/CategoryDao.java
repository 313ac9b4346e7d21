/*
 * Runs SQL against the categories table through DatabaseHelper, with all methods sharing one
 * database field. Each query and update method opens that field, reads its cursor and closes the
 * connection before returning, so the calls are self-contained. getCategories and getCategory map
 * columns by position, so the SELECT passed in must list the eight category columns in Category's
 * order.
 */
package app.melvenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import schema.DatabaseInitializer;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class CategoryDao {

	DatabaseHelper dbHelper;
	DatabaseInitializer settings;
	
	SQLiteDatabase database;
	public CategoryDao(Context context) {
		
		dbHelper = new DatabaseHelper(context);//create the object of database helper		
        settings = new DatabaseInitializer();
	}	
	
	/**
	 * Returns the first column of the last row read, or 0 when the query yields no rows. It is
	 * meant for single-value queries such as COUNT(*).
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
	
	/**
	 * Returns true when the query yields at least one row; the loop still walks every row before
	 * returning.
	 */
	public boolean hasRows(String sql) {
		
		openReadableDatabase();
		  Cursor cursor = database.rawQuery(sql, null);
		  boolean hasRow = false;
		  while (cursor.moveToNext()) {
			  hasRow = true;
		  }
		  
		  cursor.close();
		  close();
		  return hasRow;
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

	public List getCategories(String sql) {
		 openReadableDatabase();
		
		 List categoryList = new ArrayList();		 
		  
		  Cursor cursor = database.rawQuery(sql, null);		  
		  // An empty result returns an empty list. Columns 0 to 7 map to id, name, location,
		  // extra, modified date, entry count, sort value and decoy value.
		  if (cursor.moveToFirst()) {
		  do {
			    Category fileData = new Category();
			    
			    fileData.setId(cursor.getInt(0));
			    fileData.setName(cursor.getString(1));
			    fileData.setLocation(cursor.getString(2));
			    fileData.setExtra(cursor.getString(3));
			    fileData.setModifiedDate(cursor.getString(4));
			    fileData.setEntryCount(cursor.getInt(5));
			    fileData.setSortBy(cursor.getInt(6));
			    fileData.setDecoy(cursor.getInt(7));			   
			    
			    categoryList.add(fileData);
			  } while (cursor.moveToNext());
			}
		  
		  close();
		return categoryList;
	}
	
	public Category getCategory(String sql) {
		 openReadableDatabase();
		
		 Category category = new Category();		 
		  
		  Cursor cursor = database.rawQuery(sql, null);		 
		 
		  // With no match, the fresh Category comes back with default values (id 0, null name);
		  // with several matches, the last row wins.
		  while (cursor.moveToNext()) {
			  
			    category.setId(cursor.getInt(0));
			    category.setName(cursor.getString(1));
			    category.setLocation(cursor.getString(2));
			    category.setExtra(cursor.getString(3));
			    category.setModifiedDate(cursor.getString(4));
			    category.setEntryCount(cursor.getInt(5));
			    category.setSortBy(cursor.getInt(6));
			    category.setDecoy(cursor.getInt(7));
			}
		  close();
		return category;
	}
	
	/**
	 * columnName is spliced into the WHERE clause and oldValue is bound as its argument, so
	 * updateCategory(c, "PasswordCategoriesFileName", "Bank") rewrites every row named Bank. Id,
	 * extra and entry count are not written.
	 */
	public void updateCategory(Category category, String columnName, String oldValue) {
		 
		openWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("PasswordCategoriesFileName", category.getName());
		cv.put("PasswordCategoriesFileModifiedDate", category.getModifiedDate());
		cv.put("PasswordCategoriesFileSortBy", category.getSortBy());
		cv.put("PasswordCategoriesFileIsDecoy", category.getDecoy());
		cv.put("PasswordCategoriesFileLocation", category.getLocation());
		
		database.update("TablePasswordCategories", cv, columnName + " = ? ", 
				 new String[] {String.valueOf(oldValue)});
		close();
	}
}

package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.BusinessCardEnt;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BusinessCardDAL.
 */
public class BusinessCardDAL {

	/** The helper. */
	DatabaseHelper  helper;
	
	/** The con. */
	Context con;
	
	/** The database. */
	SQLiteDatabase database;
	
	/** The Constant TABLE_NAME. */
	//Table Name
	private static final String TABLE_NAME = "tbl_business_card";
	
	/** The Constant Card_Id. */
	//Column Name
	private static final String Card_Id = "id";
	
	/** The Constant Card_Name. */
	private static final String Card_Name = "card_name";
	
	/** The Constant FlLocation. */
	private static final String FlLocation = "fl_wallet_location";
	
	 /**
	  * Only the helper is created here. No database is open until OpenRead or OpenWrite runs, and
	  * every method that uses database depends on that.
	  */
	 public BusinessCardDAL(Context con)
	 {
		 helper=new DatabaseHelper(con);
		 this.con=con;
	 }
	 
	 /**
 	 * Adds the card.
 	 *
 	 * @param card the card
 	 */
 	public void AddBusinessCard(BusinessCardEnt card)
	 {
		 // Only the location column is written, so the other columns take whatever defaults the
		 // table defines. The caller must have opened a writable database first, and this method
		 // does not close it.
		 ContentValues values=new ContentValues();
		 values.put(FlLocation, card.getFLWalletLocation());
		 database.insert(TABLE_NAME, null, values);
	 }

	 /**
 	 * Delete business card.
 	 */
 	public void DeleteBusinessCard(BusinessCardEnt cards)
	 {
		 // This method opens and closes the database itself, which leaves the field closed for
		 // later calls until they reopen it.
		 OpenWrite();
		 database.delete(TABLE_NAME, Card_Id + " = ?", new String[] {String.valueOf(cards.getId())});
		 close();
	 }
	 
	 /**
 	 * Gets the business card.
 	 *
 	 * @param Id the id
 	 * @return the business card
 	 */
 	public BusinessCardEnt GetBusinessCard(String Id)
	 {
		 // The id is bound as a parameter. The caller must have opened the database, and the
		 // connection is left open afterwards.
		 String selectQuery = "SELECT * FROM " + TABLE_NAME + " Where "+ Card_Id + " = ?";
		 Cursor cursor=database.rawQuery(selectQuery, new String[] {String.valueOf(Id)});
		 // If no row matches, the caller gets a blank entity rather than null. If more than one
		 // row matched, the last one read would win.
		 BusinessCardEnt card=new BusinessCardEnt();
		 while (cursor.moveToNext()) {
			 
			 card.setId(cursor.getInt(0));
			 card.setcard_name(cursor.getString(1));
			 card.setname(cursor.getString(2));
			 card.setcompany(cursor.getString(3));
			 card.setcell(cursor.getString(4));
			 card.settelephone(cursor.getString(5));
			 card.setemail(cursor.getString(6));
			 card.setfax(cursor.getString(7));
			 card.setaddress(cursor.getString(8));
			 card.seturl(cursor.getString(9));
			 card.setcustom1(cursor.getString(10));
			 card.setcustom2(cursor.getString(11));
			 card.setcustom3(cursor.getString(12));
			 card.setcustom4(cursor.getString(13));
			 card.setcustom5(cursor.getString(14));
			 // The location is read from column index 16. Index 15 is not mapped to any field, so
			 // a change to the table's column order must keep these indexes in step.
			 card.setFLWalletLocation(cursor.getString(16));
		 }
		 cursor.close();
		 return card;
	 }
	 
	 /**
 	 * Gets the business card id.
 	 *
 	 * @return the business card id
 	 */
 	public int GetBusinessCardId()
	 {
		 // This picks the row whose id equals the largest id, so it returns that maximum. On an
		 // empty table no row comes back and the method returns 0.
		 String selectQuery = "SELECT "+Card_Id+" FROM " + TABLE_NAME+" WHERE "+ Card_Id+ " = (SELECT MAX("+Card_Id+")  FROM "+TABLE_NAME+ ")";
		 Cursor cursor=database.rawQuery(selectQuery, null);
		 int id=0;
		 while (cursor.moveToNext()) {
			 
			 id = cursor.getInt(0);
		 }
		 
		 cursor.close();
		 return  id;
	 }
	 
	 /**
 	 * Gets the business cards.
 	 *
 	 * @return the business cards
 	 */
 	public List<BusinessCardEnt> GetBusinessCards()
	 {
		 List<BusinessCardEnt> cards=new ArrayList<BusinessCardEnt>();
		 // There is no ORDER BY, so the order of the list is whatever SQLite returns. An empty
		 // table gives an empty list, not null.
		 String selectQuery = "SELECT * FROM "+TABLE_NAME;
		 Cursor cursor=database.rawQuery(selectQuery, null);
		 while (cursor.moveToNext()) {
			 BusinessCardEnt card=new BusinessCardEnt();
			 card.setId(cursor.getInt(0));
			 card.setcard_name(cursor.getString(1));
			 card.setname(cursor.getString(2));
			 card.setcompany(cursor.getString(3));
			 card.setcell(cursor.getString(4));
			 card.settelephone(cursor.getString(5));
			 card.setemail(cursor.getString(6));
			 card.setfax(cursor.getString(7));
			 card.setaddress(cursor.getString(8));
			 card.seturl(cursor.getString(9));
			 card.setcustom1(cursor.getString(10));
			 card.setcustom2(cursor.getString(11));
			 card.setcustom3(cursor.getString(12));
			 card.setcustom4(cursor.getString(13));
			 card.setcustom5(cursor.getString(14));
			 // Same column mapping as GetBusinessCard, with index 16 for the location.
			 card.setFLWalletLocation(cursor.getString(16));
			 cards.add(card);
			 
		 }
		 cursor.close();
		 return cards;
	 }
	 
	 /**
 	 * Gets the business wallets with old path.
 	 *
 	 * @return the business wallets with old path
 	 */
 	public List<BusinessCardEnt> GetBusinessCardsWithOldPath()
	 {
		 // This method opens its own readable database and closes it before returning, so callers
		 // should not rely on the database field staying open.
		 this.OpenRead();
		 List<BusinessCardEnt> cards=new ArrayList<BusinessCardEnt>();
		 // OLDWALLETS is placed between % wildcards, so any location that contains it anywhere
		 // matches. Any % or _ inside it would also act as a wildcard.
		 String selectQuery = "SELECT * FROM "+TABLE_NAME+" where "+FlLocation +" like '%"+HiddenFileNames.OLDWALLETS+"%'" ;
		 Cursor cursor=database.rawQuery(selectQuery, null);
		 while (cursor.moveToNext()) {
			 BusinessCardEnt card=new BusinessCardEnt();
			 card.setId(cursor.getInt(0));
			 card.setcard_name(cursor.getString(1));
			 card.setname(cursor.getString(2));
			 card.setcompany(cursor.getString(3));
			 card.setcell(cursor.getString(4));
			 card.settelephone(cursor.getString(5));
			 card.setemail(cursor.getString(6));
			 card.setfax(cursor.getString(7));
			 card.setaddress(cursor.getString(8));
			 card.seturl(cursor.getString(9));
			 card.setcustom1(cursor.getString(10));
			 card.setcustom2(cursor.getString(11));
			 card.setcustom3(cursor.getString(12));
			 card.setcustom4(cursor.getString(13));
			 card.setcustom5(cursor.getString(14));
			 card.setFLWalletLocation(cursor.getString(16));
			 cards.add(card);
			 
		 }
		 cursor.close();
		 this.close();
		 return cards;
	 }
	 
	 /**
 	 * Returns the last inserted card id.
 	 *
 	 * @return the last card id
 	 */
 	public int GetLastCardId()
	 {
		   // This runs the same query as GetBusinessCardId and also yields 0 on an empty table. It
		   // needs an open database.
		   String selectQuery = "SELECT "+ Card_Id+ " FROM " + TABLE_NAME+" WHERE "+ Card_Id+ " = (SELECT MAX("+Card_Id+")  FROM "+TABLE_NAME+ ")";		    
		    Cursor cursor=database.rawQuery(selectQuery, null);
		    
		    int data=0;
		    while (cursor.moveToNext()) {
		    	
		    	data=cursor.getInt(0);
		    }
		    cursor.close();
		  
		    return data;
	 }
	 
 	/**
 	 * Returns true if a card with the given name exists.
 	 *
 	 * @param CardName the card name
 	 * @return true, if is card name exist
 	 */
	public boolean IsCardNameExist(String CardName)
		 {
		    String selectQuery = "SELECT * FROM " + TABLE_NAME+ " where "+ Card_Name + " = ?";
		     // The first matching row is enough. The cursor is closed before the early return so
		     // it is not left open.
		     Cursor cursor=database.rawQuery(selectQuery, new String[] {String.valueOf(CardName)});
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
 	 * @param Name the name
 	 * @param Id the id
 	 * @return true, if is card name exist on update
 	 */
 	public boolean IsCardNameExistOnUpdate(String Name,int Id)
	 {
	    // The name is bound as a parameter, but the id is concatenated into the SQL. Because Id is
	    // an int, only digits can reach the text.
	    String selectQuery = "SELECT * FROM " + TABLE_NAME+ " where "+ Card_Name + " = ? AND "+Card_Id+" !="+Id;
	    Cursor cursor=database.rawQuery(selectQuery, new String[] {String.valueOf(Name)});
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
 	 * @throws SQLException the sQL exception
 	 */
 	public void OpenRead()throws SQLException
	 {
		 // This replaces the field without closing any connection it held before.
		 database=helper.getReadableDatabase();
	 }
	 
	 /**
 	 * Open write.
 	 *
 	 * @throws SQLException the sQL exception
 	 */
 	public void OpenWrite()throws SQLException
	 {
		 database=helper.getWritableDatabase();
	 }
	 
	 /**
 	 * Update business card.
 	 *
 	 * @param card the card
 	 */
 	public void UpdateBusinessCard(BusinessCardEnt card)
	 {
	     ContentValues values = new ContentValues();
	     // Only the location is updated. The method closes the database afterwards, so the next
	     // call must reopen it.
	     values.put(FlLocation, card.getFLWalletLocation());

	     // updating row
	     database.update(TABLE_NAME, values, Card_Id + " = ?",
	    		 new String[] { String.valueOf(card.getId())});
	     this.close();
	 }
	 
 	 /**
 	 * Moves the card file location into the given wallet folder.
 	 *
 	 * @param cardId the card id
 	 * @param FolderId the folder id
 	 */
 	public void UpdateFolderLocation(String cardId,String FolderId)
	 {
 		// This reads through the same open connection, so the database must already be writable
 		// before the call. A missing id gives a blank entity, and the update then matches no row.
 		BusinessCardEnt card= this.GetBusinessCard(cardId);
	     ContentValues values = new ContentValues();
	     
	     String fileName=Utilities.FileName(card.getFLWalletLocation()); 
	    
	     // The new path is the storage root, then the wallets folder, then FolderId, then the
	     // current file name. For example, a file named "a.jpg" moved to folder 7 becomes
	     // STORAGEPATH + WALLETS + "7/a.jpg".
	     values.put(FlLocation, com.valmetec.folderlock_v1.utilities.HiddenFileNames.STORAGEPATH+com.valmetec.folderlock_v1.utilities.HiddenFileNames.WALLETS+FolderId+"/"+fileName);

	     // updating row
	     database.update(TABLE_NAME, values, Card_Id + " = ?",
	    		 new String[] { String.valueOf(card.getId())});
	     this.close();
	 }
	 
 	/**
 	 * Update location.
 	 *
 	 * @param cardId the card id
 	 * @param Location the location
 	 */
 	public void UpdateLocation(String cardId, String Location)
	 {
 		BusinessCardEnt card= this.GetBusinessCard(cardId);
 		ContentValues values = new ContentValues();
	    values.put(FlLocation, Location);

	    // updating row
	    database.update(TABLE_NAME, values, "Id" + " = ?",
	    		 new String[] { String.valueOf(card.getId())});
	    this.close();
	 }
	 
 	/**
 	 * Update file location .
 	 *
 	 * @param Id the id
 	 * @param Location the location
 	 */
 	public void UpdatefileLocation(int Id, String Location)
	 {
 		// This updates by id directly, without reading the row first. The connection is closed
 		// when it finishes.
 		ContentValues values = new ContentValues();
	    values.put(FlLocation, Location);

	    // updating row
	    database.update(TABLE_NAME, values, Card_Id + " = ?",
	    		 new String[] { String.valueOf(Id)});
	    this.close();
	 }
	 
	 /**
 	 * Check specified filename exist in database.
 	 *
 	 * @param filePath - whole path of the file.
 	 * @return true if booExists otherwise false
 	 */
 	public  boolean IsFileAlreadyExist(String filePath)
	   {
		   boolean booExist=false;
		  
		   String selectQuery = "SELECT * FROM " + TABLE_NAME+ " where "+FlLocation +" = ?"	;
		    // Paths are compared for exact equality, not with LIKE. The loop only records whether
		    // any row exists.
		    Cursor cursor=database.rawQuery(selectQuery, new String[] {String.valueOf(filePath)});
		    while (cursor.moveToNext()) {
				booExist=true;    	 
			 }
		    
		    cursor.close();
		    return booExist;
	   }
	 
	 /**
 	 * Close.
 	 */
 	public void close()
	 {
		  // This closes whichever connection OpenRead or OpenWrite last stored. It needs one of
		  // those to have run first.
		  database.close();
	 }
}

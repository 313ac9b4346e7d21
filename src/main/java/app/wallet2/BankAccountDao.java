package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Data access for tbl_bankaccount. Every query uses the shared database field, so openReadable or
 * openWritable must run first. Most write methods close the connection afterwards, so a caller
 * must reopen before the next call.
 */
public class BankAccountDao {
	// i have called DatabaseHelper to perform my sqlite operations 
	 DatabaseHelper helper;
	  	 
	 // SQLiteDatabase object
	 SQLiteDatabase database;
	 Context context;
	 
	 // To initialize database object 
	 public BankAccountDao(Context context) {
		 helper = new DatabaseHelper(context);
		 this.context = context;
	 }
	   
	 //add bank card
	 public void addAccount(BankAccount account){	 
		 // create new ContentValues object
		 // to put key/value pairs
		 ContentValues values = new ContentValues();
		 values.put("card_name", account.getTitle());
		 values.put("fl_wallet_location", 
				 			account.getWalletLocation());		

		 // inserting row into database 
		 database.insert("tbl_bankaccount", null, values);
	 }
	 
	 //delete bank card
	 public void deleteAccount(BankAccount account){
		 // open the database for writing operation
		 openWritable(); 
		 // call delete on database to delete card by card id 
		 database.delete("tbl_bankaccount", "id = ?",
				new String[]{ String.valueOf(account.getId())});
		 // close database operation
		 closeDatabase();
	 }
	 
	 /**
	  * Returns 0 when the table is empty, because the loop never runs. The inner MAX picks at most
	  * one id, so the loop sets the value at most once.
	  */
	 public int getLastId()
	 {
		 String selectQuery = "SELECT Id FROM tbl_bankaccount"
					+" WHERE id = (SELECT MAX(id) " + " FROM tbl_bankaccount"
					+ ")";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			int lastCardId = 0;
			while (cursor.moveToNext()) {
				lastCardId=cursor.getInt(0);
			}
			cursor.close();
		 return lastCardId;
	 }
	 
	 /**
	  * When no row matches, the result is a BankAccount with default fields (id 0) and never null.
	  * The column indexes follow the table's column order, so adding or reordering columns shifts
	  * every index below.
	  */
	 public BankAccount getAccount(String accountId){
		 String selectQuery = "SELECT * FROM tbl_bankaccount" +
	                " Where id = ?";
		 Cursor cursor = database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(accountId) });
		 BankAccount account = new BankAccount();
		 while(cursor.moveToNext()){
			 account.setId(cursor.getInt(0));
			 account.setNickname(cursor.getString(1));
			 account.setCardName(cursor.getString(2));
			 account.setBankName(cursor.getString(3));
			 account.setAccountNumber(cursor.getString(4));
			 account.setTypeOfAccount(cursor.getString(5));	 
			 account.setPinNumber(cursor.getString(6));
			 account.setEmailAddress(cursor.getString(7));
			 account.setMotherName(cursor.getString(8));
			 account.setSurname(cursor.getString(9));
			 account.setSortCodeNumber(cursor.getString(10));
			 account.setEmail(cursor.getString(11));
			 account.setNotes(cursor.getString(12));
			 account.setPin2(cursor.getString(13));
			 String path = cursor.getString(14);
			
			   
			 account.setLink(path);
			 
			 // The wallet location is read from index 21; indexes 15 to 20 are skipped.
			 account.setWalletLocation(cursor.getString(21));
		 }
		  
		 cursor.close();	
		
		 return account;
	 }
	 
	// set the login email on every row
		 public void updateEmailForAll()
		 {
			 // Create new ContentValues object
			 // to put all key/value pair.
			 ContentValues values = new ContentValues();
			 values.put("fl_email", AppState.email);
			 database.update("tbl_bankaccount", values, null, null);
		 }
	 
	 /**
	  * True as soon as one row has this card name; the loop stops at the first match.
	  */
	 public boolean hasCardName(String cardName)
	 {
		 boolean flag = false;
		 String selectQuery = "SELECT * FROM tbl_bankaccount" +
	                " where card_name = ?";
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(cardName) });
		
		 while(cursor.moveToNext()){
			 flag = true;
			 break;
		 }
		 cursor.close();
		 return flag;
	 }
	 
	 /**
	  * Same as hasCardName but leaves out the row with cardId. An edited account can then keep its
	  * own name without being reported as a duplicate. cardId is an int, so joining it into the
	  * SQL text yields only digits.
	  */
	 public boolean hasOtherCardName(String cardName, int cardId)
	 {
		 boolean flag = false;
		 String selectQuery = "SELECT * FROM tbl_bankaccount" +
	                " where card_name = ? AND " + 
					"Id !=" + cardId;
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(cardName) });
		
		 while(cursor.moveToNext()){
			 flag = true;
			 break;
		 }
		 cursor.close();
		 return flag;
	 }
	
	 public void openReadable(){
		 // Initialize object to read database from database helper
		 database = helper.getReadableDatabase();		
	 }
	 
	 public void openWritable(){
		 // Initialize object to write database from database helper
		 database = helper.getWritableDatabase();		
	 }
	  
	 // To update bank card
	 public void updateAccount(BankAccount account){
		 // Create new ContentValues object
		 // to put all key/value pair.
		 ContentValues values = new ContentValues();
		 values.put("card_name",
				 account.getTitle());
		 values.put("fl_wallet_location",
		 			account.getWalletLocation());
		
		 // Call update query on database to update information 
		 database.update("tbl_bankaccount",
				 			    	values,
				 			    	"id = ?",
				 			    	new String[]{ String.valueOf(account.getId())});
		 closeDatabase();
	 }
	 
	 /**
	  * Reads the row first, so the database must be open for writing before this call. The new
	  * path is rootDir + walletsDir + folderName + "/" + the old file name. For example, with the
	  * file name a.dat and folder Home, it ends in "Home/a.dat". If the id matches no row,
	  * getAccount returns id 0, and the update uses that id.
	  */
	 public void moveAccountToFolder(String accountId, String folderName)
	 {
		 BankAccount account = getAccount(accountId);	 

		 ContentValues values = new ContentValues();		
		
		 // Move account to new folder
		 
		 String walletFileName = StorageUtils.getFileName(account.getWalletLocation());
		 values.put("fl_wallet_location", 
					 FolderPaths.rootDir + FolderPaths.walletsDir + 
					 folderName + "/" + walletFileName);
		
		 // Call update query on database to update information 
		  
		 database.update("tbl_bankaccount",
						 			    	values,
						 			    	"Id = ?",
						 			    	new String[]{ String.valueOf(
						 			    			account.getId())});
		 closeDatabase();
	 }
	 
	 //update location of wallet
	 public void updateWalletLocation(BankAccount account){
		 ContentValues values = new ContentValues();
		 values.put("fl_wallet_location", 
		 			account.getWalletLocation());
		
		 // Call update query on database to update information 
		  
		 database.update("tbl_bankaccount",
				 			    	values,
				 			    	"id = ?",
				 			    	new String[]{ String.valueOf(account.getId())});
		 closeDatabase();
	 }
	 
	
 	/**
 	 * Closes the shared connection. Methods that already call this leave it closed, so a second
 	 * call from the caller acts on a closed object.
 	 */
 	public void closeDatabase(){
		 database.close();
	 }

	 // Names the callers use for the methods above.
	 public void addBankAccount(BankAccount account){ addAccount(account); }

	 public void deleteBankAccount(BankAccount account){ deleteAccount(account); }

	 public void updateBankAccount(BankAccount account){ updateAccount(account); }

	 public BankAccount findById(String accountId){ return getAccount(accountId); }

	 public BankAccount getBankAccountById(String accountId){ return getAccount(accountId); }

	 public int getLastInsertedId(){ return getLastId(); }

	 public boolean titleExists(String cardName){ return hasCardName(cardName); }

	 public boolean titleExistsForOtherRecord(String cardName, int cardId){ return hasOtherCardName(cardName, cardId); }

	 public void openWritableDatabase(){ openWritable(); }

	 public void close(){ closeDatabase(); }
}

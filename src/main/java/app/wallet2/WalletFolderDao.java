/*
 * Reads and writes rows of tbl_wallet_folders, scoping most lookups to the login in
 * AppState.email. Callers must call one of the open methods first, because database is null until
 * then. deleteFolder, setCloudFileId, updateFolder and updateFolderLocation close the connection
 * when done, so any later call on the same object needs another open. updateFolder goes further
 * than the folder row: it lists the folder's cards through WalletCardDao and has each card type's
 * own store rewrite that card's wallet location to the new folder name. Rows map by position:
 * column 0 is id, 1 the name, 2 the location, 4 the create date, and 5 to 7 the cloud file ids.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.AppState;
import app.StorageUtils;
import app.cloud.AppConstants;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Data Access Object(Dao) will interact with sqlite 
 * database and perform insertion, updation, deletion 
 * and fetching data queries 
 *
 */
public class WalletFolderDao {
	 
	 // i have called DatabaseHelper to perform my sqlite operations 
	 DatabaseHelper helper;
	  	 
	 // SQLiteDatabase object
	 SQLiteDatabase database;
	 /**
	  * Kept so updateFolder can build the per-type DAOs with the same context.
	  */
	 Context context;
	 
	 // To initialize database
	 public WalletFolderDao(Context context) {
		 // Each DAO builds its own helper, so connections opened here are separate from those of
		 // the DAOs updateFolder creates.
		 helper = new DatabaseHelper(context);
		 this.context = context;
	 }
	   
	 /**
	  * Stamps the row with the current fake-account flag, the display date and the login email, so
	  * it shows up in getFolders only under that same email and flag. It leaves the connection
	  * open, so a follow-up getLastFolderId can reuse it.
	  */
	 public void addFolder(CardFolder folder){	 
		 // create new ContentValues object
		 // to put key/value pairs
		 ContentValues values = new ContentValues();
		 values.put("folder_name",
				 	folder.getName());

		 values.put("IsFakeAccount",
					SecurityLockState.isFakeAccount);
		
		
		 values.put("fl_walletfolder_location",
				 	folder.getLocation());
		
		 values.put("CreateDate", StorageUtils.getDisplayDate());
		 
		 // Add login email for folders with folders data table
		 values.put("fl_email", AppState.email);
		 
		 //add it to database
		 database.insert("tbl_wallet_folders", null, values);
	 }
	 
	 /**
	  * Removes only the folder row, not the cards in it, and then closes the connection.
	  */
	 public void deleteFolder(CardFolder folder){
		 //call delete query on database
		 
		 database.delete("tbl_wallet_folders", "id = ?",
				new String[]{ String.valueOf(folder.getId())});
		 closeDatabase();
	 }
	 
	 /**
	  * Returns a blank CardFolder when no row matches. When several rows share the name under one
	  * email, the loop keeps overwriting, so the last row returned wins.
	  */
	 public CardFolder getFolderByName(String folderName){
		 CardFolder folder = new CardFolder();
		 String selectQuery = "SELECT * FROM tbl_wallet_folders" +
		   " Where fl_email = ?" + " AND " + 
         "folder_name = ?";
		 
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(AppState.email), String.valueOf(folderName) });
		 
		 while(cursor.moveToNext()){
			 folder.setId(cursor.getInt(0));
			 folder.setName(cursor.getString(1));
			 folder.setCreateDate(cursor.getString(4));
			 folder.setLocation(cursor.getString(2));
		 }
		 
		 cursor.close();
		 return folder; 
	 }
	 
	 
	 /**
	  * The fake-account flag is placed into the SQL text, while the email is bound as an argument.
	  * Results are ordered by id, and the list holds CardFolder objects without cloud file ids.
	  */
	 public List getFolders(){
		 List folders = new ArrayList();
		 
		 String selectQuery = "SELECT * FROM tbl_wallet_folders" +
			   " Where fl_email = ?"
			   + " AND " + 
	           "IsFakeAccount" +
	           " = " + SecurityLockState.isFakeAccount
	           + " ORDER BY id";
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(AppState.email) });
		 while(cursor.moveToNext()){
			 CardFolder folder = new CardFolder();
			 folder.setId(cursor.getInt(0));
			 folder.setName(cursor.getString(1));
			 folder.setCreateDate(cursor.getString(4));
			 folder.setLocation(cursor.getString(2));

			 folders.add(folder);			
		 }
		 
		 cursor.close();
		 
		 return folders;
	 }
	 
	 /**
	  * The subquery takes MAX(id) over every email, and the outer clause then requires that row to
	  * belong to the current email. For example, with id 5 owned by the current login and id 6 by
	  * another, the result is 0, not 5.
	  */
	 public int getLastFolderId() {
			String selectQuery = "SELECT id FROM tbl_wallet_folders" +
					" Where fl_email = ?" + " AND " +
					"id = (SELECT MAX(id) " + " FROM tbl_wallet_folders"
					+ ")";
			Cursor cursor = this.database.rawQuery(selectQuery,
					new String[]{ String.valueOf(AppState.email) });
			int lastFolderId = 0;
			while (cursor.moveToNext()) {
				lastFolderId=cursor.getInt(0);
			}
			cursor.close();
			return lastFolderId;
		}
	 
	
	 /**
	  * This is the only lookup that also fills the three cloud file ids (columns 5 to 7). It
	  * returns a blank CardFolder when the id is missing or belongs to another email.
	  */
	 public CardFolder getFolderById(int folderId){
		 String selectQuery = "SELECT * FROM tbl_wallet_folders" +
	                " where fl_email = ?" + " AND " +
	                "id =" + folderId;
		 CardFolder folder = new CardFolder();
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(AppState.email) });
			
		 while(cursor.moveToNext()){
			 folder.setId(cursor.getInt(0));
			 folder.setName(cursor.getString(1));
			 folder.setCreateDate(cursor.getString(4));
			 folder.setLocation(cursor.getString(2));
			 folder.setGoogleDriveFileId(cursor.getString(5));
			 folder.setOneDriveFileId(cursor.getString(6));
			 folder.setDropboxFileId(cursor.getString(7));
		 }
		 
		 cursor.close();
		 return folder;
		}
	 
	 /**
	  * Returns 0 when nothing matches. When names are duplicated, the last row returned wins.
	  */
	 public int getFolderIdByName(String folderName){
		 String selectQuery = "SELECT * FROM tbl_wallet_folders" +
	                " where fl_email = ?" + " AND " + 
	                "folder_name =?";
		 int folderId = 0;
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(AppState.email), String.valueOf(folderName) });
			
		 while(cursor.moveToNext()){
			 folderId=cursor.getInt(0);
		 }
		 
		 cursor.close();
		 return folderId;
		}
	 
	// set the login email on every row
	 public void updateEmailForAll()
	 {
		 // Create new ContentValues object
		 // to put all key/value pair.
		 ContentValues values = new ContentValues();
		 // With no where clause, every row in the table, under any email, gets the current login
		 // email.
		 values.put("fl_email", AppState.email);
		 database.update("tbl_wallet_folders", values, null, null);
	 }
	 
	 /**
	  * Writes the file id on the folder's row. An unknown cloudType sets no column at all, and
	  * Android's update rejects empty values. Closes the connection afterwards.
	  */
	 public void setCloudFileId(int folderId, String cloudType, String fileId)
	 {
		 
		 ContentValues values = new ContentValues();
		 // Matches the exact toString of the CloudProvider constants, so the comparison is
		 // case-sensitive. A null cloudType throws from the equals call before anything is
		 // written.
		 if(cloudType.equals(AppConstants.CloudProvider.GoogleDrive.toString()))
		 {
			 values.put("googleDrive_FileId", 
					 	fileId);
		 }
		 else if(cloudType.equals(AppConstants.CloudProvider.OneDrive.toString()))
		 {
			 values.put("oneDrive_FileId", 
				 	fileId);
		 }
		 else if(cloudType.equals(AppConstants.CloudProvider.DropBox.toString()))
		 {
			 values.put("dropbox_FileId", 
				 	fileId);
		 }
		 database.update("tbl_wallet_folders", values, "id = ?",
				 new String[]{ String.valueOf(folderId)});
		 closeDatabase();
	 }
	 
	 /**
	  * Unlike the bank and insurance checks, this loop has no break and walks every matching row,
	  * though the result is still just whether any row matched.
	  */
	 public boolean hasFolderName(String folderName)
	 {
		 boolean flag = false;
		 String selectQuery = "SELECT * FROM tbl_wallet_folders" +
	                " Where fl_email = ?" + " AND " + 
	               "folder_name = ?";
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(AppState.email), String.valueOf(folderName) });
		
		 while(cursor.moveToNext()){
			 flag = true;
		 }
		 cursor.close();
		 return flag;
	 }
	 
	 public void openReadable(){		
		 database = helper.getReadableDatabase();
	 }
	 
	 public void openWritable(){
		 database = helper.getWritableDatabase();
	 }
	 	 
	 /**
	  * Rewrites the folder row, including a fresh CreateDate and the current fake-account state.
	  * It then closes the connection before opening WalletCardDao. Each card type opens its own
	  * DAO and closes it after moving the card.
	  */
	 public void updateFolder(CardFolder folder){
		 // Create new ContentValues object
		 // to put all key/value pair.
		 ContentValues values = new ContentValues();

		 values.put("folder_name",
				 		folder.getName());
		 values.put("IsFakeAccount", 
				 	SecurityLockState.isFakeAccount);
		 values.put("fl_walletfolder_location", 
					folder.getLocation());

		 values.put("CreateDate",
				 	StorageUtils.getDisplayDate());
		
		 // Call update query on database to update information 
		  
		 database.update("tbl_wallet_folders",
				 			    	values,
				 			    	"id = ?",
				 			    	new String[]{ String.valueOf(folder.getId())});
		 closeDatabase();
		 
		 // Cards are listed after the folder row is already written and closed, so a failure in
		 // the card loop leaves the folder renamed.
		 WalletCardDao itemDao = new WalletCardDao(context);
		 itemDao.openReadable();
		 // getCardsByFolder takes the folder id as a string.
		 List cards = itemDao.getCardsByFolder(Integer.toString(folder.getId()));
		 itemDao.close();
		 
		 // point the wallet location of every card in the folder at the folder's name
		 Iterator iterator = cards.iterator();
		 // card.getType() is compared with CardType ordinals. A type matching none of the eight
		 // branches keeps its old wallet location.
		 while(iterator.hasNext())
		 {
			 WalletCard card = (WalletCard)iterator.next();
			 if(AppState.CardType.BankAccount.ordinal() == card.getType())
			 {
				    // A new DAO is opened and closed for every card rather than once per type,
				    // since each of these move methods closes its own connection.
				    BankAccountDao accountDao = new BankAccountDao(context);
				    accountDao.openWritable();
					accountDao.moveAccountToFolder(Integer.toString(
							card.getTypeId()), folder.getName());
					accountDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.BusinessCard.ordinal() == card.getType())
			 {
				 BusinessCardStore cardStore = new BusinessCardStore(context);
				 cardStore.openWriteDatabase();
				 cardStore.moveCardToFolder(Integer.toString(
							card.getTypeId()), folder.getName());
				 cardStore.closeDatabase();
			 }
			 
			 else if(AppState.CardType.BusinessInfo.ordinal() == card.getType())
			 {
				 BusinessInfoDao infoDao = new BusinessInfoDao(context);
				 infoDao.openWritableDatabase();
				 infoDao.updateWalletLocationForCard(Integer.toString(
						 card.getTypeId()), folder.getName());
				 infoDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.CreditCard.ordinal() == card.getType())
			 {
				 CreditCardDao cardDao = new CreditCardDao(context);
				 cardDao.openWritable();
				 cardDao.updateWalletLocationInFolder(
						 Integer.toString(card.getTypeId()), folder.getName());
				 cardDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.GeneralPurpose.ordinal() == card.getType())
			 {
				 GeneralPurposeDao cardDao = new GeneralPurposeDao(context);
				 cardDao.openWritable();
				 cardDao.updateWalletLocationInFolder(Integer.toString(
						 card.getTypeId()), folder.getName());
				 cardDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.HealthandHygiene.ordinal() == card.getType())
			 {
				 HealthDao cardDao = new HealthDao(context);
				 cardDao.openWritable();
				 cardDao.updateWalletLocationInFolder(Integer.toString(
						 card.getTypeId()), folder.getName());
				 cardDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.IdCard.ordinal() == card.getType())
			 {
				 IdCardDao cardDao = new IdCardDao(context);
				 cardDao.openWritable();
				 cardDao.updateWalletLocation(Integer.toString(
						 card.getTypeId()), folder.getName());
				 cardDao.closeDatabase();
			 }
			 
			 else if(AppState.CardType.License.ordinal() == card.getType())
			 {
				 LicenseStore store = new LicenseStore(context);
				 store.openWriteDatabase();
				 store.moveLicenseToFolder(Integer.toString(
						 card.getTypeId()), folder.getName());
				 store.closeDatabase();
			 }
		 }
	 }
	 
	 /**
	  * Writes only the location column, leaving name, date and flag unchanged, and does not touch
	  * the folder's cards.
	  */
	 public void updateFolderLocation(CardFolder folder){
		 ContentValues values = new ContentValues();
		 values.put("fl_walletfolder_location", 
					folder.getLocation());
		
		 database.update("tbl_wallet_folders",
				 values, "id = ?",
				 new String[]{ String.valueOf(folder.getId())});

		 closeDatabase();
	 }
	  
	 
	 
	 public void closeDatabase(){
		 this.database.close();		
	 }
	

	 // Names the callers use for the methods above.
	 public void open(){ openWritable(); }

	 /**
	  * open, openDatabase, openWrite and openWritableDatabase all give a writable connection. Only
	  * openRead gives a readable one.
	  */
	 public void openDatabase(){ openWritable(); }

	 public void openWrite(){ openWritable(); }

	 public void openWritableDatabase(){ openWritable(); }

	 public void openRead(){ openReadable(); }

	 public void close(){ closeDatabase(); }

	 /**
	  * Applies the same email and fake-account filters as getFolders.
	  */
	 public List getAllFolders(){ return getFolders(); }

	 /**
	  * getFolder, getFolderByID and getWalletFolder all return getFolderById's result, cloud file
	  * ids included.
	  */
	 public CardFolder getFolder(int folderId){ return getFolderById(folderId); }

	 public CardFolder getFolderByID(int folderId){ return getFolderById(folderId); }

	 public CardFolder getWalletFolder(int folderId){ return getFolderById(folderId); }

	 public int getFolderId(String folderName){ return getFolderIdByName(folderName); }
}

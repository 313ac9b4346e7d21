/*
 * Reads and writes rows of the SQLite table tbl_wallet_folders through a DatabaseHelper and maps
 * each row to a CardFolder. Callers must call OpenRead or OpenWrite first, because every query
 * goes through the database field those two set. Some methods close that connection themselves
 * (GetFoldersWithOldPath and the update and delete methods), while the rest leave it open for the
 * caller to close. Several queries filter on the shared static SecurityLocksCommon.IsFakeAccount,
 * so results depend on its value at call time. Renaming a folder also pushes the new name into the
 * card records of each card-type DAL.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;
import app.wallet2.CardFolder;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class WalletFolderDAL 
{

	DatabaseHelper helper;
	/**
	 * Null until OpenRead or OpenWrite runs, and replaced by each later open call.
	 */
	SQLiteDatabase database;
	Context con;
	public WalletFolderDAL(Context context) {
		helper = new DatabaseHelper(context);
		con = context;
	}

	/**
	 * Needs OpenWrite first; the id is not taken from wf, and the row is tagged with the current
	 * IsFakeAccount value.
	 */
	public void AddWalletFolder(CardFolder wf)
	{
		ContentValues values = new ContentValues();
		values.put("folder_name", wf.getFolderName());
		values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
		values.put("fl_walletfolder_location", wf.getFolderLocation());
        database.insert("tbl_wallet_folders", null, values);  

	}

	public List<CardFolder> GetFolders()
	{

		List<CardFolder> folders = new ArrayList<CardFolder>();
		CardFolder wf;
		Cursor cursor;
		// The flag value is concatenated into the SQL text, and rows come back in ascending id
		// order.
		String query = "SELECT * FROM tbl_wallet_folders  Where IsFakeAccount = "+SecurityLocksCommon.IsFakeAccount+" ORDER BY id";
		cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) 
        {
        	wf = new CardFolder();
			wf.setId(cursor.getInt(0)); 
			wf.setFolderName(cursor.getString(1));
			// With SELECT *, index 0 is the id, 1 the name and 4 the location, so these reads
			// depend on the table's column order.
			wf.setFolderLocation(cursor.getString(4));
			folders.add(wf);
		} 
        cursor.close();
		return folders;
		
	}
	
	public List<CardFolder> GetFoldersWithOldPath()
	{
		// Opens its own readable connection and closes it before returning, replacing any
		// connection the caller had opened, so the caller must reopen before further calls.
		OpenRead();
		List<CardFolder> folders = new ArrayList<CardFolder>();
		CardFolder wf;
		Cursor cursor;
		// The % on both sides matches any location that contains HiddenFileNames.OLDWALLETS, and
		// there is no IsFakeAccount filter, so rows for every flag value are returned.
		String query = "SELECT * FROM tbl_wallet_folders  Where fl_walletfolder_location LIKE '%"+HiddenFileNames.OLDWALLETS+"%'";
		cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) 
        {
        	wf = new CardFolder();
			wf.setId(cursor.getInt(0)); 
			wf.setFolderName(cursor.getString(1));
			wf.setFolderLocation(cursor.getString(4));
			folders.add(wf);
		} 
        cursor.close();
        close();
		return folders;
		
	}
	
	public int GetLastFolderId()
	{

		int i=0;
		Cursor cursor;
		// On an empty table MAX(id) is NULL, no row matches, and the method returns 0.
		String query = "SELECT id FROM tbl_wallet_folders WHERE id = (SELECT MAX(id)  FROM tbl_wallet_folders)";
		cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) 
        {
        	i= cursor.getInt(0);
          	
		} 
        cursor.close();
		return i;
		
	}
	
	public CardFolder GetWalletFolder(int id)
	{
		// When no row matches, a fresh CardFolder is returned rather than null, so callers must
		// check its fields to detect a miss.
		CardFolder wf= new CardFolder();;
		Cursor cursor;
		String query = "SELECT * FROM tbl_wallet_folders where id ="+id;
		cursor = database.rawQuery(query, null);
        // If several rows matched, the last one read would overwrite the earlier ones.
        while (cursor.moveToNext()) 
        {
			wf.setId(cursor.getInt(0)); 
			wf.setFolderName(cursor.getString(1));
			wf.setFolderLocation(cursor.getString(4));
		} 
        cursor.close();
		return wf;
		
	}
	
	/**
	 * Matches the name across every IsFakeAccount value, unlike GetFolder; the result is true when
	 * at least one row exists.
	 */
	public boolean IsWalletTitleExist(String folderName)
	{
		Cursor cursor;
		boolean i=false;
		String query = "SELECT * FROM tbl_wallet_folders where folder_name = ?";
		cursor = database.rawQuery(query, new String[] { String.valueOf(folderName) });
        while (cursor.moveToNext()) 
        {
        	i=true;
			
		} 
        cursor.close();
		return i;
		
	}
	
	/**
	 * Needs OpenWrite first and leaves this DAL closed. It updates the folder row, lists the
	 * folder's cards through WalletCardDAL, then for each card opens the DAL of its type and calls
	 * UpdateFolderLocation with the card's type id and the new folder name.
	 */
	public void UpdateFolderName(CardFolder wf)
    {  
    
        ContentValues values = new ContentValues();  
        values.put("folder_name", wf.getFolderName());
        values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
        values.put("fl_walletfolder_location", wf.getFolderLocation());
       
        database.update("tbl_wallet_folders", values, "id = ?", new String[] { String.valueOf(wf.getId()) });  
        // Closed before the loop; each card DAL below opens and closes its own connection.
        this.close();
        
        WalletCardDAL wdal = new WalletCardDAL(con);
        wdal.OpenRead();
        List<WalletCardEnt> walletCardlst = wdal.GetWalletCards(Integer.toString(wf.getId()));
        wdal.close();
        
        // Cards whose type matches none of the nine branches are left unchanged.
        for (WalletCardEnt wce : walletCardlst) {
			
        	  // The stored card_type is compared with the enum ordinal, so the stored numbers must
        	  // follow the declaration order of Common.CardType.
        	  if(Common.CardType.BankAccount.ordinal() == wce.getcard_type())
              {
            	  BankAccountDAL dal = new BankAccountDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.BusinessCard.ordinal() == wce.getcard_type())
              {
            	  BusinessCardDAL dal = new BusinessCardDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.BusinessInfo.ordinal() == wce.getcard_type())
              {
            	  BusinessInfoDAL dal = new BusinessInfoDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.CreditCard.ordinal() == wce.getcard_type())
              {
            	  CreditCardDAL dal = new CreditCardDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.GeneralPurpose.ordinal() == wce.getcard_type())
              {
            	  GeneralPurposeDAL dal = new GeneralPurposeDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.HealthAndHygiene.ordinal() == wce.getcard_type())
              {
            	  HealthAndHygieneDAL dal = new HealthAndHygieneDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.IDCard.ordinal() == wce.getcard_type())
              {
            	  IdCardDAL dal = new IdCardDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.License.ordinal() == wce.getcard_type())
              {
            	  LicenseDAL dal = new LicenseDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
              else if(Common.CardType.Passport.ordinal() == wce.getcard_type())
              {
            	  PassportDAL dal = new PassportDAL(con);
           	      dal.OpenWrite();
              	  dal.UpdateFolderLocation(Integer.toString(wce.getcard_type_id()),wf.getFolderName());
           	      dal.close();
              }
		}
        
        
    } 
	
	public void UpdateFolderLocation(int id, String folderlocation)
    {  
    
        ContentValues values = new ContentValues();  
        values.put("fl_walletfolder_location", folderlocation);
       
        // Needs OpenWrite first; the connection is closed afterwards.
        database.update("tbl_wallet_folders", values, "id = ?", new String[] { String.valueOf(id) });  
        this.close();
    } 
	
	public void DeleteFolder(CardFolder wf)
    {  
    
        // Only the id of wf is used, and the connection is closed afterwards.
        database.delete("tbl_wallet_folders", "id = ?", new String[] { String.valueOf(wf.getId()) });  
        this.close();
    }

	/**
	 * Matches both the name and the current IsFakeAccount value. On a miss it returns an empty
	 * CardFolder, and if several rows match, the last one wins.
	 */
	public CardFolder GetFolder(String folderName)
	{
		CardFolder wf= new CardFolder();;
		Cursor cursor;
		String query = "SELECT * FROM tbl_wallet_folders where folder_name = ? AND IsFakeAccount = "+SecurityLocksCommon.IsFakeAccount;
		cursor = database.rawQuery(query, new String[] { String.valueOf(folderName) });
        while (cursor.moveToNext()) 
        {
			wf.setId(cursor.getInt(0)); 
			wf.setFolderName(cursor.getString(1));
			wf.setFolderLocation(cursor.getString(4));
		} 
        cursor.close();
		return wf;
		
	}

	/**
	 * Neither open method closes a connection the field already held.
	 */
	public void OpenRead() throws SQLException {

		database = helper.getReadableDatabase();
	}

	public void OpenWrite() throws SQLException {

		database = helper.getWritableDatabase();
	}
	
	/**
	 * Returns the id of the last matching row in cursor order, or 0 when no row has that name, for
	 * any IsFakeAccount value.
	 */
	public int IfFolderNameExistReturnId(String foldeName)
	{
		int id=0;
		Cursor cursor;
		String query = "SELECT * FROM tbl_wallet_folders where folder_name = ?";
		cursor = database.rawQuery(query, new String[] { String.valueOf(foldeName) });
        while (cursor.moveToNext()) 
        {
        	id=cursor.getInt(0); 
			
			
		} 
        cursor.close();
		return id;
		
	}

	public void close() {

		database.close();
	}

}

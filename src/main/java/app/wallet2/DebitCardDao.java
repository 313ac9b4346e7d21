/*
 * Reads and writes rows of the tbl_debit_card SQLite table as DebitCard objects, using a
 * DatabaseHelper for connections. The shared database field stays null until openReadable or
 * openWritable runs, so callers must open it before any method except delete, which opens its own
 * connection. delete and both wallet-location updates close the connection when done, while insert
 * and updateAllEmails leave it open. findById copies a row by column position, and the two exists
 * checks report whether any row matches a title.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class DebitCardDao {

	/**
	 * Assigned only by openReadable or openWritable and shared by every query method.
	 */
	SQLiteDatabase database;
	DatabaseHelper dbHelper;
	Context context;

	public DebitCardDao(Context context) {
		dbHelper = new DatabaseHelper(context);
		this.context = context;
	}
	/**
	 * Writes only the title and wallet location, leaving the other card columns unset, and needs a
	 * writable connection already open.
	 */
	public void insert(DebitCard data){
		 ContentValues values = new ContentValues();
         values.put("title",data.getTitle());
         values.put("fl_wallet_location",data.getWalletLocation());
		database.insert("tbl_debit_card", null, values);
	}

    public void delete(DebitCard data){
        openWritable();
    	database.delete("tbl_debit_card", "id = ?", new String[]{String.valueOf(data.getId())});
      	close();
      }
    /**
     * When no row matches, the loop never runs and an empty DebitCard is returned; the indexes
     * depend on the table's column order, with wallet location read from index 23 and indexes 21
     * and 22 skipped.
     */
    public DebitCard findById(String Id){
        DebitCard data=new DebitCard();
        String selectQuery = "SELECT * FROM tbl_debit_card Where id = ?";
		Cursor cur=database.rawQuery(selectQuery, new String[]{String.valueOf(Id)}); 
        while (cur.moveToNext()) {
        	data.setId(cur.getInt(0));
        	data.setTitle(cur.getString(1));
        	data.setNameOnCard(cur.getString(2));
        	data.setCardNumber(cur.getString(3));
        	data.setExpiryDate(cur.getString(4));
        	data.setCvv(cur.getString(5));
        	data.setCardHolder(cur.getString(6));
        	data.setCardType(cur.getString(7));
        	data.setPin(cur.getString(8)); 
        	data.setBankHelpLine(cur.getString(9)); 
        	data.setTinNumber(cur.getString(10)); 
        	data.setBankName(cur.getString(11)); 
        	data.setUrl(cur.getString(12)); 
        	data.setUserName(cur.getString(13)); 
        	data.setPassword(cur.getString(14)); 
        	data.setBranchNumber(cur.getString(15)); 
        	data.setInstitutionNumber(cur.getString(16)); 
        	data.setBranchPhone(cur.getString(17)); 
        	data.setSwiftCode(cur.getString(18)); 
        	data.setRoutingNumber(cur.getString(19)); 
        	data.setNotes(cur.getString(20)); 
        	data.setWalletLocation(cur.getString(23));
        	
        }
        cur.close();
		return data;
        	
     }
	/**
	 * Returns 0 when the table is empty, because the loop body never runs.
	 */
	public int getMaxId() {
		String selectQuery = "SELECT Id FROM tbl_debit_card WHERE id = (SELECT MAX(id)  FROM tbl_debit_card)";
		Cursor cur = database.rawQuery(selectQuery,null);
		int id = 0;
		while (cur.moveToNext()) {
			id = cur.getInt(0);
		}
		cur.close();
		return id;
	}

    public void updateAllEmails(){
        ContentValues values = new ContentValues();
        // A null where clause makes this update set fl_email to AppState.email on every row.
        values.put("fl_email", AppState.email);
        database.update("tbl_debit_card", values, null, null);
    }
    public boolean existsByTitle(String title){
        String selectQuery = "SELECT * FROM tbl_debit_card where title = ?";
		Cursor cur=database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
		// The first row found closes the cursor and returns true, so the body runs at most once.
		while (cur.moveToNext()) {
			cur.close();
			return true;
		}
		cur.close();
		return false;	
    }
    
    
    public boolean existsByTitleExcludingId(String title,int dataId){
    	// Matches rows with the same title whose id differs from dataId; the int is concatenated
    	// as a number while the title stays a bound parameter.
    	String selectQuery = "SELECT * FROM tbl_debit_card where title = ? AND Id !="+ dataId;
		Cursor cur=database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
		while (cur.moveToNext()) {
			cur.close();
			return true;
		}
		cur.close();
		return false;	
    }


    public void openReadable(){
		database = dbHelper.getReadableDatabase();
	}
	
	public void openWritable(){
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Unlike updateWalletLocationById, this also rewrites the title.
	 */
	public void updateWalletLocation(DebitCard data){
        ContentValues values = new ContentValues();
        values.put("title",data.getTitle());
        values.put("fl_wallet_location",data.getWalletLocation());
        // An id with no matching row updates nothing and raises no error.
        database.update("tbl_debit_card", values,  "id = ?", new String[]{String.valueOf(data.getId())});
        close();
    }
    public void updateWalletLocationById(DebitCard data){
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location",data.getWalletLocation());
        database.update("tbl_debit_card", values,  "id = ?", new String[]{String.valueOf(data.getId())});
        close();
    }


	/**
	 * Once closed, the connection must be reopened before any further query.
	 */
	public void close(){
		database.close();
	}
	

    // Names the callers use for the methods above.
    public void deleteDebitCard(DebitCard data) { delete(data); }
}

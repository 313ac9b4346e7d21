package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

/**
 * Data access for tbl_insurance_policies. Like BankAccountDao, it needs openReadable or
 * openWritable before any query, and most write methods close the connection afterwards.
 */
public class InsuranceDao {
	// i have called DatabaseHelper to perform my sqlite operations 
	 DatabaseHelper helper;
	  	 
	 // SQLiteDatabase object
	 SQLiteDatabase database;
	 Context context;
	 
	 // To initialize database object 
	 public InsuranceDao(Context context) {
		 helper = new DatabaseHelper(context);
		 this.context = context;
	 }
	   
	 //add insurance policy
	 public void addPolicy(InsurancePolicy policy){	 
		 // create new ContentValues object
		 ContentValues values = new ContentValues();
		 values.put("card_name", policy.getTitle());
		 values.put("fl_wallet_location", 
				 			policy.getDocumentPath());		

		 // inserting row into database 
		 database.insert("tbl_insurance_policies", null, values);
	 }
	 
	 //delete insurance policy
	 public void deletePolicy(InsurancePolicy policy){
		 // open the database for writing operation
		 openWritable(); 
		 // call delete on database to delete entry by id 
		 database.delete("tbl_insurance_policies", "id = ?",
				new String[]{ String.valueOf(policy.getId())});
		 // close database operation
		 closeDatabase();
	 }
	 
	
	 
	 /**
	  * Returns an empty policy (id 0) when no row matches. Column indexes depend on the table's
	  * column order.
	  */
	 public InsurancePolicy getPolicy(String policyId){
		 String selectQuery = "SELECT * FROM tbl_insurance_policies" +
	                " Where id = ?";
		 Cursor cursor = database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(policyId) });
		 InsurancePolicy policy = new InsurancePolicy();
		 while(cursor.moveToNext()){
			 policy.setId(cursor.getInt(0));
			 policy.setPolicyName(cursor.getString(1));
			 policy.setPolicyHolder(cursor.getString(2));
			 policy.setInsurer(cursor.getString(3));
			 policy.setStartDate(cursor.getString(4));
			 policy.setEndDate(cursor.getString(5));
			 policy.setPremium(cursor.getString(6));
			 policy.setNominee(cursor.getString(7));
			 policy.setPolicyFile(cursor.getString(8));
			
			 
			 // document path from column 12, else from column 9
			 if(cursor.getString(12) != null)
			 {
				 policy.setDocumentPath(cursor.getString(12));
			 }
			 else if(cursor.getString(9) != null)
			 {
				 policy.setDocumentPath(cursor.getString(9));
				 
			 }
		 }
		  
		 cursor.close();	
		
		 return policy;
	 }
	
	/**
	 * Returns 0 for an empty table.
	 */
	public int getLastId()
	 {
		 String selectQuery = "SELECT Id FROM tbl_insurance_policies"
					+" WHERE id = (SELECT MAX(id) " + " FROM tbl_insurance_policies"
					+ ")";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			int lastId = 0;
			while (cursor.moveToNext()) {
				lastId=cursor.getInt(0);
			}
			cursor.close();
		 return lastId;
	 }
	 
	// set the login email on every row
		 public void updateEmailForAll()
		 {
			 // Create new ContentValues object
			 // to put all key/value pair.
			 ContentValues values = new ContentValues();
			 values.put("fl_email", AppState.email);
			 database.update("tbl_insurance_policies", values, null, null);
		 }
	 
	 /**
	  * Matches on the card_name column, which is also where updatePolicy stores the policy name.
	  */
	 public boolean hasPolicyName(String name)
	 {
		 boolean flag = false;
		 String selectQuery = "SELECT * FROM tbl_insurance_policies" +
	                " where card_name = ?";
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(name) });
		
		 while(cursor.moveToNext()){
			 flag = true;
			 break;
		 }
		 cursor.close();
		 return flag;
	 }
	 
	 /**
	  * Leaves out the row with cardId, so editing a policy under its current name is not reported
	  * as a duplicate.
	  */
	 public boolean hasOtherPolicyName(String name, int cardId)
	 {
		 boolean flag = false;
		 String selectQuery = "SELECT * FROM tbl_insurance_policies" +
	                " where card_name = ? AND " + 
					"Id !=" + cardId;
		 Cursor cursor = this.database.rawQuery(selectQuery,
				 new String[]{ String.valueOf(name) });
		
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
	  
	 // To update insurance policy
	 public void updatePolicy(InsurancePolicy policy){
		 // Create new ContentValues object
		 // to put all key/value pair.
		 ContentValues values = new ContentValues();
		 values.put("card_name",
				 				policy.getTitle());
		 values.put("fl_wallet_location",
				 policy.getDocumentPath());
		
		 // Call update query on database to update information 
		 database.update("tbl_insurance_policies",
				 			    	values,
				 			    	"id = ?",
				 			    	new String[]{ String.valueOf(policy.getId())});
		 closeDatabase();
	 }
	 
	
	 
	 //update location of document
	 public void updateDocumentPath(InsurancePolicy policy){
		 ContentValues values = new ContentValues();
		 values.put("fl_wallet_location", 
		 			policy.getDocumentPath());
		
		 // Call update query on database to update information 
		  
		 database.update("tbl_insurance_policies",
				 			    	values,
				 			    	"id = ?",
				 			    	new String[]{ String.valueOf(policy.getId())});
		 closeDatabase();
	 }
	 								
 	public void closeDatabase(){
		 database.close();
	 }

	 // Names the callers use for the methods above.
	 public InsurancePolicy findById(String policyId){ return getPolicy(policyId); }

	 public void deleteInsurancePolicy(InsurancePolicy policy){ deletePolicy(policy); }

	 public int getLastPolicyId(){ return getLastId(); }

	 public boolean titleExists(String name){ return hasPolicyName(name); }

	 public boolean titleExistsForOtherPolicy(String name, int cardId){ return hasOtherPolicyName(name, cardId); }

	 public void open(){ openWritable(); }

	 public void close(){ closeDatabase(); }
}

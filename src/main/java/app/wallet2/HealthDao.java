/*
 * Reads and writes rows of tbl_health_and_hygine through one SQLiteDatabase handle obtained from
 * DatabaseHelper. The handle stays null until openReadable or openWritable runs, and every method
 * except delete uses it without opening it. delete, updateWalletLocationById, updateWalletLocation
 * and replaceWalletLocation close it when done, so callers must reopen before the next call. The
 * short methods at the end are alternate names for the main methods.
 */
package app.wallet2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

public class HealthDao {

    DatabaseHelper helper;
    /**
     * Shared by all methods and replaced on each open call; it is null right after construction.
     */
    SQLiteDatabase database;

    Context context;

    public HealthDao(Context context){
        helper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * Writes only card_name and fl_wallet_location. Every other column takes its table default.
     */
    public void insert(Health health){
        ContentValues values = new ContentValues();

        values.put("card_name", health.getCardName());
        values.put("fl_wallet_location", health.getWalletLocation());

        database.insert("tbl_health_and_hygine",null,values);
    }

    /**
     * Opens and closes the database itself, so a handle the caller opened earlier is closed by
     * this call too.
     */
    public void delete(Health health){
        openWritable();
        database.delete("tbl_health_and_hygine","id = ?",new String[] { String.valueOf(health.getId()) });
        close();
    }

    /**
     * Columns are read by position, so the table's column order decides the mapping. If no row
     * matches, the result is a blank Health with id 0; the loop would keep the last row if several
     * matched.
     */
    public Health findById(String ids){
        String query = "SELECT * FROM tbl_health_and_hygine Where id = ?";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(ids) });
        Health health = new Health();
        while (cursor.moveToNext()){
            health.setId(cursor.getInt(0));
            health.setCardName(cursor.getString(1));
            health.setCardNumber(cursor.getString(2));
            health.setIssueDate(cursor.getString(3));
            health.setExpiryDate(cursor.getString(4));
            health.setOwnerName(cursor.getString(5));
            health.setNotes(cursor.getString(6));
            health.setStatus(cursor.getString(7));
            health.setCategory(cursor.getString(8));
            health.setType(cursor.getString(9));
            health.setRegion(cursor.getString(10));
            health.setCountry(cursor.getString(11));
            health.setEmail(cursor.getString(12));
            health.setCity(cursor.getString(13));
            health.setStreet(cursor.getString(14));
            health.setPostCode(cursor.getString(15));
            health.setPhone(cursor.getString(16));
            health.setFax(cursor.getString(17));
            health.setWalletLocation(cursor.getString(19));
        }
        cursor.close();
        return health;
    }

    /**
     * Returns 0 for an empty table. With ids 3, 7 and 5 stored, the subquery yields 7 and the
     * method returns 7.
     */
    public int findLastId(){
        String query = "SELECT Id FROM tbl_health_and_hygine WHERE id = (SELECT MAX(id)  FROM tbl_health_and_hygine)";
        Cursor cursor = database.rawQuery(query,null);
        int id = 0;
        while (cursor.moveToNext()){
             id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Has no WHERE clause, so every row gets AppState.email.
     */
    public void updateAllEmails(){
        ContentValues values = new ContentValues();
        // AppState.email is read at call time, so it must be set before this runs.
        values.put("fl_email", AppState.email);
        database.update("tbl_health_and_hygine",values,null,null);
    }

    /**
     * A null name becomes the text "null" through String.valueOf, so it matches only a card
     * literally named that.
     */
    public boolean existsByCardName(String name){
        String query = "SELECT * FROM tbl_health_and_hygine where card_name = ?";
        Cursor cursor = database.rawQuery(query,new String[]{ String.valueOf(name) });
        if(cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean existsByCardNameExcludingId(String name, int id){
        // The id is appended into the SQL text, so id 5 gives "AND Id !=5"; the name still goes
        // through a bound parameter.
        String query = "SELECT * FROM tbl_health_and_hygine where card_name = ? AND Id !="+id;
        Cursor cursor = database.rawQuery(query,new String[]{ String.valueOf(name) });
        if(cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public void openReadable(){
        database = helper.getReadableDatabase();
    }

    public void openWritable(){
        database = helper.getWritableDatabase();
    }

    /**
     * Reads the row first, so the database must already be open for both reading and writing. With
     * uids "abc" and a stored path ending in "x.png", the new value is rootDir + walletsDir +
     * "abc/x.png".
     */
    public void updateWalletLocationById(String ids, String uids){
        Health health = findById(ids);
        ContentValues values = new ContentValues();

        String filename = StorageUtils.getFileName(health.getWalletLocation());

        String filePath = FolderPaths.rootDir+FolderPaths.walletsDir+uids+"/"+filename;

        values.put("fl_wallet_location", filePath);

        database.update("tbl_health_and_hygine",values,"id = ?",new String[]{ String.valueOf(health.getId())});

        close();
    }

    /**
     * Writes card_name as well as the location, unlike replaceWalletLocation, which writes the
     * location alone.
     */
    public void updateWalletLocation(Health health) {
        ContentValues values = new ContentValues();
        values.put("card_name", health.getCardName());
        values.put("fl_wallet_location", health.getWalletLocation());

        database.update("tbl_health_and_hygine",values,"id = ?",new String[]{ String.valueOf(health.getId())});

        close();
    }

    public void replaceWalletLocation(Health health){
        ContentValues values = new ContentValues();
        values.put("fl_wallet_location", health.getWalletLocation());

        database.update("tbl_health_and_hygine",values,"id = ?",new String[]{ String.valueOf(health.getId())});

        close();
    }

    public void close() {
        database.close();
    }

    // Names the callers use for the methods above.
    public void addHealth(Health health) { insert(health); }

    public void deleteHealth(Health health) { delete(health); }

    public void deleteRecord(Health health) { delete(health); }

    public void updateHealth(Health health) { updateWalletLocation(health); }

    public Health getHealthById(String ids) { return findById(ids); }

    public Health getHealth(String ids) { return findById(ids); }

    public int getLastId() { return findLastId(); }

    public boolean hasCardName(String name) { return existsByCardName(name); }

    public boolean existsByNameExcluding(String name, int id) { return existsByCardNameExcludingId(name, id); }

    /**
     * folderName is passed as uids, so it becomes the folder segment of the rebuilt path.
     */
    public void updateWalletLocationInFolder(String ids, String folderName) { updateWalletLocationById(ids, folderName); }

    public void closeDatabase() { close(); }

    public Health getById(String ids) { return findById(ids); }
}

/*
 * Stores cloud file ids in the tblDeletedFiles table, one row per item holding a Google Drive,
 * OneDrive and Dropbox id, lets one provider's id in a row be blanked, and reads all rows back as
 * DeleteTaskHolder objects. Every method works through the single database field, which
 * openReadable and openWritable assign and close closes. insertDeletedFile and clearFileId open
 * and close the database themselves, while the alias methods, deleteItem and getAllDeletedFiles
 * use whatever handle is current, so callers must open before them and close after.
 */
package app.garvibex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cloud.AppConstants;
import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to insert, update and read the
 * file Id's for all the 3 supported cloud providers in SQLite.
 *
 */
public class CloudDeleter {

     DatabaseHelper dbHelper;
     /**
      * Shared handle for all queries; it stays null until an open method runs, and close leaves
      * the same closed object assigned, so reuse needs another open call.
      */
     SQLiteDatabase database;
     Context context;
    public CloudDeleter(Context context)
    {
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }


    public void insertDeletedFile(String googleFileId, String oneDriveFileId,String dropboxId)
    {
        openWritable();
        ContentValues values = new ContentValues();
        values.put("googleDriveFileId",googleFileId );
        values.put("oneDriveFileId", oneDriveFileId);
        values.put("dropboxFileId",dropboxId );

        // A null id is stored as SQL NULL, and the Id column is not set here.
        database.insert("tblDeletedFiles", null, values);
        close();

    }

    public void clearFileId(String provider, int itemId)
    {
        openWritable();
         // Provider strings are matched against the enum constants' toString values; any other
         // string matches no branch, so nothing is updated though the database is still opened and
         // closed.
         if(provider.equals(AppConstants.CloudProvider.GoogleDrive.toString()))
        {
            // The id is blanked to an empty string, not NULL, and only in the row whose Id equals
            // itemId; for example GoogleDrive with itemId 7 changes the row with Id 7 alone, and
            // if no row matches, nothing changes.
            database.execSQL("UPDATE tblDeletedFiles" + " SET " + "googleDriveFileId" + " = " + "''" + " WHERE Id = " + itemId);
        }
        else if(provider.equals(AppConstants.CloudProvider.OneDrive.toString()))
        {
            database.execSQL("UPDATE tblDeletedFiles" + " SET " + "oneDriveFileId" + " = " + "''" + " WHERE Id = " + itemId);
        }
        else if(provider.equals(AppConstants.CloudProvider.DropBox.toString()))
        {
            database.execSQL("UPDATE tblDeletedFiles" + " SET " + "dropboxFileId" + " = " + "''" + " WHERE Id = " + itemId);
        }
        close();
    }


    public List getAllDeletedFiles()
    {
        List task_list = new ArrayList();
        DeleteTaskHolder task;

        String query = "SELECT * FROM tblDeletedFiles";
        // Runs on the current handle without opening or closing it, so a prior openReadable or
        // openWritable call is required.
        Cursor cursor = database.rawQuery(query, null);

        while(cursor.moveToNext()) {

            task = new DeleteTaskHolder();
            // Columns are read by position, relying on SELECT * returning them in the order Id,
            // Google Drive, OneDrive, Dropbox.
            task.setRecordId(cursor.getInt(0));
            task.setGoogleDriveFileId(cursor.getString(1));
            task.setOneDriveFileId(cursor.getString(2));
            task.setDropboxFileId(cursor.getString(3));
            task_list.add(task);
        }
        cursor.close();
        return task_list;
    }

    /**
     * The callers of the other screens name the same steps differently: the open steps open the
     * database for writing, the queue steps insert one row of cloud file ids into the open
     * database, and the closing steps close it.
     */
    public void begin() {
        openWritable();
    }

    public void open() {
        openWritable();
    }

    public void connect() {
        openWritable();
    }

    public void end() {
        close();
    }

    public void commit() {
        close();
    }

    public void release() {
        close();
    }

    public void setTargets(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void queueDelete(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void add(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void addEntry(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void deleteCloudFolder(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void markDeleted(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    public void delete(String googleFileId, String oneDriveFileId, String dropboxId) {
        insertRow(googleFileId, oneDriveFileId, dropboxId);
    }

    /**
     * Clears the provider's id of one row in the already opened database.
     */
    public void deleteItem(String provider, int itemId) {
        ContentValues values = new ContentValues();
        if (provider.equals(AppConstants.CloudProvider.GoogleDrive.toString())) {
            values.put("googleDriveFileId", "");
        } else if (provider.equals(AppConstants.CloudProvider.OneDrive.toString())) {
            values.put("oneDriveFileId", "");
        } else if (provider.equals(AppConstants.CloudProvider.DropBox.toString())) {
            values.put("dropboxFileId", "");
        } else {
            // Unlike clearFileId, an unknown provider returns here, so update is never called with
            // empty values.
            return;
        }
        database.update("tblDeletedFiles", values, "Id = ?", new String[]{String.valueOf(itemId)});
    }

    private void insertRow(String googleFileId, String oneDriveFileId, String dropboxId) {
        ContentValues values = new ContentValues();
        values.put("googleDriveFileId", googleFileId);
        values.put("oneDriveFileId", oneDriveFileId);
        values.put("dropboxFileId", dropboxId);
        // Shared by the seven public insert aliases; it neither opens nor closes, so the database
        // must already be open for writing.
        database.insert("tblDeletedFiles", null, values);
    }

    public void openReadable() {
        database = dbHelper.getReadableDatabase();
    }


    public void openWritable() {
        database = dbHelper.getWritableDatabase();
    }


    public void close() {
        // Closes the handle last opened; calling it before any open call fails on the null field.
        database.close();
    }

}

/*
 * Persists notes in the tblNote table and keeps the notes of each account mode apart. Every insert
 * and update is stamped with the static SecurityLocksCommon.IsFakeAccount value, and the list,
 * lookup and numbering queries filter on it. As in the wallet stores, one database field is
 * assigned by OpenWrite or OpenRead and used by the other methods, so callers open first.
 * DeleteNote opens on its own, and DeleteNote and the update methods close the connection when
 * they finish.
 */
package com.valmetec.folderlock_v1.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.entities.NotesEnt;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class NoteDAL {

    DatabaseHelper helper;
    /**
     * Null until OpenWrite or OpenRead; shared by every query and closed by close().
     */
    SQLiteDatabase database;

    public NoteDAL(Context con) {
        helper = new DatabaseHelper(con);
    }

    //To Add note
    public void AddNote(NotesEnt ent) {
        ContentValues values = new ContentValues();
        values.put("Title", ent.GetTitle());
        // Tags the row with the current account mode so that it only shows up in GetNotes while
        // the same mode is active.
        values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
        values.put("fl_note_location", ent.getFLNoteLocation());
        database.insert("tblNote", null,
                values);
    }

    //Get  Notes
    public List<NotesEnt> GetNotes() {
        List<NotesEnt> NotesEntList = new ArrayList<NotesEnt>();
        // Only rows of the current account mode, in ascending id order.
        String selectQuery = "SELECT * FROM tblNote Where IsFakeAccount = " + SecurityLocksCommon.IsFakeAccount + " ORDER BY Id";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            NotesEnt ent = new NotesEnt();
            // Positions 0, 1, 2 and 5 hold id, title, content and note file location.
            ent.SetId(cursor.getInt(0));
            ent.SetTitle(cursor.getString(1));
            ent.SetContent(cursor.getString(2));
            ent.setFLNoteLocation(cursor.getString(5));
            NotesEntList.add(ent);
        }
        cursor.close();
        return NotesEntList;
    }

    //Get  note by id
    public NotesEnt GetNote(int id) {
        NotesEnt ent = null;
        String selectQuery = "SELECT * FROM tblNote Where " + "Id" + " = " + id + " AND " + "IsFakeAccount" + " = " + SecurityLocksCommon.IsFakeAccount;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Created before the loop, so an id that is missing or belongs to the other account mode
        // yields an empty NotesEnt; only id and location are filled in.
        ent = new NotesEnt();
        while (cursor.moveToNext()) {
            ent.SetId(cursor.getInt(0));
            ent.setFLNoteLocation(cursor.getString(5));
        }
        cursor.close();
        return ent;
    }

    // Returns the first number N for which no "Note N" title exists yet
    public int GetLastNoteId() {
        // Declared outside the loop so its value at the break can be returned.
        int i;
        // With "Note 1" and "Note 2" present for the current mode, i = 3 finds no row and 3 is
        // returned; if every title up to "Note 9998" exists, the loop ends and 9999 is returned.
        for (i = 1; i < 9999; i++) {
            String selectQuery = "SELECT * FROM tblNote WHERE " + "Title" + " ='Note " + i + "' AND " + "IsFakeAccount" + " = " + SecurityLocksCommon.IsFakeAccount;
            Cursor cursor = database.rawQuery(selectQuery, null);
            boolean isExist = cursor.moveToNext();
            cursor.close();

            if (!isExist) {
                break;
            }
        }


        return i;
    }


    public void UpdatefileLocation(int id, String fileName) {
        ContentValues values = new ContentValues();
        values.put("fl_note_location", fileName);
        String strFilter = "id = ?";
        database.update("tblNote", values, strFilter, new String[]{String.valueOf(id)});
        this.close();
    }

    public void UpdateNote(NotesEnt ent) {
        {
            ContentValues values = new ContentValues();
            values.put("Title", ent.GetTitle());
            // Rewrites the account flag with the current mode, along with the title and location.
            values.put("IsFakeAccount", SecurityLocksCommon.IsFakeAccount);
            values.put("fl_note_location", ent.getFLNoteLocation());
            String strFilter = "Id = ?";
            database.update("tblNote", values, strFilter, new String[]{String.valueOf(ent.GetId())});
            this.close();
        }
    }

    //Check note title exists or not
    public boolean IsNoteTitleExist(String title) {
        // Unlike GetNotes, this check does not filter on IsFakeAccount, so a title used in either
        // account mode counts as taken.
        String selectQuery = "SELECT * FROM tblNote where Title = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //Check note file location exists or not
    public boolean IsFileAlreadyExist(String file) {
        boolean isExist = false;
        String selectQuery = "SELECT * FROM tblNote where fl_note_location = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(file)});
        while (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    //Check note title exists on another note or not
    public boolean IsNoteTitleExistOnUpdate(String title, int id) {
        // Skips the note with the given id so that saving a note under its unchanged title is not
        // treated as a duplicate; like the check above, it spans both account modes.
        String selectQuery = "SELECT * FROM tblNote where Title = ? AND Id !=" + id;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(title)});
        while (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    public void OpenWrite() throws SQLException {
        database = helper.getWritableDatabase();
    }

    public void OpenRead() throws SQLException {
        database = helper.getReadableDatabase();
    }

    public void DeleteNote(NotesEnt ent) {
        // Opens a writable connection itself and closes it after the delete, so no prior open is
        // needed.
        OpenWrite();
        database.delete("tblNote",
                "id = ?",
                new String[]{String.valueOf(ent.GetId())});
        this.close();
    }

    public void close() {
        database.close();
    }

}

/*
 * Reads and writes a single account row that holds the password, the decoy password and the device
 * id. Every setter reads the current account, changes one field and saves all three columns back,
 * and saveAccount then chooses between insert and update. All checks compare against the first row
 * by Id. Call open (or refresh) before any query, and close to release the helper.
 */
package com.valmetec.folderlock_v1.data.access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.folderlock_v1.db.helper.DatabaseHelper;
import com.valmetec.folderlock_v1.model.Account;

/**
 * The lock's account row (table tblAccount). Calls other than open need a prior open.
 */
public class AccountStore {

	DatabaseHelper helper;
	SQLiteDatabase database;

	public AccountStore(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Only fetches the writable database again; nothing is reloaded.
	 */
	public void refresh() {
		open();
	}

	public int getAccountCount() {
		Cursor cursor = database.rawQuery("SELECT Id FROM tblAccount", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The account, or an empty one when none is saved yet. */
	public Account getAccount() {
		Account account = new Account();
		// When there are several rows, only the lowest Id counts, here and in every check and
		// update.
		Cursor cursor = database.rawQuery("SELECT Id, Password, DecoyPassword, DeviceId FROM tblAccount ORDER BY Id LIMIT 1", null);
		if (cursor.moveToFirst()) {
			account.setId(cursor.getInt(0));
			account.setPassword(cursor.getString(1));
			account.setDecoyPassword(cursor.getString(2));
			account.setDeviceId(cursor.getString(3));
		}
		cursor.close();
		return account;
	}

	public void saveAccount(Account account) {
		ContentValues values = new ContentValues();
		values.put("Password", account.getPassword());
		values.put("DecoyPassword", account.getDecoyPassword());
		values.put("DeviceId", account.getDeviceId());
		// With no row yet it inserts; otherwise it updates the row getAccount picks, so
		// saveAccount never adds a second row.
		if (getAccountCount() == 0) {
			database.insert("tblAccount", null, values);
		} else {
			database.update("tblAccount", values, "Id = ?", new String[] { String.valueOf(getAccount().getId()) });
		}
	}

	/** Sets the password (or PIN or pattern) that opens the vault, making the account if there is none. */
	public void setPassword(String password) {
		Account account = getAccount();
		account.setPassword(password);
		saveAccount(account);
	}

	public void setDecoyPassword(String password) {
		Account account = getAccount();
		account.setDecoyPassword(password);
		saveAccount(account);
	}

	public boolean isMasterPassword(String password) {
		String saved = getAccount().getPassword();
		// A null saved password matches nothing, so an account without a password cannot be
		// opened.
		return saved != null && saved.equals(password);
	}

	public boolean isAlternatePassword(String password) {
		String decoy = getAccount().getDecoyPassword();
		// An empty or unset decoy never matches, not even an empty input.
		return decoy != null && decoy.length() > 0 && decoy.equals(password);
	}

	public boolean checkPassword(String password) {
		return isMasterPassword(password);
	}

	/** Replaces the password when the old one is right. */
	public boolean changePassword(String oldPassword, String newPassword) {
		// A wrong old password leaves the row untouched and returns false.
		if (!checkPassword(oldPassword)) {
			return false;
		}
		setPassword(newPassword);
		return true;
	}
}

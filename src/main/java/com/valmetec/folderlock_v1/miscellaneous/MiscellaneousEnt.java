/*
 * Holds one locked item as MiscellaneousDAL reads it from or writes it to tbl_miscellaneous, plus
 * two values kept only in memory: a File object and a selection check flag.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import java.io.File;

public class MiscellaneousEnt {

	
	
	private int _id;
	private String _miscellaneousName;

	private String _folderLockMiscellaneousLocation;
	private String _originalMiscellaneousLocation;

	private int _folderId;
	/**
	 * No DAL reader sets this, so entities built there keep 0.
	 */
	private int _ISDCard;
	
	public File GetFile() {
		return _file;
	}
	public void SetFile(File file) {
		this._file = file;
		
	}
	/**
	 * Not stored in the database; it lives only as long as this object.
	 */
	private File _file;
	/**
	 * _isCheck is a boxed Boolean that starts null, so this throws NullPointerException unless
	 * SetFileCheck ran first; the DAL list readers set it to false.
	 */
	public boolean GetFileCheck() {
		return _isCheck;
	}
	public void SetFileCheck(boolean isCheck) {
		this._isCheck = isCheck;
	}
	private Boolean _isCheck;
	private String _modifiedDateTime;

	
	public int getFolderId() {
		return _folderId;
	}
	public String getFolderLockMiscellaneousLocation() {
		return _folderLockMiscellaneousLocation;
	}
	public int getISDCard() {
		return _ISDCard;
	}
	public int getId() {
		return _id;
	}
	public String getMiscellaneousName() {
		return _miscellaneousName;
	}
	public String getOriginalMiscellaneousLocation() {
		return _originalMiscellaneousLocation;
	}
	public String get_modifiedDateTime() {
		return _modifiedDateTime;
	}
	public void setFolderId(int _folderId) {
		this._folderId = _folderId;
	}
	public void setFolderLockMiscellaneousLocation(
			String _folderLockMiscellaneousLocation) {
		this._folderLockMiscellaneousLocation = _folderLockMiscellaneousLocation;
	}
	public void setISDCard(int _ISDCard) {
		this._ISDCard = _ISDCard;
	}
	public void setId(int _id) {
		this._id = _id;
	}
	public void setMiscellaneousName(String _miscellaneousName) {
		this._miscellaneousName = _miscellaneousName;
	}
	public void setOriginalMiscellaneousLocation(
			String _originalMiscellaneousLocation) {
		this._originalMiscellaneousLocation = _originalMiscellaneousLocation;
	}
	public void set_modifiedDateTime(String _modifiedDateTime) {
		this._modifiedDateTime = _modifiedDateTime;
	}
}

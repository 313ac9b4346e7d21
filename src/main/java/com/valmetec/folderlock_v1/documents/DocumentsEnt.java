/*
 * Carries one document's id, name, hidden and original locations, folder id and modified time,
 * plus a check flag and a File that no table column holds.
 */
package com.valmetec.folderlock_v1.documents;

import java.io.File;

/**
 * One row of tbl_documents as the DocumentDAL callers use it, with the check state of list rows.
 */
public class DocumentsEnt {
	private int _id;
	private String _documentName;
	/**
	 * Location of the hidden copy; _originalDocumentLocation holds where the document was before.
	 */
	private String _folderLockDocumentLocation;
	private String _originalDocumentLocation;
	private int _folderId;
	private String _modifiedDateTime;
	/**
	 * Starts false; set and read only through SetFileCheck and GetFileCheck.
	 */
	private boolean _fileCheck;
	private File _file;

	public int getId() { return _id; }
	public void setId(int id) { this._id = id; }
	public String getDocumentName() { return _documentName; }
	public void setDocumentName(String name) { this._documentName = name; }
	public String getFolderLockDocumentLocation() { return _folderLockDocumentLocation; }
	public void setFolderLockDocumentLocation(String location) { this._folderLockDocumentLocation = location; }
	public String getOriginalDocumentLocation() { return _originalDocumentLocation; }
	public void setOriginalDocumentLocation(String location) { this._originalDocumentLocation = location; }
	public int getFolderId() { return _folderId; }
	public void setFolderId(int folderId) { this._folderId = folderId; }
	public String get_modifiedDateTime() { return _modifiedDateTime; }
	public void set_modifiedDateTime(String modifiedDateTime) { this._modifiedDateTime = modifiedDateTime; }
	public boolean GetFileCheck() { return _fileCheck; }
	public void SetFileCheck(boolean isCheck) { this._fileCheck = isCheck; }
	public File GetFile() { return _file; }
	public void SetFile(File file) { this._file = file; }
}

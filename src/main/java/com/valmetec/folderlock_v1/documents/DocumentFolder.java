/*
 * Holds one document folder's id, name, location, file count and modified time as
 * DocumentFolderDAL reads and writes it.
 */
package com.valmetec.folderlock_v1.documents;

/**
 * One row of tbl_document_folders as the DocumentFolderDAL callers use it.
 */
public class DocumentFolder {
	private int _id;
	private String _folderName;
	private String _folderLocation;
	/**
	 * DocumentFolderDAL.read fills id, name, location and modified time but never this count, so
	 * it stays 0 unless a caller sets it.
	 */
	private int _fileCount;
	private String _modifiedDateTime;

	public int getId() { return _id; }
	public void setId(int id) { this._id = id; }
	public String getFolderName() { return _folderName; }
	public void setFolderName(String folderName) { this._folderName = folderName; }
	public String getFolderLocation() { return _folderLocation; }
	public void setFolderLocation(String folderLocation) { this._folderLocation = folderLocation; }
	public int get_fileCount() { return _fileCount; }
	public void set_fileCount(int fileCount) { this._fileCount = fileCount; }
	public String get_modifiedDateTime() { return _modifiedDateTime; }
	public void set_modifiedDateTime(String modifiedDateTime) { this._modifiedDateTime = modifiedDateTime; }
}

/*
 * Plain in-memory record of one miscellaneous folder: its row id, name, storage path, file count
 * and modified time, as filled in by MiscellaneousFolderDAL. The alias accessors near the end read
 * and write the same fields under other names. For example, setPath and setLocation both change
 * what getFolderLocation returns.
 */
package com.valmetec.folderlock_v1.miscellaneous;

public class MiscellaneousFolder {
	// private variables
	private int _id;
    private String _folderLocation;
    private String _folderName;
    /**
     * Filled only by MiscellaneousFolderDAL.GetFolders(int); folders loaded any other way keep 0.
     */
    private int _fileCount;
    /**
     * Filled only by GetFolders(int), from column 6; the other loaders leave it null.
     */
    private String _modifiedDateTime;
     
    public int getId() {
		return _id;
	}

	public void setId(int slno) {
		this._id = slno;
	}

	public String getFolderLocation() {
		return _folderLocation;
	}

	public void setFolderLocation(String miscellaneousLocation) {
		this._folderLocation = miscellaneousLocation;
	}

	public String getFolderName() {
		return _folderName;
	}

	public void setFolderName(String miscellaneousName) {
		this._folderName = miscellaneousName;
	}

	
	public int get_fileCount() {
		return _fileCount;
	}

	public void set_fileCount(int miscellaneousCount) {
		this._fileCount = miscellaneousCount;
	}
	
	public String get_modifiedDateTime() {
		return _modifiedDateTime;
	}

	public void set_modifiedDateTime(String _modifiedDateTime) {
		this._modifiedDateTime = _modifiedDateTime;
	}

	
	// constructor
    public MiscellaneousFolder(){
         
    }

	// Names used by the Gen C callers for the same fields.
	private String _googleDriveFileId;
	/**
	 * MiscellaneousFolderDAL neither reads nor writes the three cloud file ids, so they hold only
	 * what callers set on this object.
	 */
	private String _oneDriveFileId;
	private String _dropboxFileId;

	public String getName() { return _folderName; }
	public void setName(String name) { this._folderName = name; }
	public String getLocation() { return _folderLocation; }
	public void setLocation(String location) { this._folderLocation = location; }
	public String getPath() { return _folderLocation; }
	/**
	 * The key is the location, so two folders share a key only when they share a path.
	 */
	public String getFolderKey() { return _folderLocation; }
	public void setPath(String path) { this._folderLocation = path; }
	public String getModifiedDate() { return _modifiedDateTime; }
	public void setModifiedDate(String modifiedDate) { this._modifiedDateTime = modifiedDate; }
	public int getItemCount() { return _fileCount; }
	public int getFileCount() { return _fileCount; }
	public int getFolderId() { return _id; }
	public String getModifiedDateTime() { return _modifiedDateTime; }
	public void setItemCount(int itemCount) { this._fileCount = itemCount; }
	public String getGoogleDriveFileId() { return _googleDriveFileId; }
	public void setGoogleDriveFileId(String id) { this._googleDriveFileId = id; }
	public String getOneDriveFileId() { return _oneDriveFileId; }
	public void setOneDriveFileId(String id) { this._oneDriveFileId = id; }
	public String getDropboxFileId() { return _dropboxFileId; }
	public void setDropboxFileId(String id) { this._dropboxFileId = id; }
}

package com.valmetec.folderlock_v1.miscellaneous;

/**
 * Plain holder for one row of tbl_miscellaneous_folders plus a file count that is not stored in
 * that table.
 */
public class MiscellaneousFolder {
	// private variables
	private int _id;
    private String _folderLocation;
    private String _folderName;
    /**
     * Filled only by GetFolders(int), which counts files per folder; other loaders leave it 0.
     */
    private int _fileCount;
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
}

/*
 * Holds one miscellaneous file as plain fields reached through several names: location by
 * getLocation, getPath and getFileLocation; originalLocation by getOriginalLocation,
 * getOriginalPath and getFilePath; name by getFileName; selected by isChecked.
 */
package com.valmetec.folderlock_v1.miscellaneous;

/**
 * One row of tbl_miscellaneous (or one device file offered for import). The callers name the stored
 * location both "location" and "path", and the original location also "originalPath"; each pair is one field.
 * For a device file offered for import the file name is the name and the file path is the original location.
 * The cloud id, path and type are the Google Drive, OneDrive and Dropbox file ids of the row.
 */
public class MiscItem {
	private int id;
	private String name;
	private String location;
	private String originalLocation;
	private int folderId;
	private String modifiedDate;
	/**
	 * Shared by isSelected and isChecked; starts false.
	 */
	private boolean selected;
	private String googleDriveFileId;
	private String oneDriveFileId;
	private String dropboxFileId;
	private java.io.File file;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getPath() { return location; }
	public String getFileLocation() { return location; }
	/**
	 * setPath and setLocation write the same field, so the later call wins.
	 */
	public void setPath(String path) { this.location = path; }
	public String getOriginalLocation() { return originalLocation; }
	public void setOriginalLocation(String originalLocation) { this.originalLocation = originalLocation; }
	public String getOriginalPath() { return originalLocation; }
	/**
	 * setOriginalPath and setFilePath likewise overwrite each other.
	 */
	public void setOriginalPath(String originalPath) { this.originalLocation = originalPath; }
	public int getFolderId() { return folderId; }
	public void setFolderId(int folderId) { this.folderId = folderId; }
	public String getModifiedDate() { return modifiedDate; }
	public void setModifiedDate(String modifiedDate) { this.modifiedDate = modifiedDate; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public String getGoogleDriveFileId() { return googleDriveFileId; }
	public void setGoogleDriveFileId(String id) { this.googleDriveFileId = id; }
	public String getOneDriveFileId() { return oneDriveFileId; }
	public void setOneDriveFileId(String id) { this.oneDriveFileId = id; }
	public String getDropboxFileId() { return dropboxFileId; }
	public void setDropboxFileId(String id) { this.dropboxFileId = id; }
	/**
	 * Example: after setOneDriveFileId("x"), getCloudPath() returns "x", because the three cloud
	 * getters read the three drive id fields in order.
	 */
	public String getCloudId() { return googleDriveFileId; }
	public String getCloudPath() { return oneDriveFileId; }
	public String getCloudType() { return dropboxFileId; }
	public String getFileName() { return name; }
	public void setFileName(String fileName) { this.name = fileName; }
	/**
	 * getFilePath returns originalLocation, not location; for a stored row that is where the file
	 * came from, while getPath gives its stored copy.
	 */
	public String getFilePath() { return originalLocation; }
	public void setFilePath(String filePath) { this.originalLocation = filePath; }
	public java.io.File getFile() { return file; }
	public void setFile(java.io.File file) { this.file = file; }
	public boolean isChecked() { return selected; }
	public void setChecked(boolean checked) { this.selected = checked; }
}

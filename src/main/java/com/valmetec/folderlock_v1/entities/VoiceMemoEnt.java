/*
 * Holds one voice memo row with id, name, stored path, original path and a check flag, behind
 * accessors whose names start with a capital letter.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One voice memo row of tbl_GarviBex as the DAL classes use it: id, name, stored (local) path,
 * original path, and its check state in the import list.
 */
public class VoiceMemoEnt {
	private int id;
	private String fileName;
	/**
	 * The stored copy's path, as opposed to fileOriginalPath, where the file came from.
	 */
	private String fileLocalPath;
	private String fileOriginalPath;
	/**
	 * Starts false, so a new entity is unchecked in the import list.
	 */
	private boolean fileCheck;

	public int GetId() {
		return id;
	}

	public void SetId(int id) {
		this.id = id;
	}

	public String GetFileName() {
		return fileName;
	}

	public void SetFileName(String fileName) {
		this.fileName = fileName;
	}

	public String GetFileLocalPath() {
		return fileLocalPath;
	}

	public void SetFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}

	public String GetFileOriginalPath() {
		return fileOriginalPath;
	}

	public void SetFileOriginalPath(String fileOriginalPath) {
		this.fileOriginalPath = fileOriginalPath;
	}

	public boolean GetFileCheck() {
		return fileCheck;
	}

	public void SetFileCheck(boolean fileCheck) {
		this.fileCheck = fileCheck;
	}
}

/*
 * Holds one import item's id, file path and thumbnail-selection flag, read and set through plain
 * getters and setters.
 */
package com.valmetec.folderlock_v1.documents;

public class ImportEnt {

	private int _id;
	private String _arrPath;

	private Boolean _ischeck;
	/**
	 * Stays null until SetThumbnailSelection runs, so unboxing the result of GetThumbnailSelection
	 * before then throws NullPointerException.
	 */
	private Boolean _thumbnailsselection;
	public int GetId() {
		return _id;
	}

	public String GetPath() {
		return _arrPath;
	}



	public Boolean GetThumbnailSelection() {
		return _thumbnailsselection;
	}




	public void SetId(int id) {
		this._id = id;
	}

	public void SetPath(String path) {
		this._arrPath = path;
	}


	public void SetThumbnailSelection(Boolean thumbselection) {
		this._thumbnailsselection = thumbselection;
	}

}

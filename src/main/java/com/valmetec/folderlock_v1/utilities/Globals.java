/*
 * Holds an album name and a checked-position array for callers. The setter stores the array
 * reference it is given and prints it.
 */
package com.valmetec.folderlock_v1.utilities;

public class Globals {

	private String _albumName;
	private boolean[] _checkedArray;
	public String GetAlbumName() {
		return _albumName;
	}
	public void SetAlbumName(String albumName) {
		_albumName = albumName;
	}
	public boolean[] getCheckdedArray() {
		return _checkedArray;
	}
	public void setCheckdedArray(boolean[] _checkdedPosition) {
		 
		this._checkedArray = _checkdedPosition;
		System.out.println(_checkedArray);
	}
	
	
}

/*
 * Mutable holder for one playlist row. It stores only what the setters are given and checks
 * nothing, so id and the count are 0 and the strings null until something sets them.
 */
package com.valmetec.folderlock_v1.audio;

/**
 * One audio playlist row of tbl_audio_playlists as the DAL classes use it: id, name, location,
 * modified date and the number of tracks.
 */
public class AudioPlayListEnt {
	private int id;
	private String playListName;
	private String playListLocation;
	/**
	 * Kept as text exactly as it was set; nothing here parses or formats it.
	 */
	private String modifiedDateTime;
	/**
	 * A stored number only; nothing here counts the tracks again.
	 */
	private int fileCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayListName() {
		return playListName;
	}

	public void setPlayListName(String playListName) {
		this.playListName = playListName;
	}

	public String getPlayListLocation() {
		return playListLocation;
	}

	public void setPlayListLocation(String playListLocation) {
		this.playListLocation = playListLocation;
	}

	public String get_modifiedDateTime() {
		return modifiedDateTime;
	}

	public void set_modifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public int get_fileCount() {
		return fileCount;
	}

	public void set_fileCount(int fileCount) {
		this.fileCount = fileCount;
	}
}

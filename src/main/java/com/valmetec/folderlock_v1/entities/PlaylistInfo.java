package com.valmetec.folderlock_v1.entities;

/**
 * One audio playlist row of tbl_audio_playlists: id, name and folder path.
 */
public class PlaylistInfo {
	private int id;
	private String name;
	private String path;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPlaylistName(String name) {
		this.name = name;
	}

	public void setPlaylistLocation(String path) {
		this.path = path;
	}
}

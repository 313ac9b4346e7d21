/*
 * Adds setPlaylistName and setPlaylistLocation, which only forward to the inherited setName and
 * setPath of AudioPlaylist.
 */
package com.valmetec.folderlock_v1.entities;

import audiolist.AudioPlaylist;

/**
 * One audio playlist row of tbl_audio_playlists: id, name and folder path (the playlist holder of
 * the newer audio screens, under the names the older screens use).
 */
public class PlaylistInfo extends AudioPlaylist {

	public void setPlaylistName(String name) {
		setName(name);
	}

	public void setPlaylistLocation(String path) {
		setPath(path);
	}
}

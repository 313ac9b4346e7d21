/*
 * Holds one track row of tbl_audios as the data tools read and write it, with plain getters and
 * setters.
 */
package com.valmetec.folderlock_v1.audio;

/**
 * One audio track row of tbl_audios as the DAL classes use it: id, name, stored location,
 * original location and playlist id.
 */
public class AudioEnt {
	private int id;
	private String audioName;
	/**
	 * The path where the track is stored while hidden; UpdateAudiosLocationById writes this value
	 * back.
	 */
	private String folderLockAudioLocation;
	/**
	 * The path the track came from.
	 */
	private String originalAudioLocation;
	/**
	 * The _id of the playlist in tbl_audio_playlists.
	 */
	private int playListId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getFolderLockAudioLocation() {
		return folderLockAudioLocation;
	}

	public void setFolderLockAudioLocation(String folderLockAudioLocation) {
		this.folderLockAudioLocation = folderLockAudioLocation;
	}

	public String getOriginalAudioLocation() {
		return originalAudioLocation;
	}

	public void setOriginalAudioLocation(String originalAudioLocation) {
		this.originalAudioLocation = originalAudioLocation;
	}

	public int getPlayListId() {
		return playListId;
	}

	public void setPlayListId(int playListId) {
		this.playListId = playListId;
	}
}

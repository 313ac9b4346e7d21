/*
 * Holds one audio track, with several names for the same fields: getName and getFileName return
 * name, setName and setAudioName set it; getPath, getFilePath, setPath, setFilePath and
 * setSourcePath all share path, and setUnhidePath writes originalPath. getTitle turns the stored
 * name back into a display name.
 */
package com.valmetec.folderlock_v1.entities;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One audio track: its row in tbl_audios (id, name, stored path, original path, playlist) and the
 * list state of the audio screens (checked/selected, play state, icon, cover art, source file).
 */
public class AudioTrack {
	private int id;
	private String name;
	private String path;
	private String originalPath;
	private int playlistId;
	private File file;
	/**
	 * selected and checked are two separate flags; nothing here ties one to the other.
	 */
	private boolean selected;
	private boolean checked;
	private Bitmap thumbnail;
	/**
	 * Plain ints with no range checked here; their meaning is set by the code that writes them.
	 */
	private int playState;
	private int iconResource;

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

	public String getFileName() {
		return name;
	}

	/**
	 * The stored name with its hidden '#' extension shown as '.'.
	 */
	public String getTitle() {
		if (name == null) {
			// A null name gives an empty title, so callers get no null from here.
			return "";
		}
		int hash = name.lastIndexOf('#');
		// Only the last '#' is replaced: "song#mp3" becomes "song.mp3", "a#b#mp3" becomes
		// "a#b.mp3", and a name with no '#' comes back unchanged.
		return hash >= 0 ? name.substring(0, hash) + "." + name.substring(hash + 1) : name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilePath() {
		return path;
	}

	public void setFilePath(String path) {
		this.path = path;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	public void setAudioName(String name) {
		this.name = name;
	}

	/** The stored (hidden) location. */
	public void setSourcePath(String path) {
		this.path = path;
	}

	/** Where unhide puts the track back. */
	public void setUnhidePath(String originalPath) {
		this.originalPath = originalPath;
	}
}

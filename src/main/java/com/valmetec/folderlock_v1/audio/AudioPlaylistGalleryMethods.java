/*
 * Renames a playlist object, builds its new location from that name, then writes the row through
 * AudioPlayListDAL, with a handle opened and closed for each call.
 */
package com.valmetec.folderlock_v1.audio;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

/**
 * Keeps an audio playlist's stored location in step with its name.
 */
public class AudioPlaylistGalleryMethods {

	/**
	 * Sets the playlist's location to the audio folder of the current storage plus its name.
	 */
	public void UpdatePlaylistLocation(AudioPlayListEnt playList, Context context, String playListName) {
		playList.setPlayListName(playListName);
		// The name is appended as it is, so every rename also moves the stored location.
		playList.setPlayListLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.AUDIOS + playListName);
		AudioPlayListDAL dal = new AudioPlayListDAL(context);
		try {
			dal.OpenWrite();
			dal.UpdatePlayList(playList);
		} catch (Exception ex) {
			// A failed write is only printed, and the object keeps the new name and location.
			System.out.println(ex.getMessage());
		} finally {
			dal.close();
		}
	}
}

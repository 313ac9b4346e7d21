/*
 * Holds one media store video offered for import: its id, its title, a thumbnail bitmap that
 * ImportVideoAlbumAdapter caches after the first lookup, and a selected flag that the grid
 * toggles.
 */
package albums;

import android.graphics.Bitmap;

public class VideoItem {
	
	private int videoId;
	private String title;
	private Bitmap thumbnail;
	private Boolean selected;
		
	public int getVideoId() {
		return videoId;
	}
	public String getTitle() {
		return title;
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	public Boolean isSelected() {
		return selected;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}

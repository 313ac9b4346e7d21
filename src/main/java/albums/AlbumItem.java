/*
 * Holds one selectable entry in the import album list: a file path, the media store video id used
 * for its thumbnail, a separate thumbnail path, and a selected flag that ImportAlbumAdapter's
 * check boxes read and write.
 */
package albums;

public class AlbumItem {

	private String path;
	private int videoId;
	private String thumbPath;
	private boolean selected;
	
	public boolean isSelected() {
		return selected;
	}
	public String getPath() {
		return path;
	}
	public int getVideoId(){
		return videoId;
	}
	
	public String getThumbPath() {
		return thumbPath;
	}
	
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setVideoId(int id){
		this.videoId=id;
	}
	
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	
	
}

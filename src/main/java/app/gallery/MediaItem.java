/*
 * Plain holder for one gallery entry: its file path, name, id, details text, selection and video
 * flags, and thumbnail paths. The gallery adapter reads and flips the selection flag and reads the
 * rest for display.
 */
package app.gallery;

public class MediaItem {
	private String path;
	private String name;
	private int id;
	private String details;
	/**
	 * These are Boolean objects that stay null until set. The adapter's tests unbox them, so both
	 * must be set before an item is displayed.
	 */
	private Boolean selected;
	private Boolean video;
	private int position;
	public String getName(){
		return name;
	}
	public int getId(){
		return id;
	}
	public Boolean isSelected(){
		return selected;
	}
	public Boolean isVideo(){
		return video;
	}
	public String getDetails(){
		return details;
	}
	/**
	 * Thumbnail and video thumbnail paths are kept apart from the main path; the adapter loads the
	 * video thumbnail path for video items.
	 */
	public String getThumbPath(){
		return thumbPath;
	}
	public String getPath(){
		return path;
	}
	public String getVideoThumbPath(){
		return videoThumbPath;
	}
	public void setPosition(int pos)
	{
		position = pos;
	}
	public void setPath(String path){
		this.path = path;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setId(int id){
		this.id = id;
	}
	public void setSelected(Boolean selected){
		this.selected = selected;
	}
	public void setVideo(Boolean video){
		this.video = video;
	}
	public void setDetails(String details){
		this.details = details;
	}
	public void setThumbPath(String thumbPath){
		this.thumbPath = thumbPath;
	}
	public void setVideoThumbPath(String videoThumbPath){
		this.videoThumbPath = videoThumbPath;
	}
	private String thumbPath;
	private String videoThumbPath;
}

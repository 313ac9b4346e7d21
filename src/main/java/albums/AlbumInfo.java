/*
 * Carries one video album's data between the album store, the database layer and the gallery
 * screens: an int id, a name, a folder name, a storage path, a cover thumbnail path, a
 * description, an item count and two time strings. Every setter stores its argument as given and
 * every getter returns the field, with no checks, so null strings and a zero id pass through
 * unchanged.
 */
package albums;

public class AlbumInfo {
	private String coverThumbnailPath;
	
	private String description;
	private int albumId;
	private String albumName;
	private String folderName;
	private String albumPath;
	private String createdTime;
	/**
	 * The item count is only stored here; nothing in this class keeps it in step with the album's
	 * contents.
	 */
	private int count;
	private String dateTime;
	
	
	public String getCoverThumbnailPath() {
		return coverThumbnailPath;
	}
	public String getAlbumPath() {
		return albumPath;
	}
	public String getAlbumName() {
		return albumName;
	}
	public int getAlbumId() {
		return albumId;
	}
	public int getCount() {
		return count;
	}
	public String getDescription() {
		return description;
	}
	public String getFolderName() {
		return folderName;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCoverThumbnailPath(String coverThumbnailPath) {
		this.coverThumbnailPath = coverThumbnailPath;
	}
	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	
	

	/** Names the video gallery and StorageUtils read: id, name and path of the album. */
	public int getId() {
		return albumId;
	}

	/**
	 * Reads the same field as getAlbumName, so the two can never disagree.
	 */
	public String getName() {
		return albumName;
	}

	public String getLocation() {
		return albumPath;
	}
}

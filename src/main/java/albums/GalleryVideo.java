package albums;

/**
 * Video metadata for VideoGalleryAdapter. selected is a boxed Boolean returned as a primitive
 * boolean, so isSelected throws until setSelected has been called. dateTime must contain ", " for
 * list mode. sortOrder and thumbnailUri have setters but no getters here.
 */
public class GalleryVideo 
{
	private int id;
	private String title;//Title
	private String dateTime;//Date & time
	private String description;
	private String size;//Size-of-video
	private String albumName;//Album-Name
	private int durationMs;//duration-of-video
	private String mimeType;//mimetype
	private String thumbnailUri;
	private int sortOrder;//sort-order

	private String folder;//Folder
	private String path;//Path
	private Boolean selected;
	


	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getDuration() {
		return durationMs;
	}
	public String getSize() {
		return size;
	}
	public int getId() {
		return id;
	}
	public String getDescription() {
		return description;
	}
	public String getTitle() {
		return title;
	}
	public String getMimeType() {
		return mimeType;
	}
	public String getAlbumName() {
		return albumName;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getFolder() {
		return folder;
	}
	public String getPath() {
		return path;
	}
	public void setDuration(int durationMs) {
		this.durationMs = durationMs;
	}
	
	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setPath(String path) {
		this.path = path;
	}

	/*
	 * Names Videos_Gallery_Actitvity and StorageUtils use: the file name is the title, the vault
	 * path is held in size, the original path in description, the thumbnail path in path and the
	 * album id in the duration field (as the cloud download and restore fill it).
	 */
	public String getName() {
		return title;
	}

	public void setName(String name) {
		this.title = name;
	}

	public void setFilePath(String filePath) {
		this.size = filePath;
	}

	public void setOriginalPath(String originalPath) {
		this.description = originalPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.path = thumbnailPath;
	}

	public int getAlbumId() {
		return durationMs;
	}

	public void setAlbumId(int albumId) {
		this.durationMs = albumId;
	}

	/* Names the cloud backup uses: the file name and the vault path. */
	public String getVideoName() {
		return title;
	}

	public String getVideoLocation() {
		return size;
	}
}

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
	private String originalPath;
	private String filePath;//Vault-path-of-video
	private String googleDriveFileId;//Google-Drive-file-id
	private int albumId;//album-id
	private String dropboxFileId;//Dropbox-file-id
	private String thumbnailUri;
	private int sortOrder;//sort-order

	private String oneDriveFileId;//OneDrive-file-id
	private String thumbnailPath;//Thumbnail-path
	private Boolean selected;
	


	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getVideoAlbumId() {
		return albumId;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getId() {
		return id;
	}
	public String getOriginalPath() {
		return originalPath;
	}
	public String getTitle() {
		return title;
	}
	public String getDropboxFileId() {
		return dropboxFileId;
	}
	public String getGoogleDriveFileId() {
		return googleDriveFileId;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getOneDriveFileId() {
		return oneDriveFileId;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setVideoAlbumId(int albumId) {
		this.albumId = albumId;
	}
	
	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}
	public void setVideoLocation(String filePath) {
		this.filePath = filePath;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOriginalLocation(String originalPath) {
		this.originalPath = originalPath;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDropboxFileId(String dropboxFileId) {
		this.dropboxFileId = dropboxFileId;
	}
	public void setGoogleDriveFileId(String googleDriveFileId) {
		this.googleDriveFileId = googleDriveFileId;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setOneDriveFileId(String oneDriveFileId) {
		this.oneDriveFileId = oneDriveFileId;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setThumbnailLocation(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/*
	 * Names Videos_Gallery_Actitvity and StorageUtils use: the file name is the title; the vault
	 * path, original path, thumbnail path and album id are the same fields the cloud download and
	 * restore fill through setVideoLocation, setOriginalLocation, setThumbnailLocation and
	 * setVideoAlbumId.
	 */
	public String getName() {
		return title;
	}

	public void setName(String name) {
		this.title = name;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	/* Names the cloud backup uses: the file name and the vault path. */
	public String getVideoName() {
		return title;
	}

	public String getVideoLocation() {
		return filePath;
	}
}

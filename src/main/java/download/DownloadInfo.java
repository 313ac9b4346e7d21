/*
 * Mutable holder for one download's details: URL, description, MIME type, size, status, file name
 * and progress. Each field has a plain getter and setter, with no validation and no defaults
 * beyond Java's null and zero.
 */
package download;

public class DownloadInfo
{
	private String url;
	private String description;
	private String mimeType;
	/**
	 * Size, status and progress are int values stored as given. Nothing here checks their range or
	 * how they relate to each other.
	 */
	private int size;
	private int status;
	private String fileName;
	private int progress;
	
	public String getDescription() {
		return description;
	}
	public int getSize() {
		return size;
	}
	public String getUrl() {
		return url;
	}
	public String getMimeType() {
		return mimeType;
	}
	public int getStatus() {
		return status;
	}
	public String getFileName() {
		return fileName;
	}
	public int getProgress() {
		return progress;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setMimeType(String mimeType) {
		this.mimeType= mimeType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
}

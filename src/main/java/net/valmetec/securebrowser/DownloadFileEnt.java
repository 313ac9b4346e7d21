/*
 * Plain holder with no checks; strings default to empty and ints to 0.
 */
package net.valmetec.securebrowser;

/**
 * One row of tbl_DownloadFile: a file the secure browser downloads, then moves into the vault.
 * Status holds a Common.DownloadStatus ordinal and DownloadType a Common.DownloadType ordinal.
 */
public class DownloadFileEnt {
	private int _id;
	private String _fileDownloadPath = "";
	private String _fileName = "";
	/**
	 * SecureBrowserActivity sets this to the DownloadManager id, as text, when the download
	 * completes; it is empty until then.
	 */
	private String _referenceId = "";
	/**
	 * Stored as an ordinal, so reordering Common.DownloadStatus changes the meaning of rows
	 * already stored.
	 */
	private int _status;
	private String _downloadFileUrl = "";
	/**
	 * Set from getDownloadType by file extension; stored as an ordinal, like the status.
	 */
	private int _downloadType;

	public int GetId() {
		return _id;
	}

	public void SetId(int id) {
		_id = id;
	}

	public String GetFileDownloadPath() {
		return _fileDownloadPath;
	}

	public void SetFileDownloadPath(String fileDownloadPath) {
		_fileDownloadPath = fileDownloadPath;
	}

	public String GetFileName() {
		return _fileName;
	}

	public void SetFileName(String fileName) {
		_fileName = fileName;
	}

	public String GetReferenceId() {
		return _referenceId;
	}

	public void SetReferenceId(String referenceId) {
		_referenceId = referenceId;
	}

	public int GetStatus() {
		return _status;
	}

	public void SetStatus(int status) {
		_status = status;
	}

	public String GetDownloadFileUrl() {
		return _downloadFileUrl;
	}

	public void SetDownloadFileUrl(String downloadFileUrl) {
		_downloadFileUrl = downloadFileUrl;
	}

	public int GetDownloadType() {
		return _downloadType;
	}

	public void SetDownloadType(int downloadType) {
		_downloadType = downloadType;
	}
}

/*
 * Holds the fields of one document row for the list adapters and their activities: name, path,
 * size, selection flag, date-time text and cloud file ids. Each member is a plain field accessor,
 * except two read-only aliases for the name and the path.
 */
package app.documents;

import java.io.File;

public class FileItem
{
	private int id;
	private String fileName;
	private String filePath;
	private String subtitle;
	private File file;
	private int size;
	
	private String summary;
	/**
	 * Boxed and null until setSelected is called; isSelected unboxes it, so setSelected must run
	 * before any adapter reads the row.
	 */
	private Boolean selected;
	
	private String time;
	
	private String date;
	
	/**
	 * The adapters split this on ", ": a value "A, B" shows date "A" and time "B", so it must
	 * contain that separator.
	 */
	private String dateTime;
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public void setFile( File file )
	{
		this.file = file;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public void setSelected( boolean selected )
	{
		this.selected = selected;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getSummary()
	{
		return summary;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getDateTime()
	{
		return dateTime;
	}
	
	public String getDate()
	{
		return date;
	}
	
	public void setFileName( String fileName )
	{
		this.fileName = fileName;
	}
	
	public void setSize( int size )
	{
		this.size = size;
	}
	
	public void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public void setSubtitle( String subtitle )
	{
		this.subtitle = subtitle;
	}
	
	public void setSummary( String summary )
	{
		this.summary = summary;
	}
	
	public void setTime( String time )
	{
		this.time = time;
	}
	
	public void setDateTime( String dateTime )
	{
		this.dateTime = dateTime;
	}
	
	public void setDate( String date )
	{
		this.date = date;
	}
	
	// Members DocumentsActivity and StorageUtils call, with the Google Drive, OneDrive and Dropbox
	// file ids of the row.
	private int folderId;
	private String originalPath;
	private String googleDriveFileId;
	private String oneDriveFileId;
	private String dropboxFileId;

	public int getFolderId()
	{
		return folderId;
	}

	public void setFolderId( int folderId )
	{
		this.folderId = folderId;
	}

	public String getOriginalPath()
	{
		return originalPath;
	}

	public void setOriginalPath( String originalPath )
	{
		this.originalPath = originalPath;
	}

	public String getGoogleDriveFileId()
	{
		return googleDriveFileId;
	}

	public void setGoogleDriveFileId( String googleDriveFileId )
	{
		this.googleDriveFileId = googleDriveFileId;
	}

	public String getOneDriveFileId()
	{
		return oneDriveFileId;
	}

	public void setOneDriveFileId( String oneDriveFileId )
	{
		this.oneDriveFileId = oneDriveFileId;
	}

	public String getDropboxFileId()
	{
		return dropboxFileId;
	}

	public void setDropboxFileId( String dropboxFileId )
	{
		this.dropboxFileId = dropboxFileId;
	}
	
	/**
	 * Alias of getFileName; both read the same field.
	 */
	public String getDocumentName()
	{
		return fileName;
	}

	/**
	 * Alias of getFilePath; both read the same field.
	 */
	public String getDocumentLocation()
	{
		return filePath;
	}
	
}

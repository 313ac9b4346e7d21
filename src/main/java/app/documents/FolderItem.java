/*
 * Holds the fields of one folder for the folder list: id, name, path, file count, date-time text,
 * sort order and cloud file ids. Besides plain accessors it offers aliases that read or write the
 * same id, name and path fields under other names.
 */
package app.documents;

public class FolderItem
{
	private int id;
	private String name;
	private String title;
	private String path;
	private String size;
	private String thumbnail;
	
	/**
	 * The folder list shows it as the count label and uses it to choose the icon; zero gives the
	 * empty-folder icon.
	 */
	private int fileCount;
	
	/**
	 * Split on a comma for display, so it must hold one.
	 */
	private String dateTime;
	
	public String getPath()
	{
		return path;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public int getFileCount()
	{
		return fileCount;
	}
	
	public String getSize()
	{
		return size;
	}
	
	public String getDateTime()
	{
		return dateTime;
	}
	
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setPath( String path )
	{
		this.path = path;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public void setTitle( String title )
	{
		this.title = title;
	}
	
	public void setFileCount( int fileCount )
	{
		this.fileCount = fileCount;
	}
	
	public void setSize( String size )
	{
		this.size = size;
	}
	
	public void setDateTime( String dateTime )
	{
		this.dateTime = dateTime;
	}
	
	public void setThumbnail( String thumbnail )
	{
		this.thumbnail = thumbnail;
	}
	
	// Names used by DocumentsActivity and the cloud code for the same fields.
	private int sortOrder;
	private String googleDriveFileId;
	private String oneDriveFileId;
	private String dropboxFileId;

	/**
	 * Returns id; setId is the only setter for it.
	 */
	public int getFolderId()
	{
		return id;
	}

	/**
	 * Alias of getName; setFolderName writes the same field as setName.
	 */
	public String getFolderName()
	{
		return name;
	}

	public String getFolderPath()
	{
		return path;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder( int sortOrder )
	{
		this.sortOrder = sortOrder;
	}

	public String getGoogleDriveFileId()
	{
		return googleDriveFileId;
	}

	public void setGoogleDriveFileId( String fileId )
	{
		this.googleDriveFileId = fileId;
	}

	public String getOneDriveFileId()
	{
		return oneDriveFileId;
	}

	public void setOneDriveFileId( String fileId )
	{
		this.oneDriveFileId = fileId;
	}

	public String getDropboxFileId()
	{
		return dropboxFileId;
	}

	public void setDropboxFileId( String fileId )
	{
		this.dropboxFileId = fileId;
	}
	
	public void setFolderName( String folderName )
	{
		this.name = folderName;
	}

	/**
	 * getPath, getFolderPath and getFolderLocation all return path, and setPath and
	 * setFolderLocation both write it.
	 */
	public String getFolderLocation()
	{
		return path;
	}

	public void setFolderLocation( String folderLocation )
	{
		this.path = folderLocation;
	}
	
}

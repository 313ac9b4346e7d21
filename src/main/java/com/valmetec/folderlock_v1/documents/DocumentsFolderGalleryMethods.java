/*
 * Writes document folder records through DocumentFolderDAL: adding a folder, renaming one by id,
 * and updating only a folder's stored location. Each method builds the location as
 * HiddenFileNames.STORAGEPATH + DOCUMENTS + folder name, opens the DAL for writing, makes one call
 * and closes the DAL in finally. Exceptions are printed and swallowed, so callers get no signal
 * that a write failed.
 */
package com.valmetec.folderlock_v1.documents;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

public class DocumentsFolderGalleryMethods 
{
	public void AddFolderToDatabase(Context con, String strFolderName)
	{	
		DocumentFolder ob=new DocumentFolder();
		ob.setFolderName(strFolderName);
		ob.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS + strFolderName);
		DocumentFolderDAL obDal=new DocumentFolderDAL(con);
		try
		{
			obDal.OpenWrite();
			obDal.AddDocumentFolder(ob);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			obDal.close();
		}
	}
	
	/**
	 * Builds a fresh record that carries only the id, name and location, and passes that record to
	 * UpdateFolderName.
	 */
	public void UpdateAlbumInDatabase(Context con,int id, String strFolderName)
	{   		
		DocumentFolder ob=new DocumentFolder();
		ob.setId(id);
		ob.setFolderName(strFolderName);
		ob.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS + strFolderName);
		DocumentFolderDAL obDal=new DocumentFolderDAL(con);
		try
		{
			obDal.OpenWrite();
			obDal.UpdateFolderName(ob);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			obDal.close();
		}
	}
	
	/**
	 * Sets the new location on the caller's own object before writing, so the caller's instance
	 * holds the new path even if the write fails.
	 */
	public void UpdateDocumentFolderPath(DocumentFolder ob, Context con, String strNewFolderName)
	{	
		ob.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS + strNewFolderName);
		DocumentFolderDAL obDal=new DocumentFolderDAL(con);
		try
		{
			obDal.OpenWrite();
			obDal.UpdateFolderLocationOnly(ob);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			obDal.close();
		}
	}
}

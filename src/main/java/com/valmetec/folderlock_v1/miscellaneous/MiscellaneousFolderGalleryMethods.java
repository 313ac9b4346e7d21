/*
 * Builds a MiscellaneousFolder whose location is HiddenFileNames.STORAGEPATH plus
 * HiddenFileNames.MISCELLANEOUS plus the folder name, then hands it to a single
 * MiscellaneousFolderDAL write call. Each method opens the DAL for writing and prints the message
 * of any exception instead of rethrowing it. Each also calls close on the DAL in finally.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.Context;

import com.valmetec.folderlock_v1.utilities.HiddenFileNames;

public class MiscellaneousFolderGalleryMethods {

	/**
	 * will add folder details to folderlock database 
	 * @param objcontext
	 * @param strFolderName
	 */
	public void AddFolderToDatabase( Context objcontext, String strFolderName) {
		// The location is derived from the name, so a folder named X is stored under STORAGEPATH +
		// MISCELLANEOUS + "X"; the database assigns the row id.
		MiscellaneousFolder objaddFolder = new MiscellaneousFolder();
		objaddFolder.setFolderName(strFolderName);
		objaddFolder.setFolderLocation(HiddenFileNames.STORAGEPATH+HiddenFileNames.MISCELLANEOUS+ strFolderName);
		MiscellaneousFolderDAL objMiscellaneousFolderDAL = new MiscellaneousFolderDAL(objcontext);
		try {
			objMiscellaneousFolderDAL.OpenWrite();
			objMiscellaneousFolderDAL.AddMiscellaneousFolder(objaddFolder);
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally {
				objMiscellaneousFolderDAL.close();
		}
	}
	
	/**
	 * Renaming also moves the path to match the new name, and UpdateFolderName carries that path
	 * over to the folder's file rows.
	 */
	public void UpdateAlbumInDatabase(Context objcontext, int id, String strFolderName) {
		MiscellaneousFolder objupdateFolder = new MiscellaneousFolder();
		objupdateFolder.setId(id);
		
		objupdateFolder.setFolderName(strFolderName);
		objupdateFolder.setFolderLocation(HiddenFileNames.STORAGEPATH+HiddenFileNames.MISCELLANEOUS+ strFolderName);
		MiscellaneousFolderDAL objMiscellaenousFolderDAL = new MiscellaneousFolderDAL(objcontext);
		try {
			objMiscellaenousFolderDAL.OpenWrite();
			objMiscellaenousFolderDAL.UpdateFolderName(objupdateFolder);
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally {	
			objMiscellaenousFolderDAL.close();
		}
	}

	/**
	 * Changes objfolder's location in place, so the caller's object holds the new path afterwards,
	 * while its name and id stay as they were.
	 */
	public void UpdateMiscFolderPath(MiscellaneousFolder objfolder, Context context, String newstrFolderName) {
		objfolder.setFolderLocation(HiddenFileNames.STORAGEPATH+HiddenFileNames.MISCELLANEOUS+ newstrFolderName);
		MiscellaneousFolderDAL objMiscellaenousFolderDAL = new MiscellaneousFolderDAL(context);
		try {
			objMiscellaenousFolderDAL.OpenWrite();  
			objMiscellaenousFolderDAL.UpdateFolderLocationOnly(objfolder);
		}	
		catch(Exception ex) {
			System.out.println(ex.getMessage());
		}
		finally {	
			objMiscellaenousFolderDAL.close();
		}
	}
}

/*
 * Opens the folder database, adds a row only when the name lookup finds none, and closes the
 * database in every case.
 */
package miscfiles;

import android.content.Context;

import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;

import java.io.File;

import app.FolderPaths;

/**
 * Registers a miscellaneous folder in tbl_miscellaneous_folders unless this account already has one of that name.
 */
public class MiscellaneousFolderRegistry
{
	public void addFolder(Context context, String folderName)
	{
		MiscellaneousFolderDatabase database = new MiscellaneousFolderDatabase(context);
		try
		{
			database.openWritable();
			// An id of 0 means there is no folder of this name, so adding the same name twice
			// leaves one row.
			if (database.getFolderIdByName(folderName) == 0)
			{
				MiscellaneousFolder folder = new MiscellaneousFolder();
				folder.setName(folderName);
				// The location is the root and misc directories joined with the name and made
				// absolute; no directory is created here.
				folder.setLocation(new File(FolderPaths.rootDir + FolderPaths.miscDir + folderName).getAbsolutePath());
				database.addFolder(folder);
			}
		}
		finally
		{
			database.close();
		}
	}
}

/*
 * Each add method opens its module's database and inserts a folder row only when the name check
 * fails. The database is closed in finally, so a failing check or insert still releases it. The
 * stored location joins FolderPaths.rootDir, the module's directory and the name, and only
 * documents store an absolute path. Notes are handed to NoteFolders, and createFolder simply calls
 * addDocumentsFolder.
 */
package app.documents;

import android.content.Context;

import com.valmetec.folderlock_v1.documents.DocumentDatabase;

import java.io.File;

import app.FolderPaths;
import app.NoteFolders;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;

import com.valmetec.folderlock_v1.contacts.ContactGroupDAL;
import com.valmetec.folderlock_v1.wallets.ContactGroupEnt;

/**
 * Registers the default folders (documents, notes, passwords) in their tables; a name that is already
 * registered is left alone. The folders on disk are made by the callers.
 */
public class DocumentFolderCreator
{
	public void addDocumentsFolder(Context context, String folderName)
	{
		DocumentDatabase database = new DocumentDatabase(context);
		try
		{
			database.openWritable();
			if (!database.folderNameExists(folderName))
			{
				FolderItem folder = new FolderItem();
				folder.setName(folderName);
				// The joined path goes through File.getAbsolutePath, so a relative rootDir is
				// resolved against the process's working directory.
				folder.setPath(new File(FolderPaths.rootDir + FolderPaths.documentsDir + folderName).getAbsolutePath());
				database.addFolder(folder);
			}
		}
		finally
		{
			database.close();
		}
	}

	public void createFolder(Context context, String folderName)
	{
		addDocumentsFolder(context, folderName);
	}

	public void addNotesFolder(Context context, String folderName)
	{
		NoteFolders.createNotesFolder(context, folderName);
	}

	public void addPasswordsFolder(Context context, String folderName)
	{
		PasswordFolderDatabase database = new PasswordFolderDatabase(context);
		try
		{
			database.openWritableDatabase();
			if (!database.folderExists(folderName))
			{
				PasswordFolder folder = new PasswordFolder();
				folder.setFolderName(folderName);
				folder.setFolderLocation(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);
				database.insertFolder(folder);
			}
		}
		finally
		{
			database.close();
		}
	}
	public void addWalletsFolder(Context context, String folderName)
	{
		WalletFolderDao database = new WalletFolderDao(context);
		try
		{
			database.openWritable();
			if (!database.hasFolderName(folderName))
			{
				CardFolder folder = new CardFolder();
				folder.setFolderName(folderName);
				folder.setFolderLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);
				database.addFolder(folder);
			}
		}
		finally
		{
			database.close();
		}
	}

	public void addContactsFolder(Context context, String folderName, String category)
	{
		ContactGroupDAL database = new ContactGroupDAL(context);
		try
		{
			// The database is opened for writing before the title test, so the test and the insert
			// use the same open handle.
			database.OpenWrite();
			if (!database.IsGroupTitleExist(folderName))
			{
				ContactGroupEnt group = new ContactGroupEnt();
				group.setgroup_title(folderName);
				// category is stored as the group's type, next to its title and location.
				group.setgroup_type(category);
				group.setGroupLocation(FolderPaths.rootDir + FolderPaths.contactsDir + folderName);
				database.AddCotactGroup(group);
			}
		}
		finally
		{
			database.close();
		}
	}
}

package app.wallet2;

import app.melvenex.PasswordFolder;

/**
 * A holder for one row of tbl_wallet_folders (id, folder_name, fl_walletfolder_location, CreateDate and
 * the three cloud file ids): the same holder as PasswordFolder (a password folder), with the names the
 * wallet and cloud code add.
 */
public class CardFolder extends PasswordFolder {

    // The folder's three cloud file ids, in the order CloudDeleter.deleteCloudFolder takes them.
    public String getGoogleDriveFolderId() {
        return getGoogleDriveFileId();
    }

    public String getOneDriveFolderId() {
        return getOneDriveFileId();
    }

    public String getDropboxFolderId() {
        return getDropboxFileId();
    }

    public String getDateTime() {
        return getCreateDate();
    }
}

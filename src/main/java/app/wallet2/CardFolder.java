package app.wallet2;

import app.melvenex.PasswordFolder;

/**
 * A holder for one row of tbl_wallet_folders (id, folder_name, fl_walletfolder_location, CreateDate and
 * the three cloud file ids): the same holder as PasswordFolder (a password folder), with the names the
 * wallet and cloud code add.
 */
public class CardFolder extends PasswordFolder {

    // The cloud code names the three cloud file ids in the order CloudDeleter.deleteCloudFolder takes them.
    public String getCloudFolderId() {
        return getGoogleDriveFileId();
    }

    public String getCloudPath() {
        return getOneDriveFileId();
    }

    public String getCloudKey() {
        return getDropboxFileId();
    }

    public String getDateTime() {
        return getCreateDate();
    }
}

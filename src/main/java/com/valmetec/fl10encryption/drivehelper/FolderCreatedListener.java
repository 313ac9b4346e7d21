/*
 * Continues the sync after a Drive folder has been created for a local album. It stores the new
 * folder's Drive id for the album through StorageUtils.updateItemInCategory and calls
 * GoogleDriveSyncActivity.saveFileIfAbsent for the album's folder_key.fl10 path. It then lists the
 * local album and starts one upload per entry into the new folder. Each upload gets a
 * FileUploadSuccessListener and a FileUploadFailureListener that reach back here for the category
 * and activity. The listing is kept in the shared static GoogleDriveSyncActivity.localFiles.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import app.FolderPaths;
import app.StorageUtils;
import app.cloud.AppConstants;

import java.io.File;


class FolderCreatedListener implements OnSuccessListener<com.google.api.services.drive.model.File> {
    final FolderListListener folderListener;
    /**
     * Local album name; it is combined with the category directory, and with localFolder, to find
     * the album on disk.
     */
    final Object folderName;

    FolderCreatedListener(FolderListListener folderListener, Object folderName) {
        this.folderListener = folderListener;
        this.folderName = folderName;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File result) {
        onFolderCreated(result);
    }

    /**
     * The id of childFolderId is both the cloud reference stored for the album and the parent
     * folder of every upload below.
     */
    public void onFolderCreated(com.google.api.services.drive.model.File childFolderId) {
        Toast.makeText(folderListener.activity, "Folder: " + folderName.toString() + " created",
                Toast.LENGTH_SHORT).show();
        //Add cloud details to db
        StorageUtils.updateItemInCategory(folderListener.owner.context, folderName.toString(),
                folderListener.category, AppConstants.CloudProvider.GoogleDrive.toString(),
                childFolderId.getId());


        //Save folder key file
        File categoryFolder = null;
        if (folderListener.category.equals("Photos")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.photosDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Videos")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.videosDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Documents")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.documentsDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Audios")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.audiosDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Miscellaneous")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.miscDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Contacts")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.contactsDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Wallets")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir
                    + folderName.toString());
        } else if (folderListener.category.equals("ToDos")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.todosDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Passwords")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir
                    + folderName.toString());
        } else if (folderListener.category.equals("Notes")) {
            categoryFolder = new File(FolderPaths.rootDir + FolderPaths.notesDir
                    + folderName.toString());
        }
        GoogleDriveSyncActivity.saveFileIfAbsent(String.valueOf(categoryFolder) + "/folder_key.fl10");

        //Upload all local photos, videos, documents of the album
        GoogleDriveSyncActivity.localFiles = new File(folderListener.localFolder + "/"
                + folderName.toString()).listFiles();
        // Every entry that listFiles returns is passed to uploadFileAsync; nothing is filtered by
        // type or name here.
        for (File file : GoogleDriveSyncActivity.localFiles) {


            // The update flag, file id and screen are read from shared static state when each
            // upload is started, not when it finishes.
            folderListener.syncService.uploadFileAsync(
                    folderListener.activity,
                    childFolderId.getId(),
                    file.getAbsolutePath(),
                    folderListener.category,
                    GoogleDriveSyncActivity.updateExisting,
                    GoogleDriveSyncActivity.updateFileId,
                    GoogleDriveSyncActivity.updateScreen).addOnSuccessListener(new FileUploadSuccessListener(this, file))
                    .addOnFailureListener(new FileUploadFailureListener(this));

        }
    }
}

/*
 * Reconciles one category's local album folders with the album folders listed on Drive. When the
 * listing arrives, it resets four shared static lists on GoogleDriveSyncActivity and pairs local
 * entries with Drive folders by exact name. For each matched pair it queries the child files with
 * a ChildFilesListener. Each Drive folder with no local match is queried with a
 * ChildFilesQueryListener, which downloads it, and each local folder missing from Drive is created
 * with a FolderCreatedListener. All these listeners reach back through this object for the
 * category, activity, service and local folder.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;


class FolderListListener implements OnSuccessListener<com.google.api.services.drive.model.FileList> {
    /**
     * Owning activity; FolderCreatedListener uses its context to store the new Drive folder id.
     */
    final GoogleDriveSyncActivity owner;
    /**
     * Category root on disk, whose immediate subfolders are the albums compared with Drive.
     */
    final File localFolder;
    /**
     * Category name such as "Photos"; every listener further down branches on it.
     */
    final String category;
    final DriveSyncService syncService;
    final Activity activity;
    // the names the album listeners (ChildFilesListener and its download/upload listeners) read
    final String moduleName;
    final File rootPath;
    final Activity context;

    FolderListListener(GoogleDriveSyncActivity owner, File localFolder, String category, DriveSyncService syncService, Activity activity) {
        this.owner = owner;
        this.localFolder = localFolder;
        this.category = category;
        this.syncService = syncService;
        this.activity = activity;
        this.moduleName = category;
        this.rootPath = localFolder;
        this.context = activity;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.FileList result) {
        syncFolders(result);
    }

    public void syncFolders(com.google.api.services.drive.model.FileList driveFileList) {

        // The lists are static and replaced on every call, so a second listing arriving here
        // discards the working lists of the first.
        GoogleDriveSyncActivity.localFolderNames = new ArrayList<>();
        GoogleDriveSyncActivity.matchedLocalFolders = new ArrayList<>();
        GoogleDriveSyncActivity.pendingDownloads = new ArrayList<>();
        GoogleDriveSyncActivity.matchedCloudFolders = new ArrayList<>();

        //Add all cloud drive meta data list
        for (com.google.api.services.drive.model.File metaData : driveFileList.getFiles()) {
            GoogleDriveSyncActivity.pendingDownloads.add(metaData);
        }
        // If listFiles returns null, both loops below are skipped. Every Drive folder then counts
        // as unmatched and is downloaded, and no folder is created.
        GoogleDriveSyncActivity.cachedLocalFiles = localFolder.listFiles();
        //Filter and add local folders if not present on drive
        if (GoogleDriveSyncActivity.cachedLocalFiles != null) {
            for (File folder : GoogleDriveSyncActivity.cachedLocalFiles) {


                // Only directories become candidates for creation on Drive. Audios drops names
                // containing "FLCipherTemp" and Videos drops names containing "VideoThumnails", so
                // those folders are never created there.
                if (folder.isDirectory()) {
                    if (category.equals("Audios")) {
                        if (!folder.getName().contains("FLCipherTemp")) {
                            GoogleDriveSyncActivity.localFolderNames.add(folder.getName());
                        }
                    } else if (category.equals("Videos")) {
                        if (!folder.getName().contains("VideoThumnails")) {
                            GoogleDriveSyncActivity.localFolderNames.add(folder.getName());
                        }
                    } else {
                        GoogleDriveSyncActivity.localFolderNames.add(folder.getName());
                    }


                }
            }
        }

        //Query the files of folders present both locally and on drive

        if (GoogleDriveSyncActivity.cachedLocalFiles != null) {
            // Unlike the loop above, this one checks neither isDirectory nor the name filters, so
            // any local entry whose name equals a Drive folder's name counts as matched.
            for (File localFile : GoogleDriveSyncActivity.cachedLocalFiles) {
                for (com.google.api.services.drive.model.File gDriveMetaData : GoogleDriveSyncActivity.pendingDownloads) {

                    // The match is by exact name. The break keeps only the first drive
                    // folder that matches.
                    if (localFile.getName().equals(gDriveMetaData.getName())) {
                        GoogleDriveSyncActivity.matchedLocalFolders.add(localFile.getName());
                        GoogleDriveSyncActivity.matchedCloudFolders.add(gDriveMetaData);
                        try {
                            syncService.listBinaryFilesInFolderAsync(gDriveMetaData.getId())
                                    .addOnSuccessListener(new ChildFilesListener(this, gDriveMetaData, localFile))
                                    .addOnFailureListener(new QueryFailureListener(this));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }

            }
        }

        // After these removals, pendingDownloads holds only drive folders with no local match, and
        // localFolderNames holds only local folders with no drive match.
        GoogleDriveSyncActivity.pendingDownloads.removeAll(GoogleDriveSyncActivity.matchedCloudFolders);
        // Example: local {A, B} and Drive {B, C}. B matches, so pendingDownloads becomes {C},
        // which is downloaded, and localFolderNames becomes {A}, which is created on Drive.
        GoogleDriveSyncActivity.localFolderNames.removeAll(GoogleDriveSyncActivity.matchedLocalFolders);
        for (com.google.api.services.drive.model.File gDriveFileMetaData : GoogleDriveSyncActivity.pendingDownloads) {
            try {
                syncService.listBinaryFilesInFolderAsync(gDriveFileMetaData.getId())
                        .addOnSuccessListener(new ChildFilesQueryListener(this, gDriveFileMetaData))
                        .addOnFailureListener(new QueryFailureListener(this));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // This loop variable hides the localFolder field; inside the loop it is one album name,
        // and each creation request starts without waiting for the others.
        for (Object localFolder : GoogleDriveSyncActivity.localFolderNames) {


            syncService.createChildFolderAsync(
                    activity,
                    category,
                    localFolder.toString()).addOnSuccessListener(new FolderCreatedListener(this, localFolder))
                    .addOnFailureListener(new FolderCreateFailureListener(this, localFolder));
        }

    }
}

/*
 * Reconciles one Drive album folder with its local folder once the folder's child listing arrives.
 * Every cloud file is paired by base name with a local file. Pairs in Passwords, Wallets and Notes
 * are settled by comparing formatted modified times, and pairs in other modules are treated as
 * synced. The unmatched remainder is then downloaded or uploaded. Working lists live in static
 * fields of GoogleDriveSyncActivity and are replaced at the start of each call, and each
 * transfer's outcome goes to the download and upload listener classes, which read this instance's
 * folderListListener.
 */
package com.valmetec.fl10encryption.drivehelper;

import static app.cloud.AppConstants.documentsPending;
import static app.cloud.AppConstants.miscPending;
import static app.cloud.AppConstants.musicPending;
import static app.cloud.AppConstants.notesPending;
import static app.cloud.AppConstants.passwordsPending;
import static app.cloud.AppConstants.photosPending;
import static app.cloud.AppConstants.videosPending;
import static app.cloud.AppConstants.walletPending;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.uploadsStarted;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.matchedCloudFiles;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.hashedCloudFileName;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.cloudFileName;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.localFiles;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.matchedLocalFiles;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.queuedUploads;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.albumCloudFiles;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.timestampFormat;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.updateScreen;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.downloadsStarted;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.valmetec.fl10encryption.encryption.MyBase64;

import app.AppState;
import app.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


class ChildFilesListener implements OnSuccessListener {

    private static final String TAG = "GoogleDriveSyncActivity";

    /**
     * Source of the album's context (module name, root path, sync service and context) and of the
     * owner whose hasDownloads, hasUploads, lastDownloadStarted and lastUploadStarted flags this
     * pass sets.
     */
    final FolderListListener folderListListener;
    /**
     * Drive folder whose children were listed; its id is the parent given to uploads and its name
     * builds the download target path.
     */
    final com.google.api.services.drive.model.File folder;
    /**
     * Local album folder; only its name is used, joined to rootPath to list the local files.
     */
    final java.io.File localFolder;

    ChildFilesListener (FolderListListener folderListListener, com.google.api.services.drive.model.File folder, java.io.File localFolder) {
        this.folderListListener = folderListListener;
        this.folder = folder;
        this.localFolder = localFolder;
    }

    @Override
    public void onSuccess(Object o) {
        // The task result is cast without a check, so this listener must be attached only to a
        // task that yields a Drive FileList.
        syncFolders ((com.google.api.services.drive.model.FileList) o);
    }

    /**
     * Steps run in this order: reset the lists, gather cloud and local files, pair them, drop the
     * pairs, clear the pending flag, then start downloads and uploads.
     */
    public void syncFolders (final com.google.api.services.drive.model.FileList fileList) {
        // the folder's key file is asked for first, so on a phone without it the files after it decrypt with its key
        java.util.Collections.sort(fileList.getFiles(), (a, b) -> Boolean.compare(!a.getName().equals("folder_key.fl10"), !b.getName().equals("folder_key.fl10")));
        // Replaced on every call, so entries from an earlier album never carry over into this one.
        albumCloudFiles = new ArrayList<com.google.api.services.drive.model.File>();
        matchedCloudFiles = new ArrayList<com.google.api.services.drive.model.File>();
        queuedUploads = new ArrayList<Object>();
        matchedLocalFiles = new ArrayList<Object>();
        // The cloud id of each local file that is newer than its cloud copy; only these uploads
        // replace a cloud file, every other upload creates one.
        Map<Object, String> updateFileIds = new HashMap<>();
        // The cloud files that are newer than their local copy; only their downloads replace a local
        // file's record, every other download adds one.
        List<com.google.api.services.drive.model.File> newerCloudFiles = new ArrayList<>();
                for (com.google.api.services.drive.model.File metaDataFile : fileList.getFiles()) {

                        Log.d(TAG, "queryChildFolderFiles onSuccess: fileList Name: " + metaDataFile.getName() + " " + folder.getName());
                        albumCloudFiles.add(metaDataFile);

                }

                File photoAlbumPath = new File(folderListListener.rootPath + "/" + localFolder.getName());
                // listFiles returns null when the path is missing or is not a directory; the null
                // check below then leaves the upload queue empty.
                localFiles = photoAlbumPath.listFiles();

                if (localFiles != null) {
                    for (File f : localFiles) {
                        Log.d(TAG, "fileName: " + f.getName());
                        // Absolute path strings in listing order, so index j in queuedUploads is
                        // also index j in localFiles, which the pairing loop relies on when it
                        // reads localFiles[j].
                        queuedUploads.add(f.getAbsolutePath());
                    }
                }
                // Set from the raw counts before pairing, so they are true even if every file
                // later turns out to be synced.
                if (!albumCloudFiles.isEmpty()) {
                    folderListListener.owner.hasDownloads = true;
                }

                if (!queuedUploads.isEmpty()) {
                    folderListListener.owner.hasUploads = true;
                }

                // Pair each cloud file with the local file of the same base name
                for (int k = 0; k < albumCloudFiles.size(); k++) {
                    for (int j = 0; j < queuedUploads.size(); j++) {
                        // Takes the local name after the last slash; it is cut to its base name
                        // below once per cloud file.
                        String fileNameFromGooglePlay = queuedUploads.get(j).toString().substring(queuedUploads.get(j).toString().lastIndexOf("/") + 1);
                        // The key file's name is used as stored; every other cloud name is
                        // Base64-decoded first.
                        if (!albumCloudFiles.get(k).getName().equals("folder_key.fl10")) {
                            Log.d(TAG, "queryChildFolderFiles: arrListGDriveFileMetaData.get(k).getName(): " + albumCloudFiles.get(k).getName());
                            // The decode and hash are redone for every local file in the inner
                            // loop; if hashing throws, hashedCloudFileName keeps its previous
                            // value.
                            cloudFileName = MyBase64.decodeFileName(albumCloudFiles.get(k).getName());
                            try {
                                // Notes cloud names become '<name>.dat', which the cut below
                                // reduces to '<name>', so they match a local file named after the
                                // decoded name itself; other modules compare against the hashed
                                // form from toHashedName.
                                if(folderListListener.moduleName.equals("Notes")){
                                    hashedCloudFileName = cloudFileName + ".dat";
                                }
                                else
                                    hashedCloudFileName = StorageUtils.toHashedName(cloudFileName);
                                Log.d(TAG, "queryChildFolderFiles: fileNameWithHash: " + hashedCloudFileName);
                            } catch (Exception e) {
                                Log.d(TAG, "queryChildFolderFiles: decryptedfileNameWithHash Failure: " + e.getMessage());
                            }
                            cloudFileName = hashedCloudFileName;
                        } else
                            cloudFileName = albumCloudFiles.get(k).getName();

                        // Keeps the text before the first '.' or '#': both 'abc#jpg' and 'abc.dat'
                        // become 'abc'. The length guard covers names made only of those
                        // characters, whose split is empty.
                        if (cloudFileName.split("[.#]").length > 0) {
                            cloudFileName = cloudFileName.split("[.#]")[0];
                        }
                        if (fileNameFromGooglePlay.split("[.#]").length > 0) {
                            fileNameFromGooglePlay = fileNameFromGooglePlay.split("[.#]")[0];
                        }

                        // The match needs the whole base names to be equal.
                        if (!cloudFileName.equals(fileNameFromGooglePlay)) {
                            continue;
                        }

                        // Both times pass through timestampFormat before comparison, so order and
                        // ties are decided on the formatted text, not on raw milliseconds.
                        long cloudFileTime = albumCloudFiles.get(k).getModifiedTime().getValue();
                        String cloudFileformattedDate = timestampFormat.format(cloudFileTime);
                        Log.d(TAG, "onSuccess: cloudFileTime: " + cloudFileTime);
                        Log.d(TAG, "onSuccess: cloudFileformattedDate: " + cloudFileformattedDate);

                        Date localFileDate = new Date(localFiles[j].lastModified());
                        Log.d(TAG, "onSuccess: photoAlbumFilesList lastModified: " + localFiles[j].lastModified());
                        Log.d(TAG, "onSuccess: localFileDate: " + localFileDate);
                        Log.d(TAG, "onSuccess: localFileDate.getTime: " + localFileDate.getTime());

                        String localFileDateFormatted = timestampFormat.format(localFileDate);
                        Log.d(TAG, "localFileDateFormatted: " + localFileDateFormatted);

                        // Only these three modules compare times; in any other module a name match
                        // alone counts as already synced.
                        if (folderListListener.moduleName.equals("Passwords") || folderListListener.moduleName.equals("Wallets") || folderListListener.moduleName.equals("Notes")) {
                            final int dateTimeIntValue = localFileDateFormatted.compareTo(cloudFileformattedDate);
                            Log.d(TAG, "onSuccess: dateTimeIntValue: " + dateTimeIntValue);
                            // String.compareTo gives a negative, zero or positive result, and a
                            // positive one is at least 1, so the three branches cover every case.
                            // In this first branch the local path leaves the upload queue, while
                            // the cloud file stays for download and is marked as newer.
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) < 0) {
                                // CloudFileTimestamp is latest
                                newerCloudFiles.add(albumCloudFiles.get(k));
                                matchedLocalFiles.add(queuedUploads.get(j));

                            } else if (localFileDateFormatted.compareTo(cloudFileformattedDate) == 0) {
                                Toast.makeText(folderListListener.context, fileNameFromGooglePlay + " is already synced", Toast.LENGTH_LONG).show();
                                matchedLocalFiles.add(queuedUploads.get(j));
                                matchedCloudFiles.add(albumCloudFiles.get(k));

                            } else if (localFileDateFormatted.compareTo(cloudFileformattedDate) >= 1) {
                                updateFileIds.put(queuedUploads.get(j), albumCloudFiles.get(k).getId());
                                // Local file is newer: it stays queued for upload, and its cloud
                                // id in updateFileIds is passed to its upload.
                                matchedCloudFiles.add(albumCloudFiles.get(k));
                            }
                        } else {
                            Toast.makeText(folderListListener.context, fileNameFromGooglePlay + " is already synced", Toast.LENGTH_LONG).show();
                            matchedLocalFiles.add(queuedUploads.get(j));
                            matchedCloudFiles.add(albumCloudFiles.get(k));
                        }
                        // Reached only on a name match, so each cloud file pairs with the first
                        // local file of the same base name and no later one.
                        break;

                    }
                }
                // After this, albumCloudFiles holds only the files to download and queuedUploads
                // only the paths to upload, including local files newer than their cloud copy.
                albumCloudFiles.removeAll(matchedCloudFiles);
                queuedUploads.removeAll(matchedLocalFiles);

                // The module's pending flag is cleared and the status refreshed before any
                // transfer starts; an unrecognised module name clears no flag.
                if (folderListListener.moduleName.equals("Photos")) {
                    photosPending = false;
                } else if (folderListListener.moduleName.equals("Videos")) {
                    videosPending = false;
                } else if (folderListListener.moduleName.equals("Audios")) {
                    musicPending = false;
                } else if (folderListListener.moduleName.equals("Documents")) {
                    documentsPending = false;
                } else if (folderListListener.moduleName.equals("Miscellaneous")) {
                    miscPending = false;
                } else if (folderListListener.moduleName.equals("Wallets")) {
                    walletPending = false;
                } else if (folderListListener.moduleName.equals("Passwords")) {
                    passwordsPending = false;
                } else if (folderListListener.moduleName.equals("Notes")) {
                    notesPending = false;
                }
                updateScreen.refreshStatus();
                for (int i = 0; i < albumCloudFiles.size(); i++) {
                    String fileNameWithHash;
                    Log.d(TAG, "onSuccess: size: " + albumCloudFiles.size());
                    Log.d(TAG, "onSuccess: size: " + albumCloudFiles.get(i).getName());
                    Log.d(TAG, "arrListGDriveFileMetaData: remaining file Names: " + cloudFileName);
                    // The decoded name becomes the local target name; the key file keeps its
                    // stored name.
                    if (!albumCloudFiles.get(i).getName().equals("folder_key.fl10"))
                        fileNameWithHash = MyBase64.decodeFileName(albumCloudFiles.get(i).getName());
                    else
                        fileNameWithHash = albumCloudFiles.get(i).getName();

                    // downloadsStarted is static and is raised before the folder and space checks,
                    // so skipped files still count. When it equals the number of files to download
                    // it is reset and lastDownloadStarted is set. Example: with 3 files, the third
                    // pass sees 3, resets the counter to 0 and marks the last start.
                    downloadsStarted++;
                    if (downloadsStarted == albumCloudFiles.size()) {
                        downloadsStarted = 0;
                        folderListListener.owner.lastDownloadStarted = true;
                        Log.d(TAG, "onSuccess: Last Item downloaded is: " + MyBase64.decodeFileName(albumCloudFiles.get(i).getName()));
                    }

                    // Built from the Drive folder's name, while the local listing above used
                    // localFolder's name.
                    java.io.File albumFolder = new java.io.File(folderListListener.rootPath + "/" + folder.getName());
                    java.io.File targetFile = new java.io.File(folderListListener.rootPath + "/" + folder.getName() + "/" + fileNameWithHash);
                    // A decoded name such as '../x' would resolve outside the album; such a file
                    // is logged and not downloaded.
                    if (!isWithinFolder(albumFolder, targetFile)) {
                        Log.d(TAG, "onSuccess: skipping file outside album folder: " + fileNameWithHash);
                        continue;
                    }

                    if (AppState.isUnlimited) {
                        // The flag tells downloadFileAsync whether this cloud file was found newer
                        // than an existing local copy.
                        folderListListener.syncService.downloadFileAsync(folderListListener.context, targetFile, albumCloudFiles.get(i), folderListListener.moduleName, newerCloudFiles.contains(albumCloudFiles.get(i)), updateScreen)
                                .addOnSuccessListener(new DownloadSuccessListener(ChildFilesListener.this, fileList))
                                .addOnFailureListener(new DownloadFailureListener(ChildFilesListener.this));
                    } else {
                        // On a limited plan a file is downloaded only when its size is strictly
                        // below the remaining free allowance; otherwise a toast is shown and the
                        // file is skipped.
                        long freeSpaceLeft = AppState.freeStorageLimit - StorageUtils.getStorageSize();
                        Log.d(TAG, "onSuccess: " + "arrListGDriveFileMetaData getQuotaBytesUsed " + albumCloudFiles.get(i).getQuotaBytesUsed());
                        if (albumCloudFiles.get(i).getSize() < freeSpaceLeft) {
                            folderListListener.syncService.downloadFileAsync(folderListListener.context, targetFile, albumCloudFiles.get(i), folderListListener.moduleName, newerCloudFiles.contains(albumCloudFiles.get(i)), updateScreen)
                                    .addOnSuccessListener(new DownloadSuccessListener(ChildFilesListener.this, fileList))
                                    .addOnFailureListener(new DownloadFailureListener(ChildFilesListener.this));
                        } else {
                            Toast.makeText(folderListListener.owner.context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                for (final Object fileToBeUploaded : queuedUploads) {
                    Log.d(TAG, "photoAlbumFilesList: remaining file Names: " + fileToBeUploaded.toString());
                    uploadsStarted++;
                    // Same static-counter rule as downloadsStarted above.
                    if (uploadsStarted == queuedUploads.size()) {
                        uploadsStarted = 0;
                        folderListListener.owner.lastUploadStarted = true;
                        Log.d(TAG, "onSuccess: Last Item uploaded is: " + fileToBeUploaded.toString());
                    }

                    // updateFileIds holds an id only for local files newer than their cloud copy;
                    // for every other path containsKey is false and get returns null.
                    folderListListener.syncService.uploadFileAsync(folderListListener.context, folder.getId(), fileToBeUploaded.toString(), folderListListener.moduleName, updateFileIds.containsKey(fileToBeUploaded), updateFileIds.get(fileToBeUploaded), updateScreen)
                            .addOnSuccessListener(new UploadSuccessListener(ChildFilesListener.this, fileToBeUploaded))
                            .addOnFailureListener(new UploadFailureListener(ChildFilesListener.this, fileToBeUploaded));

                }

    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links. The trailing separator
     * keeps a sibling such as 'Photos2' from passing as inside 'Photos'. Example: base '/r/Photos'
     * with target '/r/Photos/../x' resolves to '/r/x' and fails. An IOException counts as outside.
     */
    private static boolean isWithinFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}

/*
 * Reconciles one cloud album folder with the local directory that mirrors it, once the OneDrive
 * SDK hands back the folder with its children. success passes the folder to syncChildFolderFiles,
 * which fills static lists on OneDriveSyncActivity with cloud entries and local paths, pairs them
 * by name stem, and in some categories lets formatted modified times pick the direction. Matched
 * items are then removed from both lists, the category's pending flag in AppConstants is cleared
 * and the screen refreshed. Remaining cloud entries are downloaded and remaining local files
 * uploaded. The owning FolderSyncCallback supplies the category, context and screen used at every
 * step.
 */
package com.valmetec.onedrivepack;

import android.widget.Toast;

import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.onedrive.sdk.concurrency.ICallback;

import app.FolderPaths;
import app.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import callbacks.CloudFileEntry;

import app.cloud.AppConstants;

import app.onedrive.OneDriveException;

import drive.DriveItem;

/**
 * Built per album folder with its owning sync callback and local directory; the SDK reports the
 * child listing through success or failure.
 */
class AlbumChildFilesCallback implements ICallback<DriveItem> {

    /**
     * Local directory whose direct entries are compared with the cloud children; its listFiles
     * order fixes the index shared by uploadQueue and pendingFolders.
     */
    final File folderDir;
    /**
     * Source of category, context and screen; a category matching none of the listed strings gets
     * no download and no pending flag change.
     */
    final FolderSyncCallback owner;

    AlbumChildFilesCallback(final FolderSyncCallback owner, final File folderDir) {
        this.owner=owner;
        this.folderDir=folderDir;
    }

    /**
     * Leaves the shared lists, the pending flags and the screen as they were, so a failed fetch
     * starts no transfer.
     */
    @Override
    public void failure(final OneDriveException error) {

        new StringBuilder().append("ChildAlbumFilesCallBack Failure: ").append(error.getMessage());

    }

    @Override
    public void success(final DriveItem children) {

        syncChildFolderFiles(children);

    }

    /**
     * Canonicalizes both paths, which resolves ".." and symlinks, and accepts the target only if
     * it lies under base plus a separator. For example, base "/r/p" with "a/../../x" resolves to
     * "/r/x" and is refused. A target equal to the base itself is refused too, and any IOException
     * from canonicalizing counts as outside. The two parts are joined by plain concatenation, the
     * same way the download paths are built.
     */
    private static boolean staysInside(final String baseDir, final String relativePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(baseDir + relativePath).getCanonicalPath();
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void syncChildFolderFiles(final DriveItem item)
    {

        // Each call replaces these shared static lists, so whatever a previous sync left in them
        // is discarded before this folder is processed.
        OneDriveSyncActivity.documentItems = new ArrayList<CloudFileEntry>();
        OneDriveSyncActivity.walletItems = new ArrayList<CloudFileEntry>();
        OneDriveSyncActivity.uploadQueue = new ArrayList<String>();
        OneDriveSyncActivity.downloadQueue = new ArrayList<String>();
        // Maps a local absolute path to the older cloud entry it should overwrite; read only by
        // the upload loop at the end.
        final Map<String, CloudFileEntry> overwriteEntries = new HashMap<String, CloudFileEntry>();


        // Reads only the page the children collection currently holds; no further page is
        // requested here.
        for (DriveItem childFolderFileItem : item.children.getCurrentPage()) {

            new StringBuilder().append("getItemCallBackTest: childFolderFileItem.name: ").append(childFolderFileItem.name).append(" Parent Folder Name: ").append(item.name).append(" id: ").append(childFolderFileItem.id);
            new StringBuilder().append("item.children.getCurrentPage().size: ").append(item.children.getCurrentPage().size());

            // photosFolder is overwritten on each pass and ends up holding the last child's entry.
            OneDriveSyncActivity.photosFolder = new CloudFileEntry(childFolderFileItem.id, childFolderFileItem.name, childFolderFileItem.createdDateTime, childFolderFileItem.lastModifiedDateTime, childFolderFileItem.hashCode(),childFolderFileItem);
            OneDriveSyncActivity.documentItems.add(OneDriveSyncActivity.photosFolder);

        }
        // the folder's key file is asked for first, so on a phone without it the files after it decrypt with its key
        java.util.Collections.sort(OneDriveSyncActivity.documentItems, (a, b) -> Boolean.compare(!a.getName().equals("folder_key.fl10"), !b.getName().equals("folder_key.fl10")));

        // uploadQueue is filled in the same order as pendingFolders, so index j names the same
        // file in both; the timestamp lookup below relies on this, so nothing may be removed from
        // uploadQueue before matching ends.
        OneDriveSyncActivity.pendingFolders =  folderDir.listFiles();
        for (final File subDir : OneDriveSyncActivity.pendingFolders) {
            final String folderFilePath = subDir.getAbsolutePath();
            OneDriveSyncActivity.uploadQueue.add(folderFilePath);
        }

        //match each cloud entry against the local files by base name
        for (int i = 0; i < OneDriveSyncActivity.documentItems.size(); i++) {
            for (int j = 0; j < OneDriveSyncActivity.uploadQueue.size(); j++) {
                // Keeps the part after the last '/', the local file's own name.
                String localFileName = OneDriveSyncActivity.uploadQueue.get(j).toString().substring(OneDriveSyncActivity.uploadQueue.get(j).toString().lastIndexOf("/") + 1);
                // The cloud name is rebuilt for every local file rather than once per entry, so
                // lastFolderName is rewritten on each inner pass.
                if (!OneDriveSyncActivity.documentItems.get(i).getName().equals("folder_key.fl10")) {
                    try {
                        // Decodes the stored cloud name. Notes then get ".dat" appended, and other
                        // categories take StorageUtils.toHashedName of the decoded name, so the
                        // cloud side reaches the form compared with local names.
                        OneDriveSyncActivity.lastFolderName = MyBase64.decodeFileName(OneDriveSyncActivity.documentItems.get(i).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new StringBuilder().append("success: oneDriveDecryptedFileName: ").append(OneDriveSyncActivity.lastFolderName);

                    try {
                        if (owner.category.equals("Notes")) {
                            OneDriveSyncActivity.lastFileName = OneDriveSyncActivity.lastFolderName + ".dat";
                        } else {
                            OneDriveSyncActivity.lastFileName=StorageUtils.toHashedName(OneDriveSyncActivity.lastFolderName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        new StringBuilder().append("queryChildFolderFiles: fileNameWithHash: ").append(OneDriveSyncActivity.lastFileName);
                    } catch (Exception e) {
                        new StringBuilder().append("queryChildFolderFiles: decryptedfileNameWithHash Failure: ").append(e.getMessage());
                    }

                    // From here on lastFolderName holds the derived form, not the decoded one.
                    OneDriveSyncActivity.lastFolderName = OneDriveSyncActivity.lastFileName;

                } else {
                    // The key file keeps its stored name and is compared as is.
                    OneDriveSyncActivity.lastFolderName = OneDriveSyncActivity.documentItems.get(i).getName();
                }


                // Splitting on '.' or '#' keeps only the leading stem, so "abc.jpg#2" gives "abc";
                // a name that starts with '.' yields an empty first part, and an empty stem
                // matches only another empty stem.
                String[] cloudDocItemName = OneDriveSyncActivity.lastFolderName.split("[.#]");

                if (cloudDocItemName.length > 0)
                    OneDriveSyncActivity.lastFolderName = cloudDocItemName[0];

                String[] localDocItemName = localFileName.split("[.#]");
                if (localDocItemName.length > 0)
                    localFileName = localDocItemName[0];

                // The stems must be equal, and the first such match wins because of the break
                // below.
                if (OneDriveSyncActivity.lastFolderName.equals(localFileName)) {

                    long fileCloudModifiedTimeMillis = OneDriveSyncActivity.documentItems.get(i).getModifiedTime().getTimeInMillis();

                    String fileCloudModifiedTimeStr = GoogleDriveSyncActivity.timestampFormat.format(fileCloudModifiedTimeMillis);

                    // Uses index j of pendingFolders, valid only while it lines up with
                    // uploadQueue.
                    Date localFileLastModTimeMillis = new Date(OneDriveSyncActivity.pendingFolders[j].lastModified());
                    String fileLocalLastModifiedTimeStr = GoogleDriveSyncActivity.timestampFormat.format(localFileLastModTimeMillis);

                    //only these folders decide by comparing the formatted local and cloud timestamps
                    if (owner.category.equals("Passwords") || owner.category.equals("Wallets") || owner.category.equals("Notes")) {
                        // Compares the formatted strings lexically, so the result follows time
                        // order only as far as timestampFormat's layout sorts that way. Times that
                        // format identically count as equal, whatever finer difference they have.
                        final int compare = fileLocalLastModifiedTimeStr.compareTo(fileCloudModifiedTimeStr);
                        // Local copy is older: the local path goes to downloadQueue, so it is not
                        // uploaded, and the cloud entry stays in documentItems, so it is
                        // downloaded.
                        if (compare < 0) {
                            try {
                                OneDriveSyncActivity.keepExisting = true;
                                OneDriveSyncActivity.downloadQueue.add(OneDriveSyncActivity.uploadQueue.get(j));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (compare == 0) {
                            // Same formatted time: the local path leaves the upload list and the
                            // cloud entry leaves the download list, so nothing is transferred.
                            try {

                                Toast.makeText(owner.context, localFileName + " is already synced", Toast.LENGTH_LONG).show();
                                OneDriveSyncActivity.downloadQueue.add(OneDriveSyncActivity.uploadQueue.get(j));
                                OneDriveSyncActivity.walletItems.add(OneDriveSyncActivity.documentItems.get(i));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (compare >= 1) {

                            // Local copy is newer (for an int, compare >= 1 is the same as compare
                            // > 0). The cloud entry is kept from download, and the local path
                            // stays queued and is recorded in overwriteEntries, so it is uploaded
                            // over that entry's id.
                            try {
                                OneDriveSyncActivity.keepExisting = true;
                                OneDriveSyncActivity.mobileVaultId = OneDriveSyncActivity.documentItems.get(i).getId();
                                overwriteEntries.put(OneDriveSyncActivity.uploadQueue.get(j), OneDriveSyncActivity.documentItems.get(i));

                                OneDriveSyncActivity.walletItems.add(OneDriveSyncActivity.documentItems.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //a matching name in other folders counts as already synced
                        try {

                            // Outside those three categories, a stem match alone removes the pair
                            // from both transfers, whatever the times are.
                            Toast.makeText(owner.context, localFileName + " is already synced", Toast.LENGTH_LONG).show();
                            OneDriveSyncActivity.downloadQueue.add(OneDriveSyncActivity.uploadQueue.get(j));
                            OneDriveSyncActivity.walletItems.add(OneDriveSyncActivity.documentItems.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Stops at the first matching local file for this cloud entry; a local file
                    // can still match later cloud entries, because it is never removed during the
                    // loop.
                    break;

                }
            }

        }


        // removeAll drops every element equal to one in its argument, so a path or entry added
        // more than once is still fully removed.
        try {

            //drop cloud entries that need no download
            OneDriveSyncActivity.documentItems.removeAll(OneDriveSyncActivity.walletItems);

            //drop local files that need no upload
            OneDriveSyncActivity.uploadQueue.removeAll(OneDriveSyncActivity.downloadQueue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Clears the category's pending flag before any download or upload below has been
            // started.
            if (owner.category.equals("Photos")) {
                AppConstants.photosPending = false;
            } else if (owner.category.equals("Videos")) {
                AppConstants.videosPending = false;
            } else if (owner.category.equals("Audios")) {
                AppConstants.musicPending = false;
            } else if (owner.category.equals("Documents")) {
                AppConstants.documentsPending = false;
            } else if (owner.category.equals("Miscellaneous")) {
                AppConstants.miscPending = false;
            } else if (owner.category.equals("Wallets")) {
                AppConstants.walletPending = false;
            } else if (owner.category.equals("Passwords")) {
                AppConstants.passwordsPending = false;
            } else if (owner.category.equals("Notes")) {
                AppConstants.notesPending = false;
            }

            // Refreshes the screen once the flag is cleared, which is also before the transfers
            // start.
            owner.screen.refreshSyncStatus();

        } catch (Exception e) {
            e.printStackTrace();
        }

        //download the cloud files which are absent locally
        for (int i = 0; i < OneDriveSyncActivity.documentItems.size(); i++) {

            try {
                // Unlike the matching loop, this does no hashing and adds no ".dat": the decoded
                // cloud name itself becomes the local file name.
                if (!OneDriveSyncActivity.documentItems.get(i).getName().equals("folder_key.fl10")) {
                    try {
                        OneDriveSyncActivity.lastFolderName = MyBase64.decodeFileName(OneDriveSyncActivity.documentItems.get(i).getName());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty name marks an entry that could not be decoded, and the check
                        // below skips it.
                        OneDriveSyncActivity.lastFolderName = "";
                    }

                } else {
                    OneDriveSyncActivity.lastFolderName = OneDriveSyncActivity.documentItems.get(i).getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            new StringBuilder().append("success: oneDriveDecryptedFileName: ").append(OneDriveSyncActivity.lastFolderName);
            if (!OneDriveSyncActivity.lastFolderName.equals(""))
            {
                try {
                    // Each branch downloads only if the category matches and the decoded name
                    // stays inside that category's directory; for instance, a decoded name
                    // "../../x" fails every branch, and that entry is skipped without notice. The
                    // target is root, category directory, the cloud folder name, then the decoded
                    // name.
                    if (owner.category.equals("Photos") && staysInside(FolderPaths.rootDir + FolderPaths.photosDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Photos", item.name, FolderPaths.rootDir + FolderPaths.photosDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Videos") && staysInside(FolderPaths.rootDir + FolderPaths.videosDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Videos", item.name, FolderPaths.rootDir + FolderPaths.videosDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Audios") && staysInside(FolderPaths.rootDir + FolderPaths.audiosDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Audios", item.name, FolderPaths.rootDir + FolderPaths.audiosDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Documents") && staysInside(FolderPaths.rootDir + FolderPaths.documentsDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Documents", item.name, FolderPaths.rootDir + FolderPaths.documentsDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Miscellaneous") && staysInside(FolderPaths.rootDir + FolderPaths.miscDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Miscellaneous", item.name, FolderPaths.rootDir + FolderPaths.miscDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Wallets") && staysInside(FolderPaths.rootDir + FolderPaths.walletsDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Wallets", item.name, FolderPaths.rootDir + FolderPaths.walletsDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Passwords") && staysInside(FolderPaths.rootDir + FolderPaths.passwordsDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Passwords", item.name, FolderPaths.rootDir + FolderPaths.passwordsDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    } else if (owner.category.equals("Notes") && staysInside(FolderPaths.rootDir + FolderPaths.notesDir, item.name + "/" + OneDriveSyncActivity.lastFolderName)) {
                        OneDriveSyncActivity.downloadFileToLocal(owner.context, "Notes", item.name, FolderPaths.rootDir + FolderPaths.notesDir + item.name + "/" + OneDriveSyncActivity.lastFolderName, OneDriveSyncActivity.documentItems.get(i).getDriveItem(), owner.screen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        //next upload the remaining files which are present locally and not present in cloud
        for (Object localName : OneDriveSyncActivity.uploadQueue) {
            try {

                new StringBuilder().append("photoAlbumFilesList: remaining file Names: ").append(localName.toString());

                // Only a local file that matched an older cloud entry is uploaded as an overwrite
                // of that entry's id.
                CloudFileEntry overwrite = overwriteEntries.get(localName.toString());
                if (overwrite != null)
                    OneDriveSyncActivity.mobileVaultId = overwrite.getId();
                // Uploads into the cloud folder's id; the overwrite flag is true only for paths in
                // overwriteEntries, and mobileVaultId is set just before that call to the id being
                // replaced.
                OneDriveSyncActivity.uploadFile(owner.context, item.id, localName.toString(), owner.category, overwrite != null, owner.screen);


                // keepExisting, set during matching, is cleared after the first upload call, so
                // every later call in this loop sees it false; with nothing to upload it stays as
                // matching left it.
                if (OneDriveSyncActivity.keepExisting)
                    OneDriveSyncActivity.keepExisting = false;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

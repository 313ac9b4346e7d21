/*
 * Handles a finished Drive download. It decodes the stored name, shows a toast, clears the
 * module's pending flag, and refreshes the status and file lists. It then rebuilds the local path
 * the file lives at and sets that file's last-modified time to the cloud file's modified time. The
 * module name and root path come from ChildFilesListener.folderListListener and the folder name
 * from ChildFilesListener.folder. The flags and updateScreen are statics on AppConstants and
 * GoogleDriveSyncActivity.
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
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.updateExisting;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.timestampFormat;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.updateScreen;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.valmetec.fl10encryption.encryption.MyBase64;

import app.StorageUtils;

import java.io.File;
import java.util.Date;


class DownloadSuccessListener implements OnSuccessListener {

    private static final String TAG = "GoogleDriveSyncActivity";

    final ChildFilesListener listener;
    /**
     * The listing that the downloaded file came from; only its size is read, and only for the log.
     */
    final com.google.api.services.drive.model.FileList driveFileList;

    DownloadSuccessListener (ChildFilesListener listener, com.google.api.services.drive.model.FileList driveFileList) {
        this.listener = listener;
        this.driveFileList = driveFileList;
    }

    @Override
    public void onSuccess (Object o) {
        // The task result is expected to be a com.google.api.services.drive.model.File; any other type throws ClassCastException
        // here.
        onDownloadSuccess((com.google.api.services.drive.model.File) o);
    }


    public void onDownloadSuccess(com.google.api.services.drive.model.File driveFile) {
        Log.d(TAG, "onSuccess: fileList size: "+driveFileList.getFiles().size());
        // Clears the static updateExisting flag after any successful download; the check only
        // skips the write when the flag is already false.
        if (updateExisting) {
            updateExisting = false;
        }
        String fileNameWithHash;
        // Names other than "folder_key.fl10" are encoded on Drive and are decoded with
        // MyBase64.decodeFileName; the folder key keeps its plain name both remotely and locally.
        if(!driveFile.getName().equals("folder_key.fl10"))
            fileNameWithHash = MyBase64.decodeFileName(driveFile.getName());
        else
            fileNameWithHash = driveFile.getName();
        Log.d(TAG, "downloadFile onSuccess: File "+ fileNameWithHash +" downloaded successfully");
        Toast.makeText(listener.folderListListener.context, "File: "+ fileNameWithHash + " downloaded successfully", Toast.LENGTH_SHORT).show();
        // Uses the same module-to-flag mapping as DownloadFailureListener: "Audios" clears
        // musicPending, and an unmatched name clears nothing.
        if(listener.folderListListener.moduleName.equals("Photos"))
        {
            photosPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Videos"))
        {
            videosPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Audios"))
        {
            musicPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Documents"))
        {
            documentsPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Miscellaneous"))
        {
            miscPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Wallets"))
        {
            walletPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Passwords"))
        {
            passwordsPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Notes"))
        {
            notesPending = false;
        }
        updateScreen.refreshStatus();
        // Unlike the failure path, the file list is refreshed as well as the status.
        updateScreen.refreshFiles();
        long cloudFileTime = 0;
        // The Drive DateTime value is in milliseconds since the epoch. A file with no modified
        // time would throw NullPointerException here.
        cloudFileTime = driveFile.getModifiedTime().getValue();
        Date cloudFileDate = new Date(cloudFileTime);
        String cloudFileformattedDate = timestampFormat.format(cloudFileTime);
        Log.d(TAG, "onSuccess: cloudFileTime: "+cloudFileTime);
        Log.d(TAG, "onSuccess: cloudFileDate: "+cloudFileDate);
        Log.d(TAG, "onSuccess: cloudFileDate.getTime: "+cloudFileDate.getTime());
        Log.d(TAG, "onSuccess: cloudFileDateformattedDate: "+cloudFileformattedDate);


        String path;
        // The local path must be rebuilt exactly as sync built it, or the timestamp lands on the
        // wrong file. Notes files drop ".xml" and get ".dat", wallets and passwords drop ".xml" and
        // keep or get ".txt" before hashing, other albums use the hashed name, and the folder key
        // keeps its plain name.
        if(listener.folderListListener.moduleName.equals("Notes")){
            // Example for Notes: "shopping.xml" becomes rootPath/<folder>/shopping.dat, and a
            // plain "memo" becomes memo.dat. replace removes every ".xml" in the name, not only
            // the ending.
            if(fileNameWithHash.equals("folder_key.fl10"))
                path = listener.folderListListener.rootPath + "/" + listener.folder.getName() + "/" + fileNameWithHash;
            else
                path = listener.folderListListener.rootPath + "/" + listener.folder.getName() + "/" + (fileNameWithHash.endsWith(".xml") ? fileNameWithHash.replace(".xml", "") : fileNameWithHash) + ".dat";
        }
        else {
            if(fileNameWithHash.equals("folder_key.fl10"))
                path = listener.folderListListener.rootPath + "/" + listener.folder.getName() + "/" + fileNameWithHash;
            else if(listener.folderListListener.moduleName.equals("Wallets") || listener.folderListListener.moduleName.equals("Passwords")) {
                // Example: "card.xml" becomes "card", then "card.txt", which is then hashed;
                // "card.txt.xml" becomes "card.txt" and is hashed without adding a second ".txt".
                String localName = fileNameWithHash.replace(".xml", "");
                path = listener.folderListListener.rootPath + "/" + listener.folder.getName() + "/" + StorageUtils.toHashedName(localName.endsWith(".txt") ? localName : localName + ".txt");
            }
            else
                path = listener.folderListListener.rootPath + "/" + listener.folder.getName() + "/" + StorageUtils.toHashedName(fileNameWithHash);
        }
        Log.d(TAG, "onSuccess: path: "+ path);
        // Keep the local copy's timestamp in line with the cloud copy
        File localFile = new File(path);
        // If the rebuilt path names no existing file, setLastModified returns false and nothing
        // changes. The local time logged below then differs from the cloud time, which shows the
        // mismatch.
        localFile.setLastModified(cloudFileDate.getTime());
        Date localFileDate = new Date(localFile.lastModified());
        Log.d(TAG, "onSuccess: localFileDate: "+localFileDate);
        Log.d(TAG, "onSuccess: localFileDate.getTime: "+localFileDate.getTime());
        String localFileDateFormatted = timestampFormat.format(localFileDate);
        Log.d(TAG, "localFileDateFormatted: "+localFileDateFormatted);
    }


}

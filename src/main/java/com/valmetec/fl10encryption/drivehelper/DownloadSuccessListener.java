package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.valmetec.fl10encryption.encryption.MyBase64;

import app.StorageUtils;

import app.cloud.AppConstants;

import java.io.File;
import java.util.Date;

import drivemodel.DriveFile;
import drivemodel.DriveFileList;

/**
 * Handles one finished download: it decodes the name, clears the category's pending flag, updates
 * the UI, and sets the local file's timestamp to the cloud modified time.
 */
class DownloadSuccessListener implements OnSuccessListener<DriveFile> {
    final DownloadListener downloadListener;
    final DriveFileList fileList;

    DownloadSuccessListener(DownloadListener downloadListener, DriveFileList fileList) {
        this.downloadListener = downloadListener;
        this.fileList = fileList;
    }

    @Override
    public void onSuccess(DriveFile driveFile) {
        onDownloadSuccess(driveFile);
    }

    public void onDownloadSuccess(DriveFile driveFile) {

        new StringBuilder().append("onSuccess: fileList size: ").append(fileList.getFiles().size());
        // Any completed download ends the in-progress state, even if other files in the list are
        // still downloading.
        if (GoogleDriveSyncActivity.syncInProgress) {
            GoogleDriveSyncActivity.syncInProgress = false;
        }

        String fileName;

        // The key file keeps its plain name; all other names are stored encoded
        if(!driveFile.getName().equals("folder_key.fl10")){
            fileName = MyBase64.decodeFileName(driveFile.getName());
        }else{
            fileName = driveFile.getName();
        }

        new StringBuilder().append("downloadFile onSuccess: File ").append(fileName).append(" downloaded successfully");

        Toast.makeText(downloadListener.folderListListener.activity, "File: " + fileName + " downloaded successfully", Toast.LENGTH_SHORT).show();

        // Same name-to-flag mapping as the failure path: "Audios" clears musicPending.
        if(downloadListener.folderListListener.folderName.equals("Photos")){
            AppConstants.photosPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Videos")){
            AppConstants.videosPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Audios")){
            AppConstants.musicPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Documents")){
            AppConstants.documentsPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Miscellaneous")){
            AppConstants.miscPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Wallets")){
            AppConstants.walletPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Passwords")){
            AppConstants.passwordsPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Notes")){
            AppConstants.notesPending = false;
        }
        GoogleDriveSyncActivity.updateScreen.refreshScreen();

        GoogleDriveSyncActivity.updateScreen.updateProgress();

        // The modified time is in epoch milliseconds, which both Date and setLastModified expect.
        long getCloudFileTime = driveFile.getModifiedTime().getValue();
        Date cloudDate = new Date(getCloudFileTime);
        String formattedCloudDate = GoogleDriveSyncActivity.timestampFormat.format(getCloudFileTime);

        new StringBuilder().append("onSuccess: cloudFileTime: ").append(getCloudFileTime);
        new StringBuilder().append("onSuccess: cloudFileDate: ").append(cloudDate);
        new StringBuilder().append("onSuccess: cloudFileDate.getTime: ").append(cloudDate.getTime());
        new StringBuilder().append("onSuccess: cloudFileDateformattedDate: ").append(formattedCloudDate);


        String path;
        // Local naming rule: the key file keeps its name, notes become the decoded name plus
        // ".dat", and other categories use StorageUtils.toHashedName. For example, a note named
        // "a" becomes "<localRoot>/<parent>/a.dat".
        if(downloadListener.folderListListener.folderName.equals("Notes")){
            if(fileName.equals("folder_key.fl10")){
                path = downloadListener.folderListListener.localRoot + "/" + downloadListener.parentFolder.getName() + "/" + fileName;
            }else{
                path = downloadListener.folderListListener.localRoot + "/" + downloadListener.parentFolder.getName() + "/" + fileName + ".dat";
            }
        }else{
            if(fileName.equals("folder_key.fl10")){
                path = downloadListener.folderListListener.localRoot + "/" + downloadListener.parentFolder.getName() + "/" + fileName;
            }else{
                path = downloadListener.folderListListener.localRoot + "/" + downloadListener.parentFolder.getName() + "/" + StorageUtils.toHashedName(fileName);
            }
        }
        new StringBuilder().append("onSuccess: path: ").append(path);
        File file = new File(path);
        // The local time is set to the cloud time so later comparisons see the file as unchanged.
        // The boolean result is ignored, so a missing file does not stop this step.
        file.setLastModified(cloudDate.getTime());
        // The time is read back from disk to show what the file system actually stored, which may
        // be rounded from the cloud value.
        Date localFileDate = new Date(new File(path).lastModified());
        new StringBuilder().append("onSuccess: localFileDate: ").append(localFileDate);
        new StringBuilder().append("onSuccess: localFileDate.getTime: ").append(localFileDate.getTime());
        String formattedLocalDate = GoogleDriveSyncActivity.timestampFormat.format(localFileDate);
        new StringBuilder().append("localFileDateFormatted: ").append(formattedLocalDate);

    }
}

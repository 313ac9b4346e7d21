/*
 * Ends one successful upload started by FolderCreatedListener. Once Drive returns the uploaded
 * file's metadata, it sets the local file's modified time to the cloud modified time and, for most
 * categories, runs StorageUtils.reverseFileHeaderCopy on the file. It then shows a toast, clears
 * the category's pending flag and refreshes the screen. A null result only shows a "File not
 * uploaded" toast.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import app.StorageUtils;
import app.cloud.AppConstants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;


class FileUploadSuccessListener implements OnSuccessListener<com.google.api.services.drive.model.File> {
    final FolderCreatedListener folderCreatedListener;
    /**
     * The local file that was uploaded; its timestamp and header are the ones changed here.
     */
    final File localFile;

    FileUploadSuccessListener(FolderCreatedListener folderCreatedListener, File file) {
        this.folderCreatedListener = folderCreatedListener;
        this.localFile = file;
    }

    @Override
    public void onSuccess(com.google.api.services.drive.model.File result) {
        onFileUploaded(result);
    }

    public void onFileUploaded(com.google.api.services.drive.model.File driveFile) {
        // Returning here skips the flag reset and the refresh, so on a null result the category
        // stays marked pending.
        if (driveFile == null) {
            Toast.makeText(folderCreatedListener.folderListener.activity, "File not uploaded",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Clears the shared flag that FolderCreatedListener passes to uploadFileAsync; the
            // result is false whether or not it was set.
            if (GoogleDriveSyncActivity.updateExisting) {
                GoogleDriveSyncActivity.updateExisting = false;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss aa");

            // DateTime.getValue() is milliseconds since the epoch, the same unit that
            // File.setLastModified takes, so the value is passed through unchanged.
            long time = driveFile.getModifiedTime().getValue();
            Date cloudFileDate = new Date(time);
            String cloudFileDateFormatted = formatter.format(cloudFileDate.getTime());


            // Align the local file's modified date with the cloud copy
            localFile.setLastModified(cloudFileDate.getTime());


            Date localFileDate = new Date(localFile.lastModified());
            String localFileDateFormatted = formatter.format(localFileDate);

            // Wallets, Passwords, Notes and Audios are skipped because their files do not go through the
            // header copy.
            if (!folderCreatedListener.folderListener.category.equals("Wallets") && !folderCreatedListener.folderListener.category.equals("Passwords")
                    && !folderCreatedListener.folderListener.category.equals("Notes") && !folderCreatedListener.folderListener.category.equals("Audios")) {
                StorageUtils.reverseFileHeaderCopy(localFile);
            }
        } catch (IOException e) {
            // An IOException from the header step is only printed; the toast, flag reset and
            // refresh below still run.
            e.printStackTrace();
        }
        Toast.makeText(folderCreatedListener.folderListener.activity,
                "File " + localFile.getName() + " uploaded", Toast.LENGTH_SHORT).show();


        // This is the same category-to-flag mapping as in the failure listener. Because each
        // finished upload clears the flag, an album of three files stops being pending when the
        // first of the three completes.
        if (folderCreatedListener.folderListener.category.equals("Photos")) {
            AppConstants.photosPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Videos")) {
            AppConstants.videosPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Audios")) {
            AppConstants.musicPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Documents")) {
            AppConstants.documentsPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Miscellaneous")) {
            AppConstants.miscPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Wallets")) {
            AppConstants.walletPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Passwords")) {
            AppConstants.passwordsPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Notes")) {
            AppConstants.notesPending = false;
        }
        GoogleDriveSyncActivity.updateScreen.refresh();
    }
}

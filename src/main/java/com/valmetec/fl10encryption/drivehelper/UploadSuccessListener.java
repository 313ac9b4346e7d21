/*
 * Completes a successful upload of one local file. It stamps the local file with the modified time
 * Drive reported, runs StorageUtils.reverseFileHeaderCopy on it for modules other than Wallets,
 * Passwords, Notes and Audios, shows a toast, clears the module's pending flag and refreshes the
 * status view. Setting the local time to the cloud time means that, when setLastModified takes
 * effect, the next ChildFilesListener pass formats both times alike and treats the pair as already
 * synced rather than uploading it again.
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

import app.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;


class UploadSuccessListener implements OnSuccessListener {

    private static final String TAG = "GoogleDriveSyncActivity";

    final ChildFilesListener listener;
    /**
     * Absolute path of the uploaded local file, as queued by ChildFilesListener.
     */
    final Object filePath;

    UploadSuccessListener (ChildFilesListener listener, Object filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess (Object o) {
        // The result is cast without a check, so this listener must be attached to a task that
        // yields a Drive File.
        onUploadSuccess((com.google.api.services.drive.model.File) o);
    }


    public void onUploadSuccess(com.google.api.services.drive.model.File driveFile) {
        // A null result counts as not uploaded: only a toast is shown, and the pending flag and
        // status view are left unchanged.
        if(driveFile == null){
            Toast.makeText(listener.folderListListener.context, "File not uploaded", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(filePath.toString());
        // Clears the shared updateExisting flag after any successful upload.
        if (updateExisting) {
            updateExisting = false;
        }
        long cloudFileTime = 0;
        cloudFileTime = driveFile.getModifiedTime().getValue();
        Date cloudFileDate = new Date(cloudFileTime);
        String cloudFileformattedDate = timestampFormat.format(cloudFileTime);
        Log.d(TAG, "onSuccess: cloudFileTime: "+cloudFileTime);
        Log.d(TAG, "onSuccess: cloudFileDate: "+cloudFileDate);
        Log.d(TAG, "onSuccess: cloudFileDate.getTime: "+cloudFileDate.getTime());
        Log.d(TAG, "onSuccess: cloudFileDateformattedDate: "+cloudFileformattedDate);

        File localFile = new File(filePath.toString());
        // The return value of setLastModified is not checked; the read-back below logs the time
        // the filesystem actually kept.
        localFile.setLastModified(cloudFileDate.getTime());
        Date localFileDate = new Date(localFile.lastModified());
        Log.d(TAG, "onSuccess: localFileDate: "+localFileDate);
        Log.d(TAG, "onSuccess: localFileDate.getTime: "+localFileDate.getTime());
        String localFileDateFormatted = timestampFormat.format(localFileDate);
        Log.d(TAG, "localFileDateFormatted: "+localFileDateFormatted);

            try {
            // Wallets, Passwords, Notes and Audios files skip the header reversal (their upload reversed no header);
            // only the other albums get it.
            if(file.exists() && !listener.folderListListener.moduleName.equals("Wallets") && !listener.folderListListener.moduleName.equals("Passwords")
                    && !listener.folderListListener.moduleName.equals("Notes") && !listener.folderListListener.moduleName.equals("Audios")){
                StorageUtils.reverseFileHeaderCopy(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "uploadFileToGoogleDrive onSuccess File uploaded successfully: "+filePath.toString());
        Toast.makeText(listener.folderListListener.context, "File: "+filePath.toString() + " uploaded successfully", Toast.LENGTH_SHORT).show();

        // Uses the same module-to-flag mapping as the failure path; an unrecognised module clears
        // nothing.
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
    }


}

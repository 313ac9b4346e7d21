/*
 * Reports an upload's result and then stamps the local file with the cloud item's modification
 * time. failure shows a conflict-specific or general message, then deletes the source file and
 * OneDriveSyncActivity's shared tempFile and dstFile. success performs the same cleanup, and a
 * null item is reported as not uploaded.
 */
package com.valmetec.onedrivepack;

import android.content.Context;
import android.widget.Toast;

import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.folderlock_v1.R;
import com.onedrive.sdk.concurrency.IProgressCallback;

import java.io.File;
import java.util.Date;

import app.onedrive.OneDriveErrorCode;
import app.onedrive.OneDriveException;

import drive.DriveItem;

class UploadTimestampCallback implements IProgressCallback {
    final Context context;
    final File sourceFile;
    /**
     * localFile is the file whose timestamp is updated, while sourceFile is one of the files
     * deleted afterwards.
     */
    final File localFile;

    UploadTimestampCallback(Context context, File sourceFile, File localFile) {
        this.context = context;
        this.sourceFile = sourceFile;
        this.localFile = localFile;
    }

    @Override
    public void progress(final long current, final long max) {
    }

    @Override
    public void failure(final OneDriveException error) {

        if(error.hasErrorCode(OneDriveErrorCode.NameAlreadyExists)) {
            Toast.makeText(context, R.string.upload_failed_name_conflict,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.upload_failed,
                    Toast.LENGTH_SHORT).show();


            new StringBuilder().append("failure: ClientException: ").append(error.getMessage());
        }

        if(sourceFile != null)
            sourceFile.delete();
        if(OneDriveSyncActivity.tempFile != null)
            OneDriveSyncActivity.tempFile.delete();
        if(OneDriveSyncActivity.dstFile != null)
            OneDriveSyncActivity.dstFile.delete();
    }

    @Override
    public void success(Object object) {
        DriveItem item = (DriveItem) object;
        onUploadSuccess(item);
    }

    public void onUploadSuccess(final DriveItem item) {
        // A null result is reported and cleaned up like a failure. It returns before the timestamp
        // step, which would dereference the item.
        if(item == null) {

            Toast.makeText(context, "File not uploaded",
                    Toast.LENGTH_SHORT).show();

            if (sourceFile != null)
                sourceFile.delete();
            if (OneDriveSyncActivity.tempFile != null)
                OneDriveSyncActivity.tempFile.delete();
            if (OneDriveSyncActivity.dstFile != null)
                OneDriveSyncActivity.dstFile.delete();

            return;
        }


        // getTimeInMillis yields epoch milliseconds, the same unit that File.setLastModified
        // takes, so the value passes through without conversion.
        final long uploadDateCloud = item.lastModifiedDateTime.getTimeInMillis();

        Date uploadDateCloudDate = new Date(uploadDateCloud);
        GoogleDriveSyncActivity.timestampFormat.format(uploadDateCloud);

        // Copying the cloud time onto localFile gives the local file and the cloud item the same
        // modification time right after the upload.
        localFile.setLastModified(uploadDateCloudDate.getTime());

        Date changedLastModifiedDate = new Date(localFile.lastModified());
        GoogleDriveSyncActivity.timestampFormat.format(changedLastModifiedDate);

        Toast.makeText(context, "File " + MyBase64.decodeFileName(item.name) + " 2131953108",
                Toast.LENGTH_SHORT).show();

        if(sourceFile != null)
            sourceFile.delete();
        if(OneDriveSyncActivity.tempFile != null)
            OneDriveSyncActivity.tempFile.delete();
        if(OneDriveSyncActivity.dstFile != null)
            OneDriveSyncActivity.dstFile.delete();
    }
}

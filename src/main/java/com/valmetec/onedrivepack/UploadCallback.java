/*
 * Reports the outcome of one upload and then cleans up. progress is ignored. failure shows a
 * name-conflict message when the error carries NameAlreadyExists and a general message otherwise,
 * while success shows a message that includes the item's name. Both outcomes delete the source
 * file as well as whatever OneDriveSyncActivity's static tempFile and dstFile currently point to.
 */
package com.valmetec.onedrivepack;

import android.content.Context;
import android.widget.Toast;

import com.valmetec.folderlock_v1.R;
import com.onedrive.sdk.concurrency.IProgressCallback;

import java.io.File;

import app.onedrive.OneDriveErrorCode;
import app.onedrive.OneDriveException;

import drive.DriveItem;

class UploadCallback implements IProgressCallback {
    final Context context;
    final File sourceFile;

    UploadCallback(Context context, File sourceFile) {
        this.context = context;
        this.sourceFile = sourceFile;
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

        // The null checks let cleanup run even when no source file was given or the shared fields
        // are unset.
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

    public void onUploadSuccess(DriveItem item) {
        Toast.makeText(context, "File " + item.name + " 2131953108",
                Toast.LENGTH_SHORT).show();

        if(sourceFile != null)
            sourceFile.delete();
        if(OneDriveSyncActivity.tempFile != null)
            OneDriveSyncActivity.tempFile.delete();
        if(OneDriveSyncActivity.dstFile != null)
            OneDriveSyncActivity.dstFile.delete();
    }
}

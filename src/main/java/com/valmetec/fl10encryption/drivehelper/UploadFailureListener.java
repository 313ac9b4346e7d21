/*
 * Handles a failed upload of one local file started by ChildFilesListener. It logs the error,
 * clears the pending flag of the listener's module and refreshes the status view. It then deletes
 * the '.ext' form of the uploaded '#ext' path if that file exists.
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
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.updateScreen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;

class UploadFailureListener implements OnFailureListener {

    private static final String TAG = "GoogleDriveSyncActivity";

    final ChildFilesListener listener;
    /**
     * The uploaded path as queued by ChildFilesListener, an absolute path string.
     */
    final Object filePath;

    UploadFailureListener (ChildFilesListener listener, Object filePath) {
        this.listener = listener;
        this.filePath = filePath;


    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        Log.d(TAG, "uploadFileToGoogleDrive onFailure "+exception.getMessage());
        // Module names map to flags, with 'Audios' clearing musicPending and 'Wallets' clearing
        // walletPending; any other name clears nothing.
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

        File file = new File(filePath.toString());
        String folderName = file.getName();
        Log.d(TAG, "onFailure: folderName: "+folderName);
        if(folderName.equals("VideoThumnails"))
        {
        }

        // Remove the copy that was renamed from "#<ext>" back to ".<ext>"
        try {
            if (!(new File(filePath.toString()).getName().equals("folder_key.fl10"))
                    || !(new File(filePath.toString()).getName().equals("VideoThumnails"))) {
                // Replaces the last '#' with '.', so '/a/Photos/x#jpg' becomes '/a/Photos/x.jpg'.
                // For a path with no '#', substring throws, and the catch below only prints it.
                String filePathWithExtension = filePath.toString().substring(0, filePath.toString().lastIndexOf("#")) + "." + filePath.toString().substring(filePath.toString().lastIndexOf("#") + 1);
                Log.d(TAG, "with new extension: "+filePathWithExtension);
                // The file is deleted only when present, and the result of delete is not checked.
                if (new File(filePathWithExtension).exists()) {
                    new File(filePathWithExtension).delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}

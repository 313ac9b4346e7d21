/*
 * Downloads every file of one Drive album folder into the matching local category directory. The
 * Drive listing arrives in onSuccess and is reordered so that folder_key.fl10 comes first. Each
 * entry's stored name is then turned into a local name, which is Base64-decoded for every file
 * except the key file. That name is written to the shared static
 * GoogleDriveSyncActivity.cloudFileName and checked to stay inside the category root. It is then
 * passed with the Drive metadata to DriveSyncService.downloadAndRegisterFile, while the
 * FolderListListener supplies the category and activity.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.valmetec.fl10encryption.encryption.MyBase64;

import app.FolderPaths;

import java.io.File;
import java.io.IOException;


class ChildFilesQueryListener implements OnSuccessListener<com.google.api.services.drive.model.FileList> {
    /**
     * Parent listener; its category picks the local directory and its activity is handed to every
     * download.
     */
    final FolderListListener folderListener;
    /**
     * Drive folder whose children are being listed; its name becomes the album subfolder under the
     * category root.
     */
    final com.google.api.services.drive.model.File cloudFolder;

    ChildFilesQueryListener(FolderListListener folderListener, com.google.api.services.drive.model.File cloudFolder) {
        this.folderListener = folderListener;
        this.cloudFolder = cloudFolder;
    }

    /**
     * Runs when the child-file query started by FolderListListener for an unmatched Drive folder
     * completes.
     */
    @Override
    public void onSuccess(com.google.api.services.drive.model.FileList result) {
        downloadChildFiles(result);
    }

    /**
     * The sort below works in place on the list held by driveFileList. Boolean.compare puts false
     * before true, so the key file (whose "not key" value is false) moves to index 0, and
     * Collections.sort is stable, so the other files keep Drive's order. An empty list starts no
     * downloads, and the downloads that are started are not awaited here.
     */
    public void downloadChildFiles(com.google.api.services.drive.model.FileList driveFileList) {
        //Download cloud files to local folder
        // the folder's key file is asked for first, so on a phone without it the files after it decrypt with its key
        java.util.Collections.sort(driveFileList.getFiles(), (a, b) -> Boolean.compare(!a.getName().equals("folder_key.fl10"), !b.getName().equals("folder_key.fl10")));

        for (int i = 0; i < driveFileList.getFiles().size(); i++) {

            // Only the key file keeps its Drive name unchanged; every other name goes through
            // MyBase64.decodeFileName to get the local file name.
            if (!driveFileList.getFiles().get(i).getName().equals("folder_key.fl10")) {
                // The name is kept in a static field shared with other classes, so it holds
                // whichever file was processed last rather than being private to this loop.
                GoogleDriveSyncActivity.cloudFileName = MyBase64.decodeFileName(driveFileList
                        .getFiles().get(i).getName());
            } else {
                GoogleDriveSyncActivity.cloudFileName = driveFileList
                        .getFiles().get(i).getName();
            }

            // For a category outside the eight handled, categoryRoot gives null; the containment
            // check is then skipped, but no branch below matches either, so nothing is downloaded.
            String categoryRoot = categoryRoot(folderListener.category);
            // The target path is built exactly as in the branches below. With root "/r/Photos/",
            // folder "A" and a decoded name "../../x", the canonical target is "/r/x", which falls
            // outside the root, so that file is skipped.
            if (categoryRoot != null && !isInside(categoryRoot, categoryRoot
                    + cloudFolder.getName() + "/" + GoogleDriveSyncActivity.cloudFileName)) {
                continue;
            }

            // Every branch builds rootDir + category directory + cloud folder name + "/" + file
            // name; only the category directory differs, and it pairs with categoryRoot one to
            // one.
            if (folderListener.category.equals("Photos")) {

                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.photosDir
                                +
                                cloudFolder.getName() + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Videos")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.videosDir
                                +
                                cloudFolder.getName() + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Audios")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.audiosDir
                                + cloudFolder.getName() + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Documents")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.documentsDir
                                + cloudFolder.getName()
                                + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Miscellaneous")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.miscDir
                                + cloudFolder.getName()
                                + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Wallets")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.walletsDir
                                + cloudFolder.getName()
                                + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Passwords")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.passwordsDir
                                + cloudFolder.getName()
                                + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            } else if (folderListener.category.equals("Notes")) {
                DriveSyncService.downloadAndRegisterFile(folderListener.activity, cloudFolder.getName(),
                        FolderPaths.rootDir + FolderPaths.notesDir
                                + cloudFolder.getName()
                                + "/" + GoogleDriveSyncActivity.cloudFileName,
                        driveFileList
                                .getFiles().get(i), folderListener.category);
            }

        }
    }

    /**
     * Maps a category name to its local root directory; any name not listed returns null.
     */
    private static String categoryRoot(String category) {
        switch (category) {
            case "Photos": return FolderPaths.rootDir + FolderPaths.photosDir;
            case "Videos": return FolderPaths.rootDir + FolderPaths.videosDir;
            case "Audios": return FolderPaths.rootDir + FolderPaths.audiosDir;
            case "Documents": return FolderPaths.rootDir + FolderPaths.documentsDir;
            case "Miscellaneous": return FolderPaths.rootDir + FolderPaths.miscDir;
            case "Wallets": return FolderPaths.rootDir + FolderPaths.walletsDir;
            case "Passwords": return FolderPaths.rootDir + FolderPaths.passwordsDir;
            case "Notes": return FolderPaths.rootDir + FolderPaths.notesDir;
            default: return null;
        }
    }

    /**
     * True only when the canonical target starts with the canonical base followed by a separator,
     * after getCanonicalPath has resolved "." and ".." parts. Adding the separator stops
     * "/r/Photos" from accepting "/r/PhotosX/a", and a target equal to the base itself is
     * rejected. An IOException during resolution counts as outside.
     */
    private static boolean isInside(String baseDir, String targetPath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(targetPath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

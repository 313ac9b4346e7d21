/*
 * Downloads one Dropbox file into a local folder on a background thread. Then, on the UI thread,
 * it encrypts the file and records it in the app's local database under an album, folder or
 * playlist named after the local parent directory. doInBackground replaces localFilePath, first a
 * target directory, with the full file path, and onPostExecute relies on that rewritten value.
 * After a successful download, the matching key in the BackupCloudEnt's download-path table is set
 * to true and the entry is written back into CloudService.CloudBackupCloudEntList. Database and
 * encryption errors are printed or swallowed rather than rethrown.
 */
package com.valmetec.securebackupcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.valmetec.dropbox.CloudService;
import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDAL;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoAlbum;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDAL;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import okhttp3.Callback;

/**
 * The FileMetadata varargs passed to execute are not read, because the source path comes from the
 * constructor, and the Boolean result says only whether the download call returned without
 * throwing.
 */
public class DropBoxDownloadFile extends AsyncTask<FileMetadata, Long, Boolean> {

    private DbxClientV2 mApi;
    /**
     * Starts as the target directory and becomes directory + "/" + local file name in
     * doInBackground; the post-processing needs this full path.
     */
    private String localFilePath;
    private String mErrorMsg;
    /**
     * Looked up in CloudService.CloudBackupCloudEntList with indexOf, so it is matched through
     * equals.
     */
    private BackupCloudEnt backupCloudEnt;
    /**
     * Any value that matches none of the Photos, Videos, Documents, Miscellaneous or Music
     * ordinals skips the database step, but the path is still marked as downloaded.
     */
    private int downloadType;
    private FileOutputStream mFos;
    private Context context;
    /**
     * Used as the source of the download, as the key in the download-path table, and, through its
     * last path segment, as the name stored in the database.
     */
    private String downloadFilePath;
    private Exception mException;
    private final Callback mCallback = null;

    /**
     * Only stores the arguments; nothing runs until execute is called, and since an AsyncTask runs
     * at most once, the rewrite of localFilePath happens only once.
     */
    public DropBoxDownloadFile(Context context, DbxClientV2 api,
                               String dropboxPath, String appPath, int downloadType,
                               BackupCloudEnt backupCloudEnt) {
        this.context = context;
        mApi = api;
        localFilePath = appPath;
        downloadFilePath = dropboxPath;
        this.downloadType = downloadType;
        this.backupCloudEnt =backupCloudEnt;


    }

    /**
     * Runs off the UI thread, and so does no UI work; it returns true only when the Dropbox
     * download call returns normally.
     */
    @Override
    protected Boolean doInBackground(FileMetadata... params) {
        try {
            // The result of mkdirs is ignored; if the directory still does not exist,
            // createNewFile below throws an IOException and the method returns false.
            File sdCard = new File(localFilePath);
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            try {
                // The local name goes through Utilities.ChangeFileExtention, while the database
                // entry later uses the unchanged Dropbox name.
                String filename= Utilities.ChangeFileExtention(new File(downloadFilePath).getName());
                // Example: appPath "/sd/Album1" and dropboxPath "/x/Album1/a.jpg" give
                // "/sd/Album1/" + the changed form of "a.jpg", so the parent folder name "Album1"
                // later names the album.
                localFilePath = localFilePath + "/"+ filename;
                File newFile = new File(localFilePath);
                // Returns false without error if the file already exists; the FileOutputStream
                // below then truncates it before writing.
                newFile.createNewFile();
                try {
                    mFos = new FileOutputStream(localFilePath);
                    // A failed download is logged and false is returned, so a partial or empty
                    // file does not go through the post-processing.
                    mApi.files().download(downloadFilePath).download(mFos);
                } catch (DbxException e) {
                    // Unable to download file
                    e.printStackTrace();
                    return false;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } catch (IOException e) {
                // Unable to create file
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
        // Reached when the file cannot be created or another exception escapes.
        return false;
    }

    /**
     * Left empty; doInBackground never calls publishProgress.
     */
    @Override
    protected void onProgressUpdate(Long... progress) {

    }

    /**
     * Runs on the UI thread, so encryption and database inserts happen there; any exception thrown
     * in this block is caught and dropped with no message.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        try {
            if (result) {
                // Photos, Documents and Miscellaneous are encrypted here before their insert,
                // Videos are encrypted inside AddVideoToDatabase after the thumbnail is made, and
                // Music gets no NSEncryption call in this branch.
                if (downloadType == CloudCommon.DropboxType.Photos
                        .ordinal()) {
                    Utilities.NSEncryption(new File(localFilePath));
                    // Passes the Dropbox file name, the full local path, and the local parent
                    // directory name as the album name.
                    AddPhotoToDatabase(new File(downloadFilePath).getName(),localFilePath,
                            new File(localFilePath).getParentFile().getName());

                } else if (downloadType == CloudCommon.DropboxType.Videos
                        .ordinal()) {

                    AddVideoToDatabase(new File(downloadFilePath).getName(), localFilePath,
                            new File(localFilePath).getParentFile().getName());
                } else if (downloadType == CloudCommon.DropboxType.Documents
                        .ordinal()) {
                    Utilities.NSEncryption(new File(localFilePath));
                    AddDocumentToDatabase(new File(downloadFilePath).getName(),localFilePath,
                            new File(localFilePath).getParentFile().getName());
                } else if (downloadType == CloudCommon.DropboxType.Miscellaneous
                        .ordinal()) {
                    Utilities.NSEncryption(new File(localFilePath));
                    AddMiscellaneousToDatabase(new File(downloadFilePath).getName(), localFilePath,
                            new File(localFilePath).getParentFile().getName());
                }  else if (downloadType == CloudCommon.DropboxType.Music
                        .ordinal()) {
                    AddMusicToDatabase(new File(downloadFilePath).getName(), localFilePath,
                            new File(localFilePath).getParentFile().getName());
                }
                // If the entry is not in the list, index is -1 and List.set(-1, …) throws
                // IndexOutOfBoundsException; the catch below absorbs it.
                int index = CloudService.CloudBackupCloudEntList.indexOf(backupCloudEnt);
                Hashtable<String,Boolean> downloadCloudPath =backupCloudEnt.GetDownloadPath();
                    // Only paths already present in the table are flagged true; an unknown path is
                    // not added.
                    if(downloadCloudPath.containsKey(downloadFilePath)) {
                        downloadCloudPath.put(downloadFilePath,true);
                        backupCloudEnt.SetDownloadPath(downloadCloudPath);
                        // Writes the entry back at its own position, so readers of the shared list
                        // see the updated table.
                        CloudService.CloudBackupCloudEntList.set(index,backupCloudEnt);
                    }
            } else {

                showToast(mErrorMsg);
            }
        }
        catch (Exception ee){

        }
    }
    /**
     * Toast must be shown from the UI thread, which holds here because only onPostExecute calls
     * this.
     */
    private void showToast(String msg) {
        Toast error = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        error.show();
    }
    /**
     * An album id of 0 is taken to mean that no album exists with this name, so one is created and
     * its id is read back with GetLastAlbumId; that read assumes the last inserted album is the
     * one just added.
     */
    private void AddPhotoToDatabase(String photoName, String photoLocation,
                                    String FolderName) {

        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(context);
        // Opened outside the try, so it is closed only in the finally below, together with
        // photoDAL.
        photoAlbumDAL.OpenWrite();
        PhotoAlbum photoAlbum = photoAlbumDAL.GetAlbum(FolderName);
        int AlbumId = photoAlbum.getId();
        if (photoAlbum.getId() == 0) {
            PhotoAlbum mphotoAlbum = new PhotoAlbum();
            mphotoAlbum.setAlbumName(FolderName);
            mphotoAlbum.setAlbumLocation(new File(photoLocation).getParent());
            photoAlbumDAL.AddPhotoAlbum(mphotoAlbum);
            AlbumId = photoAlbumDAL.GetLastAlbumId();

        }

        Photo photo = new Photo();

        photo.setPhotoName(photoName);
        photo.setFolderLockPhotoLocation(photoLocation);
        // Example: photoName "a.jpg" records "<external storage>/FolderLock/a.jpg", directly under
        // FolderLock and not in a Photos subfolder.
        photo.setOriginalPhotoLocation(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/FolderLock/" + photoName);

        photo.setAlbumId(AlbumId);
        PhotoDAL photoDAL = new PhotoDAL(context);
        try {
            photoDAL.OpenWrite();
            photoDAL.AddPhotos(photo);
        } catch (Exception e) {
            // Insert failures are only printed, so onPostExecute still marks the path as
            // downloaded.
            System.out.println(e.getMessage());
        } finally {
            photoDAL.close();
            photoAlbumDAL.close();
        }
    }
    /**
     * Builds a JPEG thumbnail from the frame nearest 1000 microseconds (1 ms), writes it to the
     * album's VideoThumnails folder, encrypts the thumbnail and then the video, and finally
     * inserts the album and the video row.
     */
    private void AddVideoToDatabase(String videoName, String videoLocation,
                                    String FolderName) {

        // mkdir creates only the last directory level, so the album folder under the hidden videos
        // path must already exist; the result is ignored.
        new File(HiddenFileNames.STORAGEPATH + HiddenFileNames.VIDEOS
                + FolderName + "/VideoThumnails/").mkdir();
        String thumbnail_video_location = "";

        // Example: "clip#mp4" and "clip.mp4" both give "thumbnil-clip#jpg"; a name with neither
        // '#' nor '.' makes lastIndexOf return -1, substring throws, and the exception ends
        // processing in onPostExecute's catch before the path is marked as downloaded.
        if (videoName.contains("#")) {
            thumbnail_video_location = HiddenFileNames.STORAGEPATH
                    + HiddenFileNames.VIDEOS + FolderName + "/VideoThumnails/"
                    + "thumbnil-"
                    + videoName.substring(0, videoName.lastIndexOf("#"))
                    + "#jpg";
        } else {
            thumbnail_video_location = HiddenFileNames.STORAGEPATH
                    + HiddenFileNames.VIDEOS + FolderName + "/VideoThumnails/"
                    + "thumbnil-"
                    + videoName.substring(0, videoName.lastIndexOf("."))
                    + "#jpg";

        }


        File myFile = new File(thumbnail_video_location);
        FileOutputStream fOut = null;

        // If the stream cannot be opened, fOut stays null; compress then fails silently, but flush
        // throws a NullPointerException, which the IOException catch does not handle.
        try {
            fOut = new FileOutputStream(myFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        File VideoFile = new File(videoLocation);
        Bitmap bMap = null;
        // If the data source or the frame cannot be read, bMap stays null and the thumbnail file
        // is left empty but still encrypted and recorded.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(VideoFile.getAbsolutePath());
            bMap = media
                    .getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception ex) {

        }
        try {

            // A quality of 100 is the highest JPEG setting.
            bMap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception ex) {
        }

        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the stream is closed, so the whole thumbnail is encrypted; if encrypting the
        // thumbnail throws, the video itself is left unencrypted.
        try {
            Utilities.NSEncryption(myFile);
            Utilities.NSEncryption(VideoFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Same lookup-or-create rule as for photos: an id of 0 leads to a new album whose id comes
        // from GetLastAlbumId.
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(context);
        videoAlbumDAL.OpenWrite();
        VideoAlbum videoAlbum = videoAlbumDAL.GetAlbum(FolderName);
        int AlbumId = videoAlbum.getId();
        if (videoAlbum.getId() == 0) {
            VideoAlbum mvideoAlbum = new VideoAlbum();
            mvideoAlbum.setAlbumName(FolderName);
            mvideoAlbum.setAlbumLocation(new File(videoLocation).getParent());
            videoAlbumDAL.AddVideoAlbum(mvideoAlbum);
            AlbumId = videoAlbumDAL.GetLastAlbumId();

        }

        Video video = new Video();

        video.setVideoName(videoName);
        video.setFolderLockVideoLocation(videoLocation);
        video.setOriginalVideoLocation(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/FolderLock/" + videoName);
        // Stores the same thumbnail path that was written and encrypted above.
        video.setthumbnail_video_location(thumbnail_video_location);
        video.setAlbumId(AlbumId);
        VideoDAL videoDAL = new VideoDAL(context);

        try {

            videoDAL.OpenWrite();
            videoDAL.AddVideos(video);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            videoDAL.close();
            videoAlbumDAL.close();
        }

    }

    /**
     * Finds or creates a document folder named after the local parent directory, using the same
     * rule that an id of 0 means not found, then inserts the document with its local path.
     */
    private void AddDocumentToDatabase(String documentName, String documentLocation,
                                       String FolderName) {


        DocumentFolderDAL documentFolderDAL=new DocumentFolderDAL(context);
        documentFolderDAL.OpenWrite();
        DocumentFolder documentFolder = documentFolderDAL.GetFolder(FolderName);
        int FolderId = documentFolder.getId();

        if (documentFolder.getId() == 0) {
            DocumentFolder mdocumentFolder = new DocumentFolder();
            mdocumentFolder.setFolderName(FolderName);
            mdocumentFolder.setFolderLocation(new File(documentLocation).getParent());
            documentFolderDAL.AddDocumentFolder(mdocumentFolder);
            FolderId = documentFolderDAL.GetLastFolderId();

        }

        DocumentsEnt documents = new DocumentsEnt();
        documents.setDocumentName(documentName);
        documents.setFolderLockDocumentLocation(documentLocation);
        documents.setOriginalDocumentLocation(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/FolderLock/" + documentName);
        documents.setFolderId(FolderId);

        // documentFolderDAL was opened above and stays open until the finally block closes both.
        DocumentDAL documentDAL=new DocumentDAL(context);
        try {
            documentDAL.OpenWrite();
            documentDAL.AddDocuments(documents,documentLocation);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            documentDAL.close();
            documentFolderDAL.close();
        }

    }

    /**
     * Same find-or-create pattern for miscellaneous files: the folder id comes from GetFolder, or
     * from GetLastFolderId after an insert.
     */
    private void AddMiscellaneousToDatabase(String miscellaneousName, String miscellaneousLocation,
                                            String FolderName) {


        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(
                context);
        miscellaneousFolderDAL.OpenWrite();
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDAL.GetFolder(FolderName);
        int FolderId = miscellaneousFolder.getId();

        if (miscellaneousFolder.getId() == 0) {
            MiscellaneousFolder mmiscellaneousFolder = new MiscellaneousFolder();
            mmiscellaneousFolder.setFolderName(FolderName);
            mmiscellaneousFolder.setFolderLocation(new File(miscellaneousLocation).getParent());
            miscellaneousFolderDAL.AddMiscellaneousFolder(mmiscellaneousFolder);
            FolderId = miscellaneousFolderDAL.GetLastFolderId();

        }

        MiscellaneousEnt miscellaneousEnt= new MiscellaneousEnt();
        miscellaneousEnt.setMiscellaneousName(miscellaneousName);
        miscellaneousEnt.setFolderLockMiscellaneousLocation(miscellaneousLocation);
        miscellaneousEnt.setOriginalMiscellaneousLocation(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/FolderLock/" + miscellaneousName);
        miscellaneousEnt.setFolderId(FolderId);

        MiscellaneousDAL miscellaneousDAL=new MiscellaneousDAL(context);
        try {
            miscellaneousDAL.OpenWrite();
            miscellaneousDAL.AddMiscellaneous(miscellaneousEnt,miscellaneousLocation);
        } catch (Exception e) {
            // Failures are printed and not rethrown, so the download still counts as complete.
            System.out.println(e.getMessage());
        } finally {
            miscellaneousDAL.close();
            miscellaneousFolderDAL.close();
        }

    }
    /**
     * Uses an audio playlist in place of an album: a playlist id of 0 creates one named after the
     * folder, and its id is taken from GetLastPlayListId.
     */
    private void AddMusicToDatabase(String musicName, String musicLocation,
                                            String FolderName) {
        AudioPlayListDAL audioPlayListDAL=new AudioPlayListDAL(context);
        audioPlayListDAL.OpenWrite();
        AudioPlayListEnt audioPlayListEnt=audioPlayListDAL.GetPlayList(FolderName);
        int AlbumId = audioPlayListEnt.getId();
        if (audioPlayListEnt.getId() == 0) {
            AudioPlayListEnt audioPlayListEnt1 = new AudioPlayListEnt();
            audioPlayListEnt1.setPlayListName(FolderName);
            audioPlayListEnt1.setPlayListLocation(new File(musicLocation).getParent());
            audioPlayListDAL.AddAudioPlayList(audioPlayListEnt1);
            AlbumId = audioPlayListDAL.GetLastPlayListId();

        }
        // The file is stored under its Dropbox name, with an original location of external storage
        // + "/FolderLock/" + name.
        AudioEnt audioEnt =  new AudioEnt();
        audioEnt.setAudioName(musicName);
        audioEnt.setFolderLockAudioLocation(musicLocation);
        audioEnt.setOriginalAudioLocation(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/FolderLock/" + musicName);
        audioEnt.setPlayListId(AlbumId);
        AudioDAL audioDAL=new AudioDAL(context);
        try {
            audioDAL.OpenWrite();
            audioDAL.AddAudio(audioEnt,musicLocation);

        } catch (Exception e) {
            // As with the other types, the error is printed and the DAL objects are still closed
            // in finally.
            System.out.println(e.getMessage());
        } finally {
            audioDAL.close();
            audioPlayListDAL.close();
        }

    }

}

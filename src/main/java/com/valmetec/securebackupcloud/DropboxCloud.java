/*
 * Keeps a Dropbox account and the app's local media database in step for five categories: photos,
 * videos, documents, miscellaneous files and music. GetFolders lists the cloud subfolders under a
 * path and compares each one's entries by file name with the local album, folder or playlist of
 * the same name. For each folder it returns a BackupCloudEnt holding the files to upload, the
 * files to download and a sync status, then adds entries for local folders with no cloud
 * counterpart. UploadFile and DownloadFile start one transfer task per path in those tables, and
 * CreateLocalFolder records a cloud-only folder in the local database. The category passed to the
 * constructor decides which tables the listing and comparison helpers read, while the transfer and
 * folder methods branch on the category stored in each entity.
 */
package com.valmetec.securebackupcloud;

import android.content.Context;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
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
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Every Dropbox call goes through the client held by dropboxCloudApi, and each DbxException is
 * caught and printed where it happens. Callers are therefore not told of cloud failures, except
 * that GetCloudFolderFiles returns null and GetFolders then returns an empty list.
 */
public class DropboxCloud implements ISecureBackupCloud {

    /**
     * Wrapper around the Dropbox client. It is built in the constructor, used by every cloud
     * request in this class and handed to each upload and download task.
     */
    public DropboxCloudApi dropboxCloudApi;
    ListFolderResult result=null;
    Context context;
    /**
     * Category ordinal fixed at construction and compared with CloudCommon.DropboxType ordinals to
     * choose which local tables the listing, comparison and status helpers read. It is also
     * stamped onto every entity GetFolders builds. A value matching none of the five categories
     * makes those helpers return null, or 0 for GetStatus.
     */
    private  int DownloadType;
    /**
     * The API wrapper is created before CreateFolderStructure runs, because that method uses its
     * client. Constructing an instance therefore already sends nine folder-creation requests to
     * Dropbox.
     */
    public DropboxCloud(Context context,int downloadType)
    {
        this.context=context;
        this.DownloadType = downloadType;
        dropboxCloudApi = new DropboxCloudApi(context);
                CreateFolderStructure();
        }

        @Override
        public void CreateFolderStructure() {
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.PhotoFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.VideoFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.MusicFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.DocumentFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.SecureWalletFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.VoiceMemoFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.MiscellaneousFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.NoteFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                dropboxCloudApi.client.files().createFolder(CloudCommon.ContactFolder);
            } catch (DbxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CreateFolder(BackupCloudEnt folder) {
            if (CloudCommon.DropboxType.Photos.ordinal() == folder.GetDropboxType()) {
                CreateFolder(CloudCommon.PhotoFolder + folder.GetFolderName() + "/");
            }
            else if (CloudCommon.DropboxType.Videos.ordinal() == folder.GetDropboxType()) {
                CreateFolder(CloudCommon.VideoFolder + folder.GetFolderName() + "/");
            }
            else if (CloudCommon.DropboxType.Documents.ordinal() == folder.GetDropboxType()) {
                CreateFolder(CloudCommon.DocumentFolder + folder.GetFolderName() + "/");
            }
            else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == folder.GetDropboxType()) {
                CreateFolder(CloudCommon.MiscellaneousFolder + folder.GetFolderName() + "/");
            }
            else if (CloudCommon.DropboxType.Music.ordinal() == folder.GetDropboxType()) {
                CreateFolder(CloudCommon.MusicFolder + folder.GetFolderName() + "/");
            }
        }

        @Override
        public void CreateFolder(String folderPath) {
            try {
                dropboxCloudApi.client.files().createFolder(folderPath);

            } catch (DbxException e) {
                e.printStackTrace();
            }
        }
        /**
         * Returns the text after the last slash by scanning from the end. Index 0 is never
         * examined, so "/Photos/a.jpg" gives "a.jpg" but "/a.jpg" gives "". A string with no slash
         * after its first character, or an empty string, also gives "".
         */
        public String FileName(String s)
        {
            for(int i=s.length()-1;i>0;i--)
            {
                // (" /").charAt(1) is the slash character, so this tests for a path separator.
                if(s.charAt(i)==(" /").charAt(1))
                {
                    return s.substring(i+1,s.length());
                }
            }
            return "";
        }
        @Override
        public void UploadFile(BackupCloudEnt folder){

            // Stays empty when the entity's type matches none of the five categories; in that case
            // no folder is created.
            String filePath = "";
            if (CloudCommon.DropboxType.Photos.ordinal() == folder.GetDropboxType()) {
                filePath = CloudCommon.PhotoFolder + "/" + folder.GetFolderName();
                CreateFolder(CloudCommon.PhotoFolder + "/" + folder.GetFolderName());
            }
            else if (CloudCommon.DropboxType.Videos.ordinal() == folder.GetDropboxType()) {
                filePath = CloudCommon.VideoFolder + "/" + folder.GetFolderName();
                CreateFolder(CloudCommon.VideoFolder + "/" + folder.GetFolderName());
            }

            else if (CloudCommon.DropboxType.Documents.ordinal() == folder.GetDropboxType()) {
                filePath = CloudCommon.DocumentFolder + "/" + folder.GetFolderName();
                CreateFolder(CloudCommon.DocumentFolder + "/" + folder.GetFolderName());
            }

            else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == folder.GetDropboxType()) {
                filePath = CloudCommon.MiscellaneousFolder + "/" + folder.GetFolderName();
                CreateFolder(CloudCommon.MiscellaneousFolder + "/" + folder.GetFolderName());
            }

            else if (CloudCommon.DropboxType.Music.ordinal() == folder.GetDropboxType()) {
                filePath = CloudCommon.MusicFolder + "/" + folder.GetFolderName();
                CreateFolder(CloudCommon.MusicFolder + "/" + folder.GetFolderName());
            }



            // The count decides whether anything is sent. A count of 0 starts no task even if the
            // table holds entries, so the count must be kept equal to the table's size.
            if (folder.GetUploadCount() > 0) {
                // Hashtable enumeration order is unspecified, so the tasks are started in no
                // particular file order.
                Enumeration<String> keys = folder.GetUploadPath().keys();
                while (keys.hasMoreElements()) {
                    String path = keys.nextElement();
                    // One DropBoxUploadFile task per local file. Each receives the shared client,
                    // the remote folder path, the local path, this instance's category and the
                    // entity itself.
                    new DropBoxUploadFile(context, dropboxCloudApi.client, filePath, path, DownloadType,folder).execute();
                }
            }
        }

        @Override
        public void DownloadFile(BackupCloudEnt folder)
        {
            // Stays empty for an unknown type, so the parent directory name alone becomes the
            // local folder path.
            String DownlodPath ="";
            if (CloudCommon.DropboxType.Photos.ordinal() == folder.GetDropboxType()) {
                DownlodPath =  HiddenFileNames.STORAGEPATH + HiddenFileNames.PHOTOS;
            } else if (CloudCommon.DropboxType.Videos.ordinal() == folder.GetDropboxType()) {
                DownlodPath =  HiddenFileNames.STORAGEPATH + HiddenFileNames.VIDEOS;
            } else if (CloudCommon.DropboxType.Documents.ordinal() == folder.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS;
            } else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == folder.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.MISCELLANEOUS;
            } else if (CloudCommon.DropboxType.Music.ordinal() == folder.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.AUDIOS;
            }

           if(folder.GetDownloadCount() > 0)
           {
               Enumeration<String> keys = folder.GetDownloadPath().keys();
               while (keys.hasMoreElements()) {

                   String path = keys.nextElement();
                   // Takes the name of the cloud path's parent directory, so a key such as
                   // /Root/Trip/a.jpg gives Trip. Each key must have a parent, because
                   // getParentFile() returns null for a bare name.
                   String ParentName= new File(path).getParentFile().getName();

                   // The parent name is appended straight onto the base with no separator added.
                   // The base must already end with one for the result to be a subdirectory of the
                   // category directory.
                   String FolderPath = DownlodPath +ParentName;
                   // One DropBoxDownloadFile task per cloud file, given the cloud source path and
                   // the local target folder.
                   new DropBoxDownloadFile(context, dropboxCloudApi.client, path, FolderPath, DownloadType, folder).execute();

               }
           }

        }
        @Override
        public void CreateLocalFolder(BackupCloudEnt fileStruct)
        {

            String DownlodPath = "";
            if (CloudCommon.DropboxType.Photos.ordinal() == fileStruct.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.PHOTOS
                        + fileStruct.GetFolderName();
            } else if (CloudCommon.DropboxType.Videos.ordinal() == fileStruct.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.VIDEOS
                        + fileStruct.GetFolderName();
            } else if (CloudCommon.DropboxType.Documents.ordinal() == fileStruct.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS
                        + fileStruct.GetFolderName();
            } else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == fileStruct.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.MISCELLANEOUS
                        + fileStruct.GetFolderName();
            } else if (CloudCommon.DropboxType.Music.ordinal() == fileStruct.GetDropboxType()) {
                DownlodPath = HiddenFileNames.STORAGEPATH + HiddenFileNames.AUDIOS
                        + fileStruct.GetFolderName();
            }

            AddFolderInLocal(fileStruct.GetDropboxType(), DownlodPath );
        }
        @Override
        public void GetFiles(String Path)
        {

        }
        @Override
        public ArrayList<BackupCloudEnt> GetFolders(String Path)
        {
            ArrayList<BackupCloudEnt> backupFileStruct = new ArrayList<BackupCloudEnt>();
            ListFolderResult result=null;
            // Names of every cloud subfolder seen. They are used afterwards to find local folders
            // that have no cloud counterpart.
            ArrayList<String> cludllistfolders = new ArrayList<String>();
            try {
                result = dropboxCloudApi.client.files().listFolder(Path);
            } catch (DbxException e) {
                e.printStackTrace();

            }
            // If the listing of Path fails, an empty list is returned and no phone-only folders
            // are added either, because GetPhoneFolders runs only inside this branch.
            if(result != null) {
                for (Metadata metadata : result.getEntries()) {

                    BackupCloudEnt data = new BackupCloudEnt();
                    if (metadata instanceof FolderMetadata) {
                        FolderMetadata f = (FolderMetadata) metadata;
                        data.SetMetadata(f);
                        data.SetFolderName(f.getName());
                        data.SetMimeType(data.GetMimeType());
                        data.SetPath(metadata.getPathDisplay());
                        data.SetRoot(data.GetRoot());
                        data.SetSize(data.GetSize());
                        // Lists the subfolder's own entries. The upload and download comparisons
                        // match their full display paths by last path component against local file
                        // names.
                        data.SetFileNames(GetCloudFolderFiles(data.GetPath()));
                        if (data.GetFileNames() == null) {
                            // Keep the name so the folder is not treated as phone-only.
                            cludllistfolders.add(metadata.getName());
                            continue;
                        }
                        // The order matters. The tables are filled before their sizes are taken as
                        // counts, and GetStatus then reads both counts to choose between complete
                        // and not synced.
                        data.SetUploadPath(GetUploadPaths(data.GetFileNames(), metadata.getName()));
                        data.SetUploadCount(data.GetUploadPath().size());
                        data.SetDownloadPath(GetDownloadPaths(data.GetFileNames(), metadata.getName()));
                        data.SetDownloadCount(data.GetDownloadPath().size());
                        data.SetStatus(GetStatus(metadata.getName(), data.GetDownloadCount(), data.GetUploadCount()));
                        // The entity's type comes from this instance's category, not from where
                        // the folder sits in Dropbox.
                        data.SetDropboxType(DownloadType);
                        data.SetDownloadCompleteStatus(false);
                        data.SetUploadCompleteStatus(false);


                        backupFileStruct.add(data);
                        cludllistfolders.add(metadata.getName());
                    }

                }
                //add folders that exist on the phone but not in the cloud
                backupFileStruct = GetPhoneFolders(cludllistfolders, backupFileStruct);
            }
            // Null when the listing succeeded but the category matches none of the five types,
            // because GetPhoneFolders returns null in that case and replaces the list.
            return backupFileStruct;
        }

        /**
         * Returns the full display path of every entry directly inside the named Dropbox folder.
         * It returns null when the folder cannot be listed.
         */
        private ArrayList<String> GetCloudFolderFiles(String name)
        {
            ArrayList<String> filelist = new ArrayList<String>();
            ListFolderResult result;
            try {
                result = dropboxCloudApi.client.files().listFolder(name);
            } catch (DbxException e) {
                e.printStackTrace();
                return null;
            }
            // Entries are not filtered by kind, so both files and nested folders are included. A
            // nested folder whose name equals a local file name therefore counts as a match in the
            // comparisons.
            for (Metadata metadata : result.getEntries()) {
                filelist.add(metadata.getPathDisplay());

            }
            return filelist;
        }
        /**
         * Dispatches on this instance's category to the matching upload comparison. The result
         * maps local file locations, each with value false, that have no same-named cloud entry.
         * It is null for an unknown category.
         */
        private  Hashtable<String, Boolean> GetUploadPaths( ArrayList<String> filePaths,String FolderName)
        {
            Hashtable<String, Boolean> UploadFiles = null;
            if (CloudCommon.DropboxType.Photos.ordinal() == DownloadType) {
                UploadFiles = GetUploadPhotosPath(filePaths,FolderName);
            } else if (CloudCommon.DropboxType.Videos.ordinal() == DownloadType) {
                UploadFiles = GetUploadVideosPath(filePaths,FolderName);
            } else if (CloudCommon.DropboxType.Documents.ordinal() == DownloadType) {
                UploadFiles = GetUploadDocumentsPath(filePaths,FolderName);
            } else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == DownloadType) {
                UploadFiles = GetUploadMiscellaneousPath(filePaths,FolderName);
            } else if (CloudCommon.DropboxType.Music.ordinal() == DownloadType) {
                UploadFiles = GetUploadMusicPath(filePaths,FolderName);
            }
            return UploadFiles;
        }

    /**
     * Finds tracks of the playlist named folderName whose names appear as the last component of no
     * cloud entry. Example: with tracks a.mp3 and b.mp3 and cloud entries [/Root/Mix/a.mp3], only
     * b.mp3's stored location is added. Matching uses contentEquals, so it is exact and
     * case-sensitive. GetPlayList is expected to return an object for any name, since getId() is
     * called on it directly.
     */
    private Hashtable<String, Boolean> GetUploadMusicPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> UploadFiles = new Hashtable<String, Boolean>();
        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenRead();
        AudioPlayListEnt audioPlayListEnt= audioPlayListDAL.GetPlayList(folderName);
        AudioDAL audioDAL = new AudioDAL(this.context);
        audioDAL.OpenRead();
        List<AudioEnt> audios = audioDAL.GetAudios(audioPlayListEnt.getId());
        // An empty playlist leaves the table empty, so nothing is queued for upload.
        if (audios.size() > 0) {
            for (AudioEnt audioEnt : audios) {
                boolean dropboxFileNotExist = false;
                for (String dropboxFile : filePaths) {
                    if (audioEnt.getAudioName().contentEquals(new File(dropboxFile).getName())) {
                        // The flag turns true once a cloud entry with the same name is found, and
                        // the track is then left out.
                        dropboxFileNotExist = true;
                        break;
                    }
                }
                if (dropboxFileNotExist == false) {
                    UploadFiles.put(audioEnt.getFolderLockAudioLocation(), false);
                }
            }
        }
        audioPlayListDAL.close();
        audioDAL.close();

        return UploadFiles;
    }

    /**
     * Same comparison as for music, run against the items of the miscellaneous folder named
     * folderName. An item whose name matches the last component of no cloud entry contributes its
     * stored location as a key with value false.
     */
    private Hashtable<String, Boolean> GetUploadMiscellaneousPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> UploadFiles = new Hashtable<String, Boolean>();
        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenRead();
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDAL.GetFolder(folderName);
        MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(this.context);
        miscellaneousDAL.OpenRead();
        List<MiscellaneousEnt> miscellaneousEnts = miscellaneousDAL.GetMiscellaneous(miscellaneousFolder.getId());
        if (miscellaneousEnts.size() > 0) {
            for (MiscellaneousEnt miscellaneousEnt : miscellaneousEnts) {
                boolean dropboxFileNotExist = false;
                for (String dropboxFile : filePaths) {
                    if (miscellaneousEnt.getMiscellaneousName().contentEquals(new File(dropboxFile).getName())) {
                        dropboxFileNotExist = true;
                        break;
                    }
                }
                if (dropboxFileNotExist == false) {
                    UploadFiles.put(miscellaneousEnt.getFolderLockMiscellaneousLocation(), false);
                }
            }
        }
        miscellaneousFolderDAL.close();
        miscellaneousDAL.close();
        return UploadFiles;
    }

    /**
     * Same comparison for the document folder named folderName. Each document whose name matches
     * no cloud entry's last path component is queued by its stored location. A document named
     * report.pdf is skipped if any listed cloud path ends in /report.pdf.
     */
    private Hashtable<String, Boolean> GetUploadDocumentsPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> UploadFiles = new Hashtable<String, Boolean>();
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenRead();
        DocumentFolder documentFolder = documentFolderDAL.GetFolder(folderName);
        DocumentDAL documentDAL = new DocumentDAL(this.context);
        documentDAL.OpenRead();
        List<DocumentsEnt> documentsEnts = documentDAL.GetDocuments(documentFolder.getId());
        if (documentsEnts.size() > 0) {
            for (DocumentsEnt documentsEnt : documentsEnts) {
                boolean dropboxFileNotExist = false;
                for (String dropboxFile : filePaths) {
                    if (documentsEnt.getDocumentName().contentEquals(new File(dropboxFile).getName())) {
                        dropboxFileNotExist = true;
                        break;
                    }
                }
                if (dropboxFileNotExist == false) {
                    UploadFiles.put(documentsEnt.getFolderLockDocumentLocation(), false);
                }
            }
        }
        documentFolderDAL.close();
        documentDAL.close();
        return UploadFiles;
    }

    /**
     * Same comparison for the video album named folderName, reading the album's videos through
     * GetVideosById. Videos whose names match no cloud entry are queued by their stored location.
     */
    private Hashtable<String, Boolean> GetUploadVideosPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> UploadFiles = new Hashtable<String, Boolean>();
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(this.context);
        videoAlbumDAL.OpenRead();
        VideoAlbum videoAlbum = videoAlbumDAL.GetAlbum(folderName);
        VideoDAL videoDAL = new VideoDAL(this.context);
        videoDAL.OpenRead();
        List<Video> videos =videoDAL.GetVideosById(videoAlbum.getId());
        if (videos.size() > 0)
        {
            for (Video video : videos)
            {
                boolean dropboxFileNotExist = false;
                for (String dropboxFile : filePaths)
                {
                    if(video.getVideoName().contentEquals(new File(dropboxFile).getName()))
                    {
                        dropboxFileNotExist = true;
                        break;
                    }
                }
                if(dropboxFileNotExist == false){
                    UploadFiles.put(video.getFolderLockVideoLocation(), false);
                }
            }
        }
        videoAlbumDAL.close();
        videoDAL.close();
        return UploadFiles;
    }

    /**
     * Photo version of the upload comparison. Example: album Trip holds a.jpg and b.jpg, and the
     * cloud lists /Root/Trip/a.jpg and /Root/Trip/c.jpg. Only b.jpg's location goes into the
     * table; c.jpg is picked up by GetDownloadPhotosPath instead.
     */
    private Hashtable<String, Boolean> GetUploadPhotosPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> UploadPhotos = new Hashtable<String, Boolean>();
        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenRead();
        PhotoAlbum album = photoAlbumDAL.GetAlbum(folderName);
        PhotoDAL photoDAL = new PhotoDAL(this.context);
        photoDAL.OpenRead();
        List<Photo> photos =photoDAL.GetPhotoByAlbumId(album.getId());
        if (photos.size() > 0)
        {
            for (Photo photo : photos)
            {
                boolean dropboxFileNotExist = false;
                for (String dropboxFile : filePaths)
                {
                    if(photo.getPhotoName().contentEquals(new File(dropboxFile).getName()))
                    {
                        dropboxFileNotExist = true;
                        break;
                    }
                }
                if(dropboxFileNotExist == false){
                    UploadPhotos.put(photo.getFolderLockPhotoLocation(), false);
                }
            }
        }
        photoAlbumDAL.close();
        photoDAL.close();
        return UploadPhotos;
    }

    /**
     * Mirror of GetUploadPaths. It dispatches on the instance category and returns full cloud
     * display paths, each with value false, that have no same-named local file. It returns null
     * for an unknown category.
     */
    private  Hashtable<String, Boolean> GetDownloadPaths( ArrayList<String> filePaths,String FolderName)
        {
            Hashtable<String, Boolean> DownloadFiles = null;

            if(CloudCommon.DropboxType.Photos.ordinal() ==DownloadType)
            {
                DownloadFiles = GetDownloadPhotosPath(filePaths,FolderName);
            }
            else if(CloudCommon.DropboxType.Videos.ordinal() == DownloadType)
            {
                DownloadFiles = GetDownloadVideosPath(filePaths,FolderName);
            }
            else if(CloudCommon.DropboxType.Documents.ordinal() == DownloadType)
            {
                DownloadFiles = GetDownloadDocumentsPath(filePaths,FolderName);
            }
            else if(CloudCommon.DropboxType.Miscellaneous.ordinal() == DownloadType)
            {
                DownloadFiles = GetDownloadMiscellaneousPath(filePaths,FolderName);
            }
            else if(CloudCommon.DropboxType.Music.ordinal() == DownloadType)
            {
                DownloadFiles = GetDownloadMusicPath(filePaths,FolderName);
            }
            return DownloadFiles;
        }

    /**
     * Finds cloud entries whose last path component matches no track name in the playlist named
     * folderName. Keys are the full cloud display paths, which DownloadFile later uses as the
     * source and to derive the local subfolder. Example: with cloud entries a.mp3 and c.mp3 and a
     * local a.mp3, the table holds only c.mp3's path.
     */
    private Hashtable<String, Boolean> GetDownloadMusicPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> DownloadFiles = new Hashtable<String, Boolean>();
        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenRead();
        AudioPlayListEnt audioPlayListEnt = audioPlayListDAL.GetPlayList(folderName);
        AudioDAL audioDAL = new AudioDAL(this.context);
        audioDAL.OpenRead();
        List<AudioEnt> AudiosList = audioDAL.GetAudios(audioPlayListEnt.getId());
        // An empty cloud listing yields an empty table without scanning the local tracks.
        if (filePaths.size() > 0)
        {
            for (String DriveFile : filePaths)
            {
                boolean phoneFileNotExist = false;
                for (AudioEnt audioEnt : AudiosList) {
                    if (new File(DriveFile).getName().contentEquals(audioEnt.getAudioName())) {
                        phoneFileNotExist = true;
                        break;
                    }
                }
                if(phoneFileNotExist == false)
                {
                    DownloadFiles.put(DriveFile, false);
                }
            }
        }
        audioPlayListDAL.close();
        audioDAL.close();
        return DownloadFiles;
    }

    /**
     * Download comparison for the miscellaneous folder named folderName. Each cloud entry is kept,
     * keyed by its full display path, unless some local item has the same name.
     */
    private Hashtable<String, Boolean> GetDownloadMiscellaneousPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> DownLoadFiles = new Hashtable<String, Boolean>();
        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenRead();
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDAL.GetFolder(folderName);
        MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(this.context);
        miscellaneousDAL.OpenRead();
        List<MiscellaneousEnt> miscellaneousEntsList = miscellaneousDAL.GetMiscellaneous(miscellaneousFolder.getId());
        if (filePaths.size() > 0)
        {
            for (String DriveFile : filePaths)
            {
                boolean phoneFileNotExist = false;
                // With no braces, the body of this for loop is just the following if statement.
                // The break therefore exits only this inner loop and moves on to the next cloud
                // entry.
                for (MiscellaneousEnt miscellaneousEnt : miscellaneousEntsList)
                    if (new File(DriveFile).getName().contentEquals(miscellaneousEnt.getMiscellaneousName()))
                    {
                        phoneFileNotExist = true;
                        break;
                    }
                if(phoneFileNotExist == false){
                    DownLoadFiles.put(DriveFile, false);
                }
            }
        }
        miscellaneousFolderDAL.close();
        miscellaneousDAL.close();
        return DownLoadFiles;
    }

    /**
     * Download comparison for the document folder named folderName. Each cloud entry whose last
     * component matches no local document name is queued by its full cloud path.
     */
    private Hashtable<String, Boolean> GetDownloadDocumentsPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> DownloadFiles = new Hashtable<String, Boolean>();
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenRead();
        DocumentFolder documentFolder = documentFolderDAL.GetFolder(folderName);
        DocumentDAL documentDAL = new DocumentDAL(this.context);
        documentDAL.OpenRead();
        List<DocumentsEnt> DocumentsList = documentDAL.GetDocuments(documentFolder.getId());
        if (filePaths.size() > 0)
        {
            for (String DriveFile : filePaths)
            {
                boolean phoneFileNotExist = false;
                for (DocumentsEnt documentsEnt : DocumentsList) {
                    if (new File(DriveFile).getName().contentEquals(documentsEnt.getDocumentName()))
                    {
                        phoneFileNotExist = true;
                        break;
                    }
                }
                if(phoneFileNotExist == false) {
                    DownloadFiles.put(DriveFile, false);
                }
            }
        }
        documentFolderDAL.close();
        documentDAL.close();
        return DownloadFiles;
    }

    /**
     * Download comparison for the video album named folderName. Each cloud entry whose last
     * component matches no local video name is queued by its full cloud path.
     */
    private Hashtable<String, Boolean> GetDownloadVideosPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> DownLoadFiles = new Hashtable<String, Boolean>();
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(this.context);
        videoAlbumDAL.OpenRead();
        VideoAlbum videoAlbum = videoAlbumDAL.GetAlbum(folderName);
        VideoDAL videoDAL = new VideoDAL(this.context);
        videoDAL.OpenRead();
        List<Video> videoList = videoDAL.GetVideosById(videoAlbum.getId());
        if (filePaths.size() > 0)
        {
            for (String DriveFile : filePaths)
            {
                boolean phoneFileNotExist = false;
                for (Video video : videoList)
                {
                    if (new File(DriveFile).getName().contentEquals(video.getVideoName()))
                    {
                        phoneFileNotExist = true;
                        break;
                    }
                }
                if(phoneFileNotExist == false){
                    DownLoadFiles.put(DriveFile, false);
                }
            }
        }
        videoAlbumDAL.close();
        videoDAL.close();
        return DownLoadFiles;
    }

    /**
     * Photo version of the download comparison. Example: album Trip holds a.jpg, and the cloud
     * lists /Root/Trip/a.jpg and /Root/Trip/c.jpg. The table gets only /Root/Trip/c.jpg.
     */
    private Hashtable<String, Boolean> GetDownloadPhotosPath(ArrayList<String> filePaths, String folderName) {
        Hashtable<String, Boolean> DownLoadFiles = new Hashtable<String, Boolean>();

        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenRead();
        PhotoAlbum album = photoAlbumDAL.GetAlbum(folderName);
        PhotoDAL photoDAL = new PhotoDAL(this.context);
        photoDAL.OpenRead();
        List<Photo> photoList = photoDAL.GetPhotoByAlbumId(album.getId());
        if (filePaths.size() > 0)
        {
            for (String DriveFile : filePaths)
            {
                boolean phoneFileNotExist = false;
                for (Photo photo : photoList)
                {
                    if (new File(DriveFile).getName().contentEquals(photo.getPhotoName()))
                    {
                        phoneFileNotExist = true;
                        break;
                    }
                }
                if(phoneFileNotExist == false){
                    DownLoadFiles.put(DriveFile, false);
                }
            }
        }
        photoAlbumDAL.close();
        photoDAL.close();
        return DownLoadFiles;
    }

    /**
     * Dispatches to the category's status check using counts already computed by GetFolders. It
     * returns 0 when the category matches none of the five.
     */
    private  int GetStatus(String FolderName,int DownloadCount,int UploadCount)
        {
            if (CloudCommon.DropboxType.Photos.ordinal() == DownloadType)
            {
                return GetPhotoStatus(FolderName, DownloadCount, UploadCount);
            }
            else if (CloudCommon.DropboxType.Videos.ordinal() == DownloadType)
            {
                return GetVideoStatus(FolderName, DownloadCount, UploadCount);
            }
            else if (CloudCommon.DropboxType.Documents.ordinal() == DownloadType)
            {
                return GetDocumentStatus(FolderName, DownloadCount, UploadCount);
            }
            else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == DownloadType)
            {
                return GetMiscellaneousStatus(FolderName, DownloadCount, UploadCount);
            }
            else if (CloudCommon.DropboxType.Music.ordinal() == DownloadType)
            {
                return GetMusicStatus(FolderName, DownloadCount, UploadCount);
            }
            return  0;
        }

    /**
     * A playlist whose name comes back null is taken to mean there is no local playlist, giving
     * OnlyCloud. Otherwise the folder is fully synced only when the download and upload counts are
     * both 0. If either count is positive the folder is not synced. Example: 0 downloads and 2
     * uploads gives CloudAndPhoneNotSync.
     */
    private int GetMusicStatus(String folderName, int downloadCount, int uploadCount) {
        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenRead();
        AudioPlayListEnt audioPlayListEnt = audioPlayListDAL.GetPlayList(folderName);
        // The reader is closed before the checks, since only the returned object is needed.
        audioPlayListDAL.close();
        if(audioPlayListEnt.getPlayListName() !=null)
        {
            if(downloadCount == 0 && uploadCount == 0)
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
            }
            else
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
            }
        }
        else
        {
            return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();
        }
    }

    /**
     * Same three-way decision for a miscellaneous folder, using a null folder name as the sign
     * that no local folder exists.
     */
    private int GetMiscellaneousStatus(String folderName, int downloadCount, int uploadCount) {
        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenRead();
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDAL.GetFolder(folderName);
        miscellaneousFolderDAL.close();
        if(miscellaneousFolder.getFolderName() !=null)
        {
            if(downloadCount == 0 && uploadCount == 0)
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
            }
            else
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
            }
        }
        else
        {
            return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();
        }
    }

    /**
     * Same three-way decision for a document folder, using a null folder name as the sign that no
     * local folder exists.
     */
    private int GetDocumentStatus(String folderName, int downloadCount, int uploadCount) {
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenRead();
        DocumentFolder documentFolder = documentFolderDAL.GetFolder(folderName);
        documentFolderDAL.close();
        if(documentFolder.getFolderName() !=null)
        {
            if(downloadCount == 0 && uploadCount == 0)
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
            }
            else
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
            }
        }
        else
        {
            return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();
        }
    }

    /**
     * Same three-way decision for a video album, using a null album name as the sign that no local
     * album exists.
     */
    private int GetVideoStatus(String folderName, int downloadCount, int uploadCount) {
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(this.context);
        videoAlbumDAL.OpenRead();
        VideoAlbum videoAlbum = videoAlbumDAL.GetAlbum(folderName);
        videoAlbumDAL.close();
        if(videoAlbum.getAlbumName() !=null)
        {
            if(downloadCount == 0 && uploadCount == 0)
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
            }
            else
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
            }
        }
        else
        {
            return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();
        }
    }

    /**
     * Same three-way decision for a photo album, using a null album name as the sign that no local
     * album exists.
     */
    private int GetPhotoStatus(String folderName, int downloadCount, int uploadCount) {
        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenRead();
        PhotoAlbum photoAlbum = photoAlbumDAL.GetAlbum(folderName);
        photoAlbumDAL.close();
        if(photoAlbum.getAlbumName() !=null)
        {
            if(downloadCount == 0 && uploadCount == 0)
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
            }
            else
            {
                return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
            }
        }
        else
        {
            return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();
        }
    }

    /**
     * Adds entities for local folders whose names are absent from the cloud name list and returns
     * the same list. For an unknown category it returns null, dropping the list passed in.
     */
    private  ArrayList<BackupCloudEnt> GetPhoneFolders(ArrayList<String> cludllistfolders,ArrayList<BackupCloudEnt> backupFileStruct)
    {
        if (CloudCommon.DropboxType.Photos.ordinal() == DownloadType)
        {
            backupFileStruct = GetPhotoPhoneFolders(cludllistfolders, backupFileStruct);
        }
        else if (CloudCommon.DropboxType.Videos.ordinal()==DownloadType)
        {
            backupFileStruct = GetVideoPhoneFolders(cludllistfolders, backupFileStruct);
        }

        else if (CloudCommon.DropboxType.Documents.ordinal()==DownloadType)
        {
            backupFileStruct = GetDocumentPhoneFolders(cludllistfolders, backupFileStruct);
        }

        else if (CloudCommon.DropboxType.Miscellaneous.ordinal()==DownloadType)
        {
            backupFileStruct = GetMiscellaneousPhoneFolders(cludllistfolders, backupFileStruct);
        }

        else if (CloudCommon.DropboxType.Music.ordinal()==DownloadType)
        {
            backupFileStruct = GetMusicPhoneFolders(cludllistfolders, backupFileStruct);
        }

        else
        {
            return null;
        }

        return backupFileStruct;
    }

    /**
     * Each playlist whose name equals no cloud folder name becomes an OnlyPhone entity. Its upload
     * table holds every track location and its download count is 0. Names are compared with
     * equals, so case must match: a playlist Mix next to a cloud folder mix is still added as
     * phone-only.
     */
    private ArrayList<BackupCloudEnt> GetMusicPhoneFolders(ArrayList<String> cludllistfolders, ArrayList<BackupCloudEnt> backupFileStruct) {

        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenRead();
        List<AudioPlayListEnt> audioPlayListsList = audioPlayListDAL.GetPlayLists();
        for (AudioPlayListEnt audioPlayListEnt : audioPlayListsList)
        {
            boolean cloudPlayListNotExist = false;
            for (String cloudFolder : cludllistfolders)
            {
                if(cloudFolder.equals(audioPlayListEnt.getPlayListName()))
                {
                    cloudPlayListNotExist = true;
                    break;
                }
            }

            if(!cloudPlayListNotExist){
                BackupCloudEnt fileStruct = new BackupCloudEnt();
                fileStruct.SetFolderName(audioPlayListEnt.getPlayListName());
                fileStruct.SetPath(audioPlayListEnt.getPlayListLocation());
                fileStruct.SetDropboxType(DownloadType);
                // The upload table is filled before its size is read for the upload count.
                fileStruct.SetUploadPath(GetPhoneFolderFiles(fileStruct.GetFolderName()));
                fileStruct.SetUploadCount(fileStruct.GetUploadPath().size());
                fileStruct.SetDownloadCount(0);
                fileStruct.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
                backupFileStruct.add(fileStruct);

            }
        }
        return backupFileStruct;
    }

    /**
     * Miscellaneous version: every local folder missing from the cloud name list becomes an
     * OnlyPhone entity whose upload table holds all its items.
     */
    private ArrayList<BackupCloudEnt> GetMiscellaneousPhoneFolders(ArrayList<String> cludllistfolders, ArrayList<BackupCloudEnt> backupFileStruct) {

        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenRead();
        List<MiscellaneousFolder> miscellaneousFolders = miscellaneousFolderDAL.GetFolders();
        for (MiscellaneousFolder miscellaneousFolder : miscellaneousFolders)
        {
            boolean cloudFolderNoteExist = false;
            for (String cloudFolder : cludllistfolders)
            {
                if(cloudFolder.equals(miscellaneousFolder.getFolderName()))
                {
                    cloudFolderNoteExist = true;
                    break;
                }
            }

            if(!cloudFolderNoteExist){
                BackupCloudEnt fileStruct = new BackupCloudEnt();
                fileStruct.SetFolderName(miscellaneousFolder.getFolderName());
                fileStruct.SetPath(miscellaneousFolder.getFolderLocation());
                fileStruct.SetDropboxType(DownloadType);
                fileStruct.SetUploadPath(GetPhoneFolderFiles(fileStruct.GetFolderName()));
                fileStruct.SetUploadCount(fileStruct.GetUploadPath().size());
                fileStruct.SetDownloadCount(0);
                fileStruct.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
                backupFileStruct.add(fileStruct);

            }
        }
        return backupFileStruct;
    }

    /**
     * Document version: every local document folder missing from the cloud name list becomes an
     * OnlyPhone entity with all its documents queued for upload.
     */
    private ArrayList<BackupCloudEnt> GetDocumentPhoneFolders(ArrayList<String> cludllistfolders, ArrayList<BackupCloudEnt> backupFileStruct) {
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenRead();
        List<DocumentFolder> documentFolders = documentFolderDAL.GetFolders();
        for (DocumentFolder documentFolder : documentFolders)
        {
            boolean cloudFolderDiskNotExist = false;
            for (String cloudFolder : cludllistfolders)
            {
                if(cloudFolder.equals(documentFolder.getFolderName()))
                {
                    cloudFolderDiskNotExist = true;
                    break;
                }
            }

            if(!cloudFolderDiskNotExist){
                BackupCloudEnt fileStruct = new BackupCloudEnt();
                fileStruct.SetFolderName(documentFolder.getFolderName());
                fileStruct.SetPath(documentFolder.getFolderLocation());
                fileStruct.SetDropboxType(DownloadType);
                fileStruct.SetUploadPath(GetPhoneFolderFiles(fileStruct.GetFolderName()));
                fileStruct.SetUploadCount(fileStruct.GetUploadPath().size());
                fileStruct.SetDownloadCount(0);
                fileStruct.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
                backupFileStruct.add(fileStruct);

            }
        }
        return backupFileStruct;
    }

    /**
     * Video version: every local album missing from the cloud name list becomes an OnlyPhone
     * entity with all its videos queued for upload.
     */
    private ArrayList<BackupCloudEnt> GetVideoPhoneFolders(ArrayList<String> cludllistfolders, ArrayList<BackupCloudEnt> backupFileStruct) {
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(this.context);
        videoAlbumDAL.OpenRead();
        List<VideoAlbum> videoAlbums = videoAlbumDAL.GetAlbums();
        for (VideoAlbum videoAlbum : videoAlbums)
        {
            boolean cloudFolderDiskNotExist = false;
            for (String cloudFolder : cludllistfolders)
            {
                if(cloudFolder.equals(videoAlbum.getAlbumName()))
                {
                    cloudFolderDiskNotExist = true;
                    break;
                }
            }
            if(!cloudFolderDiskNotExist){
                BackupCloudEnt fileStruct = new BackupCloudEnt();
                fileStruct.SetFolderName(videoAlbum.getAlbumName());
                fileStruct.SetPath(videoAlbum.getAlbumLocation());
                // The upload table is set here before the entity's type. The order has no effect,
                // because GetPhoneFolderFiles reads this instance's category, not the entity's.
                fileStruct.SetUploadPath(GetPhoneFolderFiles(fileStruct.GetFolderName()));
                fileStruct.SetUploadCount(fileStruct.GetUploadPath().size());
                fileStruct.SetDropboxType(DownloadType);
                fileStruct.SetDownloadCount(0);

                fileStruct.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
                backupFileStruct.add(fileStruct);
            }
        }
        return backupFileStruct;
    }

    /**
     * Photo version: every local album missing from the cloud name list becomes an OnlyPhone
     * entity with all its photos queued for upload and a download count of 0.
     */
    private ArrayList<BackupCloudEnt> GetPhotoPhoneFolders(ArrayList<String> cludllistfolders, ArrayList<BackupCloudEnt> backupFileStruct) {
        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenRead();
        List<PhotoAlbum> photoAlbums = photoAlbumDAL.GetAlbums();
        for (PhotoAlbum photoAlbum : photoAlbums)
        {
            boolean cloudFolderDiskNotExist = false;
            for (String cloudFolder : cludllistfolders)
            {
                if(cloudFolder.equals(photoAlbum.getAlbumName()))
                {
                    cloudFolderDiskNotExist = true;
                    break;
                }
            }
            if(!cloudFolderDiskNotExist){
                BackupCloudEnt fileStruct = new BackupCloudEnt();
                fileStruct.SetFolderName(photoAlbum.getAlbumName());
                fileStruct.SetPath(photoAlbum.getAlbumLocation());
                fileStruct.SetDropboxType(DownloadType);
                fileStruct.SetUploadPath(GetPhoneFolderFiles(fileStruct.GetFolderName()));
                fileStruct.SetUploadCount(fileStruct.GetUploadPath().size());
                fileStruct.SetDownloadCount(0);

                fileStruct.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
                backupFileStruct.add(fileStruct);
            }
        }
        return backupFileStruct;
    }

    /**
     * Every item in the named local folder is queued for upload with value false, with no cloud
     * comparison, because the folder has no cloud counterpart. The result is null for an unknown
     * category.
     */
    private  Hashtable<String, Boolean>  GetPhoneFolderFiles(String FolderName)
        {
            Hashtable<String, Boolean> folderfiles = null;
            if (CloudCommon.DropboxType.Photos.ordinal() == DownloadType)
            {
                folderfiles = GetPhotoPhoneFolderFiles(FolderName);
            }
            else if (CloudCommon.DropboxType.Videos.ordinal() == DownloadType)
            {
                folderfiles = GetVideoPhoneFolderFiles(FolderName);
            }
            else if (CloudCommon.DropboxType.Documents.ordinal() == DownloadType)
            {
                folderfiles = GetDocumentPhoneFolderFiles(FolderName);
            }
            else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == DownloadType)
            {
                folderfiles = GetMiscellaneousPhoneFolderFiles(FolderName);
            }
            else if (CloudCommon.DropboxType.Music.ordinal() == DownloadType)
            {
                folderfiles = GetMusicPhoneFolderFiles(FolderName);
            }
            return folderfiles;
        }

    /**
     * Lists the stored location of every track in the playlist named folderName. The playlist is
     * looked up again by name, so the result depends on GetPlayList resolving that name.
     */
    private Hashtable<String, Boolean> GetMusicPhoneFolderFiles(String folderName) {
        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenRead();
        AudioPlayListEnt audioPlayListEnt = audioPlayListDAL.GetPlayList(folderName);
        AudioDAL  audioDAL= new AudioDAL(this.context);
        audioDAL.OpenRead();
        List<AudioEnt> audioEnts = audioDAL.GetAudios(audioPlayListEnt.getId());
        Hashtable<String, Boolean> folders = new Hashtable<String, Boolean>();
        for (AudioEnt audioEnt : audioEnts)
        {
            folders.put(audioEnt.getFolderLockAudioLocation(), false);
        }
        return folders;
    }

    /**
     * Lists the stored location of every item in the miscellaneous folder named folderName.
     */
    private Hashtable<String, Boolean> GetMiscellaneousPhoneFolderFiles(String folderName) {
        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenRead();
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDAL.GetFolder(folderName);
        MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(this.context);
        miscellaneousDAL.OpenRead();
        List<MiscellaneousEnt> miscellaneousEnts = miscellaneousDAL.GetMiscellaneous(miscellaneousFolder.getId());
        Hashtable<String, Boolean> folders = new Hashtable<String, Boolean>();
        for (MiscellaneousEnt miscellaneousEnt : miscellaneousEnts)
        {
            folders.put(miscellaneousEnt.getFolderLockMiscellaneousLocation(), false);
        }
        return folders;
    }

    /**
     * Lists the stored location of every document in the document folder named folderName.
     */
    private Hashtable<String, Boolean> GetDocumentPhoneFolderFiles(String folderName) {
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenRead();
        DocumentFolder documentFolder = documentFolderDAL.GetFolder(folderName);
        DocumentDAL documentDAL = new DocumentDAL(this.context);
        documentDAL.OpenRead();
        List<DocumentsEnt> documentsEntList = documentDAL.GetDocuments(documentFolder.getId());
        Hashtable<String, Boolean> folders = new Hashtable<String, Boolean>();
        for (DocumentsEnt documentsEnt : documentsEntList)
        {
            folders.put(documentsEnt.getFolderLockDocumentLocation(), false);
        }
        return folders;
    }

    /**
     * Lists the stored location of every video in the album named folderName, read through
     * GetVideoByAlbumId.
     */
    private Hashtable<String, Boolean> GetVideoPhoneFolderFiles(String folderName)
        {
            VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(this.context);
            videoAlbumDAL.OpenRead();
            VideoAlbum videoAlbum = videoAlbumDAL.GetAlbum(folderName);
            VideoDAL videoDAL = new VideoDAL(this.context);
            videoDAL.OpenRead();
            List<Video> videoList = videoDAL.GetVideoByAlbumId(videoAlbum.getId());
            Hashtable<String, Boolean> VideoList = new Hashtable<String, Boolean>();
            for (Video Video : videoList)
            {
                VideoList.put(Video.getFolderLockVideoLocation(), false);
            }
            return VideoList;
        }

    /**
     * Lists the stored location of every photo in the album named folderName.
     */
    private Hashtable<String, Boolean> GetPhotoPhoneFolderFiles(String folderName)
    {
        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenRead();
        PhotoAlbum photoAlbum = photoAlbumDAL.GetAlbum(folderName);
        PhotoDAL photoDAL = new PhotoDAL(this.context);
        photoDAL.OpenRead();
        List<Photo> photoList= photoDAL.GetPhotoByAlbumId(photoAlbum.getId());
        Hashtable<String, Boolean> photos = new Hashtable<String, Boolean>();
        for (Photo photo : photoList)
        {
            photos.put(photo.getFolderLockPhotoLocation(), false);
        }
        return photos;
    }

    /**
     * Routes the local path to the insert for the given category. The category comes from the
     * argument, not from this instance, so it follows the entity passed to CreateLocalFolder. An
     * unmatched value inserts nothing.
     */
    private void AddFolderInLocal(int DropboxType, String Path)
        {
            if (CloudCommon.DropboxType.Photos.ordinal() == DropboxType)
            {
                AddPhotoToDatabase(Path);
            }
            else if (CloudCommon.DropboxType.Videos.ordinal() ==  DropboxType)
            {
                AddVideoToDatabase(Path);
            }
            else if (CloudCommon.DropboxType.Documents.ordinal() == DropboxType)
            {
                AddDocumentToDatabase(Path);
            }
            else if (CloudCommon.DropboxType.Miscellaneous.ordinal() == DropboxType)
            {
                AddMiscellaneousToDatabase(Path);
            }
            else if (CloudCommon.DropboxType.Music.ordinal() == DropboxType)
            {
                AddMusicToDatabase(Path);
            }
        }

    /**
     * Inserts a playlist whose name is the last component of Path and whose location is Path's
     * parent directory. For a path ending in /Mix, the name is Mix and the location is the
     * directory above it.
     */
    private void AddMusicToDatabase(String Path) {
        AudioPlayListDAL audioPlayListDAL = new AudioPlayListDAL(this.context);
        audioPlayListDAL.OpenWrite();
        AudioPlayListEnt audioPlayListEnt = new AudioPlayListEnt();
        audioPlayListEnt.setPlayListName(new File(Path).getName());
        audioPlayListEnt.setPlayListLocation(new File(Path).getParent());
        audioPlayListDAL.AddAudioPlayList(audioPlayListEnt);
        audioPlayListDAL.close();
    }

    /**
     * Inserts a miscellaneous folder named after the last component of Path, with Path's parent
     * directory as its location.
     */
    private void AddMiscellaneousToDatabase(String Path) {
        MiscellaneousFolderDAL miscellaneousFolderDAL = new MiscellaneousFolderDAL(this.context);
        miscellaneousFolderDAL.OpenWrite();
        MiscellaneousFolder miscellaneousFolder = new MiscellaneousFolder();
        miscellaneousFolder.setFolderName(new File(Path).getName());
        miscellaneousFolder.setFolderLocation(new File(Path).getParent());
        miscellaneousFolderDAL.AddMiscellaneousFolder(miscellaneousFolder);
        miscellaneousFolderDAL.close();
    }

    /**
     * Inserts a document folder named after the last component of Path, with Path's parent
     * directory as its location.
     */
    private void AddDocumentToDatabase(String Path) {
        DocumentFolderDAL documentFolderDAL = new DocumentFolderDAL(this.context);
        documentFolderDAL.OpenWrite();
        DocumentFolder documentFolder = new DocumentFolder();
        documentFolder.setFolderName(new File(Path).getName());
        documentFolder.setFolderLocation(new File(Path).getParent());
        documentFolderDAL.AddDocumentFolder(documentFolder);
        documentFolderDAL.close();
    }

    /**
     * Inserts a video album named after the last component of Path, with Path's parent directory
     * as its location.
     */
    private void AddVideoToDatabase(String Path) {
        VideoAlbumDAL videoAlbumDAL = new VideoAlbumDAL(context);
        videoAlbumDAL.OpenWrite();
        VideoAlbum videoAlbum = new VideoAlbum();
        videoAlbum.setAlbumName(new File(Path).getName());
        videoAlbum.setAlbumLocation(new File(Path).getParent());
        videoAlbumDAL.AddVideoAlbum(videoAlbum);
        videoAlbumDAL.close();
    }

    private void AddPhotoToDatabase(String Path) {
        PhotoAlbumDAL photoAlbumDAL = new PhotoAlbumDAL(this.context);
        photoAlbumDAL.OpenWrite();
        PhotoAlbum photoAlbum = new PhotoAlbum();
        photoAlbum.setAlbumName(new File(Path).getName());
        // Unlike the other categories, the stored location is the absolute form of the whole path,
        // including the album name itself, rather than its parent directory.
        photoAlbum.setAlbumLocation(new File(Path).getAbsolutePath());
        photoAlbumDAL.AddPhotoAlbum(photoAlbum);
        photoAlbumDAL.close();
    }
    }

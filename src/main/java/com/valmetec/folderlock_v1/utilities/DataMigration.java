/*
 * Moves stored content from the old hidden folders under HiddenFileNames.STORAGEPATH into the new
 * ones and rewrites the paths that the databases keep for it. startDataMigration runs the steps in
 * a fixed order. It first creates a directory for every known album, folder and playlist, unless a
 * preference says this was already done. It then migrates photos, videos, audios, documents,
 * miscellaneous files, notes, contacts and wallets. Media files are renamed into the new tree one
 * by one and encrypted there, and each record is found by its old path and updated. Notes,
 * contacts and wallets are encoded in place, copied as whole trees and cleaned up afterwards. The
 * DAL and list fields are scratch state that each step overwrites.
 */
package com.valmetec.folderlock_v1.utilities;

import android.content.Context;

import app.restore.CipherUtil;
import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.audio.AudioPlaylistGalleryMethods;
import com.valmetec.folderlock_v1.contacts.ContactGroupDAL;
import com.valmetec.folderlock_v1.contacts.ContactInfoDAL;
import com.valmetec.folderlock_v1.db.dal.BankAccountDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessCardDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessInfoDAL;
import com.valmetec.folderlock_v1.db.dal.CreditCardDAL;
import com.valmetec.folderlock_v1.db.dal.GeneralPurposeDAL;
import com.valmetec.folderlock_v1.db.dal.HealthAndHygieneDAL;
import com.valmetec.folderlock_v1.db.dal.IdCardDAL;
import com.valmetec.folderlock_v1.db.dal.LicenseDAL;
import com.valmetec.folderlock_v1.db.dal.PassportDAL;
import com.valmetec.folderlock_v1.db.dal.WalletFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.documents.DocumentsFolderGalleryMethods;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderGalleryMethods;
import com.valmetec.folderlock_v1.photos.AlbumsGalleryPhotosMethods;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoAlbum;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDAL;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.videos.AlbumsGalleryVideosMethods;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;
import com.valmetec.folderlock_v1.wallets.BankAccountEnt;
import com.valmetec.folderlock_v1.wallets.BusinessCardEnt;
import com.valmetec.folderlock_v1.wallets.BusinessInfoEnt;
import com.valmetec.folderlock_v1.wallets.ContactGroupEnt;
import com.valmetec.folderlock_v1.wallets.ContactInfoEnt;
import com.valmetec.folderlock_v1.wallets.CreditCardEnt;
import com.valmetec.folderlock_v1.wallets.GeneralPurposeEnt;
import com.valmetec.folderlock_v1.wallets.HealthAndHygieneEnt;
import com.valmetec.folderlock_v1.wallets.IdCardEnt;
import com.valmetec.folderlock_v1.wallets.LicenseEnt;
import com.valmetec.folderlock_v1.wallets.PassportEnt;
import app.wallet2.CardFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlockadvanced.storageoption.StorageOptionSharedPreferences;
import net.valmetec.notes.NotesFileDB_Pojo;
import net.valmetec.notes.NotesFilesDAL;
import net.valmetec.notes.NotesFolderDAL;
import net.valmetec.notes.NotesFolderDB_Pojo;

/**
 * Each migrate step derives new paths by text replacement of an old folder constant with its new
 * one. A path that does not contain the old constant is left where it is, and rerunning a step
 * only touches what is still in the old location.
 */
public class DataMigration {
    /**
     * Roots are built by joining STORAGEPATH and a folder constant with no separator in between.
     * CreateFioldersToNewPath joins the same parts with "/" in the middle, so both forms reach the
     * same directory only if the constants carry their own separators.
     */
    private File oldNotesRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDNOTES);
    private File newNotesRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.NOTES);

    /**
     * The old and new contact roots are used as a pair. moveContacts copies the first into the
     * second, and deleteOldContacts then clears files from the first.
     */
    private File oldContactsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDCONTACTS);
    private File newContactsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.CONTACTS);

    /**
     * The old and new wallet roots play the same roles as the contact pair, for moveWallets and
     * deleteOldWallets.
     */
    private File oldWalletsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDWALLETS);
    private File newWalletsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.WALLETS);

    /**
     * The media categories keep only an old root. Each file's new location comes from replacing
     * the old constant in its own absolute path, so no new root is needed.
     */
    private File oldPhotsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDPHOTOS);
    private File oldVideosRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDVIDEOS);
    private File oldDocumentsRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDDOCUMENTS);
    private  File oldMiscRootFolder = new File(HiddenFileNames.STORAGEPATH+ HiddenFileNames.OLDMISCELLANEOUS);
    /**
     * This is the Android context that every DAL, the gallery helpers and
     * StorageOptionSharedPreferences are built with. It is set once by the constructor.
     */
    Context context;
    /**
     * These fields hold the latest DAL, list or record fetched by whichever method ran last.
     * CreateFioldersToNewPath and the migrate methods assign the same fields in turn, so nothing
     * in them survives from one step to the next.
     */
    private PhotoAlbumDAL photoAlbumDAL;
    private Photo photo;
    private ArrayList<PhotoAlbum> photoAlbums;
    private VideoAlbumDAL videoAlbumDAL;
    private ArrayList<VideoAlbum> videoAlbums;
    private Video video;
    private DocumentFolderDAL documentFolderDAL;
    private ArrayList<DocumentFolder> documentFolders;
    private DocumentsEnt document;
    private AudioPlayListDAL audioPlayListDAL;
    private ArrayList<AudioPlayListEnt> audioPlayListEnts;
    private List<AudioEnt> audios;
    private MiscellaneousFolderDAL miscellaneousFolderDAL;
    private ArrayList<MiscellaneousFolder> miscellaneousFolders;
    private MiscellaneousEnt miscellaneous;

    /**
     * This static flag is written only by isFileExistInDirectory, which sets it to true as soon as
     * it meets a file. Nothing in this class sets it back to false, so it keeps its value across
     * instances for the life of the process.
     */
    public static boolean isFileInOldDir;
    /**
     * The constructor stores the context and does no file or database work. All migration starts
     * from startDataMigration or from the public step methods.
     */
    public DataMigration(Context context){
        this.context = context;
    }
    /**
     * Runs every category in sequence. Each step has its own try block, so an exception in one
     * category is printed and the next category still runs. Categories that finish are not
     * recorded anywhere here, so a second call walks all of them again. Steps that find nothing
     * left under the old paths do little on that pass.
     */
    public void startDataMigration(){
        // Folder creation runs only while the preference is false. CreateFioldersToNewPath sets it
        // to true only after all five of its loops finish without an exception.
        if (!StorageOptionSharedPreferences.GetObject(context).GetIsFoldersCreatedInNewPath()) {
            CreateFioldersToNewPath();
        }
        // Photos are migrated before the other media so that the photo album refresh at the end of
        // MigratePhotos sees the files already moved.
        try {
            MigratePhotos(oldPhotsRootFolder);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            MigrateVideos(oldVideosRootFolder);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            MigrateAudios();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            MigrateDocuments(oldDocumentsRootFolder);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            MigrateMiscellaneous(oldMiscRootFolder);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            migrateNotes();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            migrateContacts();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            migrateWallets();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks the old photo tree depth first and moves each file into the matching place under the
     * new tree. The file is then encrypted there and its record is pointed at the new location.
     * The album refresh at the bottom sits outside the existence check. It therefore runs on every
     * recursive call, once per directory visited, and also when the old root is absent.
     */
    public void MigratePhotos(File currentFolder) {


        //get a list of all files in folder
        if (currentFolder.exists()) {

            // The order of the array from listFiles is unspecified. Each file is handled on its
            // own, so the order does not change the result.
            File[] files = currentFolder.listFiles();
            //loop through files

            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    MigratePhotos(p);
                } else if (p.exists() && p.isFile()) {

                    String path = p.getAbsolutePath();
                    // This check keeps files that sit outside the old photo tree from being
                    // renamed. For example, a path made of STORAGEPATH + OLDPHOTOS + "Trip/a"
                    // qualifies, while one under PHOTOS does not.
                    if (path.contains(HiddenFileNames.OLDPHOTOS)) {
                        // String.replace swaps every occurrence of the old constant, not only the
                        // first one. The example above becomes STORAGEPATH + PHOTOS + "Trip/a".
                        String newPath = path.replace(HiddenFileNames.OLDPHOTOS, HiddenFileNames.PHOTOS);
                        File newFile = new File(newPath);
                        File parent = newFile.getParentFile();
                        // renameTo does not create missing directories, so the album directory
                        // under the new tree is made first.
                        if (!parent.exists()) {
                           parent.mkdirs();
                        }
                        // A failed rename leaves the file in the old tree with its record
                        // untouched, so the next run tries it again. A rename that succeeds
                        // removes the old path, and the encryption and database steps below have
                        // no second chance to run for that file.
                        boolean renamed = p.renameTo(newFile);
                        if (renamed) {
                            try {
                                // Encryption runs on the moved file, inside the same try block as
                                // the database update. If it throws, the record keeps the old
                                // location even though the file has already moved.
                                Utilities.NSEncryption(newFile);
                                // A fresh PhotoDAL is opened for writing for each file. The record
                                // is looked up by the absolute path the file had before the
                                // rename.
                                PhotoDAL photoDAL = new PhotoDAL(context);
                                photoDAL.OpenWrite();
                                photo = photoDAL.GetPhotoWithOldLocation(path);
                                // The new location is derived from the stored location, not from
                                // newPath. The stored text may differ in form from the absolute
                                // path, and it keeps that form.
                                if (photo.getFolderLockPhotoLocation() != null && !photo.getFolderLockPhotoLocation().equals(""))
                                {
                                    String newLocation = photo.getFolderLockPhotoLocation().replace(HiddenFileNames.OLDPHOTOS, HiddenFileNames.PHOTOS);
                                    UpdatePhotoLocationInDatabase(photo,newLocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Every photo album is refreshed by name through
        // AlbumsGalleryPhotosMethods.UpdateAlbumPath, whether or not any of its files moved in
        // this call.
        AlbumsGalleryPhotosMethods albumsGalleryPhotosMethods = new AlbumsGalleryPhotosMethods();
        photoAlbumDAL = new PhotoAlbumDAL(context);
        photoAlbumDAL.OpenRead();
        photoAlbums = (ArrayList<PhotoAlbum>) photoAlbumDAL.GetAllPhotoAlbums();
        for (PhotoAlbum photoAlbum:photoAlbums){
            albumsGalleryPhotosMethods.UpdateAlbumPath(photoAlbum,context,photoAlbum.getAlbumName());
        }
    }
    /**
     * Does the same as MigratePhotos for videos. It also creates a thumbnail folder beside each
     * moved video and rewrites the record's thumbnail path together with its video path. The album
     * refresh at the end runs once per directory visited.
     */
    public void MigrateVideos(File currentFolder) {


        //get a list of all files in folder
        if (currentFolder.exists()) {

            File[] files = currentFolder.listFiles();
                    //loop through files

            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    MigrateVideos(p);
                } else if (p.exists() && p.isFile()) {

                    String path = p.getAbsolutePath();
                    // Only paths inside the old video tree qualify. Replacing the constant maps
                    // the whole path into the same album under the new tree.
                    if (path.contains(HiddenFileNames.OLDVIDEOS)) {
                        String newPath = path.replace(HiddenFileNames.OLDVIDEOS, HiddenFileNames.VIDEOS);
                        File newFile = new File(newPath);
                        File parent = newFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        // The folder name matches the one CreateFioldersToNewPath creates for each
                        // video album. It is created before the rename so the thumbnail path
                        // written below points into an existing directory.
                        File thumnails_path = new File(parent,"VideoThumnails/");
                        if (!thumnails_path.exists())
                        {
                            thumnails_path.mkdirs();
                        }
                        // If the rename fails, the thumbnail folder stays created but empty, and
                        // the video and its record stay as they were.
                        boolean renamed = p.renameTo(newFile);
                        if (renamed) {
                            try {
                                Utilities.NSEncryption(newFile);
                                VideoDAL videoDAL = new VideoDAL(context);
                                videoDAL.OpenWrite();
                                // The lookup uses the pre-rename absolute path, the same key that
                                // MigratePhotos uses for photos.
                                video = videoDAL.GetVideoWithOldLocation(path);
                                if (video.getFolderLockVideoLocation() != null && !video.getFolderLockVideoLocation().equals("")) {
                                    String newLocation = video.getFolderLockVideoLocation().replace(HiddenFileNames.OLDVIDEOS, HiddenFileNames.VIDEOS);
                                    String videoName = video.getVideoName();
                                    // The thumbnail path is built under the moved file's parent
                                    // folder, where the thumbnail folder was created. The video name must
                                    // contain '#', otherwise lastIndexOf returns -1, substring
                                    // throws, and the catch below skips the database update for
                                    // this video. For example "clip#mp4" gives
                                    // ".../thumbnil-clip#jpg".
                                    String newThumnaillocation = parent.getAbsolutePath()+"/"+"VideoThumnails/"+"thumbnil-"+videoName.substring(0,videoName.lastIndexOf("#"))+"#jpg";
                                    // Both the video location and the thumbnail location are set
                                    // on the entity and written in a single update.
                                    UpdateVideoLocationInDatabase(video,newLocation,newThumnaillocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // The video album refresh uses the same per-call pattern as the photo album refresh.
        AlbumsGalleryVideosMethods albumsGalleryVideosMethods = new AlbumsGalleryVideosMethods();
        videoAlbumDAL = new VideoAlbumDAL(context);
        videoAlbumDAL.OpenRead();
        videoAlbums = (ArrayList<VideoAlbum>) videoAlbumDAL.GetAllVideoAlbums();
        for (VideoAlbum videoAlbum:videoAlbums){
            albumsGalleryVideosMethods.UpdateAlbumPath(videoAlbum,context,videoAlbum.getAlbumName());
        }
    }

    /**
     * Moves document files from the old tree into the new one using the pattern from
     * MigratePhotos. The differences are that the lookup DAL is opened for reading and is closed
     * before the update. The update then opens its own writer.
     */
    public void MigrateDocuments(File currentFolder) {


        //get a list of all files in folder
        if (currentFolder.exists()) {

            File[] files = currentFolder.listFiles();
            //loop through files

            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    MigrateDocuments(p);
                } else if (p.exists() && p.isFile()) {

                    String path = p.getAbsolutePath();
                    // Only files under the old documents constant are moved. For example,
                    // STORAGEPATH + OLDDOCUMENTS + "Work/r" becomes STORAGEPATH + DOCUMENTS +
                    // "Work/r".
                    if (path.contains(HiddenFileNames.OLDDOCUMENTS)) {
                        String newPath = path.replace(HiddenFileNames.OLDDOCUMENTS, HiddenFileNames.DOCUMENTS);
                        File newFile = new File(newPath);
                        File parent = newFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        // As with the other media, a failed rename leaves both the file and its
                        // record in place for a later run.
                        boolean renamed = p.renameTo(newFile);
                        if (renamed) {
                            try {
                                Utilities.NSEncryption(newFile);
                                DocumentDAL documentDAL = new DocumentDAL(context);
                                // A read handle is enough for the lookup. It is closed straight
                                // away, before UpdateDocumentsLocationInDatabase opens a writer on
                                // the same data.
                                documentDAL.OpenRead();
                                document = documentDAL.GetDocumentWithOldLocation(path);
                                documentDAL.close();
                                // The update is skipped when the stored location is null or empty.
                                // The file has still moved in that case.
                                if (document.getFolderLockDocumentLocation() != null && !document.getFolderLockDocumentLocation().equals("")) {
                                    String newLocation = document.getFolderLockDocumentLocation().replace(HiddenFileNames.OLDDOCUMENTS, HiddenFileNames.DOCUMENTS);
                                    UpdateDocumentsLocationInDatabase(document,newLocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Each document folder's path is refreshed by name once the walk of this directory is
        // done.
        DocumentsFolderGalleryMethods documentsFolderGalleryMethods = new DocumentsFolderGalleryMethods();
        documentFolderDAL = new DocumentFolderDAL(context);
        documentFolderDAL.OpenRead();
        documentFolders = (ArrayList<DocumentFolder>) documentFolderDAL.GetAllDocumentFolders();
        for (DocumentFolder documentFolder:documentFolders){
            documentsFolderGalleryMethods.UpdateDocumentFolderPath(documentFolder,context,documentFolder.getFolderName());
        }
    }
    /**
     * Unlike the other media, audio migration is driven by the playlist records rather than by a
     * walk of the file system. Only playlists whose stored location contains the old audio
     * constant are processed. Their files are encrypted into the new playlist folder, and each
     * audio record and then the playlist record are updated.
     */
    public void MigrateAudios(){
        audioPlayListDAL = new AudioPlayListDAL(context);
        audioPlayListDAL.OpenRead();
        audioPlayListEnts = (ArrayList<AudioPlayListEnt>) audioPlayListDAL.GetAllPlayLists();
        AudioPlaylistGalleryMethods methods = new AudioPlaylistGalleryMethods();
        // Playlists already pointing at the new tree are skipped by the check below. This keeps a
        // second run from re-encrypting their audio files.
        for (AudioPlayListEnt playListEnt: audioPlayListEnts){
            String oldAudioPath = playListEnt.getPlayListLocation();
            if (oldAudioPath.contains(HiddenFileNames.OLDAUDIOS)){
                AudioDAL audioDAL = new AudioDAL(context);
                audioDAL.OpenWrite();
                // The audio records are fetched by playlist id with a DAL opened for writing. The
                // file paths come from these records, not from a directory listing.
                audios = audioDAL.GetAudiosByPlayListId(playListEnt.getId());
                for (int i =0;i<audios.size();i++){
                    // The new folder is STORAGEPATH + AUDIOS + the playlist name, with no
                    // separator between the last two. This folder is not created here, and the
                    // target file is opened inside it below.
                    String path = HiddenFileNames.STORAGEPATH+ HiddenFileNames.AUDIOS+playListEnt.getPlayListName();
                    File audioFile = new File(audios.get(i).getFolderLockAudioLocation());
                    File newParent = new File(path);
                    try {
                        // The target keeps the source file's name. For example,
                        // ".../old/Road/song#mp3" becomes newParent + "/song#mp3".
                        File targetFile = new File(newParent.getAbsolutePath() + "/" + audioFile.getName());
                        String newLocation="";
                        if(audioFile.exists()) {
                            // An empty target is created first. The encryption call then writes
                            // the encrypted bytes of the source into it.
                            targetFile.createNewFile();
                            // This AES stream encryption is different from the
                            // Utilities.NSEncryption call used for the other media. It writes to a
                            // separate target file instead of working on the moved file.
                            CipherUtil.encryptUsingCipherStream_AES128(audioFile, targetFile);
                            newLocation = targetFile.getPath();
                            if (audioFile.exists() && targetFile.exists())
                            {
                                // The source is deleted only when the target exists and holds at
                                // least one byte. A zero-length target leaves the original in
                                // place.
                                if (targetFile.length()>0)
                                {
                                    audioFile.delete();
                                }
                            }
                        }
                        // The update sits outside the existence check, so it runs for every audio
                        // record of the playlist.
                        UpdateAudioLocationInDatabase(audios.get(i),newLocation);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
                // The playlist record is updated only after all of its audio files have been
                // handled, and an exception on one file does not skip the others.
                methods.UpdatePlaylistLocation(playListEnt,context,playListEnt.getPlayListName());
            }
        }
    }

    /**
     * Sets both paths on the entity, then writes them through a new VideoDAL opened for writing.
     * Exceptions are printed and not rethrown, so the caller carries on as if the update had
     * worked.
     */
    public void UpdateVideoLocationInDatabase(Video video,String newLocation,String newThumnailLoction){
        video.setFolderLockVideoLocation(newLocation);
        video.setthumbnail_video_location(newThumnailLoction);
        try {
            VideoDAL videoDAL = new VideoDAL(context);
            videoDAL.OpenWrite();
            videoDAL.UpdateVideoLocationOnly(video);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the new location on the entity and saves it by id through a new write handle. Errors
     * are printed and swallowed, so the calling loop continues with the next file.
     */
    public void UpdatePhotoLocationInDatabase(Photo photo,String newLocation){
        photo.setFolderLockPhotoLocation(newLocation);
       try {
           PhotoDAL photoDAL = new PhotoDAL(context);
           photoDAL.OpenWrite();
           photoDAL.UpdatePhotoLocationById(photo);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Writes the audio record's new location by id. An exception is printed and does not stop the
     * playlist loop in MigrateAudios.
     */
    public void UpdateAudioLocationInDatabase(AudioEnt audioEnt,String newLocation){
        audioEnt.setFolderLockAudioLocation(newLocation);
        try {
            AudioDAL audioDAL = new AudioDAL(context);
            audioDAL.OpenWrite();
            audioDAL.UpdateAudiosLocationById(audioEnt);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes only the id and the location through UpdateDocumentLocationOnly, not the whole
     * entity. The writer is closed only when the update succeeds.
     */
    public void UpdateDocumentsLocationInDatabase(DocumentsEnt documentsEnt,String newLocation){
        documentsEnt.setFolderLockDocumentLocation(newLocation);
        try {
            DocumentDAL documentDAL = new DocumentDAL(context);
            documentDAL.OpenWrite();
            // The location is read back from the entity, so it is the value set two lines above.
            documentDAL.UpdateDocumentLocationOnly(documentsEnt.getId(), documentsEnt.getFolderLockDocumentLocation());
            documentDAL.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Moves miscellaneous files into the new tree with the same rename, encrypt and update
     * sequence as photos. It then refreshes each miscellaneous folder's path, once per directory
     * visited.
     */
    public void MigrateMiscellaneous(File currentFolder) {


        //get a list of all files in folder
        if (currentFolder.exists()) {

            File[] files = currentFolder.listFiles();
            //loop through files

            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    MigrateMiscellaneous(p);
                } else if (p.exists() && p.isFile()) {

                    String path = p.getAbsolutePath();
                    // Only paths under the old miscellaneous constant qualify. Every occurrence of
                    // that constant in the path is replaced.
                    if (path.contains(HiddenFileNames.OLDMISCELLANEOUS)) {
                        String newPath = path.replace(HiddenFileNames.OLDMISCELLANEOUS, HiddenFileNames.MISCELLANEOUS);
                        File newFile = new File(newPath);
                        File parent = newFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }

                        // The parent directory must exist before renameTo, which is why it is
                        // created just above.
                        boolean renamed = p.renameTo(newFile);
                        if (renamed) {
                            try {
                                Utilities.NSEncryption(newFile);
                                MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(context);
                                miscellaneousDAL.OpenWrite();
                                // The record is matched on the absolute path the file had before
                                // it moved.
                                miscellaneous = miscellaneousDAL.GetMiscellaneousWithOldLocation(path);
                                if (miscellaneous.getFolderLockMiscellaneousLocation() != null && !miscellaneous.getFolderLockMiscellaneousLocation().equals("")) {
                                    String newLocation = miscellaneous.getFolderLockMiscellaneousLocation().replace(HiddenFileNames.OLDMISCELLANEOUS, HiddenFileNames.MISCELLANEOUS);
                                    UpdateMiscellaneousLocationInDatabase(miscellaneous,newLocation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Each folder's path is refreshed by name after the walk, in the same way as albums and
        // document folders.
        MiscellaneousFolderGalleryMethods miscellaneousFolderGalleryMethods = new MiscellaneousFolderGalleryMethods();
        miscellaneousFolderDAL = new MiscellaneousFolderDAL(context);
        miscellaneousFolderDAL.OpenRead();
        miscellaneousFolders = (ArrayList<MiscellaneousFolder>) miscellaneousFolderDAL.GetAllMiscellaneousFolders();
        for (MiscellaneousFolder miscellaneousFolder:miscellaneousFolders){
            miscellaneousFolderGalleryMethods.UpdateMiscFolderPath(miscellaneousFolder,context,miscellaneousFolder.getFolderName());
        }
    }

    /**
     * Saves the entity's new location by id through a new write handle. Exceptions are printed,
     * not passed on.
     */
    public void UpdateMiscellaneousLocationInDatabase(MiscellaneousEnt miscellaneous, String newLocation) {
        miscellaneous.setFolderLockMiscellaneousLocation(newLocation);
        try {
            MiscellaneousDAL miscellaneousDAL = new MiscellaneousDAL(context);
            miscellaneousDAL.OpenWrite();
            miscellaneousDAL.UpdateMiscellaneousLocationById(miscellaneous);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // We will again create the Folder Galley path as we migrated to new storage.
    public void CreateFioldersToNewPath() {

        // Creates a directory, named after each record, for every photo album, video album,
        // document folder, audio playlist and miscellaneous folder. Video albums also get a
        // thumbnail subfolder. Directories are made only when missing, so a rerun only adds what
        // is still absent. Any exception skips the categories that follow it and leaves the
        // preference false, so startDataMigration runs this again next time.
        StorageOptionSharedPreferences preferences = StorageOptionSharedPreferences.GetObject(context);
        //create folder for photos
        photoAlbumDAL = new PhotoAlbumDAL(context);
        // All five categories share one try block. A failure while reading video albums, for
        // example, leaves the document, audio and miscellaneous folders uncreated on this pass.
        try {
            photoAlbumDAL.OpenRead();
            // This uses GetAlbums rather than the GetAllPhotoAlbums call in MigratePhotos, so the
            // two may return different sets of albums.
            photoAlbums = (ArrayList<PhotoAlbum>) photoAlbumDAL.GetAlbums();
            for (PhotoAlbum photoAlbum : photoAlbums) {
                // For example, an album named "Trip" gives STORAGEPATH + "/" + PHOTOS + "Trip".
                // mkdirs also creates any missing parents.
                File albumPath = new File(HiddenFileNames.STORAGEPATH+"/"+ HiddenFileNames.PHOTOS+photoAlbum.getAlbumName());
                if (!albumPath.exists()) {
                    albumPath.mkdirs();
                }
            }

            //create folder for Videos
            videoAlbumDAL = new VideoAlbumDAL(context);
            // The video album DAL is opened for reading and is not closed in this method.
            videoAlbumDAL.OpenRead();
            videoAlbums = (ArrayList<VideoAlbum>) videoAlbumDAL.GetAlbums();
            for (VideoAlbum videoAlbum : videoAlbums) {
                // Video album folders follow the same naming as photo albums, under the VIDEOS
                // constant.
                File videoAlbumPath = new File(HiddenFileNames.STORAGEPATH+"/"+ HiddenFileNames.VIDEOS+videoAlbum.getAlbumName());
                if (!videoAlbumPath.exists()) {
                    videoAlbumPath.mkdirs();
                }
                // This is the same subfolder name that MigrateVideos uses when it builds thumbnail
                // paths.
                File video_thumnail_folder_path = new File(videoAlbumPath, "VideoThumnails/");
                if (!video_thumnail_folder_path.exists())
                    video_thumnail_folder_path.mkdirs();
            }
//create folder for documents
            documentFolderDAL = new DocumentFolderDAL(context);
            documentFolderDAL.OpenRead();
            // Document folders are taken from GetFolders, which is different from the
            // GetAllDocumentFolders call used in MigrateDocuments.
            documentFolders = (ArrayList<DocumentFolder>) documentFolderDAL.GetFolders();
            for (DocumentFolder documentFolder : documentFolders) {
                File docfolderPath = new File(HiddenFileNames.STORAGEPATH+"/"+ HiddenFileNames.DOCUMENTS+documentFolder.getFolderName());
                if (!docfolderPath.exists()) {
                    docfolderPath.mkdirs();
                }
            }
            //create folder for Audios
            audioPlayListDAL = new AudioPlayListDAL(context);
            audioPlayListDAL.OpenRead();
            // Playlist folders are created here because MigrateAudios writes its encrypted targets
            // into STORAGEPATH + AUDIOS + the playlist name without creating that folder.
            audioPlayListEnts = (ArrayList<AudioPlayListEnt>) audioPlayListDAL.GetPlayLists();
            for (AudioPlayListEnt playListEnt : audioPlayListEnts) {
                // Here "/" is placed after STORAGEPATH, while MigrateAudios builds its path
                // without it.
                File playListFolderPath = new File(HiddenFileNames.STORAGEPATH+"/"+ HiddenFileNames.AUDIOS+playListEnt.getPlayListName());
                if (!playListFolderPath.exists()) {
                    playListFolderPath.mkdirs();
                }
            }
            //create folder for Miscellaneous files
            miscellaneousFolderDAL = new MiscellaneousFolderDAL(context);
            miscellaneousFolderDAL.OpenRead();
            // The miscellaneous folders from GetFolders each get a directory under the
            // MISCELLANEOUS constant.
            miscellaneousFolders = (ArrayList<MiscellaneousFolder>) miscellaneousFolderDAL.GetFolders();
            for (MiscellaneousFolder miscellaneousFolder : miscellaneousFolders) {
                File miscellaneousPath = new File(HiddenFileNames.STORAGEPATH+"/"+ HiddenFileNames.MISCELLANEOUS+miscellaneousFolder.getFolderName());
                if (!miscellaneousPath.exists()) {
                    miscellaneousPath.mkdirs();
                }
            }
            // The flag is reached only when no earlier line in the block threw. This is what stops
            // the folder pass from repeating on later runs.
            preferences.SetIsFoldersCreatedInNewPath(true);
        } catch (Exception ex) {
            // Only the message is printed, with no stack trace. The exception does not reach
            // startDataMigration.
            System.out.println(ex.getMessage());
        }
        finally {
            // Only the photo album DAL is closed here.
            if (photoAlbumDAL != null)
                photoAlbumDAL.close();
        }
    }

    /**
     * Returns the part of the string after its last '/'. For example, "dir/a.txt" gives "a.txt"
     * and "abc" gives "". The scan runs from the end back to index 1, so index 0 is not examined.
     * "/a" therefore returns "", and an empty input returns "" without entering the loop.
     */
    public String FileName(String srt) {
        // Only the character at index 1, the slash, is used from this string.
        String string = " /";

        int num = srt.length();

        // The loop goes backwards, so the first slash it meets is the last one in the string. It
        // returns at once when it finds it.
        for (int i = num - 1; i > 0; i--) {
            if (srt.charAt(i) == string.charAt(1)) {
                return srt.substring(i + 1, srt.length());
            }
        }
        // This is reached when no slash is found at index 1 or later.
        return "";
    }

    //------------Contacts----------------//
    public void migrateContacts(){
        // The order matters. Contents are encoded while still in the old tree, so the copy carries
        // encoded files. Records are repointed next, and old files are removed only after copies
        // exist. Because of this, a stop partway through leaves the old files in place for the
        // next run.
        encryptContacts(oldContactsRootFolder);
        moveContacts();
        updateContactsInDb();
        deleteOldContacts(oldContactsRootFolder);
    }
    //------------Notes----------------//
    public void migrateNotes(){
        // Notes update the database after the old files are deleted, unlike contacts and wallets,
        // which update it before. The encrypt, copy and delete steps follow the same order as for
        // contacts.
        encryptNotes(oldNotesRootFolder);
        moveNotes();
        delOldNoteFiles(oldNotesRootFolder);
        updateNotesDb();
    }

    //------------Wallets----------------//
  public void migrateWallets(){
      // Uses the same four-step order as contacts: encode in place, copy the tree, repoint the
      // records, then delete only those old files whose copy exists.
      encryptWallets(oldWalletsRootFolder);
      moveWallets();
      updateWalletsInDb();
      deleteOldWallets(oldWalletsRootFolder);
  }

    //-----------Enrypts Contacts------------//
    public void encryptContacts(File currentFolder) {
        //get a list of all files in folder
        if (currentFolder.exists()) {
            // Walks the old contacts tree and rewrites each file in place. Files whose text
            // already decodes are skipped. For the others, every old contacts folder name inside
            // the text is changed to the new one, and the result is encoded and written back over
            // the same file.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    encryptContacts(p);
                } else if (p.exists() && p.isFile()) {
                    File file = p;
                    // The whole file is read as one string, and that string is both the decode
                    // test input and the text that gets rewritten.
                    String content = Utilities.getStringFromFile(file);
                    try {
                        // Text that decodes was encoded by an earlier run that stopped before
                        // the old file was deleted; encoding it again would make it unreadable.
                        CipherUtil.getdecodedstring(content);
                        continue;
                    } catch (IllegalStateException notEncoded) {
                    }
                    // Paths stored inside the contact text are switched to the new folder name
                    // before encoding. After the copy they then point into the new tree.
                    if (content.contains(HiddenFileNames.OLDCONTACTS)) {
                        content = content.replace(HiddenFileNames.OLDCONTACTS, HiddenFileNames.CONTACTS);
                    }
                    try {
                        // If encoding or writing throws, the file keeps its plain text. It is
                        // still copied by moveContacts and is handled by the later steps.
                        String encontent=CipherUtil.getencodedstring(content);
                        Utilities.writeStringToFile(encontent,file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

//-----------Encrypts wallets------------//
    public void encryptWallets(File currentFolder) {

        //get a list of all files in folder
        if (currentFolder.exists()) {
            // Applies to the old wallets tree the same per-file process as encryptContacts: skip
            // text that already decodes, rewrite embedded folder names, encode, and overwrite.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    encryptWallets(p);
                } else if (p.exists() && p.isFile()) {
                    File file = p;
                    // Each wallet file is read whole, so the decode test and the rewrite both work
                    // on its full text.
                    String content = Utilities.getStringFromFile(file);
                    try {
                        // Text that decodes was encoded by an earlier run that stopped before
                        // the old file was deleted; encoding it again would make it unreadable.
                        CipherUtil.getdecodedstring(content);
                        continue;
                    } catch (IllegalStateException notEncoded) {
                    }
                    // Embedded references to the old wallets folder are changed to the new name
                    // before the text is encoded.
                    if (content.contains(HiddenFileNames.OLDWALLETS)) {
                        content = content.replace(HiddenFileNames.OLDWALLETS, HiddenFileNames.WALLETS);
                    }
                    try {
                        // A failed encode leaves this file as plain text, and the other files
                        // still go on to be processed.
                        String encontent=CipherUtil.getencodedstring(content);
                        Utilities.writeStringToFile(encontent,file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //-----------Encrypt Notes------------//
    public void encryptNotes(File currentFolder) {

        //get a list of all files in folder
        if (currentFolder.exists()) {
            // Walks the old notes tree and encrypts, in place, only the files whose absolute path
            // contains NOTES_SC_EXTENSION. Other files are left as they are and are copied
            // unchanged by moveNotes.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    encryptNotes(p);
                } else if (p.exists() && p.isFile()) {
                    File file = p;
                    // The test is a substring match on the whole path, so a match in a directory
                    // name also qualifies the file.
                    if (file.getAbsolutePath().contains(HiddenFileNames.NOTES_SC_EXTENSION)) {
                        try {
                            // Each file has its own try block, so one failure does not stop the
                            // walk.
                            Utilities.NSEncryption(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    //-----------Move contacts----------------//
    public void moveContacts(){
        // Creates the new contacts root if needed, then copies the whole old tree into it. The old
        // files are not removed here, because deleteOldContacts does that afterwards.
        if (!newContactsRootFolder.exists()){
        newContactsRootFolder.mkdirs();
    }
    if(oldContactsRootFolder.exists() && newContactsRootFolder.exists()){
        try {

            // Copying into an existing directory merges the trees, and files from the source
            // replace files of the same name. The true argument keeps the source files'
            // modification dates.
            org.apache.commons.io.FileUtils.copyDirectory(oldContactsRootFolder, newContactsRootFolder, true);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

    //------------Move Notes--------------//
   public void moveNotes(){
       // Does for notes what moveContacts does for contacts: it makes sure the new root exists,
       // then copies the old tree into it.
       if (!newNotesRootFolder.exists()){
           newNotesRootFolder.mkdirs();
       }
       if(oldNotesRootFolder.exists() && newNotesRootFolder.exists()){
           try {
               // Existing files in the new notes tree are replaced by their old-tree copies, and
               // file dates are preserved.
               org.apache.commons.io.FileUtils.copyDirectory(oldNotesRootFolder, newNotesRootFolder, true);

           }catch (Exception e){
               e.printStackTrace();
           }
       }
   }

    //-----------Move Wallets----------------//
    public void moveWallets(){
        // Makes sure the new wallets root exists, then copies the old wallets tree into it.
        if (!newWalletsRootFolder.exists()){
            newWalletsRootFolder.mkdirs();
        }
        if(oldWalletsRootFolder.exists() && newWalletsRootFolder.exists()){
            try {

                // The copy merges into the existing tree, with the old-tree files taking
                // precedence, and keeps their dates.
                org.apache.commons.io.FileUtils.copyDirectory(oldWalletsRootFolder, newWalletsRootFolder, true);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //----------Delete old Contact files if copied in new path--------------//
    public void deleteOldContacts(File currentFolder) {

        //get a list of all files in folder
        if (currentFolder.exists()) {
            // Deletes each file under the old contacts tree whose counterpart exists under the new
            // tree. Directories themselves are left in place, even when they become empty.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    deleteOldContacts(p);
                } else if (p.exists() && p.isFile()) {
                    String oldPath = p.getAbsolutePath();
                    String newPath = oldPath;
                    // The counterpart path comes from the same constant swap that the copy
                    // implied. For example, OLDCONTACTS + "g/c1" is checked against CONTACTS +
                    // "g/c1".
                    if (oldPath.contains(HiddenFileNames.OLDCONTACTS)) {
                        newPath = oldPath.replace(HiddenFileNames.OLDCONTACTS, HiddenFileNames.CONTACTS);
                    }
                    File file = new File(newPath);
                    // If the path holds no old constant, newPath equals oldPath. The file then
                    // exists, and it is deleted.
                    if (file.exists()) {
                        // The result of delete is not checked, so a file that could not be removed
                        // stays for the next run to retry.
                        p.delete();
                    }
                }
            }
        }
    }
    //----------Delete old Wallets files if copied in new path--------------//
    public void deleteOldWallets(File currentFolder) {

    //get a list of all files in folder
        if (currentFolder.exists()) {
            // Clears the old wallets tree file by file, deleting only those files whose
            // counterpart path under the new tree exists.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    deleteOldWallets(p);
                } else if (p.exists() && p.isFile()) {
                    // The counterpart is found by swapping the old wallets constant for the new
                    // one in the absolute path.
                    String oldPath = p.getAbsolutePath();
                    String newPath = oldPath;
                    if (oldPath.contains(HiddenFileNames.OLDWALLETS)) {
                        newPath = oldPath.replace(HiddenFileNames.OLDWALLETS, HiddenFileNames.WALLETS);
                    }
                    File file = new File(newPath);
                    if (file.exists()) {
                        p.delete();
                    }
                }
            }
        }
    }

        //----------Delete old Notes files if copied in new path--------------//
    public void delOldNoteFiles(File currentFolder) {

        //get a list of all files in folder
        if (currentFolder.exists()) {
            // Clears the old notes tree file by file, deleting each file only when its copy is
            // present under the new notes root.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    delOldNoteFiles(p);
                } else if (p.exists() && p.isFile()) {
                    String oldPath = p.getAbsolutePath();
                     String newPath = oldPath;
                    // Every occurrence of OLDNOTES in the path is replaced to build the
                    // counterpart path under the new root.
                    if (oldPath.contains(HiddenFileNames.OLDNOTES)) {
                         newPath = oldPath.replace(HiddenFileNames.OLDNOTES, HiddenFileNames.NOTES);
                    }
                    File file = new File(newPath);
                    if (file.exists()) {
                        p.delete();
                    }
                }
            }
        }
    }

    //------------------UPDATE db Contact locations--------------------//
    public void updateContactsInDb(){
        // Repoints contact group and contact info records from the old contacts folder to the new
        // one. Both lists are fetched before any write. Each record is then saved by id with a
        // write handle that is opened and closed around that single update.
        ContactGroupDAL groupDAL = new ContactGroupDAL(context);
        ContactInfoDAL infoDAL = new ContactInfoDAL(context);
        // The DAL selects the rows that still hold an old location. A second run therefore finds
        // only the rows the first run missed.
        List<ContactGroupEnt> groups = groupDAL.GetCotactGroupsWithOldLocation();
        List<ContactInfoEnt> contacts = infoDAL.GetAllContactsInfoWithOldLocation();
        // For example, a group location of STORAGEPATH + OLDCONTACTS + "Family" is stored back as
        // STORAGEPATH + CONTACTS + "Family".
        for (ContactGroupEnt ent:groups){
            String oldPath = ent.getGroupLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDCONTACTS,HiddenFileNames.CONTACTS);
            groupDAL.OpenWrite();
            groupDAL.UpdateGroupLocation(ent.getId(),newPath);
            groupDAL.close();
        }
        // Contact info rows are updated after all the groups, using the same replacement.
        for (ContactInfoEnt infoEnt:contacts){
            String oldPath = infoEnt.getFLContactLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDCONTACTS,HiddenFileNames.CONTACTS);
            infoDAL.OpenWrite();
            infoDAL.UpdatefileLocation(infoEnt.getId(),newPath);
            infoDAL.close();
        }
    }

    //------------------UPDATE db notes locations--------------------//
   public void updateNotesDb(){
       // Selects notes folder and notes file rows whose location contains the old notes constant,
       // through a LIKE match with '%' on both sides. Each row's location is rewritten with the
       // new constant and saved by its id.
       NotesFilesDAL notesFilesDAL = new NotesFilesDAL(context);
       NotesFolderDAL notesFolderDAL = new NotesFolderDAL(context);
       // The ORDER BY clause only sets the list order and has no effect on which rows are updated.
       String notesFolderRecordsSelectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  "
               + "TableNotesFolder"+" WHERE "+ "NotesFolderLocation"+" LIKE " +"'%"+ HiddenFileNames.OLDNOTES+"%'"+
               " ORDER BY " + "NotesFolderModifiedDate"+ " DESC";
       // The folder rows are fetched before any update, so the updates below do not change this
       // list.
       List<NotesFolderDB_Pojo> notesFolderDB_pojos = notesFolderDAL.getAllNotesFolderInfoFromDatabase(notesFolderRecordsSelectQuery);
       // This query has the same shape for the notes file table, matching rows by
       // NotesFileLocation.
       String notesFileRecordsSelectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  "
               + "TableNotesFile"+" WHERE "+ "NotesFileLocation"+" LIKE " +"'%"+ HiddenFileNames.OLDNOTES+"%'"+
               " ORDER BY " + "NotesFileName" + " COLLATE NOCASE ASC";
       List<NotesFileDB_Pojo> notesFileDB_pojos = notesFilesDAL.getAllNotesFileInfoFromDatabase(notesFileRecordsSelectQuery);
       // Each folder row keeps everything but its location. It is saved back with the column name
       // "NotesFolderId" and its id as a string.
       for (NotesFolderDB_Pojo pojo:notesFolderDB_pojos){
           String newPath = pojo.getNotesFolderLocation().replace(HiddenFileNames.OLDNOTES,HiddenFileNames.NOTES);
           pojo.setNotesFolderLocation(newPath);
           // The id is passed as text, which the DAL uses to pick the row to update.
           notesFolderDAL.updateNotesFolderLocationInDatabase(pojo,"NotesFolderId",String.valueOf(pojo.getNotesFolderId()));
       }
       for (NotesFileDB_Pojo pojo:notesFileDB_pojos){
           String newPath = pojo.getNotesFileLocation().replace(HiddenFileNames.OLDNOTES,HiddenFileNames.NOTES);
           pojo.setNotesFileLocation(newPath);
           // File rows are saved by "NotesFileId" in the same way as the folder rows.
           notesFilesDAL.updateNotesFileLocationWithNewPath(pojo,"NotesFileId",String.valueOf(pojo.getNotesFileId()));
       }
   }

    //-----------UPDATE db wallets locations--------------------//
    public void updateWalletsInDb(){
        // Repoints the wallet folder records and nine kinds of card records from the old wallets
        // folder to the new one. All ten lists are fetched before any update. Each record is saved
        // by id with its own open and close of the matching DAL.
        WalletFolderDAL walletFolderDAL = new WalletFolderDAL(context);
        BankAccountDAL bankAccountDAL = new BankAccountDAL(context);
        BusinessCardDAL businessCardDAL = new BusinessCardDAL(context);
        BusinessInfoDAL businessInfoDAL = new BusinessInfoDAL(context);
        CreditCardDAL creditCardDAL = new CreditCardDAL(context);
        GeneralPurposeDAL generalPurposeDAL = new GeneralPurposeDAL(context);
        HealthAndHygieneDAL healthAndHygieneDAL = new HealthAndHygieneDAL(context);
        IdCardDAL idCardDAL = new IdCardDAL(context);
        LicenseDAL licenseDAL = new LicenseDAL(context);
        PassportDAL passportDAL = new PassportDAL(context);

        // Each DAL returns only the rows that still hold an old path, so records already repointed
        // are not touched again.
        List<CardFolder> walletFolders = walletFolderDAL.GetFoldersWithOldPath();
        List<BankAccountEnt> accountEnts = bankAccountDAL.GetBankAccountsWithOldPath();
        List<BusinessCardEnt> businessCardEnts = businessCardDAL.GetBusinessCardsWithOldPath();
        List<BusinessInfoEnt> businessInfoEnts = businessInfoDAL.GetBusinessInfoCardsWithOldPath();
        List<CreditCardEnt> creditCardEnts = creditCardDAL.GetCreditCardsWithOldPath();
        List<GeneralPurposeEnt> generalPurposeEnts = generalPurposeDAL.GetGeneralPurposeCardsWithOldPath();
        List<HealthAndHygieneEnt> healthAndHygieneEnts = healthAndHygieneDAL.GetHealthAndHygieneCardsWithOldPath();
        List<IdCardEnt> idCardEnts = idCardDAL.GetIdCardsWithOldPath();
        List<LicenseEnt> licenseEnts = licenseDAL.GetLicensesWithOldPath();
        List<PassportEnt> passportEnts = passportDAL.GetPassportsWithOldPath();
        // Wallet folders are updated first and pass the id as a number. The card loops below pass
        // it as a string.
        for (CardFolder walletFolder : walletFolders){
            String oldPath = walletFolder.getFolderLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            walletFolderDAL.OpenWrite();
            walletFolderDAL.UpdateFolderLocation(walletFolder.getId(),newPath);
            walletFolderDAL.close();
        }
        // Each card loop follows the same pattern: replace the old constant in the stored
        // location, then open, update by id, and close.
        for (BankAccountEnt ent:accountEnts){
            String oldPath = ent.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            bankAccountDAL.OpenWrite();
            bankAccountDAL.UpdateLocation(String.valueOf(ent.getId()),newPath);
            bankAccountDAL.close();
        }
        for (BusinessCardEnt cardEnt : businessCardEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            businessCardDAL.OpenWrite();
            businessCardDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            businessCardDAL.close();
        }
        for (BusinessInfoEnt cardEnt : businessInfoEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            businessInfoDAL.OpenWrite();
            businessInfoDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            businessInfoDAL.close();
        }
        for (CreditCardEnt cardEnt : creditCardEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            creditCardDAL.OpenWrite();
            creditCardDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            creditCardDAL.close();
        }
        for (GeneralPurposeEnt cardEnt : generalPurposeEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            generalPurposeDAL.OpenWrite();
            generalPurposeDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            generalPurposeDAL.close();
        }
        for (HealthAndHygieneEnt cardEnt : healthAndHygieneEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            healthAndHygieneDAL.OpenWrite();
            healthAndHygieneDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            healthAndHygieneDAL.close();
        }
        for (IdCardEnt cardEnt : idCardEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            idCardDAL.OpenWrite();
            idCardDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            idCardDAL.close();
        }
        for (LicenseEnt cardEnt : licenseEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            licenseDAL.OpenWrite();
            licenseDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            licenseDAL.close();
        }
        for (PassportEnt cardEnt : passportEnts){
            String oldPath = cardEnt.getFLWalletLocation();
            String newPath = oldPath.replace(HiddenFileNames.OLDWALLETS,HiddenFileNames.WALLETS);
            passportDAL.OpenWrite();
            passportDAL.UpdateLocation(String.valueOf(cardEnt.getId()),newPath);
            passportDAL.close();
        }
    }



    /**
     * Sets isFileInOldDir to true when it finds a file anywhere it looks, checking folders depth
     * first. It returns false on every path, so the result is carried only by the static flag. In
     * each folder, the scan stops at the first file it meets, and a subfolder's result is read
     * through the flag, not through the return value.
     */
    public static boolean isFileExistInDirectory(File currentFolder) {

        //get a list of all files in folder
        if (currentFolder.exists()) {
            // A folder that does not exist leaves the flag unchanged and returns false.
            File[] files = currentFolder.listFiles();
            for (File p : files) {
                //If the folder has sub-folders call again the method for recursively get the data from the folder.
                if (p.exists() && p.isDirectory()) {
                    //if this is a subdirectory, restart and go through it
                    isFileExistInDirectory(p);
                } else if (p.exists() && p.isFile()) {
                    // The flag is set before the early return, so a file found inside a subfolder
                    // still sets it for the caller.
                    isFileInOldDir = true;
                    // Returning here stops the scan of the current folder only. A caller higher in
                    // the recursion continues with its remaining entries.
                    return false;

                }
            }
        }
        // This is reached when the folder is missing, or when no file was found at this level.
        return false;
    }
}

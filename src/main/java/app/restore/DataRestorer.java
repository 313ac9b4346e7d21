/*
 * Rebuilds database records for hidden files found in category folders on one or two storage
 * roots, and reports whether any file under rootDir has no record. restore picks the roots from
 * FolderPaths and runs one restore method per category, for photos, videos, documents,
 * miscellaneous files, audio, voice memos and notes. Each method walks album folders and the files
 * inside them, moving each file into rootDir when asked to. It then makes sure the album or folder
 * row exists, tests for an existing record by path, and inserts one only when none is found. Any
 * insert sets the shared flag FolderPaths.filesRestored. hasUnrestoredFiles runs the hasUnindexed
 * checks in a fixed order and stops at the first category holding a file with no record.
 */
package app.restore;

import android.content.Context;
import android.util.Log;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioDao;
import com.valmetec.folderlock_v1.documents.DocumentDao;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase;
import com.valmetec.folderlock_v1.photos.PhotoDao;

import app.FolderPaths;
import app.NoteFolders;
import app.StorageUtils;
import audiodata.AudioEntry;
import audiodata.AudioFolder;
import contacts.ContactDao;
import database.DatabaseInitializer;
import app.documents.FileItem;
import app.documents.FolderItem;
import app.model.FileEntry;
import miscdata.MiscItem;
import miscdata.MiscellaneousFolder;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import notes.Note;
import app.notes.NoteFileWriter;
import notes.NoteFolder;
import app.notes.NoteState;
import app.notes.NotesDatabase;
import app.notes.NotesFolderInfoDatabase;
import app.notes.NotesParser;
import photodata.AlbumInfo;
import app.albums.MediaItem;
import albums.GalleryVideo;
import videodata.VideoAlbum;
import albums.VideoDatabase;
import app.garvibex.VoiceMemoDao;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DataRestorer {
    /**
     * Assigned only by restore, and read by every private restore and import helper, so restore
     * must set it before they run; hasUnrestoredFiles and the hasUnindexed checks use their own
     * Context parameter instead.
     */
    Context context;

    /**
     * Cuts at the last '#', so "a#b#mp4" gives "a#b". A name with no '#' comes back unchanged, and
     * "#jpg" gives the empty string because the index is 0.
     */
    private static String nameBeforeHash(String name) {
        int idx = name.lastIndexOf("#");
        return idx >= 0 ? name.substring(0, idx) : name;
    }

    /**
     * Adds one document folder row whose name is the folder name and whose path is built from
     * rootDir and documentsDir. Any exception is printed and swallowed, and the finally block
     * closes the database even if opening failed. The caller cannot see a failure and reads
     * getLastDocumentId straight afterwards.
     */
    private void importDocument(String path) {
        FolderItem dir = new FolderItem();
        dir.setName(path);
        // No separator is added between the parts, so any slashes must already be in rootDir and
        // documentsDir; the same holds for the misc, photo and audio helpers below.
        dir.setPath(FolderPaths.rootDir + FolderPaths.documentsDir + path);
        com.valmetec.folderlock_v1.documents.DocumentDatabase db = new com.valmetec.folderlock_v1.documents.DocumentDatabase(context);
        try {
            db.openWritableDatabase();
            db.addDocument(dir);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Works like importDocument, but for a miscellaneous folder row. It is called from
     * restoreMiscFiles when getFolderIdByName returns 0, and errors are printed rather than
     * thrown.
     */
    private void importMiscEntry(String name) {
        MiscellaneousFolder dir = new MiscellaneousFolder();
        dir.setName(name);
        dir.setPath(FolderPaths.rootDir + FolderPaths.miscDir + name);
        com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase db = new com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase(context);
        try {
            db.openWritableDatabase();
            db.addFolder(dir);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Adds a photo album row for an album folder name; restorePhotos calls it when
     * getAlbumIdByName returns 0, then takes the new id from getLastAlbumId.
     */
    private void importPhotoEntry(String path) {

        AlbumInfo dir = new AlbumInfo();
        dir.setName(path);
        dir.setPath(FolderPaths.rootDir + FolderPaths.photosDir + path);
        com.valmetec.folderlock_v1.photos.AlbumDatabase db = new com.valmetec.folderlock_v1.photos.AlbumDatabase(context);
        try {
            db.openWritableDatabase();
            db.addAlbum(dir);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    // Insert Photo
    private void insertPhotoRecord(String photoName, String filePath, String entryFolderPath, int albumId) {
        // filePath becomes the stored location and entryFolderPath the original path. In
        // restorePhotos the latter is the unhide path under rootDir, and albumId is the id that
        // restorePhotos has already looked up or created.
        MediaItem photo = new MediaItem();
        photo.setName(photoName);
        photo.setPath(filePath);
        photo.setOriginalPath(entryFolderPath);
        photo.setAlbumId(albumId);
        // Insert into database
        PhotoDao db = new PhotoDao(context);
        // Failures are printed and swallowed, so restorePhotos has already set filesRestored
        // before this insert is known to have worked.
        try {
            db.openWritableDatabase();
            db.addPhoto(photo);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Adds an audio album row for an album folder name; restoreAudioFiles calls it when
     * getAlbumIdByName returns 0, then reads getLastAlbumId.
     */
    private void importAudioEntry(String path) {
        AudioFolder dir = new AudioFolder();
        dir.setName(path);
        dir.setPath(FolderPaths.rootDir + FolderPaths.audiosDir + path);
        com.valmetec.folderlock_v1.audio.AlbumDatabase db = new com.valmetec.folderlock_v1.audio.AlbumDatabase(context);
        try {
            db.openWritableDatabase();
            db.addAudioRecord(dir);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Adds a video album row; unlike the other import helpers it writes an explicit "/" between
     * rootDir and videosDir in the stored album path.
     */
    private void importVideoEntry(String path) {
        VideoAlbum dir = new VideoAlbum();
        dir.setAlbumName(path);
        dir.setAlbumPath(FolderPaths.rootDir + "/" + FolderPaths.videosDir + path);
        com.valmetec.folderlock_v1.videos.AlbumDatabase db = new com.valmetec.folderlock_v1.videos.AlbumDatabase(context);
        try {
            db.openWritableDatabase();
            db.addAlbum(dir);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * The GalleryVideo setters: setVideoLocation holds the file path, setOriginalLocation the
     * unhide path, setThumbnailLocation the thumbnail path, and setVideoAlbumId the album id.
     */
    private void insertVideoRecord(String videoName, String filePath, String entryFolderPath, String thbImagePath, int videoId) {
        //Video Entry
        GalleryVideo video = new GalleryVideo();
        // The title is the raw file name passed by restoreVideos, so it may still contain '#';
        // only the unhide path uses the fromHashedName form.
        video.setTitle(videoName);
        video.setVideoLocation(filePath);
        video.setOriginalLocation(entryFolderPath);
        video.setThumbnailLocation(thbImagePath);
        video.setVideoAlbumId(videoId);
        // VideoDatabase is closed with closeDatabase rather than close, the same call
        // restoreVideos uses for its existence check.
        VideoDatabase db = new VideoDatabase(context);
        try {
            db.openWritableDatabase();
            db.addVideo(video);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            db.closeDatabase();
        }
    }

    // Restore audio files; unless moveNow is set they are first moved under rootDir
    private void restoreAudioFiles(String path, boolean moveNow) {
        // The folder sits at path + audiosDir with no separator added. Its subfolders are albums
        // and their files are the audio files; files lying directly in it are ignored.
        File folderDir = new File(path + FolderPaths.audiosDir);
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            // Declared once for the whole scan. Once a move fails it stays true for the rest of
            // this call, so no later file in any album of this scan is recorded.
            boolean error = false;
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    // Only the files in each album are handled; a subfolder inside an album fails
                    // the isFile test and is skipped.
                    for (int j = 0; j < list2.length; j++) {

                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        String photoPath = "";
                        if (sourceLocation2.isFile()) {

                            // With moveNow false the file goes into the same-named album folder
                            // under rootDir, and data becomes the path the move returns. With
                            // moveNow true nothing moves, and data keeps the absolute path where
                            // the file was found.
                            if (!moveNow) {
                                // Move file from its source to its destination.
                                photoPath = FolderPaths.rootDir + FolderPaths.audiosDir + sourceLocation.getName();
                                File targetLocation = new File(photoPath);
                                try {
                                    data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                            }
                            if (!error) {
                                int folderId = 0;

                                String unhidepath = "";
                                String filename = sourceLocation2.getName();
                                // Names containing '#' pass through StorageUtils.fromHashedName;
                                // other names are used as they are, so a file "track" gives
                                // rootDir + "FolderLock Unhide Data/track".
                                if (sourceLocation2.getName().contains("#")) {
                                    filename = StorageUtils.fromHashedName(sourceLocation2.getName());
                                }
                                unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;

                                com.valmetec.folderlock_v1.audio.AlbumDatabase db1 = new com.valmetec.folderlock_v1.audio.AlbumDatabase(context);
                                db1.openReadableDatabase();
                                // Create the album entry if it is missing
                                folderId = db1.getAlbumIdByName(sourceLocation.getName());
                                if (folderId == 0) {
                                    importAudioEntry(sourceLocation.getName());
                                    folderId = db1.getLastAlbumId();
                                }
                                db1.close();
                                // check whether the file is already recorded

                                boolean fileAlreadyExist = false;
                                AudioDao db = new AudioDao(context);
                                db.openReadableDatabase();
                                // Single quotes are doubled only for the lookup: a path
                                // "/m/it's.mp3" is searched as "/m/it''s.mp3", while addAudioEntry
                                // still gets the unescaped data.
                                if (data.contains("'")) {
                                    fileAlreadyExist = db.audioExists(data.replaceAll("'", "''"));
                                } else
                                    fileAlreadyExist = db.audioExists(data);
                                db.close();
                                // filesRestored is set before the insert, so it turns true even if
                                // addAudioEntry then fails; it is never set back to false here.
                                if (!fileAlreadyExist) {
                                    FolderPaths.filesRestored = true;
                                    AudioEntry audio = new AudioEntry();
                                    audio.setName(sourceLocation2.getName().contains("#") ? StorageUtils.fromHashedName(sourceLocation2.getName()) : sourceLocation2.getName());
                                    audio.setAlbumId(folderId);
                                    audio.setPath(data);
                                    audio.setUnhidePath(unhidepath);
                                    // The same AudioDao used for the lookup is reopened for
                                    // writing after its close.
                                    db.openWritableDatabase();
                                    db.addAudioEntry(audio, data);
                                    db.close();
                                }

                            }
                        }
                    }

                }
            }
        }

    }

    // Restore Documents
    private void restoreDocuments(String path, boolean moveNow) {
        // Same walk as restoreAudioFiles, but over documentsDir, writing document folder rows and
        // document records.
        File folderDir = new File(path + FolderPaths.documentsDir);
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            // As in the audio scan, one failed move leaves this true for every later file in this
            // call.
            boolean error = false;
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {

                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        String photoPath = "";
                        if (sourceLocation2.isFile()) {

                            // With moveNow false the file is moved into rootDir + documentsDir +
                            // album name, and data becomes the path the move returns.
                            if (!moveNow) {
                                // Move file from its source to its destination.
                                photoPath = FolderPaths.rootDir + FolderPaths.documentsDir + sourceLocation.getName();
                                File targetLocation = new File(photoPath);
                                try {
                                    data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                            }
                            if (!error) {
                                int folderId = 0;

                                String unhidepath = "";
                                String filename = sourceLocation2.getName();
                                if (sourceLocation2.getName().contains("#")) {
                                    filename = StorageUtils.fromHashedName(sourceLocation2.getName());
                                }
                                unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;

                                com.valmetec.folderlock_v1.documents.DocumentDatabase db1 = new com.valmetec.folderlock_v1.documents.DocumentDatabase(context);
                                db1.openReadableDatabase();
                                // Create the folder entry if it is missing
                                folderId = db1.getDocumentIdByName(sourceLocation.getName());
                                if (folderId == 0) {
                                    importDocument(sourceLocation.getName());
                                    folderId = db1.getLastDocumentId();
                                }
                                db1.close();
                                // check whether the file is already recorded

                                boolean fileAlreadyExist = false;
                                DocumentDao db = new DocumentDao(context);
                                db.openReadableDatabase();
                                // The doubled quotes are used only for the documentExists lookup;
                                // addDocument receives the raw path in data.
                                if (data.contains("'")) {
                                    fileAlreadyExist = db.documentExists(data.replaceAll("'", "''"));
                                } else
                                    fileAlreadyExist = db.documentExists(data);
                                db.close();
                                if (!fileAlreadyExist) {
                                    FolderPaths.filesRestored = true;
                                    FileItem fileItem = new FileItem();
                                    fileItem.setFileName(sourceLocation2.getName().contains("#") ? StorageUtils.fromHashedName(sourceLocation2.getName()) : sourceLocation2.getName());
                                    // On this FileItem, the folder id is passed to setSize and the
                                    // unhide path to setSubtitle; addDocument also receives the
                                    // stored file path as its second argument.
                                    fileItem.setSize(folderId);
                                    fileItem.setSubtitle(unhidepath);
                                    db.openWritableDatabase();
                                    db.addDocument(fileItem, data);
                                    db.close();
                                }

                            }
                        }
                    }

                }
            }
        }

    }

    // Restore Miscellaneous Files
    private void restoreMiscFiles(String path, boolean moveNow) {

        // Same album-and-file walk over miscDir, with rows in the miscellaneous folder and item
        // tables.
        File folderDir = new File(path + FolderPaths.miscDir);
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            boolean error = false;
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {


                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        String photoPath = "";
                        if (sourceLocation2.isFile()) {

                            // With moveNow false, files go to rootDir + miscDir + album name;
                            // otherwise they are recorded where they were found.
                            if (!moveNow) {
                                // Move file from its source to its destination.
                                photoPath = FolderPaths.rootDir + FolderPaths.miscDir + sourceLocation.getName();
                                File targetLocation = new File(photoPath);
                                try {
                                    data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                            }
                            if (!error) {
                                int folderId = 0;

                                String unhidepath = "";
                                String filename = sourceLocation2.getName();
                                if (sourceLocation2.getName().contains("#")) {
                                    filename = StorageUtils.fromHashedName(sourceLocation2.getName());
                                }
                                unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;

                                com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase db1 = new com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase(context);
                                db1.openReadableDatabase();
                                // Create the folder entry if it is missing
                                folderId = db1.getFolderIdByName(sourceLocation.getName());
                                if (folderId == 0) {
                                    importMiscEntry(sourceLocation.getName());
                                    folderId = db1.getLastFolderId();
                                }
                                db1.close();
                                // check whether the file is already recorded

                                boolean fileAlreadyExist = false;
                                MiscellaneousDatabase db = new MiscellaneousDatabase(context);
                                db.openReadableDatabase();
                                if (data.contains("'")) {
                                    // existsAtLocation gets the path with quotes doubled, for
                                    // example "a'b" becomes "a''b"; addMiscellaneous gets the
                                    // original data.
                                    fileAlreadyExist = db.existsAtLocation(data.replaceAll("'", "''"));
                                } else
                                    fileAlreadyExist = db.existsAtLocation(data);
                                db.close();
                                if (!fileAlreadyExist) {
                                    FolderPaths.filesRestored = true;
                                    MiscItem misc = new MiscItem();
                                    misc.setName(sourceLocation2.getName().contains("#") ? StorageUtils.fromHashedName(sourceLocation2.getName()) : sourceLocation2.getName());
                                    misc.setFolderId(folderId);
                                    // The item's path field holds the unhide path under rootDir,
                                    // while the stored location is passed separately as data.
                                    misc.setPath(unhidepath);
                                    db.openWritableDatabase();
                                    db.addMiscellaneous(misc, data);
                                    db.close();
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    // Restore notes kept in sub folders of the notes folder
    private void restoreNoteFolders(String path, boolean moveNow) {
        // One NotesDatabase and one NotesFolderInfoDatabase serve every file of this call; no open
        // or close call appears in this method.
        NotesDatabase db = new NotesDatabase(context);
        NotesFolderInfoDatabase db2 = new NotesFolderInfoDatabase(context);
        DatabaseInitializer dbInit = new DatabaseInitializer();
        // Each subfolder of the notes folder is one note folder, and each file inside it is one
        // note.
        File folderDir = new File(path + FolderPaths.notesDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            boolean error = false;
            for (int i = 0; i < list.length; i++) {

                File sourceLocation = list[i];
                // The subfolder name is both the folder title looked up in TableNotesFolder and
                // the folder name used under rootDir.
                String folderName = sourceLocation.getName();
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();


                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];

                        String fileAndExt = sourceLocation2.getName();
                        int extLength = fileAndExt.length();
                        // This is the last four characters of the name, or the whole name when
                        // it is shorter than 4 characters.
                        String extension = extLength >= 4 ? fileAndExt.substring(extLength - 4) : fileAndExt;
                        // Files whose name ends in "#dab" are skipped, as are subfolders. A name
                        // shorter than four characters is compared whole, so "ab" never matches.
                        if (sourceLocation2.isFile() && !extension.equals("#dab")) {

                            // Everything from the last '.' on is dropped: "list.txt" gives "list",
                            // "a.b.c" gives "a.b", and a name with no dot stays whole.
                            String fileName = fileAndExt.lastIndexOf(".") >= 0 ? fileAndExt.substring(0, fileAndExt.lastIndexOf(".")) : fileAndExt;


                            String data = sourceLocation2.getAbsolutePath();
                            File targetLocation = new File(FolderPaths.rootDir + FolderPaths.notesDir + folderName);
                            // The note gets a new name: for "list.txt" in folder "Work", the
                            // target is rootDir + notesDir + "Work" + "/list" + datExtension.
                            File target = new File(targetLocation, fileName + FolderPaths.datExtension);
                            if (!moveNow) {
                                // Move file from its source to its destination.
                                try {
                                    // The folder must exist first because moveFileWithScan gets
                                    // the full target file, not a folder as moveFileIntoFolder
                                    // does elsewhere.
                                    if (!targetLocation.exists()) {
                                        targetLocation.mkdirs();
                                    }
                                    data = StorageUtils.moveFileWithScan(context, sourceLocation2, target);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                            }
                            // After a failed move this stays true, so the rest of this scan adds
                            // no notes.
                            if (!error) {
                                // check whether the note is already recorded
                                String fileNamePath = fileName;
                                String foldernamePath = folderName;
                                boolean fileAlreadyExist = false;
                                // Duplicates are found by file name and the current decoy flag,
                                // not by location, so a note with the same name in any folder
                                // blocks the insert; quotes are doubled, for example "Bob's"
                                // becomes "Bob''s".
                                String query = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFileName = '" + fileNamePath.replace("'", "''") + "' AND NotesFileIsDecoy = " + SecurityLockState.decoy;
                                String query2 = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + foldernamePath.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoy;

                                // This is the length of the path string data, taken before
                                // parsing.
                                double size = data.length();
                                HashMap<String, String> notesForFolder = new HashMap<>();
                                Note note = new Note();
                                NoteFolder folder = new NoteFolder();
                                NotesParser noteFile = new NotesParser();
                                // An empty map from parseNotesDecoded skips the file without a
                                // record, even if it has already been moved above.
                                HashMap<String, String> map = noteFile.parseNotesDecoded(data);
                                if (!map.isEmpty()) {
                                    //checking filename exists or not in db
                                    fileAlreadyExist = db.exists(query);
                                    if (!fileAlreadyExist) {
                                        //checking folder present in the db or not
                                        fileAlreadyExist = db2.exists(query2);
                                        if (!fileAlreadyExist) {
                                            folder.setTitle(foldernamePath);
                                            folder.setTime(sourceLocation.getAbsolutePath());
                                            folder.setDate(map.get("CreatedDate"));
                                            folder.setPath(map.get("ModifiedDate"));
                                            folder.setFileSize(1);
                                            folder.setColor(SecurityLockState.decoy);
                                            db2.addNoteFileInfo(folder);
                                        }

                                        // The folder is read back with the same query, so a folder
                                        // just inserted and one already present both give the id
                                        // the note is attached to.
                                        NoteFolder folder1 = db2.getNoteFolder(query2);

                                        note.setFolderId(folder1.getNoteId());
                                        note.setName(fileNamePath);
                                        note.setText(map.get("Text"));
                                        note.setCreatedDate(map.get("CreatedDate"));
                                        note.setModifiedDate(map.get("ModifiedDate"));
                                        note.setBgColor(map.get("BgColor"));
                                        note.setFilePath(data);
                                        // Type 0 and the current decoy flag are written for every
                                        // note restored here.
                                        note.setType(0);
                                        note.setSize(size);
                                        note.setDecoy(SecurityLockState.decoy);

                                        //add note in Note db

                                        db.addNote(note);
                                        // Set only after addNote, unlike the other categories,
                                        // which set it before inserting.
                                        FolderPaths.filesRestored = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }


    // Note files lying directly in the notes folder are added to the My Notes folder
    private void restoreLooseNotes(String path, boolean moveNow) {

        // Only files directly inside the notes folder are handled here; subfolders fail the isFile
        // test and belong to restoreNoteFolders.
        File folderDir = new File(path + FolderPaths.notesDir);
        NoteFileWriter noteFileWriter = new NoteFileWriter();
        NotesFolderInfoDatabase db2 = new NotesFolderInfoDatabase(context);
        NotesDatabase db1 = new NotesDatabase(context);
        DatabaseInitializer dbInit = new DatabaseInitializer();
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            boolean error = false;
            for (int j = 0; j < list.length; j++) {

                File sourceLocation2 = list[j];
                String data = sourceLocation2.getAbsolutePath();
                if (sourceLocation2.isFile()) {

                    if (!moveNow) {
                        // Move file from its source to its destination.
                        String newPath = FolderPaths.rootDir + FolderPaths.notesDir;
                        File targetLocation = new File(newPath);
                        try {
                            // With moveNow false the file is moved into the notes folder under
                            // rootDir, and the returned path becomes data.
                            data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                        } catch (IOException e) {
                            error = true;
                            e.printStackTrace();
                        }
                    }
                    if (!error) {
                        try {
                            // Any exception from reading, querying or writing one file is caught
                            // at the end of this try, and the loop goes on with the next file.
                            HashMap<String, String> map = NoteFolders.readNoteFile(data);
                            boolean fileAlreadyExist = false;
                            // String.valueOf turns a missing Title into the text "null", so such a
                            // file is checked against a note literally named "null".
                            String query = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE " +
                                    "NotesFileName = '" + String.valueOf(map.get("Title")).replace("'", "''") +
                                    "' AND NotesFileIsDecoy = " + SecurityLockState.decoy;
                            if (!map.isEmpty()) {
                                //checking file with this filename already present in db or not
                                fileAlreadyExist = db1.exists(query);
                                if (!fileAlreadyExist) {
                                    // The note goes under the folder named by the my_notes string
                                    // resource, which restoreNotes creates before this method
                                    // runs.
                                    String foldername = context.getResources()
                                            .getString(R.string.my_notes);
                                    String query2 = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE " +
                                            "NotesFolderName = '" + foldername +
                                            "' AND NotesFolderIsDecoy = " + SecurityLockState.decoy;

                                    int id = db2.getFolderIdByQuery(query2);

                                    // Fall back to folder id 1 when My Notes is not found
                                    if (id == -1)
                                        id = 1;


                                    // These static fields are assigned just before write and are
                                    // not reset afterwards, so any later reader of NoteState sees
                                    // My Notes and this id.
                                    NoteState.folderId = id;
                                    NoteState.folderName = context.getString(R.string.my_notes);
                                    noteFileWriter.write(context, map, map.get("Title"), false);
                                    File file = new File(data);
                                    // The file at data, whether moved or found in place, is
                                    // deleted after the note is written; the result of delete is
                                    // not checked.
                                    boolean delete = file.delete();
                                    FolderPaths.filesRestored = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }


    /**
     * Creates the My Notes folder first so restoreLooseNotes can find its id, then restores
     * foldered notes, then loose note files, then imports voice memos. In the two-storage case
     * restore calls this once for each root, so the folder creation and voice memo import also run
     * twice.
     */
    private void restoreNotes(String path, boolean moveNow) {

        NoteFolders.createNotesFolder(context, context.getString(R.string.my_notes));

        // Notes inside sub folders
        restoreNoteFolders(path, moveNow);
        // Note files directly in the notes folder
        restoreLooseNotes(path, moveNow);
        NoteFolders.importVoiceMemos(context);
    }


    private void restorePhotos(String path, boolean moveNow) {
        // An explicit "/" follows photosDir; the album folders inside are walked just as in the
        // audio scan.
        File folderDir = new File(path + FolderPaths.photosDir + "/");
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            // Shared across all albums in this call; one failed move blocks every later photo
            // record in the scan.
            boolean error = false;
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];

                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {


                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        String photoPath = "";

                        if (sourceLocation2.isFile()) {

                            if (!moveNow) {
                                // Move file from its source to its destination.
                                photoPath = FolderPaths.rootDir + FolderPaths.photosDir + "/" + sourceLocation.getName();
                                File targetLocation = new File(photoPath);

                                try {
                                    data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                            }

                            if (!error) {
                                String unhidepath = "";
                                String filename = sourceLocation2.getName();
                                if (sourceLocation2.getName().contains("#")) {
                                    filename = StorageUtils.fromHashedName(sourceLocation2.getName());

                                }
                                unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;

                                // check whether this album exists in the database
                                com.valmetec.folderlock_v1.photos.AlbumDatabase db1 = new com.valmetec.folderlock_v1.photos.AlbumDatabase(context);
                                db1.openReadableDatabase();
                                // 0 means the album is missing; importPhotoEntry adds it and
                                // getLastAlbumId gives the new id.
                                int albumID = db1.getAlbumIdByName(sourceLocation.getName());
                                if (albumID == 0) {
                                    importPhotoEntry(sourceLocation.getName());
                                    albumID = db1.getLastAlbumId();
                                }
                                db1.close();

                                //check photo records are already inserted or not
                                boolean fileAlreadyExist = false;
                                PhotoDao db = new PhotoDao(context);
                                db.openReadableDatabase();
                                // The escaped and unescaped lookups are logged at error level with
                                // Log.e; only photoExists is given the doubled-quote path.
                                if (data.contains("'")) {
                                    String escapedPath = data.replaceAll("'", "''");
                                    Log.e("filePathforSerchInDb", "" + escapedPath);
                                    fileAlreadyExist = db.photoExists(escapedPath);
                                    Log.e("fileAlreadyExist", "" + fileAlreadyExist);
                                } else {
                                    fileAlreadyExist = db.photoExists(data);
                                    Log.e("fileAlreadyExist", "" + fileAlreadyExist);
                                }
                                db.close();
                                if (!fileAlreadyExist) {
                                    // need to insert in photo Db
                                    FolderPaths.filesRestored = true;
                                    // The raw file name, '#' included, is passed as the photo
                                    // name, while the unhide path uses the fromHashedName form.
                                    insertPhotoRecord(sourceLocation2.getName(), data, unhidepath, albumID);
                                }
                            }
                        }

                    }

                }
            }
        }

    }

    private void restoreVideos(String path, boolean moveNow) {
        // The album folder named "VideoThumnails" is skipped below because it holds thumbnails,
        // not videos.
        File folderDir = new File(path + FolderPaths.videosDir);
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            boolean error = false;
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory() && !sourceLocation.getName().equals("VideoThumnails")) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        String photoPath = "";
                        if (sourceLocation2.isFile()) {

                            // With moveNow false the video moves into its album under rootDir, and
                            // then its thumbnail moves from the source album's VideoThumnails
                            // folder to the target's. The thumbnail step runs even if the video
                            // move failed.
                            if (!moveNow) {
                                // Move the video and its thumbnail from the source to the destination.

                                photoPath = FolderPaths.rootDir + FolderPaths.videosDir + sourceLocation.getName() + "/";
                                File targetLocation = new File(photoPath);
                                try {
                                    data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);

                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }
                                // The thumbnail folder is created inside the target album before
                                // StorageUtils.unhideFile writes to it.
                                File thumbnailFolder = new File(photoPath + "VideoThumnails/");
                                if (!thumbnailFolder.exists()) {
                                    thumbnailFolder.mkdirs();
                                }
                                String name = sourceLocation2.getName();
                                // A video name without '#' is used whole. For example, "clip#mp4"
                                // gives "clip", and the thumbnail is "thumbnil-clip#jpg".
                                name = nameBeforeHash(name);
                                // The source thumbnail path is built from the scanned root path,
                                // while the destination at thumbnlpaString uses photoPath under
                                // rootDir; both rest on the same nameBeforeHash result.
                                String thumbnlpaStringToUnhidePath = path + FolderPaths.videosDir + sourceLocation.getName() + "/" + "VideoThumnails/" + "thumbnil-" + name + "#jpg";

                                name = sourceLocation2.getName();
                                name = nameBeforeHash(name);
                                String thumbnlpaString = photoPath + "VideoThumnails/" + "thumbnil-" + name + "#jpg";
                                try {
                                    // A failed thumbnail transfer also sets error, so neither this
                                    // video nor any later video in the scan is recorded.
                                    StorageUtils.unhideFile(context, thumbnlpaStringToUnhidePath, thumbnlpaString);
                                } catch (IOException e) {
                                    error = true;
                                    e.printStackTrace();
                                }

                            }
                            if (!error) {
                                // Video need to insert in Db
                                int folderId = 0;
                                String unhidepath = "";
                                String filename = sourceLocation2.getName();
                                if (sourceLocation2.getName().contains("#")) {
                                    filename = StorageUtils.fromHashedName(sourceLocation2.getName());

                                }
                                unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;

                                com.valmetec.folderlock_v1.videos.AlbumDatabase db1 = new com.valmetec.folderlock_v1.videos.AlbumDatabase(context);
                                db1.openReadableDatabase();

                                // Create the album entry if it is missing
                                folderId = db1.getAlbumIdByName(sourceLocation.getName());
                                if (folderId == 0) {

                                    importVideoEntry(sourceLocation.getName());

                                    // If the scanned album folder no longer exists it is
                                    // recreated, after the album row has been added.
                                    File file = new File(sourceLocation.getAbsolutePath());
                                    if (!file.exists()) {
                                        sourceLocation.mkdirs();
                                    }
                                    folderId = db1.getLastAlbumId();
                                }
                                db1.close();
                                //check video records are already inserted or not
                                boolean fileAlreadyExist = false;
                                VideoDatabase db = new VideoDatabase(context);
                                db.openReadableDatabase();
                                // Only videoExists gets the doubled-quote path; the insert below
                                // keeps data unescaped.
                                if (data.contains("'")) {
                                    String escapedPath = data.replaceAll("'", "''");
                                    Log.e("PathforSerchInDbVideo", "" + escapedPath);
                                    fileAlreadyExist = db.videoExists(escapedPath);
                                    Log.e("fileAlreadyExist", "" + fileAlreadyExist);
                                } else {
                                    fileAlreadyExist = db.videoExists(data);
                                    Log.e("fileAlreadyExist", "" + fileAlreadyExist);
                                }
                                db.closeDatabase();
                                if (!fileAlreadyExist) {
                                    String name = sourceLocation2.getName();
                                    name = nameBeforeHash(name);
                                    // The thumbnail is always looked for under rootDir, even when
                                    // moveNow is true and the scan ran on rootDir itself.
                                    String thumbnlpaString = FolderPaths.rootDir + FolderPaths.videosDir + sourceLocation.getName() + "/" + "VideoThumnails/" + "thumbnil-" + name + "#jpg";
                                    // filesRestored is set before the thumbnail check, so it turns
                                    // true even when no thumbnail exists and no record is
                                    // inserted.
                                    FolderPaths.filesRestored = true;
                                    boolean exists = (new File(thumbnlpaString)).exists();

                                    // A video is recorded only when its thumbnail file is present;
                                    // without it the video is skipped and is looked up again on
                                    // the next restore.
                                    if (exists) {
                                        insertVideoRecord(sourceLocation2.getName(), data, unhidepath, thumbnlpaString, folderId);
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }

    }


    // Restore the files of the voice memo folder
    private void restoreOtherFiles(String path, boolean moveNow) {

        // The voice memo folder is flat: its own files are the memos, and any subfolders are
        // skipped by the isFile test.
        File folderDir = new File(path + FolderPaths.voiceMemosDir);
        if (folderDir.exists()) {

            File[] list2 = folderDir.listFiles();
            boolean error = false;
            for (int k = 0; k < list2.length; k++) {
                File sourceLocation2 = list2[k];
                String data = sourceLocation2.getAbsolutePath();
                String photoPath = "";
                if (sourceLocation2.isFile()) {

                    // With moveNow false each memo moves straight into rootDir + voiceMemosDir,
                    // since there is no album level.
                    if (!moveNow) {
                        // Move file from its source to its destination.
                        photoPath = FolderPaths.rootDir + FolderPaths.voiceMemosDir;
                        File targetLocation = new File(photoPath);
                        try {
                            data = StorageUtils.moveFileIntoFolder(context, sourceLocation2, targetLocation);
                        } catch (IOException e) {
                            error = true;
                            e.printStackTrace();
                        }
                    }
                    if (!error) {
                        String unhidepath = "";
                        String filename = sourceLocation2.getName();

                        if (sourceLocation2.getName().contains("#")) {
                            filename = StorageUtils.fromHashedName(sourceLocation2.getName());

                        }
                        unhidepath = FolderPaths.rootDir + "FolderLock Unhide Data/" + filename;
                        VoiceMemoDao db = new VoiceMemoDao(context);
                        db.openReadable();
                        boolean fileDeduplicated = false;
                        if (data.contains("'")) {
                            // isLocationSaved gets the path with quotes doubled; insertVoiceMemo
                            // gets the raw data as the stored location.
                            fileDeduplicated = db.isLocationSaved(data.replaceAll("'", "''"));
                        } else
                            fileDeduplicated = db.isLocationSaved(data);
                        db.closeDatabase();
                        if (!fileDeduplicated) {
                            FolderPaths.filesRestored = true;
                            // Only a name and an unhide path are set on the FileEntry; the
                            // location is passed to insertVoiceMemo as data.
                            FileEntry audio = new FileEntry();
                            audio.setName(sourceLocation2.getName().contains("#") ? StorageUtils.fromHashedName(sourceLocation2.getName()) : sourceLocation2.getName());
                            audio.setUnhidePath(unhidepath);
                            db.openWritable();
                            db.insertVoiceMemo(audio, data);
                            db.closeDatabase();
                        }

                    }
                }
            }
        }

    }

    /**
     * Returns true at the first file in any audio album under rootDir whose absolute path
     * audioExists does not find. The path is passed without doubling quotes, unlike
     * restoreAudioFiles, and it returns false when the folder is missing or every file has a
     * record.
     */
    private boolean hasUnindexedAudioFiles(Context c, boolean flag) {
        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.audiosDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {
                            AudioDao db = new AudioDao(c);
                            db.openReadableDatabase();
                            fileAlreadyExist = db.audioExists(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * Walks the contact folders under rootDir and returns true at the first file that
     * isContactSaved does not report as saved; restore has no step that writes contact records.
     */
    private boolean hasUnindexedOtherFiles(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir2 = new File(FolderPaths.rootDir + "/" + FolderPaths.contactsDir + "/");
        if (folderDir2.exists()) {
            File[] list2 = folderDir2.listFiles();
            for (int i = 0; i < list2.length; i++) {
                File sourceLocation = list2[i];
                if (sourceLocation.isDirectory()) {
                    File[] list3 = sourceLocation.listFiles();
                    for (int k = 0; k < list3.length; k++) {
                        File sourceLocation2 = list3[k];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {
                            ContactDao db = new ContactDao(c);
                            db.openReadable();
                            fileAlreadyExist = db.isContactSaved(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first document file under rootDir with no match from documentExists,
     * checking the raw absolute path.
     */
    private boolean hasUnindexedDocuments(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.documentsDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {

                            // check whether the document is already recorded
                            DocumentDao db = new DocumentDao(c);
                            db.openReadableDatabase();
                            fileAlreadyExist = db.documentExists(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }

                    }

                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first file in a miscellaneous folder under rootDir that existsAtLocation
     * does not find by its raw path.
     */
    private boolean hasUnindexedMiscFiles(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.miscDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {

                            // check whether the file is already recorded
                            MiscellaneousDatabase db = new MiscellaneousDatabase(c);
                            db.openReadableDatabase();
                            fileAlreadyExist = db.existsAtLocation(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }

                    }

                }
            }
        }
        return false;
    }

    /**
     * Only files inside note subfolders are checked, by location rather than by name as
     * restoreNoteFolders does, so loose files in the notes root never make this true.
     */
    private boolean hasUnindexedNotes(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.notesDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {

                            // check whether the note is already recorded
                            NotesDatabase db = new NotesDatabase(c);
                            db.openReadable();
                            // Here quotes are doubled inside the query itself, for example
                            // "/n/a'b" becomes '/n/a''b'.
                            String query = "SELECT * FROM TableNotesFile WHERE NotesFileLocation = '" + data.replace("'", "''") + "'";


                            fileAlreadyExist = db.exists(query);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first file in any photo album under rootDir whose raw absolute path
     * photoExists does not find.
     */
    private boolean hasUnindexedPhotos(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.photosDir + "/");
        if (folderDir.exists()) {
            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {

                            //check photo records are already inserted or not
                            PhotoDao db = new PhotoDao(c);
                            db.openReadableDatabase();
                            fileAlreadyExist = db.photoExists(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }

                    }

                }
            }
        }
        return false;
    }

    /**
     * Unlike restoreVideos, the VideoThumnails folder is not skipped, so each thumbnail file is
     * also checked with videoExists.
     */
    private boolean hasUnindexedVideos(Context c, boolean flag) {

        boolean fileAlreadyExist = false;
        File folderDir = new File(FolderPaths.rootDir + "/" + FolderPaths.videosDir + "/");
        if (folderDir.exists()) {

            File[] list = folderDir.listFiles();
            for (int i = 0; i < list.length; i++) {
                File sourceLocation = list[i];
                if (sourceLocation.isDirectory()) {
                    File[] list2 = sourceLocation.listFiles();
                    for (int j = 0; j < list2.length; j++) {
                        File sourceLocation2 = list2[j];
                        String data = sourceLocation2.getAbsolutePath();
                        if (sourceLocation2.isFile()) {

                            //check video records are already inserted or not
                            VideoDatabase db = new VideoDatabase(c);
                            db.openReadableDatabase();
                            fileAlreadyExist = db.videoExists(data);
                            if (!fileAlreadyExist) {
                                return true;
                            }
                        }

                    }

                }
            }
        }
        return false;
    }

    public void restore(Context context) {
        // Stores the Context in the field every private restore helper reads, so this must come
        // before any of them run.
        this.context = context;
        if (FolderPaths.hasMultipleStorages) {

            // rootDir is the primary storage here. Its own folders are recorded in place (moveNow
            // true), then the secondary storage's folders are moved into rootDir and recorded.
            // Within each category, rootDir always comes first.
            if (FolderPaths.rootDir.equals(FolderPaths.primaryStoragePath)) {
                // it doesn't require to Restore again its already have data
                if (!FolderPaths.rootDir.equals(FolderPaths.secondaryStoragePath)) {

                    restorePhotos(FolderPaths.rootDir, true);
                    restorePhotos(FolderPaths.secondaryStoragePath, false);

                    restoreVideos(FolderPaths.rootDir, true);
                    restoreVideos(FolderPaths.secondaryStoragePath, false);

                    restoreDocuments(FolderPaths.rootDir, true);
                    restoreDocuments(FolderPaths.secondaryStoragePath, false);

                    restoreMiscFiles(FolderPaths.rootDir, true);
                    restoreMiscFiles(FolderPaths.secondaryStoragePath, false);

                    restoreAudioFiles(FolderPaths.rootDir, true);
                    restoreAudioFiles(FolderPaths.secondaryStoragePath, false);

                    restoreOtherFiles(FolderPaths.rootDir, true);
                    restoreOtherFiles(FolderPaths.secondaryStoragePath, false);

                    restoreNotes(FolderPaths.rootDir, true);
                    restoreNotes(FolderPaths.secondaryStoragePath, false);
                }

            } else {


                // rootDir is not the primary path, so the primary storage is the source: rootDir
                // is recorded in place first, then files from the primary storage are moved into
                // rootDir.
                restorePhotos(FolderPaths.rootDir, true);
                restorePhotos(FolderPaths.primaryStoragePath, false);

                restoreVideos(FolderPaths.rootDir, true);
                restoreVideos(FolderPaths.primaryStoragePath, false);

                restoreDocuments(FolderPaths.rootDir, true);
                restoreDocuments(FolderPaths.primaryStoragePath, false);

                restoreMiscFiles(FolderPaths.rootDir, true);
                restoreMiscFiles(FolderPaths.primaryStoragePath, false);

                restoreAudioFiles(FolderPaths.rootDir, true);
                restoreAudioFiles(FolderPaths.primaryStoragePath, false);

                restoreOtherFiles(FolderPaths.rootDir, true);
                restoreOtherFiles(FolderPaths.primaryStoragePath, false);

                restoreNotes(FolderPaths.rootDir, true);
                restoreNotes(FolderPaths.primaryStoragePath, false);

            }

        } else {


            // With only one storage nothing is moved; each category is recorded where it lies
            // under rootDir.
            restorePhotos(FolderPaths.rootDir, true);

            restoreVideos(FolderPaths.rootDir, true);

            restoreDocuments(FolderPaths.rootDir, true);

            restoreMiscFiles(FolderPaths.rootDir, true);

            restoreAudioFiles(FolderPaths.rootDir, true);

            restoreOtherFiles(FolderPaths.rootDir, true);

            restoreNotes(FolderPaths.rootDir, true);

        }

    }

    // Method for checking unrestored files
    public boolean hasUnrestoredFiles(Context context) {

        // Checks run in the order photos, videos, documents, audio, miscellaneous, notes,
        // contacts, and stop at the first true. Each later call is passed the previous result,
        // which is always false at that point because a true has already returned.
        boolean photosPending = hasUnindexedPhotos(context, false);
        if (photosPending)
            return true;

        boolean videosPending = hasUnindexedVideos(context, photosPending);
        if (videosPending)
            return true;

        boolean documentsPending = hasUnindexedDocuments(context, videosPending);
        if (documentsPending)
            return true;

        boolean audioPending = hasUnindexedAudioFiles(context, documentsPending);
        if (audioPending)
            return true;

        boolean miscPending = hasUnindexedMiscFiles(context, audioPending);
        if (miscPending)
            return true;

        boolean notesPending = hasUnindexedNotes(context, miscPending);
        if (notesPending)
            return true;

        if (hasUnindexedOtherFiles(context, notesPending))
            return true;

        // Reached only when all seven checks return false.
        return false;

    }
}

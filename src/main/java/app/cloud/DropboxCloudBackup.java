/*
 * Compares one category's folders on the phone with the matching folders in the account's Dropbox
 * area, and starts the transfers between them. listFolders lists the remote category folder and,
 * for each remote subfolder, lists its files. From those it builds an upload table of local paths
 * and a download table of remote JSON metadata strings, then derives a sync mode from the local
 * folder lookup and the two table sizes; local folders with no remote twin are appended as
 * OnlyPhone items. uploadFiles and downloadFiles later start one task per table key, while
 * registerLocalFile and createFolder add a folder on one side. Per-category steps are chosen by
 * comparing a FileCategory ordinal with an int category, and the static currentJson and overwrite
 * fields are rewritten during each listing.
 */
package app.cloud;

import android.content.Context;
import android.database.SQLException;
import android.widget.Toast;

import account.AccountProvider;
import audiolist.AudioEntry;
import audiolist.AudioPlaylist;
import app.cloud.AppConstants.CloudProvider;
import app.cloud.AppConstants.FileCategory;
import app.cloud.AppConstants.SyncMode;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.folderlock_v1.audio.AudioDao;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.documents.DocumentDao;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDao;
import com.valmetec.folderlock_v1.photos.PhotoDao;
import com.valmetec.folderlock_v1.videos.VideoAlbumDao;
import com.valmetec.securebackupcloud.ISecureBackupCloud;
import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import preferences.AdConfig;
import database.DatabaseInitializer;
import app.documents.FileItem;
import app.documents.FolderItem;
import com.dropbox.core.DbxException;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import app.notes.NoteEntry;
import app.notes.NotesFolderInfo;
import app.notes.NotesDatabase;
import app.notes.NotesFolderInfoDatabase;
import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.albums.AlbumInfo;
import app.albums.MediaItem;
import albums.GalleryVideo;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import albums.VideoDatabase;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;
import app.wallet2.CardFolder;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FolderMetadata;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no database handle in a field: each lookup builds its own DAO objects inside the helper
 * that needs them, so results never depend on a handle left open by an earlier call.
 */
public class DropboxCloudBackup implements ISecureBackupCloud {
    /**
     * Built in the constructor from the context; its client makes the remote calls of this class
     * and is passed to every upload and download task started here.
     */
    public DropboxSessionManager dropboxSession;
    /**
     * Scratch holder for the last parsed Dropbox metadata JSON. Being static, it is one object
     * shared by every instance; each loop parses it afresh before reading it, and listFolders
     * reads its .tag before the table builders overwrite it.
     */
    static JSONObject currentJson;
    /**
     * Parses a remote entry's server_modified value, where the trailing X accepts an ISO 8601 zone
     * such as Z. The parsed Date is then reformatted with localDateFormat in the default time
     * zone, so remote and local times are in the same zone before the strings are compared.
     */
    public static DateFormat cloudDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    /**
     * Both local and remote times are formatted with this pattern, and the two strings are
     * compared with compareTo. The fields run from year down to seconds on a 24-hour clock, so
     * the character by character comparison follows time order.
     */
    public static DateFormat localDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    /**
     * Static, so it is shared by all instances and handed to every upload and download task. The
     * code here clears it at the start of each listing and sets it to true on a name match where
     * the two file times differ in the direction each path method checks.
     */
    public static boolean overwrite;
    /**
     * Delete-queue store read by deleteQueuedFiles, opened writable there before the loop and
     * closed after it.
     */
    CloudDeleter deletedFiles;
    /**
     * Starts as an empty holder and is replaced by each queued row while deleteQueuedFiles walks
     * the queue, so after a run it holds the last row seen.
     */
    DeleteTaskHolder deletedFile;
    DatabaseInitializer notesSession;
    /**
     * Running match counters for the photo helpers, one per direction. Each is reset to 0 when it
     * reaches the number of photos in the album, and each helper checks the other's counter before
     * clearing photosPending. They live on the instance, so they carry over between folders and
     * listings.
     */
    int uploadedPhotoCount = 0, downloadedPhotoCount = 0;
    String lastMessage = "";
    /**
     * Result of the latest per-folder listing made by listCloudFiles; it is replaced for every
     * remote folder visited.
     */
    ListFolderResult listResult = null;
    Context context;
    /**
     * FileCategory ordinal fixed at construction. getLocalPaths, getSyncStatus, getUploadPaths,
     * getDownloadPaths and addOnlyPhoneItems pick their helper from this field, while listFolders
     * uses its own category argument for path records and item categories, so a different argument
     * mixes two categories in one listing.
     */
    private int category;

    /**
     * Creating an instance already talks to Dropbox: createFolderStructure tries to create the ten
     * category folders before the constructor returns. Any exception other than the DbxException
     * that step swallows is printed here and construction continues.
     */
    public DropboxCloudBackup(Context context, int category) {
        this.context = context;
        this.category = category;
        this.dropboxSession = new DropboxSessionManager(this.context);
        this.deletedFiles = new CloudDeleter(context);
        this.deletedFile = new DeleteTaskHolder();

        try {
            this.createFolderStructure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // doubles single quotes so a folder name can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null name stays null, and a name a'b becomes a''b, so the notes queries that wrap it
        // in single quotes keep the literal closed at the intended quote.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Adds a local folder record for a folder that came from the cloud: the category picks the
     * local root directory, the folder name is appended, and addItemRecord inserts the record
     * through that category's DAO. Any exception is printed and nothing is reported back to the
     * caller.
     */
    @Override
    public void registerLocalFile(CloudItem cloudItem) {
        // Stays empty for a category with no branch, so the recorded path is then just the folder
        // name.
        String localPath = "";

        try {
            if (FileCategory.Photos.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.photosDir;
            else if (FileCategory.Videos.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.videosDir;
            else if (FileCategory.Documents.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.documentsDir;
            else if (FileCategory.Miscellaneous.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.miscDir;
            else if (FileCategory.Music.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.audiosDir;
            else if (FileCategory.Contacts.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.contactsDir;
            else if (FileCategory.Notes.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.notesDir;
            else if (FileCategory.Passwords.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.passwordsDir;
            else if (FileCategory.Wallet.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.walletsDir;
            else if (FileCategory.Todos.ordinal() == cloudItem.getCategory())
                localPath = FolderPaths.rootDir + FolderPaths.todosDir;

            // Plain concatenation with no separator added here, for example rootDir + photosDir +
            // folder name; addItemRecord later splits this path back into name and parent with
            // java.io.File.
            localPath = localPath + cloudItem.getFolderName();

            if (FileCategory.Videos.ordinal() == cloudItem.getCategory()) {
                // The thumbnail folder gets no record. Because localPath is built by
                // concatenation, this equality holds only when getFolderName() returns
                // /VideoThumnails with its leading slash.
                if (!localPath.equals(FolderPaths.rootDir + FolderPaths.videosDir + "/VideoThumnails")) {
                    addItemRecord(cloudItem.getCategory(), localPath);
                }
            } else if (FileCategory.Music.ordinal() == cloudItem.getCategory()) {
                // Same exclusion for the FLCipherTemp playlist, matched with its leading slash in
                // the same way.
                if (!localPath.equals(FolderPaths.rootDir + FolderPaths.audiosDir + "/FLCipherTemp")) {
                    addItemRecord(cloudItem.getCategory(), localPath);
                }
            } else {
                addItemRecord(cloudItem.getCategory(), localPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each key, the part of path_display after the split marker is rebased under the user's
     * local base folder, and one CloudDownloadTask is started for every entry that passes the
     * storage check.
     */
    @Override
    public void downloadFiles(CloudItem item) {
        // Downloads every remote entry collected in the item's download table. The keys are the
        // JSON metadata strings produced by getDownloadPaths.
        String firstSubString = "";
        String secondSubString = "";
        String localPath = "";
        // Local base onto which each remote relative path is appended: root directory, base
        // folder, then user folder.
        String basePath = FolderPaths.rootDir + FolderPaths.baseFolder + FolderPaths.userFolder;


        // getDownloadCount() holds the download table's size (set in listFolders), so 0 means
        // there is nothing to download.
        if (item.getDownloadCount() > 0) {
            // Hashtable enumeration order is unspecified, so the downloads start in no fixed
            // order.
            Enumeration enumeration = item.getDownloadTable().keys();

            while (enumeration.hasMoreElements()) {
                String metadata = (String) enumeration.nextElement();


                try {
                    currentJson = new JSONObject(metadata);

                    // split cuts path_display at each occurrence of the marker. For a display path
                    // of the form prefix + marker + A/B/c.dat, [0] is the prefix and [1] is
                    // A/B/c.dat. A path without the marker has no [1], so the index throws and the
                    // catch skips that entry.
                    firstSubString = currentJson.getString("path_display").split("Mobile Locker/")[0];
                    secondSubString = currentJson.getString("path_display").split("Mobile Locker/")[1];

                    // The Dropbox .tag decides the target: a folder maps to its own relative path,
                    // a file to its parent directory, and any other tag to an empty path.
                    if (currentJson.getString(".tag").equals("folder")) {

                        localPath = basePath + secondSubString;

                    } else if (currentJson.getString(".tag").equals("file")) {

                        // java.io.File is used only to drop the last segment: A/B/c.dat gives A/B,
                        // so the task receives basePath + A/B as its destination folder.
                        File file = new File(secondSubString);
                        localPath = basePath + file.getParent();
                    } else {
                        localPath = "";
                    }

                    // Buyers and subscribers skip the size check. Otherwise remaining =
                    // freeSizeLimit minus current storage; with a limit of 100 and 80 in use, 20
                    // remains, so a 19-unit file starts while a 20-unit one only shows the toast.
                    if (!AppState.isPurchased && !AdConfig.isSubscribed) {
                        long localRemaining = AppState.freeSizeLimit - StorageUtils.getStorageSize();

                        currentJson = new JSONObject(metadata);
                        // getLong throws when the JSON has no size field, so on the free tier such
                        // an entry is skipped by the catch, while the paid branch starts it
                        // without reading size.
                        long size = currentJson.getLong("size");

                        if (size < localRemaining) {
                            // The task receives the static overwrite value as it is at this
                            // moment, which is whatever the most recent listing left in it, not a
                            // value tied to this file.
                            CloudDownloadTask downloadTask = new CloudDownloadTask(context, dropboxSession.client,
                                    metadata, localPath, category, item, overwrite, item.getSyncListener());
                            downloadTask.execute();
                        } else
                            Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                    } else {
                        CloudDownloadTask downloadTask = new CloudDownloadTask(context, dropboxSession.client,
                                metadata, localPath, category, item, overwrite, item.getSyncListener());
                        downloadTask.execute();
                    }
                } catch (Exception e) {
                    // an entry that cannot be read is skipped
                }
            }
        }
    }

    /**
     * Creates one remote folder and reads its metadata back; the getMetadata result is discarded,
     * so that call only confirms the path resolves. Any DbxException, including one for a folder
     * already present, is printed and swallowed, so callers get no signal of success or failure.
     */
    public void createCloudFolder(String path) {
        try {
            dropboxSession.client.files().createFolder(path);

            // reads the created folder's metadata back
            dropboxSession.client.files().getMetadata(path).getPathLower();
        } catch (DbxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the remote folder for one item at Dropbox root + account folder + category folder +
     * / + folder name + /. A category with no branch creates nothing.
     */
    @Override
    public void createFolder(CloudItem item) {
        try {
            if (FileCategory.Photos.ordinal() == item.getCategory()) {
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.photosFolder + "/" + item.getFolderName() + "/");
            } else if (FileCategory.Videos.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.videosFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Documents.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.documentsFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Miscellaneous.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.miscFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Music.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.audiosFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Contacts.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.contactsFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Notes.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.notesFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Passwords.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.passwordsFolder + "/" + item.getFolderName() + "/");

            else if (FileCategory.Wallet.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.walletsFolder + "/" + item.getFolderName() + "/");
            else if (FileCategory.Todos.ordinal() == item.getCategory())
                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.todosFolder + "/" + item.getFolderName() + "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in two phases: build the category's remote folder path and request that folder, then
     * start one DropboxUploadTask per local path in the item's upload table. An exception in the
     * first phase is printed, and uploads still start with remotePath as far as it was built.
     */
    @Override
    public void uploadFiles(CloudItem item) {
        // Stays empty for a category with no branch, in which case the upload tasks receive an
        // empty remote path.
        String remotePath = "";

        try {
            if (FileCategory.Photos.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.photosFolder + "/";

                // remotePath has no trailing slash, unlike the folder createFolder makes, and the
                // same path goes to createCloudFolder so the folder is requested before any upload
                // starts.
                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.photosFolder + "/" + item.getFolderName());
            } else if (FileCategory.Videos.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.videosFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.videosFolder + "/" + item.getFolderName());
            } else if (FileCategory.Documents.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.documentsFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.documentsFolder + "/" + item.getFolderName());
            } else if (FileCategory.Miscellaneous.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.miscFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.miscFolder + "/" + item.getFolderName());
            } else if (FileCategory.Music.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.audiosFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.audiosFolder + "/" + item.getFolderName());
                // the playlist's Dropbox path from its first backup on, so that deleting it on the phone deletes it here
                StorageUtils.updateItemInCategory(context, item.getFolderName(), AppConstants.FolderCategory.Audios.name(), CloudProvider.DropBox.toString(), remotePath);
            } else if (FileCategory.Contacts.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.contactsFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.contactsFolder + "/" + item.getFolderName());
            } else if (FileCategory.Notes.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.notesFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.notesFolder + "/" + item.getFolderName());
            } else if (FileCategory.Passwords.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.passwordsFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.passwordsFolder + "/" + item.getFolderName());
            } else if (FileCategory.Wallet.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.walletsFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.walletsFolder + "/" + item.getFolderName());
            } else if (FileCategory.Todos.ordinal() == item.getCategory()) {
                remotePath = AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.todosFolder + "/";

                remotePath = remotePath + item.getFolderName();

                createCloudFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.todosFolder + "/" + item.getFolderName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getUploadCount() holds the size of the upload table from getUploadPaths, so 0 skips
            // uploading.
            if (item.getUploadCount() > 0) {
                Enumeration enumeration = item.getUploadTable().keys();

                while (enumeration.hasMoreElements()) {
                    String localFile = (String) enumeration.nextElement();

                    // Each task gets the remote folder path, one local file path, this instance's
                    // category field rather than item.getCategory(), and the shared overwrite
                    // flag.
                    DropboxUploadTask uploadTask = new DropboxUploadTask(context, dropboxSession.client, remotePath, localFile, category, item, overwrite, item.getSyncListener());

                    uploadTask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries each of the ten top-level category folders in its own try, so one failure, such as a
     * folder that already exists, does not stop the remaining creations.
     */
    public void createFolderStructure() {
        // creation errors are ignored for every folder
        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.photosFolder);
        } catch (DbxException e) {
        }

        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.videosFolder);
        } catch (DbxException e) {
        }

        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.audiosFolder);
        } catch (DbxException e) {
        }

        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.documentsFolder);
        } catch (DbxException e) {
        }

        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.miscFolder);
        } catch (DbxException e) {
        }

        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.notesFolder);
        } catch (DbxException e) {
        }
        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.contactsFolder);
        } catch (DbxException e) {
        }
        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.todosFolder);
        } catch (DbxException e) {
        }
        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.passwordsFolder);
        } catch (DbxException e) {
        }
        try {
            dropboxSession.client.files().createFolder(AppConstants.dropboxFolder + AccountProvider.getInstance(context).getAccountFolder() + AppConstants.walletsFolder);
        } catch (DbxException e) {
        }
    }

    /**
     * Deletes one remote path. On a DbxException the exception text is parsed as JSON: a path
     * field equal to not_found is returned, any other value gives an empty string. Text that is
     * not JSON, or JSON without a path field, raises JSONException to the caller.
     */
    public static String deleteDropboxFile(DropboxSessionManager session, String path) throws JSONException {
        try {
            session.client.files().delete(path);
        } catch (DbxException e) {
            currentJson = new JSONObject(e.toString());

            if (currentJson.getString("path").equals("not_found")) {
                return currentJson.getString("path");
            }
        }
        return "";
    }

    /**
     * Deletes from Dropbox what the delete screens queued (tblDeletedFiles) and clears each deleted Dropbox id; a row
     * whose delete fails keeps its id for the next sync.
     */
    public void deleteQueuedFiles() {
        // The queue is opened once for the whole loop and closed after it, so every deleteItem
        // call runs against the same open store.
        deletedFiles.openWritable();
        for (Object row : deletedFiles.getAllDeletedFiles()) {
            deletedFile = (DeleteTaskHolder) row;
            // Rows with a null or empty Dropbox id are left in the queue untouched.
            if (deletedFile.getDropboxFileId() != null && !deletedFile.getDropboxFileId().isEmpty()) {
                try {
                    // The returned string is not checked, so the row is cleared whenever
                    // deleteDropboxFile returns normally, the not_found case included; only an
                    // exception from it or from deleteItem leaves the row's id for a later sync.
                    deleteDropboxFile(dropboxSession, deletedFile.getDropboxFileId());
                    deletedFiles.deleteItem(CloudProvider.DropBox.toString(), deletedFile.getRecordId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        deletedFiles.close();
    }

    /**
     * Builds the sync list for one category: one CloudItem per remote subfolder of folderPath,
     * then one OnlyPhone item per local folder whose name is not among them. Any exception from
     * the listing clears that category's pending flag, refreshes the screen, and returns the items
     * collected up to that point.
     */
    @Override
    public ArrayList listFolders(String folderPath, final IUpdateScreen callback, int category) {

        ArrayList<Object> folderEntries = new ArrayList();
        ArrayList remoteFolderNames = new ArrayList();
        // Only FolderMetadata entries become items; other Metadata entries in the listing are skipped.
        Metadata cloudEntry = null;

        // Reset before any table builder runs, so overwrite ends up true only if a helper set it
        // during this listing.
        overwrite = false;

        try {
            // Lists the category folder itself; each FolderMetadata entry in it stands for one
            // album or folder name.
            ListFolderResult folderList = dropboxSession.client.files().listFolder(folderPath);

            if (folderList != null) {
                for (Iterator index = folderList.getEntries().iterator(); index.hasNext(); ) {
                    cloudEntry = (Metadata) index.next();

                    CloudItem item = new CloudItem();

                    // Plain file entries at the category level produce no item and are not added
                    // to the name list.
                    if (cloudEntry instanceof FolderMetadata) {
                        // The SDK's toString of the metadata is parsed as JSON so that .tag can be
                        // read at the setTag step below.
                        currentJson = new JSONObject(cloudEntry.toString());

                        FolderMetadata mediaItem = (FolderMetadata) cloudEntry;

                        // Stores the remote display path against the local folder of the same name
                        // and category, under the DropBox provider name; a category without a
                        // branch stores nothing.
                        if (FileCategory.Photos.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    FileCategory.Photos.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Videos.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    FileCategory.Videos.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Music.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    AppConstants.FolderCategory.Audios.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Documents.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    FileCategory.Documents.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Miscellaneous.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    FileCategory.Miscellaneous.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Wallet.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    AppConstants.FolderCategory.Wallets.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Passwords.ordinal() == category) {
                            StorageUtils.updateItemInCategory(context, mediaItem.getName(),
                                    FileCategory.Passwords.name(), CloudProvider.DropBox.toString(),
                                    mediaItem.getPathDisplay());
                        } else if (FileCategory.Notes.ordinal() == category) {
                            // notes are not recorded
                        }

                        // The order of these steps matters. Entries must be listed before the
                        // upload and download tables are built from them. Both counts must be
                        // set before getSyncStatus reads them.
                        try {
                            item.setFile(mediaItem);
                            item.setFolderName(mediaItem.getName());

                            item.setRemotePath(item.getFilePath());
                            item.setFolderPath(cloudEntry.getPathDisplay());

                            item.setRemoteName(item.getFileName());
                            item.setFileSize(item.getFileLength());
                            // Must precede listCloudFiles, which picks its loop from this tag, and
                            // it reads currentJson while that still holds this folder's metadata,
                            // before the table builders reparse it.
                            item.setTag(currentJson.getString(".tag"));
                            // A list of JSON strings, one per entry inside this remote folder with
                            // folder_key.fl10 left out, or null when that listing fails.
                            item.setEntries(listCloudFiles(item.getFolderPath(), item));
                            // Local files of this folder with no matching remote entry, keyed by
                            // local path. It is built before the download table, and the photo
                            // pending logic depends on that order.
                            item.setUploadTable(getUploadPaths(item.getEntries(), cloudEntry.getName(), callback));
                            item.setUploadCount(item.getUploadTable().size());
                            item.setHidden(false);
                            // Remote entries with no matching local file, keyed by the full
                            // metadata string that downloadFiles later parses.
                            item.setDownloadTable(getDownloadPaths(item.getEntries(), cloudEntry.getName(), callback));
                            item.setDownloadCount(item.getDownloadTable().size());
                            // Both counts are final at this point; when a local folder of this
                            // name exists, 0 and 0 gives CloudAndPhoneCompleteSync and any other
                            // pair gives CloudAndPhoneNotSync.
                            item.setSyncMode(getSyncStatus(cloudEntry.getName(), item.getDownloadCount(), item.getUploadCount()));
                            item.setCategory(category);
                            item.setSelected(false);
                            item.setHidden(false);
                            folderEntries.add(item);

                            // Only folders that got through every step are named here, so a folder
                            // dropped by the catch that also exists on the phone comes back from
                            // addOnlyPhoneItems as an OnlyPhone item.
                            remoteFolderNames.add(cloudEntry.getName());
                        } catch (Exception e) {
                            // an entry that fails is left out of the list
                        }

                    }
                }
                folderEntries = addOnlyPhoneItems(remoteFolderNames, folderEntries);
            }
        } catch (Exception e) {
            String exceptionJson = e.getMessage();

            // Only the category argument is checked here. The photo helpers are the only code in
            // this class that set photosPending to true.
            if (FileCategory.Photos.ordinal() == category)
                AppConstants.photosPending = false;
            else if (FileCategory.Videos.ordinal() == category)
                AppConstants.videosPending = false;
            else if (FileCategory.Music.ordinal() == category)
                AppConstants.musicPending = false;
            else if (FileCategory.Documents.ordinal() == category)
                AppConstants.documentsPending = false;
            else if (FileCategory.Miscellaneous.ordinal() == category)
                AppConstants.miscPending = false;
            else if (FileCategory.Wallet.ordinal() == category)
                AppConstants.walletPending = false;
            else if (FileCategory.Passwords.ordinal() == category)
                AppConstants.passwordsPending = false;
            else if (FileCategory.Notes.ordinal() == category)
                AppConstants.notesPending = false;

            // The callback is called here only on the failure path; after a normal return no
            // refresh is requested from this method.
            callback.updateScreen();
        }

        return folderEntries;
    }

    /**
     * Lists one remote folder and returns each entry's metadata as a JSON string. A parent tagged
     * folder drops folder_key.fl10, a parent tagged file keeps every entry, and any other tag or a
     * DbxException gives null.
     */
    private ArrayList listCloudFiles(String folderPath, CloudItem parentItem) {
        ArrayList folderEntries = new ArrayList();
        ArrayList fileEntries = new ArrayList();

        try {
            listResult = dropboxSession.client.files().listFolder(folderPath);

            // The tag was set from the parent's own metadata in listFolders, and for the
            // FolderMetadata entries that method handles it is folder.
            if (parentItem.getTag().equals("folder")) {
                for (Iterator index = listResult.getEntries().iterator(); index.hasNext(); ) {
                    Metadata cloudEntry = (Metadata) index.next();
                    // The folder's key file (DropboxUploadTask) is no vault file to restore or compare.
                    if (!cloudEntry.getName().equals("folder_key.fl10"))
                        folderEntries.add(cloudEntry.toString());
                }
                return folderEntries;
            } else if (parentItem.getTag().equals("file")) {
                for (Iterator index = listResult.getEntries().iterator(); index.hasNext(); ) {
                    Metadata cloudEntry = (Metadata) index.next();
                    fileEntries.add(cloudEntry.toString());
                }
                return fileEntries;
            }
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Hashtable getLocalPaths(String folderName) {
        try {
            if (FileCategory.Photos.ordinal() == this.category)
                return getLocalPhotoPaths(folderName);
            else if (FileCategory.Videos.ordinal() == this.category)
                return getLocalVideoPaths(folderName);
            else if (FileCategory.Documents.ordinal() == this.category)
                return getLocalDocumentPaths(folderName);
            else if (FileCategory.Miscellaneous.ordinal() == this.category)
                return getLocalMiscellaneousPaths(folderName);
            else if (FileCategory.Music.ordinal() == this.category)
                return getLocalMusicPaths(folderName);
            else if (FileCategory.Contacts.ordinal() == this.category) {
                // not handled
            } else if (FileCategory.Notes.ordinal() == this.category)
                return getLocalNotesPaths(folderName);
            else if (FileCategory.Wallet.ordinal() == this.category)
                return getLocalWalletPaths(folderName);
            else if (FileCategory.Passwords.ordinal() == this.category)
                return getLocalPasswordPaths(folderName);
            else if (FileCategory.Todos.ordinal() == this.category) {
                // not handled
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the album by name, then its photos by album id, and keys each photo's stored location.
     */
    private Hashtable getLocalPhotoPaths(String folderName) {
        PhotoAlbumDao albumRepo = null;
        PhotoDao photoRepo = null;
        Hashtable<String, Boolean> localPhotoFiles = null;

        try {
            albumRepo = new PhotoAlbumDao(context);

            albumRepo.openRead();

            AlbumInfo localAlbum = albumRepo.getAlbumByName(folderName);

            photoRepo = new PhotoDao(context);
            photoRepo.openRead();

            List<MediaItem> localPhotos = photoRepo.getPhotosByAlbumId(localAlbum.getId());

            localPhotoFiles = new Hashtable<>();

            // Hashtable keys are unique, so two photos stored at the same location produce a
            // single key.
            for (MediaItem photo : localPhotos)
                localPhotoFiles.put(photo.getPhotoLocation(), false);

            albumRepo.close();
            photoRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when a SQLException struck before the table was created; otherwise the table, which
        // is empty for an album with no photos.
        return localPhotoFiles;
    }

    /**
     * Same steps as the photo lookup, but via getAlbumVideos; the upload and download builders use
     * getVideosByAlbumId instead.
     */
    private Hashtable getLocalVideoPaths(String folderName) {
        VideoAlbumDao albumRepo = null;
        VideoDatabase videosRepo = null;
        Hashtable<String, Boolean> localVideoFiles = null;

        try {
            albumRepo = new VideoAlbumDao(context);

            albumRepo.openRead();

            VideoAlbum localAlbum = albumRepo.getAlbumByName(folderName);

            videosRepo = new VideoDatabase(context);
            videosRepo.openRead();

            List<GalleryVideo> localVideos = videosRepo.getAlbumVideos(localAlbum.getId());

            localVideoFiles = new Hashtable<>();

            for (GalleryVideo video : localVideos)
                localVideoFiles.put(video.getVideoLocation(), false);

            albumRepo.close();
            videosRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localVideoFiles;
    }

    /**
     * Document folders are found by name and their files keyed by stored document location.
     */
    private Hashtable getLocalDocumentPaths(String folderName) {
        DocumentDatabase foldersRepo = null;
        DocumentDao fileRepo = null;
        Hashtable<String, Boolean> localDocumentFiles = null;

        try {
            foldersRepo = new DocumentDatabase(context);

            foldersRepo.openRead();
            FolderItem localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new DocumentDao(context);
            fileRepo.openRead();

            List<FileItem> localDocuments = fileRepo.getDocumentsByFolderId(localFolder.getId());

            localDocumentFiles = new Hashtable<>();
            for (FileItem document : localDocuments)
                localDocumentFiles.put(document.getDocumentLocation(), false);

            foldersRepo.close();
            fileRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localDocumentFiles;
    }

    /**
     * Miscellaneous files are keyed by their stored file location; the local names reuse the
     * document wording.
     */
    private Hashtable getLocalMiscellaneousPaths(String folderName) {
        MiscellaneousFolderDatabase foldersRepo = null;
        com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase fileRepo = null;
        Hashtable<String, Boolean> localDocumentFiles = null;

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);

            foldersRepo.openRead();
            MiscellaneousFolder localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase(context);
            fileRepo.openRead();

            List<MiscItem> localDocuments = fileRepo.getFilesByFolderId(localFolder.getId());

            localDocumentFiles = new Hashtable<>();
            for (MiscItem document : localDocuments)
                localDocumentFiles.put(document.getFileLocation(), false);

            foldersRepo.close();
            fileRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localDocumentFiles;
    }

    /**
     * The wallet card DAO takes the folder id as a decimal string, so id 7 is passed as the text
     * 7.
     */
    private Hashtable getLocalWalletPaths(String folderName) {
        WalletFolderDao foldersRepo = null;
        WalletCardDao fileRepo = null;
        Hashtable<String, Boolean> localDocumentFiles = null;

        try {
            foldersRepo = new WalletFolderDao(context);
            foldersRepo.openRead();
            CardFolder localFolder = foldersRepo.getFolderByName(folderName);
            fileRepo = new WalletCardDao(context);
            fileRepo.openRead();

            List<WalletCard> localDocuments = fileRepo.getCardsByFolderId(Integer.toString(localFolder.getId()));

            localDocumentFiles = new Hashtable<>();
            for (WalletCard document : localDocuments)
                localDocumentFiles.put(document.getFileLocation(), false);

            foldersRepo.close();
            fileRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localDocumentFiles;
    }

    /**
     * No try here, so a database exception goes up to getLocalPaths, whose catch prints it and
     * returns null.
     */
    private Hashtable getLocalPasswordPaths(String folderName) {
        PasswordFolderDatabase foldersRepo = new PasswordFolderDatabase(context);
        foldersRepo.openRead();
        PasswordFolder localFolder = foldersRepo.getFolderByName(folderName);

        PasswordCardDao passwordRepo = new PasswordCardDao(context);
        passwordRepo.openRead();

        List<PasswordCard> localPasswords = passwordRepo.getPasswordsByFolderId(Integer.toString(localFolder.getId()));

        Hashtable<String, Boolean> localPasswordsFiles = new Hashtable<>();
        for (PasswordCard document : localPasswords)
            localPasswordsFiles.put(document.getFileLocation(), false);

        foldersRepo.close();
        passwordRepo.close();

        return localPasswordsFiles;
    }

    /**
     * Notes are read through raw SQL: the folder by escaped name and the current decoy flag, then
     * its files by folder id and the same flag, so notes of the other decoy state are not
     * collected.
     */
    private Hashtable getLocalNotesPaths(String folderName) {
        NotesDatabase foldersRepo = null;
        NotesFolderInfoDatabase fileRepo = null;
        Hashtable<String, Boolean> localNotesFiles = null;

        try {
            notesSession = new DatabaseInitializer();

            fileRepo = new NotesFolderInfoDatabase(context);
            foldersRepo = new NotesDatabase(context);

            fileRepo.openRead();
            foldersRepo.openRead();

            NotesFolderInfo localFolder = null;
            List<NoteEntry> localNotes = null;

            // Single quotes in the name are doubled by escapeSql before it is placed between the
            // quotes of the literal.
            localFolder = fileRepo.getFolderByQuery("SELECT " +
                    "\t     * " +
                    "\t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + escapeSql(folderName) + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy);

            // For folder id 5 the finished file query ends in WHERE NotesFolderId = 5 AND
            // NotesFileIsDecoy = followed by the decoy flag's string form.
            String where1 = "NotesFolderId = " + localFolder.getId();

            String where2 = "NotesFileIsDecoy = " + SecurityLockState.isDecoy;

            String selectQuery = "SELECT " +
                    "\t     * " +
                    "\t\t\t\t\t\t   FROM  TableNotesFile WHERE ";


            String where = where1;

            where += " AND " + where2;

            selectQuery += where;

            localNotes = foldersRepo.getFilesByQuery(selectQuery);

            localNotesFiles = new Hashtable<>();
            for (NoteEntry note : localNotes)
                localNotesFiles.put(note.getFileLocation(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localNotesFiles;
    }

    /**
     * Audio DAOs use openReadable rather than openRead; each track's path becomes a key.
     */
    private Hashtable getLocalMusicPaths(String folderName) {
        AudioAlbumDatabase foldersRepo = null;
        AudioDao fileRepo = null;
        Hashtable<String, Boolean> localMusicFiles = null;

        try {
            foldersRepo = new AudioAlbumDatabase(context);

            foldersRepo.openReadable();
            AudioPlaylist localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new AudioDao(context);
            fileRepo.openReadable();

            List<AudioEntry> localMusic = fileRepo.getAudiosByFolderId(localFolder.getId());

            localMusicFiles = new Hashtable<>();
            for (AudioEntry track : localMusic)
                localMusicFiles.put(track.getPath(), false);

            foldersRepo.close();
            fileRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localMusicFiles;
    }

    private ArrayList addOnlyPhoneItems(ArrayList remoteFolderNames, ArrayList listItems) {
        try {
            if (FileCategory.Photos.ordinal() == category) {
                return addOnlyPhonePhotos(remoteFolderNames, listItems);
            } else if (FileCategory.Videos.ordinal() == category) {
                return addOnlyPhoneVideos(remoteFolderNames, listItems);
            } else if (FileCategory.Documents.ordinal() == category) {
                return addOnlyPhoneDocuments(remoteFolderNames, listItems);
            } else if (FileCategory.Miscellaneous.ordinal() == category) {
                return addOnlyPhoneMiscellaneous(remoteFolderNames, listItems);
            } else if (FileCategory.Music.ordinal() == category) {
                return addOnlyPhoneMusic(remoteFolderNames, listItems);
            } else if (FileCategory.Contacts.ordinal() == category) {
                // not handled
            } else if (FileCategory.Notes.ordinal() == category) {
                return addOnlyPhoneNotes(remoteFolderNames, listItems);
            } else if (FileCategory.Wallet.ordinal() == category) {
                return addOnlyPhoneWallets(remoteFolderNames, listItems);
            } else if (FileCategory.Passwords.ordinal() == category) {
                return addOnlyPhonePasswords(remoteFolderNames, listItems);
            } else if (FileCategory.Todos.ordinal() == category) {
                // not handled
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Local album names are checked with ArrayList.contains, which is exact, case-sensitive
     * equality; for remote names A and B and local albums A and C, only C is appended.
     */
    private ArrayList addOnlyPhonePhotos(ArrayList remoteFolderNames, ArrayList listItems) {
        PhotoAlbumDao albumRepo = null;

        try {
            albumRepo = new PhotoAlbumDao(context);

            albumRepo.openRead();

            List<AlbumInfo> localAlbums = albumRepo.getAllAlbums();

            for (AlbumInfo localAlbum : localAlbums) {
                // A local album whose name is already in the remote list was handled by
                // listFolders and is skipped here.
                if (!remoteFolderNames.contains(localAlbum.getAlbumName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localAlbum.getAlbumName());
                    item.setFolderPath(localAlbum.getAlbumLocation());
                    item.setCategory(category);
                    // Every file of the album goes into the upload table, since nothing of it
                    // exists on the remote side.
                    item.setUploadTable(getLocalPaths(localAlbum.getAlbumName()));
                    item.setUploadCount(item.getUploadTable().size());
                    // A download count of 0 means an empty download table, since a folder that
                    // exists only on the phone has nothing to fetch.
                    item.setDownloadCount(0);
                    // No comparison with the remote side is made for these items, so the mode is
                    // set directly instead of through getSyncStatus.
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            albumRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * Same as the photo appender, except that the VideoThumnails album gets no path lookup.
     */
    private ArrayList addOnlyPhoneVideos(ArrayList remoteFolderNames, ArrayList listItems) {
        VideoAlbumDao albumRepo = null;

        try {
            albumRepo = new VideoAlbumDao(context);

            albumRepo.openRead();

            List<VideoAlbum> localAlbums = albumRepo.getAllAlbums();

            for (VideoAlbum localAlbum : localAlbums) {
                if (!remoteFolderNames.contains(localAlbum.getAlbumName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localAlbum.getAlbumName());
                    item.setFolderPath(localAlbum.getAlbumLocation());

                    // The "VideoThumnails" album gets no path table from this call, so its
                    // upload table stays as CloudItem starts it.
                    if (!localAlbum.getAlbumName().equals("VideoThumnails"))
                        item.setUploadTable(getLocalPaths(localAlbum.getAlbumName()));

                    item.setUploadCount(item.getUploadTable().size());
                    item.setCategory(category);
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            albumRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * Same steps for document folders, using each folder's name and stored location.
     */
    private ArrayList addOnlyPhoneDocuments(ArrayList remoteFolderNames, ArrayList listItems) {
        DocumentDatabase foldersRepo;

        try {
            foldersRepo = new DocumentDatabase(context);

            foldersRepo.openRead();

            List<FolderItem> localFolders = foldersRepo.getAllFolders();

            for (FolderItem localFolder : localFolders) {
                if (!remoteFolderNames.contains(localFolder.getFolderName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localFolder.getFolderName());
                    item.setFolderPath(localFolder.getFolderLocation());
                    item.setCategory(category);
                    item.setUploadTable(getLocalPaths(localFolder.getFolderName()));
                    item.setUploadCount(item.getUploadTable().size());
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * Same steps for miscellaneous folders.
     */
    private ArrayList addOnlyPhoneMiscellaneous(ArrayList remoteFolderNames, ArrayList listItems) {
        MiscellaneousFolderDatabase foldersRepo;

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);

            foldersRepo.openRead();

            List<MiscellaneousFolder> localFolders = foldersRepo.getAllFolders();

            for (MiscellaneousFolder localFolder : localFolders) {
                if (!remoteFolderNames.contains(localFolder.getFolderName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localFolder.getFolderName());
                    item.setFolderPath(localFolder.getFolderLocation());
                    item.setCategory(category);
                    item.setUploadTable(getLocalPaths(localFolder.getFolderName()));
                    item.setUploadCount(item.getUploadTable().size());
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * Same steps for wallet folders; the card lookup inside getLocalPaths passes the folder id as
     * a string.
     */
    private ArrayList addOnlyPhoneWallets(ArrayList remoteFolderNames, ArrayList listItems) {
        WalletFolderDao foldersRepo;

        try {
            foldersRepo = new WalletFolderDao(context);

            foldersRepo.openRead();

            List<CardFolder> localFolders = foldersRepo.getAllFolders();

            for (CardFolder localFolder : localFolders) {
                if (!remoteFolderNames.contains(localFolder.getFolderName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localFolder.getFolderName());
                    item.setFolderPath(localFolder.getFolderLocation());
                    item.setCategory(category);
                    item.setUploadTable(getLocalPaths(localFolder.getFolderName()));
                    item.setUploadCount(item.getUploadTable().size());
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * No try here, so a database exception reaches addOnlyPhoneItems, which then returns null for
     * the whole listing.
     */
    private ArrayList addOnlyPhonePasswords(ArrayList remoteFolderNames, ArrayList listItems) {
        PasswordFolderDatabase foldersRepo;

        foldersRepo = new PasswordFolderDatabase(context);

        foldersRepo.openRead();

        List<PasswordFolder> localFolders = foldersRepo.getAllFolders();

        for (PasswordFolder localFolder : localFolders) {
            if (!remoteFolderNames.contains(localFolder.getFolderName())) {
                CloudItem item = new CloudItem();

                item.setFolderName(localFolder.getFolderName());
                item.setFolderPath(localFolder.getFolderLocation());
                item.setCategory(category);
                item.setUploadTable(getLocalPaths(localFolder.getFolderName()));
                item.setUploadCount(item.getUploadTable().size());
                item.setDownloadCount(0);
                item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                listItems.add(item);
            }
        }
        foldersRepo.close();

        return listItems;
    }

    /**
     * Only local note folders with the current decoy flag are read, so folders of the other state
     * never show up as OnlyPhone items.
     */
    private ArrayList addOnlyPhoneNotes(ArrayList remoteFolderNames, ArrayList listItems) {
        NotesFolderInfoDatabase fileRepo;

        try {
            notesSession = new DatabaseInitializer();

            fileRepo = new NotesFolderInfoDatabase(context);

            fileRepo.openRead();


            List<NotesFolderInfo> localFolders = null;

            // The folder query filters only by the decoy flag, so every note folder of the current
            // state is compared with the remote names.
            String selectQuery = "SELECT " +
                    "\t     * " +
                    "\t\t\t\t\t\t   FROM  TableNotesFolder" +
                    " WHERE NotesFolderIsDecoy = " + SecurityLockState.isDecoy;

            localFolders = fileRepo.getFoldersByQuery(selectQuery);

            for (NotesFolderInfo localFolder : localFolders) {
                if (!remoteFolderNames.contains(localFolder.getFolderName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localFolder.getFolderName());
                    item.setFolderPath(localFolder.getFolderLocation());
                    item.setUploadTable(getLocalPaths(localFolder.getFolderName()));
                    item.setUploadCount(item.getUploadTable().size());
                    item.setCategory(category);
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            fileRepo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * FLCipherTemp gets no path lookup, as VideoThumnails does for videos, so its upload table
     * stays as CloudItem starts it.
     */
    private ArrayList addOnlyPhoneMusic(ArrayList remoteFolderNames, ArrayList listItems) {
        AudioAlbumDatabase foldersRepo;

        try {
            foldersRepo = new AudioAlbumDatabase(context);

            foldersRepo.openReadable();

            List<AudioPlaylist> localFolders = foldersRepo.getAllAlbums();

            for (AudioPlaylist localFolder : localFolders) {
                if (!remoteFolderNames.contains(localFolder.getName())) {
                    CloudItem item = new CloudItem();

                    item.setFolderName(localFolder.getName());
                    item.setFolderPath(localFolder.getPath());
                    item.setCategory(category);

                    if (!localFolder.getName().equals("FLCipherTemp"))
                        item.setUploadTable(getLocalPaths(localFolder.getName()));

                    item.setUploadCount(item.getUploadTable().size());
                    item.setDownloadCount(0);
                    item.setSyncMode(SyncMode.OnlyPhone.ordinal());

                    listItems.add(item);
                }
            }
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    private void addItemRecord(int category, String path) {
        if (FileCategory.Photos.ordinal() == category)
            addPhotoRecord(path);
        else if (FileCategory.Videos.ordinal() == category)
            addVideoRecord(path);
        else if (FileCategory.Documents.ordinal() == category)
            addDocumentRecord(path);
        else if (FileCategory.Miscellaneous.ordinal() == category)
            addMiscellaneousRecord(path);
        else if (FileCategory.Music.ordinal() == category)
            addMusicRecord(path);
        else if (FileCategory.Contacts.ordinal() == category) {
            // not handled
        } else if (FileCategory.Notes.ordinal() == category)
            addNotesRecord(path);
        else if (FileCategory.Wallet.ordinal() == category)
            addWalletRecord(path);
        else if (FileCategory.Passwords.ordinal() == category)
            addPasswordRecord(path);
        else if (FileCategory.Todos.ordinal() == category) {
            // not handled
        }
    }

    /**
     * Each step runs inside one try, so a failure in openWrite or addFolder is printed and no
     * record is added.
     */
    private void addNotesRecord(String path) {
        NotesFolderInfoDatabase cloudNotesDB = null;

        try {
            cloudNotesDB = new NotesFolderInfoDatabase(context);
            cloudNotesDB.openWrite();

            NotesFolderInfo cloudNotesFolderDBpojo = new NotesFolderInfo();
            // The name is the last path segment and the location the parent: for /r/notes/Trip
            // that is Trip and /r/notes.
            cloudNotesFolderDBpojo.setFolderName((new File(path)).getName());
            cloudNotesFolderDBpojo.setFolderLocation((new File(path)).getParent());

            cloudNotesDB.addFolder(cloudNotesFolderDBpojo);
            cloudNotesDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getSyncStatus(String folderName, int downloadCount, int uploadCount) {
        try {
            if (FileCategory.Photos.ordinal() == this.category)
                return getPhotoSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Videos.ordinal() == this.category)
                return getVideoSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Documents.ordinal() == this.category)
                return getDocumentSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Miscellaneous.ordinal() == this.category)
                return getMiscellaneousSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Music.ordinal() == this.category)
                return getMusicSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Wallet.ordinal() == this.category)
                return getWalletSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Passwords.ordinal() == this.category)
                return getPasswordSyncStatus(folderName, downloadCount, uploadCount);
            else if (FileCategory.Notes.ordinal() == this.category)
                return getNotesSyncStatus(folderName, downloadCount, uploadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for categories without a branch and after a caught exception.
        return 0;

    }

    /**
     * Records the folder with its last path segment as name and its parent directory as location.
     */
    private void addMiscellaneousRecord(String path) {
        MiscellaneousFolderDatabase foldersRepo;

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);
            foldersRepo.openWrite();

            MiscellaneousFolder localFolder = new MiscellaneousFolder();
            localFolder.setFolderName((new File(path)).getName());
            localFolder.setFolderLocation((new File(path)).getParent());

            foldersRepo.addFolder(localFolder);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most categories, a photo album's location is the folder's own absolute path, not its
     * parent.
     */
    private void addPhotoRecord(String path) {
        PhotoAlbumDao foldersRepo;

        try {
            foldersRepo = new PhotoAlbumDao(context);

            foldersRepo.openWrite();

            AlbumInfo albumInfo = new AlbumInfo();

            albumInfo.setAlbumName((new File(path)).getName());
            // getAbsolutePath resolves a relative path against the process working directory
            // before it is stored.
            albumInfo.setAlbumLocation((new File(path)).getAbsolutePath());
            foldersRepo.addAlbum(albumInfo);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Document folder record: last segment as name, parent directory as location.
     */
    private void addDocumentRecord(String path) {
        DocumentDatabase foldersRepo;

        try {
            foldersRepo = new DocumentDatabase(context);
            foldersRepo.openWrite();

            FolderItem localFolder = new FolderItem();
            localFolder.setFolderName((new File(path)).getName());
            localFolder.setFolderLocation((new File(path)).getParent());

            foldersRepo.addFolder(localFolder);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Music folder record: last segment as name, parent directory as path, written through
     * openWritable.
     */
    private void addMusicRecord(String path) {
        AudioAlbumDatabase foldersRepo;

        try {
            foldersRepo = new AudioAlbumDatabase(context);
            foldersRepo.openWritable();

            AudioPlaylist localFolder = new AudioPlaylist();
            localFolder.setName((new File(path)).getName());
            localFolder.setPath((new File(path)).getParent());

            foldersRepo.addAlbum(localFolder);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wallet folder record: last segment as name, parent directory as location.
     */
    private void addWalletRecord(String path) {
        WalletFolderDao foldersRepo;

        try {
            foldersRepo = new WalletFolderDao(context);
            foldersRepo.openWrite();

            CardFolder localFolder = new CardFolder();
            localFolder.setFolderName((new File(path)).getName());
            localFolder.setFolderLocation((new File(path)).getParent());

            foldersRepo.addFolder(localFolder);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Password folders keep the given path as their location.
     */
    private void addPasswordRecord(String path) {
        PasswordFolderDatabase foldersRepo;

        try {
            foldersRepo = new PasswordFolderDatabase(context);
            foldersRepo.openWrite();

            PasswordFolder localFolder = new PasswordFolder();
            localFolder.setFolderName((new File(path)).getName());
            // The stored location is the folder itself, so a later lookup gets the full path
            // rather than the parent that most categories store.
            localFolder.setFolderLocation(path);

            foldersRepo.addFolder(localFolder);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Video album record: last segment as name, parent directory as location.
     */
    private void addVideoRecord(String path) {
        VideoAlbumDao foldersRepo;

        try {
            foldersRepo = new VideoAlbumDao(context);

            foldersRepo.openWrite();

            VideoAlbum albumInfo = new VideoAlbum();

            albumInfo.setAlbumName((new File(path)).getName());
            albumInfo.setAlbumLocation((new File(path)).getParent());

            foldersRepo.addAlbum(albumInfo);
            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The rules are: no local folder of this name gives OnlyCloud. A local folder with both tables
     * empty gives CompleteSync. Anything else gives NotSync. For example, download count 0 and
     * upload count 3 give NotSync.
     */
    private int getPhotoSyncStatus(String folderName, int downloadCount, int uploadCount) {
        PhotoAlbumDao foldersRepo;

        AlbumInfo albumInfo = null;

        foldersRepo = new PhotoAlbumDao(context);
        foldersRepo.openRead();

        albumInfo = foldersRepo.getAlbumByName(folderName);

        foldersRepo.close();

        if (albumInfo.getAlbumName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();

    }

    /**
     * Same rule as photos, applied to the video album table.
     */
    private int getVideoSyncStatus(String folderName, int downloadCount, int uploadCount) {
        VideoAlbumDao foldersRepo;

        VideoAlbum albumInfo = null;

        foldersRepo = new VideoAlbumDao(context);
        foldersRepo.openRead();

        albumInfo = foldersRepo.getAlbumByName(folderName);

        foldersRepo.close();

        if (albumInfo.getAlbumName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();
    }

    /**
     * Same rule as photos, applied to the document folder table.
     */
    private int getDocumentSyncStatus(String folderName, int downloadCount, int uploadCount) {
        DocumentDatabase foldersRepo;

        FolderItem folderItem = null;

        foldersRepo = new DocumentDatabase(context);
        foldersRepo.openRead();

        folderItem = foldersRepo.getFolderByName(folderName);

        foldersRepo.close();

        if (folderItem.getFolderName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();

    }

    /**
     * Same rule as photos; here only the DAO work is wrapped in a try that catches SQLException.
     */
    private int getMiscellaneousSyncStatus(String folderName, int downloadCount, int uploadCount) {
        MiscellaneousFolderDatabase foldersRepo;

        MiscellaneousFolder folderItem = null;

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);
            foldersRepo.openRead();

            folderItem = foldersRepo.getFolderByName(folderName);

            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (folderItem.getFolderName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();
    }

    /**
     * Same rule as photos, applied to the wallet folder table.
     */
    private int getWalletSyncStatus(String folderName, int downloadCount, int uploadCount) {
        WalletFolderDao foldersRepo;

        CardFolder folderItem = null;

        try {
            foldersRepo = new WalletFolderDao(context);
            foldersRepo.openRead();

            folderItem = foldersRepo.getFolderByName(folderName);

            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (folderItem.getFolderName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();
    }

    /**
     * Same rule as photos, applied to the password folder table, with no try around the lookup.
     */
    private int getPasswordSyncStatus(String folderName, int downloadCount, int uploadCount) {
        PasswordFolderDatabase foldersRepo;

        foldersRepo = new PasswordFolderDatabase(context);
        foldersRepo.openRead();

        PasswordFolder folderItem = foldersRepo.getFolderByName(folderName);

        foldersRepo.close();

        if (folderItem.getFolderName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();

    }

    /**
     * Same rule as photos, applied to the audio playlist table and its getName value.
     */
    private int getMusicSyncStatus(String folderName, int downloadCount, int uploadCount) {
        AudioAlbumDatabase foldersRepo;

        AudioPlaylist albumInfo = null;

        try {
            foldersRepo = new AudioAlbumDatabase(context);
            foldersRepo.openReadable();

            albumInfo = foldersRepo.getFolderByName(folderName);

            foldersRepo.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (albumInfo.getName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();

    }

    /**
     * Same rule as photos, but the note folder is looked up by escaped name and the current decoy
     * flag.
     */
    private int getNotesSyncStatus(String folderName, int downloadCount, int uploadCount) {
        NotesFolderInfoDatabase cloudNotesDB = null;

        NotesFolderInfo cloudNotesDBpojo = null;

        try {
            notesSession = new DatabaseInitializer();

            // A folder of the other decoy state does not match this query, even when its name is
            // the same.
            String selectQuery = "SELECT " +
                    "\t     * " +
                    "\t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + escapeSql(folderName) + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy;
            cloudNotesDB = new NotesFolderInfoDatabase(context);
            cloudNotesDB.openRead();

            cloudNotesDBpojo = cloudNotesDB.getFolderByQuery(selectQuery);

            cloudNotesDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cloudNotesDBpojo.getFolderName() != null) {
            if (downloadCount == 0 && uploadCount == 0)
                return SyncMode.CloudAndPhoneCompleteSync.ordinal();
            else
                return SyncMode.CloudAndPhoneNotSync.ordinal();
        } else
            return SyncMode.OnlyCloud.ordinal();

    }

    /**
     * Returns this folder's remote entries whose decoded names match no photo name in the local
     * album of the same name, keyed by the full JSON string with value false. It also drives
     * photosPending and downloadedPhotoCount as it matches.
     */
    private Hashtable getDownloadPhotoPaths(ArrayList remotePaths, String folderName, IUpdateScreen callback) {
        PhotoAlbumDao albumRepo = null;
        PhotoDao photoRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        albumRepo = new PhotoAlbumDao(context);

        albumRepo.openRead();

        AlbumInfo localAlbum = albumRepo.getAlbumByName(folderName);

        photoRepo = new PhotoDao(context);
        photoRepo.openRead();

        List<MediaItem> localPhotos = photoRepo.getPhotosByAlbumId(localAlbum.getId());

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;

                    for (MediaItem localPhoto : localPhotos) {
                        // Set and pushed to the screen on every comparison, so the pending
                        // indicator stays up while the photo folder is being matched.
                        AppConstants.photosPending = true;
                        callback.updateScreen();

                        // The remote name is passed through MyBase64.decodeFileName, and the
                        // result is compared with the local photo name.
                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (decryptedFileName.contentEquals(localPhoto.getPhotoName())) {
                            remoteFound = true;
                            downloadedPhotoCount++;

                            // Trace with 3 local photos and counters starting at 0: the third
                            // match brings the count to 3 and resets it; getUploadPhotoPaths ran
                            // first and reset its own counter after its 3 matches, so
                            // uploadedPhotoCount is 0 and the flag is cleared.
                            if (downloadedPhotoCount == localPhotos.size()) {
                                downloadedPhotoCount = 0;

                                if (uploadedPhotoCount == 0) {
                                    AppConstants.photosPending = false;
                                    callback.updateScreen();
                                }
                            }

                            break;
                        }
                    }

                    // No local photo carries this name, so the entry joins the download table.
                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }
                }
            }
            albumRepo.close();
            photoRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }

        return localPathObjects;
    }

    /**
     * Same matching as for photos, without the callback or counters, against the videos of the
     * local album of the same name.
     */
    private Hashtable getDownloadVideoPaths(ArrayList remotePaths, String folderName) {
        VideoAlbumDao albumRepo = null;
        VideoDatabase videosRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        albumRepo = new VideoAlbumDao(context);

        albumRepo.openRead();

        VideoAlbum localAlbum = albumRepo.getAlbumByName(folderName);

        videosRepo = new VideoDatabase(context);
        videosRepo.openRead();

        List<GalleryVideo> localVideos = videosRepo.getVideosByAlbumId(localAlbum.getId());

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;

                    for (GalleryVideo localVideo : localVideos) {
                        String decryptedFileName;

                        // An entry named folder_key.fl10 is compared as it stands instead of being
                        // decoded.
                        if (!currentJson.getString("name").equals("folder_key.fl10"))
                            decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));
                        else
                            decryptedFileName = currentJson.getString("name");

                        if (decryptedFileName.contentEquals(localVideo.getVideoName())) {
                            remoteFound = true;
                            break;
                        }
                    }

                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }

                }
            }
            albumRepo.close();
            videosRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }

        return localPathObjects;
    }

    /**
     * Builds the miscellaneous download table by decoded-name comparison with the local folder's
     * files.
     */
    private Hashtable getDownloadMiscellaneousPaths(ArrayList remotePaths, String folderName) {
        MiscellaneousFolderDatabase foldersRepo = null;
        com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase fileRepo = null;
        List<MiscItem> localMisc = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);

            foldersRepo.openRead();

            MiscellaneousFolder localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase(context);
            fileRepo.openRead();

            // This lookup has its own try, so after a SQLException localMisc stays null and the
            // loop below ends through its catch with an empty table.
            localMisc = fileRepo.getFilesByFolderId(localFolder.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;

                    for (MiscItem document : localMisc) {
                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (decryptedFileName.contentEquals(document.getFileName())) {
                            remoteFound = true;
                            break;
                        }
                    }

                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }

                }
            }

            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }

        return localPathObjects;
    }

    /**
     * Builds the document download table by decoded-name comparison with the local folder's
     * documents.
     */
    private Hashtable getDownloadDocumentPaths(ArrayList remotePaths, String folderName) {
        DocumentDatabase foldersRepo = null;
        DocumentDao fileRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        foldersRepo = new DocumentDatabase(context);

        foldersRepo.openRead();

        FolderItem localFolder = foldersRepo.getFolderByName(folderName);

        fileRepo = new DocumentDao(context);
        fileRepo.openRead();

        List<FileItem> localFiles = fileRepo.getDocumentsByFolderId(localFolder.getId());

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;
                    for (FileItem file : localFiles) {
                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (decryptedFileName.contentEquals(file.getDocumentName())) {
                            remoteFound = true;
                            break;
                        }
                    }
                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }
                }
            }
            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Builds the music download table by decoded-name comparison with the local playlist's tracks.
     */
    private Hashtable getDownloadMusicPaths(ArrayList remotePaths, String folderName) {
        AudioAlbumDatabase foldersRepo = null;
        AudioDao fileRepo = null;
        List<AudioEntry> localAudios = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        try {
            foldersRepo = new AudioAlbumDatabase(context);
            foldersRepo.openReadable();

            AudioPlaylist localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new AudioDao(context);
            fileRepo.openReadable();

            localAudios = fileRepo.getAudiosByFolderId(localFolder.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (remotePaths.size() > 0) {
                for (Iterator remoteIndex = remotePaths.iterator(); remoteIndex.hasNext(); ) {
                    String remoteFile = (String) remoteIndex.next();
                    boolean remoteExists = false;

                    for (AudioEntry music : localAudios) {
                        // The JSON is reparsed for every local track inside the inner loop, giving
                        // the same result each time.
                        currentJson = new JSONObject(remoteFile);

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (decryptedFileName.contentEquals(music.getFileName())) {
                            remoteExists = true;
                            break;
                        }
                    }

                    if (!remoteExists)
                        localPathObjects.put(remoteFile, false);
                }
            }
            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Matches remote notes to local notes by name with extensions and # tails removed, then uses
     * modification times: a local copy at least as new marks the remote entry as present, and an
     * older one sets overwrite.
     */
    private Hashtable getDownloadNotesPaths(ArrayList remotePaths, String folderName) {
        NotesDatabase foldersRepo = null;
        NotesFolderInfoDatabase fileRepo = null;
        Hashtable<String, Boolean> localNotesFiles = new Hashtable<>();

        fileRepo = new NotesFolderInfoDatabase(context);
        foldersRepo = new NotesDatabase(context);

        fileRepo.openRead();

        notesSession = new DatabaseInitializer();

        NotesFolderInfo localFolder = null;
        List<NoteEntry> localNotes = null;

        // The folder is chosen by escaped name and the current decoy flag, and its files by folder
        // id and the same flag.
        localFolder = fileRepo.getFolderByQuery("SELECT " +
                "\t     * " +
                "\t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + escapeSql(folderName) + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy);

        String where1 = "NotesFolderId = " + localFolder.getId();

        String where2 = "NotesFileIsDecoy = " + SecurityLockState.isDecoy;

        String selectQuery = "SELECT " +
                "\t     * " +
                "\t\t\t\t\t\t   FROM  TableNotesFile WHERE ";


        String where = where1;

        where += " AND " + where2;

        selectQuery += where;

        localNotes = foldersRepo.getFilesByQuery(selectQuery);

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;
                    for (NoteEntry note : localNotes) {
                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        String localFileWithoutExt = note.getFileLocation();

                        // Keeps only the file name: /dir/memo#1.enc becomes memo#1.enc.
                        localFileWithoutExt = localFileWithoutExt.substring(localFileWithoutExt.lastIndexOf("/") + 1);

                        // The remote name loses its last extension, memo.txt becomes memo; the > 0
                        // test keeps a name whose only dot is at position 0 whole.
                        if (decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        }

                        // A # cut takes priority over an extension cut: memo#1.enc becomes memo,
                        // and only a name without # loses its extension.
                        if (localFileWithoutExt.lastIndexOf("#") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                        } else if (localFileWithoutExt.lastIndexOf(".") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("."));
                        }

                        if (decryptedFileName.contentEquals(localFileWithoutExt)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            // A value that fails to parse throws ParseException, which ends the
                            // whole scan through the outer catch with the table built so far.
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            // File.lastModified gives 0 for a missing file, which formats as the
                            // epoch in local time; that string is smaller than a recent cloud
                            // time, so overwrite is set and the entry is listed unless another
                            // local note matches it.
                            Date localFileDate = new Date(new File(note.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            // an older local copy keeps the scan going; otherwise the cloud file is skipped
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) >= 0) {
                                remoteFound = true;
                                break;
                            } else
                                overwrite = true;
                        }
                    }

                    // Reached when no local note matched by name, or every name match was older
                    // than the cloud copy.
                    if (!remoteFound) {
                        localNotesFiles.put(remoteFile, false);
                    }

                }
            }
            fileRepo.close();
            foldersRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }

        return localNotesFiles;
    }

    /**
     * Same matching and time rule as notes, with folder_key.fl10 kept out of both the decoding and
     * the name trimming.
     */
    private Hashtable getDownloadWalletPaths(ArrayList remotePaths, String folderName) {
        WalletFolderDao foldersRepo = null;
        WalletCardDao fileRepo = null;
        List<WalletCard> localDocuments = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        try {
            foldersRepo = new WalletFolderDao(context);
            foldersRepo.openRead();
            CardFolder localFolder = foldersRepo.getFolderByName(folderName);
            fileRepo = new WalletCardDao(context);
            fileRepo.openRead();

            localDocuments = fileRepo.getCardsByFolderId(Integer.toString(localFolder.getId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;

                    for (WalletCard document : localDocuments) {
                        String decryptedFileName;

                        // folder_key.fl10 is compared as it stands; every other remote name is
                        // decoded first.
                        if (!currentJson.getString("name").equals("folder_key.fl10"))
                            decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));
                        else
                            decryptedFileName = currentJson.getString("name");

                        String localFileWithoutExt = document.getFileLocation();

                        localFileWithoutExt = localFileWithoutExt.substring(localFileWithoutExt.lastIndexOf("/") + 1);

                        // The key file's name keeps its extension; every other decoded name loses
                        // its last one.
                        if (!decryptedFileName.equals("folder_key.fl10") && decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        }

                        // Local names other than folder_key.fl10 lose a # tail or, failing that,
                        // an extension, so /w/card#2 gives card and matches remote card.dat.
                        if (!localFileWithoutExt.equals("folder_key.fl10")) {
                            if (localFileWithoutExt.lastIndexOf("#") > 0) {
                                localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                            } else if (localFileWithoutExt.lastIndexOf(".") > 0) {
                                localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("."));
                            }
                        }

                        // Only a name match reaches the time comparison below.
                        if (decryptedFileName.contentEquals(localFileWithoutExt)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            Date localFileDate = new Date(new File(document.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            // Same rule as notes: a smaller local time string sets overwrite,
                            // otherwise the entry counts as found.
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) < 0)
                                overwrite = true;
                            else {
                                remoteFound = true;
                                break;
                            }
                        }
                    }

                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }

                }
            }

            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same name trimming and time rule as notes, for password cards.
     */
    private Hashtable getDownloadPasswordPaths(ArrayList remotePaths, String folderName) {
        PasswordFolderDatabase foldersRepo;
        PasswordCardDao passwordRepo;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        foldersRepo = new PasswordFolderDatabase(context);
        foldersRepo.openRead();
        PasswordFolder localFolder = foldersRepo.getFolderByName(folderName);

        passwordRepo = new PasswordCardDao(context);
        passwordRepo.openRead();

        // The lookups here have no try, so a database exception reaches getDownloadPaths and
        // returns null, after which size() in listFolders throws and the folder is left out of the
        // list.
        List<PasswordCard> localPasswords = passwordRepo.getPasswordsByFolderId(Integer.toString(localFolder.getId()));

        try {
            if (remotePaths.size() > 0) {
                for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                    String remoteFile = (String) index.next();

                    currentJson = new JSONObject(remoteFile);

                    boolean remoteFound = false;
                    for (PasswordCard password : localPasswords) {
                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        String localFileWithoutExt = password.getFileLocation();

                        localFileWithoutExt = localFileWithoutExt.substring(localFileWithoutExt.lastIndexOf("/") + 1);

                        if (decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        }

                        if (localFileWithoutExt.lastIndexOf("#") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                        } else if (localFileWithoutExt.lastIndexOf(".") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("."));
                        }

                        // On a name match a local copy at least as new counts as found; an older
                        // one sets overwrite and the scan goes on to later local cards.
                        if (decryptedFileName.contentEquals(localFileWithoutExt)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            Date localFileDate = new Date(new File(password.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) < 0)
                                overwrite = true;
                            else {
                                remoteFound = true;
                                break;
                            }
                        }
                    }

                    if (!remoteFound) {
                        localPathObjects.put(remoteFile, false);
                    }

                }
            }

            foldersRepo.close();
            passwordRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Returns the local photos whose names match no decoded remote name, keyed by local location.
     * It increments uploadedPhotoCount for each match and clears photosPending only when the
     * download counter is 0.
     */
    private Hashtable getUploadPhotoPaths(ArrayList remotePaths, String folderName, IUpdateScreen callback) {
        PhotoAlbumDao albumRepo = null;
        PhotoDao photoRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        albumRepo = new PhotoAlbumDao(context);

        albumRepo.openRead();

        AlbumInfo localAlbum = albumRepo.getAlbumByName(folderName);

        photoRepo = new PhotoDao(context);
        photoRepo.openRead();

        List<MediaItem> localPhotos = photoRepo.getPhotosByAlbumId(localAlbum.getId());

        try {
            if (localPhotos.size() > 0) {
                for (MediaItem photo : localPhotos) {
                    // Set and pushed to the screen once per local photo, so the pending indicator
                    // is shown throughout the scan.
                    AppConstants.photosPending = true;
                    callback.updateScreen();

                    boolean localExists = false;

                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        String decryptedFileName2 = StorageUtils.toHashedName(decryptedFileName);

                        // Local names are compared with the decoded remote name as it stands; the
                        // hashed form computed just above does not take part.
                        if (photo.getPhotoName().contentEquals(decryptedFileName)) {
                            localExists = true;

                            uploadedPhotoCount++;

                            if (uploadedPhotoCount == localPhotos.size()) {
                                uploadedPhotoCount = 0;

                                // With 2 local photos both found remotely, the count reaches 2 and
                                // resets; the flag is cleared here only if downloadedPhotoCount is
                                // 0, and getDownloadPhotoPaths, which runs next, clears it again
                                // after its own matches.
                                if (downloadedPhotoCount == 0) {
                                    AppConstants.photosPending = false;
                                    callback.updateScreen();
                                }
                            }
                            break;
                        }
                    }

                    // A local photo absent remotely joins the upload table under its stored
                    // location.
                    if (!localExists)
                        localPathObjects.put(photo.getPhotoLocation(), false);
                }
            }
            albumRepo.close();
            photoRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same direction as the photo upload scan, without counters: a local video joins the table
     * when no decoded remote name equals its name.
     */
    private Hashtable getUploadVideoPaths(ArrayList remotePaths, String folderName) {
        VideoAlbumDao albumRepo = null;
        VideoDatabase videosRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        albumRepo = new VideoAlbumDao(context);

        albumRepo.openRead();

        VideoAlbum localAlbum = albumRepo.getAlbumByName(folderName);

        videosRepo = new VideoDatabase(context);
        videosRepo.openRead();

        List<GalleryVideo> localVideos = videosRepo.getVideosByAlbumId(localAlbum.getId());

        try {
            if (localVideos.size() > 0) {
                for (GalleryVideo video : localVideos) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        // Exact comparison of the local video name with the decoded remote name.
                        if (video.getVideoName().contentEquals(decryptedFileName)) {
                            localExists = true;
                            break;
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(video.getVideoLocation(), false);
                }
            }
            albumRepo.close();
            videosRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same upload scan for miscellaneous files, keyed by each file's stored location.
     */
    private Hashtable getUploadMiscellaneousPaths(ArrayList remotePaths, String folderName) {
        MiscellaneousFolderDatabase foldersRepo = null;
        com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase fileRepo = null;
        List<MiscItem> localDocuments = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        try {
            foldersRepo = new MiscellaneousFolderDatabase(context);

            foldersRepo.openRead();

            MiscellaneousFolder localFolder = foldersRepo.getFolderByName(folderName);

            fileRepo = new com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase(context);
            fileRepo.openRead();

            // This lookup has its own try, so after a SQLException localDocuments stays null and
            // size() in the next try ends through its catch with an empty table.
            localDocuments = fileRepo.getFilesByFolderId(localFolder.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (localDocuments.size() > 0) {
                for (MiscItem miscellaneousItem : localDocuments) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (miscellaneousItem.getFileName().contentEquals(decryptedFileName)) {
                            localExists = true;
                            break;
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(miscellaneousItem.getFileLocation(), false);
                }
            }
            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same upload scan for documents, keyed by stored document location.
     */
    private Hashtable getUploadDocumentPaths(ArrayList remotePaths, String folderName) {

        DocumentDatabase foldersRepo = null;
        DocumentDao fileRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        foldersRepo = new DocumentDatabase(context);

        foldersRepo.openRead();

        FolderItem localFolder = foldersRepo.getFolderByName(folderName);

        fileRepo = new DocumentDao(context);
        fileRepo.openRead();

        List<FileItem> localFiles = fileRepo.getDocumentsByFolderId(localFolder.getId());

        try {
            if (localFiles.size() > 0) {
                for (FileItem file : localFiles) {
                    boolean localExists = false;

                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (file.getDocumentName().contentEquals(decryptedFileName)) {
                            localExists = true;
                            break;
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(file.getDocumentLocation(), false);
                }
            }
            foldersRepo.close();
            fileRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same upload scan for music, keyed by track path; the lookups have no try, so a database
     * exception goes up to getUploadPaths.
     */
    private Hashtable getUploadMusicPaths(ArrayList remotePaths, String folderName) {
        AudioAlbumDatabase foldersRepo = null;
        AudioDao audioRepo = null;
        List<AudioEntry> localAudios = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        foldersRepo = new AudioAlbumDatabase(context);
        foldersRepo.openReadable();

        AudioPlaylist localFolder = foldersRepo.getFolderByName(folderName);

        audioRepo = new AudioDao(context);
        audioRepo.openReadable();

        // Empty for a playlist with no tracks, in which case the size check below skips the scan
        // and the table stays empty.
        localAudios = audioRepo.getAudiosByFolderId(localFolder.getId());

        try {
            if (localAudios.size() > 0) {
                for (AudioEntry track : localAudios) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        if (track.getFileName().contentEquals(decryptedFileName)) {
                            localExists = true;
                            break;
                        }
                    }
                    if (!localExists)
                        localPathObjects.put(track.getPath(), false);
                }
            }
            foldersRepo.close();
            audioRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Uploads a local note when no remote name matches it or when every match is newer on the
     * phone; the remote listing supplies names and server_modified times.
     */
    private Hashtable getUploadNotesPaths(ArrayList remotePaths, String folderName) {
        NotesDatabase foldersRepo = null;
        NotesFolderInfoDatabase fileRepo = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        fileRepo = new NotesFolderInfoDatabase(context);
        foldersRepo = new NotesDatabase(context);

        fileRepo.openRead();

        notesSession = new DatabaseInitializer();

        NotesFolderInfo localFolder = null;
        List<NoteEntry> localNotes = null;

        localFolder = fileRepo.getFolderByQuery("SELECT " +
                "\t     * " +
                "\t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + escapeSql(folderName) + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy);

        String where1 = "NotesFolderId = " + localFolder.getId();

        String where2 = "NotesFileIsDecoy = " + SecurityLockState.isDecoy;

        String selectQuery = "SELECT " +
                "\t     * " +
                "\t\t\t\t\t\t   FROM  TableNotesFile WHERE ";


        String where = where1;

        where += " AND " + where2;

        selectQuery += where;

        localNotes = foldersRepo.getFilesByQuery(selectQuery);

        try {
            if (localNotes.size() > 0) {
                for (NoteEntry notesFileDBpojo : localNotes) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        // Uses the stored file name here, while the time check below reads the
                        // file at its stored location.
                        String localFileWithoutExt = notesFileDBpojo.getFileName();

                        // The extension is cut before the # tail, the reverse of the download
                        // scan: remote memo#3 becomes memo, and memo.txt becomes memo.
                        if (decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        } else if (decryptedFileName.lastIndexOf("#") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("#"));
                        }

                        // The same order applies locally, so local memo.txt becomes memo and
                        // matches remote memo#3.
                        if (localFileWithoutExt.lastIndexOf(".") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("."));
                        } else if (localFileWithoutExt.lastIndexOf("#") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                        }

                        // Only a name match reaches the time comparison, which decides between
                        // setting overwrite and counting the note as already present.
                        if (localFileWithoutExt.contentEquals(decryptedFileName)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            // File.lastModified gives 0 for a missing file, so that local note is
                            // never newer than the cloud copy and counts as found on a name match.
                            Date localFileDate = new Date(new File(notesFileDBpojo.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            // Because compareTo gives a signed difference, ">= 1" means the local
                            // string is strictly greater. That sets overwrite; otherwise the note
                            // counts as already in the cloud.
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) >= 1)
                                overwrite = true;
                            else {
                                localExists = true;
                                break;
                            }
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(notesFileDBpojo.getFileLocation(), false);
                }
            }
            fileRepo.close();
            foldersRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Uploads a local password card when no remote name matches it or when every match is newer on
     * the phone.
     */
    private Hashtable getUploadPasswordPaths(ArrayList remotePaths, String folderName) {
        PasswordFolderDatabase foldersRepo = null;
        PasswordCardDao passwordRepo = null;
        List<PasswordCard> localPasswords = null;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        try {
            foldersRepo = new PasswordFolderDatabase(context);
            foldersRepo.openRead();
            PasswordFolder localFolder = foldersRepo.getFolderByName(folderName);

            passwordRepo = new PasswordCardDao(context);
            passwordRepo.openRead();

            localPasswords = passwordRepo.getPasswordsByFolderId(Integer.toString(localFolder.getId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (localPasswords.size() > 0) {
                for (PasswordCard password : localPasswords) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        String localFileWithoutExt = password.getFileLocation();

                        // Keeps only the file name of the stored location.
                        localFileWithoutExt = localFileWithoutExt.substring(localFileWithoutExt.lastIndexOf("/") + 1);

                        if (decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        }

                        // Only a # tail is cut locally, while the remote name loses its extension:
                        // local card#2 matches remote card.dat, but a local card.dat stays whole
                        // and matches only a remote name such as card.dat.x.
                        if (localFileWithoutExt.lastIndexOf("#") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                        }

                        // On a name match the time comparison decides whether the card counts as
                        // found or sets overwrite.
                        if (localFileWithoutExt.contentEquals(decryptedFileName)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            Date localFileDate = new Date(new File(password.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            // "< 1" means equal or smaller, which counts as found. A greater local
                            // string sets overwrite and keeps scanning.
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) < 1) {
                                localExists = true;
                                break;
                            } else
                                overwrite = true;
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(password.getFileLocation(), false);
                }
            }

            foldersRepo.close();
            passwordRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    /**
     * Same upload rule and trimming as password cards, for wallet cards; the lookups have no try,
     * so a database exception goes up to getUploadPaths.
     */
    private Hashtable getUploadWalletPaths(ArrayList remotePaths, String folderName) {
        WalletFolderDao foldersRepo;
        WalletCardDao walletRepo;
        Hashtable<String, Boolean> localPathObjects = new Hashtable<>();

        foldersRepo = new WalletFolderDao(context);
        foldersRepo.openRead();
        CardFolder localFolder = foldersRepo.getFolderByName(folderName);

        walletRepo = new WalletCardDao(context);
        walletRepo.openRead();

        List<WalletCard> localCards = walletRepo.getCardsByFolderId(Integer.toString(localFolder.getId()));

        try {
            if (localCards.size() > 0) {
                for (WalletCard card : localCards) {
                    boolean localExists = false;
                    for (Iterator index = remotePaths.iterator(); index.hasNext(); ) {
                        currentJson = new JSONObject((String) index.next());

                        String decryptedFileName = MyBase64.decodeFileName(currentJson.getString("name"));

                        String localFileWithoutExt = card.getFileLocation();

                        // Keeps only the file name of the stored location before trimming.
                        localFileWithoutExt = localFileWithoutExt.substring(localFileWithoutExt.lastIndexOf("/") + 1);

                        if (decryptedFileName.lastIndexOf(".") > 0) {
                            decryptedFileName = decryptedFileName.substring(0, decryptedFileName.lastIndexOf("."));
                        }

                        // As for passwords, the local name loses only a # tail and the remote name
                        // only its last extension.
                        if (localFileWithoutExt.lastIndexOf("#") > 0) {
                            localFileWithoutExt = localFileWithoutExt.substring(0, localFileWithoutExt.lastIndexOf("#"));
                        }

                        if (localFileWithoutExt.contentEquals(decryptedFileName)) {
                            String cloudFileTime = currentJson.getString("server_modified");
                            Date cloudFileDate = cloudDateFormat.parse(cloudFileTime);
                            String cloudFileformattedDate = localDateFormat.format(cloudFileDate);

                            Date localFileDate = new Date(new File(card.getFileLocation()).lastModified());

                            String localFileDateFormatted = localDateFormat.format(localFileDate);

                            // A strictly greater local time string sets overwrite; equal or
                            // smaller counts as found.
                            if (localFileDateFormatted.compareTo(cloudFileformattedDate) >= 1)
                                overwrite = true;
                            else {
                                localExists = true;
                                break;
                            }
                        }
                    }

                    if (!localExists)
                        localPathObjects.put(card.getFileLocation(), false);
                }
            }
            foldersRepo.close();
            walletRepo.close();
        } catch (Exception e) {
            // a failure leaves the table with the entries found so far
        }
        return localPathObjects;
    }

    private Hashtable getUploadPaths(ArrayList remotePaths, String folderName, IUpdateScreen callback) {
        try {
            if (FileCategory.Photos.ordinal() == this.category)
                return getUploadPhotoPaths(remotePaths, folderName, callback);
            else if (FileCategory.Videos.ordinal() == this.category)
                return getUploadVideoPaths(remotePaths, folderName);
            else if (FileCategory.Documents.ordinal() == this.category)
                return getUploadDocumentPaths(remotePaths, folderName);
            else if (FileCategory.Miscellaneous.ordinal() == this.category)
                return getUploadMiscellaneousPaths(remotePaths, folderName);
            else if (FileCategory.Music.ordinal() == this.category)
                return getUploadMusicPaths(remotePaths, folderName);
            else if (FileCategory.Contacts.ordinal() == this.category) {
                // not handled
            } else if (FileCategory.Notes.ordinal() == this.category)
                return getUploadNotesPaths(remotePaths, folderName);
            else if (FileCategory.Passwords.ordinal() == this.category)
                return getUploadPasswordPaths(remotePaths, folderName);
            else if (FileCategory.Wallet.ordinal() == this.category)
                return getUploadWalletPaths(remotePaths, folderName);
            else if (FileCategory.Todos.ordinal() == this.category) {
                // not handled
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Hashtable getDownloadPaths(ArrayList remotePaths, String folderName, IUpdateScreen callback) {
        try {
            if (FileCategory.Photos.ordinal() == this.category)
                return getDownloadPhotoPaths(remotePaths, folderName, callback);
            else if (FileCategory.Videos.ordinal() == this.category)
                return getDownloadVideoPaths(remotePaths, folderName);
            else if (FileCategory.Documents.ordinal() == this.category)
                return getDownloadDocumentPaths(remotePaths, folderName);
            else if (FileCategory.Miscellaneous.ordinal() == this.category)
                return getDownloadMiscellaneousPaths(remotePaths, folderName);
            else if (FileCategory.Music.ordinal() == this.category)
                return getDownloadMusicPaths(remotePaths, folderName);
            else if (FileCategory.Contacts.ordinal() == this.category) {
                // not handled
            } else if (FileCategory.Notes.ordinal() == this.category)
                return getDownloadNotesPaths(remotePaths, folderName);
            else if (FileCategory.Passwords.ordinal() == this.category)
                return getDownloadPasswordPaths(remotePaths, folderName);
            else if (FileCategory.Wallet.ordinal() == this.category)
                return getDownloadWalletPaths(remotePaths, folderName);
            else if (FileCategory.Todos.ordinal() == this.category) {
                // not handled
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

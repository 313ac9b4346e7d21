/*
 * Downloads one cloud file with the Dropbox client, stores it in a local category folder and
 * records it in that category's database. doInBackground runs downloadFile on a worker thread: it
 * decodes the cloud name, builds the local path, checks that the path stays inside the target
 * folder, fetches a folder key file if one is needed, and streams the content into a temp file.
 * onPostExecute then runs finishDownload on the main thread, which decrypts or copies the temp
 * file into storeFile, reworks the file for its category, calls the matching static add method,
 * refreshes the screen, marks the entry as downloaded and deletes the temp files. The fields
 * metadata, storeFile, tempFile and localPath are set in the first step and read in the second, so
 * finishDownload depends on downloadFile having run before it.
 */
package app.cloud;

import com.dropbox.core.v2.DbxClientV2;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.albums.AlbumInfo;
import app.albums.MediaItem;
import audiolist.AudioEntry;
import audiolist.AudioPlaylist;
import crypto.CryptoUtils;
import fileio.EncryptedFileIo;
import database.DatabaseInitializer;
import app.documents.FileItem;
import app.documents.FolderItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscItem;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.dropbox.core.DbxException;
import app.notes.NoteEntry;
import app.notes.NotesFolderInfo;
import app.notes.NoteState;
import app.notes.NotesDatabase;
import app.notes.NotesFolderInfoDatabase;
import app.notes.NotesParser;
import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.restore.CipherUtil;
import app.task.TaskParams;
import storage.StorageConstants;
import app.wallet.WalletFile;
import app.wallet2.AddressDao;
import app.wallet2.AesCrypto;
import app.wallet2.BankAccountDao;
import app.wallet2.BusinessCardStore;
import app.wallet2.BusinessInfoDao;
import app.wallet2.CardFolder;
import app.wallet2.CreditCardDao;
import app.wallet2.DebitCardDao;
import app.wallet2.GeneralPurposeDao;
import app.wallet2.HealthDao;
import app.wallet2.IdCardDao;
import app.wallet2.InsuranceDao;
import app.wallet2.LicenseStore;
import app.wallet2.MembershipDao;
import app.wallet2.PassportDao;
import app.wallet2.SocialSecurityDao;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;
import albums.GalleryVideo;
import albums.VideoDatabase;

import com.valmetec.dropbox.CloudService;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.folderlock_v1.audio.AudioDao;
import com.valmetec.folderlock_v1.documents.DocumentDao;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.photos.PhotoDao;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.callback.Callback;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class CloudDownloadTask extends AsyncTask {
    String titleText = "", subtitleText = "";
    /**
     * tempFile receives the raw downloaded bytes, storeFile is the final local file, and
     * encodedTempFile is used only for music as the plain copy that is encrypted again into
     * storeFile.
     */
    File tempFile = null;
    File encodedTempFile = null;
    File storeFile = null;
    boolean completed = false;

    /**
     * Shared by every instance and every thread because it is static. Only addNote writes it, with
     * the id of the notes folder it resolved; the other add methods use a local variable of the
     * same name.
     */
    public static int folderId;
    /**
     * Local name derived in downloadFile: the decoded cloud name without its ".xml" part for
     * wallet, password and note files, or the hashed form of the decoded name for every other
     * category.
     */
    String fileName;
    File cacheFile = null;
    /**
     * Parsed from metadataJson in downloadFile. finishDownload reads "path_display" and
     * "server_modified" from it, so it stays null, and those reads fail, if the background step
     * stopped before parsing.
     */
    JSONObject metadata = null;

    private Context context;
    private final Callback callback = null;
    /**
     * Starts as the target folder. downloadFile replaces it with folder + "/" + fileName, so
     * running downloadFile twice on one instance would nest the name a second time.
     */
    private String localPath;
    private String metadataJson;
    /**
     * Ordinal of AppConstants.FileCategory. It selects the name rule in downloadFile and the
     * decrypt, rework and database branch in finishDownload.
     */
    private int fileType;
    /**
     * Its download table is keyed by metadataJson; finishDownload flips this entry to true and
     * writes the object back into CloudService.cloudItems at the position where it is found.
     */
    private CloudItem cloudFile;
    /**
     * Forwarded to addWallet as its last argument; no other branch reads it.
     */
    private boolean overwrite;
    /**
     * Receives hideProgress and refreshScreen once a category branch has stored its database row,
     * and hideProgress alone from the outer catch in finishDownload.
     */
    IUpdateScreen updateScreen;
    /**
     * Stream that the Dropbox download writes into tempFile.
     */
    private FileOutputStream outputStream;
    private DbxClientV2 dropboxClient;
    /**
     * Text of the toast that finishDownload shows when the background step returned false.
     */
    private String errorMessage;

    /**
     * metadataJson is the raw JSON of the cloud entry. It must carry "name" and "path_display",
     * and for wallet, password and note files also "server_modified". The same string is the key
     * used when marking the entry as downloaded in the cloud item's download table.
     */
    public CloudDownloadTask(Context context, DbxClientV2 dropboxClient,
                             String metadataJson, String localPath, int fileType,
                             CloudItem cloudFile, boolean overwrite, IUpdateScreen update) {
        // Only stores the arguments. No file, network or database work happens until the task is
        // executed.
        this.context = context;
        this.dropboxClient = dropboxClient;
        this.localPath = localPath;
        this.metadataJson = metadataJson;
        this.fileType = fileType;
        this.cloudFile = cloudFile;
        this.overwrite = overwrite;
        this.updateScreen = update;
    }

    /**
     * Records a downloaded document: paramString1 is the display name, paramString2 the stored
     * file path and paramString3 the folder name, which callers take from the parent directory. A
     * folder whose id comes back as 0 is created, with the parent directory of the file as its
     * path, unless it is the default "Documents" folder. For example, "/x/Work/abc" in folder
     * "Work" creates a "Work" folder with path "/x/Work" and uses the last inserted id.
     */
    public static void addDocument(Context paramContext, String paramString1, String paramString2, String paramString3) {
        DocumentDatabase documentDatabase = new DocumentDatabase(paramContext);
        documentDatabase.open();
        int folderId;
        FolderItem folderItem = documentDatabase.getFolderByName(paramString3);
        folderId = folderItem.getId();
        // The default folder is never inserted, because it always maps to id 1 further down.
        if (folderItem.getId() == 0L && !paramString3.equals("Documents")) {
            FolderItem folderItem1 = new FolderItem();
            folderItem1.setName(paramString3);
            folderItem1.setPath(new File(paramString2).getParent());
            documentDatabase.addFolder(folderItem1);
            folderId = documentDatabase.getLastInsertedId();
        }
        FileItem fileModel = new FileItem();
        fileModel.setFileName(paramString1);
        fileModel.setFilePath(paramString2);
        // An external-storage path built from the display name alone, so two files with the same
        // display name in different folders get the same value.
        fileModel.setSubtitle(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FolderLock/" + paramString1);
        // The folder id goes through setSize: 1 for the default folder, otherwise the looked-up or
        // newly created id.
        if (paramString3.equals("Documents")) {
            fileModel.setSize(1);
        }
        else {
            fileModel.setSize(folderId);
        }
        DocumentDao documentDao = new DocumentDao(paramContext);
        // Insert failures are printed and swallowed, so the caller goes on as if the row had been
        // stored. The finally block also closes the folder database that was opened before the
        // try.
        try {
            documentDao.open();
            documentDao.addDocument(fileModel, paramString2);
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            documentDao.close();
            documentDatabase.close();
        }
    }

    /**
     * Same lookup-or-create pattern as addDocument, for the miscellaneous tables with
     * "Miscellaneous" as the default folder name. The resolved id is stored through setFolderId
     * and the file path goes both to setPath and to addMiscellaneous.
     */
    public static void addMiscellaneous(Context paramContext, String paramString1, String paramString2, String paramString3) {
        MiscellaneousFolderDatabase miscellaneousFolderDatabase = new MiscellaneousFolderDatabase(paramContext);
        miscellaneousFolderDatabase.openWritableDatabase();
        int folderId;
        MiscellaneousFolder miscellaneousFolder = miscellaneousFolderDatabase.getFolderByName(paramString3);
        folderId = miscellaneousFolder.getId();
        // A zero id means no folder had that name. A new folder takes the file's parent directory
        // as its path and its id from getLastFolderId, which assumes the insert just made is the
        // latest folder row.
        if (miscellaneousFolder.getId() == 0L && !paramString3.equals("Miscellaneous")) {
            MiscellaneousFolder miscellaneousFolder1 = new MiscellaneousFolder();
            miscellaneousFolder1.setName(paramString3);
            miscellaneousFolder1.setPath(new File(paramString2).getParent());
            miscellaneousFolderDatabase.addFolder(miscellaneousFolder1);
            folderId = miscellaneousFolderDatabase.getLastFolderId();
        }
        MiscItem miscItem = new MiscItem();
        miscItem.setName(paramString1);
        miscItem.setPath(paramString2);
        // Location outside the app, built from the display name and not the stored path.
        miscItem.setLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FolderLock/" + paramString1);
        if (paramString3.equals("Miscellaneous")) {
            miscItem.setFolderId(1);
        }
        else {
            miscItem.setFolderId(folderId);
        }
        // The item row is written through a second database helper, while the folder helper stays
        // open until the finally block closes both.
        MiscellaneousDatabase miscellaneousDatabase = new MiscellaneousDatabase(paramContext);
        try {
            miscellaneousDatabase.openWritableDatabase();
            miscellaneousDatabase.addMiscellaneous(miscItem, paramString2);
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            miscellaneousDatabase.close();
            miscellaneousFolderDatabase.close();
        }
    }

    /**
     * Audio version of the same pattern. "PlayLists" is the default playlist and maps to album id
     * 1; any other unknown name gets a new AudioPlaylist record pointing at the file's parent
     * directory.
     */
    public static void addAudio(Context paramContext, String paramString1, String paramString2, String paramString3) {
        com.valmetec.folderlock_v1.audio.AudioAlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.audio.AudioAlbumDatabase(paramContext);
        albumDatabase.open();
        int folderId;
        AudioPlaylist audioRecord = albumDatabase.getFolderByName(paramString3);
        folderId = audioRecord.getId();
        if (audioRecord.getId() == 0L && !paramString3.equals("PlayLists")) {
            AudioPlaylist audioRecord1 = new AudioPlaylist();
            audioRecord1.setName(paramString3);
            audioRecord1.setPath(new File(paramString2).getParent());
            albumDatabase.addAudioRecord(audioRecord1);
            folderId = albumDatabase.getLastFolderId();
        }
        AudioEntry audioEntry = new AudioEntry();
        audioEntry.setName(paramString1);
        audioEntry.setPath(paramString2);
        // The unhide path is derived from the display name, so it does not depend on the hashed
        // stored name.
        audioEntry.setUnhidePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FolderLock/" + paramString1);
        if (paramString3.equals("PlayLists")) {
            audioEntry.setAlbumId(1);
        }
        else {
            audioEntry.setAlbumId(folderId);
        }
        AudioDao audioDao = new AudioDao(paramContext);
        // Failures while opening or inserting are printed and swallowed; the finally block closes
        // both helpers whichever way the try ends.
        try {
            audioDao.openWritable();
            audioDao.addAudioEntry(audioEntry, paramString2);
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            audioDao.close();
            albumDatabase.close();
        }
    }

    /**
     * Records a downloaded note. paramHashMap holds the fields NotesParser read from the file
     * ("Title", "Text", "CreatedDate", "ModifiedDate", "BgColor"), paramString1 is the file name,
     * paramString2 the stored path, paramString3 the folder name and paramBoolean chooses update
     * over insert. Unlike the other add methods, the folder id goes into the static field
     * folderId, and the lookup is limited to folders with the current decoy flag.
     */
    public static void addNote(Context paramContext, HashMap paramHashMap, String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
        NotesFolderInfoDatabase notesFolderInfoDatabase = new NotesFolderInfoDatabase(paramContext);
        NotesDatabase notesDatabase = new NotesDatabase(paramContext);
        notesFolderInfoDatabase.open();
        new DatabaseInitializer();
        NoteState noteState = new NoteState();
        // Single quotes in the folder name are doubled before being put into the SQL literal, so a
        // folder named Bob's becomes 'Bob''s'. Only folders whose decoy column equals
        // SecurityLockState.decoyFlag count as a match.
        folderId = notesFolderInfoDatabase.queryValue("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '" + paramString3.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoyFlag).asInt();
        if (folderId == 0 && !paramString3.equals("Notes")) {
            NotesFolderInfo notesFolderInfo = new NotesFolderInfo();
            notesFolderInfo.setTitle(paramString3);
            // In the new folder record, setTime receives the note path and both setDate and
            // setModifiedDate receive the creation timestamp. Readers of this table must follow
            // this same field mapping.
            notesFolderInfo.setTime(app.FolderPaths.rootDir + FolderPaths.notesDir + paramString1);
            notesFolderInfo.setDate(noteState.getTimestamp());
            notesFolderInfo.setModifiedDate(noteState.getTimestamp());
            notesFolderInfo.setFileSize(1);
            // setContent receives the default folder color as a decimal string and setColor
            // receives the decoy flag; readers of the folder table must use this mapping as well.
            notesFolderInfo.setContent(String.valueOf(paramContext.getResources().getColor(android.R.color.holo_blue_light)));
            notesFolderInfo.setColor(SecurityLockState.decoyFlag);
            notesFolderInfoDatabase.insertFolder(notesFolderInfo);
            // The new id is read back as MAX(NotesFolderId), which assumes the row just inserted
            // has the highest id.
            folderId = notesFolderInfoDatabase.queryInt("SELECT MAX (NotesFolderId) FROM  TableNotesFolder LIMIT 1 ");
        }
        // notesFolderInfoDatabase is closed here and closed again in the finally block.
        notesFolderInfoDatabase.close();
        NoteEntry entry1 = new NoteEntry();
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("AddNotesToDatabase: File getUsableSpace");
        stringBuilder1.append(new File(paramString2).getUsableSpace());
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("AddNotesToDatabase: File length");
        stringBuilder2.append(new File(paramString2).length());
        // The default "Notes" folder always maps to id 1, whatever the lookup returned.
        if (paramString3.equals("Notes")) {
            entry1.setFolderId(1);
        }
        else {
            entry1.setFolderId(folderId);
        }
        // "Title" must be present in the map because it is trimmed; the other fields are stored
        // exactly as parsed, and a missing key stores null.
        entry1.setTitle(((String) paramHashMap.get("Title")).trim());
        entry1.setText((String) paramHashMap.get("Text"));
        entry1.setCreatedDate((String) paramHashMap.get("CreatedDate"));
        entry1.setModifiedDate((String) paramHashMap.get("ModifiedDate"));
        entry1.setBgColor((String) paramHashMap.get("BgColor"));
        entry1.setFilePath(paramString2);
        entry1.setIsLine(0);
        // The size is read from disk at call time, so it reflects the file as finishDownload
        // rewrote it just before this call.
        entry1.setFileSize(new File(paramString2).length());
        entry1.setIsDecoy(SecurityLockState.decoyFlag);
        try {
            notesDatabase.open();
            // finishDownload always passes false, so a downloaded note is always inserted as a new
            // row.
            if (paramBoolean) {
                notesDatabase.updateByColumn(entry1, "NotesFileId", String.valueOf(entry1.getNoteId()));
            }
            else {
                notesDatabase.insertNote(entry1);
            }
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            notesDatabase.close();
            notesFolderInfoDatabase.close();
        }
    }

    /**
     * Records a downloaded password card: paramString1 is the stored file name, paramString2 its
     * path, paramString3 the folder name and paramBoolean chooses updateCard over insertCard. The
     * folder is looked up or created as in the other add methods, with "Passwords" as the default
     * that maps to id 1.
     */
    public static void addPassword(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
        PasswordFolderDatabase passwordFolderDatabase = new PasswordFolderDatabase(paramContext);
        passwordFolderDatabase.openWritableDatabase();
        int folderId;
        PasswordFolder passwordFolder = passwordFolderDatabase.getFolderByName(paramString3);
        folderId = passwordFolder.getId();
        if (passwordFolder.getId() == 0L && !paramString3.equals("Passwords")) {
            PasswordFolder newPasswordFolder = new PasswordFolder();
            newPasswordFolder.setName(paramString3);
            newPasswordFolder.setPath(new File(paramString2).getParent());
            passwordFolderDatabase.insertFolder(newPasswordFolder);
            folderId = passwordFolderDatabase.getLastFolderId();
        }
        PasswordCard passwordCard = new PasswordCard();
        if (paramString3.equals("Passwords")) {
            passwordCard.setFolderId(1);
        }
        else {
            passwordCard.setFolderId(folderId);
        }
        // The card name is the stored file name with its extension removed by
        // StorageUtils.stripExtension.
        passwordCard.setName(StorageUtils.stripExtension(paramString1));
        long l = System.currentTimeMillis();
        // The creation date is stored as Date.toString text in the device's default time zone, not
        // as a number.
        passwordCard.setCreateDate((new Date(l)).toString());
        PasswordCardDao passwordDao = new PasswordCardDao(paramContext);
        try {
            passwordDao.openWritableDatabase();
            // The card type is read from the stored file itself, after finishDownload has written
            // it back. Matching is exact and case-sensitive; a label that matches none of the
            // branches leaves the card's type at its default value.
            String str = CryptoUtils.readCardType(paramString2);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ViewCardType: ");
            stringBuilder.append(str);
            if (str.equals("Account Login")) {
                passwordCard.setType(AppState.PasswordType.AccountLogin.ordinal());
            }
            else if (str.equals("Computer Login")) {
                passwordCard.setType(AppState.PasswordType.ComputerLogin.ordinal());
            }
            else if (str.equals("Custom Secure Notes")) {
                passwordCard.setType(AppState.PasswordType.CustomSecureNote.ordinal());
            }
            else if (str.equals("Database")) {
                passwordCard.setType(AppState.PasswordType.Database.ordinal());
            }
            else if (str.equals("Email Account")) {
                passwordCard.setType(AppState.PasswordType.EmailAccount.ordinal());
            }
            else if (str.equals("E-shops")) {
                passwordCard.setType(AppState.PasswordType.EShop.ordinal());
            }
            else if (str.equals("Instant Messanger")) {
                passwordCard.setType(AppState.PasswordType.InstantMessanger.ordinal());
            }
            else if (str.equals("Server")) {
                passwordCard.setType(AppState.PasswordType.Server.ordinal());
            }
            else if (str.equals("Social Network")) {
                passwordCard.setType(AppState.PasswordType.SocialNetworks.ordinal());
            }
            else if (str.equals("Software Key")) {
                passwordCard.setType(AppState.PasswordType.SoftwareKey.ordinal());
            }
            else if (str.equals("Wifi")) {
                passwordCard.setType(AppState.PasswordType.Wifi.ordinal());
            }
            // The location is the full stored path, so it links the row to this file.
            passwordCard.setLocation(paramString2);
            // finishDownload always passes false, so each downloaded password file becomes a new
            // row.
            if (paramBoolean) {
                passwordDao.updateCard(passwordCard);
            }
            else {
                passwordDao.insertCard(passwordCard);
            }
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            passwordDao.close();
            passwordFolderDatabase.close();
        }
    }

    /**
     * Adds a downloaded photo to the photo album database. The default album "Photos" always maps
     * to id 1, and the album id is stored through setAlbumId.
     */
    public static void addPhoto(Context paramContext, String paramString1, String paramString2, String paramString3) {
        com.valmetec.folderlock_v1.photos.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.photos.AlbumDatabase(paramContext);
        albumDatabase.open();
        int albumId;
        // An album whose id comes back as 0 is treated as missing and created with the photo's
        // parent directory as its path.
        AlbumInfo albumInfo = albumDatabase.getAlbumByName(paramString3);
        albumId = albumInfo.getId();
        if (albumInfo.getId() == 0L && !paramString3.equals("Photos")) {
            AlbumInfo albumInfo2 = new AlbumInfo();
            albumInfo2.setName(paramString3);
            albumInfo2.setPath(new File(paramString2).getParent());
            albumDatabase.addAlbum(albumInfo2);
            albumId = albumDatabase.getLastFolderId();
        }
        MediaItem mediaItem = new MediaItem();
        mediaItem.setName(paramString1);
        mediaItem.setPath(paramString2);
        // Original path outside the app, built from the display name only.
        mediaItem.setOriginalPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FolderLock/" + paramString1);
        if (paramString3.equals("Photos")) {
            mediaItem.setAlbumId(1);
        }
        else {
            mediaItem.setAlbumId(albumId);
        }
        PhotoDao photoDao = new PhotoDao(paramContext);
        // Insert failures are printed and ignored; both the photo helper and the album helper are
        // closed in finally.
        try {
            photoDao.open();
            photoDao.addPhoto(mediaItem);
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            photoDao.close();
            albumDatabase.close();
        }
    }

    /**
     * Records a downloaded video and creates its thumbnail: paramString1 is the display name,
     * paramString2 the stored video path and paramString3 the album name. The thumbnail is written
     * before the database work, so the row can refer to it. The thumbnail folder is created with
     * mkdir, which needs the album folder to exist already.
     */
    public static void addVideo(Context context, String paramString1, String paramString2, String paramString3) {
        File thumbDirectory = new File(FolderPaths.rootDir + FolderPaths.videosDir + paramString3 + "/" + "VideoThumnails/");
        thumbDirectory.mkdir();
        String thumbNailname;
        // The thumbnail base name is the display name cut at its last '#' if it has one, otherwise
        // at its last '.'. Both "clip.mp4" and "clip#mp4" give
        // ".../VideoThumnails/thumbnil-clip#jpg". A name with neither character makes substring
        // throw before any database work.
        if (paramString1.contains("#")) {
            thumbNailname = paramString1.substring(0, paramString1.lastIndexOf("#"));
            thumbNailname = FolderPaths.rootDir + FolderPaths.videosDir + paramString3 + "/" + "VideoThumnails/" + "thumbnil-" + thumbNailname + "#jpg";

        } else {
            thumbNailname = paramString1.substring(0, paramString1.lastIndexOf("."));
            thumbNailname = FolderPaths.rootDir + FolderPaths.videosDir + paramString3 + "/" + "VideoThumnails/" + "thumbnil-" + thumbNailname + "#jpg";
        }
        File thumbFile = new File(thumbNailname);
        FileOutputStream file = null;
        try {
            // If the thumbnail file cannot be opened, the stack trace is printed and file stays
            // null.
            file = new FileOutputStream(thumbFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        File videoSource = new File(paramString2);

        Bitmap thumb = null;

        // Grab a frame near the start of the video as its thumbnail
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoSource.getAbsolutePath());
            // getFrameAtTime takes microseconds, so 1000 asks for the frame closest to the 1 ms
            // mark. Any failure here leaves thumb null.
            thumb = mediaMetadataRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception ex) {

        }
        try {
            // With a null thumb the call throws and is caught below, which leaves an empty
            // thumbnail file but lets the method go on to the database.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, file);
        }
        catch (Exception e){
            StringBuilder sb = new StringBuilder();
            sb.append("AddVideoToDatabase: Exception: ");
            sb.append(e.getMessage());
        }
        try {
            // The stream is flushed and closed before reverseFileHeaderCopy touches the thumbnail,
            // so that step sees the complete JPEG.
            file.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The thumbnail and the video both go through reverseFileHeaderCopy here, after the
            // frame was read from the video as finishDownload left it. For this reason the Videos
            // branch in finishDownload does not call it itself.
            StorageUtils.reverseFileHeaderCopy(thumbFile);
            StorageUtils.reverseFileHeaderCopy(videoSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        com.valmetec.folderlock_v1.videos.AlbumDatabase albumDatabase = new com.valmetec.folderlock_v1.videos.AlbumDatabase(context);
        albumDatabase.open();
        int id;
        // The video albums use albums.AlbumInfo with getAlbumId and setAlbumName, not the photo
        // AlbumInfo type.
        albums.AlbumInfo videoAlbum = albumDatabase.getAlbumByName(paramString3);
        id = videoAlbum.getAlbumId();
        // Same rule as the other add methods: an id of 0 means the album is missing, and "Videos"
        // is never created because it maps to id 1.
        if (videoAlbum.getAlbumId() == 0L && !paramString3.equals("Videos")) {
            albums.AlbumInfo videoAlbum2 = new albums.AlbumInfo();
            videoAlbum2.setAlbumName(paramString3);
            videoAlbum2.setAlbumPath(new File(paramString2).getParent());
            albumDatabase.addAlbum(videoAlbum2);
            id = albumDatabase.getLastFolderId();
        }
        GalleryVideo videoModel = new GalleryVideo();
        videoModel.setTitle(paramString1);
        // The video path goes through setVideoLocation, the album id through setVideoAlbumId, and
        // the thumbnail path through setThumbnailLocation.
        videoModel.setVideoLocation(paramString2);
        videoModel.setOriginalLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FolderLock/" + paramString1);
        // The stored thumbnail path ends in "#jpg", matching the file written above.
        videoModel.setThumbnailLocation(thumbNailname);
        if (paramString3.equals("Videos")) {
            videoModel.setVideoAlbumId(1);
        }
        else {
            videoModel.setVideoAlbumId(id);
        }
        VideoDatabase videoDatabase = new VideoDatabase(context);
        // Insert failures are printed and swallowed; only the video database is closed in finally.
        try {
            videoDatabase.open();
            videoDatabase.addVideo(videoModel);
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            videoDatabase.close();
        }
    }

    /**
     * Records a downloaded wallet card: paramString1 is the stored file name, paramString2 its
     * path and paramString3 the folder name, with "Wallet" as the default folder that maps to id
     * 1. The card type is read from the file and linked to the newest row of that type's own
     * table.
     */
    public static void addWallet(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
        WalletFolderDao walletFolderDao = new WalletFolderDao(paramContext);
        walletFolderDao.openWritableDatabase();
        int folderId;
        CardFolder cardFolder = walletFolderDao.getFolderByName(paramString3);
        folderId = cardFolder.getId();
        if (cardFolder.getId() == 0L && !paramString3.equals("Wallet")) {
            CardFolder cardFolder2 = new CardFolder();
            cardFolder2.setName(paramString3);
            cardFolder2.setPath(new File(paramString2).getParent());
            walletFolderDao.addFolder(cardFolder2);
            folderId = walletFolderDao.getLastFolderId();
        }
        WalletCard walletCard = new WalletCard();
        if (paramString3.equals("Wallet")) {
            walletCard.setFolderId(1);
        }
        else {
            walletCard.setFolderId(folderId);
        }
        // Removes the text after the last '.', but only when that dot is not the first character:
        // "Visa.txt" gives "Visa", while ".txt" stays ".txt" because lastIndexOf returns 0.
        walletCard.setCardName(paramString1.lastIndexOf(".") > 0 ? paramString1.substring(0, paramString1.lastIndexOf(".")) : paramString1);

        long l = System.currentTimeMillis();
        // Creation date as Date.toString text in the device's default time zone.
        walletCard.setCreateDate((new Date(l)).toString());
        WalletCardDao walletCardDao = new WalletCardDao(paramContext);
        try {
            walletCardDao.openWritable();
            // The type label is read from the stored file. Each label in the checks below matches
            // at most one branch, so at most one branch sets the type; an unknown label leaves
            // type and typeId unset.
            String str = CryptoUtils.readCardType(paramString2);
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("ViewCardType: ");
            stringBuilder1.append(str);
            if (str.equals("Address")) {
                AddressDao addressDao = new AddressDao(paramContext);
                addressDao.openWritable();

                // typeId is the highest or last id in the matching type table, which assumes that
                // the detail row for this card is the newest one there.
                int i = addressDao.getMaxAddressId();
                walletCard.setType(AppState.CardType.Address.ordinal());
                walletCard.setTypeId(i);
            }
            if (str.equals("Bank Account")) {
                BankAccountDao bankAccountDao = new BankAccountDao(paramContext);
                bankAccountDao.openWritable();
                int i = bankAccountDao.getLastId();
                walletCard.setType(AppState.CardType.BankAccount.ordinal());
                walletCard.setTypeId(i);
            }
            else {
                if (str.equals("Business Card")) {
                    BusinessCardStore businessCardStore = new BusinessCardStore(paramContext);
                    businessCardStore.openWriteDatabase();
                    int i = businessCardStore.getLastCardId();
                    walletCard.setType(AppState.CardType.BusinessCard.ordinal());
                    walletCard.setTypeId(i);
                }
                else if (str.equals("Business Info")) {
                    BusinessInfoDao businessInfoDao = new BusinessInfoDao(paramContext);
                    businessInfoDao.openWritableDatabase();
                    int i = businessInfoDao.getLastInsertedId();
                    walletCard.setType(AppState.CardType.BusinessInfo.ordinal());
                    walletCard.setTypeId(i);
                }
                else if (str.equals("Credit Card")) {
                    CreditCardDao creditCardDao = new CreditCardDao(paramContext);
                    creditCardDao.openWritable();
                    int i = creditCardDao.getLastId();
                    walletCard.setType(AppState.CardType.CreditCard.ordinal());
                    walletCard.setTypeId(i);
                }
                else if (str.equals("Debit Card")) {
                    DebitCardDao debitCardDao = new DebitCardDao(paramContext);
                    debitCardDao.openWritable();
                    int i = debitCardDao.getMaxId();
                    walletCard.setType(AppState.CardType.DebitCard.ordinal());
                    walletCard.setTypeId(i);
                }
                else if (str.equals("Health and Hygiene")) {
                    HealthDao healthDao = new HealthDao(paramContext);
                    healthDao.openWritable();
                    int i = healthDao.getLastId();
                    walletCard.setType(AppState.CardType.HealthandHygiene.ordinal());
                    walletCard.setTypeId(i);
                }
                else if (str.equals("ID Card")) {
                    IdCardDao idCardDao = new IdCardDao(paramContext);
                    idCardDao.openWritable();
                    int i = idCardDao.getMaxCardId();
                    walletCard.setType(AppState.CardType.IdCard.ordinal());
                    walletCard.setTypeId(i);
                }
            }
            // Insurance and the labels after it are checked in separate if statements after the
            // chain above. They still match only their own label.
            if (str.equals("Insurance Policy")) {
                InsuranceDao insuranceDao = new InsuranceDao(paramContext);
                insuranceDao.openWritable();
                int i = insuranceDao.getLastId();
                walletCard.setType(AppState.CardType.InsurancePolicy.ordinal());
                walletCard.setTypeId(i);
            }
            if (str.equals("Membership Card")) {
                MembershipDao membershipDao = new MembershipDao(paramContext);
                membershipDao.openWritableDatabase();
                int i = membershipDao.getLastInsertedId();
                walletCard.setType(AppState.CardType.MembershipCard.ordinal());
                walletCard.setTypeId(i);
            }
            else if (str.equals("License")) {
                LicenseStore licenseStore = new LicenseStore(paramContext);
                licenseStore.openWriteDatabase();
                int i = licenseStore.getLastLicenseId();
                walletCard.setType(AppState.CardType.License.ordinal());
                walletCard.setTypeId(i);
            }
            else if (str.equals("Passport")) {
                PassportDao passportDao = new PassportDao(paramContext);
                passportDao.openWritable();
                int i = passportDao.getLastPassportId();
                walletCard.setType(AppState.CardType.Passport.ordinal());
                walletCard.setTypeId(i);
            }
            else if (str.equals("Social Security Number")) {
                SocialSecurityDao socialSecurityDao = new SocialSecurityDao(paramContext);
                socialSecurityDao.openWritable();
                int i = socialSecurityDao.getLastNumberId();
                walletCard.setType(AppState.CardType.SocialSecurity.ordinal());
                walletCard.setTypeId(i);
            }
            else if (str.equals("Custom Secure Notes")) {
                GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(paramContext);
                generalPurposeDao.openWritable();
                int i = generalPurposeDao.getLastId();
                walletCard.setType(AppState.CardType.GeneralPurpose.ordinal());
                walletCard.setTypeId(i);
            }
            walletCard.setWalletCardLocation(paramString2);

            // Update or insert is decided by the stored location. Downloading again to a path
            // already on record updates that row's name and location instead of adding a
            // duplicate.
            if (walletCardDao.existsByLocation(walletCard.getWalletCardLocation())) {
                walletCardDao.updateCardNameAndLocation(walletCard);
            } else {
                walletCardDao.saveCard(walletCard);
            }
            return;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        finally {
            walletCardDao.close();
            walletFolderDao.close();
        }
    }

    /**
     * Toast.makeText needs a thread with a looper. finishDownload runs on the main thread through
     * onPostExecute, so its calls here meet that need.
     */
    private void showToast(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * separator is added so "/data/Photos" does not accept "/data/Photos2/f". "/data/Photos/../x"
     * resolves to "/data/x" and fails the check, and the folder itself also fails because it does
     * not start with "/data/Photos/".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Runs on the worker thread; the Boolean it returns is what onPostExecute receives.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        return downloadFile();
    }

    /**
     * The params are ignored; all inputs come from the fields set by the constructor. Returns true
     * only when the content was written to tempFile, and false for JSON, file, folder-check or
     * transfer failures.
     */
    protected Boolean downloadFile(TaskParams... params) {
        try {
            File fileFolder = new File(localPath);
            try {
                if (!fileFolder.exists()) {
                    // The result of mkdirs is not checked; a folder that could not be made shows
                    // up later as an IOException from createNewFile, which leads to false.
                    fileFolder.mkdirs();
                }

                // A missing "name" or "path_display" throws JSONException, which only the
                // outermost catch handles, so the method returns false.
                metadata = new JSONObject(metadataJson);
                String encryptedFileName = metadata.getString("name");
                String decryptedFileName = encryptedFileName;
                // Cloud names are always encoded (DropboxUploadTask), with or without a key.
                decryptedFileName = MyBase64.decodeFileName(encryptedFileName);
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append("doInBackground: decryptedFileName: ");
                stringBuilder1.append(decryptedFileName);


                File file = null;
                // Wallet, password and note files drop the ".xml" part of their cloud name
                if (fileType == AppConstants.FileCategory.Wallet.ordinal() || fileType == AppConstants.FileCategory.Passwords.ordinal() || fileType == AppConstants.FileCategory.Notes.ordinal()) {
                    // Only the first ".xml" is removed, wherever it sits: "Visa.xml" gives "Visa"
                    // and "a.xml.b" gives "a.b".
                    int pos = decryptedFileName.indexOf(".xml");
                    if (pos != -1) {
                        String leftStr = decryptedFileName.substring(0, pos);
                        String rightStr = decryptedFileName.substring(pos + 4);
                        fileName = leftStr + rightStr;
                    }
                    else
                        fileName = decryptedFileName;
                }
                else {
                    if (decryptedFileName.length() > 0)
                        fileName = StorageUtils.toHashedName(decryptedFileName);

                }
                // Notes then get StorageConstants.notesExtension and wallet and password files get
                // ".txt", so "Visa.xml" in the wallet category is stored as "Visa.txt".
                localPath = localPath + "/" + fileName;
                if (fileType == AppConstants.FileCategory.Notes.ordinal())
                    file = new File(localPath + StorageConstants.notesExtension);
                else if (fileType == AppConstants.FileCategory.Wallet.ordinal() || fileType == AppConstants.FileCategory.Passwords.ordinal())
                    file = new File(localPath + ".txt");
                else
                    file = new File(localPath);
                // Both the file with its extension and the bare localPath are checked, because the
                // temp path is derived from the bare path. A name that leaves the folder is
                // rejected before any file is created.
                if (!isInsideFolder(fileFolder, file) || !isInsideFolder(fileFolder, new File(localPath)))
                    throw new IOException("File name leaves the download folder: " + fileName);
                storeFile = file;
                // createNewFile does nothing if the file already exists; its old content stays
                // until decryption or copying writes over it in finishDownload.
                file.createNewFile();
                // The temp file is placed according to EncryptedFileIo.getTempPath for the bare
                // localPath, not for storeFile.
                String tempPath = EncryptedFileIo.getTempPath(localPath);
                tempFile = new File(tempPath);
                tempFile.createNewFile();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("doInBackground: path_display: ");
                stringBuilder.append(metadata.getString("path_display"));
                // A folder with no key file here (a restore on a new device) gets the cloud folder's
                // folder_key.fl10 first, stored as it is, as Drive and OneDrive download it.
                File keyFile = new File(fileFolder, EncKeyLib.FOLDER_KEY_FILE);
                // The key file is only fetched when the security lock is on and no key exists in
                // the folder yet. Its cloud path is the parent of path_display plus the key file
                // name, so "/App/Photos/abc" fetches from "/App/Photos/".
                if (SecurityLockManager.getInstance(AppState.context).isSecurityLockEnabled() && !keyFile.exists()) {
                    try (FileOutputStream keyStream = new FileOutputStream(keyFile)) {
                        dropboxClient.files().download(new File(metadata.getString("path_display")).getParent() + "/" + EncKeyLib.FOLDER_KEY_FILE).download(keyStream);
                    } catch (DbxException | IOException e) {
                        // A failed key download deletes the partial key file, so the next download
                        // in this folder tries again instead of finding a broken key.
                        keyFile.delete();
                    }
                }
                try {
                    // The stream is opened on tempFile, so nothing reaches storeFile until
                    // finishDownload has decrypted or copied the content.
                    outputStream = new FileOutputStream(tempFile);
                    // The cloud file is written to the temp file, not to storeFile. Errors in the
                    // transfer are caught here and the method returns false, so finishDownload
                    // never runs against an incomplete temp file.
                    dropboxClient.files().download(metadata.getString("path_display")).download(outputStream);
                } catch (DbxException e) {

                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("doInBackground Exception: ");
                    stringBuilder2.append(e.getMessage());
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (IOException e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("doInBackground Exception: ");
                stringBuilder.append(e.getMessage());
                e.printStackTrace();
                // A failure to create files, pass the folder check or transfer the file returns
                // false. That false leads finishDownload to show errorMessage.
                return false;
            }
            return true;
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("doInBackground Exception: ");
            stringBuilder.append(e.getMessage());
        }
        return false;
    }


    /**
     * Runs on the main thread with the result of downloadFile. Database writes and file rewriting
     * therefore happen on the main thread as well.
     */
    protected void finishDownload(Boolean result) {
        try {
            boolean decResult = false;

            // A failed background step stops here after the toast, before any decryption or
            // database work.
            if (!result) {
                showToast(errorMessage);
                return;
            }
            // With the security lock on, EncKeyLib decrypts using a WalletFile built from the path
            // of storeFile. Music is decrypted into a side file named after the temp file with an
            // "x" appended, because it is encrypted again into storeFile below; the other
            // categories are decrypted directly into storeFile.
            if (SecurityLockManager.getInstance(AppState.context).isSecurityLockEnabled()) {
                EncKeyLib objEncKey = new EncKeyLib();
                WalletFile internalWalletFile = new WalletFile(storeFile.getAbsolutePath());
                if (fileType == AppConstants.FileCategory.Music.ordinal()) {
                    encodedTempFile = new File(tempFile.getAbsolutePath() + "x");
                    encodedTempFile.createNewFile();
                    decResult = objEncKey.decryptFile(tempFile, encodedTempFile, internalWalletFile);
                } else
                    decResult = objEncKey.decryptFile(tempFile, storeFile, internalWalletFile);
            } else if (fileType == AppConstants.FileCategory.Music.ordinal()) {
                // With no account there is no key and the cloud file is the plain one: it stands for
                // the decrypted side file of music, and for the stored file of the other categories.
                encodedTempFile = tempFile;
            } else {
                // Without the lock the downloaded bytes are copied unchanged, replacing whatever
                // createNewFile left in storeFile.
                Files.copy(tempFile.toPath(), storeFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }

            StringBuilder decResultLog = new StringBuilder();
            decResultLog.append("onPostExecute decResult: ");
            decResultLog.append(decResult);

            StringBuilder storePathLog = new StringBuilder();
            storePathLog.append("onPostExecute storeFile getAbsolutePath: ");
            storePathLog.append(storeFile.getAbsolutePath());
            // decResult stays false when the lock is off, so the second condition lets those
            // downloads continue; with the lock on only a successful decryption continues.
            if (decResult || !SecurityLockManager.getInstance(AppState.context).isSecurityLockEnabled()) {

                // The returned value is not used, but the call throws if "path_display" is
                // missing, sending control to the outer catch before any database work.
                metadata.getString("path_display");

                // Each category branch passes the hashed-name decoding of the stored name as the
                // display name and the parent directory's name as the folder, so
                // ".../Photos/Holiday/<hashed>" lands in album "Holiday".
                if (fileType == AppConstants.FileCategory.Photos.ordinal()) {
                    StorageUtils.reverseFileHeaderCopy(storeFile);
                    // Save Path and Original File name (Hashed File name) in Database
                    addPhoto(context, StorageUtils.fromHashedName(storeFile.getName()), storeFile.getAbsolutePath(), storeFile.getParentFile().getName());
                    AppConstants.photosPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();
                } else if (fileType == AppConstants.FileCategory.Videos.ordinal()) {
                    // No reverseFileHeaderCopy here, because addVideo applies it to the video and
                    // to the thumbnail itself.
                    addVideo(context, StorageUtils.fromHashedName(storeFile.getName()), storeFile.getAbsolutePath(), storeFile.getParentFile().getName());
                    AppConstants.videosPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();
                } else if (fileType == AppConstants.FileCategory.Documents.ordinal()) {
                    StorageUtils.reverseFileHeaderCopy(storeFile);
                    addDocument(context, StorageUtils.fromHashedName(storeFile.getName()), storeFile.getAbsolutePath(), storeFile.getParentFile().getName());
                    AppConstants.documentsPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();
                } else if (fileType == AppConstants.FileCategory.Miscellaneous.ordinal()) {
                    StorageUtils.reverseFileHeaderCopy(storeFile);
                    addMiscellaneous(context, StorageUtils.fromHashedName(storeFile.getName()), storeFile.getAbsolutePath(), storeFile.getParentFile().getName());
                    AppConstants.miscPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();
                } else if (fileType == AppConstants.FileCategory.Music.ordinal()) {
                    // With the lock off, encodedTempFile is tempFile itself, which already exists,
                    // so createNewFile leaves it unchanged.
                    File newFile = new File(encodedTempFile.getAbsolutePath());
                    newFile.createNewFile();

                    // The plain music file is encrypted into storeFile before addAudio records
                    // storeFile's path.
                    CipherUtil.encryptUsingCipherStream_AES128(encodedTempFile, storeFile);
                    addAudio(context, StorageUtils.fromHashedName(storeFile.getName()), storeFile.getAbsolutePath(), storeFile.getParentFile().getName());
                    AppConstants.musicPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();
                } else if (fileType == AppConstants.FileCategory.Wallet.ordinal()) {
                    try {
                        // The wallet file is read as plain content and written back into the same
                        // file encrypted by AesCrypto, before addWallet reads the card type from
                        // it.
                        String content = CryptoUtils.readContent(storeFile.getAbsolutePath());
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("success: inputStream: ");
                        stringBuilder1.append(content);

                        StorageUtils.writeXmlToFile(AesCrypto.encrypt(content), storeFile);
                        // The name passed still carries ".txt"; addWallet removes the extension
                        // itself.
                        addWallet(context, storeFile.getName(), storeFile.getAbsolutePath(), storeFile.getParentFile().getName(), overwrite);
                        AppConstants.walletPending = false;
                        updateScreen.hideProgress();
                        updateScreen.refreshScreen();

                        // The local modification time is set to the cloud's server_modified time,
                        // parsed with CloudDateFormats.cloudDateFormat. A failure anywhere in this
                        // block is caught locally, so the entry is still marked as downloaded
                        // below.
                        String serverDate = metadata.getString("server_modified");
                        Date cloudFileDate = CloudDateFormats.cloudDateFormat.parse(serverDate);
                        CloudDateFormats.localDateFormat.format(cloudFileDate);

                        storeFile.setLastModified(cloudFileDate.getTime());

                        Date lastModDate = new Date(storeFile.lastModified());
                        CloudDateFormats.localDateFormat.format(lastModDate);

                        showToast("Wallet: " + storeFile.getName() + " downloaded successfully!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (fileType == AppConstants.FileCategory.Passwords.ordinal()) {
                    try {
                        // Same rework as the wallet branch: the file is read as plain content and
                        // written back encrypted with AesCrypto before addPassword reads its type.
                        String content = CryptoUtils.readContent(storeFile.getAbsolutePath());
                        StringBuilder stringBuilder1 = new StringBuilder();
                        stringBuilder1.append("success: inputStream: ");
                        stringBuilder1.append(content);

                        StorageUtils.writeXmlToFile(AesCrypto.encrypt(content), storeFile);
                        addPassword(context, storeFile.getName(), storeFile.getAbsolutePath(), storeFile.getParentFile().getName(), false);
                        AppConstants.passwordsPending = false;
                        updateScreen.hideProgress();
                        updateScreen.refreshScreen();

                        // server_modified is parsed and set as the file's modification time, the
                        // same as for wallet files; errors here only print a stack trace.
                        String serverDate = metadata.getString("server_modified");
                        Date cloudFileDate = null;
                        cloudFileDate = CloudDateFormats.cloudDateFormat.parse(serverDate);

                        String cloudFileDateTime = CloudDateFormats.localDateFormat.format(cloudFileDate);

                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("onSuccess: cloudFileTime: ");
                        stringBuilder2.append(serverDate);

                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append("onSuccess: cloudFileDate: ");
                        stringBuilder3.append(cloudFileDate);

                        StringBuilder stringBuilder4 = new StringBuilder();
                        stringBuilder4.append("onSuccess: cloudFileDate.getTime: ");
                        stringBuilder4.append(cloudFileDate.getTime());

                        StringBuilder stringBuilder5 = new StringBuilder();
                        stringBuilder5.append("onSuccess: cloudFileDateformattedDate: ");
                        stringBuilder5.append(cloudFileDateTime);

                        storeFile.setLastModified(cloudFileDate.getTime());

                        Date lastModDate = new Date(storeFile.lastModified());

                        StringBuilder stringBuilder6 = new StringBuilder();
                        stringBuilder6.append("onSuccess: localFileDate: ");
                        stringBuilder6.append(lastModDate);

                        StringBuilder stringBuilder7 = new StringBuilder();
                        stringBuilder7.append("onSuccess: localFileDate.getTime: ");
                        stringBuilder7.append(lastModDate.getTime());

                        String localFileDateTime = CloudDateFormats.localDateFormat.format(lastModDate);

                        StringBuilder stringBuilder8 = new StringBuilder();
                        stringBuilder8.append("localFileDateFormatted: ");
                        stringBuilder8.append(localFileDateTime);

                        showToast("Passwords: " + storeFile.getName() + " downloaded successfully!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (fileType == AppConstants.FileCategory.Notes.ordinal()) {

                    // The note file is parsed into a map and written again as a new "Notes" XML
                    // document. Only the seven listed keys are kept, and their order follows
                    // HashMap iteration order. This branch has no local catch, so a failure skips
                    // the marking step and goes to the outer catch.
                    HashMap<String, Object> noteParams = new HashMap<>();
                    NotesParser parser = new NotesParser();
                    noteParams = parser.parseNotes(storeFile.getAbsolutePath());

                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    serializer.setOutput(writer);

                    // A null encoding leaves the encoding attribute out of the XML declaration,
                    // and true writes standalone="yes".
                    serializer.startDocument(null, Boolean.valueOf(true));

                    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                    serializer.startTag(null, "Notes");

                    for (Map.Entry<String, Object> entry : noteParams.entrySet()) {

                        if (entry.getKey().equals("CreatedDate")) {
                            serializer.startTag(null, "CreatedDate");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "CreatedDate");
                        } else if (entry.getKey().equals("ModifiedDate")) {
                            serializer.startTag(null, "ModifiedDate");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "ModifiedDate");
                        } else if (entry.getKey().equals("Title")) {
                            serializer.startTag(null, "Title");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "Title");
                        } else if (entry.getKey().equals("Text")) {
                            serializer.startTag(null, "Text");
                            // Only Text is passed through CipherUtil.getencodedstring; the other
                            // values are written trimmed. The map passed on to addNote keeps the
                            // parsed Text as it was.
                            serializer.text(CipherUtil.getencodedstring(String.valueOf(entry.getValue())).trim());
                            serializer.endTag(null, "Text");
                        } else if (entry.getKey().equals("BgColor")) {
                            serializer.startTag(null, "BgColor");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "BgColor");
                        } else if (entry.getKey().equals("IsLine")) {
                            serializer.startTag(null, "IsLine");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "IsLine");
                        } else if (entry.getKey().equals("Audio")) {
                            serializer.startTag(null, "Audio");
                            serializer.text(String.valueOf(entry.getValue()).trim());
                            serializer.endTag(null, "Audio");
                        }
                    }
                    serializer.endTag(null, "Notes");
                    serializer.endDocument();
                    serializer.flush();

                    // Writes over storeFile with the serialized XML, using the platform's default
                    // charset for getBytes.
                    FileOutputStream outputStream = new FileOutputStream(storeFile.getAbsolutePath());
                    outputStream.write(writer.toString().getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // addNote reads the file length after this rewrite, and false makes it insert
                    // a new row.
                    addNote(context, noteParams, storeFile.getName(), storeFile.getAbsolutePath(), storeFile.getParentFile().getName(), false);
                    AppConstants.notesPending = false;
                    updateScreen.hideProgress();
                    updateScreen.refreshScreen();

                    // As with wallet and password files, server_modified becomes the local
                    // modification time; here a parse failure goes to the outer catch.
                    String serverDate = metadata.getString("server_modified");
                    Date cloudFileDate = null;
                    cloudFileDate = CloudDateFormats.cloudDateFormat.parse(serverDate);

                    String cloudFileDateTime = CloudDateFormats.localDateFormat.format(cloudFileDate);

                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("onSuccess: cloudFileTime: ");
                    stringBuilder2.append(serverDate);

                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("onSuccess: cloudFileDate: ");
                    stringBuilder3.append(cloudFileDate);

                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append("onSuccess: cloudFileDate.getTime: ");
                    stringBuilder4.append(cloudFileDate.getTime());

                    StringBuilder stringBuilder5 = new StringBuilder();
                    stringBuilder5.append("onSuccess: cloudFileDateformattedDate: ");
                    stringBuilder5.append(cloudFileDateTime);

                    storeFile.setLastModified(cloudFileDate.getTime());

                    Date lastModDate = new Date(storeFile.lastModified());

                    StringBuilder stringBuilder6 = new StringBuilder();
                    stringBuilder6.append("onSuccess: localFileDate: ");
                    stringBuilder6.append(lastModDate);

                    StringBuilder stringBuilder7 = new StringBuilder();
                    stringBuilder7.append("onSuccess: localFileDate.getTime: ");
                    stringBuilder7.append(lastModDate.getTime());

                    String localFileDateTime = CloudDateFormats.localDateFormat.format(lastModDate);

                    StringBuilder stringBuilder8 = new StringBuilder();
                    stringBuilder8.append("localFileDateFormatted: ");
                    stringBuilder8.append(localFileDateTime);

                    showToast("Notes: " + storeFile.getName() + " downloaded successfully!");
                }

                // Mark this cloud entry as downloaded
                int pos = CloudService.cloudItems.indexOf(cloudFile);
                Hashtable downloadTable = cloudFile.getDownloadTable();
                if (downloadTable.containsKey(metadataJson)) {
                    downloadTable.put(metadataJson, true);
                    cloudFile.setDownloadTable(downloadTable);
                    CloudService.cloudItems.set(pos, cloudFile);
                }
            } else if (storeFile != null) {
                // Decryption failed: drop the incomplete local file
                storeFile.delete();
            }
            // Both temp files are removed after success or a failed decryption; deleting
            // encodedTempFile again when it is tempFile itself has no effect.
            if (tempFile != null)
                tempFile.delete();
            if (encodedTempFile != null)
                encodedTempFile.delete();
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onPostExecute: ");
            stringBuilder.append(e.getMessage());
            updateScreen.hideProgress();
            if (tempFile != null)
                tempFile.delete();
        }
    }

    protected void updateProgress(Long... progressinfo) {

    }

    @Override
    protected void onPostExecute(Object result) {
        // The Boolean from doInBackground arrives here on the main thread.
        finishDownload((Boolean)result);
    }

    @Override
    protected void onProgressUpdate(Object[] progressinfo) {
        // The cast works only if progress is published as a Long array; anything else throws
        // ClassCastException.
        updateProgress((Long[]) progressinfo);
    }

}

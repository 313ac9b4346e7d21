/*
 * Keeps an encrypted local vault in step with a folder tree on Google Drive. It finds or creates a
 * "Google Drive Locker" folder, an account-named folder, "Mobile Locker" and "Secrets" folders,
 * and per-module folders such as Photos or Notes beneath them. An upload brings a stored item to
 * plain form where needed, encrypts it with the folder's key, encodes its name and sends it as an
 * octet-stream file; a download reverses this and registers the result in the module's local
 * database. Drive requests other than the existence check run as Play Services Tasks on one
 * single-thread executor, so queued tasks run one at a time in queue order. Folder ids are cached
 * in statics here and in GoogleDriveSyncActivity: lookup tasks write them and later tasks read
 * them, while AppConstants pending flags and an IUpdateScreen callback report progress.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDatabase;
import com.valmetec.folderlock_v1.videos.VideoAlbumDatabase;
import com.valmetec.onedrivepack.OneDriveSyncActivity;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import account.AccountProvider;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;

import audiolist.AlbumFileHelper;

import app.wallet2.AesCrypto;
import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;

import app.restore.CipherUtil;

import preferences.AdConfig;
import database.DatabaseInitializer;

import app.documents.DocumentFolderCreator;

import fileio.EncryptedFileIo;

import miscfiles.MiscellaneousFolderRegistry;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.notes.NotesFolderInfo;
import app.notes.NoteFileWriter;
import app.notes.NoteState;
import app.notes.NotesFolderInfoDatabase;
import app.notes.NotesParser;

import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;

import app.albums.AlbumManager;

import app.cloud.AppConstants;
import app.cloud.CloudDownloadTask;

import albums.AlbumStore;

import app.wallet.WalletFile;

import crypto.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Mixes static state and static download methods with instance methods that need a constructed
 * service; the constructor's argument becomes the shared static Drive client that both kinds use.
 */
public class DriveSyncService {
    /**
     * One worker thread runs every queued task, so a folder lookup queued before a search or a
     * create finishes first. Listeners attached with Runnable::run run on this thread as the
     * lookup completes, before the next queued task starts.
     */
    public static final Executor taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared Drive client for all methods, static or not. It is null until the first instance is
     * built, and each new instance replaces it for every caller.
     */
    public static Drive driveService = null;
    /**
     * The Drive API's root URL, a setting: the system property "folderlock.drive.url", else the SDK's own
     * (Drive.DEFAULT_ROOT_URL). The Drive clients are built with it.
     */
    public static String rootUrl = System.getProperty("folderlock.drive.url", Drive.DEFAULT_ROOT_URL);
    /**
     * Folder MIME type, used in each folder query so plain files with the same name are not
     * matched, and set on every folder this class creates.
     */
    private final String folderMimeType = "application/vnd.google-apps.folder";

    /**
     * Local id of the folder row last resolved by downloadAndRegisterFile. The module getters
     * return 0 for a missing name, and the code takes that as the signal to add the folder.
     */
    public static int localFolderId = 0;

    /**
     * Drive ids of the module folders under Mobile Locker, cached across calls. They start empty,
     * are set only by the cache and store helpers that lookup tasks call, and are read as parents
     * by findFileIdInFolder and createChildFolder.
     */
    static String photosFolderId = "";
    static String videosFolderId = "";
    static String audiosFolderId = "";
    static String miscellaneousFolderId = "";
    static String documentsFolderId = "";
    static String accountFolderId = "";
    static String walletsFolderId = "";
    static String driveRootFolderId = "";
    static String passwordsFolderId = "";
    static String notesFolderId = "";

    /**
     * Lists the non-trashed folders, not plain files, directly under the module's Drive folder and
     * returns the id of the first one named exactly fileName, or an empty string. Only the first
     * page of the listing is scanned, since no page token is followed.
     */
    private String findFileIdInFolder(String moduleName, String fileName) throws IOException {
        String fileId = "";

        com.google.api.services.drive.model.FileList result = null;
        // Mobile Locker and Secrets resolve to ids held by GoogleDriveSyncActivity; the other
        // eight names use this class's cached statics. A module name outside these ten leaves
        // result null, and the loop below then throws NullPointerException.
        if (moduleName.equals("Mobile Locker")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                    .execute();
        } else if (moduleName.equals("Secrets")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + GoogleDriveSyncActivity.secretsFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Photos")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + photosFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Videos")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + videosFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Audios")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + audiosFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Documents")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + documentsFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Miscellaneous")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + miscellaneousFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Wallets")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + walletsFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Passwords")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + passwordsFolderId + "' ")
                    .execute();
        } else if (moduleName.equals("Notes")) {
            result = driveService.files().list()
                    .setQ("mimeType = '" + folderMimeType + "' " +
                            "and trashed=false and parents = '" + notesFolderId + "' ")
                    .execute();
        }


        // The comparison is exact and case-sensitive; if two folders with the same name share one
        // parent, the first in the listing wins.
        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals(fileName)) {
                fileId = driveFile.getId();
                break;
            }
        }
        return fileId;
    }


    /**
     * Searches the folders under the Mobile Locker folder for one named "Videos" and returns its
     * id, or an empty string when none is listed. The Wallets, Audios, Documents, Miscellaneous,
     * Notes and Passwords finders below repeat this with their own names.
     */
    private String findVideosFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Videos")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }

    /**
     * Same search under the Mobile Locker folder for "Wallets"; when nothing matches, the empty
     * string is what the caching helper then stores.
     */
    private String findWalletsFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Wallets")) {
                subfolderId = driveFile.getId();
                break;
            }
        }
        return subfolderId;
    }

    /**
     * Lists every non-trashed folder visible to the client, under any parent, and returns the
     * first whose name equals the signed-in account name from AccountProvider, or an empty string.
     * It is static so the lookup can run without an instance, and the account name is fetched
     * again for each listed folder.
     */
    private static String findAccountFolderId(Context context) throws IOException {
        String accountFolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false").execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals(AccountProvider.getInstance(context).getAccountName())) {
                accountFolderId = driveFile.getId();
                break;
            }
        }
        return accountFolderId;
    }


    /**
     * Like the account lookup, this searches all visible folders rather than only My Drive's root,
     * so a "Google Drive Locker" folder nested elsewhere can be returned; the first match wins.
     */
    private static String findGoogleDriveLockerFolderId() throws IOException {
        String googleDriveLockerId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false").execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Google Drive Locker")) {
                googleDriveLockerId = driveFile.getId();
                break;
            }
        }
        return googleDriveLockerId;
    }


    /**
     * General form of the module finders: the folder name is a parameter and the parent is the
     * Mobile Locker folder. Photos is looked up through this method.
     */
    private String findChildFolderIdByName(String folderName) throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals(folderName)) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }


    private String findAudiosFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Audios")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }


    /**
     * Looks one level above the module finders, under the account folder held in emailFolderId,
     * for the folder named "Mobile Locker". Its result feeds mobileVaultId, the parent that the
     * module finders search.
     */
    private String findMobileLockerFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.emailFolderId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Mobile Locker")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }


    /**
     * Same search under the account folder for "Secrets"; the id it returns becomes
     * secretsFolderId.
     */
    private String findSecretsFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.emailFolderId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Secrets")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }


    /**
     * Runs a list request that was built on the caller's thread; the async list methods wrap it so
     * that only the network call happens on the executor.
     */
    private static com.google.api.services.drive.model.FileList executeFileListRequest(Drive.Files.List request) throws IOException {
        return request.execute();
    }

    /**
     * Same as executeFileListRequest; listBinaryFilesInFolderCopyAsync goes through this one.
     */
    private static com.google.api.services.drive.model.FileList executeFileListRequestFallback(Drive.Files.List request) throws IOException {
        return request.execute();
    }

    /**
     * Encrypts one local vault item and uploads it to folderId, or replaces the content of fileId
     * when isUploadExists is true. The item is first brought to plain form: decrypted XML for
     * Wallets and Passwords, a rebuilt note for Notes, a stream-decrypted copy for Audios, and the
     * stored file itself for the media modules. EncKeyLib then encrypts it with the folder's key
     * into a temp file, which is sent and deleted. Returns the Drive file with the requested
     * fields, or null when encryption fails.
     */
    private com.google.api.services.drive.model.File uploadFileToDrive(String moduleName, IUpdateScreen updateScreen,
                                     String path, String folderId, Context context, boolean isUploadExists, String fileId) throws IOException {
        File tempFile = null;
        File dstFile = null;
        File file;

        // Marks the module as busy before any work is done; the download callbacks clear these
        // flags. A name without a case here, such as Mobile Locker, sets no flag.
        switch (moduleName) {
            case "Photos":
                AppConstants.photosPending = true;
                break;
            case "Videos":
                AppConstants.videosPending = true;
                break;
            case "Audios":
                AppConstants.musicPending = true;
                break;
            case "Documents":
                AppConstants.documentsPending = true;
                break;
            case "Miscellaneous":
                AppConstants.miscPending = true;
                break;
            case "Wallets":
                AppConstants.walletPending = true;
                break;
            case "Passwords":
                AppConstants.passwordsPending = true;
                break;
            case "Notes":
                AppConstants.notesPending = true;
                break;
        }

        // Refreshes the sync status at once, so the screen can show the pending state before the
        // slow encryption and upload.
        updateScreen.refreshSyncStatus();

        file = new File(path);

        System.out.println("srcPath: " + path);

        // The local name stays the Drive name only for folder key files, which skip the whole
        // encryption block and are sent unchanged.
        String fileName = file.getName();
        // The test is on the whole path text, so any path that contains that file name is uploaded
        // as it is.
        if(!path.contains("folder_key.fl10")) {
            // The folder's key comes from the registry entry for this path. When none exists, one
            // bound to the selected account is registered, and later uploads under the same path
            // find it.
            WalletFile walletFile = FolderRegistry.findFolder(path);

            if (walletFile == null) {
                // Register the folder with the selected account so its key can be used.
                walletFile = new WalletFile(AccountVault.getSelectedAccount(), path);
                FolderRegistry.addFolder(walletFile);
            }

            EncKeyLib keyLib = new EncKeyLib();


            try {
                if (moduleName.equals("Wallets")) {
                    // Card / Wallet Details uploading
                    String walletXML = CryptoUtils.readDecryptedFile(file.getAbsolutePath());

                    // Picks the base name for the temp files and for the Drive name. A "#" after
                    // the first character sends the name through fromHashedName; otherwise a "."
                    // after the first character keeps the stored name. With neither,
                    // encryptedFileName keeps the value left by the previous upload, because it is
                    // an instance field.
                    if (file.getName().lastIndexOf("#") > 0)
                        encryptedFileName = StorageUtils.fromHashedName(file.getName());
                    else if (file.getName().lastIndexOf(".") > 0)
                        encryptedFileName = file.getName();

                    // Two temp paths come from the same base: the first receives the ciphertext
                    // that is uploaded, the second the plain XML that is encrypted. Both are
                    // deleted after the upload.
                    String storepath = EncryptedFileIo.getTempPath(file.getParent() + "/" + encryptedFileName);
                    tempFile = new File(storepath);
                    tempFile.createNewFile();

                    String storepathEncrypted = EncryptedFileIo.getPlainTempPath(file.getParent() + "/" + encryptedFileName);

                    dstFile = new File(storepathEncrypted);
                    dstFile.createNewFile();
                    // The XML is written only when the plain temp file exists after creation.
                    if(dstFile.exists()){
                        StorageUtils.writeXmlToFile(walletXML,dstFile);
                    }


                } else if (moduleName.equals("Passwords")) {

                    // Password uploading
                    String passwordXML = CryptoUtils.readDecryptedFile(file.getAbsolutePath());

                    // Passwords follow the wallet steps exactly: the decrypted XML is written to a
                    // plain temp copy, and that copy is what gets encrypted.
                    if (file.getName().lastIndexOf("#") > 0)
                        encryptedFileName = StorageUtils.fromHashedName(file.getName());
                    else if (file.getName().lastIndexOf(".") > 0)
                        encryptedFileName = file.getName();

                    String storepath = EncryptedFileIo.getTempPath(file.getParent() + "/" + encryptedFileName);
                    tempFile = new File(storepath);
                    tempFile.createNewFile();

                    String storepathEncrypted = EncryptedFileIo.getPlainTempPath(file.getParent() + "/" + encryptedFileName);

                    dstFile = new File(storepathEncrypted);
                    dstFile.createNewFile();
                    if(dstFile.exists()){
                        StorageUtils.writeXmlToFile(passwordXML,dstFile);
                    }

                } else if (moduleName.equals("Notes")) {

                    // Notes  uploading
                    HashMap<String, String> notesHashMap = new HashMap<>();
                    NotesParser notesParser = new NotesParser();
                    // The stored note is parsed into a map of fields. Its Title, not the stored
                    // file name, becomes the temp base name and the Drive name, so notes with the
                    // same title in one folder map to the same temp paths and Drive name.
                    notesHashMap = notesParser.parseNotesDecoded(file.getAbsolutePath());

                    encryptedFileName = notesHashMap.get("Title");

                    String storepath = EncryptedFileIo.getTempPath(file.getParent() + "/" + notesHashMap.get("Title"));

                        tempFile = new File(storepath);
                        tempFile.createNewFile();


                        // Write the notes into the temporary file.

                        String storepathEncrypted = EncryptedFileIo.getPlainTempPath(file.getParent() + "/" + notesHashMap.get("Title"));
                        dstFile = new File(storepathEncrypted);
                        dstFile.createNewFile();

                        if (dstFile.exists()) {
                            NoteFileWriter writeNotes = new NoteFileWriter();
                            // NoteFileWriter writes the parsed fields into the plain temp copy,
                            // which EncKeyLib then encrypts.
                            writeNotes.writeNote(context, notesHashMap, storepathEncrypted);
                        }


                } else if (moduleName.equals("Audios")) {

                    // Audios  uploading
                    if (file.getName().lastIndexOf("#") > 0)
                        encryptedFileName = StorageUtils.fromHashedName(file.getName());
                    else if (file.getName().lastIndexOf(".") > 0)
                        encryptedFileName = file.getName();

                    // Audio tracks are stored under a local AES-128 stream cipher, so each track
                    // is first decrypted into the plain temp copy before the folder-key
                    // encryption.
                    String storepath = EncryptedFileIo.getTempPath(file.getParent() + "/" + encryptedFileName);
                    tempFile = new File(storepath);


                        tempFile.createNewFile();

                        String storepathEncrypted = EncryptedFileIo.getPlainTempPath(file.getParent() + "/" + encryptedFileName);
                        dstFile = new File(storepathEncrypted);
                        dstFile.createNewFile();
                        if (dstFile.exists()) {
                            CipherUtil.decryptUsingCipherStream_AES128(file, dstFile);
                        }



                } else {
                    // Photos, Videos, Documents, Miscellaneous upload

                    StorageUtils.reverseFileHeaderCopy(file);

                    // Photos, Videos, Documents and Miscellaneous skip the plain copy. The stored
                    // file, after reverseFileHeaderCopy has run on it, is the encryption input,
                    // and only the ciphertext temp is made.
                    if (file.getName().lastIndexOf("#") > 0)
                        encryptedFileName = StorageUtils.fromHashedName(file.getName());
                    else if (file.getName().lastIndexOf(".") > 0)
                        encryptedFileName = file.getName();

                    String dstFilePath = EncryptedFileIo.getTempPath(file.getParent() + "/" + encryptedFileName);

                    tempFile = new File(dstFilePath);

                }

            } catch (IOException e) {
                // An IOException in the steps above is only printed. The code goes on to encrypt
                // with whichever temp files were set before the exception was thrown.
                e.printStackTrace();
            }

            // The four modules that built a plain copy encrypt that copy; the media modules
            // encrypt the stored file directly.
            boolean encResult;
            if (moduleName.equals("Wallets") || moduleName.equals("Passwords") || moduleName.equals("Notes") || moduleName.equals("Audios")) {
                encResult = keyLib.encryptFile(dstFile, tempFile, walletFile);
            } else {
                encResult = keyLib.encryptFile(file, tempFile, walletFile);
            }

            // On success the Drive name is MyBase64.encodeFileName of the base name, with ".xml"
            // appended for Wallets, Passwords and Notes. A note titled "Shopping" is sent as the
            // encoding of "Shopping.xml", and the download side removes the ".xml" again after
            // decoding.
            if (encResult) {
                if (moduleName.equals("Wallets") || moduleName.equals("Passwords") || moduleName.equals("Notes")) {
                    fileName = MyBase64.encodeFileName(encryptedFileName + ".xml");
                } else {
                    fileName = MyBase64.encodeFileName(encryptedFileName);

                }

            } else {
                // On failure both temp files are removed and null is returned without any request
                // to Drive; the pending flag set above is left as it is.
                if (tempFile != null)
                    tempFile.delete();

                if (dstFile != null)
                    dstFile.delete();

                return null;
            }
        }

        // This metadata is used only when creating. It holds the encoded name, the single parent
        // folderId and the octet-stream MIME type, which is the type listBinaryFilesInFolderAsync
        // filters on.
        com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();
        fileMetaData.setName(fileName);
        fileMetaData.setParents(Collections.singletonList(folderId));
        String mimeType = "application/octet-stream";
        fileMetaData.setMimeType(mimeType);

        File fileContent = null;

        // The ciphertext temp is sent when one was made; a folder key file has none and is sent
        // from its own path.
        if (tempFile != null) {
            fileContent = tempFile;
        } else {
            fileContent = new File(path);
        }

        FileContent mediaContent = new FileContent(mimeType,
                fileContent);
        com.google.api.services.drive.model.File result = null;
        // An update sends null metadata, so the Drive file keeps its name and parent and only its
        // content is replaced; a create uses the metadata above. Both ask for the same fields,
        // which include md5Checksum and modifiedTime.
        if (isUploadExists) {
            result = driveService.files().update(fileId, null, mediaContent).setFields("id, name, createdTime, modifiedTime, md5Checksum, modifiedByMeTime").execute();
        } else {
            result = driveService.files().create(fileMetaData, mediaContent)
                    .setFields("id, name, createdTime, modifiedTime, md5Checksum, modifiedByMeTime")
                    .execute();
        }


        System.out.println("File ID: " + result.getId());

        System.out.println("File Path: " + file.getPath());

        // The folder key is uploaded as it is, without a temporary file.
        if (tempFile != null) {
            System.out.println("Dest File Path: " + tempFile.getPath());

            // The ciphertext temp is deleted only after the request has returned; an exception
            // from the request skips this step.
            tempFile.delete();
        }



        // The plain temp copy, which is set only for Wallets, Passwords, Notes and Audios, is
        // removed too.
        if (dstFile != null)
            dstFile.delete();


        return result;
    }


    /**
     * Creates a folder named folderName under the module's Drive folder, choosing the parent the
     * same way findFileIdInFolder does. For a module name outside the ten handled here no parent
     * is set, and Drive then places the folder in My Drive's root. Throws IOException when the
     * create returns null.
     */
    private com.google.api.services.drive.model.File createChildFolder(String moduleName, String folderName) throws IOException {
        com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();

        if (moduleName.equals("Mobile Locker")) {
            fileMetaData
                    .setParents(Collections.singletonList(GoogleDriveSyncActivity.mobileVaultId));
        } else if (moduleName.equals("Secrets")) {
            fileMetaData
                    .setParents(Collections.singletonList(GoogleDriveSyncActivity.secretsFolderId));
        } else if (moduleName.equals("Photos")) {
            fileMetaData
                    .setParents(Collections.singletonList(photosFolderId));
        } else if (moduleName.equals("Videos")) {
            fileMetaData
                    .setParents(Collections.singletonList(videosFolderId));
        } else if (moduleName.equals("Audios")) {
            fileMetaData
                    .setParents(Collections.singletonList(audiosFolderId));
        } else if (moduleName.equals("Documents")) {
            fileMetaData
                    .setParents(Collections.singletonList(documentsFolderId));
        } else if (moduleName.equals("Miscellaneous")) {
            fileMetaData
                    .setParents(Collections.singletonList(miscellaneousFolderId));
        } else if (moduleName.equals("Wallets")) {
            fileMetaData
                    .setParents(Collections.singletonList(walletsFolderId));
        } else if (moduleName.equals("Passwords")) {
            fileMetaData
                    .setParents(Collections.singletonList(passwordsFolderId));
        } else if (moduleName.equals("Notes")) {
            fileMetaData
                    .setParents(Collections.singletonList(notesFolderId));
        }

        fileMetaData.setMimeType(folderMimeType);
        fileMetaData.setName(folderName);

        // Create a Folder.
        com.google.api.services.drive.model.File folderFile = driveService.files().create(fileMetaData)
                .execute();

        if (folderFile == null) {
            throw new IOException("Null result when requesting Folder creation.");

        }

        return folderFile;
    }


    /**
     * Creates the top folder of the tree in My Drive; "root" is Drive's alias for the root
     * folder's id. It returns the new id and does not look for an existing folder of that name
     * first; findGoogleDriveLockerFolderId is the search for that.
     */
    private String createGoogleDriveLockerFolder() throws IOException {
        com.google.api.services.drive.model.File fmd = new com.google.api.services.drive.model.File()
                .setParents(Collections.singletonList("root"))
                .setMimeType(folderMimeType)
                .setName("Google Drive Locker");

        com.google.api.services.drive.model.File newFolderFile = this.driveService.files()
                .create(fmd)
                .execute();

        if (newFolderFile == null) {
            throw new IOException("Null result when requesting Folder creation.");
        }

        return newFolderFile.getId();
    }


    /**
     * Creates a folder named by email under GoogleDriveSyncActivity.parentFolderId and returns its
     * id. A null result from the create is turned into an IOException.
     */
    private String createSignedInUserEmailSubfolder(String email) throws IOException {
        com.google.api.services.drive.model.File fmd = new com.google.api.services.drive.model.File()
                .setParents(Collections.singletonList(GoogleDriveSyncActivity.parentFolderId))
                .setMimeType(folderMimeType)
                .setName(email);

        com.google.api.services.drive.model.File newFolderFile = this.driveService.files()
                .create(fmd)
                .execute();

        if (newFolderFile == null) {
            throw new IOException("Null result when requesting signedInUserEmailSubfolder creation.");
        }

        return newFolderFile.getId();
    }

    /**
     * Creates a folder with the given name under the account folder held in emailFolderId. The
     * Mobile Locker and Secrets finders search that same parent.
     */
    private String createMobileVaultFolder(String folderName) throws IOException {
        com.google.api.services.drive.model.File fmd = new com.google.api.services.drive.model.File()
                .setParents(Collections.singletonList(GoogleDriveSyncActivity.emailFolderId))
                .setMimeType(folderMimeType)
                .setName(folderName);

        com.google.api.services.drive.model.File newFolderFile = this.driveService.files()
                .create(fmd)
                .execute();

        if (newFolderFile == null) {
            throw new IOException("Null result when requesting MobileVault Folder creation.");
        }

        return newFolderFile.getId();
    }


    /**
     * Returns the subfolders of folderId with their ids, names, times, checksum and description.
     * Only folders match the query, and only the first page comes back, since nextPageToken is
     * requested but not followed here.
     */
    private com.google.api.services.drive.model.FileList listFolderContents(String folderId) throws IOException {
        com.google.api.services.drive.model.FileList result = this.driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + folderId + "' ")
                .setSpaces("drive")
                .setFields("nextPageToken, "
                        + "files(id, name, createdTime, modifiedTime, md5Checksum, modifiedByMeTime, viewedByMeTime, description)")
                .execute();

        return result;
    }


    /**
     * Documents finder under the Mobile Locker folder, with the same shape as the Videos finder.
     */
    private String findDocumentsFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Documents")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }


    private String findMiscellaneousFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Miscellaneous")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }

    private String findNotesFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Notes")) {
                subfolderId = driveFile.getId();
                break;
            }
        }

        return subfolderId;
    }

    private String findPasswordsFolderId() throws IOException {
        String subfolderId = "";

        com.google.api.services.drive.model.FileList result = driveService.files().list()
                .setQ("mimeType = '" + folderMimeType + "' " +
                        "and trashed=false and parents = '" + GoogleDriveSyncActivity.mobileVaultId + "' ")
                .execute();

        for (com.google.api.services.drive.model.File driveFile : result.getFiles()) {
            String driverFileName = driveFile.getName();
            if (driverFileName.equals("Passwords")) {
                subfolderId = driveFile.getId();

                break;
            }
        }

        return subfolderId;
    }

    /**
     * Downloads one Drive file as a task on the executor, decrypts it with EncKeyLib, stores it
     * for its module and registers it through CloudDownloadTask. downFilePath is the local path
     * the caller expects; for Notes, Wallets and Passwords the stored name is rebuilt from it. The
     * task resolves with the Drive metadata passed in, not a fresh copy, and any exception,
     * including cipher errors, fails it.
     */
    public static Task<com.google.api.services.drive.model.File> downloadFileAsync(Context context, File downFilePath, com.google.api.services.drive.model.File file, String module, boolean isUpdate, IUpdateScreen updateScreen) {
        return Tasks.call(taskExecutor, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

                String path = downFilePath.getAbsolutePath();

                // A folder key file is streamed straight to its local path, with no decryption and
                // no registration.
                if (path.contains("folder_key.fl10")) {
                    File storeFile = new File(path);
                    OutputStream os = new FileOutputStream(storeFile);
                    driveService.files().get(file.getId()).executeMediaAndDownloadTo(os);
                } else {

                    // Rebuilds the path for the XML modules from the Drive-side name: ".xml" is
                    // stripped, Wallets and Passwords get ".txt" if it is absent, Notes get ".dat"
                    // unless the stripped name still ends in ".xml", and the result is hashed. For
                    // "/v/notes/Shopping.xml" the parent is "/v/notes/", the name "Shopping", then
                    // "Shopping.dat", then toHashedName of that.
                    if (module.equals("Notes") || module.equals("Wallets") || module.equals("Passwords")) {
                        String tempPath = path;
                        // With no '/' in the path, lastIndexOf gives -1, so the index becomes 0
                        // and the parent part is empty.
                        int lastIndex = tempPath.lastIndexOf('/') + 1;
                        String parentPath = tempPath.substring(0, lastIndex);
                        String name = tempPath.substring(lastIndex).replace(".xml", "");

                        if (module.equals("Wallets") || module.equals("Passwords")) {
                            if (!name.endsWith(".txt")) {
                                name = name + ".txt";
                            }
                        } else {
                            if (!name.endsWith(".xml")) {
                                name = name + ".dat";
                            }
                        }

                        tempPath = parentPath + StorageUtils.toHashedName(name);
                        path = tempPath;
                    }

                    // The ciphertext lands in a temp path derived from the possibly rebuilt path;
                    // the stream is closed before decryption reads the file.
                    String storepath = EncryptedFileIo.getTempPath(path);

                    File storeFile = new File(storepath);
                    OutputStream os = new FileOutputStream(storeFile);
                    driveService.files().get(file.getId()).executeMediaAndDownloadTo(os);
                    os.flush();
                    os.close();


                    EncKeyLib encKeyLib = new EncKeyLib();

                    // The key record is built from the local path alone, while the upload side
                    // looks its record up in FolderRegistry.
                    WalletFile walletFile = new WalletFile(path);
                    String localFilePath = "";
                    // Where the decrypted file goes depends on the module. Notes use
                    // downFilePath's name without ".xml" plus ".dat", unhashed, so "Shopping.xml"
                    // becomes "Shopping.dat"; Wallets and Passwords use the hashed path built
                    // above; the rest use the hashed form of downFilePath's name in the same
                    // folder. The success listeners in downloadAndRegisterFile rebuild these same
                    // paths to set the timestamp.
                    if (module.equals("Notes")) {
                        String name = downFilePath.getName();
                        if (name.endsWith(".xml")) {
                            name = downFilePath.getName().replace(".xml", "");
                        } else {
                            name = downFilePath.getName();
                        }

                        localFilePath = downFilePath.getParent() + "/" + name + ".dat";
                    } else if (module.equals("Wallets") || module.equals("Passwords")) {
                        localFilePath = path;
                    } else {
                        localFilePath = downFilePath.getParent() + "/" + StorageUtils.toHashedName(downFilePath.getName());
                    }

                    File localFile = new File(localFilePath);

                    // Decryption writes the plain content to the local file. A false result
                    // deletes that file below and skips registration.
                    boolean decResult = encKeyLib.decryptFile(storeFile, localFile, walletFile);

                    if (decResult) {

                        // Photos, Documents and Miscellaneous get reverseFileHeaderCopy on the
                        // decrypted file, the same call the upload made on the stored file before
                        // encrypting it.
                        if (module.equals("Photos")) {
                            // Photos
                            StorageUtils.reverseFileHeaderCopy(localFile);
                            // Registration uses the display name from fromHashedName and the name
                            // of the file's directory as the album.
                            CloudDownloadTask.addPhoto(context, StorageUtils.fromHashedName(localFile.getName()), localFile.getAbsolutePath(), localFile.getParentFile().getName());

                        } else if (module.equals("Videos")) {
                            // Videos
                            CloudDownloadTask.addVideo(context, StorageUtils.fromHashedName(localFile.getName()), localFile.getAbsolutePath(), localFile.getParentFile().getName());


                        } else if (module.equals("Audios")) {
                            // Audio
                            File dstFile = new File(FolderPaths.rootDir + localFile.getName());
                            // For audio, the decrypted file is encrypted again with the local
                            // stream cipher into a copy under the root directory. That copy then
                            // takes the decrypted file's place, as the vault keeps its tracks.
                            dstFile.createNewFile();
                            // Registration records localFile's path before the rename below moves
                            // the re-encrypted copy onto that same path, so when the copy exists
                            // the recorded path ends up holding the stream-encrypted track.
                            boolean flag = CipherUtil.encryptUsingCipherStream_AES128(localFile, dstFile);
                            CloudDownloadTask.addAudio(context, StorageUtils.fromHashedName(localFile.getName()), localFile.getAbsolutePath(), localFile.getParentFile().getName());

                            if(dstFile.exists()){
                                dstFile.renameTo(localFile);
                            }


                        } else if (module.equals("Documents")) {
                            // Documents
                            StorageUtils.reverseFileHeaderCopy(localFile);
                            CloudDownloadTask.addDocument(context, StorageUtils.fromHashedName(localFile.getName()), localFile.getAbsolutePath(), localFile.getParentFile().getName());


                        } else if (module.equals("Miscellaneous")) {
                            // Miscellaneous

                            StorageUtils.reverseFileHeaderCopy(localFile);
                            CloudDownloadTask.addMiscellaneous(context, StorageUtils.fromHashedName(localFile.getName()), localFile.getAbsolutePath(), localFile.getParentFile().getName());


                        } else if (module.equals("Wallets")) {
                            // Wallet Card Details
                            String walletXML = CryptoUtils.readFile(localFile.getAbsolutePath());

                            // The decrypted wallet XML is encrypted again with AesCrypto and
                            // written back over the same local file, matching the upload side,
                            // which reads these files through readDecryptedFile.
                            StorageUtils.writeXmlToFile(AesCrypto.encrypt(walletXML), localFile);

                            String tempName = localFile.getName();
                            // The display name drops the "#txt" ending: when the stored name ends
                            // with it, every "#txt" in the name is removed, so "Visa#txt" becomes
                            // "Visa".
                            if (tempName.endsWith("#txt"))
                                tempName = tempName.replace("#txt", "");

                            CloudDownloadTask.addWallet(context, tempName, localFile.getAbsolutePath(), localFile.getParentFile().getName(), isUpdate);

                        } else if (module.equals("Passwords")) {

                            // Password Details
                            String passwordXML = CryptoUtils.readFile(localFile.getAbsolutePath());


                            // Passwords follow the wallet steps: re-encrypt with AesCrypto, write
                            // back over the file, trim the "#txt" ending and register.
                            StorageUtils.writeXmlToFile(AesCrypto.encrypt(passwordXML), localFile);

                            String tempName = localFile.getName();
                            if (tempName.endsWith("#txt"))
                                tempName = tempName.replace("#txt", "");
                            CloudDownloadTask.addPassword(context, tempName, localFile.getAbsolutePath(), localFile.getParentFile().getName(), isUpdate);


                        } else if (module.equals("Notes")) {


                            // Notes
                            HashMap<String, String> notesHashMap = new HashMap<>();

                            NotesParser notesParser = new NotesParser();
                            // The decrypted note is parsed into fields and written back as an XML
                            // document. Its Text field is passed through
                            // CipherUtil.getencodedstring, and the other fields are copied
                            // trimmed.
                            notesHashMap = notesParser.parseNotes(localFile.getAbsolutePath());

                            XmlSerializer serializer = Xml.newSerializer();
                            StringWriter writer = new StringWriter();

                            serializer.setOutput(writer);
                            // No encoding attribute is written and standalone is set to true;
                            // indented output is turned on next.
                            serializer.startDocument(null, Boolean.valueOf(true));
                            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                            serializer.startTag(null, "Notes");

                            // Tags come out in HashMap iteration order, which is unspecified, and
                            // any key other than the seven listed is dropped.
                            for (Map.Entry<String, String> entry : notesHashMap.entrySet()) {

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
                                    String getDecodedString = CipherUtil.getencodedstring(String.valueOf(entry.getValue()));
                                    serializer.text(getDecodedString.trim());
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

                            // getBytes() uses the platform default charset, and the local file is
                            // overwritten in full.
                            FileOutputStream out = new FileOutputStream(localFile.getAbsolutePath());
                            out.write(writer.toString().getBytes());
                            out.flush();
                            out.close();

                            // Newlines and tabs are removed from the title to make the display
                            // name. A note without a Title key throws NullPointerException here
                            // and fails the task.
                            String tempName = notesHashMap.get("Title").replaceAll("[\\n\\t]", "");

                            CloudDownloadTask.addNote(context, notesHashMap, tempName, localFile.getAbsolutePath(), localFile.getParentFile().getName(), isUpdate);

                        }


                    } else {
                        // A failed decryption leaves no partial local file behind.
                        localFile.delete();
                    }

                    // The ciphertext temp is deleted whether or not decryption worked.
                    storeFile.delete();
                    System.out.println("Download File ID:" + file.getId());
                }
                // Resolves with the metadata the caller passed in.
                return file;
            }


        });
    }


    /**
     * Registers folderName as a local folder for fileType and then downloads file into filePath.
     * Nothing happens when OneDriveSyncActivity.getFolderExists(fileType) is false; when
     * localFileExists(fileType, folderName) is false, makeChildFolder is called first, and the
     * rest is the same in both branches. Purchased or pro users download without a limit, while
     * free users download only when the file fits in the remaining free quota.
     */
    public static void downloadAndRegisterFile(Context context, String folderName, String filePath, com.google.api.services.drive.model.File file, String fileType) {
        // Register file in module registration tables

        if (OneDriveSyncActivity.getFolderExists(fileType)) {
            if (OneDriveSyncActivity.localFileExists(fileType, folderName)) {

                switch (fileType) {
                    case "Photos":
                        PhotoAlbumDatabase photoDatabase = new PhotoAlbumDatabase(context);
                        photoDatabase.open();
                        AlbumManager albumManager = new AlbumManager();
                        // When the name is not in the album table, the album is added and its id
                        // is taken as the table's last id, which relies on that add being the
                        // newest row.
                        localFolderId = photoDatabase.getAlbumId(folderName);
                        if(localFolderId == 0) {
                            albumManager.addAlbumIfAbsent(context, folderName);
                            localFolderId = photoDatabase.getLastAlbumId();
                        }
                        photoDatabase.close();
                        break;
                    // The video, audio, document, miscellaneous, wallet and password cases repeat
                    // the photo steps with their own tables and creators.
                    case "Videos":
                        VideoAlbumDatabase video_database = new VideoAlbumDatabase(context);
                        video_database.open();
                        AlbumStore albumStore = new AlbumStore();
                        localFolderId = video_database.getAlbumId(folderName);
                        if (localFolderId == 0) {
                            albumStore.addAlbum(context, folderName);
                            localFolderId = video_database.getLastAlbumId();
                        }
                        video_database.close();
                        break;
                    case "Audios":
                        AudioAlbumDatabase audio_database = new AudioAlbumDatabase(context);
                        audio_database.open();

                        AlbumFileHelper albumFileHelper = new AlbumFileHelper();
                        localFolderId = audio_database.getAlbumId(folderName);
                        if (localFolderId == 0) {
                            albumFileHelper.addAlbum(context, folderName);
                            localFolderId = audio_database.getLastAlbumId();
                        }
                        audio_database.close();
                        break;
                    case "Documents":
                        DocumentDatabase document_database = new DocumentDatabase(context);
                        document_database.open();

                        DocumentFolderCreator documentFolderCreator = new DocumentFolderCreator();
                        localFolderId = document_database.getFolderId(folderName);
                        if (localFolderId == 0) {
                            documentFolderCreator.createFolder(context, folderName);
                            localFolderId = document_database.getLastFolderId();
                        }
                        document_database.close();
                        break;
                    case "Miscellaneous":
                        MiscellaneousFolderDatabase miscellaneousDatabase = new MiscellaneousFolderDatabase(context);
                        miscellaneousDatabase.open();
                        MiscellaneousFolderRegistry albumRegistry = new MiscellaneousFolderRegistry();
                        localFolderId = miscellaneousDatabase.getFolderId(folderName);
                        if (localFolderId == 0) {
                            albumRegistry.addFolder(context, folderName);
                            localFolderId = miscellaneousDatabase.getLastFolderId();
                        }
                        miscellaneousDatabase.close();
                        break;

                    case "Wallets":
                        WalletFolderDao walletFolderDao = new WalletFolderDao(context);
                        walletFolderDao.open();
                        localFolderId = walletFolderDao.getFolderId(folderName);
                        if (localFolderId == 0) {
                            // A wallet folder is added as a CardFolder row whose location is the
                            // root directory, plus the wallets directory, plus the folder name.
                            CardFolder cardFolder = new CardFolder();
                            cardFolder.setFolderName(folderName);
                            cardFolder.setFolderLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);
                            walletFolderDao.addFolder(cardFolder);
                            localFolderId = walletFolderDao.getLastFolderId();
                        }
                        walletFolderDao.close();

                        break;

                    case "Passwords":
                        PasswordFolderDatabase passwordFolderDatabase = new PasswordFolderDatabase(context);
                        passwordFolderDatabase.open();
                        localFolderId = passwordFolderDatabase.getFolderId(folderName);
                        if (localFolderId == 0) {

                            PasswordFolder passwordFolder = new PasswordFolder();
                            passwordFolder.setFolderName(folderName);
                            passwordFolder.setFolderLocation(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);
                            passwordFolderDatabase.addFolder(passwordFolder);
                            localFolderId = passwordFolderDatabase.getLastFolderId();
                        }
                        passwordFolderDatabase.close();

                        break;
                    case "Notes":
                        NotesFolderInfoDatabase classNotesDatabase = new NotesFolderInfoDatabase(context);
                        classNotesDatabase.open();

                        new DatabaseInitializer();
                        NoteState noteState = new NoteState();

                        // The name is quoted with each single quote doubled, so "Kid's" becomes
                        // 'Kid''s' in the SQL. The match is limited to the current decoy mode, so
                        // a decoy folder and a normal folder with the same name are separate rows.
                        localFolderId = classNotesDatabase.getFolderId("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE " + "NotesFolderName = '" + String.valueOf(folderName).replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoyMode);
                        if (localFolderId == 0) {
                            NotesFolderInfo notesFolderInfo = new NotesFolderInfo();
                            notesFolderInfo.setFolderName(folderName);
                            notesFolderInfo.setFolderLocation(FolderPaths.rootDir + FolderPaths.notesDir + folderName);
                            notesFolderInfo.setCreatedDate(noteState.getCurrentDateTime());
                            notesFolderInfo.setCreatedDate(noteState.getCurrentDateTime());
                            // A new notes folder gets sort mode 1, the light-blue colour resource
                            // as its background stored as a decimal string, and the current decoy
                            // flag.
                            notesFolderInfo.setSortBy(1);
                            notesFolderInfo.setBgColor(String.valueOf(context.getResources().getColor(R.color.ColorLightBlue)));
                            notesFolderInfo.setIsDecoy(SecurityLockState.decoyMode);
                            classNotesDatabase.addFolder(notesFolderInfo);
                            // The new folder's id is taken as the table's largest NotesFolderId.
                            localFolderId = classNotesDatabase.queryInt("SELECT MAX (NotesFolderId) FROM  TableNotesFolder LIMIT 1 ");
                        }
                        classNotesDatabase.close();

                        break;
                    case "Contacts":

                        break;
                    case "ToDos":

                        break;
                }

                // Validate the download limits before download
                if (AppState.isPurchased || AdConfig.isProVersion) {
                    // Paid and pro users skip the size check. updateExisting and updateScreen are
                    // read from the activity now, when the task is queued, not when it runs.
                    downloadFileAsync(context, new File(filePath), file, fileType, GoogleDriveSyncActivity.updateExisting, GoogleDriveSyncActivity.updateScreen)
                            .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                @Override
                                public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                    // The update flag is cleared after the first successful
                                    // download; tasks already queued were given the earlier value.
                                    if (GoogleDriveSyncActivity.updateExisting)
                                        GoogleDriveSyncActivity.updateExisting = false;

                                    // Drive names are encoded except the folder key, so only other
                                    // names are decoded for the toast and the path below.
                                    String name = "";
                                    if (!file.getName().equals("folder_key.fl10")){
                                        name = MyBase64.decodeFileName(file.getName());
                                    }
                                    else{
                                        name = file.getName();
                                    }
                                    // Listeners added without an executor run on the main thread,
                                    // which is why the toast and screen refreshes can be made
                                    // here.
                                    Toast.makeText(context, "File: " + name + " downloaded successfully", Toast.LENGTH_SHORT).show();

                                    // Clears the busy flag the upload set for this module, then
                                    // refreshes both the status and the content lists.
                                    if(fileType.equals("Photos"))
                                        AppConstants.photosPending = false;
                                    else if(fileType.equals("Videos"))
                                        AppConstants.videosPending = false;
                                    else if(fileType.equals("Audios"))
                                        AppConstants.musicPending = false;
                                    else if(fileType.equals("Documents"))
                                        AppConstants.documentsPending = false;
                                    else if(fileType.equals("Miscellaneous"))
                                        AppConstants.miscPending = false;
                                    else if(fileType.equals("Wallets"))
                                        AppConstants.walletPending = false;
                                    else if(fileType.equals("Passwords"))
                                        AppConstants.passwordsPending = false;
                                    else if(fileType.equals("Notes"))
                                        AppConstants.notesPending = false;

                                    GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                    GoogleDriveSyncActivity.updateScreen.refreshContent();

                                    // File date setting
                                    long cloudFileTime = file.getModifiedTime().getValue();
                                    // The Drive modified time from the listing is copied onto the
                                    // local file below, so both sides carry the same timestamp.
                                    Date cloudFileDate = new Date(cloudFileTime);
                                    String formattedDate = GoogleDriveSyncActivity.timestampFormat.format(Long.valueOf(cloudFileTime));

                                    String path;
                                    // This rebuilds the local path as download wrote it. Notes use
                                    // the decoded name without ".xml" plus ".dat", wallets and
                                    // passwords the hashed name without ".xml" and with ".txt";
                                    // other modules use the hashed name. The folder key keeps its
                                    // plain name.
                                    if (fileType.equals("Notes")) {
                                        if (name.equals("folder_key.fl10")) {
                                            path = new File(filePath).getParent() + "/" + name;
                                        } else {
                                            path = new File(filePath).getParent() + "/" + (name.endsWith(".xml") ? name.replace(".xml", "") : name) + ".dat";
                                        }
                                    } else {
                                        if (name.equals("folder_key.fl10")) {
                                            path = new File(filePath).getParent() + "/" + name;
                                        } else if (fileType.equals("Wallets") || fileType.equals("Passwords")) {
                                            String localName = name.replace(".xml", "");
                                            path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(localName.endsWith(".txt") ? localName : localName + ".txt");
                                        } else {
                                            path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(name);
                                        }
                                    }


                                    // The path is rebuilt from the decoded Drive name rather than
                                    // taken from the task; if it names no file, setLastModified
                                    // returns false and nothing changes.
                                    File finalFile = new File(path);
                                    finalFile.setLastModified(cloudFileDate.getTime());
                                    Date localfileDate = new Date(new File(path).lastModified());
                                    String localfileformattedDate = GoogleDriveSyncActivity.timestampFormat.format(localfileDate);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // On failure the module's flag is cleared and the status is
                                    // refreshed, but the content list is not.
                                    if(fileType.equals("Photos"))
                                        AppConstants.photosPending = false;
                                    else if(fileType.equals("Videos"))
                                        AppConstants.videosPending = false;
                                    else if(fileType.equals("Audios"))
                                        AppConstants.musicPending = false;
                                    else if(fileType.equals("Documents"))
                                        AppConstants.documentsPending = false;
                                    else if(fileType.equals("Miscellaneous"))
                                        AppConstants.miscPending = false;
                                    else if(fileType.equals("Wallets"))
                                        AppConstants.walletPending = false;
                                    else if(fileType.equals("Passwords"))
                                        AppConstants.passwordsPending = false;
                                    else if(fileType.equals("Notes"))
                                        AppConstants.notesPending = false;

                                    GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                }
                            });
                } else {

                    // For free users, the space left is the free limit minus the vault's current
                    // size, and the download starts only when the Drive size is strictly smaller.
                    // With a 500 MB limit and 480 MB used, 20 MB remains: a 19 MB file downloads,
                    // and a file of 20 MB or more gets the toast.
                    long maxLimit = AppState.freeStorageLimit;
                    long currentStorageSize = StorageUtils.getStorageSize();

                    long availableSpace = maxLimit - currentStorageSize;

                    if(file.getSize() < availableSpace){

                        downloadFileAsync(context, new File(filePath), file, fileType, GoogleDriveSyncActivity.updateExisting, GoogleDriveSyncActivity.updateScreen)
                                .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                    @Override
                                    public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                        if (GoogleDriveSyncActivity.updateExisting)
                                            GoogleDriveSyncActivity.updateExisting = false;

                                        String name = "";
                                        if (!file.getName().equals("folder_key.fl10")){
                                            name = MyBase64.decodeFileName(file.getName());
                                        }
                                        else{
                                            name = file.getName();
                                        }
                                        Toast.makeText(context, "File: " + name + " downloaded successfully", Toast.LENGTH_SHORT).show();

                                        if(fileType.equals("Photos"))
                                            AppConstants.photosPending = false;
                                        else if(fileType.equals("Videos"))
                                            AppConstants.videosPending = false;
                                        else if(fileType.equals("Audios"))
                                            AppConstants.musicPending = false;
                                        else if(fileType.equals("Documents"))
                                            AppConstants.documentsPending = false;
                                        else if(fileType.equals("Miscellaneous"))
                                            AppConstants.miscPending = false;
                                        else if(fileType.equals("Wallets"))
                                            AppConstants.walletPending = false;
                                        else if(fileType.equals("Passwords"))
                                            AppConstants.passwordsPending = false;
                                        else if(fileType.equals("Notes"))
                                            AppConstants.notesPending = false;

                                        GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                        GoogleDriveSyncActivity.updateScreen.refreshContent();

                                        // File date setting
                                        long cloudFileTime = file.getModifiedTime().getValue();
                                        Date cloudFileDate = new Date(cloudFileTime);
                                        String formattedDate = GoogleDriveSyncActivity.timestampFormat.format(Long.valueOf(cloudFileTime));

                                        String path;
                                        if (fileType.equals("Notes")) {
                                            if (name.equals("folder_key.fl10")) {
                                                path = new File(filePath).getParent() + "/" + name;
                                            } else {
                                                path = new File(filePath).getParent() + "/" + (name.endsWith(".xml") ? name.replace(".xml", "") : name) + ".dat";
                                            }
                                        } else {
                                            if (name.equals("folder_key.fl10")) {
                                                path = new File(filePath).getParent() + "/" + name;
                                            } else if (fileType.equals("Wallets") || fileType.equals("Passwords")) {
                                                String localName = name.replace(".xml", "");
                                                path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(localName.endsWith(".txt") ? localName : localName + ".txt");
                                            } else {
                                                path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(name);
                                            }
                                        }


                                        File finalFile = new File(path);
                                        finalFile.setLastModified(cloudFileDate.getTime());
                                        Date localfileDate = new Date(new File(path).lastModified());
                                        String localfileformattedDate = GoogleDriveSyncActivity.timestampFormat.format(localfileDate);
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        if(fileType.equals("Photos"))
                                            AppConstants.photosPending = false;
                                        else if(fileType.equals("Videos"))
                                            AppConstants.videosPending = false;
                                        else if(fileType.equals("Audios"))
                                            AppConstants.musicPending = false;
                                        else if(fileType.equals("Documents"))
                                            AppConstants.documentsPending = false;
                                        else if(fileType.equals("Miscellaneous"))
                                            AppConstants.miscPending = false;
                                        else if(fileType.equals("Wallets"))
                                            AppConstants.walletPending = false;
                                        else if(fileType.equals("Passwords"))
                                            AppConstants.passwordsPending = false;
                                        else if(fileType.equals("Notes"))
                                            AppConstants.notesPending = false;

                                        GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                    }
                                });
                    }
                    else{
                        // A refusal leaves the pending flags and the local folder row as they are.
                        Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                    }


                }


            } else {
                // The local child folder is made first, then registered exactly as in the branch
                // above.
                OneDriveSyncActivity.makeChildFolder(fileType, folderName);

                // Create the child folder, register it in the module table,
                // then download within the storage limits.


                switch (fileType) {
                    // Same lookup-or-add for each module as in the first branch.
                    case "Photos":
                        PhotoAlbumDatabase photoDatabase = new PhotoAlbumDatabase(context);
                        photoDatabase.open();
                        AlbumManager albumManager = new AlbumManager();
                        localFolderId = photoDatabase.getAlbumId(folderName);
                        if(localFolderId == 0) {
                            albumManager.addAlbumIfAbsent(context, folderName);
                            localFolderId = photoDatabase.getLastAlbumId();
                        }
                        photoDatabase.close();
                        break;
                    case "Videos":
                        VideoAlbumDatabase video_database = new VideoAlbumDatabase(context);
                        video_database.open();
                        AlbumStore albumStore = new AlbumStore();
                        localFolderId = video_database.getAlbumId(folderName);
                        if (localFolderId == 0) {
                            albumStore.addAlbum(context, folderName);
                            localFolderId = video_database.getLastAlbumId();
                        }
                        video_database.close();
                        break;
                    case "Audios":
                        AudioAlbumDatabase audio_database = new AudioAlbumDatabase(context);
                        audio_database.open();

                        AlbumFileHelper albumFileHelper = new AlbumFileHelper();
                        localFolderId = audio_database.getAlbumId(folderName);
                        if (localFolderId == 0) {
                            albumFileHelper.addAlbum(context, folderName);
                            localFolderId = audio_database.getLastAlbumId();
                        }
                        audio_database.close();
                        break;
                    case "Documents":
                        DocumentDatabase document_database = new DocumentDatabase(context);
                        document_database.open();

                        DocumentFolderCreator documentFolderCreator = new DocumentFolderCreator();
                        localFolderId = document_database.getFolderId(folderName);
                        if (localFolderId == 0) {
                            documentFolderCreator.createFolder(context, folderName);
                            localFolderId = document_database.getLastFolderId();
                        }
                        document_database.close();
                        break;
                    case "Miscellaneous":
                        MiscellaneousFolderDatabase miscellaneousDatabase = new MiscellaneousFolderDatabase(context);
                        miscellaneousDatabase.open();
                        MiscellaneousFolderRegistry albumRegistry = new MiscellaneousFolderRegistry();
                        localFolderId = miscellaneousDatabase.getFolderId(folderName);
                        if (localFolderId == 0) {
                            albumRegistry.addFolder(context, folderName);
                            localFolderId = miscellaneousDatabase.getLastFolderId();
                        }
                        miscellaneousDatabase.close();
                        break;

                    case "Wallets":
                        WalletFolderDao walletFolderDao = new WalletFolderDao(context);
                        walletFolderDao.open();
                        localFolderId = walletFolderDao.getFolderId(folderName);
                        if (localFolderId == 0) {
                            CardFolder cardFolder = new CardFolder();
                            cardFolder.setFolderName(folderName);
                            cardFolder.setFolderLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);
                            walletFolderDao.addFolder(cardFolder);
                            localFolderId = walletFolderDao.getLastFolderId();
                        }
                        walletFolderDao.close();

                        break;

                    case "Passwords":
                        PasswordFolderDatabase passwordFolderDatabase = new PasswordFolderDatabase(context);
                        passwordFolderDatabase.open();
                        localFolderId = passwordFolderDatabase.getFolderId(folderName);
                        if (localFolderId == 0) {

                            PasswordFolder passwordFolder = new PasswordFolder();
                            passwordFolder.setFolderName(folderName);
                            passwordFolder.setFolderLocation(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);
                            passwordFolderDatabase.addFolder(passwordFolder);
                            localFolderId = passwordFolderDatabase.getLastFolderId();
                        }
                        passwordFolderDatabase.close();

                        break;
                    case "Notes":
                        NotesFolderInfoDatabase classNotesDatabase = new NotesFolderInfoDatabase(context);
                        classNotesDatabase.open();

                        new DatabaseInitializer();
                        NoteState noteState = new NoteState();

                        // Same decoy-filtered, quote-doubled query as in the first branch.
                        localFolderId = classNotesDatabase.getFolderId("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE " + "NotesFolderName = '" + String.valueOf(folderName).replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.decoyMode);
                        if (localFolderId == 0) {
                            NotesFolderInfo notesFolderInfo = new NotesFolderInfo();
                            notesFolderInfo.setFolderName(folderName);
                            notesFolderInfo.setFolderLocation(FolderPaths.rootDir + FolderPaths.notesDir + folderName);
                            notesFolderInfo.setCreatedDate(noteState.getCurrentDateTime());
                            notesFolderInfo.setCreatedDate(noteState.getCurrentDateTime());
                            notesFolderInfo.setSortBy(1);
                            notesFolderInfo.setBgColor(String.valueOf(context.getResources().getColor(R.color.ColorLightBlue)));
                            notesFolderInfo.setIsDecoy(SecurityLockState.decoyMode);
                            classNotesDatabase.addFolder(notesFolderInfo);
                            localFolderId = classNotesDatabase.queryInt("SELECT MAX (NotesFolderId) FROM  TableNotesFolder LIMIT 1 ");
                        }
                        classNotesDatabase.close();

                        break;
                    case "Contacts":

                        break;
                    case "ToDos":

                        break;
                }

                // Validate the download limits before download
                if (AppState.isPurchased || AdConfig.isProVersion) {
                    // From here the download, its callbacks and the quota check repeat the first
                    // branch unchanged.
                    downloadFileAsync(context, new File(filePath), file, fileType, GoogleDriveSyncActivity.updateExisting, GoogleDriveSyncActivity.updateScreen)
                            .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                @Override
                                public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                    if (GoogleDriveSyncActivity.updateExisting)
                                        GoogleDriveSyncActivity.updateExisting = false;

                                    String name = "";
                                    if (!file.getName().equals("folder_key.fl10")){
                                        name = MyBase64.decodeFileName(file.getName());
                                    }
                                    else{
                                        name = file.getName();
                                    }
                                    Toast.makeText(context, "File: " + name + " downloaded successfully", Toast.LENGTH_SHORT).show();

                                    if(fileType.equals("Photos"))
                                        AppConstants.photosPending = false;
                                    else if(fileType.equals("Videos"))
                                        AppConstants.videosPending = false;
                                    else if(fileType.equals("Audios"))
                                        AppConstants.musicPending = false;
                                    else if(fileType.equals("Documents"))
                                        AppConstants.documentsPending = false;
                                    else if(fileType.equals("Miscellaneous"))
                                        AppConstants.miscPending = false;
                                    else if(fileType.equals("Wallets"))
                                        AppConstants.walletPending = false;
                                    else if(fileType.equals("Passwords"))
                                        AppConstants.passwordsPending = false;
                                    else if(fileType.equals("Notes"))
                                        AppConstants.notesPending = false;

                                    GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                    GoogleDriveSyncActivity.updateScreen.refreshContent();

                                    // File date setting
                                    long cloudFileTime = file.getModifiedTime().getValue();
                                    Date cloudFileDate = new Date(cloudFileTime);
                                    String formattedDate = GoogleDriveSyncActivity.timestampFormat.format(Long.valueOf(cloudFileTime));

                                    String path;
                                    if (fileType.equals("Notes")) {
                                        if (name.equals("folder_key.fl10")) {
                                            path = new File(filePath).getParent() + "/" + name;
                                        } else {
                                            path = new File(filePath).getParent() + "/" + (name.endsWith(".xml") ? name.replace(".xml", "") : name) + ".dat";
                                        }
                                    } else {
                                        if (name.equals("folder_key.fl10")) {
                                            path = new File(filePath).getParent() + "/" + name;
                                        } else if (fileType.equals("Wallets") || fileType.equals("Passwords")) {
                                            String localName = name.replace(".xml", "");
                                            path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(localName.endsWith(".txt") ? localName : localName + ".txt");
                                        } else {
                                            path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(name);
                                        }
                                    }


                                    File finalFile = new File(path);
                                    finalFile.setLastModified(cloudFileDate.getTime());
                                    Date localfileDate = new Date(new File(path).lastModified());
                                    String localfileformattedDate = GoogleDriveSyncActivity.timestampFormat.format(localfileDate);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    if(fileType.equals("Photos"))
                                        AppConstants.photosPending = false;
                                    else if(fileType.equals("Videos"))
                                        AppConstants.videosPending = false;
                                    else if(fileType.equals("Audios"))
                                        AppConstants.musicPending = false;
                                    else if(fileType.equals("Documents"))
                                        AppConstants.documentsPending = false;
                                    else if(fileType.equals("Miscellaneous"))
                                        AppConstants.miscPending = false;
                                    else if(fileType.equals("Wallets"))
                                        AppConstants.walletPending = false;
                                    else if(fileType.equals("Passwords"))
                                        AppConstants.passwordsPending = false;
                                    else if(fileType.equals("Notes"))
                                        AppConstants.notesPending = false;

                                    GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                }
                            });
                } else {
                    // Same free-quota check: the Drive size must be strictly below the limit minus
                    // the space used.
                    long maxLimit = AppState.freeStorageLimit;
                    long currentStorageSize = StorageUtils.getStorageSize();

                    long availableSpace = maxLimit - currentStorageSize;

                    if(file.getSize() < availableSpace){

                        downloadFileAsync(context, new File(filePath), file, fileType, GoogleDriveSyncActivity.updateExisting, GoogleDriveSyncActivity.updateScreen)
                                .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                    @Override
                                    public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                        if (GoogleDriveSyncActivity.updateExisting)
                                            GoogleDriveSyncActivity.updateExisting = false;

                                        String name = "";
                                        if (!file.getName().equals("folder_key.fl10")){
                                            name = MyBase64.decodeFileName(file.getName());
                                        }
                                        else{
                                            name = file.getName();
                                        }
                                        Toast.makeText(context, "File: " + name + " downloaded successfully", Toast.LENGTH_SHORT).show();

                                        if(fileType.equals("Photos"))
                                            AppConstants.photosPending = false;
                                        else if(fileType.equals("Videos"))
                                            AppConstants.videosPending = false;
                                        else if(fileType.equals("Audios"))
                                            AppConstants.musicPending = false;
                                        else if(fileType.equals("Documents"))
                                            AppConstants.documentsPending = false;
                                        else if(fileType.equals("Miscellaneous"))
                                            AppConstants.miscPending = false;
                                        else if(fileType.equals("Wallets"))
                                            AppConstants.walletPending = false;
                                        else if(fileType.equals("Passwords"))
                                            AppConstants.passwordsPending = false;
                                        else if(fileType.equals("Notes"))
                                            AppConstants.notesPending = false;

                                        GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                        GoogleDriveSyncActivity.updateScreen.refreshContent();

                                        // File date setting
                                        long cloudFileTime = file.getModifiedTime().getValue();
                                        Date cloudFileDate = new Date(cloudFileTime);
                                        String formattedDate = GoogleDriveSyncActivity.timestampFormat.format(Long.valueOf(cloudFileTime));

                                        String path;
                                        if (fileType.equals("Notes")) {
                                            if (name.equals("folder_key.fl10")) {
                                                path = new File(filePath).getParent() + "/" + name;
                                            } else {
                                                path = new File(filePath).getParent() + "/" + (name.endsWith(".xml") ? name.replace(".xml", "") : name) + ".dat";
                                            }
                                        } else {
                                            if (name.equals("folder_key.fl10")) {
                                                path = new File(filePath).getParent() + "/" + name;
                                            } else if (fileType.equals("Wallets") || fileType.equals("Passwords")) {
                                                String localName = name.replace(".xml", "");
                                                path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(localName.endsWith(".txt") ? localName : localName + ".txt");
                                            } else {
                                                path = new File(filePath).getParent() + "/" + StorageUtils.toHashedName(name);
                                            }
                                        }


                                        File finalFile = new File(path);
                                        finalFile.setLastModified(cloudFileDate.getTime());
                                        Date localfileDate = new Date(new File(path).lastModified());
                                        String localfileformattedDate = GoogleDriveSyncActivity.timestampFormat.format(localfileDate);
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        if(fileType.equals("Photos"))
                                            AppConstants.photosPending = false;
                                        else if(fileType.equals("Videos"))
                                            AppConstants.videosPending = false;
                                        else if(fileType.equals("Audios"))
                                            AppConstants.musicPending = false;
                                        else if(fileType.equals("Documents"))
                                            AppConstants.documentsPending = false;
                                        else if(fileType.equals("Miscellaneous"))
                                            AppConstants.miscPending = false;
                                        else if(fileType.equals("Wallets"))
                                            AppConstants.walletPending = false;
                                        else if(fileType.equals("Passwords"))
                                            AppConstants.passwordsPending = false;
                                        else if(fileType.equals("Notes"))
                                            AppConstants.notesPending = false;

                                        GoogleDriveSyncActivity.updateScreen.refreshSyncStatus();
                                    }
                                });
                    }
                    else{
                        Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                    }

                }

            }

        }


    }


    /**
     * Starts a lookup of the module's Drive folder id, then queues findFileIdInFolder and returns
     * that task, which resolves to the id of the matching folder or an empty string. Because the
     * executor has one thread, the lookup runs before the search. The eight module lookups store
     * their id through a Runnable::run listener on the Drive thread before the search starts; the
     * Mobile Locker and Secrets lookups run only when the cached id is empty and store it from a
     * main-thread listener.
     */
    public Task<String> findFileIdAfterEnsuringFolder(Activity context, String fileName, String moduleName) {
                  if (moduleName.equals("Mobile Locker")) {
                          if (GoogleDriveSyncActivity.mobileVaultId.isEmpty()) {
                                  Log.e("GoogleDriveService", "isChildFolderPresent: Sub folder MobileVault id not present");
                                  findMobileLockerFolderIdAsync()
                                  .addOnSuccessListener(id -> { cacheMobileLockerFolderId(id); })
                                  .addOnFailureListener(e -> { ignoreMobileLockerFolderLookupError(e); });
                              }
                      } else if (moduleName.equals("Secrets")) {
                             if (GoogleDriveSyncActivity.secretsFolderId.isEmpty()) {
                                 Log.e("GoogleDriveService", "isChildFolderPresent: Sub folder Secrets id not present");
                                 findSecretsFolderIdAsync()
                                         .addOnSuccessListener(id -> { cacheSecretsFolderId(id); })
                                         .addOnFailureListener(e -> { ignoreSecretsFolderLookupError(e); });
                              }
                      } else if (moduleName.equals("Photos")) {
                             // Photos has no finder of its own and goes through the name-based
                             // one.
                             findChildFolderIdByNameAsync("Photos")
                                     .addOnSuccessListener(Runnable::run, id -> { cachePhotosFolderId(id); })
                                     .addOnFailureListener(e -> { ignorePhotosFolderLookupError(e); });
                      } else if (moduleName.equals("Videos")) {
                             findVideosFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheVideosFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreVideosFolderLookupError(e); });
                      } else if (moduleName.equals("Audios")) {
                             findAudiosFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheAudiosFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreAudiosFolderLookupError(e); });
                      } else if (moduleName.equals("Documents")) {
                             findDocumentsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheDocumentsFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreDocumentsFolderLookupError(e); });
                      } else if (moduleName.equals("Miscellaneous")) {
                             findMiscellaneousFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheMiscellaneousFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreMiscellaneousFolderLookupError(e); });
                      } else if (moduleName.equals("Wallets")) {
                             findWalletsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheWalletsFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreWalletsFolderLookupError(e); });
                      } else if (moduleName.equals("Passwords")) {
                             findPasswordsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cachePasswordsFolderId(id); })
                                     .addOnFailureListener(e -> { ignorePasswordsFolderLookupError(e); });
                      } else if (moduleName.equals("Notes")) {
                             findNotesFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { cacheNotesFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreNotesFolderLookupError(e); });
                      }

                  // The search reads the cached parent ids when it runs on the executor, not when
                  // it is queued.
                  return Tasks.call(taskExecutor, () -> { return findFileIdInFolder(moduleName, fileName); });
          }
        /**
         * Queues findVideosFolderId; the task resolves to the id or an empty string, and an
         * IOException fails it.
         */
        public Task<String> findVideosFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findVideosFolderId(); });
          }
        public Task<String> findWalletsFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findWalletsFolderId(); });
          }
        /**
         * Runs the account-name search on the executor; the context is used only to reach
         * AccountProvider.
         */
        public Task<String> findAccountFolderIdAsync(Context context) {
                  return Tasks.call(taskExecutor, () -> { return findAccountFolderId(context); });
          }
        /**
         * Queues the search for the top folder anywhere in the visible Drive.
         */
        public Task<String> findGoogleDriveLockerFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findGoogleDriveLockerFolderId(); });
          }
        /**
         * Queues a search under the Mobile Locker folder for any folder name.
         */
        public Task<String> findChildFolderIdByNameAsync(String folderName) {
                  return Tasks.call(taskExecutor, () -> { return findChildFolderIdByName(folderName); });
          }
        /**
         * Queues the search under the account folder; it reads emailFolderId when it runs.
         */
        public Task<String> findMobileLockerFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findMobileLockerFolderId(); });
          }
        public Task<String> findSecretsFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findSecretsFolderId(); });
          }
        /**
         * Builds the request on the calling thread and runs it on the executor. It asks for up to
         * 1000 non-trashed octet-stream files directly under folderId, with size and times, in one
         * page only. The uploads here use this MIME type, so subfolders are not listed.
         */
        public Task<com.google.api.services.drive.model.FileList> listBinaryFilesInFolderAsync(String folderId) throws IOException {
                  Drive.Files.List request = driveService.files().list();
                  request.setPageSize(1000).setQ("mimeType = '" + binaryMimeType + "' and trashed=false and parents = '" + folderId + "' ").setSpaces("drive").setFields("nextPageToken, files(id, name, createdTime, modifiedTime, md5Checksum, modifiedByMeTime, viewedByMeTime, description, size)");
                  return Tasks.call(taskExecutor, () -> { return executeFileListRequest(request); });
          }
        /**
         * Same request as listBinaryFilesInFolderAsync, executed through the second wrapper.
         */
        public Task<com.google.api.services.drive.model.FileList> listBinaryFilesInFolderCopyAsync(String folderId) throws IOException {
                  Drive.Files.List request = driveService.files().list();
                  request.setPageSize(1000).setQ("mimeType = '" + binaryMimeType + "' and trashed=false and parents = '" + folderId + "' ").setSpaces("drive").setFields("nextPageToken, files(id, name, createdTime, modifiedTime, md5Checksum, modifiedByMeTime, viewedByMeTime, description, size)");
                  return Tasks.call(taskExecutor, () -> { return executeFileListRequestFallback(request); });
          }

        /**
         * Queues uploadFileToDrive with its arguments reordered. The task resolves to null when
         * encryption fails and fails on an IOException from Drive.
         */
        public Task<com.google.api.services.drive.model.File> uploadFileAsync(Context context, String folderId, String filePath, String moduleName,
                                            boolean isUpdate, String fileId, IUpdateScreen updateScreen) {
                  return Tasks.call(taskExecutor, () -> uploadFileToDrive(moduleName, updateScreen, filePath, folderId, context, isUpdate, fileId));
          }

        /**
         * Starts the same folder lookups as the file search before it queues the creation. The
         * creation reads the parent id that is cached when it runs, so each lookup stores the id
         * on the Drive thread as it finishes, before the creation runs there.
         */
        public Task<com.google.api.services.drive.model.File> createChildFolderAsync(Activity context, String moduleName, String folderName) {
                  // Mobile Locker and Secrets are looked up only when their cached id is empty;
                  // the module folders are looked up on every call.
                  if (moduleName.equals("Mobile Locker")) {
                          if (GoogleDriveSyncActivity.mobileVaultId.isEmpty()) {
                                  Log.e("GoogleDriveService", "createChildFolder: Sub folder id not present");
                                  findMobileLockerFolderIdAsync()
                                  .addOnSuccessListener(Runnable::run, id -> { storeMobileLockerFolderId(id); })
                                  .addOnFailureListener(e -> { ignoreMobileLockerFolderCreateError(e); });
                              }
                      } else if (moduleName.equals("Secrets")) {
                             if (GoogleDriveSyncActivity.secretsFolderId.isEmpty()) {
                                 Log.e("GoogleDriveService", "createChildFolder: Sub folder id not present");
                                 findSecretsFolderIdAsync()
                                         .addOnSuccessListener(Runnable::run, id -> { storeSecretsFolderId(id); })
                                         .addOnFailureListener(e -> { ignoreSecretsFolderCreateError(e); });
                              }
                      } else if (moduleName.equals("Photos")) {
                             findChildFolderIdByNameAsync("Photos")
                                     .addOnSuccessListener(Runnable::run, id -> { storePhotosFolderId(id); })
                                     .addOnFailureListener(e -> { ignorePhotosFolderCreateError(e); });
                      } else if (moduleName.equals("Videos")) {
                             findVideosFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeVideosFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreVideosFolderCreateError(e); });
                      } else if (moduleName.equals("Audios")) {
                             findAudiosFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeAudiosFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreAudiosFolderCreateError(e); });
                      } else if (moduleName.equals("Documents")) {
                             findDocumentsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeDocumentsFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreDocumentsFolderCreateError(e); });
                      } else if (moduleName.equals("Miscellaneous")) {
                             findMiscellaneousFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeMiscellaneousFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreMiscellaneousFolderCreateError(e); });
                      } else if (moduleName.equals("Wallets")) {
                             findWalletsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeWalletsFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreWalletsFolderCreateError(e); });
                      } else if (moduleName.equals("Passwords")) {
                             findPasswordsFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storePasswordsFolderId(id); })
                                     .addOnFailureListener(e -> { ignorePasswordsFolderCreateError(e); });
                      } else if (moduleName.equals("Notes")) {
                             findNotesFolderIdAsync()
                                     .addOnSuccessListener(Runnable::run, id -> { storeNotesFolderId(id); })
                                     .addOnFailureListener(e -> { ignoreNotesFolderCreateError(e); });
                      }

                  return Tasks.call(taskExecutor, () -> { return createChildFolder(moduleName, folderName); });
          }
        /**
         * Queues the creation of the top folder; no search is made first.
         */
        public Task<String> createGoogleDriveLockerFolderAsync() {
                  return Tasks.call(taskExecutor, () -> { return createGoogleDriveLockerFolder(); });
          }
        /**
         * When the account folder id is unknown, it is looked up and stored from a main-thread
         * listener. The creation that follows puts the folder under parentFolderId, so the stored
         * emailFolderId serves later calls, not this one.
         */
        public Task<String> createSignedInUserEmailSubfolderAsync(Context context, String email) {
                  if (GoogleDriveSyncActivity.emailFolderId.isEmpty()) {
                          findAccountFolderIdAsync(context)
                                  .addOnSuccessListener(id -> { cacheAccountFolderId(id); })
                                  .addOnFailureListener(e -> { ignoreAccountFolderLookupError(e); });
                      }

                  return Tasks.call(taskExecutor, () -> { return createSignedInUserEmailSubfolder(email); });
          }
        /**
         * When mobileVaultId is empty it is looked up and stored from a main-thread listener; the
         * creation itself reads emailFolderId when it runs on the executor.
         */
        public Task<String> createMobileVaultFolderAsync(String folderName) {
                  if (GoogleDriveSyncActivity.mobileVaultId.isEmpty()) {
                          findMobileLockerFolderIdAsync()
                          .addOnSuccessListener(id -> { cacheMobileLockerIdFromRoot(id); })
                          .addOnFailureListener(e -> { ignoreMobileLockerIdRefreshError(e); });
                      }

                  return Tasks.call(taskExecutor, () -> { return createMobileVaultFolder(folderName); });
          }
        /**
         * Queues the subfolder listing of folderId.
         */
        public Task<com.google.api.services.drive.model.FileList> listFolderContentsAsync(String folderId) {
                  return Tasks.call(taskExecutor, () -> { return listFolderContents(folderId); });
          }
        /**
         * Queues the Documents finder; the next three methods do the same for Miscellaneous,
         * Audios and Notes, and the last one for Passwords.
         */
        public Task<String> findDocumentsFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findDocumentsFolderId(); });
          }
        public Task<String> findMiscellaneousFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findMiscellaneousFolderId(); });
          }
        public Task<String> findAudiosFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findAudiosFolderId(); });
          }
        public Task<String> findNotesFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findNotesFolderId(); });
          }
        public Task<String> findPasswordsFolderIdAsync() {
                  return Tasks.call(taskExecutor, () -> { return findPasswordsFolderId(); });
          }

/**
 * Each helper from here on either writes one cached id, in the activity or in this class, or drops
 * a lookup error. An empty string from an unmatched search is stored as is, and for the Mobile
 * Locker and Secrets ids it makes the next call look them up again.
 */
private static void cacheAccountFolderId(String folderId) {
                  GoogleDriveSyncActivity.emailFolderId = folderId;
              }

        /**
         * A failed lookup leaves the cached id unchanged, so the queued search or create that
         * follows runs with the earlier value.
         */
        private static void ignoreAccountFolderLookupError(Exception e) {
                  // No action required
              }

        /**
         * Called from a main-thread listener in findFileIdAfterEnsuringFolder.
         */
        private static void cacheMobileLockerFolderId(String folderId) {
                  GoogleDriveSyncActivity.mobileVaultId = folderId;
              }

        private static void ignoreMobileLockerFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheSecretsFolderId(String folderId) {
                  GoogleDriveSyncActivity.secretsFolderId = folderId;
              }

        private static void ignoreSecretsFolderLookupError(Exception e) {
                  // No action required
              }

        /**
         * Called on the Drive thread through Runnable::run, so the id is in place before the
         * queued search reads it.
         */
        private static void cachePhotosFolderId(String folderId) {
                  photosFolderId = folderId;
              }

        private static void ignorePhotosFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheVideosFolderId(String folderId) {
                  videosFolderId = folderId;
              }

        private static void ignoreVideosFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheAudiosFolderId(String folderId) {
                  audiosFolderId = folderId;
              }

        private static void ignoreAudiosFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheDocumentsFolderId(String folderId) {
                  documentsFolderId = folderId;
              }

        private static void ignoreDocumentsFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheMiscellaneousFolderId(String folderId) {
                  miscellaneousFolderId = folderId;
              }

        private static void ignoreMiscellaneousFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheWalletsFolderId(String folderId) {
                  walletsFolderId = folderId;
              }

        private static void ignoreWalletsFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cachePasswordsFolderId(String folderId) {
                  passwordsFolderId = folderId;
              }

        private static void ignorePasswordsFolderLookupError(Exception e) {
                  // No action required
              }

        private static void cacheNotesFolderId(String folderId) {
                  notesFolderId = folderId;
              }

        private static void ignoreNotesFolderLookupError(Exception e) {
                  // No action required
              }

        /**
         * The store helpers match the cache helpers one for one; they are the listener targets
         * used by createChildFolderAsync.
         */
        private static void storeMobileLockerFolderId(String folderId) {
                  GoogleDriveSyncActivity.mobileVaultId = folderId;
              }

        private static void ignoreMobileLockerFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeSecretsFolderId(String folderId) {
                  GoogleDriveSyncActivity.secretsFolderId = folderId;
              }

        private static void ignoreSecretsFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storePhotosFolderId(String folderId) {
                  photosFolderId = folderId;
              }

        private static void ignorePhotosFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeVideosFolderId(String folderId) {
                  videosFolderId = folderId;
              }

        private static void ignoreVideosFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeAudiosFolderId(String folderId) {
                  audiosFolderId = folderId;
              }

        private static void ignoreAudiosFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeDocumentsFolderId(String folderId) {
                  documentsFolderId = folderId;
              }

        private static void ignoreDocumentsFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeMiscellaneousFolderId(String folderId) {
                  miscellaneousFolderId = folderId;
              }

        private static void ignoreMiscellaneousFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeWalletsFolderId(String folderId) {
                  walletsFolderId = folderId;
              }

        private static void ignoreWalletsFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storePasswordsFolderId(String folderId) {
                  passwordsFolderId = folderId;
              }

        private static void ignorePasswordsFolderCreateError(Exception e) {
                  // No action required
              }

        private static void storeNotesFolderId(String folderId) {
                  notesFolderId = folderId;
              }

        private static void ignoreNotesFolderCreateError(Exception e) {
                  // No action required
              }

        /**
         * Target of the lookup in createMobileVaultFolderAsync; it writes the same field as
         * cacheMobileLockerFolderId.
         */
        private static void cacheMobileLockerIdFromRoot(String folderId) {
                  GoogleDriveSyncActivity.mobileVaultId = folderId;
              }

        /**
         * Refresh errors are dropped; mobileVaultId stays empty, and the next call looks it up
         * again.
         */
        private static void ignoreMobileLockerIdRefreshError(Exception e) {
                  // No action required
              }

    private final String spreadsheetMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    /**
     * MIME type used by both list requests; uploads set the same literal, so their files match.
     */
    private final String binaryMimeType = "application/octet-stream";
    private final String textMimeType = "text/plain";


    /**
     * Instance field shared by successive uploads through one object. Uploads set it before
     * encrypting, and a name with neither "#" nor "." keeps the previous value.
     */
    public String encryptedFileName = "";

    /**
     * Stores the client in the static field, so constructing a new service changes the client for
     * every static method and every existing instance.
     */
    public DriveSyncService(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Runs on the calling thread and blocks it for a network round trip. A 404 from Drive gives
     * false, and any other Drive error status is rethrown; an IOException that is not a Drive
     * error is printed, and the method then returns true.
     */
    public static boolean fileExistsOnDrive(Drive driveService, String fileId) throws GoogleJsonResponseException {
        try {
            driveService.files().get(fileId).execute();
        } catch (GoogleJsonResponseException e) {
            if (404 != e.getDetails().getCode()) {
                throw e;
            }

            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}

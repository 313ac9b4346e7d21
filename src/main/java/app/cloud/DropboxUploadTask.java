/*
 * Uploads one local locker file to a Dropbox folder on a background thread, then reports back on
 * the main thread. uploadFile, called from doInBackground, marks the category pending and builds
 * temporary copies chosen by the FileCategory ordinal. It encrypts with the folder's key when the
 * security lock is on, and uploads under a Base64-encoded name. handleUploadResult, called from
 * onPostExecute, clears the flag, marks the item's upload table, reverses the source header again
 * and deletes the temporary files. It also fetches the remote metadata on an executor, so
 * uiHandler can copy the server time onto the local file.
 */
package app.cloud;

import com.dropbox.core.v2.DbxClientV2;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valmetec.dropbox.CloudService;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;

import app.AppState;
import app.StorageUtils;
import app.cloud.AppConstants.FileCategory;
import app.restore.CipherUtil;
import crypto.CryptoUtils;
import fileio.EncryptedFileIo;
import app.wallet.WalletFile;

import com.dropbox.core.DbxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import app.notes.NoteFileWriter;
import app.notes.NotesParser;

import static app.cloud.AppConstants.documentsPending;
import static app.cloud.AppConstants.miscPending;
import static app.cloud.AppConstants.musicPending;
import static app.cloud.AppConstants.notesPending;
import static app.cloud.AppConstants.passwordsPending;
import static app.cloud.AppConstants.photosPending;
import static app.cloud.AppConstants.videosPending;
import static app.cloud.AppConstants.walletPending;

/**
 * No input parameters. Progress values are Longs but are never published. The Boolean result is
 * whatever uploadFile returns, and it decides the branch taken in handleUploadResult.
 */
public class DropboxUploadTask extends AsyncTask<Void, Long, Boolean> {

    private DbxClientV2 dropboxClient;
    private File localFile;
    private String dropboxPath;
    private String errorMessage;
    private CloudItem cloudItem;
    private Context appContext;
    Bundle resultBundle;
    private int fileType;
    JSONObject responseJson = null;
    String moduleName = "";
    ExecutorService executor;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though the message
     * comes from the executor thread. The only message handled has what == 1, posted after the
     * metadata fetch.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    Log.d("2025", "handleMessage: msg: " + msg);
                    overwrite = false;
                    Context result = (Context) msg.obj;
                    String moduleName = msg.getData().getString("ModuleName");

                    // The metadata's string form is read as JSON. Missing server_modified or
                    // client_modified keys throw JSONException, which only refreshes the screen.
                    if (dropboxResult != null && dropboxResult.toString() != null) {
                        responseJson = new JSONObject(dropboxResult.toString());

                        String serverDate = responseJson.getString("server_modified");
                        String clientDate = responseJson.getString("client_modified");
                        Date sdate = DropboxCloudBackup.cloudDateFormat.parse(serverDate);
                        Date cdate = DropboxCloudBackup.cloudDateFormat.parse(clientDate);
                        String cliendDate = DropboxCloudBackup.localDateFormat.format(sdate);
                        String cloudDate = DropboxCloudBackup.localDateFormat.format(cdate);
                        // Stamps the local source with the server's modified time, parsed with
                        // cloudDateFormat.
                        sourceFile.setLastModified(sdate.getTime());
                        Log.d("2025", "handleMessage: File path: " + dropboxResult.getPathDisplay());
                        screen.refresh();
                    } else {
                        screen.refresh();
                        // Runs when the metadata fetch failed and left dropboxResult null. msg.obj
                        // carries the task's application context for the toast.
                        Toast.makeText(result, "File not uploaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    screen.refresh();
                    Log.d("2025", "JSONException: " + e.getMessage());
                } catch (ParseException e) {
                    screen.refresh();
                    Log.d("2025", "ParseException: " + e.getMessage());
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Temporary files: encryptedFile receives the encrypted upload, and decryptedFile a plain copy
     * for notes, passwords, wallet and music. Both are deleted on every path of
     * handleUploadResult.
     */
    File encryptedFile = null;
    File decryptedFile = null;
    File sourceFile = null;
    /**
     * Remote file name. It starts as the source name, which the key file keeps, and is replaced by
     * the encoded title for every other file.
     */
    String fileName = "";
    String fileTitle = "";
    IUpdateScreen screen;
    Metadata dropboxResult;
    boolean overwrite = false;

    /**
     * path is the remote Dropbox folder, fileUri a local path, fileIndex a FileCategory ordinal,
     * and update selects overwrite mode. Each task creates its own single-thread executor for the
     * later metadata fetch.
     */
    public DropboxUploadTask(Context context, DbxClientV2 client, String path, String fileUri, int fileIndex, CloudItem item, boolean update, IUpdateScreen scrn) {
        appContext = context.getApplicationContext();
        dropboxClient = client;
        dropboxPath = path;
        localFile = new File(fileUri);
        fileType = fileIndex;
        cloudItem = item;
        overwrite = update;
        screen = scrn;
        executor = Executors.newSingleThreadExecutor();
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
        error.show();
    }

    protected Boolean uploadFile(Void... params) {
        // Example: fileType 1 is FileCategory.Music, so musicPending is set. Other ordinals, such
        // as Contacts, set no flag.
        if (fileType == FileCategory.Photos.ordinal())
            photosPending = true;
        else if (fileType == FileCategory.Videos.ordinal())
            videosPending = true;
        else if (fileType == FileCategory.Music.ordinal())
            musicPending = true;
        else if (fileType == FileCategory.Documents.ordinal())
            documentsPending = true;
        else if (fileType == FileCategory.Miscellaneous.ordinal())
            miscPending = true;
        else if (fileType == FileCategory.Wallet.ordinal())
            walletPending = true;
        else if (fileType == FileCategory.Passwords.ordinal())
            passwordsPending = true;
        else if (fileType == FileCategory.Notes.ordinal())
            notesPending = true;
        screen.refresh();

            Log.d("2025", "uploadFileDropBox: uploadfile: " + localFile);
            Log.d("2025", "uploadFileDropBox: dropboxUploadPath: " + dropboxPath);
            FileInputStream inputStream = null;
        sourceFile = new File(localFile.getAbsolutePath());
        encryptedFile = null;
        fileName = sourceFile.getName();
        // The folder key file itself skips all preparation. It keeps its own name and no temporary
        // files, so the source is uploaded as it is.
        if (!localFile.getName().contains("folder_key.fl10")) {
            // The key of every file in a folder is the folder's: its key file, next to the file.
            String fPath = new File(localFile.getParentFile(), EncKeyLib.FOLDER_KEY_FILE).getAbsolutePath();
            // A null result means the key file is not registered yet.
            WalletFile folder = FolderRegistry.findFolder(fPath);
            if (folder == null) {
                // A key file is written, registered and uploaded only when the security lock is on,
                // because only then is it passed to encryptFile.
                if (SecurityLockManager.getInstance(AppState.appContext).isEnabled()) {
                    GoogleDriveSyncActivity.saveFileIfAbsent(fPath);
                    folder = FolderRegistry.findFolder(fPath);
                    if (folder != null)
                        new DropboxUploadTask(appContext, dropboxClient, dropboxPath, fPath, fileType, cloudItem, false, screen).execute();
                }
            }
            try {
                if (fileType == FileCategory.Notes.ordinal()) {
                    HashMap noteHashMap = new HashMap<>();
                    NotesParser notesParser = new NotesParser();
                    noteHashMap = notesParser.parseNotesDecoded(sourceFile.getAbsolutePath());
                    if (sourceFile.getName().contains("#")) {
                        // A name containing '#' gets its title through fromHashedName. Otherwise
                        // the extension is stripped, for example "memo.note" becomes "memo".
                        fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                    } else {
                        // A name with no dot keeps the whole name as the title.
                        fileTitle = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                    }
                    // The encrypted copy is named from fileTitle, but the decrypted copy from the
                    // note's own "Title" entry in the parsed map. writeNote then fills that
                    // decrypted copy.
                    String enFile = EncryptedFileIo.getEncryptedPath(sourceFile.getParent() + "/" + fileTitle);
                    encryptedFile = new File(enFile);
                    encryptedFile.createNewFile();
                    String deFile = EncryptedFileIo.getDecryptedPath(sourceFile.getParent() + "/" + (String) noteHashMap.get("Title"));
                    decryptedFile = new File(deFile);
                    decryptedFile.createNewFile();
                    if (decryptedFile.exists()) {
                        NoteFileWriter noteWriter = new NoteFileWriter();
                        noteWriter.writeNote(appContext, noteHashMap, deFile);
                    }
                } else if (fileType == FileCategory.Passwords.ordinal()) {
                    try {
                        // The source is decrypted to an XML string, which is written into the
                        // plain copy below.
                        String strXml = CryptoUtils.decryptFileToString(sourceFile.getAbsolutePath());
                        // A '#' or '.' at index 0 does not count. A name with neither after its
                        // first character leaves fileTitle at its previous value, which is "" on a
                        // fresh task.
                        if (sourceFile.getName().lastIndexOf("#") > 0) {
                            fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                        } else if (sourceFile.getName().lastIndexOf(".") > 0) {
                            fileTitle = sourceFile.getName();
                        }
                        // As for wallet cards, "card.txt" is uploaded as the encoding of "card.xml".
                        if (fileTitle.endsWith(".txt")) {
                            fileTitle = fileTitle.substring(0, fileTitle.length() - 4);
                        }
                        String enFile = EncryptedFileIo.getEncryptedPath(sourceFile.getParent() + "/" + fileTitle);
                        encryptedFile = new File(enFile);
                        encryptedFile.createNewFile();
                        String deFile = EncryptedFileIo.getDecryptedPath(sourceFile.getParent() + "/" + fileTitle);
                        decryptedFile = new File(deFile);
                        decryptedFile.createNewFile();
                        if (decryptedFile.exists()) {
                            StorageUtils.writeXmlToFile(strXml, decryptedFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fileType == FileCategory.Wallet.ordinal()) {
                    try {
                        // Same as the passwords branch, except that ".txt" is stripped inside each
                        // naming case. For example, "card.txt" becomes "card" and is later sent as
                        // the encoding of "card.xml".
                        String strXml = CryptoUtils.decryptFileToString(sourceFile.getAbsolutePath());
                        if (sourceFile.getName().lastIndexOf("#") > 0) {
                            fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                            if (fileTitle.endsWith(".txt")) {
                                fileTitle = fileTitle.substring(0, fileTitle.length() - 4);
                            }
                        } else if (sourceFile.getName().lastIndexOf(".") > 0) {
                            fileTitle = sourceFile.getName();
                            if (fileTitle.endsWith(".txt")) {
                                fileTitle = fileTitle.substring(0, fileTitle.length() - 4);
                            }
                        }
                        String enFile = EncryptedFileIo.getEncryptedPath(sourceFile.getParent() + "/" + fileTitle);
                        encryptedFile = new File(enFile);
                        encryptedFile.createNewFile();
                        String deFile = EncryptedFileIo.getDecryptedPath(sourceFile.getParent() + "/" + fileTitle);
                        decryptedFile = new File(deFile);
                        decryptedFile.createNewFile();
                        if (decryptedFile.exists()) {
                            StorageUtils.writeXmlToFile(strXml, decryptedFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fileType == FileCategory.Music.ordinal()) {
                    // When the second check matches, it overrides this first result. The first
                    // only decides for names with no '#' or '.' after index 0, for example
                    // "#song", which goes through fromHashedName.
                    if (sourceFile.getName().contains("#")) {
                        fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                    } else {
                        fileTitle = fileName;
                    }
                    if (sourceFile.getName().lastIndexOf("#") > 0) {
                        fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                    } else if (sourceFile.getName().lastIndexOf(".") > 0) {
                        fileTitle = sourceFile.getName();
                    }
                    String enFile = EncryptedFileIo.getEncryptedPath(sourceFile.getParent() + "/" + fileTitle);
                    encryptedFile = new File(enFile);
                    encryptedFile.createNewFile();
                    String deFile = EncryptedFileIo.getDecryptedPath(sourceFile.getParent() + "/" + fileTitle);
                    decryptedFile = new File(deFile);
                    decryptedFile.createNewFile();
                    // The encrypted file was just created, so this holds whenever createNewFile
                    // succeeded or the file already existed. The source is then decrypted with
                    // AES-128 into the plain copy, which is the file encrypted or sent below.
                    if (encryptedFile.exists()) {
                        CipherUtil.decryptUsingCipherStream_AES128(sourceFile, decryptedFile);
                    }
                } else {
                    // Changes the source file in place before upload. handleUploadResult calls
                    // reverseFileHeader again for exactly these categories, on success, failure
                    // and exception alike. The encrypted file's path is only computed here, and
                    // encryptFile writes it.
                    StorageUtils.reverseFileHeader(sourceFile);
                    if (sourceFile.getName().lastIndexOf("#") > 0) {
                        fileTitle = StorageUtils.fromHashedName(sourceFile.getName());
                    } else if (sourceFile.getName().lastIndexOf(".") > 0) {
                        fileTitle = sourceFile.getName();
                    }
                    Log.d("2025", "FileNames: " + fileTitle);
                    String enFile = EncryptedFileIo.getEncryptedPath(sourceFile.getParent() + "/" + fileTitle);
                    encryptedFile = new File(enFile);
                }
            }catch (IOException e) {
                e.printStackTrace();
            }

            Boolean isEncrypted = false;
            if (SecurityLockManager.getInstance(AppState.appContext).isEnabled()) {
                EncKeyLib encKeyLib = new EncKeyLib();
                // Categories that made a plain copy encrypt that copy. Every other category
                // encrypts the header-reversed source, always with the folder's key.
                if (fileType == FileCategory.Wallet.ordinal() || fileType == FileCategory.Passwords.ordinal() || fileType == FileCategory.Notes.ordinal()) {
                    isEncrypted = encKeyLib.encryptFile(decryptedFile, encryptedFile, folder);
                } else if (fileType == FileCategory.Music.ordinal()) {
                    isEncrypted = encKeyLib.encryptFile(decryptedFile, encryptedFile, folder);
                } else {
                    isEncrypted = encKeyLib.encryptFile(sourceFile, encryptedFile, folder);
                }
                // A failed encryption deletes both temporary files and ends with false before any
                // upload.
                if (!isEncrypted) {
                    Log.d("2025", "is encrypted: " + isEncrypted);
                    if (encryptedFile != null)
                        encryptedFile.delete();
                    if (decryptedFile != null)
                        decryptedFile.delete();
                    return false;
                }
            }
            // Examples: a wallet title "card" is sent as encodeFileName("card.xml"), and a photo
            // title "pic.jpg" as encodeFileName("pic.jpg").
            if (fileType == FileCategory.Wallet.ordinal() || fileType == FileCategory.Passwords.ordinal() || fileType == FileCategory.Notes.ordinal()) {
                fileName = MyBase64.encodeFileName(fileTitle + ".xml");
            } else {
                fileName = MyBase64.encodeFileName(fileTitle);
            }
        }
        // With no key (no account signed in) the plain file is sent: the decrypted copy where one was made, else the
        // source; the source is also sent when no encrypted file was built.
        File fileToUpload = encryptedFile != null && SecurityLockManager.getInstance(AppState.appContext).isEnabled() ? encryptedFile : decryptedFile != null ? decryptedFile : sourceFile;
        try {
            // If the chosen file cannot be opened, inputStream stays null and the upload call
            // below is skipped.
            inputStream = new FileInputStream(fileToUpload);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Example: "/Mobile Locker/Photos" + "/" + encoded name. The metadata fetch in
        // handleUploadResult builds the same path, so both must change together.
        String dropboxUploadPath = dropboxPath + "/" + fileName;
        try {
            if (null != inputStream) {
                // WriteMode.OVERWRITE replaces an existing remote file at this path. Otherwise the
                // SDK's default upload mode applies.
                if (overwrite) {
                    dropboxClient.files().uploadBuilder(dropboxUploadPath).withMode(WriteMode.OVERWRITE).uploadAndFinish(inputStream);
                }
                else {
                    dropboxClient.files().upload(dropboxUploadPath).uploadAndFinish(inputStream);
                }
            }
            // Reached whenever the try body throws nothing, including when no stream was opened.
            return true;
        } catch (DbxException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called from onProgressUpdate, but nothing in this class calls publishProgress.
     */
    protected void updateProgress(Long... progress) {
    }

    /**
     * Runs on the main thread. On success it clears the pending flag, marks the item's upload table
     * and asks for remote metadata; every path tries to delete the temporary files.
     */
    protected void handleUploadResult(Boolean success) {
        try {
            if (success) {
                // fileName is the encoded remote name, except for the key file, which shows its
                // own name.
                Toast.makeText(appContext, fileName + " uploaded", Toast.LENGTH_SHORT).show();

                // Clears the flag uploadFile set, for the same ordinal, and records the category
                // name sent to uiHandler in the bundle.
                if (fileType == FileCategory.Photos.ordinal()) {
                    photosPending = false;
                    moduleName = FileCategory.Photos.name();
                } else if (fileType == FileCategory.Videos.ordinal()) {
                    videosPending = false;
                    moduleName = FileCategory.Videos.name();
                } else if (fileType == FileCategory.Music.ordinal()) {
                    musicPending = false;
                    moduleName = FileCategory.Music.name();
                } else if (fileType == FileCategory.Documents.ordinal()) {
                    documentsPending = false;
                    moduleName = FileCategory.Documents.name();
                } else if (fileType == FileCategory.Miscellaneous.ordinal()) {
                    miscPending = false;
                    moduleName = FileCategory.Miscellaneous.name();
                } else if (fileType == FileCategory.Wallet.ordinal()) {
                    walletPending = false;
                    moduleName = FileCategory.Wallet.name();
                } else if (fileType == FileCategory.Passwords.ordinal()) {
                    passwordsPending = false;
                    moduleName = FileCategory.Passwords.name();
                } else if (fileType == FileCategory.Notes.ordinal()) {
                    notesPending = false;
                    moduleName = FileCategory.Notes.name();
                }

                screen.refresh();
                // CloudItem has no equals override, so this finds the item by identity within
                // CloudService.cloudItems.
                int index = CloudService.cloudItems.indexOf(cloudItem);
                Hashtable uploadTable = cloudItem.getUploadTable();
                // Only paths already listed in the table are marked true. Unknown paths are left
                // out.
                if (uploadTable.containsKey(localFile.getAbsolutePath())) {
                    uploadTable.put(localFile.getAbsolutePath().toString(), true);
                    cloudItem.setUploadTable(uploadTable);
                    CloudService.cloudItems.set(index, cloudItem);
                }

                // The metadata call is a network request, so it runs on the executor rather than
                // the main thread. Its result returns to the UI through uiHandler, while the
                // cleanup below continues here.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Must match dropboxUploadPath in uploadFile. A failure leaves
                            // dropboxResult null, which uiHandler reports as "File not uploaded".
                            dropboxResult = dropboxClient.files().getMetadata(getDropboxPath(DropboxUploadTask.this) + "/" + fileName);
                        } catch (DbxException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        resultBundle = new Bundle();
                        resultBundle.putString("ModuleName", moduleName);
                        msg.obj = getAppContext(DropboxUploadTask.this);
                        msg.setData(resultBundle);
                        uiHandler.sendMessage(msg);
                    }
                });
                // Same condition as the final else branch of uploadFile's preparation, so the
                // source's header is reversed a second time only for files that were reversed
                // once. The key file never was, so it is excluded.
                if (fileType != FileCategory.Notes.ordinal() && fileType != FileCategory.Passwords.ordinal() && fileType != FileCategory.Wallet.ordinal() && fileType != FileCategory.Music.ordinal() && !localFile.getName().contains("folder_key.fl10"))
                    StorageUtils.reverseFileHeader(sourceFile);
                if (encryptedFile != null)
                    encryptedFile.delete();
                if (decryptedFile != null)
                    decryptedFile.delete();
            } else {
                // Failure path: the same header call and temporary-file deletion as on success,
                // but no flag is cleared and no metadata is fetched.
                showToast(errorMessage);
                screen.refresh();
                try {
                    if (fileType != FileCategory.Notes.ordinal() && fileType != FileCategory.Passwords.ordinal() && fileType != FileCategory.Wallet.ordinal() && fileType != FileCategory.Music.ordinal() && !localFile.getName().contains("folder_key.fl10"))
                        StorageUtils.reverseFileHeader(sourceFile);
                    if (encryptedFile != null)
                        encryptedFile.delete();
                    if (decryptedFile != null)
                        decryptedFile.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any exception above, for example from the upload table, still refreshes the screen
            // and runs the same cleanup.
            Log.d("2025", "onPostExecute: Exception: " + e.getMessage());
            try {
                screen.refresh();
                if (fileType != FileCategory.Notes.ordinal() && fileType != FileCategory.Passwords.ordinal() && fileType != FileCategory.Wallet.ordinal() && fileType != FileCategory.Music.ordinal() && !localFile.getName().contains("folder_key.fl10"))
                    StorageUtils.reverseFileHeader(sourceFile);
                if (encryptedFile != null)
                    encryptedFile.delete();
                if (decryptedFile != null)
                    decryptedFile.delete();
            } catch (IOException exception) {
                Log.d("2025", "onPostExecute: Exception: " + exception.getMessage());
            }
        }
    }

    /**
     * Static accessors to the task's fields. The Runnable in handleUploadResult reads the remote
     * folder and context through them.
     */
    static String getDropboxPath(DropboxUploadTask task) {
        return task.dropboxPath;
    }

    static DbxClientV2 getDropboxClient(DropboxUploadTask task) {
        return task.dropboxClient;
    }

    static Context getAppContext(DropboxUploadTask task) {
        return task.appContext;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return uploadFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleUploadResult(result);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        updateProgress(progress);
    }

}

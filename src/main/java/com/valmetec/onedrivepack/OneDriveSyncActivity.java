/*
 * Keeps the app's module folders in step with a OneDrive folder tree through static methods that
 * share static fields. fetchItemChildren and createItemCallback walk the root, app, account,
 * locker and module folders and save each id in SyncPreferences and AppConstants. When a level is
 * empty, they create what it should hold through the createParentFolder, createEmailAccountFolder,
 * createModuleFolders chain, and they end in listChildren, which sends queued deletions and lists
 * the requested module. uploadFile encrypts a local file into the shared dstFile, a worker thread
 * sends it and onUploadSuccess cleans up. downloadFileToLocal resolves the local folder and its
 * row, then downloadFile decrypts on one worker and reports through updateHandler.
 */
package com.valmetec.onedrivepack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.audio.AudioAlbumDatabase;
import com.valmetec.folderlock_v1.documents.DocumentDatabase;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDatabase;
import com.valmetec.folderlock_v1.photos.AlbumDatabase;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.valmetec.folderlock_v1.videos.VideoAlbumDatabase;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.extensions.IOneDriveClient;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.StorageUtils;
import app.FolderPaths;
import app.AppState;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.AesCrypto;

import app.wallet.WalletFile;
import app.restore.CipherUtil;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.notes.NotesFolderInfoDatabase;
import app.notes.NotesFolderInfo;
import app.notes.NoteFileWriter;
import app.notes.NotesParser;
import app.cloud.AppConstants;
import app.cloud.CloudDownloadTask;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;
import app.onedrive.OneDriveException;
import app.documents.DocumentFolderCreator;
import app.albums.AlbumManager;
import albums.AlbumStore;
import audiolist.AlbumFileHelper;
import miscfiles.MiscellaneousFolderRegistry;

import fileio.EncryptedFileIo;
import crypto.CryptoUtils;
import preferences.SyncPreferences;
import database.DatabaseInitializer;
import callbacks.ItemCallback;
import callbacks.CloudFileEntry;
import account.AccountProvider;
import options.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

import items.FolderFacet;
import drivebase.DriveChildItem;
import drive.DriveItem;

/**
 * The instance side only lays out the screen and signs in; all sync work is in public static
 * methods that take a Context and an IUpdateScreen, so other screens call them without starting
 * this activity.
 */
public class OneDriveSyncActivity extends AppCompatActivity {

    public static ArrayList<DriveChildItem> miscItems;
    public static ArrayList<CloudFileEntry> walletItems;
    public static ArrayList<DriveChildItem> passwordItems;
    public static ArrayList<DriveChildItem> noteItems;
    public static ArrayList<String> contactItems;
    public static ArrayList<String> todoItems;
    static JSONObject jsonPayload;
    /**
     * Set to each child in turn while createItemCallback scans the drive root's children. After
     * the loop it holds the app folder when one was found and the loop broke, or else the last
     * child. The check that follows uses it to decide whether the app folder still has to be
     * created.
     */
    public static DriveItem currentItem;

    static CloudFileEntry photosFolder;
    /**
     * Encrypted copy made by uploadFile and sent by uploadFileContent. Being static, it is shared
     * by every upload in flight, and onUploadSuccess and the failure paths delete whatever file it
     * points to when they run. downloadFile declares its own local of the same name and does not
     * touch this field.
     */
    public static File dstFile = null;
    /**
     * Plain intermediate that uploads for Wallets, Passwords, Notes and Audios write before
     * encryption. uploadFile deletes it right after encrypting, and each cleanup path deletes it
     * again when it is still set.
     */
    public static File tempFile = null;
    public static File sourceFile = null;
    public static File tempFolderFile = null;
    Button uploadButton;
    Button downloadButton;
    /**
     * Used as uploadNewVersion by uploadModuleFiles and as the keepExisting argument of
     * downloadFile. Both callers set it back to false right after their first use, so a true value
     * reaches only one file of a batch.
     */
    public static boolean keepExisting = false;
    /**
     * Database row id of the local folder the latest download lands in. downloadFileToLocal sets
     * it after looking the folder up by name, or after creating the folder when the lookup gives
     * 0.
     */
    public static int currentRowId = 0;
    public static String mobileVaultId = "";
    String pendingPath = "";
    int requestCode = 4496;
    public static boolean isUploadRunning = false;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    public static String lastFolderName = "";
    public static String lastFileName = "";
    public static ArrayList<String> downloadQueue;
    public static ArrayList<String> uploadQueue;
    /**
     * Deletion-queue helper shared by every deleteOneDriveItem callback. Success builds it on
     * first use; failure closes it only when it already exists.
     */
    static CloudDeleter syncProgress;
    public static ArrayList<String> photoItems;
    public static ArrayList<String> videoItems;
    public static ArrayList<DriveChildItem> audioItems;
    public static ArrayList<CloudFileEntry> documentItems;

    IOneDriveClient oneDriveClient;
    BaseApplication application;
    /**
     * Holds the report bundle of the latest finished download. Each download makes a new bundle
     * before sending, and the Message keeps its own reference, so the handler reads the bundle it
     * was sent with even if another download has replaced this field.
     */
    static Bundle messageData;

    /**
     * Built with the no-argument Handler constructor in a static initializer, so it is bound to
     * the looper of the thread that loads this class. downloadFile sends to it from its worker
     * thread, which moves the screen updates onto that looper.
     */
    static Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                // Code 1 is a finished download carrying the IUpdateScreen in obj and the module
                // name in its data. Code 2, sent when registration threw, only reaches
                // super.handleMessage, so it clears no pending flag.
                if (message.what == 1) {
                    IUpdateScreen updateScreen = (IUpdateScreen) message.obj;
                    updateScreen.onDownloadFinished();
                    // The module name picks which AppConstants pending flag to clear. A name
                    // outside the eight modules listed clears none, but the screen is still told
                    // the download finished and is refreshed.
                    String moduleName = message.getData().getString("moduleName");
                    String currentFileName = message.getData().getString("fileName");
                    String currentFileId = message.getData().getString("fileId");
                    if (moduleName.equals("Photos")) {
                        AppConstants.photosPending = false;
                    } else if (moduleName.equals("Videos")) {
                        AppConstants.videosPending = false;
                    } else if (moduleName.equals("Audios")) {
                        AppConstants.musicPending = false;
                    } else if (moduleName.equals("Documents")) {
                        AppConstants.documentsPending = false;
                    } else if (moduleName.equals("Miscellaneous")) {
                        AppConstants.miscPending = false;
                    } else if (moduleName.equals("Wallets")) {
                        AppConstants.walletPending = false;
                    } else if (moduleName.equals("Passwords")) {
                        AppConstants.passwordsPending = false;
                    } else if (moduleName.equals("Notes")) {
                        AppConstants.notesPending = false;
                    }

                    // Runs after the flag is cleared, so the refreshed screen no longer shows this
                    // module as pending.
                    updateScreen.refresh();
                    Context context = (Context) message.obj;
                }
                // Reached for every message code. Any exception from the casts or calls above is
                // printed and goes no further.
                super.handleMessage(message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public static File[] pendingFiles;
    public static File[] pendingFolders;

    /**
     * The client, or null when none has been made yet, is taken from a fresh BaseApplication when
     * the activity is constructed. onCreate makes a new BaseApplication again and signs in when no
     * client exists.
     */
    public OneDriveSyncActivity() {
        this.application = new BaseApplication();
        this.oneDriveClient = this.application.getClient();
    }

    /**
     * Creates one module folder under sourceId. createModuleFolders and createItemCallback call it
     * once per FolderCategory.
     */
    static void createModuleFolder(Context context, String folderName, String sourceId, String moduleName, IUpdateScreen iUpdateScreen) {
        createModuleFolderOnServer(context, folderName, sourceId, moduleName, iUpdateScreen);
    }

    private static void createModuleFolderOnServer(final Context context, final String folderName, String sourceId, final String moduleName, final IUpdateScreen iUpdateScreen) {
        // On success the new folder's id is saved in two places: in StorageUtils under the
        // requesting module, and in SyncPreferences under the category named by the returned
        // folder name. Only the folder whose name equals the requesting module is listed, so a
        // chain started for Photos creates every category folder but lists only Photos.
        ItemCallback createModuleCallback = new ItemCallback(context) {
            public void failure(OneDriveException error) {
                super.failure(error);

                Toast.makeText(context, R.string.new_folder_error, Toast.LENGTH_SHORT).show();
            }

            public void success(Object driveItem) {
                final DriveItem returnedItem = (DriveItem) driveItem;

                // Saves folderName, the category just created, together with its OneDrive id and
                // the provider name, in the category store of the requesting module.
                StorageUtils.updateItemInCategory(context, folderName, moduleName, AppConstants.CloudProvider.OneDrive.toString(), returnedItem.id);

                // The switch is on the name OneDrive returns. A name outside the eight categories
                // saves no id and lists nothing, and only the toast below follows.
                switch (returnedItem.name) {
                    case "Photos":
                        SyncPreferences.getInstance(context).setPhotosFolderId(returnedItem.id);
                        if (moduleName.equals("Photos")) {
                            try {
                                // The id is read back from SyncPreferences right after it was
                                // stored, so listChildren gets the same value later callers will
                                // read.
                                listChildren(context, "Photos", SyncPreferences.getInstance(context).getPhotosFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Videos":
                        SyncPreferences.getInstance(context).setVideosFolderId(returnedItem.id);
                        if (moduleName.equals("Videos")) {
                            try {
                                listChildren(context, "Videos", SyncPreferences.getInstance(context).getVideosFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Audios":
                        SyncPreferences.getInstance(context).setAudiosFolderId(returnedItem.id);
                        if (moduleName.equals("Audios")) {
                            try {
                                listChildren(context, "Audios", SyncPreferences.getInstance(context).getAudiosFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Documents":
                        SyncPreferences.getInstance(context).setDocumentsFolderId(returnedItem.id);
                        if (moduleName.equals("Documents")) {
                            try {
                                listChildren(context, "Documents", SyncPreferences.getInstance(context).getDocumentsFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Miscellaneous":
                        SyncPreferences.getInstance(context).setMiscFolderId(returnedItem.id);
                        if (moduleName.equals("Miscellaneous")) {
                            try {
                                listChildren(context, "Miscellaneous", SyncPreferences.getInstance(context).getMiscFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Wallets":
                        SyncPreferences.getInstance(context).setWalletsFolderId(returnedItem.id);
                        if (moduleName.equals("Wallets")) {
                            try {
                                listChildren(context, "Wallets", SyncPreferences.getInstance(context).getWalletsFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Passwords":
                        SyncPreferences.getInstance(context).setPasswordsFolderId(returnedItem.id);
                        if (moduleName.equals("Passwords")) {
                            try {
                                listChildren(context, "Passwords", SyncPreferences.getInstance(context).getPasswordsFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case "Notes":
                        SyncPreferences.getInstance(context).setNotesFolderId(returnedItem.id);
                        if (moduleName.equals("Notes")) {
                            try {
                                listChildren(context, "Notes", SyncPreferences.getInstance(context).getNotesFolderId(), iUpdateScreen);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                }

                Toast.makeText(context, "Folder created is: " + returnedItem.name, Toast.LENGTH_SHORT).show();
            }
        };


        // A DriveItem with a FolderFacet is a folder, and posting it to the children of sourceId
        // creates it inside that parent. Every creation method here builds its request the same
        // way.
        DriveItem item = new DriveItem();
        item.name = folderName;


        item.folder = new FolderFacet();
        // Each request takes its client from a new BaseApplication, like every other static method
        // in this class.
        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();
        oneDriveClient.getDrive().getItems(sourceId).getChildren().buildRequest().post(item, createModuleCallback);

    }

    /**
     * Writes the folder key file at folderPath only when no file is there. A new WalletFile for
     * the selected account and this path is registered in FolderRegistry, and its bytes become the
     * file's content. An existing file is kept and only logged, so the key already in it stays in
     * force.
     */
    public static void createFolderKeyFile(String folderPath) {
        try {
            File file = new File(folderPath);
            if (!file.exists()) {
                WalletFile pubKey = new WalletFile(AccountVault.getSelectedAccount(), folderPath);
                FolderRegistry.addFolder(pubKey);
                byte[] data = pubKey.toBytes();
                String arrayString = new String(data, StandardCharsets.UTF_8);
                // A failed write is printed and swallowed, so callers go on whether or not the key
                // file was written.
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            } else {
                Log.e("createFolderKeyFile", "file already present: " + folderPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates folderName under parentFolderId on OneDrive. Once OneDrive answers with the new
     * folder, it writes the local key file and uploads every file of the matching local module
     * folder into the new cloud folder.
     */
    public static void uploadModuleFiles(final Context context, final String moduleName, final String folderName, final String parentFolderId, final IUpdateScreen iUpdateScreen) {
        ItemCallback uploadModuleCallback = new ItemCallback(context) {
            public void failure(OneDriveException error) {
                super.failure(error);

                Toast.makeText(context, R.string.new_folder_error, Toast.LENGTH_SHORT).show();
            }

            public void success(Object driveItem) {
                final DriveItem returnedItem = (DriveItem) driveItem;

                try {
                    Toast.makeText(context, "Folder created is: " + returnedItem.name, Toast.LENGTH_SHORT).show();

                    // The id is recorded under the name OneDrive returned, which is the name the
                    // folder actually got in the cloud.
                    StorageUtils.updateItemInCategory(context, returnedItem.name, moduleName, AppConstants.CloudProvider.OneDrive.toString(), returnedItem.id);

                    // The key lives in the user area rather than the module's content folder. For
                    // example, moduleName "Photos" and folderName "Trip" give rootDir + baseFolder
                    // + userFolder + "Photos/Trip", with folder_key.fl10 inside it.
                    String key_path = FolderPaths.rootDir + FolderPaths.baseFolder + FolderPaths.userFolder + moduleName + "/" + folderName;
                    File keyfile = new File(key_path);
                    String filePath = keyfile.toString() + "/folder_key.fl10";
                    createFolderKeyFile(filePath);

                    // For a module name outside the eight, moduleFolder stays null. The listFiles
                    // call then throws, and the catch at the end prints it, so nothing is
                    // uploaded.
                    File moduleFolder = null;
                    if (moduleName.equals("Photos")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.photosDir + folderName);
                    } else if (moduleName.equals("Videos")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.videosDir + folderName);
                    } else if (moduleName.equals("Audios")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.audiosDir + folderName);
                    } else if (moduleName.equals("Documents")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.documentsDir + folderName);
                    } else if (moduleName.equals("Miscellaneous")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.miscDir + folderName);
                    } else if (moduleName.equals("Wallets")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);
                    } else if (moduleName.equals("Passwords")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);
                    } else if (moduleName.equals("Notes")) {
                        moduleFolder = new File(FolderPaths.rootDir + FolderPaths.notesDir + folderName);
                    }


                    // listFiles returns null when the local folder does not exist; the loop then
                    // throws and the catch ends the uploads.
                    File[] filesInPhotosFolderOfMobileVaultFolder = moduleFolder.listFiles();

                    for (File uploadFile : filesInPhotosFolderOfMobileVaultFolder) {
                        Log.e("uploadModuleFiles", "fileName: " + uploadFile.getName() + " in folder: " + folderName);

                        if (moduleName.equals("Wallets") || moduleName.equals("Passwords") || moduleName.equals("Notes")) {

                        } else if (moduleName.equals("Audios")) {
                        }

                        // Each upload goes to the folder just created, using its returned id. Only
                        // the first file can see keepExisting as true, because it is reset right
                        // after.
                        uploadFile(context, returnedItem.id, uploadFile.toString(), moduleName, keepExisting, iUpdateScreen);

                        if (keepExisting) {
                            keepExisting = false;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        DriveItem item = new DriveItem();
        item.name = folderName;
        item.folder = new FolderFacet();

        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();
        oneDriveClient.getDrive().getItems(parentFolderId).getChildren().buildRequest().post(item, uploadModuleCallback);


    }


    /**
     * First step of the creation chain. It makes the app folder named title under sourceId, stores
     * its id as the cloud root, and goes on to create the account folder inside it.
     */
    public static void createParentFolder(final Context context, String title, String sourceId, final String moduleName, final IUpdateScreen iUpdateScreen) {
        DriveItem item = new DriveItem();
        item.name = title;
        item.folder = new FolderFacet();


        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();
        oneDriveClient.getDrive().getItems(sourceId).getChildren().buildRequest().post(item, new ItemCallback(context) {
            @Override
            public void failure(OneDriveException error) {
                super.failure(error);

                Toast.makeText(context, "createParentFolder create error " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void success(final Object sharedDriveItem) {
                final DriveItem returnedItem = (DriveItem) sharedDriveItem;
                try {
                    Toast.makeText(context, "Folder created is: " + returnedItem.name, Toast.LENGTH_SHORT).show();

                    // Stored in SyncPreferences first and read back into AppConstants, so both
                    // places hold the same id.
                    SyncPreferences.getInstance(context).setCloudRootId(returnedItem.id);
                    AppConstants.cloudRoot = SyncPreferences.getInstance(context).getCloudRootId();

                    // The account folder is named after the signed-in account's name from
                    // AccountProvider.
                    createEmailAccountFolder(context, AccountProvider.getInstance(context).getAccountName(), AppConstants.cloudRoot, moduleName, iUpdateScreen);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Third step of the chain. It makes the locker folder named title under sourceId, stores its
     * id as the sync root, and then creates one module folder per FolderCategory inside it.
     */
    public static void createModuleFolders(final Context context, String title, String sourceId, final String moduleName, final IUpdateScreen iUpdateScreen) {
        DriveItem item = new DriveItem();
        item.name = title;
        item.folder = new FolderFacet();


        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();

        oneDriveClient.getDrive().getItems(sourceId).getChildren().buildRequest().post(item, new ItemCallback(context) {
            @Override
            public void failure(OneDriveException error) {
                super.failure(error);
                Toast.makeText(context, "Mobile Locker create error", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void success(final Object sharedDriveItem) {
                final DriveItem returnedItem = (DriveItem) sharedDriveItem;

                Toast.makeText(context, "Sub Folder created is: " + returnedItem.name, Toast.LENGTH_SHORT).show();
                SyncPreferences.getInstance(context).setSyncRootId(returnedItem.id);
                AppConstants.syncRoot = SyncPreferences.getInstance(context).getSyncRootId();

                try {
                    // One create request is posted per category without waiting for the one
                    // before. Their callbacks may therefore come back in any order, and each one
                    // handles only its own folder.
                    for (AppConstants.FolderCategory category : AppConstants.FolderCategory.values()) {
                        createModuleFolder(context, category.name(), returnedItem.id, moduleName, iUpdateScreen);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step of the chain. It makes the account folder named title under the app folder,
     * stores its id as the phone root, and goes on to create the locker folder inside it.
     */
    public static void createEmailAccountFolder(final Context context, String title, String sourceId, final String moduleName, final IUpdateScreen iUpdateScreen) {
        DriveItem item = new DriveItem();
        item.name = title;
        item.folder = new FolderFacet();


        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();
        oneDriveClient.getDrive().getItems(sourceId).getChildren().buildRequest().post(item, new ItemCallback(context) {
            @Override
            public void failure(OneDriveException error) {
                super.failure(error);
                Toast.makeText(context, "createSubFolderSignedInEmailAccount not created " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void success(final Object sharedDriveItem) {
                final DriveItem returnedItem = (DriveItem) sharedDriveItem;

                try {
                    Toast.makeText(context, "Sub Folder SignedInEmailAccount created is: " + returnedItem.name, Toast.LENGTH_SHORT).show();
                    SyncPreferences.getInstance(context).setPhoneRootId(returnedItem.id);
                    AppConstants.phoneRoot = SyncPreferences.getInstance(context).getPhoneRootId();
                    createModuleFolders(context, AppConstants.mobileLockerName, AppConstants.phoneRoot, moduleName, iUpdateScreen);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Deletes the item itemId on OneDrive. On success it removes the matching row from the
     * deletion queue and sets MainActivity.isItemDeleted to true. On failure the flag becomes
     * false and the row stays queued. listChildren passes the provider name as fileId and the
     * queue record id as rowId.
     */
    public static void deleteOneDriveItem(final Context context, IOneDriveClient oneDriveClient, String itemId, final String fileId, final int rowId) {

        ICallback callback = new ICallback<Void>() {

            @Override
            public void failure(OneDriveException error) {
                MainActivity.isItemDeleted = false;
                Toast.makeText(context, "Exception in deleting onedrive file: " + error.getMessage(), Toast.LENGTH_LONG).show();

                // Closes the helper only when an earlier success has already created it.
                if (syncProgress != null) {

                    syncProgress.close();
                }
            }

            @Override
            public void success(Void returnObject) {
                handleSuccess(returnObject);
            }

            // The CloudDeleter is made on first use, opened for each delete and closed after it.
            public void handleSuccess(Void var1) {
                if (syncProgress == null) {

                    syncProgress = new CloudDeleter(context);
                }
                syncProgress.open();
                syncProgress.deleteItem(fileId, rowId);

                syncProgress.close();

                MainActivity.isItemDeleted = true;
                Toast.makeText(context, "Item Deleted " + rowId, Toast.LENGTH_LONG).show();
            }
        };

        // The request targets the item itself, not a child path, so whatever itemId names is what
        // OneDrive deletes.
        oneDriveClient.getDrive().getItems(itemId).buildRequest().delete(callback);
    }


    /** The downloads run one after another, so a folder's key file is stored before its files after it decrypt. */
    private static final Executor downloads = Executors.newSingleThreadExecutor();

    /**
     * Runs on the downloads' thread. It downloads the item, decrypts it into the module's local form,
     * registers it and sets its time to the cloud time. Results reach the UI only through
     * updateHandler.
     */
    public static void downloadFile(final Context context, final String moduleName, final DriveItem newItem, final String dstPath, final boolean keepExisting, IUpdateScreen iUpdateScreen) {

        // Copied into a final local so the runnable below can capture it.
        final IUpdateScreen screen = iUpdateScreen;
        downloads.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The inner try catches IOException from the streams. The outer one catches
                    // everything else, such as a failed cast or a null field on newItem, and
                    // prints it.
                    try {
                        File dstFile = new File(dstPath);
                        String path = dstFile.getAbsolutePath();

                        // A path containing folder_key.fl10 is saved exactly as downloaded: no
                        // decryption, no registration and no report to updateHandler. Only its
                        // modification time is set below.
                        if (path.contains("folder_key.fl10")) {
                            try {
                                dstFile = new File(path);
                                // The content is read from the item's "@content.downloadUrl" value
                                // through a plain URL stream. No client call is made here, so the
                                // item must have been fetched with that value present.
                                InputStream inputStream = new URL(newItem.getAdditionalData().get("@content.downloadUrl").getAsString()).openStream();
                                FileOutputStream outputStream;
                                outputStream = new FileOutputStream(dstFile);
                                int read = 0;
                                byte[] bytes = new byte[1024];
                                // Copies in 1 KB chunks until read returns -1. The streams are
                                // closed only once the copy ends.
                                while ((read = inputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, read);
                                }
                                inputStream.close();
                                outputStream.flush();
                                outputStream.close();
                            } catch (IOException ioex) {
                                ioex.printStackTrace();
                            }
                        } else {


                            // Notes, Wallets and Passwords land at a hashed name. For example, the
                            // path /x/Notes/Trip/Shopping.xml splits into the folder
                            // /x/Notes/Trip/ and the name "Shopping". A note becomes
                            // "Shopping.dat", while a wallet or password "Card.xml" becomes
                            // "Card.txt"; the hashed form of that name then replaces it in path.
                            if (moduleName.equals("Notes") || moduleName.equals("Wallets") || moduleName.equals("Passwords")) {
                                int startIndex = path.lastIndexOf('/');
                                String currentPath = path.substring(0, startIndex + 1);
                                String currentFileName = path.substring(startIndex + 1).replace(".xml", "");

                                if (moduleName.equals("Wallets") || moduleName.equals("Passwords")) {
                                    if (!currentFileName.endsWith(".txt")) {
                                        currentFileName += ".txt";
                                    }
                                } else {
                                    if (!currentFileName.endsWith(".xml")) {
                                        currentFileName += ".dat";
                                    }
                                }
                                // StorageUtils.fromHashedName is used later in this method to turn
                                // such a name back into the display name.
                                String tempName = StorageUtils.toHashedName(currentFileName);

                                path = currentPath + tempName;
                            }

                            // The download is first written to the encrypted-file path that
                            // EncryptedFileIo derives from path. That temporary copy is deleted
                            // again after decryption.
                            String filePath = EncryptedFileIo.getEncryptedFilePath(path);
                            File tempFileName = new File(filePath);
                            InputStream inputStream = new URL(newItem.getAdditionalData().get("@content.downloadUrl").getAsString()).openStream();
                            FileOutputStream outputStream;
                            outputStream = new FileOutputStream(tempFileName);
                            int read = 0;
                            byte[] bytes = new byte[1024];
                            while ((read = inputStream.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, read);
                            }
                            inputStream.close();
                            outputStream.flush();
                            outputStream.close();

                            EncKeyLib encryptDecryptFile = new EncKeyLib();
                            // The decryption key is looked up for the target path, the same kind
                            // of WalletFile that uploadFile uses for the source path when it
                            // encrypts.
                            WalletFile walletFile = new WalletFile(path);
                            boolean isFileDecrypted = false;

                            // decrypted target: notes keep their name with ".dat", wallets and passwords keep the hashed path
                            String dstFile_path = path;
                            if (moduleName.equals("Notes")) {
                                // For example, "Shopping.xml" and "Shopping" both give
                                // "Shopping.dat" in the parent folder of dstPath.
                                String noteName = new File(dstPath).getName().endsWith(".xml") ? new File(dstPath).getName().replace(".xml", "") : new File(dstPath).getName();
                                dstFile_path = new File(dstPath).getParent() + "/" + noteName + ".dat";
                            } else if (!moduleName.equals("Wallets") && !moduleName.equals("Passwords")) {
                                // The remaining modules keep their folder and hash the plain name.
                                // For example, the Photos file /x/Photos/Trip/a.jpg becomes
                                // /x/Photos/Trip/ joined with the hashed form of "a.jpg".
                                dstFile_path = new File(dstPath).getParent() + "/" + StorageUtils.toHashedName(new File(dstPath).getName());
                            }

                            dstFile = new File(dstFile_path);

                            // Used only for Audios. The cipher text is decrypted into a sibling
                            // file named after the temporary copy plus "x", and is encrypted again
                            // into dstFile further down.
                            File dst = null;
                            try {
                                if (moduleName.equals("Audios")) {
                                    dst = new File(tempFileName.getAbsolutePath() + "x");
                                    dst.createNewFile();
                                    isFileDecrypted = encryptDecryptFile.decryptFile(tempFileName, dst, walletFile);
                                } else {
                                    isFileDecrypted = encryptDecryptFile.decryptFile(tempFileName, dstFile, walletFile);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                isFileDecrypted = false;
                            }


                            // Each module branch below registers the file with CloudDownloadTask
                            // under its unhashed name and its parent folder's name, then sends
                            // code 1 with the module name. An exception in a branch sends code 2,
                            // which leaves the module's pending flag as it was.
                            if (isFileDecrypted) {
                                if (moduleName.equals("Photos")) {
                                    try {
                                        // Runs the same header toggle that uploadFile applies to a
                                        // source before encrypting it, so the stored file gets
                                        // back the form the source had before that toggle.
                                        StorageUtils.reverseFileHeader(dstFile);
                                        CloudDownloadTask.addPhoto(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName());
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Photos");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Videos")) {
                                    try {
                                        // Videos are registered as decrypted, with no header
                                        // toggle.
                                        CloudDownloadTask.addVideo(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Videos");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Audios")) {
                                    try {
                                        // An empty file with the same name is created directly
                                        // under rootDir and deleted again once the audio is
                                        // registered.
                                        File tempdstFile = new File(FolderPaths.rootDir + dstFile.getName());
                                        tempdstFile.createNewFile();

                                        // The plain audio in dst is encrypted into dstFile with
                                        // CipherUtil's AES-128 stream, the step uploadFile
                                        // reverses with decryptUsingCipherStream_AES128. The
                                        // result is only logged, so registration goes ahead either
                                        // way.
                                        boolean isFileEncrypted = CipherUtil.encryptUsingCipherStream_AES128(dst, dstFile);
                                        Log.e("AudioDownload: isFileEncrypted:", String.valueOf(isFileEncrypted));
                                        CloudDownloadTask.addAudio(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName());

                                        if (tempdstFile.exists()) {
                                            tempdstFile.delete();
                                        }

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Audios");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Documents")) {
                                    try {
                                        StorageUtils.reverseFileHeader(dstFile);

                                        CloudDownloadTask.addDocument(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Documents");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Miscellaneous")) {
                                    try {
                                        StorageUtils.reverseFileHeader(dstFile);

                                        CloudDownloadTask.addMiscellaneous(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Miscellaneous");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Wallets")) {
                                    try {
                                        // The decrypted wallet text is read back, encrypted with
                                        // AesCrypto.encryptText and written over dstFile as XML;
                                        // that becomes the stored form.
                                        String decryptedFile_string = CryptoUtils.readStoredFileContent(dstFile.getAbsolutePath());

                                        String walletXML = AesCrypto.encryptText(decryptedFile_string);

                                        StorageUtils.writeXmlToFile(walletXML, dstFile);

                                        // keepExisting here is the method parameter captured when
                                        // the download was queued, not the static field that
                                        // callers reset afterwards.
                                        CloudDownloadTask.addWallet(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName(), keepExisting);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Wallets");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Passwords")) {
                                    try {
                                        // Same stored form as Wallets: the decrypted text is read,
                                        // encrypted with AesCrypto.encryptText and written back
                                        // over dstFile.
                                        String decryptedFile_string = CryptoUtils.readStoredFileContent(dstFile.getAbsolutePath());

                                        String passwordsXML = AesCrypto.encryptText(decryptedFile_string);

                                        StorageUtils.writeXmlToFile(passwordsXML, dstFile);

                                        CloudDownloadTask.addPassword(context, StorageUtils.fromHashedName(dstFile.getName()), dstFile.getAbsolutePath(), dstFile.getParentFile().getName(), keepExisting);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Passwords");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                } else if (moduleName.equals("Notes")) {
                                    try {
                                        // The decrypted note is parsed into a map and rewritten as
                                        // a Notes XML document. Only the seven known keys are
                                        // written, and any other key is dropped. Only Text passes
                                        // through CipherUtil.getencodedstring; the other values
                                        // are written trimmed. Elements follow HashMap iteration
                                        // order, not a fixed one.
                                        HashMap noteHashMap = new HashMap();
                                        NotesParser notesParser = new NotesParser();
                                        noteHashMap = notesParser.parseNotes(dstFile.getAbsolutePath());


                                        XmlSerializer xmlSerializer = Xml.newSerializer();
                                        StringWriter writer = new StringWriter();
                                        xmlSerializer.setOutput(writer);
                                        // A null encoding and standalone true tell the serializer
                                        // to write the XML declaration with standalone="yes" and
                                        // its default encoding.
                                        xmlSerializer.startDocument(null, Boolean.valueOf(true));
                                        xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                                        xmlSerializer.startTag(null, "Notes");
                                        Iterator iterator = noteHashMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry<String, String> next = (Map.Entry) iterator.next();
                                            if (next.getKey().equals("CreatedDate")) {
                                                xmlSerializer.startTag(null, "CreatedDate");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "CreatedDate");
                                            } else if (next.getKey().equals("ModifiedDate")) {
                                                xmlSerializer.startTag(null, "ModifiedDate");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "ModifiedDate");
                                            } else if (next.getKey().equals("Title")) {
                                                xmlSerializer.startTag(null, "Title");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "Title");
                                            } else if (next.getKey().equals("Text")) {
                                                xmlSerializer.startTag(null, "Text");
                                                xmlSerializer.text(CipherUtil.getencodedstring(String.valueOf(next.getValue())).trim());
                                                xmlSerializer.endTag(null, "Text");
                                            } else if (next.getKey().equals("BgColor")) {
                                                xmlSerializer.startTag(null, "BgColor");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "BgColor");
                                            } else if (next.getKey().equals("IsLine")) {
                                                xmlSerializer.startTag(null, "IsLine");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "IsLine");
                                            } else if (next.getKey().equals("Audio")) {
                                                xmlSerializer.startTag(null, "Audio");
                                                xmlSerializer.text(String.valueOf(next.getValue()).trim());
                                                xmlSerializer.endTag(null, "Audio");
                                            }
                                        }
                                        xmlSerializer.endTag(null, "Notes");
                                        xmlSerializer.endDocument();
                                        xmlSerializer.flush();
                                        String string = writer.toString();
                                        FileOutputStream fileOutputStream = new FileOutputStream(dstFile.getAbsolutePath());
                                        // getBytes uses the platform default charset, which is
                                        // UTF-8 on Android.
                                        fileOutputStream.write(string.getBytes());
                                        fileOutputStream.flush();
                                        fileOutputStream.close();

                                        // The note is registered from the parsed map together with
                                        // its ".dat" file name, which is not hashed.
                                        CloudDownloadTask.addNote(context, noteHashMap, dstFile.getName(), dstFile.getAbsolutePath(), dstFile.getParentFile().getName(), keepExisting);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = screen;
                                        messageData = new Bundle();
                                        messageData.putString("fileId", newItem.id);
                                        messageData.putString("fileName", dstFile.getName());
                                        messageData.putString("moduleName", "Notes");
                                        msg.setData(messageData);
                                        updateHandler.sendMessage(msg);
                                    } catch (Exception ex) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        updateHandler.sendMessage(msg);
                                    }

                                }

                            } else {
                                // When decryption fails, only the possibly partial target is
                                // removed. No message is sent, so the pending flag of the module
                                // stays as it was.
                                dstFile.delete();
                            }

                            // Removes Audios' intermediate plain file, the downloaded cipher text
                            // and any file left at dstPath itself. The decrypted result stays at
                            // its derived name.
                            if (dst != null) {
                                dst.delete();
                            }
                            tempFileName.delete();
                            new File(dstPath).delete();
                        }

                        // The cloud modification time in milliseconds is copied onto the local
                        // file, so the local copy carries OneDrive's time rather than the time of
                        // the download.
                        long cloudFileTime = newItem.lastModifiedDateTime.getTimeInMillis();
                        Date cloudFileDate = new Date(cloudFileTime);
                        String cloudFileDateFormatted = GoogleDriveSyncActivity.timestampFormat.format(cloudFileTime);

                        Log.e("onSuccess: ", "cloudFileTime: " + cloudFileTime);
                        Log.e("onSuccess: ", "cloudFileDate: " + cloudFileDate);
                        Log.e("onSuccess: ", "cloudFileDate.getTime: " + cloudFileDate.getTime());
                        Log.e("onSuccess: ", "cloudFileDateformattedDate: " + cloudFileDateFormatted);

                        String fileName = "";

                        // The path the decrypted file was written to: dstFile, named by the
                        // dstFile_path rules above; the folder key keeps its plain name.
                        if (moduleName.equals("Notes")) {
                            if (new File(dstPath).getName().equals("folder_key.fl10")) {
                                fileName = new File(dstPath).getParent() + "/" + new File(dstPath).getName();
                            } else {
                                fileName = dstFile.getAbsolutePath();
                            }
                        } else {
                            if (new File(dstPath).getName().equals("folder_key.fl10")) {
                                fileName = new File(dstPath).getParent() + "/" + new File(dstPath).getName();
                            } else {
                                fileName = dstFile.getAbsolutePath();
                            }
                        }

                        Log.e("onSuccess: ", "path: " + fileName);

                        // setLastModified reports failure only through its return value, which is
                        // ignored here. The read-back below logs the time the file actually kept.
                        new File(fileName).setLastModified(cloudFileDate.getTime());

                        Date localFileDate = new Date(new File(fileName).lastModified());
                        Log.e("onSuccess: ", "localFileDate: " + localFileDate);
                        Log.e("onSuccess: ", "localFileDate.getTime: " + localFileDate.getTime());
                        String localFileDateFormatted = GoogleDriveSyncActivity.timestampFormat.format(localFileDate);
                        Log.e("localFileDateFormatted: ", "" + localFileDateFormatted);

                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Does nothing unless the module's root directory exists. It then resolves the local folder's
     * database row, creating the row when the name is not found, leaves the row id in
     * currentRowId, and queues the download subject to the free storage limit.
     */
    public static void downloadFileToLocal(final Context context, final String moduleName, final String folderName, final String path, final DriveItem newItem, final IUpdateScreen iUpdateScreen) {

        if (getFolderExists(moduleName)) {

            // Both branches do the same work. The only difference is that the else branch first
            // creates the missing local folder with makeChildFolder.
            if (localFileExists(moduleName, folderName)) {
                if (moduleName.equals("Photos")) {
                    AlbumDatabase albumDb = new AlbumDatabase(context);
                    albumDb.open();
                    AlbumManager albumManager = new AlbumManager();

                    int rowId = 0;

                    // A row id of 0 is taken to mean no folder with this name. The folder is then
                    // added, and getLastFolderId is read back as its row.
                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbumIfAbsent(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Videos")) {
                    VideoAlbumDatabase albumDb = new VideoAlbumDatabase(context);
                    albumDb.open();
                    AlbumStore albumManager = new AlbumStore();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbum(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Audios")) {
                    AudioAlbumDatabase albumDb = new AudioAlbumDatabase(context);
                    albumDb.open();
                    AlbumFileHelper albumManager = new AlbumFileHelper();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbum(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Documents")) {
                    DocumentDatabase albumDb = new DocumentDatabase(context);
                    albumDb.open();
                    DocumentFolderCreator albumManager = new DocumentFolderCreator();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.createFolder(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Miscellaneous")) {
                    MiscellaneousFolderDatabase albumDb = new MiscellaneousFolderDatabase(context);
                    albumDb.openReadableDatabase();
                    MiscellaneousFolderRegistry albumManager = new MiscellaneousFolderRegistry();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addFolder(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Notes")) {
                    int rowId = 0;
                    NotesFolderInfoDatabase db = new NotesFolderInfoDatabase(context);
                    db.open();

                    new DatabaseInitializer();

                    // Single quotes are doubled, so a folder named "Bob's" becomes 'Bob''s' and
                    // stays one SQL literal. The decoy flag from SecurityLockState limits the
                    // lookup to folders of the current mode.
                    String whereClause = "NotesFolderName = '" + folderName.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy;
                    rowId = db.getFolderId("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE ".concat(whereClause));

                    if (rowId == 0) {

                        NotesFolderInfo nsNotesFile = new NotesFolderInfo();
                        nsNotesFile.setFolderName(folderName);
                        nsNotesFile.setFolderPath(FolderPaths.rootDir + FolderPaths.notesDir + folderName);
                        db.insertFolder(nsNotesFile);
                        // After an insert, the highest NotesFolderId is taken as the id of the new
                        // row.
                        rowId = db.getMaxId("SELECT MAX (NotesFolderId) FROM  TableNotesFolder LIMIT 1 ");
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Passwords")) {
                    int rowId = 0;
                    PasswordFolderDatabase db = new PasswordFolderDatabase(context);
                    db.open();

                    rowId = db.getFolderIdByName(folderName);


                    if (rowId == 0) {

                        PasswordFolder nsPasswordsFile = new PasswordFolder();
                        nsPasswordsFile.setFolderName(folderName);
                        nsPasswordsFile.setFolderPath(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);


                        db.addFolder(nsPasswordsFile);
                        rowId = db.getLastFolderId();
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Wallets")) {
                    int rowId = 0;
                    WalletFolderDao db = new WalletFolderDao(context);
                    db.open();

                    rowId = db.getFolderIdByName(folderName);


                    if (rowId == 0) {

                        CardFolder nsWalletFile = new CardFolder();
                        nsWalletFile.setFolderName(folderName);
                        nsWalletFile.setFolderPath(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);


                        db.addFolder(nsWalletFile);
                        rowId = db.getLastFolderId();
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Contacts")) {

                } else if (moduleName.equals("ToDos")) {

                }

                // With unlimited access the download is always queued. Otherwise it is queued only
                // when the item is smaller than the free limit minus the storage already used. For
                // example, a limit of 500 MB with 480 MB used leaves 20 MB, so a 25 MB file is
                // refused with a toast.
                if (AppState.hasUnlimitedAccess) {
                    downloadFile(context, moduleName, newItem, path, keepExisting, iUpdateScreen);
                    // The toast appears as soon as the download is queued, before the worker has
                    // fetched or decrypted anything.
                    Toast.makeText(context, "File Downloaded: " + path, Toast.LENGTH_SHORT).show();
                    if (keepExisting) {
                        keepExisting = false;
                    }
                } else {
                    long freeFreeSpace = AppState.freeStorageLimit - StorageUtils.getStorageSize();
                    // The comparison is strict, so an item exactly the size of the remaining space
                    // is refused.
                    if (newItem.size < freeFreeSpace) {


                        downloadFile(context, moduleName, newItem, path, keepExisting, iUpdateScreen);
                        Toast.makeText(context, "File Downloaded: " + path, Toast.LENGTH_SHORT).show();
                        if (keepExisting) {
                            keepExisting = false;
                        }
                    } else {
                        Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // mkdirs also creates any missing parent directories, and the database row is then
                // resolved exactly as in the branch above.
                makeChildFolder(moduleName, folderName);

                if (moduleName.equals("Photos")) {
                    AlbumDatabase albumDb = new AlbumDatabase(context);
                    albumDb.open();
                    AlbumManager albumManager = new AlbumManager();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbumIfAbsent(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Videos")) {
                    VideoAlbumDatabase albumDb = new VideoAlbumDatabase(context);
                    albumDb.open();
                    AlbumStore albumManager = new AlbumStore();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbum(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Audios")) {
                    AudioAlbumDatabase albumDb = new AudioAlbumDatabase(context);
                    albumDb.open();
                    AlbumFileHelper albumManager = new AlbumFileHelper();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addAlbum(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Documents")) {
                    DocumentDatabase albumDb = new DocumentDatabase(context);
                    albumDb.open();
                    DocumentFolderCreator albumManager = new DocumentFolderCreator();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.createFolder(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Miscellaneous")) {
                    MiscellaneousFolderDatabase albumDb = new MiscellaneousFolderDatabase(context);
                    albumDb.openReadableDatabase();
                    MiscellaneousFolderRegistry albumManager = new MiscellaneousFolderRegistry();

                    int rowId = 0;

                    rowId = albumDb.getFolderIdByName(folderName);
                    if (rowId == 0) {
                        albumManager.addFolder(context, folderName);
                        rowId = albumDb.getLastFolderId();
                    }
                    albumDb.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Notes")) {
                    int rowId = 0;
                    NotesFolderInfoDatabase db = new NotesFolderInfoDatabase(context);
                    db.open();

                    new DatabaseInitializer();

                    // Same lookup as in the branch above: quotes are doubled and the query is
                    // limited to the current decoy mode.
                    String whereClause = "NotesFolderName = '" + folderName.replace("'", "''") + "' AND NotesFolderIsDecoy = " + SecurityLockState.isDecoy;
                    rowId = db.getFolderId("SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE ".concat(whereClause));

                    if (rowId == 0) {

                        NotesFolderInfo nsNotesFile = new NotesFolderInfo();
                        nsNotesFile.setFolderName(folderName);
                        nsNotesFile.setFolderPath(FolderPaths.rootDir + FolderPaths.notesDir + folderName);

                        db.insertFolder(nsNotesFile);
                        rowId = db.getMaxId("SELECT MAX (NotesFolderId) FROM  TableNotesFolder LIMIT 1 ");
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Passwords")) {
                    int rowId = 0;
                    PasswordFolderDatabase db = new PasswordFolderDatabase(context);
                    db.open();

                    rowId = db.getFolderIdByName(folderName);


                    if (rowId == 0) {

                        PasswordFolder nsPasswordsFile = new PasswordFolder();
                        nsPasswordsFile.setFolderName(folderName);
                        nsPasswordsFile.setFolderPath(FolderPaths.rootDir + FolderPaths.passwordsDir + folderName);


                        db.addFolder(nsPasswordsFile);
                        rowId = db.getLastFolderId();
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Wallets")) {
                    int rowId = 0;
                    WalletFolderDao db = new WalletFolderDao(context);
                    db.open();

                    rowId = db.getFolderIdByName(folderName);

                    if (rowId == 0) {

                        CardFolder nsWalletFile = new CardFolder();
                        nsWalletFile.setFolderName(folderName);
                        nsWalletFile.setFolderPath(FolderPaths.rootDir + FolderPaths.walletsDir + folderName);


                        db.addFolder(nsWalletFile);
                        rowId = db.getLastFolderId();
                    }

                    db.close();
                    currentRowId = rowId;
                } else if (moduleName.equals("Contacts")) {

                } else if (moduleName.equals("ToDos")) {

                }

                // Same limit check as in the branch above. Only the first queued download can
                // receive keepExisting as true, because it is reset right after the call.
                if (AppState.hasUnlimitedAccess) {
                    downloadFile(context, moduleName, newItem, path, keepExisting, iUpdateScreen);
                    Toast.makeText(context, "File Downloaded: " + path, Toast.LENGTH_SHORT).show();
                    if (keepExisting) {
                        keepExisting = false;
                    }
                } else {
                    long freeFreeSpace = AppState.freeStorageLimit - StorageUtils.getStorageSize();
                    if (newItem.size < freeFreeSpace) {


                        downloadFile(context, moduleName, newItem, path, keepExisting, iUpdateScreen);
                        Toast.makeText(context, "File Downloaded: " + path, Toast.LENGTH_SHORT).show();
                        if (keepExisting) {
                            keepExisting = false;
                        }
                    } else {
                        Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
                    }
                }

            }


        }

    }


    /**
     * Reads the stream to its end in 1 KB chunks and returns every byte in one array. An empty
     * stream gives an array of length zero.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);

        return outputStream.toByteArray();
    }


    /**
     * For a Microsoft account the thumbnails of the children are expanded as well. Any other
     * account type gets only the children and the item's own thumbnails.
     */
    public static String getExpandQuery(IOneDriveClient oneDriveClient) {
        switch (oneDriveClient.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                return "children(expand=thumbnails),thumbnails";

            default:
                return "children,thumbnails";
        }
    }

    /**
     * Handles one fetched level of the tree. A failure shows the error and clears the pending flag
     * of the requesting module. A success either starts creation at an empty level or, for each
     * known child, stores its id and fetches it in turn, so the same callback runs again one level
     * down.
     */
    public static ICallback createItemCallback(final Context context, BaseApplication application, final String moduleName, final IUpdateScreen iUpdateScreen) {
        return new ItemCallback(application) {
            @Override
            public void failure(OneDriveException error) {
                Log.e("getItemCallBack failure: ", "" + error.getMessage());
                Toast.makeText(context, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();

                try {


                    if (moduleName.equals("Photos")) {
                        AppConstants.photosPending = false;
                    } else if (moduleName.equals("Videos")) {
                        AppConstants.videosPending = false;
                    } else if (moduleName.equals("Audios")) {
                        AppConstants.musicPending = false;
                    } else if (moduleName.equals("Documents")) {
                        AppConstants.documentsPending = false;
                    } else if (moduleName.equals("Miscellaneous")) {
                        AppConstants.miscPending = false;
                    } else if (moduleName.equals("Wallets")) {
                        AppConstants.walletPending = false;
                    } else if (moduleName.equals("Passwords")) {
                        AppConstants.passwordsPending = false;
                    } else if (moduleName.equals("Notes")) {
                        AppConstants.notesPending = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void success(Object driveItem) {
                DriveItem returnedItem = (DriveItem) driveItem;
                // A fetched item with no children starts the folder-creation chain at its own
                // level, inside it: the app folder under an empty drive root, the account folder
                // under an empty app folder, the mobile locker under an empty account folder and
                // the module folders under an empty mobile locker.
                if (returnedItem.children == null || returnedItem.children.getItems().isEmpty()) {
                    if (returnedItem.name.equals(AppConstants.rootFolder)) {
                        // An empty drive root gets the app folder, named "OneDrive Locker",
                        // created directly under the drive's root.
                        createParentFolder(context, "OneDrive Locker", "root", moduleName, iUpdateScreen);
                    } else if (returnedItem.name.equals(AppConstants.oneDriveFolder)) {
                        createEmailAccountFolder(context, AccountProvider.getInstance(context).getAccountName(), returnedItem.id, moduleName, iUpdateScreen);
                    } else if (returnedItem.name.equals(AccountProvider.getInstance(context).getAccountName())) {
                        createModuleFolders(context, AppConstants.mobileLockerName, returnedItem.id, moduleName, iUpdateScreen);
                    } else if (returnedItem.name.equals(AppConstants.mobileLockerName)) {
                        for (AppConstants.FolderCategory category : AppConstants.FolderCategory.values()) {
                            createModuleFolder(context, category.name(), returnedItem.id, moduleName, iUpdateScreen);
                        }
                    }
                    // For an empty item nothing more is checked; the creation chain takes over
                    // from here.
                    return;
                }


                // The level checks below are separate ifs rather than an else chain, so the code
                // does not assume the levels have distinct names.
                if (returnedItem.name.equals(AppConstants.rootFolder)) {
                    for (DriveItem item : returnedItem.children.getItems()) {
                        currentItem = item;
                        if (item.name.equals(AppConstants.oneDriveFolder)) {
                            SyncPreferences.getInstance(context).setCloudRootId(item.id);
                            AppConstants.cloudRoot = SyncPreferences.getInstance(context).getCloudRootId();

                            // Fetching the app folder runs this callback again for that folder's
                            // level. The loop stops at the first match.
                            fetchItemChildren(context, AppConstants.cloudRoot, moduleName, iUpdateScreen);
                            break;
                        }
                    }
                    // Worked through: children [A, app, B] break at the app folder and nothing is
                    // created. Children [A, B] leave currentItem at B, so the app folder is
                    // created under the root.
                    if (currentItem != null && !currentItem.name.equals(AppConstants.oneDriveFolder)) {
                        createParentFolder(context, "OneDrive Locker", "root", moduleName, iUpdateScreen);
                    }
                }


                // Each child named like the signed-in account is stored as the phone root and
                // fetched. When the app folder has children but none of them is the account
                // folder, nothing is created at this level.
                if (returnedItem.name.equals(AppConstants.oneDriveFolder)) {
                    for (DriveItem item : returnedItem.children.getItems()) {
                        if (item.name.equals(AccountProvider.getInstance(context).getAccountName())) {
                            Log.e("success: ", "CurrentEmailAddress Name: " + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setPhoneRootId(item.id);
                            AppConstants.phoneRoot = SyncPreferences.getInstance(context).getPhoneRootId();
                            fetchItemChildren(context, AppConstants.phoneRoot, moduleName, iUpdateScreen);
                        }
                    }
                }


                // The locker child becomes the sync root and the secrets child becomes the backup
                // folder. Each one is stored, then fetched so this callback runs on it.
                if (returnedItem.name.equals(AccountProvider.getInstance(context).getAccountName())) {
                    for (DriveItem item : returnedItem.children.getItems()) {
                        if (item.name.equals(AppConstants.mobileLockerName)) {
                            Log.e("success: ", "Mobile Vault Name: " + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setSyncRootId(item.id);
                            AppConstants.syncRoot = SyncPreferences.getInstance(context).getSyncRootId();
                            fetchItemChildren(context, AppConstants.syncRoot, moduleName, iUpdateScreen);


                        } else if (item.name.equals(AppConstants.secretsFolder)) {
                            Log.e("success: ", "Secrets Name: " + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setBackupFolderId(item.id);
                            AppConstants.backupFolderId = SyncPreferences.getInstance(context).getBackupFolderId();
                            fetchItemChildren(context, AppConstants.backupFolderId, moduleName, iUpdateScreen);
                        }

                    }

                }

                // Every category folder found has its id stored, but only the one named like the
                // requesting module is listed. A category missing from a locker that has other
                // children is not created here.
                if (returnedItem.name.equals(AppConstants.mobileLockerName)) {
                    for (DriveItem item : returnedItem.children.getItems()) {
                        Log.e("success ", "Mobile Vault Child Folders" + returnedItem.name);
                        if (item.name.equals("Photos")) {
                            Log.e("success: ", "Photos Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setPhotosFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Photos", SyncPreferences.getInstance(context).getPhotosFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Videos")) {
                            Log.e("success: ", "Videos Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setVideosFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Videos", SyncPreferences.getInstance(context).getVideosFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Audios")) {
                            Log.e("success: ", "Music Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setAudiosFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Audios", SyncPreferences.getInstance(context).getAudiosFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        } else if (item.name.equals("Documents")) {
                            Log.e("success: ", "Doc Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setDocumentsFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Documents", SyncPreferences.getInstance(context).getDocumentsFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Miscellaneous")) {
                            SyncPreferences.getInstance(context).setMiscFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Miscellaneous", SyncPreferences.getInstance(context).getMiscFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Wallets")) {
                            Log.e("success: ", "Wallet Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setWalletsFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Wallets", SyncPreferences.getInstance(context).getWalletsFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Passwords")) {
                            Log.e("success: ", "Passwords Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setPasswordsFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Passwords", SyncPreferences.getInstance(context).getPasswordsFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else if (item.name.equals("Notes")) {
                            Log.e("success: ", "Notes Name" + item.name + " Id: " + item.id);
                            SyncPreferences.getInstance(context).setNotesFolderId(item.id);
                            if (item.name.equals(moduleName)) {
                                try {
                                    listChildren(context, "Notes", SyncPreferences.getInstance(context).getNotesFolderId(), iUpdateScreen);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }


            }
        };
    }

    /**
     * Fetches the item with its children expanded as getExpandQuery allows. The answer goes to
     * createItemCallback, which continues the walk from this item.
     */
    public static void fetchItemChildren(final Context context, String sourceId, final String moduleName, final IUpdateScreen iUpdateScreen) {
        BaseApplication application = new BaseApplication();
        IOneDriveClient oneDriveClient = application.getOneDriveClient();
        ICallback fetchItemCallack = createItemCallback(context, application, moduleName, iUpdateScreen);
        oneDriveClient.getDrive().getItems(sourceId).buildRequest().expand(getExpandQuery(oneDriveClient)).get(fetchItemCallack);
    }

    /**
     * Checks rootDir + module directory + "/" + folderName for the ten module names that have a
     * directory. Any other name leaves file null, and the exists call after the try then throws.
     */
    public static boolean localFileExists(String moduleName, String folderName) {
        File file = null;
        try {
            if (moduleName.equals("Photos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.photosDir + "/" + folderName);
            } else if (moduleName.equals("Videos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.videosDir + "/" + folderName);
            } else if (moduleName.equals("Audios")) {
                file = new File(FolderPaths.rootDir + FolderPaths.audiosDir + "/" + folderName);
            } else if (moduleName.equals("Documents")) {
                file = new File(FolderPaths.rootDir + FolderPaths.documentsDir + "/" + folderName);
            } else if (moduleName.equals("Miscellaneous")) {
                file = new File(FolderPaths.rootDir + FolderPaths.miscDir + "/" + folderName);
            } else if (moduleName.equals("Contacts")) {
                file = new File(FolderPaths.rootDir + FolderPaths.contactsDir + "/" + folderName);
            } else if (moduleName.equals("Notes")) {
                file = new File(FolderPaths.rootDir + FolderPaths.notesDir + "/" + folderName);
            } else if (moduleName.equals("Passwords")) {
                file = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + "/" + folderName);
            } else if (moduleName.equals("Wallets")) {
                file = new File(FolderPaths.rootDir + FolderPaths.walletsDir + "/" + folderName);
            } else if (moduleName.equals("ToDos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.todosDir + "/" + folderName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Same mapping as localFileExists, but for the module's root directory alone. An unknown
     * module name leaves file null and the exists call throws.
     */
    public static boolean getFolderExists(String moduleName) {
        File file = null;
        if (moduleName.equals("Photos")) {
            file = new File(FolderPaths.rootDir + FolderPaths.photosDir);
        } else if (moduleName.equals("Videos")) {
            file = new File(FolderPaths.rootDir + FolderPaths.videosDir);
        } else if (moduleName.equals("Audios")) {
            file = new File(FolderPaths.rootDir + FolderPaths.audiosDir);
        } else if (moduleName.equals("Documents")) {
            file = new File(FolderPaths.rootDir + FolderPaths.documentsDir);
        } else if (moduleName.equals("Miscellaneous")) {
            file = new File(FolderPaths.rootDir + FolderPaths.miscDir);
        } else if (moduleName.equals("Contacts")) {
            file = new File(FolderPaths.rootDir + FolderPaths.contactsDir);
        } else if (moduleName.equals("Notes")) {
            file = new File(FolderPaths.rootDir + FolderPaths.notesDir);
        } else if (moduleName.equals("Passwords")) {
            file = new File(FolderPaths.rootDir + FolderPaths.passwordsDir);
        } else if (moduleName.equals("Wallets")) {
            file = new File(FolderPaths.rootDir + FolderPaths.walletsDir);
        } else if (moduleName.equals("ToDos")) {
            file = new File(FolderPaths.rootDir + FolderPaths.todosDir);
        }
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Runs after every upload attempt, sent or not. It reports the upload, deletes the copies,
     * toggles the source back where uploadFile toggled it, clears the module's pending flag and
     * refreshes the screen.
     */
    private static void onUploadSuccess(
            Context context,
            File contentFile,
            File srcFile,
            String moduleName,
            IUpdateScreen iUpdateScreen,
            boolean uploaded
    ) {
        // only an upload OneDrive took is reported as uploaded
        if (uploaded) {
            Toast.makeText(
                    context,
                    "File: " + contentFile.getName() + " uploaded",
                    Toast.LENGTH_SHORT
            ).show();
        }

        // contentFile is the copy that was sent. Deleting it, and the static temp and encrypted
        // files, leaves only the stored source behind. The folder key file is sent as it is, so
        // there it is the source itself and is kept.
        if (contentFile != srcFile) {
            contentFile.delete();
        }

        if (tempFile != null) {
            tempFile.delete();
        }
        if (dstFile != null) {
            dstFile.delete();
        }

        try {
            // the folder key file was not toggled before upload
            if (srcFile.exists() && contentFile != srcFile) {
                // Exactly the modules whose source uploadFile toggles in place. Wallets, Passwords
                // and Notes were encrypted from a separate plain copy, and Audios from a decrypted
                // copy.
                if (
                        !moduleName.equals("Wallets") &&
                                !moduleName.equals("Passwords") &&
                                !moduleName.equals("Notes") &&
                                !moduleName.equals("Audios")
                ) {
                    StorageUtils.reverseFileHeader(srcFile);
                }
            }

            // The flag is cleared whether or not the upload went through, so the screen stops
            // showing the module as pending.
            if (moduleName.equals("Photos")) {
                AppConstants.photosPending = false;
            } else if (moduleName.equals("Videos")) {
                AppConstants.videosPending = false;
            } else if (moduleName.equals("Audios")) {
                AppConstants.musicPending = false;
            } else if (moduleName.equals("Documents")) {
                AppConstants.documentsPending = false;
            } else if (moduleName.equals("Miscellaneous")) {
                AppConstants.miscPending = false;
            } else if (moduleName.equals("Wallets")) {
                AppConstants.walletPending = false;
            } else if (moduleName.equals("Passwords")) {
                AppConstants.passwordsPending = false;
            } else if (moduleName.equals("Notes")) {
                AppConstants.notesPending = false;
            }

            iUpdateScreen.refresh();
        } catch (IOException ioe) {
            Log.e(
                    "uploadOneDriveSuccess: ",
                    "NSEncryption srcFile Error: " + ioe.getMessage()
            );

            if (moduleName.equals("Photos")) {
                AppConstants.photosPending = false;
            } else if (moduleName.equals("Videos")) {
                AppConstants.videosPending = false;
            } else if (moduleName.equals("Audios")) {
                AppConstants.musicPending = false;
            } else if (moduleName.equals("Documents")) {
                AppConstants.documentsPending = false;
            } else if (moduleName.equals("Miscellaneous")) {
                AppConstants.miscPending = false;
            } else if (moduleName.equals("Wallets")) {
                AppConstants.walletPending = false;
            } else if (moduleName.equals("Passwords")) {
                AppConstants.passwordsPending = false;
            } else if (moduleName.equals("Notes")) {
                AppConstants.notesPending = false;
            }

            iUpdateScreen.refresh();
        }
    }

    /**
     * Runs on the worker thread started by uploadFile. The whole content is read into memory and
     * sent with a PUT to the content of the child called uploadFileName inside parentFolderId. The
     * flag picks between a replacing upload and one that refuses an existing name.
     */
    private static void uploadFileContent(
            File contentFile,
            boolean uploadNewVersion,
            IOneDriveClient oneDriveClient,
            String parentFolderId,
            String uploadFileName,
            Context context,
            File srcFile,
            Handler handler,
            String moduleName,
            IUpdateScreen iUpdateScreen
    ) {
        try {
            final byte[] bytes = readAllBytes(
                    new FileInputStream(contentFile.getAbsolutePath())
            );

            if (uploadNewVersion) {
                // The replacing upload sends one option made of two nulls. The callback counts the
                // upload as done only when OneDrive returns an object.
                List<NameValuePair> options = Collections.singletonList(
                        new NameValuePair(null, null)
                );

                oneDriveClient.getDrive()
                        .getItems(parentFolderId)
                        .getChildren()
                        .byId(uploadFileName)
                        .getContent()
                        .buildRequest(options)
                        .put(
                                bytes,
                                new UploadTimestampCallback(context, contentFile != srcFile ? contentFile : null, srcFile) {
                                    @Override
                                    public void success(Object object) {
                                        super.success(object);
                                        OneDriveSyncActivity.onUploadSuccess(context, contentFile, srcFile, moduleName, iUpdateScreen, object != null);
                                    }

                                    @Override
                                    public void failure(OneDriveException error) {
                                        super.failure(error);
                                        OneDriveSyncActivity.onUploadSuccess(context, contentFile, srcFile, moduleName, iUpdateScreen, false);
                                    }
                                }
                        );
            } else {
                // With conflictBehavior "fail", OneDrive rejects the upload when a file with this
                // name already exists. The rejection lands in failure, which reports nothing as
                // uploaded but still cleans up.
                NameValuePair option = new NameValuePair(
                        "@name.conflictBehavior",
                        "fail"
                );

                oneDriveClient.getDrive()
                        .getItems(parentFolderId)
                        .getChildren()
                        .byId(uploadFileName)
                        .getContent()
                        .buildRequest(Collections.singletonList(option))
                        .put(
                                bytes,
                                new UploadCallback(context, contentFile != srcFile ? contentFile : null) {
                                    @Override
                                    public void success(Object object) {
                                        super.success(object);
                                        OneDriveSyncActivity.onUploadSuccess(context, contentFile, srcFile, moduleName, iUpdateScreen, true);
                                    }

                                    @Override
                                    public void failure(OneDriveException error) {
                                        super.failure(error);
                                        OneDriveSyncActivity.onUploadSuccess(context, contentFile, srcFile, moduleName, iUpdateScreen, false);
                                    }
                                }
                        );
            }
            // OneDrive's answer, on the main thread, runs onUploadSuccess through the callback above
            return;
        } catch (Exception exception) {
            // Reading the file or building the request threw. The copies are removed here, and the
            // screen is updated through the post below.
            Log.e("upload: ", "Exception: " + exception.getMessage());

            // the folder key file is sent as it is: there contentFile is the source itself
            if (contentFile != null && contentFile != srcFile) {
                contentFile.delete();
            }

            if (tempFile != null) {
                tempFile.delete();
            }

            if (dstFile != null) {
                dstFile.delete();
            }
        }

        // Posted to the main looper so the screen refresh in onUploadSuccess runs on the UI thread.
        // The post runs only when the try block threw, so nothing was sent and no upload is
        // reported.
        handler.post(() -> {
            // uploaded is false, so no toast appears. The flag of the module is still cleared and
            // the source toggled back.
            onUploadSuccess(
                    context,
                    contentFile,
                    srcFile,
                    moduleName,
                    iUpdateScreen,
                    false
            );
        });
    }

    /**
     * Creates rootDir + module directory + "/" + moduleChild along with any missing parents. An
     * unknown module name leaves file null, and the exception is caught and logged.
     */
    public static void makeChildFolder(String moduleName, String moduleChild) {
        try {

            File file = null;
            if (moduleName.equals("Photos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.photosDir + "/" + moduleChild);
            } else if (moduleName.equals("Videos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.videosDir + "/" + moduleChild);
            } else if (moduleName.equals("Audios")) {
                file = new File(FolderPaths.rootDir + FolderPaths.audiosDir + "/" + moduleChild);
            } else if (moduleName.equals("Documents")) {
                file = new File(FolderPaths.rootDir + FolderPaths.documentsDir + "/" + moduleChild);
            } else if (moduleName.equals("Miscellaneous")) {
                file = new File(FolderPaths.rootDir + FolderPaths.miscDir + "/" + moduleChild);
            } else if (moduleName.equals("Contacts")) {
                file = new File(FolderPaths.rootDir + FolderPaths.contactsDir + "/" + moduleChild);
            } else if (moduleName.equals("Notes")) {
                file = new File(FolderPaths.rootDir + FolderPaths.notesDir + "/" + moduleChild);
            } else if (moduleName.equals("Passwords")) {
                file = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + "/" + moduleChild);
            } else if (moduleName.equals("Wallets")) {
                file = new File(FolderPaths.rootDir + FolderPaths.walletsDir + "/" + moduleChild);
            } else if (moduleName.equals("ToDos")) {
                file = new File(FolderPaths.rootDir + FolderPaths.todosDir + "/" + moduleChild);
            }
            file.mkdirs();
        } catch (Exception ex) {
            Log.e("makeChildFolder: ", "Exception: " + ex.getMessage());
        }


    }

    /**
     * Sends the queued OneDrive deletions, then asks for the module folder with its children
     * expanded. FolderSyncCallback receives the answer together with the module name, the screen,
     * the client and the folder id.
     */
    public static void listChildren(final Context context, final String moduleName, final String FolderId, final IUpdateScreen iUpdateScreen) {
        final BaseApplication applicationWithUser = new BaseApplication();
        final IOneDriveClient oneDriveClientWithUser = applicationWithUser.getOneDriveClient();

        FolderSyncCallback folderSyncCallback = new FolderSyncCallback(
                moduleName,
                context,
                iUpdateScreen,
                oneDriveClientWithUser,
                FolderId
        );

        try {
            // What was deleted on the phone goes from OneDrive first, so the listing does not
            // bring it back; each delete clears its OneDrive id in the queue when it is done.
            CloudDeleter deletedFiles = new CloudDeleter(context);
            deletedFiles.openReadable();
            // Only rows that carry a OneDrive item id are sent. Rows for other providers stay in
            // the queue untouched.
            for (Object row : deletedFiles.getAllDeletedFiles()) {
                String itemId = ((DeleteTaskHolder) row).getOneDriveFileId();
                if (itemId != null && !itemId.isEmpty()) {
                    deleteOneDriveItem(context, oneDriveClientWithUser, itemId, AppConstants.CloudProvider.OneDrive.toString(), ((DeleteTaskHolder) row).getRecordId());
                }
            }
            // The reading connection is closed once every delete request has been posted. Each
            // success callback opens the queue on its own.
            deletedFiles.close();
            // An empty id, meaning the module folder was never found or created, skips the
            // listing.
            if (!FolderId.isEmpty()) {
                oneDriveClientWithUser.getDrive().getItems(FolderId).buildRequest()
                        .expand("children").get(folderSyncCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Marks the module as pending, refreshes the screen and prepares an encrypted copy according
     * to the module. It then encodes the cloud file name and sends the copy from a new worker
     * thread. The folder key file skips encryption and is sent under its own name.
     */
    public static void uploadFile(
            final Context context,
            final String sourceFolderId,
            final String srcFilePath,
            String moduleName,
            boolean uploadNewVersion,
            IUpdateScreen iUpdateScreen
    ) {
        // A module name outside the eight sets no flag; the upload still goes ahead.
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

        try {
            iUpdateScreen.refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e("upload filePath: ", "" + srcFilePath);
        File srcFile = new File(srcFilePath);
        System.out.println("srcPath: " + srcFilePath);

        String encSrcFileName = "";
        String name = srcFile.getName();
        String srcFileName = "";

        // Every file except the folder key file is encrypted with the key registered for its own
        // path. When FolderRegistry has none, a key for the selected account is created and
        // registered first.
        if (!srcFilePath.contains("folder_key.fl10")) {
            WalletFile walletFile = FolderRegistry.findFolder(srcFilePath);
            if (walletFile == null) {
                walletFile = new WalletFile(
                        AccountVault.getSelectedAccount(),
                        srcFilePath
                );
                FolderRegistry.addFolder(walletFile);
            }

            EncKeyLib encFile = new EncKeyLib();

            try {
                // Wallet content is read through CryptoUtils.readFileContent and written into
                // tempFile as XML. That temporary file is what gets encrypted.
                if (moduleName.equals("Wallets")) {
                    String walletXML = CryptoUtils.readFileContent(
                            srcFile.getAbsolutePath()
                    );

                    // Name rule, also used for Passwords, Audios and the other modules: a '#'
                    // after the first character marks a hashed name, which is turned back into the
                    // display name. Otherwise a name with a '.' after its first character is kept,
                    // so "photo.jpg" stays as it is. A name like ".hidden" or "notes" leaves
                    // srcFileName empty.
                    if (srcFile.getName().lastIndexOf("#") > 0) {
                        srcFileName = StorageUtils.fromHashedName(srcFile.getName());
                    } else if (srcFile.getName().lastIndexOf(".") > 0) {
                        srcFileName = srcFile.getName();
                    }

                    // The encrypted and temporary paths are derived from the parent folder plus
                    // the plain name. The empty files are created up front, before anything is
                    // written to them.
                    String dst_path = EncryptedFileIo.getEncryptedFilePath(srcFile.getParent() + "/" + srcFileName);
                    dstFile = new File(dst_path);
                    dstFile.createNewFile();

                    String temp_path = EncryptedFileIo.getTempFilePath(srcFile.getParent() + "/" + srcFileName);
                    tempFile = new File(temp_path);
                    tempFile.createNewFile();

                    if (tempFile.exists()) {
                        StorageUtils.writeXmlToFile(walletXML, tempFile);
                    }
                } else if (moduleName.equals("Passwords")) {
                    String passwordXML = CryptoUtils.readFileContent(
                            srcFile.getAbsolutePath()
                    );

                    if (srcFile.getName().lastIndexOf("#") > 0) {
                        srcFileName = StorageUtils.fromHashedName(srcFile.getName());
                    } else if (srcFile.getName().lastIndexOf(".") > 0) {
                        srcFileName = srcFile.getName();
                    }

                    String dst_path = EncryptedFileIo.getEncryptedFilePath(srcFile.getParent() + "/" + srcFileName);
                    dstFile = new File(dst_path);
                    dstFile.createNewFile();

                    String temp_path = EncryptedFileIo.getTempFilePath(srcFile.getParent() + "/" + srcFileName);
                    tempFile = new File(temp_path);
                    tempFile.createNewFile();

                    if (tempFile.exists()) {
                        StorageUtils.writeXmlToFile(passwordXML, tempFile);
                    }
                } else if (moduleName.equals("Notes")) {

                    HashMap noteHashMap = new HashMap();
                    NotesParser notesParser = new NotesParser();
                    noteHashMap = notesParser.parseNotesDecoded(srcFile.getAbsolutePath());

                    // A note takes its cloud name from its Title rather than its file name. Two
                    // notes with the same title in one folder therefore map to the same cloud
                    // name.
                    String NoteTitle = (String) noteHashMap.get("Title");
                    srcFileName = NoteTitle;

                    Log.e("uploadFileOneDrive: ", "notesHashMap.getTitle: " + (String) noteHashMap.get("Title"));
                    String dst_path = EncryptedFileIo.getEncryptedFilePath(srcFile.getParent() + "/" + NoteTitle);
                    dstFile = new File(dst_path);
                    dstFile.createNewFile();

                    String temp_path = EncryptedFileIo.getTempFilePath(srcFile.getParent() + "/" + (String) noteHashMap.get("Title"));
                    tempFile = new File(temp_path);
                    tempFile.createNewFile();
                    if (tempFile.exists()) {
                        NoteFileWriter noteFileWriter = new NoteFileWriter();
                        // The parsed note map is written again into the temporary path, and that
                        // file is the one encrypted.
                        noteFileWriter.writeNote(context, noteHashMap, temp_path);
                    }
                } else {
                    if (moduleName.equals("Audios")) {
                        if (srcFile.getName().lastIndexOf("#") > 0) {
                            srcFileName = StorageUtils.fromHashedName(srcFile.getName());
                        } else if (srcFile.getName().lastIndexOf(".") > 0) {
                            srcFileName = srcFile.getName();
                        }

                        String dst_path = EncryptedFileIo.getEncryptedFilePath(srcFile.getParent() + "/" + srcFileName);
                        dstFile = new File(dst_path);
                        dstFile.createNewFile();

                        String temp_path = EncryptedFileIo.getTempFilePath(srcFile.getParent() + "/" + srcFileName);
                        tempFile = new File(temp_path);
                        tempFile.createNewFile();

                        if (tempFile.exists()) {
                            // The stored audio is decrypted with CipherUtil's AES-128 stream into
                            // tempFile. It is the reverse of what downloadFile does after
                            // decrypting an audio.
                            CipherUtil.decryptUsingCipherStream_AES128(srcFile, tempFile);
                        }
                    } else {
                        try {
                            // The header of the source is toggled in place before encryption, and
                            // onUploadSuccess toggles it back afterwards. A failed toggle is
                            // printed, and encryption goes ahead anyway.
                            StorageUtils.reverseFileHeader(srcFile);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }

                        if (srcFile.getName().lastIndexOf("#") > 0) {
                            srcFileName = StorageUtils.fromHashedName(srcFile.getName());
                        } else if (srcFile.getName().lastIndexOf(".") > 0) {
                            srcFileName = srcFile.getName();
                        }

                        Log.e("FileName: ", "" + srcFileName);

                        String dst_path = EncryptedFileIo.getEncryptedFilePath(srcFile.getParent() + "/" + srcFileName);
                        Log.e("dstFilePath with tempFileName: ", "" + dst_path);
                        // No temporary file is made for these modules. The source is encrypted
                        // directly into dstFile.
                        dstFile = new File(dst_path);
                    }
                }
            } catch (IOException | ParserConfigurationException | SAXException e) {
                // Read and parse errors are only printed. Encryption below is still attempted with
                // whatever dstFile and tempFile hold.
                e.printStackTrace();
            }

            // The four modules that wrote a temporary copy encrypt that copy. The other modules
            // encrypt the source itself.
            boolean isFileEncrypted;
            if (
                    moduleName.equals("Wallets") ||
                            moduleName.equals("Passwords") ||
                            moduleName.equals("Notes") ||
                            moduleName.equals("Audios")
            ) {
                isFileEncrypted = encFile.encryptFile(tempFile, dstFile, walletFile);
            } else {
                isFileEncrypted = encFile.encryptFile(srcFile, dstFile, walletFile);
            }

            // When encryption fails, nothing is uploaded: the partial output and the temp file are
            // removed and, as after a failed upload, onUploadSuccess toggles back the source
            // toggled above and clears the pending flag set at the top of this method.
            if (!isFileEncrypted) {
                Log.e("is encrypted: ", String.valueOf(isFileEncrypted));
                if (dstFile != null) {
                    dstFile.delete();
                }

                if (tempFile != null) {
                    tempFile.delete();
                }

                if (dstFile != null) {
                    dstFile.delete();
                }
                // When dstFile is null, the source is passed as the content file, so
                // onUploadSuccess neither deletes it nor toggles it back.
                onUploadSuccess(context, dstFile != null ? dstFile : srcFile, srcFile, moduleName, iUpdateScreen, false);
                return;
            }
            // The plain copy is not needed once it is encrypted into dstFile. It goes now: the
            // callbacks that clear the shared fields may by then find another upload's copy there.
            if (tempFile != null) {
                // Deleting this file leaves only the encrypted copy in dstFile to be sent.
                tempFile.delete();
            }

            if (
                    moduleName.equals("Wallets") ||
                            moduleName.equals("Passwords") ||
                            moduleName.equals("Notes")
            ) {
                // Wallet, password and note names get ".xml" appended before encoding, so a note
                // titled "Shopping" is sent as the encoded form of "Shopping.xml". downloadFile
                // strips ".xml" again when it names the local file.
                encSrcFileName = MyBase64.encodeFileName(srcFileName + ".xml");
            } else {
                encSrcFileName = MyBase64.encodeFileName(srcFileName);
            }
        } else {
            // The folder key file keeps its plain name in the cloud, so downloadFile can recognise
            // it by the folder_key.fl10 in its path.
            encSrcFileName = name;
            // no encrypted copy is made for it, so the one left by an earlier upload is not sent
            dstFile = null;
        }

        // the encrypted copy is uploaded when one was made
        File contentFile = (dstFile != null) ? dstFile : srcFile;
        Log.e("contentFile: ", String.valueOf(contentFile));
        Log.e("dstFile: ", String.valueOf(dstFile));
        Log.e("encSrcFileName: ", String.valueOf(encSrcFileName));
        Log.e("srcFile: ", String.valueOf(srcFile));

        final BaseApplication application = new BaseApplication();
        final IOneDriveClient oneDriveClient = application.getOneDriveClient();
        // Each call makes its own single-thread executor, so uploads of different files may run at
        // the same time while sharing the static dstFile and tempFile.
        Executor executors = Executors.newSingleThreadExecutor();
        // Lets the worker thread hand the failure report back to the main thread, where the screen
        // may be refreshed.
        Handler handler = new Handler(Looper.getMainLooper());
        // A final copy for the lambda, since encSrcFileName is assigned on more than one path.
        final String uploadFileName = encSrcFileName;

        executors.execute(() -> {
            uploadFileContent(
                    contentFile,
                    uploadNewVersion,
                    oneDriveClient,
                    sourceFolderId,
                    uploadFileName,
                    context,
                    srcFile,
                    handler,
                    moduleName,
                    iUpdateScreen
            );
        });
    }

    /**
     * Shows the sync layout, binds the upload and download buttons, opens the "MyPrefs"
     * preferences and makes sure a OneDrive client exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onedrive_sync);

        uploadButton = (Button) findViewById(R.id.btnUpload);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        application = new BaseApplication();
        // The sign-in callback only logs its result. Its success casts the returned object to Void
        // before logging it.
        ItemCallback callback = new ItemCallback(this) {

            @Override
            public void failure(OneDriveException error) {
                super.failure(error);
            }

            @Override
            public void success(Object returnObject) {
                handleSuccess((Void) returnObject);
            }

            public void handleSuccess(Void result) {
                Log.e("PlaceHolderFrag ", "success result: " + result);
            }
        };

        // An UnsupportedOperationException from getOneDriveClient is taken to mean no client has
        // been made yet. createOneDriveClient then signs in with this activity and reports to the
        // callback above.
        try {
            application.getOneDriveClient();
        } catch (UnsupportedOperationException var6) {
            application.createOneDriveClient(this, callback);
        }
    }
}

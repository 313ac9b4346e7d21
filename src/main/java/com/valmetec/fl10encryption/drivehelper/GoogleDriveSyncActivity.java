/*
 * Builds a locker folder tree on Google Drive and downloads Drive files that have no local copy.
 * createDriveService makes the Drive client from the last signed-in account. createSyncFolders
 * first removes queued deletions from Drive, then looks up the locker folder and hands the result
 * to RootFolderListener; ParentFolderCreated, MobileVaultCreated and SubFolderCreated then create
 * the email and "Mobile Locker" folders, store each id in static fields and preferences, and call
 * syncCategoryFolder per category. syncCategoryFolder creates a category folder and, for the
 * selected category only, calls syncFolderContents, which pairs Drive files with local names and
 * downloads the rest.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.cloud.AppConstants;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import app.wallet.WalletFile;

import preferences.SyncPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Although an AppCompatActivity, the class can be built with new through its constructors; such an
 * object has no activity lifecycle, so onCreate never runs for it, and context is set only by the
 * two-argument constructor and is null otherwise.
 */
public class GoogleDriveSyncActivity extends AppCompatActivity {

   /**
    * Drive helper kept by createDriveService; it holds the last service built and is not cleared
    * when building fails.
    */
   static DriveSyncService driveService ;
   /**
    * Folder ids filled in by the chain listeners (parentFolderId by ParentFolderCreated,
    * emailFolderId by MobileVaultCreated, mobileVaultId by SubFolderCreated); they start empty and
    * each run overwrites them.
    */
   static String parentFolderId="",mobileVaultId="",secretsFolderId="",emailFolderId = "";

    public Context context;
    /**
     * Static, so the two-argument constructor replaces it for every instance and the last object
     * built decides which screen is refreshed; EmailSubFolderCreateFailed checks it for null
     * before use.
     */
    public static IUpdateScreen updateScreen;
    /**
     * syncFolderContents replaces localFileNames, syncedLocalNames, cloudFiles and
     * syncedCloudFiles with new lists on every successful file listing, so a listing for one
     * category discards what the previous one left there.
     */
    public static ArrayList localFileNames, syncedLocalNames, syncedCloudFiles, cloudFiles, queuedUploads,
            matchedLocalFiles, matchedLocalFolders,localFolderNames;
    public static ArrayList<com.google.api.services.drive.model.File> matchedCloudFolders, pendingDownloads, matchedCloudFiles, albumCloudFiles;
    public static int downloadsStarted = 0, uploadsStarted = 0;


    public GoogleDriveSyncActivity(Context context, IUpdateScreen updateScreen){
        this.context = context;
        this.updateScreen = updateScreen;
    }

    /**
     * Used when the system creates the activity; context and updateScreen are left as they are.
     */
    public GoogleDriveSyncActivity(){
    }

    /**
     * Only sets the layout; no sync starts from the activity lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Set by syncFolderContents to the local folder's entries, or to an empty array when listFiles
     * gives null.
     */
    public static File[] localFiles,cachedLocalFiles;

    public static String lastSyncTime ="";
    public static String cloudFileName ="";
    public static String hashedCloudFileName ="";

    public static String updateFileId = "";

    public boolean lastUploadStarted = false;
    public boolean lastDownloadStarted = false;
    public boolean hasUploads = false;
    public static boolean updateExisting = false;
    public boolean hasDownloads = false;

    /**
     * The fields run from year down to seconds on a 24-hour clock, so formatted times compared
     * with compareTo follow time order; SimpleDateFormat is not thread-safe, so this shared
     * instance must not be used from several threads at once.
     */
    public static DateFormat timestampFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

    /*********************
     * Looks up the locker folder on Google Drive and builds the sync folder tree below it.
     * @param driveService - helper used for the Drive calls; nothing happens when it is null
     * @param selectedFolder - category whose contents get synced once its folder exists
     */
    public void createSyncFolders(DriveSyncService driveService, Activity activity, String
            selectedFolder) {
        if(driveService != null){
            // What was deleted on the phone goes from Drive first, on the Drive thread before the listing, so the
            // listing does not bring it back; each delete clears its Drive id in the queue, a failed one stays queued.
            final Context context = activity;
            // The blocking execute() calls are kept off the caller's thread by running on
            // DriveSyncService.taskExecutor.
            DriveSyncService.taskExecutor.execute(() -> {
                // The table is opened for reading, all rows are copied into a list, and it is
                // closed before any network call, so it is not held open while Drive requests run.
                CloudDeleter deletedFiles = new CloudDeleter(context);
                deletedFiles.openReadable();
                List rows = deletedFiles.getAllDeletedFiles();
                deletedFiles.close();
                // rows is untyped, so each entry must be a DeleteTaskHolder; the cast sits outside
                // the per-row try.
                for (Object row : rows) {
                    String fileId = ((DeleteTaskHolder) row).getGoogleDriveFileId();
                    // Rows without a Drive id, null or empty, send no request.
                    if (fileId != null && !fileId.isEmpty()) {
                        // Each row has its own try, so one failed delete affects only that row and
                        // the loop moves on to the next.
                        try {
                            DriveSyncService.driveService.files().delete(fileId).execute();
                            // The id is cleared under the GoogleDrive provider name and the row's
                            // record id, and only after execute() returned without throwing.
                            deletedFiles.clearFileId(AppConstants.CloudProvider.GoogleDrive.toString(), ((DeleteTaskHolder) row).getRecordId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The listener gets this object, the service, the activity and the selected folder;
            // the chain classes later read them from RootFolderListener fields, so all folder
            // creation and syncing follow from this lookup's success.
            driveService.findGoogleDriveLockerFolderIdAsync()
                    .addOnSuccessListener(new RootFolderListener(this, driveService, activity, selectedFolder))
                    .addOnFailureListener(new OnFailureListener() {
                        // A failed lookup ends the run here: no folder is created, nothing is
                        // synced, and no message or screen refresh follows.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });
        }

    }


    /**
     * Syncs one Drive folder with one local folder: two independent requests list the Drive
     * folder's subfolders, handled by FolderListListener, and its files; the file result is paired
     * against the local folder's names and unpaired cloud files are downloaded into it. Nothing
     * here orders the two results.
     */
    public void syncFolderContents(Activity activity, String folderName, String f_folderId, File
            localFolderId, DriveSyncService driveService ) {
        if(driveService != null){
                new StringBuilder().append(folderName).append(" Module Album Id:").append(f_folderId);
                // Subfolder results go to FolderListListener with the local folder and folder
                // name; a failure here does not stop the file listing below.
                driveService.listFolderContentsAsync(f_folderId)
                        .addOnSuccessListener(new FolderListListener(this, localFolderId, folderName, driveService, activity))
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                new StringBuilder().append("getChildFolders onFailure: ").append(e.getMessage());
                            }
                        });
                // listBinaryFilesInFolderCopyAsync can throw IOException while the request is set
                // up; then no listener is attached and the file pass is skipped, while the
                // subfolder listing already started keeps running.
                try {
                    driveService.listBinaryFilesInFolderCopyAsync(f_folderId).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.FileList>() {
                                @Override
                                public void onSuccess(com.google.api.services.drive.model.FileList result) {
                                    localFileNames = new ArrayList<>();
                                    syncedLocalNames = new ArrayList<>();
                                    cloudFiles = new ArrayList<>();
                                    syncedCloudFiles = new ArrayList<>();
                                    // Every Drive file in the result goes into cloudFiles; names
                                    // stay encoded here and are decoded with MyBase64 only when
                                    // compared or used as a local name.
                                    for (com.google.api.services.drive.model.File file: result.getFiles()){
                                        new StringBuilder().append("onSuccess: Cloud File Name: ").append(MyBase64.decodeFileName(file.getName())).append(" File Id: ").append(file.getId());
                                        cloudFiles.add(file);
                                    }

                                    // listFiles returns null when the local folder is missing or
                                    // unreadable; that case is treated as an empty folder.
                                    localFiles = localFolderId.listFiles();
                                    if (localFiles == null) {
                                        localFiles = new File[0];
                                    }
                                    // Direct children are collected by name only, subdirectories
                                    // included; nothing below them is looked at.
                                    for (File file: localFiles){
                                        new StringBuilder().append("onSuccess: Local File Name: ").append(file.getName());
                                        localFileNames.add(file.getName());
                                    }

                                    // Every cloud file is compared with every local name, so the
                                    // work grows with their product: 200 cloud files and 300 local
                                    // names mean 60,000 comparisons, each decoding the cloud name
                                    // again.
                                    for (int i = 0; i < cloudFiles.size(); i++) {
                                        for (int j = 0; j < localFileNames.size(); j++) {
                                            new StringBuilder().append("onSuccess: Cloud File Name: ").append(MyBase64.decodeFileName(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getName()));
                                            new StringBuilder().append("onSuccess: Local File Name: ").append(localFileNames.get(j).toString());

                                            // a cloud file counts as synced when a local name containing '#' maps to its decoded name
                                            if(localFileNames.get(j).toString().lastIndexOf("#") > 0){
                                                // The test above needs a '#' after the first
                                                // character: "#a" gives index 0 and "a.jpg" gives
                                                // -1, so both are skipped and only names such as
                                                // "a#b" reach this compare of the decoded cloud name
                                                // with StorageUtils.fromHashedName.
                                                if (MyBase64.decodeFileName(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getName()).equals(StorageUtils.fromHashedName(localFileNames.get(j).toString()))) {
                                                    // One long toast is shown per matched pair, so many
                                                    // already-synced files queue many toasts.
                                                    Toast.makeText(activity, MyBase64.decodeFileName(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getName()) + " is already synced", Toast.LENGTH_LONG).show();
                                                    // A cloud file matching two local names, or a local
                                                    // name matching two cloud files, is added twice;
                                                    // removeAll below still drops every copy.
                                                    syncedLocalNames.add(localFileNames.get(j));
                                                    syncedCloudFiles.add((com.google.api.services.drive.model.File) cloudFiles.get(i));
                                                }
                                            }
                                        }
                                    }

                                    // After these removals cloudFiles holds only Drive files with
                                    // no local counterpart, the ones downloaded below, and
                                    // localFileNames holds local names with no Drive counterpart.
                                    cloudFiles.removeAll(syncedCloudFiles);
                                    localFileNames.removeAll(syncedLocalNames);

                                    for(int i = 0; i<cloudFiles.size(); i++){
                                        // The local target is the decoded cloud name inside the
                                        // local folder; childFileWithin returns null when that
                                        // name is null or resolves outside the folder, such as
                                        // "../x".
                                        File targetFile = childFileWithin(localFolderId, MyBase64.decodeFileName(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getName()));
                                        // Such files are skipped without a message and meet the
                                        // same check on every later run.
                                        if (targetFile == null) {
                                            continue;
                                        }
                                        // With unlimitedStorage set, every remaining file is
                                        // downloaded whatever its size; otherwise each file is
                                        // checked against the free space first.
                                        if(AppState.unlimitedStorage) {
                                            DriveSyncService.downloadFileAsync(activity, targetFile, (com.google.api.services.drive.model.File) cloudFiles.get(i), folderName, false,updateScreen).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                                @Override
                                                public void onSuccess(com.google.api.services.drive.model.File file) {
                                                    new StringBuilder().append("onSuccess: File: ").append(MyBase64.decodeFileName(file.getName() + "downloaded successfully!"));
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    new StringBuilder().append("root downloadFile onFailure: ").append(e.getMessage());
                                                }
                                            });
                                        }else{
                                            // Free space is the account total minus what
                                            // StorageUtils reports as used, worked out again for
                                            // each file: with a 100 MB total and 90 MB used,
                                            // storageLeft is 10 MB.
                                            long storageLeft = (AppState.totalStorageBytes - StorageUtils.getStorageSize());
                                            new StringBuilder().append("onSuccess: arrListGDriveFileMetaData getQuotaBytesUsed ").append(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getSize());
                                            // The test is strict: with 10 MB left a 9 MB file is
                                            // downloaded but a file of exactly 10 MB is not.
                                            if(((com.google.api.services.drive.model.File) cloudFiles.get(i)).getSize() < storageLeft) {
                                                DriveSyncService.downloadFileAsync(activity, targetFile, (com.google.api.services.drive.model.File) cloudFiles.get(i), folderName, false,updateScreen).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                                                    @Override
                                                    public void onSuccess(com.google.api.services.drive.model.File file) {
                                                        new StringBuilder().append("onSuccess: File: ").append(MyBase64.decodeFileName(file.getName() + "downloaded successfully!"));
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        new StringBuilder().append("root downloadFile onFailure: ").append(e.getMessage());
                                                    }
                                                });
                                            }else{
                                                // A file too large gets this toast and is skipped;
                                                // the loop still goes on with the next files.
                                                Toast.makeText(context,"Free limit exceeded",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    new StringBuilder().append("root files query onFailure: ").append(e.getMessage());
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /*************
     * Creates a category folder below the given module folder, stores its id and,
     * for the selected category, starts syncing its contents.
     *************************/
    public void syncCategoryFolder(Activity activity, DriveSyncService driveService, String folderName,
                                   String f_folderName, String selectedFolder) {
        if(driveService != null){
            // Only the module names "Mobile Locker" and "Secrets" are handled, and any other name
            // starts no request; all names in this method are compared case-sensitively with
            // equals.
            if(folderName.equals("Mobile Locker")){
                // The Drive folder is created before the category is checked, so a category name
                // matching none of the five below still gets a folder but no stored id and no
                // sync.
                driveService.createChildFolderAsync(activity, folderName, f_folderName)
                        .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                            @Override
                            public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                String childFolderId = driveFile.getId();
                                new StringBuilder().append("MobileVault ChildFolderId: ").append(driveFile).append("ChildFolderName: ").append(f_folderName);
                                if(f_folderName.equals("Photos")){
                                    // The stored id is cleared and replaced only when the
                                    // preferences already return a non-null one;
                                    // syncFolderContents then reads the id back from the
                                    // preferences rather than using childFolderId directly.
                                    if(SyncPreferences.get(activity).getPhotosFolderId() != null){
                                        SyncPreferences.get(activity).clearPhotosFolderId();
                                        SyncPreferences.get(activity).setPhotosFolderId(childFolderId);
                                    }
                                    // Only the category equal to selectedFolder syncs, and the
                                    // calls for the others only create folders and record ids; the
                                    // same check recurs in every branch below.
                                    if (f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Photos Sync Start", Toast.LENGTH_SHORT).show();
                                        // The local folder path is rootDir and the category
                                        // directory joined as plain strings, so one of them has to
                                        // carry the separator.
                                        syncFolderContents(activity, "Photos", SyncPreferences.get(activity).getPhotosFolderId(), new File(FolderPaths.rootDir + FolderPaths.photosDir), driveService);
                                    }
                                }else if(f_folderName.equals("Videos")){
                                    if(SyncPreferences.get(activity).getVideosFolderId()  != null) {
                                        SyncPreferences.get(activity).clearVideosFolderId();
                                        SyncPreferences.get(activity).setVideosFolderId(childFolderId);
                                    }
                                    if (f_folderName.equals(selectedFolder)){
                                        Toast.makeText(activity, "Videos Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Videos", SyncPreferences.get(activity).getVideosFolderId(), new File(FolderPaths.rootDir + FolderPaths.videosDir), driveService);
                                    }

                                }else if(f_folderName.equals("Audios")){
                                    if(SyncPreferences.get(activity).getAudiosFolderId() != null){
                                        SyncPreferences.get(activity).clearAudiosFolderId();
                                        SyncPreferences.get(activity).setAudiosFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Audios Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Audios", SyncPreferences.get(activity).getAudiosFolderId(), new File(FolderPaths.rootDir + FolderPaths.audiosDir), driveService);
                                    }
                                }else if(f_folderName.equals("Documents")){
                                    if(SyncPreferences.get(activity).getDocumentsFolderId() != null){
                                        SyncPreferences.get(activity).clearDocumentsFolderId();
                                        SyncPreferences.get(activity).setDocumentsFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Documents Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Documents", SyncPreferences.get(activity).getDocumentsFolderId(), new File(FolderPaths.rootDir + FolderPaths.documentsDir), driveService);
                                    }
                                }else if(f_folderName.equals("Miscellaneous")){
                                    if(SyncPreferences.get(activity).getMiscellaneousFolderId() != null){
                                        SyncPreferences.get(activity).clearMiscellaneousFolderId();
                                        SyncPreferences.get(activity).setMiscellaneousFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Misc Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Miscellaneous", SyncPreferences.get(activity).getMiscellaneousFolderId(), new File(FolderPaths.rootDir + FolderPaths.miscDir), driveService);
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            // A failed creation is dropped here; no id is stored and no sync
                            // starts.
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        });
            }else if(folderName.equals("Secrets")){
                // Same pattern as the branch above for the three categories kept under "Secrets";
                // again the folder is created before the name is checked.
                driveService.createChildFolderAsync(activity, folderName, f_folderName)
                        .addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
                            @Override
                            public void onSuccess(com.google.api.services.drive.model.File driveFile) {
                                String childFolderId = driveFile.getId();
                                new StringBuilder().append("Secrets ChildFolderId: ").append(driveFile).append("ChildFolderName: ").append(f_folderName);
                                if(f_folderName.equals("Wallets")){
                                    if(SyncPreferences.get(activity).getWalletsFolderId() != null){
                                        SyncPreferences.get(activity).clearWalletsFolderId();
                                        SyncPreferences.get(activity).setWalletsFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Wallet Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Wallets", SyncPreferences.get(activity).getWalletsFolderId(), new File(FolderPaths.rootDir + FolderPaths.walletsDir), driveService);
                                    }
                                }else if(f_folderName.equals("Passwords")){
                                    if(SyncPreferences.get(activity).getPasswordsFolderId() != null){
                                        SyncPreferences.get(activity).clearPasswordsFolderId();
                                        SyncPreferences.get(activity).setPasswordsFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Password Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Passwords", SyncPreferences.get(activity).getPasswordsFolderId(), new File(FolderPaths.rootDir + FolderPaths.passwordsDir), driveService);
                                    }
                                }else if(f_folderName.equals("Notes")){
                                    if(SyncPreferences.get(activity).getNotesFolderId() != null){
                                        SyncPreferences.get(activity).clearNotesFolderId();
                                        SyncPreferences.get(activity).setNotesFolderId(childFolderId);
                                    }
                                    if(f_folderName.equals(selectedFolder)) {
                                        Toast.makeText(activity, "Notes Sync Start", Toast.LENGTH_SHORT).show();
                                        syncFolderContents(activity, "Notes", SyncPreferences.get(activity).getNotesFolderId(), new File(FolderPaths.rootDir + FolderPaths.notesDir), driveService);
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                            }
                        });
            }
        }
    }

    /**
     * Builds the Drive client for the last signed-in Google account with the full Drive scope,
     * wraps it in a DriveSyncService, stores it in the static driveService and returns it.
     */
    public static DriveSyncService createDriveService(Context context) {

        // getLastSignedInAccount returns null when no account is signed in; the getAccount call
        // below then throws, the catch takes it, and the method returns whatever driveService held
        // before, null on a first call.
        GoogleSignInAccount googleSignInHelper = GoogleSignIn.getLastSignedInAccount(context);
        try {
            // The drive scope covers every file of the account, not only those created by this
            // app.
            GoogleAccountCredential credential = GoogleAccountCredential
                    .usingOAuth2(context,
                            Collections.singleton("https://www.googleapis.com/auth/drive"));
            credential.setSelectedAccount(googleSignInHelper.getAccount());

            new StringBuilder().append("googleDriveObjectInstantiation: getSelectedAccount: ").append(credential.getSelectedAccountName());

            // The client uses the Android HTTP transport and Gson for JSON, and sends requests to
            // DriveSyncService.rootUrl instead of the library's default root URL.
            Drive googleDriveService = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                    .setApplicationName("Drive API Migration")
                    .setRootUrl(DriveSyncService.rootUrl)
                    .build();

            driveService = new DriveSyncService(googleDriveService);

        } catch (Exception ex) {
            // Any failure while building ends here; callers learn of it only through the returned
            // value.
            new StringBuilder().append("googleDriveObjectInstantiation: Exception: ").append(ex.getMessage());
        }
        return driveService;
    }


    /**
     * Resolves name inside dir and returns the file only when its canonical path lies strictly
     * below dir; returns null for a null name, for names that resolve elsewhere, and when a path
     * cannot be made canonical. With dir /data/photos, "a.jpg" gives /data/photos/a.jpg, "../x"
     * resolves to /data/x and is refused, and "." resolves to /data/photos itself, which lacks the
     * trailing separator and is refused too.
     */
    private static File childFileWithin(File dir, String name) {
        if (name == null) {
            return null;
        }
        File target = new File(dir, name);
        try {
            String base = dir.getCanonicalPath();
            // Without the trailing separator a sibling such as /data/photosX/a would pass the
            // startsWith test for base /data/photos.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Canonical paths resolve ".." and symbolic links, so both sides are compared after
            // every link is followed.
            if (target.getCanonicalPath().startsWith(base)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a minimal wallet file for the selected account at the given path unless a file
     * already exists there; an existing file is left untouched, whatever it holds.
     */
    public static void saveFileIfAbsent(String logFileName) {
        try {
            File logFile = new File(logFileName);
            if (logFile.exists()) {
                new StringBuilder().append("file already present: ").append(logFileName);
            } else {
                // The wallet is registered with FolderRegistry before its bytes are written, so if
                // writing fails the registry still lists it.
                WalletFile minimalWalletFile = new WalletFile(AccountVault.getSelectedAccount(), logFileName);
                FolderRegistry.addFolder(minimalWalletFile);
                byte[] walletBytes = minimalWalletFile.toBytes();
                new String(walletBytes, StandardCharsets.UTF_8);
                // FileOutputStream creates the file or truncates it; a missing parent directory
                // makes it throw, and the catch below prints the exception.
                FileOutputStream fos = new FileOutputStream(logFile);
                fos.write(walletBytes);
                fos.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
 }

/*
 * Compares one category's local vault directory with the matching cloud folder and starts
 * transfers in both directions. success casts the fetched cloud folder and hands it to
 * syncFolderContents, which makes two passes over the same cloud children. The first pass handles
 * subfolders: same-named folders on both sides go to AlbumChildFilesCallback, cloud-only folders
 * are downloaded file by file, and local-only folders are uploaded. The second pass handles loose
 * files, downloading cloud files that have no local counterpart into a per-category subfolder. All
 * bookkeeping lives in static lists on OneDriveSyncActivity, which each pass resets before
 * filling.
 */
package com.valmetec.onedrivepack;

import android.content.Context;
import android.widget.Toast;

import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.extensions.IOneDriveClient;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.onedrive.OneDriveException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import drivebase.DriveChildItem;

import drive.DriveItem;

/** top sync logic implementation */
class FolderSyncCallback implements ICallback {
    /**
     * context is used both for the toasts shown here and as an argument to the download and upload
     * helpers.
     */
    final Context context;
    final String category;
    final IUpdateScreen screen;
    final IOneDriveClient client;
    final String parentPath;
    /**
     * @param category the section being synced, e.g. "Photos"
     * @param screen to update the progress screen
     * @param client cloud client for service
     * @param parentPath passed on when uploading local folders missing from the cloud
     */
    FolderSyncCallback(String category, Context context, IUpdateScreen screen, IOneDriveClient client,
                       String parentPath) {
        this.category = category;
        this.context = context;
        this.screen = screen;
        this.client = client;
        this.parentPath = parentPath;
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, and requires the target to
     * start with the base plus a separator. The original path is returned unchanged, not its
     * canonical form. For example, with base "/v/Photos", "/v/Photos/Trip/a.jpg" passes, while
     * "/v/Photos/../Notes/x" becomes "/v/Notes/x" and throws. Appending the separator also rejects
     * "/v/PhotosOld/x" and the base directory itself.
     */
    private static String pathInside(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
            throw new IOException("Path is outside of " + baseDir + ": " + path);
        return path;
    }

    @Override
    public void failure(final OneDriveException error) {
        new StringBuilder().append("ParentFolder failure Client Exception: ").append(error.getMessage());


    }

    @Override
    public void success(Object object) {



        // syncFolderContents reads moduleParent.children, so the result must be a folder with its
        // children loaded; a result of any other type fails this cast with ClassCastException.
        DriveItem moduleParent = (DriveItem) object;
        syncFolderContents(moduleParent);


    }

    /**
     * To read directory contents from local and cloud, and to finalize what file to
     * upload/download from/to local
     * @param moduleParent cloud folder node
     */

    public void syncFolderContents(DriveItem moduleParent) {
        // In the first pass, videoItems holds local folder names and miscItems holds cloud
        // folders; photoItems and audioItems record the pairs found on both sides. Each call
        // starts all four empty.
        OneDriveSyncActivity.photoItems = new ArrayList<String>();
        OneDriveSyncActivity.audioItems = new ArrayList<DriveChildItem>();
        OneDriveSyncActivity.videoItems = new ArrayList<String>();
        OneDriveSyncActivity.miscItems = new ArrayList<DriveChildItem>();

        File file = null;
        // Only these eight category strings set file; with any other category it stays null.
        if (category.equals("Photos"))
            file = new File(FolderPaths.rootDir + FolderPaths.photosDir);
        else if (category.equals("Videos"))
            file = new File(FolderPaths.rootDir + FolderPaths.videosDir);
        else if (category.equals("Audios"))
            file = new File(FolderPaths.rootDir + FolderPaths.audiosDir);
        else if (category.equals("Documents"))
            file = new File(FolderPaths.rootDir + FolderPaths.documentsDir);
        else if (category.equals("Miscellaneous"))
            file = new File(FolderPaths.rootDir + FolderPaths.miscDir);
        else if (category.equals("Wallets"))
            file = new File(FolderPaths.rootDir + FolderPaths.walletsDir);
        else if (category.equals("Passwords"))
            file = new File(FolderPaths.rootDir + FolderPaths.passwordsDir);
        else if (category.equals("Notes"))
            file = new File(FolderPaths.rootDir + FolderPaths.notesDir);


        // listFiles returns null when the directory is missing or cannot be read. The loops below
        // treat that case as an empty folder.
        File[] componentList = file.listFiles();

        OneDriveSyncActivity.pendingFiles = componentList;

        //read contents of the module available in local

        if (componentList != null) {
            for (File component : componentList) {
                // Only directories are counted. In Audios and Videos, folders whose names contain
                // the marker strings checked below are left out of videoItems, so they are never
                // uploaded as local-only folders; other categories take every subfolder.
                if (component.isDirectory()) {
                    //if the component is a folder then add to videoItems

                    if (category.equals("Audios")) {
                        if (!component.getName().contains("FLCipherTemp"))
                            OneDriveSyncActivity.videoItems.add(component.getName());
                    } else if (category.equals("Videos")) {
                        if (!component.getName().contains("VideoThumnails"))
                            OneDriveSyncActivity.videoItems.add(component.getName());
                    } else {
                        OneDriveSyncActivity.videoItems.add(component.getName());
                    }
                }
            }
        }

        List<DriveItem> rootItems = moduleParent.children.getPageItems();

        for (DriveChildItem FolderItem : rootItems) {

            new StringBuilder().append("Module FolderItem.name: ").append(FolderItem.name).append(" Id: ").append(FolderItem.id);

            try {
                OneDriveSyncActivity.jsonPayload = new JSONObject(FolderItem.getRawJson().toString());
                // An item counts as a cloud folder only if its raw JSON has a "folder" key.
                // jsonPayload is a shared static that each item overwrites, and a JSONException
                // skips just that item.
                if (OneDriveSyncActivity.jsonPayload.has("folder")) {
                    OneDriveSyncActivity.miscItems.add(FolderItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //match local folders with cloud folders of the same name and sync their contents

        for (File audioFile : OneDriveSyncActivity.pendingFiles != null ? OneDriveSyncActivity.pendingFiles : new File[0]) {
            for (DriveChildItem AudioItem : OneDriveSyncActivity.miscItems) {
                // Matching pairs a local folder only with a cloud folder of exactly the same name.
                // Only the first matching cloud folder is used because of the
                // break.
                if (audioFile.isDirectory() && audioFile.getName().equals(AudioItem.name)) {
                    new StringBuilder().append("Local folder: ").append(audioFile.getName()).append(" and cloud folder: ").append(AudioItem.name).append(" both are present");
                    // The matched cloud folder is fetched with its children expanded, and
                    // AlbumChildFilesCallback receives the result together with this instance and
                    // the local folder. If issuing the request throws, only the fetch is skipped;
                    // the pair is still recorded below.
                    AlbumChildFilesCallback callback = new AlbumChildFilesCallback(this, audioFile);

                    try {
                        client.getDrive().getItems(AudioItem.id).buildRequest().expand("children").get(callback);
                    } catch (Exception e) {
                        // no network or other errors
                        e.printStackTrace();
                    }

                    try {
                        // Recording the pair here is what keeps the folder out of both the
                        // cloud-only download loop and the local-only upload loop.
                        OneDriveSyncActivity.photoItems.add(audioFile.getName());
                        OneDriveSyncActivity.audioItems.add(AudioItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                }
            }
        }

        //drop folders that exist on both sides

        try {
            // audioItems holds the very objects taken from miscItems, so removeAll drops them even
            // under identity equality. The result is that miscItems keeps only cloud-only folders
            // and videoItems keeps only local-only folder names. For example, cloud {A, B} and
            // local {B, C} leave miscItems {A} and videoItems {C}.
            OneDriveSyncActivity.miscItems.removeAll(OneDriveSyncActivity.audioItems);
            OneDriveSyncActivity.videoItems.removeAll(OneDriveSyncActivity.photoItems);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each cloud-only folder is fetched with its children expanded, and every file inside it
        // is then downloaded under a local folder of the same name.
        for (int i = 0; i < OneDriveSyncActivity.miscItems.size(); i++) {
            new StringBuilder().append("Folders that are not on local are: ").append(OneDriveSyncActivity.miscItems.get(i).name);
            // folderId is a fresh local on each iteration, so each anonymous callback below
            // captures the id of its own folder.
            String folderId = OneDriveSyncActivity.miscItems.get(i).id;
            String folderName = OneDriveSyncActivity.miscItems.get(i).name;


            new StringBuilder().append("success: folderName: ").append(MyBase64.decodeFileName(folderName));
            ICallback childFolderItemCallback = new ICallback() {
                @Override
                public void failure(final OneDriveException error) {
                    new StringBuilder().append("ChildFolderItem Failure: ").append(error.getMessage());

                }

                @Override
                public void success(final Object o) {
                    DriveItem childData = (DriveItem) o;
                    handleChildFolder(childData);
                }


                public void handleChildFolder(final DriveItem childData) {

                    // The comparator keys on "not the key file", and Boolean.compare orders false
                    // before true. Because Collections.sort is stable, [a.jpg, folder_key.fl10,
                    // b.jpg] becomes [folder_key.fl10, a.jpg, b.jpg].
                    List<DriveItem> childFolderItems = childData.children.getPageItems();
                    // the folder's key file is asked for first, so on a phone without it the files after it decrypt with its key
                    Collections.sort(childFolderItems, (a, b) -> Boolean.compare(!a.name.equals("folder_key.fl10"), !b.name.equals("folder_key.fl10")));

                    for (DriveItem fileItem : childFolderItems) {


                        // Each file gets its own callback, which captures that iteration's
                        // fileItem; the enhanced-for variable is a new effectively final binding
                        // on every pass.
                        ICallback childFolderFileItemCallback = new ICallback() {
                            @Override
                            public void failure(final OneDriveException error) {
                                new StringBuilder().append("failure: failed: ").append(error.getMessage());

                            }

                            @Override
                            public void success(final Object o) {
                                DriveItem itemDetails = (DriveItem) o;
                                handleChildFile(itemDetails);
                            }


                            public void handleChildFile(final DriveItem itemDetails) {


                                new StringBuilder().append("success: childFolderFileItem: ").append(fileItem.name);

                                new StringBuilder().append("success: item: ").append(itemDetails.name).append(" parent folder name: ").append(itemDetails.children.getPageItems().get(0).name);


                                try {

                                    // The target is the category root, then the folder name as
                                    // stored in the cloud, then the decoded file name. A folder
                                    // "Trip" and a file decoding to "a.jpg" give root + photosDir
                                    // + "Trip/a.jpg". pathInside must accept that target; if it
                                    // throws, the catch below logs the error and skips only this
                                    // file.
                                    if (category.equals("Photos")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Photos", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.photosDir, FolderPaths.rootDir + FolderPaths.photosDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Videos")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Videos", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.videosDir, FolderPaths.rootDir + FolderPaths.videosDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Audios")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Audios", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.audiosDir, FolderPaths.rootDir + FolderPaths.audiosDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Documents")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Documents", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.documentsDir, FolderPaths.rootDir + FolderPaths.documentsDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Miscellaneous")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Miscellaneous", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.miscDir, FolderPaths.rootDir + FolderPaths.miscDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Wallets")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Wallets", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.walletsDir, FolderPaths.rootDir + FolderPaths.walletsDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Passwords")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Passwords", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.passwordsDir, FolderPaths.rootDir + FolderPaths.passwordsDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    } else if (category.equals("Notes")) {
                                        OneDriveSyncActivity.downloadFileToLocal(context, "Notes", itemDetails.name, pathInside(FolderPaths.rootDir + FolderPaths.notesDir, FolderPaths.rootDir + FolderPaths.notesDir + itemDetails.name + "/"
                                                + MyBase64.decodeFileName(fileItem.name)), fileItem, screen);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        };


                        try {
                            // Each file triggers a fetch of its containing folder, using folderId
                            // rather than the file's own id. That is why handleChildFile sees the
                            // folder as itemDetails and uses its name as the subfolder, while the
                            // file itself comes from the captured fileItem.
                            client.getDrive().getItems(folderId).buildRequest().expand("children").get(childFolderFileItemCallback);
                        } catch (Exception e) {
                            // no network or other errors
                            e.printStackTrace();
                        }


                    }
                }
            };

            try {

                // The outer request fetches the cloud-only folder with its children, and
                // handleChildFolder runs when that result arrives.
                client.getDrive()
                        .getItems(OneDriveSyncActivity.miscItems.get(i).id)
                        .buildRequest().expand("children").get(childFolderItemCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Each local-only folder name is passed to uploadModuleFiles together with parentPath, and
        // a failure for one folder does not stop the rest.
        for (int i = 0; i < OneDriveSyncActivity.videoItems.size(); i++) {
            new StringBuilder().append("Folders that are not on cloud are: ").append(OneDriveSyncActivity.videoItems.get(i).toString());
            try {
                OneDriveSyncActivity.uploadModuleFiles(context, category, OneDriveSyncActivity.videoItems.get(i).toString(), parentPath, screen);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Second pass covers loose files at module level. passwordItems is freshly emptied and
        // refilled below with the cloud entries that have no "folder" facet.
        OneDriveSyncActivity.contactItems = new ArrayList<String>();
        OneDriveSyncActivity.todoItems = new ArrayList<String>();
        OneDriveSyncActivity.passwordItems = new ArrayList<DriveChildItem>();
        OneDriveSyncActivity.noteItems = new ArrayList<DriveChildItem>();


        // This re-reads the same children as the first pass, this time to collect the entries that
        // are not folders.
        rootItems = moduleParent.children.getPageItems();

        for (DriveChildItem FolderItem : rootItems) {

            new StringBuilder().append("Module FolderItem.name: ").append(FolderItem.name).append(" Id: ").append(FolderItem.id);


            new StringBuilder().append("I am a folder: ").append(FolderItem.name);

            try {
                if (!new JSONObject(FolderItem.getRawJson().toString()).has("folder"))
                    OneDriveSyncActivity.passwordItems.add(FolderItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // This resolves the same category directory as the first pass, because file has not been
        // reassigned since then.
        if (category.equals("Photos"))
            file = new File(FolderPaths.rootDir + FolderPaths.photosDir);
        else if (category.equals("Videos"))
            file = new File(FolderPaths.rootDir + FolderPaths.videosDir);
        else if (category.equals("Audios"))
            file = new File(FolderPaths.rootDir + FolderPaths.audiosDir);
        else if (category.equals("Documents"))
            file = new File(FolderPaths.rootDir + FolderPaths.documentsDir);
        else if (category.equals("Miscellaneous"))
            file = new File(FolderPaths.rootDir + FolderPaths.miscDir);
        else if (category.equals("Wallets"))
            file = new File(FolderPaths.rootDir + FolderPaths.walletsDir);
        else if (category.equals("Passwords"))
            file = new File(FolderPaths.rootDir + FolderPaths.passwordsDir);
        else if (category.equals("Notes"))
            file = new File(FolderPaths.rootDir + FolderPaths.notesDir);


        componentList = file.listFiles();

        // A missing directory is treated as empty, as in the first pass.
        for (File component : componentList != null ? componentList : new File[0]) {
            new StringBuilder().append("onSuccess: Local File Name: ").append(component.getName());

            if (!component.isDirectory()) {
                OneDriveSyncActivity.contactItems.add(component.getName());
            }
        }


        for (int i = 0; i < OneDriveSyncActivity.passwordItems.size(); i++) {

            for (int j = 0; j < OneDriveSyncActivity.contactItems.size(); j++) {
                new StringBuilder().append("onSuccess: Cloud File Name: ").append(MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));

                new StringBuilder().append("onSuccess: Local File Name: ").append(OneDriveSyncActivity.contactItems.get(j).toString());

                // A local name is compared only when it contains '#' after its first character.
                // "a#b" (index 1) is compared, while "#ab" (index 0) and "abc" (-1) are not, so
                // such files never count as synced.
                if (OneDriveSyncActivity.contactItems.get(j).toString().lastIndexOf("#") > 0) {
                    try {
                        // A cloud file counts as already synced when its decoded name equals what
                        // StorageUtils.fromHashedName derives from the local name. If one cloud
                        // file matches several local names, it is added more than once, and
                        // removeAll below still drops every copy.
                        if (MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name).equals(StorageUtils.fromHashedName(OneDriveSyncActivity.contactItems.get(j).toString()))) {
                            Toast.makeText(context, MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name) + " is already synced", Toast.LENGTH_LONG).show();
                            OneDriveSyncActivity.todoItems.add(OneDriveSyncActivity.contactItems.get(j));
                            OneDriveSyncActivity.noteItems.add(OneDriveSyncActivity.passwordItems.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }




            }
        }
        //drop files that are already synced

        try {
            // After removal, passwordItems holds only cloud files with no matching local file, and
            // these are the ones downloaded below.
            OneDriveSyncActivity.passwordItems.removeAll(OneDriveSyncActivity.noteItems);
            OneDriveSyncActivity.contactItems.removeAll(OneDriveSyncActivity.todoItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < OneDriveSyncActivity.passwordItems.size(); i++) {

            // folderPath keeps the category root; file is reassigned per item and reset to the
            // root after each item, so later paths do not nest under the previous one.
            String folderPath = file.getAbsolutePath();
            if (AppState.hasUnlimitedStorage) {
                try {
                    // The target is the category root, a fixed per-category subfolder, and the
                    // decoded cloud name. If decoding throws here, file stays at the category
                    // root; pathInside then rejects a path equal to its own base, so the item is
                    // skipped.
                    if (category.equals("Photos"))
                        file = new File(file.getAbsolutePath() + "/My Photos/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Videos"))
                        file = new File(file.getAbsolutePath() + "/My Videos/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Audios"))
                        file = new File(file.getAbsolutePath() + "/My Playlist/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Documents"))
                        file = new File(file.getAbsolutePath() + "/My Documents/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Miscellaneous"))
                        file = new File(file.getAbsolutePath() + "/My Miscellaneous/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Wallets"))
                        file = new File(file.getAbsolutePath() + "/My Wallet/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Passwords"))
                        file = new File(file.getAbsolutePath() + "/My Passwords/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Notes"))
                        file = new File(file.getAbsolutePath() + "/My Notes/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    pathInside(folderPath, file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    file = new File(folderPath);
                    // Resetting file before continue matters because continue bypasses the reset
                    // at the bottom of the loop. Without it, the next item's path would be built
                    // under this rejected one.
                    continue;
                }
                OneDriveSyncActivity.downloadFile(context, category, (DriveItem) OneDriveSyncActivity.passwordItems.get(i), file.getAbsolutePath(), false, screen);
                Toast.makeText(context, "Downloaded File is: " + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name), Toast.LENGTH_SHORT).show();
            } else {
                // The remaining free quota is recomputed for each item. With freeStorageLimit 500
                // and a current size of 420, 80 remains: an item of size 79 is downloaded, while
                // 80 or more shows "Free limit exceeded".
                long storageLimit = AppState.freeStorageLimit - StorageUtils.getStorageSize();

                if (OneDriveSyncActivity.passwordItems.get(i).size < storageLimit) {
                    if (category.equals("Photos"))
                        file = new File(file.getAbsolutePath() + "/My Photos/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Videos"))
                        file = new File(file.getAbsolutePath() + "/My Videos/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Audios"))
                        file = new File(file.getAbsolutePath() + "/My Playlist/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Documents"))
                        file = new File(file.getAbsolutePath() + "/My Documents/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Miscellaneous"))
                        file = new File(file.getAbsolutePath() + "/My Miscellaneous/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Wallets"))
                        file = new File(file.getAbsolutePath() + "/My Wallet/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Passwords"))
                        file = new File(file.getAbsolutePath() + "/My Passwords/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    else if (category.equals("Notes"))
                        file = new File(file.getAbsolutePath() + "/My Notes/" + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name));
                    try {
                        pathInside(folderPath, file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = new File(folderPath);
                        continue;
                    }
                    OneDriveSyncActivity.downloadFile(context, category, (DriveItem) OneDriveSyncActivity.passwordItems.get(i), file.getAbsolutePath(), false, screen);
                    Toast.makeText(context, "Downloaded File is: " + MyBase64.decodeFileName(OneDriveSyncActivity.passwordItems.get(i).name), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, "Free limit exceeded", Toast.LENGTH_SHORT).show();
            }
            file = new File(folderPath);


        }

    }


}

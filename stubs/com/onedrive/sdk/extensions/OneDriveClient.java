// Stand-in for the OneDrive SDK and the OneDrive API server (neither is served): a working client that keeps the
// cloud's files in a local folder (storageRoot). Item ids are paths relative to that folder ("root" is the folder
// itself). Sign-in (Builder.loginAndBuildClient) is a plain stand-in that signs a local account in at once.
// The request chain has the SDK's member names that the app calls:
//   getDrive().getItems(id)
//   .buildRequest().get(cb) / .buildRequest().expand(expand).get(cb)
//   .buildRequest().delete(cb)
//   .getChildren().buildRequest().post(item, cb)   create a child folder
//   .getChildren().byId(name).getContent().buildRequest(options).put(bytes, cb)   upload a file
// Work runs on the calling thread; callbacks are posted to the main thread, as the SDK delivers them.
package com.onedrive.sdk.extensions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.onedrive.sdk.authentication.AccountType;
import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.IExecutors;
import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.http.IHttpProvider;
import com.onedrive.sdk.serializer.ISerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.onedrive.BaseOneDriveClient;
import app.onedrive.OneDriveErrorCode;
import app.onedrive.OneDriveException;
import drive.DriveItem;
import drive.DriveItemPage;
import items.FolderFacet;
import options.NameValuePair;

public class OneDriveClient extends BaseOneDriveClient implements IOneDriveClient {

    /** Where the stand-in keeps the cloud's files; set by the first sign-in when still null. */
    public static File storageRoot;

    /** The stand-in account's service root: a fixed local name, as no server is reached. */
    public static final String SERVICE_ROOT = "local-onedrive-user";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final DriveRequestBuilder drive = new DriveRequestBuilder();

    OneDriveClient() {
        setAuthenticator(new LocalAuthenticator());
        setExecutors(new IExecutors() {
            @Override
            public void performOnBackground(Runnable runnable) {
                new Thread(runnable).start();
            }

            @Override
            public void performOnForeground(Runnable runnable) {
                mainHandler.post(runnable);
            }
        });
        setHttpProvider(new IHttpProvider() {
        });
        setSerializer(new ISerializer() {
        });
    }

    @Override
    public DriveRequestBuilder getDrive() {
        return drive;
    }

    /** Builds a client after the (stand-in) sign-in. */
    public static class Builder {

        public void loginAndBuildClient(Activity activity, final ICallback<IOneDriveClient> callback) {
            if (storageRoot == null) {
                // No sign-in page is ever shown, unlike the SDK, which can prompt the user; the
                // folder sits beside the app's files directory and is reused by later sign-ins
                // once set.
                storageRoot = new File(activity.getFilesDir().getParentFile(), "cloud-standin/onedrive");
            }
            storageRoot.mkdirs();
            final IOneDriveClient client = new OneDriveClient();
            mainHandler.post(() -> callback.success(client));
        }
    }

    static File fileOf(String id) {
        if (id == null || id.isEmpty() || id.equals("root")) {
            return storageRoot;
        }
        return new File(storageRoot, id);
    }

    static String idOf(File file) {
        String root = storageRoot.getAbsolutePath();
        String path = file.getAbsolutePath();
        if (path.equals(root)) {
            return "root";
        }
        return path.substring(root.length() + 1);
    }

    static DriveItem itemOf(File file, boolean withChildren) {
        DriveItem item = new DriveItem();
        item.id = idOf(file);
        item.name = item.id.equals("root") ? "root" : file.getName();
        Calendar modified = Calendar.getInstance();
        modified.setTimeInMillis(file.lastModified());
        item.lastModifiedDateTime = modified;
        // Creation time is the file's last-modified time, as java.io.File offers no creation time;
        // OneDrive reports the two separately.
        item.createdDateTime = modified;
        JsonObject raw = new JsonObject();
        raw.addProperty("id", item.id);
        raw.addProperty("name", item.name);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            item.folder = new FolderFacet();
            item.folder.childCount = files == null ? 0 : files.length;
            // Folders report size 0 here, whereas OneDrive gives a folder the total size of its
            // contents.
            item.size = 0L;
            JsonObject folder = new JsonObject();
            folder.addProperty("childCount", item.folder.childCount);
            raw.add("folder", folder);
            if (withChildren) {
                List<DriveItem> children = new ArrayList<>();
                if (files != null) {
                    Arrays.sort(files);
                    for (File child : files) {
                        children.add(itemOf(child, false));
                    }
                }
                // All children go into one page, sorted by path, unlike OneDrive, which may split
                // a long child list across pages.
                item.children = new DriveItemPage(children);
            }
        } else {
            item.size = file.length();
            raw.addProperty("size", item.size);
            // The download URL is a local file: URI, where OneDrive gives a short-lived HTTPS
            // link.
            item.getAdditionalData().put("@content.downloadUrl", new JsonPrimitive(file.toURI().toString()));
            raw.add("@content.downloadUrl", item.getAdditionalData().get("@content.downloadUrl"));
        }
        item.setRawJson(raw);
        return item;
    }

    static <T> void deliver(final ICallback<T> callback, final T result) {
        mainHandler.post(() -> callback.success(result));
    }

    static void fail(final ICallback<?> callback, String message, OneDriveErrorCode code) {
        final OneDriveException error = new OneDriveException(message, null, code);
        mainHandler.post(() -> callback.failure(error));
    }

    public static class DriveRequestBuilder {

        public ItemRequestBuilder getItems(String id) {
            return new ItemRequestBuilder(id);
        }
    }

    public static class ItemRequestBuilder {

        final String id;

        ItemRequestBuilder(String id) {
            this.id = id;
        }

        public ItemRequest buildRequest() {
            return new ItemRequest(id, null);
        }

        public ItemCollectionRequestBuilder getChildren() {
            return new ItemCollectionRequestBuilder(id);
        }

        public ItemStreamRequestBuilder getContent() {
            return new ItemStreamRequestBuilder(id);
        }
    }

    public static class ItemRequest {

        final String id;
        final String expand;

        ItemRequest(String id, String expand) {
            this.id = id;
            this.expand = expand;
        }

        public ItemRequest expand(String expand) {
            return new ItemRequest(id, expand);
        }

        public void get(ICallback callback) {
            File file = fileOf(id);
            if (!file.exists()) {
                fail(callback, "Item not found: " + id, OneDriveErrorCode.ItemNotFound);
                return;
            }
            // Any expand value containing "children" lists them; other expand options are ignored,
            // which the SDK would pass on to the server.
            deliver(callback, itemOf(file, expand != null && expand.contains("children")));
        }

        public void delete(ICallback callback) {
            File file = fileOf(id);
            if (!file.exists()) {
                fail(callback, "Item not found: " + id, OneDriveErrorCode.ItemNotFound);
                return;
            }
            // Removes the files for good, unlike OneDrive, which moves deleted items to its
            // recycle bin.
            deleteTree(file);
            deliver(callback, null);
        }

        private static void deleteTree(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
            file.delete();
        }
    }

    public static class ItemCollectionRequestBuilder {

        final String parentId;

        ItemCollectionRequestBuilder(String parentId) {
            this.parentId = parentId;
        }

        public ItemCollectionRequest buildRequest() {
            return new ItemCollectionRequest(parentId);
        }

        /** A child addressed by its name. */
        public ItemRequestBuilder byId(String name) {
            String parent = parentId == null || parentId.equals("root") ? "" : parentId + "/";
            return new ItemRequestBuilder(parent + name);
        }
    }

    public static class ItemCollectionRequest {

        final String parentId;

        ItemCollectionRequest(String parentId) {
            this.parentId = parentId;
        }

        /** Makes the child folder; an existing folder of that name is returned as is. */
        public void post(DriveItem item, ICallback callback) {
            File parent = fileOf(parentId);
            if (!parent.isDirectory()) {
                fail(callback, "Item not found: " + parentId, OneDriveErrorCode.ItemNotFound);
                return;
            }
            File folder = new File(parent, item.name);
            if (!folder.isDirectory() && !folder.mkdir()) {
                fail(callback, "Folder not created: " + item.name, OneDriveErrorCode.GeneralException);
                return;
            }
            deliver(callback, itemOf(folder, false));
        }
    }

    public static class ItemStreamRequestBuilder {

        final String id;

        ItemStreamRequestBuilder(String id) {
            this.id = id;
        }

        public ItemStreamRequest buildRequest(List<NameValuePair> options) {
            return new ItemStreamRequest(id, options);
        }
    }

    public static class ItemStreamRequest {

        final String id;
        final List<NameValuePair> options;

        ItemStreamRequest(String id, List<NameValuePair> options) {
            this.id = id;
            this.options = options;
        }

        /** Writes the file's content; "@name.conflictBehavior" = "fail" refuses an existing name. */
        public void put(byte[] content, IProgressCallback callback) {
            File file = fileOf(id);
            boolean failOnConflict = false;
            if (options != null) {
                for (NameValuePair option : options) {
                    if (option != null && "@name.conflictBehavior".equals(option.getName()) && "fail".equals(option.getValue())) {
                        failOnConflict = true;
                    }
                }
            }
            if (failOnConflict && file.exists()) {
                fail(callback, "An item with the same name already exists: " + file.getName(), OneDriveErrorCode.NameAlreadyExists);
                return;
            }
            if (!file.getParentFile().isDirectory()) {
                fail(callback, "Item not found: " + idOf(file.getParentFile()), OneDriveErrorCode.ItemNotFound);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            } catch (IOException e) {
                fail(callback, e.getMessage(), OneDriveErrorCode.GeneralException);
                return;
            }
            callback.progress(content.length, content.length);
            deliver(callback, itemOf(file, false));
        }
    }

    static class LocalAuthenticator implements IAuthenticator {

        @Override
        public void logout(ICallback<Void> callback) {
            // Nothing is signed out; success is posted at once, where the SDK clears the stored
            // session.
            deliver(callback, null);
        }

        @Override
        public IAccountInfo getAccountInfo() {
            return new IAccountInfo() {
                @Override
                public String getAccessToken() {
                    // A fixed token that never expires, unlike OneDrive tokens, which expire and
                    // need refreshing.
                    return "local-onedrive-token";
                }

                @Override
                public AccountType getAccountType() {
                    return AccountType.MicrosoftAccount;
                }

                @Override
                public boolean isExpired() {
                    return false;
                }

                @Override
                public String getServiceRoot() {
                    return SERVICE_ROOT;
                }
            };
        }
    }
}

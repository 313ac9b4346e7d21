/*
 * Runs a Dropbox sync for the category in AppConstants.syncCategory on a background thread. A
 * DropboxCloudBackup is built for the category, queued deletions are sent, and the remote folders
 * are listed against the local ones. Each listed CloudItem is then added to
 * CloudService.cloudItems, uploaded and downloaded. Progress reaches the caller's IUpdateScreen
 * through a wrapper that posts every call to the main thread. categoryPath builds the remote root
 * from AppConstants, the account folder and the category's folder.
 */
package com.valmetec.dropbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.util.ArrayList;

import account.AccountProvider;
import app.cloud.AppConstants;
import app.cloud.AppConstants.FileCategory;
import app.cloud.CloudItem;
import app.cloud.DropboxCloudBackup;

/**
 * Dropbox sync of one category (AppConstants.syncCategory): lists the category's remote folders against the local
 * ones, uploads what only the phone has and downloads what only the cloud has. Opened as a screen (or started without
 * a screen to report to) it prepares the remote folder tree and closes.
 */
public class DropBoxDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread keeps running after finish; with a null screen it stops once the backup is
        // built.
        startSync(this, null);
        finish();
    }

    /**
     * Same as startSync with the given screen.
     */
    public static void startDownload(Activity activity, IUpdateScreen screen) {
        startSync(activity, screen);
    }

    /** Runs the sync off the main thread; tasks report to screen, on the main thread. */
    public static void startSync(final Activity activity, final IUpdateScreen updateScreen) {
        final IUpdateScreen screen = updateScreen == null ? null : onMainThread(updateScreen);
        // Read once on the calling thread, so a later change to the setting does not affect a sync
        // already started.
        final int category = AppConstants.syncCategory;
        // Lets the worker thread show its toast on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final DropboxCloudBackup backup = new DropboxCloudBackup(activity, category);
            // Without a Dropbox client nothing else runs.
            if (backup.dropboxSession.client == null) {
                handler.post(() -> Toast.makeText(activity, "Dropbox is not connected", Toast.LENGTH_SHORT).show());
                return;
            }
            // Without a screen to report to (the first connect), only the remote folders are prepared.
            if (screen == null) {
                return;
            }
            // What was deleted on the phone goes from Dropbox first, so the listing does not bring it back.
            backup.deleteQueuedFiles();
            ArrayList items = backup.listFolders(categoryPath(activity, category), screen, category);
            // Items are handled one at a time on this thread. Each is bound to the screen and put
            // into the shared list before its upload, and its download starts only after the
            // upload returns.
            for (Object entry : items) {
                CloudItem item = (CloudItem) entry;
                item.setScreen(screen);
                CloudService.cloudItems.add(item);
                backup.uploadFiles(item);
                backup.downloadFiles(item);
            }
        }).start();
    }

    /** screen, with every call handed to the main thread (the listing calls it from the sync thread). */
    static IUpdateScreen onMainThread(final IUpdateScreen screen) {
        // Posts run on the main thread in the order they were made, so the screen sees calls in
        // the same order. Each wrapped call returns at once, before the screen has run it.
        final Handler main = new Handler(Looper.getMainLooper());
        return new IUpdateScreen() {
            @Override
            public void refreshMenu() {
                main.post(screen::refreshMenu);
            }

            @Override
            public void reloadAlbums() {
                main.post(screen::reloadAlbums);
            }

            @Override
            public void reloadWallets() {
                main.post(screen::reloadWallets);
            }

            @Override
            public void refresh() {
                main.post(screen::refresh);
            }

            @Override
            public void refreshScreen() {
                main.post(screen::refreshScreen);
            }

            @Override
            public void updateScreen() {
                main.post(screen::updateScreen);
            }

            @Override
            public void onDownloadFinished() {
                main.post(screen::onDownloadFinished);
            }

            @Override
            public void refreshContent() {
                main.post(screen::refreshContent);
            }

            @Override
            public void refreshFiles() {
                main.post(screen::refreshFiles);
            }

            @Override
            public void refreshStatus() {
                main.post(screen::refreshStatus);
            }

            @Override
            public void updateProgress() {
                main.post(screen::updateProgress);
            }

            @Override
            public void refreshSyncStatus() {
                main.post(screen::refreshSyncStatus);
            }

            @Override
            public void hideProgress() {
                main.post(screen::hideProgress);
            }
        };
    }

    /** The category's remote root, e.g. "/Dropbox Locker/<account>/Mobile Locker/Photos". */
    static String categoryPath(Activity activity, int category) {
        // Photos is the fallback: any category that matches none of the branches below, Photos
        // itself included, gets the photos folder.
        String folder = AppConstants.photosFolder;
        if (category == FileCategory.Videos.ordinal())
            folder = AppConstants.videosFolder;
        else if (category == FileCategory.Music.ordinal())
            folder = AppConstants.audiosFolder;
        else if (category == FileCategory.Documents.ordinal())
            folder = AppConstants.documentsFolder;
        else if (category == FileCategory.Miscellaneous.ordinal())
            folder = AppConstants.miscFolder;
        else if (category == FileCategory.Notes.ordinal())
            folder = AppConstants.notesFolder;
        else if (category == FileCategory.Passwords.ordinal())
            folder = AppConstants.passwordsFolder;
        else if (category == FileCategory.Wallet.ordinal())
            folder = AppConstants.walletsFolder;
        else if (category == FileCategory.Contacts.ordinal())
            folder = AppConstants.contactsFolder;
        else if (category == FileCategory.Todos.ordinal())
            folder = AppConstants.todosFolder;
        return AppConstants.dropboxFolder + AccountProvider.getInstance(activity).getAccountFolder() + folder;
    }
}

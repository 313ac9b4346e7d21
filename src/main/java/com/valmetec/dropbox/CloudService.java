/*
 * Sets the shared AppConstants.syncEnabled flag on each start command and clears it when
 * destroyed; it cannot be bound. The two static lists belong to the process, not to a running
 * service.
 */
package com.valmetec.dropbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import app.cloud.AppConstants;

/**
 * Marks cloud sync as running while it is started (AppConstants.syncEnabled) and holds the cloud items that the
 * upload and download tasks update in place.
 */
public class CloudService extends Service {

    public static ArrayList cloudItems = new ArrayList();
    public static ArrayList CloudBackupCloudEntList = new ArrayList();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConstants.syncEnabled = true;
        // The system does not restart it if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppConstants.syncEnabled = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

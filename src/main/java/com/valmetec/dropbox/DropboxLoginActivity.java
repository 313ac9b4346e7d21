/*
 * Starts the Dropbox login from onCreate and checks for its token in onResume. loginStarted tells
 * the first resume, which comes before the user has logged in, apart from any later one.
 */
package com.valmetec.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.dropbox.DropboxAuth;

/**
 * Connects a Dropbox account: starts the Dropbox login, and when the user comes back with a token, stores it
 * ("DropboxPerf" access-token), marks Dropbox as registered ("Cloud" isAppRegisterd) and opens the sync screen.
 */
public class DropboxLoginActivity extends Activity {

    public static final String appKey = "folderlock";
    public static final String loginKey = appKey;

    private boolean loginStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginStarted = true;
        DropboxAuth.startLogin(this, appKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String accessToken = DropboxAuth.getAccessToken();
        if (accessToken == null) {
            // The first resume only clears the flag; a later resume without a token means the user
            // came back without logging in, so the screen closes.
            if (!loginStarted) {
                finish();
            }
            loginStarted = false;
            return;
        }
        getSharedPreferences("DropboxPerf", 0).edit().putString("access-token", accessToken).apply();
        SharedPreferences cloudPrefs = getSharedPreferences("Cloud", 0);
        cloudPrefs.edit().putBoolean("isAppRegisterd", true).commit();
        // The sync screen is opened without a screen to report to, so it only prepares the remote
        // folders and closes.
        startActivity(new Intent(this, DropBoxDownloadActivity.class));
        finish();
    }
}

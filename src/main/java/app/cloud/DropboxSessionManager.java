package app.cloud;

import com.dropbox.core.v2.DbxClientV2;
import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxRequestConfig;

import app.dropbox.DropboxAuth;
import app.dropbox.DropboxServer;

/**
 * Builds a Dropbox client from the token returned by DropboxAuth.getAccessToken(), or else from the token stored in
 * "DropboxPerf"; when neither exists, client stays null.
 */
public class DropboxSessionManager {

    private static Context appContext;
    public DbxClientV2 client;

    public DropboxSessionManager(Context context) {
        // The static field is overwritten by each new instance and is shared by all of them.
        appContext = context;
        DbxRequestConfig requestConfig = DropboxServer.requestConfig("folderlock", "en_US");

        String accToken = DropboxAuth.getAccessToken();

        SharedPreferences prefs = context.getSharedPreferences("DropboxPerf", 0);
        String token = prefs.getString("access-token", null);
        if (accToken != null) {
            client = new DbxClientV2(requestConfig, accToken, DropboxServer.HOST);
        }
        else if (token != null) {
            client = new DbxClientV2(requestConfig, token, DropboxServer.HOST);
        }
    }

    /**
     * Clears every key in "DropboxPerf", not only the token; this does not reset client.
     */
    public void clearAccessToken() {
        SharedPreferences prefs = appContext.getSharedPreferences("DropboxPerf", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

}

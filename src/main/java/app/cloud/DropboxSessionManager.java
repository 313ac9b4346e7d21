package app.cloud;

import com.dropbox.core.v2.DbxClientV2;
import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;

import app.dropbox.DropboxAuth;

/**
 * Builds a Dropbox client from the token returned by DropboxAuth.getAccessToken(), or else from the token stored in
 * "DropboxPerf"; when neither exists, client stays null.
 */
public class DropboxSessionManager {

    private static Context appContext;
    public DbxClientV2 client;
    /** The Dropbox API's request config and host, a setting: null and DbxHost.DEFAULT give the SDK's own. */
    public static DbxRequestConfig config;
    public static DbxHost host = DbxHost.DEFAULT;

    public DropboxSessionManager(Context context) {
        // The static field is overwritten by each new instance and is shared by all of them.
        appContext = context;
        DbxRequestConfig requestConfig = config != null ? config : new DbxRequestConfig("folderlock", "en_US");

        String accToken = DropboxAuth.getAccessToken();

        SharedPreferences prefs = context.getSharedPreferences("DropboxPerf", 0);
        String token = prefs.getString("access-token", null);
        if (accToken != null) {
            client = new DbxClientV2(requestConfig, accToken, host);
        }
        else if (token != null) {
            client = new DbxClientV2(requestConfig, token, host);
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

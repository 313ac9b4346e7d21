package app.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import h3.m_2;

/**
 * Builds a Dropbox client from the token returned by i3.a_2.a(), or else from the token stored in
 * "DropboxPerf"; when neither exists, client stays null.
 */
public class DropboxSessionManager {

    private static Context appContext;
    public com.dropbox.core.v2.a_2 client;

    public DropboxSessionManager(Context context) {
        // The static field is overwritten by each new instance and is shared by all of them.
        appContext = context;
        m_2 requestConfig = new m_2("folderlock", "en_US");

        String accToken = i3.a_2.a();

        SharedPreferences prefs = context.getSharedPreferences("DropboxPerf", 0);
        String token = prefs.getString("access-token", null);
        if (accToken != null) {
            client = new com.dropbox.core.v2.a_2(requestConfig, accToken);
        }
        else if (token != null) {
            client = new com.dropbox.core.v2.a_2(requestConfig, token);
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

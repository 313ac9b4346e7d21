// Stand-in for the Dropbox sign-in (com.dropbox.core.android.Auth with the browser OAuth flow, which cannot run
// here): startLogin signs a local account in at once, as if the user had approved the app in the browser, and
// getAccessToken then returns its token, as Auth.getOAuth2Token() does after the flow.
package app.dropbox;

import android.app.Activity;

public class DropboxAuth {

    public static final String LOCAL_TOKEN = "local-dropbox-token";

    private static String accessToken;

    public static void startLogin(Activity activity, String appKey) {
        // Both arguments are ignored; Auth instead opens the browser sign-in.
        accessToken = LOCAL_TOKEN;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}

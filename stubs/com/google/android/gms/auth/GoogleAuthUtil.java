// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    public static final String LOCAL_TOKEN = "local-drive-token";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws java.io.IOException, GoogleAuthException {
        // Ignores all arguments and returns the fixed token; the real call blocks and may throw.
        return LOCAL_TOKEN;
    }

    public static void clearToken(Context context, String token) {
    }
}

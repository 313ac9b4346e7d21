// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}

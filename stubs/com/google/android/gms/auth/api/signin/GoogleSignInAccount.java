// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    public boolean isExpired() {
        // Never expires, and getId below comes from the email's hash, not a Google account id.
        return false;
    }

    public String getId() {
        return Integer.toHexString(email.hashCode());
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
// Members keep the shrunk names the app calls: S() the Android account, e0() the display name, v0() is expired.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public Account S() {
        return new Account(email, "com.google");
    }

    public Account getAccount() {
        return S();
    }

    public String e0() {
        return email.substring(0, email.indexOf('@'));
    }

    public boolean v0() {
        return false;
    }

    public String getId() {
        return Integer.toHexString(email.hashCode());
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        // Opens the local activity that answers at once, not the account picker.
        return new Intent(context, SignInStandInActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}

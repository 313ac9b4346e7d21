// Stand-in for the OneDrive SDK (not served): the authenticator, with the members the app calls.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {

    void logout(ICallback<Void> callback);

    IAccountInfo getAccountInfo();
}

// Stand-in for the OneDrive SDK (not served): the authenticator, with the shrunk member names the app calls:
// a(callback) log out, e() account info.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {

    void a(ICallback<Void> callback);

    IAccountInfo e();
}

// Stand-in for the OneDrive SDK (not served): the client, with the shrunk member names the app calls:
// b() the authenticator, c() the drive (requests on items).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.core.IBaseClient;

public interface IOneDriveClient extends IBaseClient {

    IAuthenticator b();

    OneDriveClient.DriveRequestBuilder c();
}

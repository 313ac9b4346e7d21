// Stand-in for the OneDrive SDK (not served): the client, with the members the app calls: getAuthenticator()
// (from IBaseClient) and getDrive() (requests on items).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.core.IBaseClient;

public interface IOneDriveClient extends IBaseClient {

    OneDriveClient.DriveRequestBuilder getDrive();
}

// Stand-in for the OneDrive SDK (not served): the base client members the app's BaseOneDriveClient implements.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.http.IHttpProvider;

public interface IBaseClient {

    IHttpProvider getHttpProvider();

    IAuthenticator getAuthenticator();
}

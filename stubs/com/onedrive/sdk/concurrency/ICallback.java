// Stand-in for the OneDrive SDK (com.onedrive:onedrive-sdk-android, not served): the callback type with the members
// the app calls; an implementation overrides both.
package com.onedrive.sdk.concurrency;

import app.onedrive.OneDriveException;

public interface ICallback<Result> {

    void success(Result result);

    /**
     * The SDK passes its ClientException here, not this OneDriveException.
     */
    void failure(OneDriveException ex);
}

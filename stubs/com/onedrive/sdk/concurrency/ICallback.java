// Stand-in for the OneDrive SDK (com.onedrive:onedrive-sdk-android, not served): the callback type with the members
// the app calls. The app's callbacks use both the SDK's names (success/failure) and its shrunk names (c/b), so each
// pair forwards to the other; an implementation overrides one pair.
package com.onedrive.sdk.concurrency;

import app.onedrive.OneDriveException;

public interface ICallback<Result> {

    default void success(Result result) {
        c(result);
    }

    default void failure(OneDriveException ex) {
        b(ex);
    }

    default void c(Result result) {
        success(result);
    }

    default void b(OneDriveException ex) {
        failure(ex);
    }
}

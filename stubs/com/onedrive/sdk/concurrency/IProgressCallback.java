// Stand-in for the OneDrive SDK (not served): upload callback with progress.
package com.onedrive.sdk.concurrency;

public interface IProgressCallback<Result> extends ICallback<Result> {

    /**
     * Empty default here; in the SDK, progress is abstract.
     */
    default void progress(long current, long max) {
    }
}

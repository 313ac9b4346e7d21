// Stand-in for the OneDrive SDK (not served): runs work in the background and hands results to the main thread.
package com.onedrive.sdk.concurrency;

public interface IExecutors {

    void performOnBackground(Runnable runnable);

    void performOnForeground(Runnable runnable);
}

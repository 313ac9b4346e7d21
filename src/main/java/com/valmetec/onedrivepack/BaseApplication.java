/*
 * Keeps one OneDrive client for the whole process and makes it on demand. createOneDriveClient
 * runs the SDK's interactive sign-in and, on success, stores the client before calling back, so
 * the callback can already read it through getClient or getOneDriveClient. createClient, signIn
 * and initialize all start that same sign-in. runWithCallback skips the sign-in when a client is
 * already stored.
 */
package com.valmetec.onedrivepack;

import android.app.Activity;
import android.app.Application;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;

import java.util.concurrent.atomic.AtomicReference;

import app.onedrive.OneDriveException;

/**
 * Holds the signed-in OneDrive client. The client lives in a static reference, so every new BaseApplication sees
 * the one the last sign-in made.
 */
public class BaseApplication extends Application {

    public static final AtomicReference<IOneDriveClient> clientRef = new AtomicReference<>();
    /**
     * A second name for the same reference object, not a copy, so setting either one changes what
     * both return.
     */
    public static final AtomicReference<IOneDriveClient> clientHolder = clientRef;

    /**
     * @throws UnsupportedOperationException when no client has been made yet
     */
    public IOneDriveClient getOneDriveClient() {
        // Nothing in this class ever clears the reference, so once the check sees a client the
        // following get returns one too.
        if (clientRef.get() == null) {
            throw new UnsupportedOperationException("Unable to generate a new service object");
        }
        return clientRef.get();
    }

    /** The signed-in client, or null. */
    public IOneDriveClient getClient() {
        return clientRef.get();
    }

    /** Signs in, keeps the new client, then reports to serviceCreated. */
    public void createOneDriveClient(Activity activity, final ICallback<Void> serviceCreated) {
        new OneDriveClient.Builder().loginAndBuildClient(activity, new ICallback<IOneDriveClient>() {
            @Override
            public void success(IOneDriveClient result) {
                clientRef.set(result);
                serviceCreated.success(null);
            }

            @Override
            public void failure(OneDriveException error) {
                // On failure the stored client is left as it was, so an earlier client survives a
                // failed new sign-in.
                serviceCreated.failure(error);
            }
        });
    }

    public void createClient(Activity activity, ICallback<Void> serviceCreated) {
        createOneDriveClient(activity, serviceCreated);
    }

    public void signIn(Activity activity, ICallback<Void> serviceCreated) {
        createOneDriveClient(activity, serviceCreated);
    }

    public void initialize(Activity activity, ICallback<Void> serviceCreated) {
        createOneDriveClient(activity, serviceCreated);
    }

    /** Runs callback at once when a client exists, else after a sign-in. */
    public void runWithCallback(Activity activity, ICallback<Void> callback) {
        // A stored client is reused without any check. In that case the callback runs at once on
        // the caller's thread; otherwise it runs later, from the sign-in's callback.
        if (clientRef.get() != null) {
            callback.success(null);
        } else {
            createOneDriveClient(activity, callback);
        }
    }
}

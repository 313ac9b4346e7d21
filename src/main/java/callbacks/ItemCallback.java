/*
 * Adapts OneDrive SDK callbacks to two hooks that can be overridden: success forwards to
 * onSuccess, which does nothing by default, and failure forwards to onError, which logs.
 */
package callbacks;

import android.content.Context;
import android.util.Log;

import com.onedrive.sdk.concurrency.ICallback;

import app.onedrive.OneDriveException;

/**
 * The default OneDrive callback: a failure is logged, a success does nothing. success leads to onSuccess and
 * failure to onError, so a caller may override either one of each pair.
 */
public class ItemCallback<T> implements ICallback<T> {

    private final Context context;

    public ItemCallback(Context context) {
        this.context = context;
    }

    @Override
    public void success(T result) {
        onSuccess(result);
    }

    @Override
    public void failure(OneDriveException error) {
        onError(error);
    }

    public void onSuccess(T result) {
    }

    public void onError(OneDriveException error) {
        // A null error is logged with the message null instead of throwing.
        Log.e("ItemCallback", "OneDrive error: " + (error == null ? null : error.getMessage()));
    }
}

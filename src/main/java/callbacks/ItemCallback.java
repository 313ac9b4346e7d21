package callbacks;

import android.content.Context;
import android.util.Log;

import com.onedrive.sdk.concurrency.ICallback;

import app.onedrive.OneDriveException;

/**
 * The default OneDrive callback: a failure is logged, a success does nothing. success leads to c and c to
 * onSuccess, failure to b and b to onError, so a caller may override any one of them.
 */
public class ItemCallback<T> implements ICallback<T> {

    private final Context context;

    public ItemCallback(Context context) {
        this.context = context;
    }

    @Override
    public void success(T result) {
        c(result);
    }

    @Override
    public void failure(OneDriveException error) {
        b(error);
    }

    @Override
    public void c(T result) {
        onSuccess(result);
    }

    @Override
    public void b(OneDriveException error) {
        onError(error);
    }

    public void onSuccess(T result) {
    }

    public void onError(OneDriveException error) {
        Log.e("ItemCallback", "OneDrive error: " + (error == null ? null : error.getMessage()));
    }
}

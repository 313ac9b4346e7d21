/*
 * Runs SecureAccount.ChangePassword off the main thread and hands its result to a listener. The
 * constructor captures every argument. doInBackground makes the blocking call on the AsyncTask
 * worker thread, and onPostExecute then delivers the SecureAccountChangePasswordResult on the main
 * thread. As with any AsyncTask, an instance can be executed only once.
 */
package api.model;

import android.os.AsyncTask;

import com.valmetec.fl10encryption.encryption.OnAccountChangePasswordCompleteListener;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountChangePasswordResult;

public class ChangePasswordTask extends AsyncTask<Void, Void, SecureAccountChangePasswordResult> {
    private byte[] oldPassword;
    private byte[] newPassword;
    private int securityLevel;
    private int keyLength;
    private OnAccountChangePasswordCompleteListener listener;

    /**
     * Both password arrays are kept by reference, not copied, so any change the caller makes to
     * them before doInBackground runs is what the background call reads.
     */
    public ChangePasswordTask(byte[] oldPassword, byte[] newPassword, int securityLevel, int keyLength,
                              OnAccountChangePasswordCompleteListener listener) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.securityLevel = securityLevel;
        this.keyLength = keyLength;
        this.listener = listener;
    }

    @Override
    protected SecureAccountChangePasswordResult doInBackground(Void... voids) {
        return SecureAccount.ChangePassword(oldPassword, newPassword, securityLevel, keyLength);
    }

    @Override
    protected void onPostExecute(SecureAccountChangePasswordResult result) {
        // A null listener is allowed, and the result is then dropped.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}

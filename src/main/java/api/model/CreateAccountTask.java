/*
 * Creates a secure account by calling SecureAccount.Create on an AsyncTask worker thread.
 * onPostExecute then passes the SecureAccountCreateResult to the listener on the main thread. The
 * password array is held by reference from construction until the background call reads it.
 */
package api.model;

import android.os.AsyncTask;

import com.valmetec.fl10encryption.encryption.OnAccountCreateCompleteListener;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountCreateResult;

public class CreateAccountTask extends AsyncTask<Void, Void, SecureAccountCreateResult> {
    private byte[] password;
    private int securityLevel;
    private int keyLength;
    private OnAccountCreateCompleteListener listener;

    public CreateAccountTask(byte[] password, int securityLevel, int keyLength,
                             OnAccountCreateCompleteListener listener) {
        this.password = password;
        this.securityLevel = securityLevel;
        this.keyLength = keyLength;
        this.listener = listener;
    }

    @Override
    protected SecureAccountCreateResult doInBackground(Void... voids) {
        return SecureAccount.Create(password, securityLevel, keyLength);
    }

    @Override
    protected void onPostExecute(SecureAccountCreateResult result) {
        // Without a listener the result is discarded, because nothing else receives it.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}

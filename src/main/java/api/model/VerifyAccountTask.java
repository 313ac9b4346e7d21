/*
 * Verifies an account by calling SecureAccount.Verify with the key, account id, security level,
 * answer and challenge on an AsyncTask worker thread. onPostExecute then gives the
 * SecureAccountVerifyResult to the listener on the main thread. All inputs are fixed at
 * construction, so each verification needs a new task.
 */
package api.model;

import android.os.AsyncTask;

import com.valmetec.fl10encryption.encryption.OnAccountVerifyCompleteListener;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountVerifyResult;

public class VerifyAccountTask extends AsyncTask<Void, Void, SecureAccountVerifyResult> {
    private byte[] key;
    private String accountId;
    private int securityLevel;
    private String answer;
    private String challenge;
    private OnAccountVerifyCompleteListener listener;

    /**
     * The key array is held by reference, and the background call reads whatever it contains when
     * doInBackground runs.
     */
    public VerifyAccountTask(byte[] key, String accountId, int securityLevel,
                             String answer, String challenge, OnAccountVerifyCompleteListener listener) {
        this.key = key;
        this.accountId = accountId;
        this.securityLevel = securityLevel;
        this.answer = answer;
        this.challenge = challenge;
        this.listener = listener;
    }

    @Override
    protected SecureAccountVerifyResult doInBackground(Void... voids) {
        return SecureAccount.Verify(key, accountId, securityLevel, answer, challenge);
    }

    @Override
    protected void onPostExecute(SecureAccountVerifyResult result) {
        // A null listener is allowed, and the result is then discarded.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}

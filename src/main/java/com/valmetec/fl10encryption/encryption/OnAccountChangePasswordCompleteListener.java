/*
 * Callback type for the outcome of an account password change.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Receives the result of SecureAccount.ChangePassword on the main thread (api.model tasks).
 */
public interface OnAccountChangePasswordCompleteListener {
    void onComplete(SecureAccountChangePasswordResult result);
}

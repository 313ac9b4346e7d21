/*
 * Callback type for the outcome of an account creation.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Receives the result of SecureAccount.Create on the main thread (api.model tasks).
 */
public interface OnAccountCreateCompleteListener {
    void onComplete(SecureAccountCreateResult result);
}

/*
 * Callback type for the outcome of an account verification.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Receives the result of SecureAccount.Verify on the main thread (api.model tasks).
 */
public interface OnAccountVerifyCompleteListener {
    void onComplete(SecureAccountVerifyResult result);
}

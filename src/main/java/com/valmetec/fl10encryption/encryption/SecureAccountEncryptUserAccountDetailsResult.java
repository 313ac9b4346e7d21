/*
 * Status and the Base64 sealed details record; encryptedKeys stays null unless sealing succeeded.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of SecureAccount.EncryptUserAccountDetails.
 */
public class SecureAccountEncryptUserAccountDetailsResult {
    int status;
    String encryptedKeys;

    public int getStatus() {
        return status;
    }

    public String getEncryptedKeys() {
        return encryptedKeys;
    }

}

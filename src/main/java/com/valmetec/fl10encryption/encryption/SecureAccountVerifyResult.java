/*
 * Verify fills the arrays only on full success, so at status 1 or 2 all of them are null.
 * verifiedKey is the 32-byte PBKDF2 key, and verifiedIv is the 12-byte IV from the start of the
 * sealed key.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of SecureAccount.Verify: status 0 when the password opens the private key and the key
 * matches the public key; then privateKey is that key (PKCS#8), which unwraps the folder keys.
 */
public class SecureAccountVerifyResult {
    int statusCode;
    byte[] verifiedKey;
    byte[] verifiedIv;
    byte[] privateKey;

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getVerifiedKey() {
        return verifiedKey;
    }

    public byte[] getVerifiedIv() {
        return verifiedIv;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

}

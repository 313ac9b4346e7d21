/*
 * Holds ChangePassword's output in package-private fields that SecureAccount sets directly. The
 * strings mean something only at status 0, where privateKey is the Base64 sealed key that Verify
 * opens with privateKeySalt.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of SecureAccount.ChangePassword: the private key encrypted under the new password, its
 * salt, and the new password salt and hash.
 */
public class SecureAccountChangePasswordResult {
    int status;
    String privateKey;
    String privateKeySalt;
    String passSalt;
    String passHash;

    public int getStatus() {
        return status;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPrivateKeySalt() {
        return privateKeySalt;
    }

    public String getPassSalt() {
        return passSalt;
    }

    public String getPassHash() {
        return passHash;
    }

}

/*
 * Carries Create's output in package-private fields that SecureAccount fills directly. iv is the
 * same 12 bytes that begin the decoded email value, and salt is the UTF-8 bytes of the userName
 * text. At status 1 the fields may be partly set, so callers must read them only after checking
 * status.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of SecureAccount.Create. Status 0 on success. accountId is the Base64 public key, userName
 * the private key salt, email the encrypted private key, passwordHash the password salt and token
 * the password hash (the names the callers use).
 */
public class SecureAccountCreateResult {
    int status;
    String accountId;
    String userName;
    String email;
    String passwordHash;
    String token;
    byte[] iv;
    byte[] salt;

    public int getStatus() {
        return status;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public String getToken() {
        return token;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getSalt() {
        return salt;
    }

}

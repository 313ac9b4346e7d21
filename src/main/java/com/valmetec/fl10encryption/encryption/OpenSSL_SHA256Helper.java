/*
 * Wraps SHA-256 so callers get either 32 bytes or null, never a checked exception; SecureAccount
 * uses it to hash a password hash and a salt into an AES-256 key.
 */
package com.valmetec.fl10encryption.encryption;

import java.security.MessageDigest;

/**
 * SHA-256 digest.
 */
public class OpenSSL_SHA256Helper {

    /** Returns the 32-byte digest, or null for null input. */
    public static byte[] ComputeSHA256(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Immutable status and hash pair. Compute_PBKDF2_HMAC_SHA512 builds it either as status 1 with a
 * null hash or as status 0 with the 88-character hash.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of OpenSSL_PBKDF2Helper.Compute_PBKDF2_HMAC_SHA512: status 0 and the Base64 hash, or a
 * non-zero status.
 */
public class PBKDF2_HMAC_SHA512_Result {
    private final int statusCode;
    private final String hash;

    public PBKDF2_HMAC_SHA512_Result(int statusCode, String hash) {
        this.statusCode = statusCode;
        this.hash = hash;
    }

    public int statusCode() {
        return statusCode;
    }

    public String hash() {
        return hash;
    }
}

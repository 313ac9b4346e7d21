/*
 * Pairs a status code with a key; the key array is stored and returned as passed in.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of OpenSSL_AESKeyHelper.GenerateAes256Key: status 0 and the 32-byte key, or a non-zero status.
 */
public class Aes256KeyResult {
    private final int status;
    private final byte[] key;

    public Aes256KeyResult(int status, byte[] key) {
        this.status = status;
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getKey() {
        return key;
    }
}

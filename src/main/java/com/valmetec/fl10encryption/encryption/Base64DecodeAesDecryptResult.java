/*
 * Pairs a status code with decrypted bytes; the helper passes null bytes when it reports a
 * failure.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of OpenSSL_Helper.Base64DecodeAesDecrypt: status 0 and the plain bytes, or a non-zero status.
 */
public class Base64DecodeAesDecryptResult {
    private final int status;
    private final byte[] data;

    public Base64DecodeAesDecryptResult(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}

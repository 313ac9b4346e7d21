/*
 * Pairs a status code with decrypted bytes; the helper passes null bytes when it reports a
 * failure.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of OpenSSL_Helper.Base64DecodeRsaDecrypt: status 0 and the plain bytes, or a non-zero status.
 */
public class Base64DecodeRsaDecryptResult {
    private final int status;
    private final byte[] data;

    public Base64DecodeRsaDecryptResult(int status, byte[] data) {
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

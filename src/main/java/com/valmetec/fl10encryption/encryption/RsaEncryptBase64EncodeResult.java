/*
 * Immutable pair of a status and an encoded string, both fixed in the constructor. Nothing here
 * ties the two together, so callers must check the status before reading the text.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of OpenSSL_Helper.RsaEncryptBase64Encode: status 0 and the Base64 ciphertext, or a non-zero status.
 */
public class RsaEncryptBase64EncodeResult {
    private final int status;
    private final String encoded;

    public RsaEncryptBase64EncodeResult(int status, String encoded) {
        this.status = status;
        this.encoded = encoded;
    }

    public int getStatus() {
        return status;
    }

    public String getEncoded() {
        return encoded;
    }
}

/*
 * Derives keys with PBKDF2-HMAC-SHA512 from a password byte array and a text salt, and reports
 * every failure as null rather than as an exception. derive is the shared core, which
 * SecureAccount also calls for 256-bit AES keys. Compute_PBKDF2_HMAC_SHA512 asks derive for 512
 * bits and wraps the result as a status and a Base64 string.
 */
package com.valmetec.fl10encryption.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * PBKDF2 with HMAC-SHA512 (64-byte output). The salt is the text as given (its UTF-8 bytes).
 */
public class OpenSSL_PBKDF2Helper {

    public static PBKDF2_HMAC_SHA512_Result Compute_PBKDF2_HMAC_SHA512(byte[] password, String salt, int iterations) {
        // 512 bits is 64 bytes, which Base64 turns into 88 characters: 22 groups of four, the last
        // one padded.
        byte[] out = derive(password, salt, iterations, 512);
        if (out == null) {
            return new PBKDF2_HMAC_SHA512_Result(1, null);
        }
        return new PBKDF2_HMAC_SHA512_Result(0, Base64.getEncoder().encodeToString(out));
    }

    /**
     * Returns bits/8 bytes, for example 32 bytes for 256. It returns null for a null password or
     * salt, an empty salt, an iteration count of zero or less, or any provider error.
     */
    static byte[] derive(byte[] password, String salt, int iterations, int bits) {
        if (password == null || salt == null || salt.isEmpty() || iterations <= 0) {
            return null;
        }
        try {
            // PBEKeySpec takes chars, so the password bytes are first read as UTF-8 text.
            char[] chars = new String(password, StandardCharsets.UTF_8).toCharArray();
            PBEKeySpec spec = new PBEKeySpec(chars, salt.getBytes(StandardCharsets.UTF_8), iterations, bits);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }
}

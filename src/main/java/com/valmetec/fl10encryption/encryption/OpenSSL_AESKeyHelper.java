/*
 * Draws 32 random bytes from SecureRandom on each call; the status is always 0.
 */
package com.valmetec.fl10encryption.encryption;

import java.security.SecureRandom;

/**
 * Fresh AES-256 keys for the cloud folder key files (app.wallet.WalletData).
 */
public class OpenSSL_AESKeyHelper {

    public static Aes256KeyResult GenerateAes256Key() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return new Aes256KeyResult(0, key);
    }
}

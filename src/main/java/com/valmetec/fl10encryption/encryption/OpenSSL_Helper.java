/*
 * Wraps JCA RSA and AES calls behind result objects and catches every exception, so callers check
 * the status instead of handling errors. The private key may be given as Base64 text, which the
 * String overload decodes before handing it to the byte overload.
 */
package com.valmetec.fl10encryption.encryption;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA and AES steps of the cloud folder key files (app.wallet.WalletFile, WalletData). Keys are the account's:
 * an X.509 (SubjectPublicKeyInfo) public key and a PKCS#8 private key, the latter as bytes or Base64 text, as
 * SecureAccount makes them. RSA uses PKCS#1 v1.5 padding; AES data is the 16-byte IV followed by the
 * AES/CBC/PKCS5Padding ciphertext, as EncKeyLib writes it. Every failure gives status 1.
 */
public class OpenSSL_Helper {

    public static RsaEncryptBase64EncodeResult RsaEncryptBase64Encode(byte[] data, byte[] publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The output length matches the key size: a 2048-bit key gives 256 bytes, or 344
            // Base64 characters, and with that key more than 245 bytes of data fail.
            return new RsaEncryptBase64EncodeResult(0, Base64.getEncoder().encodeToString(cipher.doFinal(data)));
        } catch (Exception e) {
            return new RsaEncryptBase64EncodeResult(1, "");
        }
    }

    public static Base64DecodeRsaDecryptResult Base64DecodeRsaDecrypt(String encoded, String privateKey) {
        try {
            // The MIME decoder skips line breaks, so wrapped Base64 text is accepted.
            return Base64DecodeRsaDecrypt(encoded, Base64.getMimeDecoder().decode(privateKey));
        } catch (Exception e) {
            return new Base64DecodeRsaDecryptResult(1, null);
        }
    }

    public static Base64DecodeRsaDecryptResult Base64DecodeRsaDecrypt(String encoded, byte[] privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new Base64DecodeRsaDecryptResult(0, cipher.doFinal(Base64.getMimeDecoder().decode(encoded)));
        } catch (Exception e) {
            return new Base64DecodeRsaDecryptResult(1, null);
        }
    }

    public static Base64DecodeAesDecryptResult Base64DecodeAesDecrypt(String encoded, byte[] key) {
        try {
            byte[] all = Base64.getMimeDecoder().decode(encoded);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes long; data shorter than 16 bytes fails at doFinal
            // and gives status 1.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            return new Base64DecodeAesDecryptResult(0, cipher.doFinal(all, 16, all.length - 16));
        } catch (Exception e) {
            return new Base64DecodeAesDecryptResult(1, null);
        }
    }
}

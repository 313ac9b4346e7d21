/*
 * Builds and opens password-protected RSA accounts and seals per-device account details. Create
 * and ChangePassword seal the PKCS#8 private key with a fresh random salt and IV. Verify rebuilds
 * the key from the stored salt and iteration count, opens the private key, and proves it matches
 * the public key by signing a random probe. The static unlockedPrivateKey is shared between calls,
 * so ChangePassword works only after Create or Verify has succeeded in this process. Details
 * records use a second key, the SHA-256 of the password hash plus a salt, through SealDetails and
 * DecryptUserAccountDetails.
 */
package com.valmetec.fl10encryption.encryption;

import com.valmetec.fl10encryption.manager.AccountVault;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account key calls (Java implementation of what the flvault library did): an account is an
 * RSA-2048 key pair whose private key is kept AES-256-GCM encrypted under a PBKDF2-HMAC-SHA512
 * key of the password, plus a PBKDF2 hash of the password that the server keeps. Verify opens the
 * private key with the password and keeps it unlocked for ChangePassword.
 */
public class SecureAccount {

    /**
     * Every sealed value starts with this many IV bytes, and open reads them back from the same
     * offset, so seal and open must agree on it.
     */
    private static final int IV_LENGTH = 12;
    /**
     * randomText turns these 16 random bytes into a 24-character Base64 salt; the UTF-8 bytes of
     * that text are what PBKDF2 receives.
     */
    private static final int SALT_LENGTH = 16;

    /** Private key opened by the last successful Verify (or Create). */
    private static PrivateKey unlockedPrivateKey;

    /** Creates a key pair and its password protection; securityLevel and keyLength are the private key and password iteration counts. */
    public static SecureAccountCreateResult Create(byte[] password, int securityLevel, int keyLength) {
        SecureAccountCreateResult result = new SecureAccountCreateResult();
        // Status starts at 1 so every early return reports failure; only the end of the success
        // path sets 0.
        result.status = 1;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            String privateKeySalt = randomText();
            // securityLevel is the iteration count of this 32-byte key. A value of zero or less
            // makes derive return null, so Create fails with status 1.
            byte[] kek = OpenSSL_PBKDF2Helper.derive(password, privateKeySalt, securityLevel, 256);
            if (kek == null) {
                return result;
            }
            // A fresh IV is made for every seal. seal stores it in front of the ciphertext, and it
            // is also returned as result.iv.
            byte[] iv = randomBytes(IV_LENGTH);
            String passwordSalt = randomText();
            // The password hash has its own salt and uses keyLength as its iteration count, so it
            // shares nothing with the key that seals the private key.
            PBKDF2_HMAC_SHA512_Result hash = OpenSSL_PBKDF2Helper.Compute_PBKDF2_HMAC_SHA512(password, passwordSalt, keyLength);
            if (hash.statusCode() != 0) {
                return result;
            }
            // Fields are set only after both derivations have succeeded. The public key is stored
            // as Base64 X.509 bytes, which is the form Verify decodes from accountId.
            result.accountId = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            result.userName = privateKeySalt;
            // The sealed value is the Base64 of 12 + n + 16 bytes for an n-byte PKCS#8 key: IV,
            // ciphertext and tag.
            result.email = seal(kek, iv, pair.getPrivate().getEncoded());
            result.passwordHash = passwordSalt;
            result.token = hash.hash();
            result.iv = iv;
            // salt holds the UTF-8 bytes of the Base64 salt text, not the 16 random bytes that
            // text came from.
            result.salt = privateKeySalt.getBytes(StandardCharsets.UTF_8);
            result.status = 0;
            // Keeping the new key unlocked lets ChangePassword run right after Create without a
            // Verify.
            unlockedPrivateKey = pair.getPrivate();
        } catch (Exception e) {
            result.status = 1;
        }
        return result;
    }

    /**
     * Opens the encrypted private key (answer) with the password (key), the salt (challenge) and
     * the iteration count (securityLevel), and checks it against the public key (accountId).
     * Status 1: wrong password or damaged key; 2: the key does not belong to the public key.
     */
    public static SecureAccountVerifyResult Verify(byte[] key, String accountId, int securityLevel, String answer, String challenge) {
        SecureAccountVerifyResult result = new SecureAccountVerifyResult();
        result.statusCode = 1;
        try {
            // challenge must be the private key salt text and securityLevel its iteration count,
            // both as used when the key was sealed. Otherwise GCM rejects the tag and the catch
            // gives status 1.
            byte[] kek = OpenSSL_PBKDF2Helper.derive(key, challenge, securityLevel, 256);
            if (kek == null || answer == null) {
                return result;
            }
            // Malformed Base64 throws IllegalArgumentException, which also ends as status 1.
            byte[] sealed = Base64.getDecoder().decode(answer);
            byte[] pkcs8 = open(kek, sealed);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(accountId)));
            // Signing 32 random bytes with the private key and checking them with the public key
            // proves the two keys belong together. A key that opens but belongs to another account
            // gives status 2 instead of 1.
            byte[] probe = randomBytes(32);
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(privateKey);
            signer.update(probe);
            byte[] signature = signer.sign();
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(probe);
            if (!verifier.verify(signature)) {
                result.statusCode = 2;
                return result;
            }
            // These are the same first 12 bytes that open just used. unlockedPrivateKey is
            // replaced only after every check has passed.
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(sealed, 0, iv, 0, IV_LENGTH);
            unlockedPrivateKey = privateKey;
            // verifiedKey is the 32-byte derived key itself, and privateKey holds the decrypted
            // PKCS#8 bytes.
            result.verifiedKey = kek;
            result.verifiedIv = iv;
            result.privateKey = pkcs8;
            result.statusCode = 0;
        } catch (Exception e) {
            result.statusCode = 1;
        }
        return result;
    }

    /**
     * Encrypts the unlocked private key under newPassword and makes a new password hash; status 1
     * when no account has been verified in this session.
     */
    public static SecureAccountChangePasswordResult ChangePassword(byte[] newPassword, byte[] passwordSalt, int privateKeyIterations, int passwordIterations) {
        SecureAccountChangePasswordResult result = new SecureAccountChangePasswordResult();
        result.status = 1;
        // Without a prior successful Create or Verify there is no key to reseal, so the call fails
        // before deriving anything.
        if (unlockedPrivateKey == null) {
            return result;
        }
        try {
            String privateKeySalt = randomText();
            // Both salts are new random texts. The caller must store privateKeySalt, passSalt and
            // passHash together with the new privateKey, because Verify needs that salt and
            // privateKeyIterations to open the key again.
            byte[] kek = OpenSSL_PBKDF2Helper.derive(newPassword, privateKeySalt, privateKeyIterations, 256);
            String newPasswordSalt = randomText();
            PBKDF2_HMAC_SHA512_Result hash = OpenSSL_PBKDF2Helper.Compute_PBKDF2_HMAC_SHA512(newPassword, newPasswordSalt, passwordIterations);
            // Both derivations run before this check, so a bad iteration count for either one
            // gives status 1 and leaves unlockedPrivateKey as it was.
            if (kek == null || hash.statusCode() != 0) {
                return result;
            }
            // The same private key is resealed, so the public key, and with it accountId, stays
            // valid after the change.
            result.privateKey = seal(kek, randomBytes(IV_LENGTH), unlockedPrivateKey.getEncoded());
            result.privateKeySalt = privateKeySalt;
            result.passSalt = newPasswordSalt;
            result.passHash = hash.hash();
            result.status = 0;
        } catch (Exception e) {
            result.status = 1;
        }
        return result;
    }

    /** Encrypts the given account values as one JSON record under a key of the password hash. */
    public static SecureAccountEncryptUserAccountDetailsResult EncryptUserAccountDetails(String email, String userName,
            byte[] keyIv, byte[] keySalt, byte[] accountKey, String contactEmail, byte[] passwordHash, String keyIterations,
            byte[] iv, byte[] salt, String passwordSalt, byte[] encryptionIv, String accountId) {
        SecureAccountEncryptUserAccountDetailsResult result = new SecureAccountEncryptUserAccountDetailsResult();
        result.status = 1;
        // passwordHash is the key material of the record, so without it nothing can be sealed.
        if (passwordHash == null) {
            return result;
        }
        try {
            // b64 writes null byte arrays as empty strings. With org.json, putting a null String
            // removes that key, so such a field is missing from the record.
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("userName", userName);
            json.put("keyIv", b64(keyIv));
            json.put("keySalt", b64(keySalt));
            json.put("accountKey", b64(accountKey));
            json.put("contactEmail", contactEmail);
            json.put("keyIterations", keyIterations);
            json.put("iv", b64(iv));
            json.put("salt", b64(salt));
            json.put("passwordSalt", passwordSalt);
            json.put("encryptionIv", b64(encryptionIv));
            json.put("accountId", accountId);
            // userName is passed as the salt of the details key, so the record opens only with the
            // same userName text and the same password hash.
            result.encryptedKeys = SealDetails(json.toString(), userName, passwordHash);
            result.status = 0;
        } catch (Exception e) {
            result.status = 1;
        }
        return result;
    }

    /**
     * Opens the account details that AccountVault stored on this device for the public key, with
     * a key of the password hash and the private key salt.
     */
    public static SecureAccountDecryptUserAccountDetailsResult DecryptUserAccountDetails(String privateKey, String privateKeySalt,
            String publicKey, byte[] hashedPassword) {
        SecureAccountDecryptUserAccountDetailsResult result = new SecureAccountDecryptUserAccountDetailsResult();
        result.statusCode = 1;
        // The sealed text comes from AccountVault's in-memory list, so loadAccounts must have run.
        // An account that was saved without a hashed password has empty details and gives null
        // here.
        String sealed = AccountVault.findStoredDetails(publicKey);
        if (sealed == null || hashedPassword == null || privateKey == null) {
            return result;
        }
        try {
            // A wrong password hash or salt gives a different SHA-256 key, GCM rejects the tag,
            // and the exception becomes status 1.
            byte[] plain = open(detailsKey(privateKeySalt, hashedPassword), Base64.getDecoder().decode(sealed));
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            // optString gives an empty string for a missing key; numberOfDevices is the exception
            // and gives "0".
            result.subscription = json.optString("subscription");
            result.platform = json.optString("platform");
            result.passwordSalt = json.optString("passwordSalt");
            result.defaultCloud = json.optString("defaultCloud");
            result.numberOfDevices = json.optString("numberOfDevices", "0");
            result.cardExpiryDate = json.optString("cardExpiryDate");
            result.cardLastFourDigits = json.optString("cardLastFourDigits");
            result.purchaseDate = json.optString("purchaseDate");
            result.expiryDate = json.optString("expiryDate");
            result.activationKey = json.optString("activationKey");
            result.statusCode = 0;
        } catch (Exception e) {
            result.statusCode = 1;
        }
        return result;
    }

    /** Encrypts a details record the way DecryptUserAccountDetails opens it (Base64 text). */
    public static String SealDetails(String json, String privateKeySalt, byte[] hashedPassword) throws Exception {
        // A fresh random IV on each call means that sealing the same record twice gives different
        // text.
        return seal(detailsKey(privateKeySalt, hashedPassword), randomBytes(IV_LENGTH), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The key material is hashedPassword followed by the UTF-8 salt, hashed to 32 bytes for
     * AES-256. For example, a 64-byte hash and a 24-character salt give 88 bytes of material. A
     * null salt adds nothing; a null hashedPassword throws NullPointerException.
     */
    private static byte[] detailsKey(String privateKeySalt, byte[] hashedPassword) {
        byte[] salt = (privateKeySalt == null ? "" : privateKeySalt).getBytes(StandardCharsets.UTF_8);
        byte[] material = new byte[hashedPassword.length + salt.length];
        System.arraycopy(hashedPassword, 0, material, 0, hashedPassword.length);
        System.arraycopy(salt, 0, material, hashedPassword.length, salt.length);
        return OpenSSL_SHA256Helper.ComputeSHA256(material);
    }

    /**
     * The output is the Base64 of the IV, then the ciphertext with the 128-bit tag appended. For
     * example, 100 plain bytes give 12 + 100 + 16 = 128 bytes, which is 172 Base64 characters.
     */
    private static String seal(byte[] key, byte[] iv, byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * doFinal checks the tag and throws if the IV, the body or the key differ from sealing, so a
     * wrong password never yields plaintext.
     */
    private static byte[] open(byte[] key, byte[] sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, IV_LENGTH));
        return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    /**
     * 16 bytes do not divide by three, so the 24 Base64 characters end in "==".
     */
    private static String randomText() {
        return Base64.getEncoder().encodeToString(randomBytes(SALT_LENGTH));
    }

    /**
     * Null becomes an empty string, so the JSON field is still present.
     */
    private static String b64(byte[] b) {
        return b == null ? "" : Base64.getEncoder().encodeToString(b);
    }
}

package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption of the account server calls: every body sent through APIInterface is
 * encrypt()ed and every reply is decrypt()ed. AES-256-GCM with a key shared by the app and its
 * server, a fresh 12-byte IV in front of the cipher text, the whole Base64 encoded (no wrap).
 */
public class CryptoUtils {

    private static final String SHARED_SECRET = "folderlock-account-api-v1";
    private static final int IV_LENGTH = 12;

    private static byte[] key() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(SHARED_SECRET.getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** Throws when the text is not an encrypt() output of the shared key. */
    public static String decrypt(String encoded) throws Exception {
        byte[] in = android.util.Base64.decode(encoded.trim(), android.util.Base64.NO_WRAP);
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /* The cloud backup's file helpers. Wallet and password files are kept in the vault as AesCrypto text
       (app.wallet2.AesCrypto); the cloud sends and receives them as plain XML. */

    private static String readText(String path) throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** The plain XML of a stored (AesCrypto) wallet or password file. */
    public static String readDecryptedFile(String path) throws java.io.IOException {
        try {
            return app.wallet2.AesCrypto.decrypt(readText(path).trim());
        } catch (java.security.GeneralSecurityException e) {
            throw new java.io.IOException("not an AesCrypto file: " + path, e);
        }
    }

    public static String decryptFileToString(String path) throws java.io.IOException {
        return readDecryptedFile(path);
    }

    public static String readFileContent(String path) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
        return readDecryptedFile(path);
    }

    /** The text of a downloaded (plain) file. */
    public static String readFile(String path) throws java.io.IOException {
        return readText(path);
    }

    public static String readContent(String path) throws java.io.IOException {
        return readText(path);
    }

    public static String readStoredFileContent(String path) throws java.io.IOException {
        return readText(path);
    }

    /** The card type named by the "type" attribute of a stored (AesCrypto) file's Card element, or "" when it names none. */
    public static String readCardType(String path) throws Exception {
        org.w3c.dom.Element card = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(readDecryptedFile(path)))).getDocumentElement();
        return card.getAttribute("type");
    }
}

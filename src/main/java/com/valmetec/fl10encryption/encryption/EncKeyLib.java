/*
 * Encrypts and decrypts whole files as streams, with keyFor finding the key from the file's folder
 * and run doing the cipher work. Both entry points return false instead of throwing when no key is
 * found, when the source is not a file, or when the cipher or a stream fails.
 */
package com.valmetec.fl10encryption.encryption;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.valmetec.fl10encryption.manager.FolderRegistry;

import app.wallet.WalletFile;

/**
 * Encrypts a vault file for the cloud with its folder's key, and decrypts it back. The key is the folder's: the
 * key of the folder's key file (folder_key.fl10, next to the file) as registered in FolderRegistry or read from
 * that file, else the given WalletFile's. The encrypted form is AES-256/CBC/PKCS5: a random 16-byte IV, then the cipher text.
 */
public class EncKeyLib {

    /**
     * Looked up in the directory of the file being handled, not in a fixed place.
     */
    public static final String FOLDER_KEY_FILE = "folder_key.fl10";

    public boolean encryptFile(File src, File dst, WalletFile folder) {
        return run(Cipher.ENCRYPT_MODE, src, dst, keyFor(src, folder));
    }

    public boolean decryptFile(File src, File dst, WalletFile walletFile) {
        // When a walletFile is given, the key comes from the folder of walletFile.fileName instead
        // of from where src or dst lie.
        File target = walletFile != null ? new File(walletFile.fileName) : dst;
        return run(Cipher.DECRYPT_MODE, src, dst, keyFor(target, walletFile));
    }

    /**
     * The key of the folder that holds file: the folder key registered for this session (FolderRegistry), else the
     * one read from the folder's key file, else walletFile's.
     */
    static byte[] keyFor(File file, WalletFile walletFile) {
        WalletFile keyOwner = walletFile;
        File keyFile = file == null ? null : new File(file.getParentFile(), FOLDER_KEY_FILE);
        WalletFile registered = keyFile == null ? null : FolderRegistry.findFolder(keyFile.getAbsolutePath());
        // A registered folder takes precedence over the key file on disk. A key file that is
        // missing, unreadable or fails parseBytes leaves walletFile as the owner.
        if (registered != null) {
            keyOwner = registered;
        } else if (keyFile != null && keyFile.isFile()) {
            try {
                WalletFile folder = new WalletFile(keyFile.getAbsolutePath());
                if (folder.parseBytes(Files.readAllBytes(keyFile.toPath()))) {
                    keyOwner = folder;
                }
            } catch (IOException e) {
                Log.e("EncKeyLib", "folder key not read: " + e.getMessage());
            }
        }
        return keyOwner == null ? null : keyOwner.getPlainData();
    }

    static boolean run(int mode, File src, File dst, byte[] key) {
        // A null key, as when no owner is found, gives false before dst is opened.
        if (key == null || src == null || dst == null || !src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] iv = new byte[16];
            // Encrypting writes a fresh IV first; decrypting takes the first 16 bytes as the IV
            // and gives false when fewer are read.
            if (mode == Cipher.ENCRYPT_MODE) {
                new SecureRandom().nextBytes(iv);
                out.write(iv);
            } else if (in.read(iv) != iv.length) {
                return false;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(iv));
            if (mode == Cipher.ENCRYPT_MODE) {
                // Closing the cipher stream writes the final padded block: a 100-byte file becomes
                // 16 IV bytes plus 112 cipher bytes, and a 96-byte file also becomes 16 plus 112.
                try (CipherOutputStream cipherOut = new CipherOutputStream(out, cipher)) {
                    copy(in, cipherOut);
                }
            } else {
                try (CipherInputStream cipherIn = new CipherInputStream(in, cipher)) {
                    copy(cipherIn, out);
                }
            }
            return true;
        } catch (IOException | GeneralSecurityException e) {
            Log.e("EncKeyLib", (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed: " + e.getMessage());
            // Removes any partly written output.
            dst.delete();
            return false;
        }
    }

    /** A 32-byte AES key: the folder key itself when it has that size, else its SHA-256. */
    static byte[] aesKey(byte[] key) throws GeneralSecurityException {
        // A 32-byte key is used as it is; a 16-byte key becomes its 32-byte SHA-256 digest.
        return key.length == 32 ? key : MessageDigest.getInstance("SHA-256").digest(key);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}

/*
 * Maps a title to a remote file name and back, and decodeFileName also accepts plain names.
 */
package com.valmetec.fl10encryption.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a file's title into the name it has in the cloud, and back: Base64 of the UTF-8 title with the URL- and
 * file-safe alphabet ('-' and '_' in place of '+' and '/'), so that any title is a valid remote file name.
 */
public class MyBase64 {

    public static String encodeFileName(String fileName) {
        // Padding is kept: ab encodes to YWI=.
        return Base64.getUrlEncoder().encodeToString(fileName.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The title of an encoded name; a name that is not such an encoded name (a folder's name, the folder key file's
     * "folder_key.fl10"), which the cloud keeps plain, is returned as it is.
     */
    public static String decodeFileName(String name) {
        try {
            String title = new String(Base64.getUrlDecoder().decode(name), StandardCharsets.UTF_8);
            // The round trip rejects names that decode but are not this encoder's output. A
            // six-letter name decodes to four bytes, which re-encode to eight characters, so the
            // name is returned unchanged.
            return encodeFileName(title).equals(name) ? title : name;
        } catch (IllegalArgumentException plain) {
            return name;
        }
    }
}

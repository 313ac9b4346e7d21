package com.valmetec.fl10encryption.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a file's title into the name it has in the cloud, and back: Base64 of the UTF-8 title with the URL- and
 * file-safe alphabet ('-' and '_' in place of '+' and '/'), so that any title is a valid remote file name.
 */
public class MyBase64 {

    public static String encodeFileName(String fileName) {
        return Base64.getUrlEncoder().encodeToString(fileName.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @throws IllegalArgumentException when name is not such an encoded name
     */
    public static String decodeFileName(String name) {
        return new String(Base64.getUrlDecoder().decode(name), StandardCharsets.UTF_8);
    }
}

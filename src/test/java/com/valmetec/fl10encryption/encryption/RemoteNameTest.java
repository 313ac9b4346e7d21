/*
 * Checks MyBase64's file-name encoding that the cloud code uses for remote names: an encoded title
 * holds no slash or question mark and decodes back exactly, while a plain name that is no encoding
 * decodes unchanged.
 */
package com.valmetec.fl10encryption.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Remote file names: the cloud code stores each vault file under MyBase64.encodeFileName(title). */
public class RemoteNameTest {

    @Test
    public void remoteNameIsAFileSafeEncodingOfTheTitle() {
        // The title mixes a slash, a question mark, an angle bracket, a space and a non-ASCII
        // letter, all of which the round trip must carry through.
        String title = "Trip/beach?>photo ü.jpg";
        String remote = MyBase64.encodeFileName(title);
        assertFalse(remote.contains("/"));
        assertFalse(remote.contains("?"));
        assertEquals(title, MyBase64.decodeFileName(remote));
    }

    /** The names the cloud keeps plain (the folders' names, the folder key file's) come back as they are. */
    @Test
    public void aNameThatIsNoEncodingIsKeptAsItIs() {
        assertEquals("folder_key.fl10", MyBase64.decodeFileName("folder_key.fl10"));
        assertEquals("Road Trip", MyBase64.decodeFileName("Road Trip"));
    }
}

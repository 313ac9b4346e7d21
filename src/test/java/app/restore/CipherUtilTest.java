/*
 * Checks two round trips through CipherUtil: contact XML encoded to a string must hide its text
 * yet decode back exactly, and a file encrypted with AES-128 streams must hold unreadable bytes
 * yet decrypt to the same bytes.
 */
package app.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The encoding of contact/note files and the AES file encryption of the data tools. */
@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodedTextDecodesBackAndHidesTheText() {
		String xml = "<root><ContactInfo><displayName>Ann</displayName></ContactInfo></root>";
		String encoded = CipherUtil.getencodedstring(xml);
		// The display name must not survive in the encoded form.
		assertFalse(encoded.contains("Ann"));
		// Decoding takes bytes, so the encoded string goes back through getBytes before the
		// comparison with the original XML.
		assertEquals(xml, CipherUtil.getdecodedstring(encoded.getBytes()));
	}

	@Test
	public void encryptedFileDecryptsToTheSameBytes() throws Exception {
		File plain = tmp.newFile("song.mp3");
		byte[] bytes = "ID3 some audio bytes".getBytes();
		Files.write(plain.toPath(), bytes);
		// The encrypted copy is named with '#' in place of the extension's dot, the form the vault
		// files take in the other tests.
		File hidden = new File(tmp.getRoot(), "song#mp3");
		File back = new File(tmp.getRoot(), "back.mp3");

		assertTrue(CipherUtil.encryptUsingCipherStream_AES128(plain, hidden));
		// ISO-8859-1 maps every byte to one character, so any cipher output can be searched for
		// the plain word without a decoding error.
		assertFalse(new String(Files.readAllBytes(hidden.toPath()), "ISO-8859-1").contains("audio"));
		assertTrue(CipherUtil.decryptUsingCipherStream_AES128(hidden, back));
		assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
	}
}

/*
 * Converts between strings, streams and byte arrays by delegating to Commons IO. The many reading
 * aliases all end in readToString(in, "UTF-8"), so that one call fixes the charset for every one
 * of them. No method here closes the streams it is given.
 */
package streams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Stream and string conversions for the XML files of the vault (text is UTF-8).
 */
public class StreamUtils {

	/** A stream over the bytes of the text in the given encoding. */
	public static InputStream toInputStream(String text, String encoding) throws IOException {
		return IOUtils.toInputStream(text, encoding);
	}

	/**
	 * Same as toInputStream. The encoding name is passed through, and an unknown name fails there.
	 */
	public static InputStream toStream(String text, String encoding) throws IOException {
		return toInputStream(text, encoding);
	}

	/**
	 * Another alias of toInputStream.
	 */
	public static InputStream openStringStream(String text, String encoding) throws IOException {
		return toInputStream(text, encoding);
	}

	/**
	 * Unlike toInputStream, the charset is fixed to UTF-8 and no checked exception is thrown.
	 */
	public static InputStream stringToStream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The rest of the stream as text in the given encoding. */
	public static String readToString(InputStream in, String encoding) throws IOException {
		return IOUtils.toString(in, encoding);
	}

	public static String readToString(InputStream in) throws IOException {
		// The default that readAll, readAsString, readFully, readStream, readStreamText,
		// readString, readText and streamToString all reach.
		return readToString(in, "UTF-8");
	}

	public static String readAll(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readAsString(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readFully(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readStream(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readStreamText(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readString(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String readText(InputStream in) throws IOException {
		return readToString(in);
	}

	public static String streamToString(InputStream in) throws IOException {
		return readToString(in);
	}

	/**
	 * Reads everything left in the stream into memory at once; the caller still closes the stream.
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		return IOUtils.toByteArray(in);
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		return toByteArray(in);
	}

	public static void copy(Reader reader, Writer writer) throws IOException {
		IOUtils.copy(reader, writer);
	}

	public static void writeString(String text, OutputStream out) throws IOException {
		// Always writes UTF-8, whatever encoding the text was read with.
		IOUtils.write(text, out, StandardCharsets.UTF_8);
	}
}

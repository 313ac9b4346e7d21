/*
 * Adapts Gson's streaming JsonReader and JsonWriter to the API client's JsonFactory. Each create
 * method wraps its stream or string in a Reader or Writer and hands it to newParser or
 * newGenerator. Those pass this factory into the Gson-backed parser or generator.
 */
package app.json.gson;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;
import com.google.api.client.json.JsonParser;
import com.google.api.client.util.Charsets;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;

public class GsonFactory extends JsonFactory {
  @Override // com.google.api.client.json.JsonFactory
  public JsonGenerator createJsonGenerator(OutputStream outputStream, Charset charset) {
    return newGenerator(new OutputStreamWriter(outputStream, charset));
  }

  @Override // com.google.api.client.json.JsonFactory
  public JsonParser createJsonParser(InputStream inputStream) {
    // With no charset given, bytes are decoded as Charsets.a.
    return newParser(new InputStreamReader(inputStream, Charsets.a));
  }

  @Override // com.google.api.client.json.JsonFactory
  public JsonParser createJsonParser(InputStream inputStream, Charset charset) {
    // A null charset falls back to the overload above instead of reaching the InputStreamReader
    // constructor, which rejects null.
    if (charset == null) {
      return createJsonParser(inputStream);
    }
    return newParser(new InputStreamReader(inputStream, charset));
  }

  @Override // com.google.api.client.json.JsonFactory
  public JsonParser createJsonParser(String str) {
    return newParser(new StringReader(str));
  }

  public JsonGenerator newGenerator(Writer writer) {
    return new GsonGenerator(this, new JsonWriter(writer));
  }

  public JsonParser newParser(Reader reader) {
    return new GsonParser(this, new JsonReader(reader));
  }
}

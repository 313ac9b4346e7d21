/*
 * Emits JSON for the API client's JsonGenerator calls by forwarding each one to a single Gson
 * JsonWriter. Calls map one-to-one onto writer calls, so callers must keep begin and end calls
 * balanced and give every object value a name first. The writer throws IllegalStateException when
 * that order is broken.
 */
package app.json.gson;

import com.google.api.client.json.JsonGenerator;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

class GsonGenerator extends JsonGenerator {
  private final GsonFactory factory;
  private final JsonWriter writer;

  GsonGenerator(GsonFactory gsonFactory, JsonWriter jsonWriter) {
    this.factory = gsonFactory;
    this.writer = jsonWriter;
    // Lenient mode lets the writer emit values a strict writer refuses, such as NaN or infinite
    // doubles.
    jsonWriter.setLenient(true);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void a() {
    // Applies only to output written after this call; earlier output stays compact.
    this.writer.setIndent("  ");
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void b() throws IOException {
    this.writer.flush();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeBoolean(boolean z) throws IOException {
    this.writer.value(z);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void f() throws IOException {
    this.writer.endArray();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void g() throws IOException {
    this.writer.endObject();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void h(String str) throws IOException {
    // Inside an object this must precede each value; the writer holds the name back until the
    // value arrives.
    this.writer.name(str);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void i() throws IOException {
    this.writer.nullValue();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(double d) throws IOException {
    this.writer.value(d);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(float f) throws IOException {
    // The float is widened to double before writing, so its printed digits are the double's: 0.1f
    // comes out as 0.10000000149011612.
    this.writer.value((double) f);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(int i) throws IOException {
    this.writer.value(i);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(long j) throws IOException {
    this.writer.value(j);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(BigDecimal bigDecimal) throws IOException {
    this.writer.value(bigDecimal);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void writeNumber(BigInteger bigInteger) throws IOException {
    this.writer.value(bigInteger);
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void p() throws IOException {
    this.writer.beginArray();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void q() throws IOException {
    this.writer.beginObject();
  }

  @Override // com.google.api.client.json.JsonGenerator
  public void r(String str) throws IOException {
    this.writer.value(str);
  }
}

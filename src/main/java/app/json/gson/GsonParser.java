/*
 * Turns a Gson JsonReader into the API client's JsonParser token stream. Each o() call first
 * consumes a start bracket that the previous call only peeked at, then reads the next event into
 * currentToken and currentText. nameStack keeps one slot per open container so e() can report the
 * field a value belongs to. Number getters parse currentText after checking that the token is
 * numeric, and y() skips a container that was just opened.
 */
package app.json.gson;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.util.Preconditions;
import com.google.gson.stream.JsonReader;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

class GsonParser extends JsonParser {
  /**
   * Token and text from the last o() call; both are null before the first call and at end of
   * input.
   */
  private JsonToken currentToken;
  private String currentText;
  /**
   * One slot per open array or object. It holds the object's latest field name, or null inside
   * arrays and before the first name.
   */
  private List nameStack = new ArrayList();
  private final GsonFactory factory;
  private final JsonReader reader;

  GsonParser(GsonFactory gsonFactory, JsonReader jsonReader) {
    this.factory = gsonFactory;
    this.reader = jsonReader;
    jsonReader.setLenient(true);
  }

  /**
   * Number getters need the current token to be a number; otherwise Preconditions.a is given
   * false.
   */
  private void assertNumber() {
    JsonToken token = this.currentToken;
    Preconditions.a(token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT);
  }

  @Override // com.google.api.client.json.JsonParser
  public void a() throws IOException {
    this.reader.close();
  }

  @Override // com.google.api.client.json.JsonParser
  public BigInteger b() {
    assertNumber();
    // Text with a fraction or exponent, such as 1.5, makes the BigInteger constructor throw
    // NumberFormatException.
    return new BigInteger(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public byte c() {
    assertNumber();
    return Byte.parseByte(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public String e() {
    List list = this.nameStack;
    // Returns the top slot: null at top level, inside an array, or before an object's first name.
    return list.isEmpty() ? null : (String) list.get(list.size() - 1);
  }

  @Override // com.google.api.client.json.JsonParser
  public JsonToken f() {
    return this.currentToken;
  }

  @Override // com.google.api.client.json.JsonParser
  public BigDecimal g() {
    assertNumber();
    return new BigDecimal(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public double h() {
    assertNumber();
    return Double.parseDouble(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public JsonFactory i() {
    return this.factory;
  }

  @Override // com.google.api.client.json.JsonParser
  public float j() {
    assertNumber();
    return Float.parseFloat(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public int k() {
    assertNumber();
    return Integer.parseInt(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public long l() {
    assertNumber();
    return Long.parseLong(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public short m() {
    assertNumber();
    return Short.parseShort(this.currentText);
  }

  @Override // com.google.api.client.json.JsonParser
  public String n() {
    return this.currentText;
  }

  @Override // com.google.api.client.json.JsonParser
  public JsonToken o() throws IOException {
    com.google.gson.stream.JsonToken jsonToken;
    JsonToken token = this.currentToken;
    // A start bracket was only peeked by the previous call, so it is consumed now. Deferring it
    // lets y() skip the whole container with one skipValue instead.
    if (token != null) {
      switch (token) {
        case START_ARRAY:
          this.reader.beginArray();
          this.nameStack.add(null);
          break;
        case START_OBJECT:
          this.reader.beginObject();
          this.nameStack.add(null);
          break;
        default:
          break;
      }
    }
    try {
      jsonToken = this.reader.peek();
    } catch (EOFException e) {
      jsonToken = com.google.gson.stream.JsonToken.END_DOCUMENT;
    }
    switch (jsonToken) {
      case BEGIN_ARRAY:
        this.currentText = "[";
        this.currentToken = JsonToken.START_ARRAY;
        break;
      case END_ARRAY:
        this.currentText = "]";
        this.currentToken = JsonToken.END_ARRAY;
        List list = this.nameStack;
        // Pops the slot pushed when this container was entered.
        list.remove(list.size() - 1);
        this.reader.endArray();
        break;
      case BEGIN_OBJECT:
        this.currentText = "{";
        this.currentToken = JsonToken.START_OBJECT;
        break;
      case END_OBJECT:
        this.currentText = "}";
        this.currentToken = JsonToken.END_OBJECT;
        List list2 = this.nameStack;
        list2.remove(list2.size() - 1);
        this.reader.endObject();
        break;
      case NAME:
        this.currentText = this.reader.nextName();
        this.currentToken = JsonToken.FIELD_NAME;
        List list3 = this.nameStack;
        // Overwrites the top slot, so it holds the current object's most recent field name.
        list3.set(list3.size() - 1, this.currentText);
        break;
      case STRING:
        this.currentText = this.reader.nextString();
        this.currentToken = JsonToken.VALUE_STRING;
        break;
      case NUMBER:
        String nextString = this.reader.nextString();
        this.currentText = nextString;
        // Only a '.' marks a float: "3.5" is VALUE_NUMBER_FLOAT, but "1e3" has no '.' and is
        // VALUE_NUMBER_INT, so k() on it throws NumberFormatException.
        this.currentToken = nextString.indexOf(46) == -1 ? JsonToken.VALUE_NUMBER_INT : JsonToken.VALUE_NUMBER_FLOAT;
        break;
      case BOOLEAN:
        if (this.reader.nextBoolean()) {
          this.currentText = "true";
          this.currentToken = JsonToken.VALUE_TRUE;
          break;
        } else {
          this.currentText = "false";
          this.currentToken = JsonToken.VALUE_FALSE;
          break;
        }
      case NULL:
        this.currentText = "null";
        this.currentToken = JsonToken.VALUE_NULL;
        this.reader.nextNull();
        break;
      default:
        this.currentText = null;
        this.currentToken = null;
        break;
    }
    return this.currentToken;
  }

  @Override // com.google.api.client.json.JsonParser
  public JsonParser y() throws IOException {
    // Meant for right after o() returned a start token. That container is still unread, so
    // skipValue passes all of it and the state is set as if its end token had been read. No name
    // slot was pushed, so none is popped.
    JsonToken token = this.currentToken;
    if (token != null) {
      switch (token) {
        case START_ARRAY:
          this.reader.skipValue();
          this.currentText = "]";
          this.currentToken = JsonToken.END_ARRAY;
          break;
        case START_OBJECT:
          this.reader.skipValue();
          this.currentText = "}";
          this.currentToken = JsonToken.END_OBJECT;
          break;
        default:
          break;
      }
    }
    return this;
  }
}

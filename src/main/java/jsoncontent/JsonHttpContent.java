/*
 * HTTP body that writes one Java object as JSON with the content type application/json;
 * charset=UTF-8, optionally inside a named wrapper.
 */
package jsoncontent;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

import http.HttpContent;

public class JsonHttpContent extends HttpContent {
    private final JsonFactory jsonFactory;
    private final Object data;
    private String wrapperName;

    /**
     * Both arguments are required, and Preconditions.checkNotNull throws NullPointerException if
     * either is null.
     */
    public JsonHttpContent(JsonFactory jsonFactory, Object data) {
        super("application/json; charset=UTF-8");
        this.jsonFactory = (JsonFactory) Preconditions.checkNotNull(jsonFactory);
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // The generator uses the charset from the content type set in the constructor.
        JsonGenerator jsonGenerator = this.jsonFactory.createJsonGenerator(outputStream, this.getCharset());

        // The wrapper steps run only when a name has been set, before and after the data is
        // serialized. Otherwise the data is written on its own.
        if (this.wrapperName != null) {
            jsonGenerator.q();
            jsonGenerator.h(this.wrapperName);
        }

        jsonGenerator.serialize(this.data);

        if (this.wrapperName != null) {
            jsonGenerator.g();
        }

        jsonGenerator.b();
    }

    /**
     * Returns this so the call can be chained after construction. It must be called before writeTo
     * to take effect, and passing null turns wrapping off again.
     */
    public JsonHttpContent setWrapperName(String wrapperName) {
        this.wrapperName = wrapperName;
        return this;
    }
}

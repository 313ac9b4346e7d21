/*
 * A list that serializes itself as JSON. Every instance method and toString route to the static
 * writeJson. writeJson prints "null" for a null list and otherwise hands the iterable to the
 * registry's shared iterable writer, using either the given style or JsonWriter2.defaultStyle.
 */
package json;

import com.nimbusds.jose.shaded.json.JSONAwareEx;
import com.nimbusds.jose.shaded.json.JSONStreamAwareEx;
import com.nimbusds.jose.shaded.json.a_2;

import json.writer.JsonWriterRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class JsonArray extends ArrayList implements List, JSONAwareEx, JSONStreamAwareEx{
    
    public static String toJsonString(List list, a_2 style){
        StringBuilder sb = new StringBuilder();
        try {
			writeJson(list, sb, style);
		} catch (IOException e) {}
        return sb.toString();
    }
    
    public static void writeJson(Iterable list, Appendable out, a_2 style) throws IOException{
            if(list == null)
                    out.append("null");
            else
                JsonWriterRegistry.iterableWriter.a(list, out, style);
    }
    
    public void b(Appendable out) throws IOException {
        JsonArray.writeJson(this, out, JsonWriter2.defaultStyle);
    }

    public String j(a_2 style) {
        return JsonArray.toJsonString(this, style);
    }

    public String l() {
        return JsonArray.toJsonString(this, JsonWriter2.defaultStyle);
    }

    public void m(Appendable out, a_2 style) throws IOException {
        JsonArray.writeJson(this, out, style);
    }
    
    public String toString() {
        return l();
    } 
}

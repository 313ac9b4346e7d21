/*
 * A HashMap that serializes itself as JSON through the registry's shared map writer. Methods
 * without a style argument, including toString, read JsonWriter2.defaultStyle at call time, so
 * reassigning that field changes their output.
 */
package json;

import com.nimbusds.jose.shaded.json.JSONAwareEx;
import com.nimbusds.jose.shaded.json.JSONStreamAwareEx;
import com.nimbusds.jose.shaded.json.a_2;

import json.writer.JsonWriterRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class JsonObject extends HashMap implements JSONAwareEx, JSONStreamAwareEx{
        
    public static String toJsonString(Map map){
        return toJsonString(map, JsonWriter2.defaultStyle);
    }
        
    public static String toJsonString(Map map, a_2 style){
        StringBuilder sb = new StringBuilder();
        try{
            writeJson(map, sb, style);
        }catch(IOException e){
        }
        return sb.toString();
    }

    public static void writeJson(Map map, Appendable out, a_2 style) throws IOException{
            // Writes the literal null rather than nothing, so the output stays valid JSON.
            if(map == null)
                    out.append("null");
            else
                JsonWriterRegistry.mapWriter.a(map, out, style);
    }

    public void b(Appendable out) throws IOException {
        JsonObject.writeJson(this, out, JsonWriter2.defaultStyle);
    }

    public String j(a_2 style) {
        return JsonObject.toJsonString(this, style);
    }

    public String l() {
        return JsonObject.toJsonString(this, JsonWriter2.defaultStyle);
    }

    public void m(Appendable out, a_2 style) throws IOException {
        JsonObject.writeJson(this, out, style);
    }
    
    public String toString() {
        return JsonObject.toJsonString(this, JsonWriter2.defaultStyle);
    } 
}

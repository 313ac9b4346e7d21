/*
 * Central entry point for writing any value as JSON. writeValue picks a writer for each concrete
 * class from a shared registry and caches that choice. The public defaultStyle field is the style
 * JsonArray and JsonObject use when no style is given.
 */
package json;

import json.mapper.JsonTypeRegistry;

import json.writer.JsonWriterRegistry;

import com.nimbusds.jose.shaded.json.a_2;
import com.nimbusds.jose.shaded.json.reader.JsonWriterI;

import java.io.IOException;

public abstract class JsonWriter2{
        
	public static a_2 defaultStyle = a_2.h;
    
    public static final JsonWriterRegistry typeWriters = new JsonWriterRegistry();
    
    public static final JsonTypeRegistry escaper = new JsonTypeRegistry();
    
    public static void writeString(String str, Appendable out, a_2 style){
    	// A null string writes nothing at all, unlike writeValue, which writes null.
    	if(str == null)
            return;
        style.f(str, out);
    }
    
    @SuppressWarnings("unchecked")
    public static void writeValue(Object value, Appendable out, a_2 style) throws IOException{
            if(value == null){
                    out.append("null");
                    return;
            } 
            Class cl = value.getClass();
            JsonWriterI writer = typeWriters.getWriter(cl);
            // On a cache miss, arrays get the array writer. Other classes get whatever findWriter
            // returns, or the object writer if that is null. Registering the choice under the
            // exact class lets later values of that class skip this search.
            if(writer == null){
                    if(cl.isArray()){
                            writer = JsonWriterRegistry.arrayWriter; 
                    }else{
                            writer = typeWriters.findWriter(value.getClass());
                            if(writer == null)
                                writer = JsonWriterRegistry.objectWriter;
                    }
                    typeWriters.registerWriter(writer, cl);
            }
            writer.a(value, out, style);
    }
}

/*
 * Maps Java classes to the JsonTypeHandler that builds or converts values of that class. The
 * constructor registers the Date handler and one SimpleTypeHandler for each primitive and boxed
 * array type. It then creates the two container handlers, passing this registry so that their
 * startArray and startObject calls can return objectHandler or mapHandler. The four JSON container
 * classes all map to the single objectHandler instance.
 */
package json.mapper;

import com.nimbusds.jose.shaded.json.JSONAware;
import com.nimbusds.jose.shaded.json.JSONAwareEx;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import json.JsonArray;
import json.JsonObject;

public class JsonTypeRegistry {
    /**
     * Keyed by Class, with JsonTypeHandler values; it is a raw map, so entries carry no
     * compile-time type checks.
     */
    private final ConcurrentHashMap handlers;
    public JsonTypeHandler objectHandler;
    public JsonTypeHandler mapHandler;

    public JsonTypeRegistry() {
        // 100 is only the initial capacity, not a limit on entries.
        handlers = new ConcurrentHashMap(100);
        handlers.put(Date.class, DateTypeHandler.dateHandler);
        handlers.put(int[].class, SimpleTypeHandler.intArrayHandler);
        handlers.put(Integer[].class, SimpleTypeHandler.integerArrayHandler);
        handlers.put(short[].class, SimpleTypeHandler.shortArrayHandler);
        handlers.put(Short[].class, SimpleTypeHandler.shortObjectArrayHandler);
        handlers.put(long[].class, SimpleTypeHandler.longArrayHandler);
        handlers.put(Long[].class, SimpleTypeHandler.longObjectArrayHandler);
        handlers.put(byte[].class, SimpleTypeHandler.byteArrayHandler);
        handlers.put(Byte[].class, SimpleTypeHandler.byteObjectArrayHandler);
        handlers.put(char[].class, SimpleTypeHandler.charArrayHandler);
        handlers.put(Character[].class, SimpleTypeHandler.charObjectArrayHandler);
        handlers.put(float[].class, SimpleTypeHandler.floatArrayHandler);
        handlers.put(Float[].class, SimpleTypeHandler.floatObjectArrayHandler);
        handlers.put(double[].class, SimpleTypeHandler.doubleArrayHandler);
        handlers.put(Double[].class, SimpleTypeHandler.doubleObjectArrayHandler);
        handlers.put(boolean[].class, SimpleTypeHandler.booleanArrayHandler);
        handlers.put(Boolean[].class, SimpleTypeHandler.booleanObjectArrayHandler);

        // JSON container types share the object handler
        objectHandler = new JsonObjectHandler(this);
        // Both container handlers hold this registry and read objectHandler or mapHandler only
        // when startArray or startObject runs, so creating them here, inside the constructor, is
        // enough.
        mapHandler = new LinkedMapHandler(this);
        // mapHandler is never put in the map; it is reached only through its field.
        handlers.put(JSONAwareEx.class, objectHandler);
        handlers.put(JSONAware.class, objectHandler);
        handlers.put(JsonArray.class, objectHandler);
        handlers.put(JsonObject.class, objectHandler);
    }
}

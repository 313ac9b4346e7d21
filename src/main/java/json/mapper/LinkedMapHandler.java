/*
 * Builds parsed JSON objects as LinkedHashMap, which keeps keys in insertion order, while arrays
 * still become JsonArray. setValue casts to Map and addValue casts to JsonArray. startArray and
 * startObject return the registry's mapHandler, so nested levels keep this same mapping.
 */
package json.mapper;

import java.util.LinkedHashMap;
import java.util.Map;

import json.JsonArray;

public class LinkedMapHandler extends JsonTypeHandler {

    protected LinkedMapHandler(JsonTypeRegistry jsonTypeRegistry) {
        super(jsonTypeRegistry);
    }

    @Override
    public void addValue(Object array, Object child) {
        ((JsonArray) array).add(child);
    }

    @Override
    public Object createArray() {
        return new JsonArray();
    }

    @Override
    public Object createObject() {
        return new LinkedHashMap();
    }

    @Override
    public void setValue(Object current, String key, Object child) {
        ((Map) current).put(key, child);
    }

    @Override
    public JsonTypeHandler startArray(String key) {
        return registry.mapHandler;
    }

    @Override
    public JsonTypeHandler startObject(String key) {
        return registry.mapHandler;
    }
}

/*
 * Builds parsed JSON into JsonObject and JsonArray containers: createObject and createArray make
 * them, and setValue and addValue fill them by casting. startArray and startObject return the
 * registry's objectHandler, so every nested level keeps these same container types.
 */
package json.mapper;

import json.JsonArray;
import json.JsonObject;

public class JsonObjectHandler extends JsonTypeHandler {
    protected JsonObjectHandler(JsonTypeRegistry jsonTypeRegistry) {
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
        return new JsonObject();
    }

    @Override
    public void setValue(Object current, String key, Object child) {
        ((JsonObject) current).put(key, child);
    }

    /**
     * The key is ignored, so nested arrays and objects never switch to a different handler.
     */
    @Override
    public JsonTypeHandler startArray(String key) {
        return registry.objectHandler;
    }

    @Override
    public JsonTypeHandler startObject(String key) {
        return registry.objectHandler;
    }
}

/*
 * A plain holder that its caller fills: public fields for the values the sync reads, a map for
 * extra JSON properties, and the raw object. folder and size stay null unless they are set, and
 * rawJson starts as an empty object rather than null.
 */
package drivebase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import items.FolderFacet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A OneDrive item as the OneDrive API describes it (the fields the sync code reads), with the raw JSON it came
 * from.
 */
public class DriveChildItem {

    public String id;
    public String name;
    public Long size;
    public Calendar createdDateTime;
    public Calendar lastModifiedDateTime;
    public FolderFacet folder;

    private final Map<String, JsonElement> additionalData = new HashMap<>();
    private JsonObject rawJson = new JsonObject();

    public Map<String, JsonElement> getAdditionalData() {
        return additionalData;
    }

    public JsonObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JsonObject rawJson) {
        this.rawJson = rawJson;
    }
}

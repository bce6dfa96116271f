package com.teltavia.friendcirclecomponent.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of moments/topicInfoTypes.html: the topic categories. Each entry of dataList is an object
 * {"<category id>": "<category name>"} (one or more pairs), or the same object written as a JSON
 * string.
 */
public class TopicInfoTypesDataClass {

    public List<JsonElement> dataList;

    /** The categories in answer order: id to name. */
    public Map<String, String> getTypes() {
        Map<String, String> types = new LinkedHashMap<>();
        if (dataList == null) {
            return types;
        }
        for (JsonElement entry : dataList) {
            JsonElement element = entry;
            if (element != null && element.isJsonPrimitive()) {
                try {
                    element = new JsonParser().parse(element.getAsString());
                } catch (RuntimeException e) {
                    continue;
                }
            }
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> pair : object.entrySet()) {
                JsonElement name = pair.getValue();
                types.put(pair.getKey(), name == null || name.isJsonNull() ? "" : name.getAsString());
            }
        }
        return types;
    }
}

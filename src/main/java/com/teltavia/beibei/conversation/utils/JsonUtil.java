package com.teltavia.beibei.conversation.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Reads parts of a server answer with Gson. */
public class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * The array under key of the answer's top object, each element as a clazz. Empty when the key
     * is missing or not an array; null when the answer isn't JSON.
     */
    public static <T> List<T> getListObject(Class<T> clazz, String json, String key) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return list;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || !value.isJsonArray()) {
                return list;
            }
            JsonArray array = value.getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            Log.w(TAG, "getListObject " + key + ": " + e.getMessage());
            return null;
        }
    }
}

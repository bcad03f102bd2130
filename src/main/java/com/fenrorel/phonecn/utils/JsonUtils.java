/*
 * Wraps one shared Gson for writing, reading into classes, generic types and lists, and copying
 * through a JSON round trip, plus a recursive pass that turns JSON held inside string values into
 * real JSON before mapping.
 */
package com.fenrorel.phonecn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        // getParameterized builds List of clazz at run time, so Gson creates clazz elements rather
        // than generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * Parses a reply whose values may hold JSON written as strings (the gateway sends
     * "value":"{...}"): such strings are read as the objects or arrays they hold.
     */
    public static <T> T fromJsonWithClean(String json, Type type) {
        if (json == null) {
            return null;
        }
        // Gson maps the cleaned tree, so nested strings already are objects when fields are
        // filled.
        return GSON.fromJson(clean(JsonParser.parseString(json)), type);
    }

    private static JsonElement clean(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // Values are replaced in place through the entry, which changes the object without
                // adding or removing keys.
                entry.setValue(clean(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, clean(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString().trim();
            // Only text starting with a brace or bracket is tried, e.g. "{\"a\":1}" becomes an
            // object with a = 1 and is cleaned again for deeper nesting; text that fails to parse
            // stays the original string.
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return clean(JsonParser.parseString(text));
                } catch (RuntimeException e) {
                    return element;
                }
            }
        }
        return element;
    }

    @SuppressWarnings("unchecked")
    public static <T> T jsonClone(T object) {
        if (object == null) {
            return null;
        }
        // Reads back into the runtime class, so a subclass stays a subclass; fields Gson skips,
        // such as transient ones, are not copied.
        return (T) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    public static <T> T copyPropertises(Object source, Class<T> clazz) {
        return GSON.fromJson(GSON.toJson(source), clazz);
    }

    public static boolean isJsonObject(String text) {
        try {
            return text != null && JsonParser.parseString(text).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }
}

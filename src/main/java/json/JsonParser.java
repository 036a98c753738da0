/*
 * One Gson instance is reused by every call; fromJsonOfType takes a reflective Type so a generic
 * target keeps its type arguments.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON through Gson.
 */
public final class JsonParser {
    public final Gson gson = new Gson();

    public final <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public final <T> T fromJsonOfType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public final String toJson(Object src) {
        return gson.toJson(src);
    }
}

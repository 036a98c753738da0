package app.json;

import com.google.gson.Gson;

/**
 * Reads and writes JSON through Gson; parse and fromJson are the same read.
 */
public final class JsonParser {
    public final Gson gson = new Gson();

    public final <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public final <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }

    public final String toJson(Object src) {
        return gson.toJson(src);
    }
}

package json;

import com.google.gson.Gson;

/**
 * Writes JSON through Gson.
 */
public final class JsonConverter {
    public final String toJson(Object src) {
        return new Gson().toJson(src);
    }
}

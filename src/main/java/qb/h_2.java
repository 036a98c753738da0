package qb;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * The JSON converter the code calls under this name: hands on to Gson.
 */
public final class h_2 {
    public final Gson gson = new Gson();

    public final <T> T b(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new r_2(e);
        }
    }

    public final <T> T c(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new r_2(e);
        }
    }

    public final String g(Object value) {
        return gson.toJson(value);
    }
}

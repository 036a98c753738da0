package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One parsed JSON value: get looks a member up in an object (null when absent), the getAs methods
 * read the value as an object, a string or an int.
 */
@JsonAdapter(OverlayManager.Adapter.class)
public final class OverlayManager {
    public final JsonElement element;

    public OverlayManager(JsonElement element) {
        this.element = element;
    }

    public final OverlayManager get(String key) {
        JsonElement member = element.getAsJsonObject().get(key);
        return member == null ? null : new OverlayManager(member);
    }

    public final OverlayManager getAsObject() {
        return new OverlayManager(element.getAsJsonObject());
    }

    public final String getAsString() {
        return element.getAsString();
    }

    public final int getAsInt() {
        return element.getAsInt();
    }

    public static final class Adapter extends TypeAdapter<OverlayManager> {
        @Override
        public final void write(JsonWriter out, OverlayManager value) throws IOException {
            new Gson().toJson(value.element, out);
        }

        @Override
        public final OverlayManager read(JsonReader in) throws IOException {
            return new OverlayManager(com.google.gson.JsonParser.parseReader(in));
        }
    }
}

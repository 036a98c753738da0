// Stand-in for a Firebase Crashlytics internal: the JSON readers of its report transform.
package app.json.codec;

import android.util.JsonReader;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import frames.Frames;

public final class JsonParsers {
    public static final Frames frames = new Frames();

    /** Reads any JSON value: an object as a Map, an array as a List, else a String, Double, Boolean or null. */
    public static Object parseElement(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return parseItem(reader);
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(parseElement(reader));
                }
                reader.endArray();
                return list;
            case NUMBER:
                return reader.nextDouble();
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }

    /** Reads a {"key": ..., "value": ...} object as a map entry; other keys are skipped. */
    public static Object parseEntry(JsonReader reader) throws IOException {
        String key = null;
        String value = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("key")) {
                key = reader.nextString();
            } else if (name.equals("value")) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    /** Reads a JSON object as a Map from its names to their values. */
    public static Object parseItem(JsonReader reader) throws IOException {
        Map<String, Object> item = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            item.put(name, parseElement(reader));
        }
        reader.endObject();
        return item;
    }

    /** Reads a JSON array, each element with the deserializer. */
    public static List<Object> parseArray(JsonReader reader, JsonDeserializer deserializer) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(deserializer.readValue(reader));
        }
        reader.endArray();
        return list;
    }

    public interface JsonDeserializer {
        Object readValue(JsonReader reader) throws IOException;
    }
}

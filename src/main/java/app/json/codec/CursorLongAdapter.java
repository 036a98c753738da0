/*
 * A stateless singleton that maps a cursor to the long in its first column, negates a Boolean when
 * used as a predicate, and parses JSON through JsonParsers.parseItem.
 */
package app.json.codec;

import android.database.Cursor;
import android.util.JsonReader;

import java.io.IOException;

import mapping.Predicate;
import functions.Mapper;

public final class CursorLongAdapter implements JsonParsers.JsonDeserializer, Predicate, Mapper {
  public static final CursorLongAdapter INSTANCE = new CursorLongAdapter();

  @Override public final Object convert(Object param) {
    Cursor cursor = (Cursor) param;
    return cursor.getLong(0);
  }

  @Override public final Object readValue(JsonReader jsonReader) throws IOException {
    return JsonParsers.parseItem(jsonReader);
  }

  @Override public final boolean test(Object flag) {
    Boolean value = (Boolean) flag;
    // Because the flag is unboxed, a null flag throws NullPointerException.
    return !value;
  }
}

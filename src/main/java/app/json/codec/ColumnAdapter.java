/*
 * ColumnAdapter takes its behaviour from the kind fixed at construction. As a Converter, kind 1
 * reads a long from a cursor, and every other kind serialises a Payload to bytes. As a JSON
 * deserializer, every kind defers to JsonParsers.parseElement.
 */
package app.json.codec;

import encoding.Encoder;

import android.database.Cursor;
import android.util.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import encoders.Encoders;

import mapping.Predicate;

import payload.Payload;

import conversion.Converter;

public final class ColumnAdapter implements JsonParsers.JsonDeserializer, Predicate, Converter {

  public static final ColumnAdapter bytesAdapter = new ColumnAdapter(0);
  public static final ColumnAdapter cursorLongAdapter = new ColumnAdapter(1);
  public static final ColumnAdapter fallbackAdapter = new ColumnAdapter(2);

  public final int kind;

  public ColumnAdapter(int kind) {
    this.kind = kind;
  }

  // Kind 1 reads a long from the cursor; every other kind encodes the payload to bytes.
  @Override public final Object convert(Object param) {
    switch (kind) {
      case 1: {
        Cursor cursor = (Cursor) param;
        // Reads column 0 of the row the cursor is currently positioned on, so the caller must
        // already have moved it onto a row.
        return cursor.getLong(0);
      }

      default: {
        Payload payload = (Payload) param;
        Objects.requireNonNull(payload);
        Encoder encoder = Encoders.encoder;
        Objects.requireNonNull(encoder);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
          encoder.encode(payload, output);
        } catch (IOException e) {}
        // Returns whatever the encoder wrote before any IOException, which may be an empty array.
        return output.toByteArray();
      }
    }
  }

  @Override
  public final Object readValue(JsonReader jsonReader) throws IOException {
    return JsonParsers.parseElement(jsonReader);
  }
}

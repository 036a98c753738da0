/*
 * Builds a ThreadInfo from one JSON object by reading its keys into a builder, and maps any error
 * to the shared Completion instance.
 */
package app.json.codec;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Objects;

import report.ThreadInfo;

import functions.Callback;

import completion.Completion;

public final class ThreadInfoAdapter implements JsonParsers.JsonDeserializer, Callback {
  public static final ThreadInfoAdapter first = new ThreadInfoAdapter();
  public static final ThreadInfoAdapter second = new ThreadInfoAdapter();

  @Override
  public final Object readValue(JsonReader jsonReader) throws IOException {
    ThreadInfo.Builder builder =
        new ThreadInfo.Builder();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String key = jsonReader.nextName();
      Objects.requireNonNull(key);
      // Keys not listed here are skipped with skipValue, so unknown fields never break parsing,
      // and missing keys leave the builder fields as they were.
      switch (key) {
        case "name":
          String name = jsonReader.nextString();
          Objects.requireNonNull(name, "Null name");
          builder.name = name;
          break;
        case "importance":
          builder.importance = jsonReader.nextInt();
          break;
        case "frames":
          // Each frame is read with bytesAdapter, whose readValue calls JsonParsers.parseElement.
          builder.frames = JsonParsers.parseArray(jsonReader, ColumnAdapter.bytesAdapter);
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    return builder.build();
  }

  @Override
  public final Object mapError(Object error) {
    Throwable throwable = (Throwable) error;
    // The throwable is not inspected, so every error yields Completion.INSTANCE.
    return Completion.INSTANCE;
  }
}

package app.json.codec;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Objects;

import report.ThreadInfo;

import functions.Callback;

import frames.Frames;

import completion.Completion;

public final class ThreadInfoAdapter implements JsonParsers.JsonDeserializer, Callback {
  public static final ThreadInfoAdapter first = new ThreadInfoAdapter();
  public static final ThreadInfoAdapter second = new ThreadInfoAdapter();

  @Override
  public final Object readValue(JsonReader jsonReader) throws IOException {
    Frames frames = JsonParsers.frames;
    ThreadInfo.Builder builder =
        new ThreadInfo.Builder();
    // Keys may arrive in any order; unknown keys are skipped so extra fields don't break parsing.
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String next = jsonReader.nextName();
      Objects.requireNonNull(next);
      switch (next) {
        case "name":
          String value = jsonReader.nextString();
          Objects.requireNonNull(value, "Null name");
          builder.name = value;
          break;
        case "importance":
          int i = jsonReader.nextInt();
          builder.importance = i;
          break;
        case "frames":
          // Each element of the frames array is read with bytesAdapter as the element
          // deserializer.
          builder.frames = JsonParsers.parseArray(jsonReader, ColumnAdapter.bytesAdapter);
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    // Consumes the closing brace so the reader is positioned for the caller's next value.
    jsonReader.endObject();
    // Keys absent from the input leave the matching builder fields unset.
    ThreadInfo thread = builder.build();
    return thread;
  }

  @Override
  public final Object mapError(Object obj) {
    Throwable value = (Throwable) obj;
    // Any Throwable maps to Completion.INSTANCE; a non-Throwable argument fails the cast.
    return Completion.INSTANCE;
  }
}

/*
 * Shared instances serve both as a JSON deserializer that delegates each value to
 * JsonParsers.parseEntry and as a Runnable that logs a debug message about a cache write.
 */
package app.json.codec;

import logging.Logger;

import android.util.JsonReader;

import java.io.IOException;

public final class CacheWriteCallback implements JsonParsers.JsonDeserializer, Runnable {
  public static final CacheWriteCallback first = new CacheWriteCallback();
  public static final CacheWriteCallback second = new CacheWriteCallback();

  @Override
  public final Object readValue(JsonReader jsonReader) throws IOException {
    return JsonParsers.parseEntry(jsonReader);
  }

  @Override
  public final void run() {
    Logger.debug("Wrote to cache");
  }
}

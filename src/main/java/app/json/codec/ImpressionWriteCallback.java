/*
 * Two shared instances serve both as a JSON deserializer that delegates to
 * JsonParsers.parseElement and as a Runnable that logs that an impression store write succeeded.
 */
package app.json.codec;

import logging.Logger;

import android.util.JsonReader;

import java.io.IOException;

public final class ImpressionWriteCallback implements JsonParsers.JsonDeserializer, Runnable {
  public static final ImpressionWriteCallback first = new ImpressionWriteCallback();
  public static final ImpressionWriteCallback second = new ImpressionWriteCallback();

  @Override
  public final Object readValue(JsonReader jsonReader) throws IOException {
    return JsonParsers.parseElement(jsonReader);
  }

  @Override
  public final void run() {
    Logger.debug("Impression store write success");
  }
}

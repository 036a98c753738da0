/*
 * Acts both as a callback that applies remote prompt limits and as a JSON object parser that
 * builds a BinaryImage. onResult parses the result into a RemoteConfigModel and copies its four
 * limits onto the RemoteScriptConfig singleton. readFromJson reads one JSON object field by field
 * into a BinaryImage builder.
 */
package app.prompt;

import android.util.Base64;
import android.util.JsonReader;

import com.dralador.basegpt.model.RemoteConfigModel;

import app.callbacks.Callback;

import java.io.IOException;
import java.util.Objects;

import json.JsonParser;

import report.BinaryImage;
import report.TextEncoding;

import serialization.JsonTransform;

// One class serving several callbacks; the id is never read anywhere.
public final class ResponseHandler implements Callback, JsonTransform.ObjectParser {

    /**
     * The handler RemoteScriptConfig hands the remote prompt limits to; the others are not used.
     */
    public static final ResponseHandler REMOTE_CONFIG = new ResponseHandler(0);
    public static final ResponseHandler NON_EMPTY_CHECK = new ResponseHandler(1);
    public static final ResponseHandler STRATEGY_2 = new ResponseHandler(2);
    public static final ResponseHandler STRATEGY_3 = new ResponseHandler(3);
    public static final ResponseHandler STRATEGY_4 = new ResponseHandler(4);
    public static final ResponseHandler STRATEGY_5 = new ResponseHandler(5);
    public final int id;

    @Override
    public final Object readFromJson(JsonReader reader) throws IOException {
        // The reader must be positioned at the start of an object; this method consumes it through
        // its closing brace.
        BinaryImage.Builder builder = new BinaryImage.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            Objects.requireNonNull(nextName);
            switch (nextName) {
                case "size":
                    builder.size = reader.nextLong();
                    break;
                case "baseAddress":
                    builder.baseAddress = reader.nextLong();
                    break;
                case "name":
                    String name = reader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    builder.name = name;
                    break;
                case "uuid":
                    byte[] uuidBytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                    // uuid arrives Base64 encoded without line wraps; it is decoded to bytes and
                    // then turned into text with TextEncoding.CHARSET.
                    builder.uuid = new String(uuidBytes, TextEncoding.CHARSET);
                    break;
                default:
                    // Unknown keys are skipped so extra fields do not break parsing; a field
                    // absent from the object leaves that builder value unset.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return builder.build();
    }

    @Override
    public final void onResult(String result) {
        applyRemoteConfig(result);
    }

    public final void applyRemoteConfig(String result) {
        RemoteConfigModel config = new JsonParser().fromJson(result, RemoteConfigModel.class);
        // The static instance is read directly, so RemoteScriptConfig.getInstance must have run
        // first; it has, because that call is what hands this handler to the fetch.
        RemoteScriptConfig instance = RemoteScriptConfig.instance;
        instance.maxDailyTextPrompt = config.maxDailyTextPrompt;
        instance.maxImagePrompt = config.maxImagePrompt;
        instance.maxDailyTextPromptPro = config.maxDailyTextPromptPro;
        instance.maxDailyImagePromptPro = config.maxDailyImagePromptPro;
    }

    public ResponseHandler(int id) {
        this.id = id;
    }
}
